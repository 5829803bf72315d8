/*
 * Comment detail response holding the comment itself, its replies and its like count.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

import java.util.List;

/**
 * Memo:  评论详情
 */
public class CommentsResponseDto extends ResponseDto {

    public CommentsDto detail; // 当前评论
    public List<CommentsDto> list; //	回复列表
    public int praise_num; // 点赞数量

    public CommentsResponseDto() {
    }
}
