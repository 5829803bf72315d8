/*
 * One block of comment detail content, either an image or text.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 评论详情数据
 */
public class FlimDataDto extends BaseModel {

    public String type; // img 或 text
    public String data;

    public FlimDataDto() {
    }

    public boolean isImage(){
        // Any type other than exactly "img", including null, counts as text.
        return "img".equals(type);
    }
}
