/*
 * Holds one work as shown in lists and feeds. The predicate methods classify it by novel_display,
 * novel_publishstate and code, and isShortNovel compares code against BookTypeEnum codes instead
 * of literals.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import alrenia.fanmugua.www.dto.author.TagDto;
import alrenia.fanmugua.www.enums.BookTypeEnum;

import java.util.List;

public class NovelV2Dto extends BaseModel {
    public String novelid;//漫画的唯一标识
    public String novelname;//漫画名称
    public String author;//作者名称'
    public String infourl;//漫画详情
    public String description;//漫画描述
    public List<String> noveltypelist;
    public int code;//'类型，2为小说，1为漫画，3为雷人公告，4元气公告',
    public String imgurl;//封面
    public boolean isend;//是否结束
    public long wordscount;//字数
    public long viewcount;//阅读量
    public long collectcount;//收藏量
    public float novel_score;//漫画评分
    public AuthorDto owner;//作者信息
    public ColumnDto columnData;//判断可不可点击专栏
    public List<TagDto> tags;//作者标签
    public boolean iscollect;//是否收藏'
    public String  lastsectionname;//最新一话的名称
    public int titlecount;//上次阅读的时候未第几话
    public List<ImageDto> imgs;
    public int novel_sourceid;//来源类型，1表示转载，2表示独家
    public AuthorDto sourceowner;
    public String novel_reprint;//转载信息
    public String user_id;//发布人标识(跟token对应)
    public int novel_share;//分享数量
    public int novel_comment;//评论数量
    public int novel_praise;//点赞数量
    public boolean ispraise;//是否点赞
    public int novel_display;//是第几个状态
    public String novel_publishdate;//发布时间
    public int novel_publishstate;//发布状态，0未审核，1通过审核，2审核未通过
    public String token_temp;
    public String udid;
    public String createtime;
    public List<String> novel_items;//存放本身的数据
    public String novel_content;//发布的数据
    public int novel_partakecomment;//评论数量

    public boolean isChecked;//草稿箱
    public Object data;  //综合数据用
    public Object header;
    public  int  countrytype; // 1漫画    2 小说  0长图
    public int dispalyType; // 1漫画    2 小说  0长图
    public boolean isShowFloatDialog;//是否到达一定时间

    /**
     * Any display value other than 100 counts as a published article, including 0 and the values
     * 1, 2 and 3 tested below.
     */
    public boolean isPublishArticle(){
        return this.novel_display != 100;
    }

    /**
     * Each cover check matches one exact novel_display value: 3 here, 1 for single and 2 for
     * three. At most one of them is true at a time.
     */
    public boolean isBigSingleCover(){
        return 3 == this.novel_display;
    }

    public boolean isSingleCover(){
        return 1 == this.novel_display;
    }

    public boolean isThreeCover(){
        return 2 == this.novel_display;
    }

    /**
     * Editable in every publish state except 1, so states 0 and 2 both allow editing.
     */
    public boolean isCanEdit(){
        return novel_publishstate != 1;
    }

    public boolean isAnnouncement() {
        return code == 4;
    }

    /**
     * Truncating division: 9999 gives "0" and 10000 gives "1".
     */
    public String getWordscount(){
        return String.valueOf(wordscount / 10000);
    }
    /**
     * True when code matches either enum code; the actual numbers are defined in BookTypeEnum.
     */
    public boolean isShortNovel(){
        return code == BookTypeEnum.SHORT_NOVEL.getCode() || code == BookTypeEnum.NOTICE.getCode();
    }
}
