/*
 * Holds the detail view of one work, and its helpers derive display values from its fields.
 * isShowByCoinsDialog needs both the video-ad flag and a positive ad_num, so it turns false once
 * subAdNumber has lowered ad_num to zero.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class NovelDetailDto extends BaseModel {
    public String NovelId;//漫画ID
    public String NovelName;//漫画名称
    public String Author;//作者名称
    public long ViewCount;//说 阅读次数
    public long CollectCount;//收藏量
    public String Description;//漫画描述
    public SectionV2Dto LastSection;//最新的说
    public SectionV2Dto LastRecord;//历史阅读的说
    public List<String> NovelTypeList;//漫画类别名称
    public List<NovelDetailDto> LikeNovels;//喜欢的
    public boolean IsCollect;//是否收藏
    public boolean ASC;//说目录排序
    public boolean IsEnd;//是否结束
    public String ImgUrl;//漫画封面
    public int TitleCount;//说数量
    public String InfoUrl;              //漫画详情
    public Integer columnId;            //判断是否有专栏
    public long WordsCount;
    public int Code;
    public float Novel_score;
    public int CommentCount;


    public int CountryType;//1表示漫画   2 小说
    public boolean first4Category;

    /**
     * True only when the private Novel_appFree field equals 2.
     */
    public boolean isVideoAd() {
        return Novel_appFree == 2;
    }

    public boolean isShowByCoinsDialog(){
        return isVideoAd() && ad_num > 0;
    }

    /**
     * Lowers ad_num by one but never below zero: 1 becomes 0, while 0 or a negative value is left
     * unchanged.
     */
    public void subAdNumber(){
        if (ad_num - 1 >= 0){
            ad_num = ad_num - 1;
        }
    }

    public String getEndState(){
        return IsEnd ? "已完结" : "连载中";
    }

    public NovelV2DetailDto first;
    public boolean buy;
    public int ad_num;
    public boolean isShowFloatDialog;

    private int Novel_appFree;//2表示看视频广告

    /**
     * Integer division truncates, so 25000 words gives "2" and anything under 10000 gives "0". The
     * result is a String returned as Object.
     */
    public Object getWordscount(){
        return String.valueOf(WordsCount / 10000);
    }
}
