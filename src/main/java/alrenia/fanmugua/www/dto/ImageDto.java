/*
 * Describes an image picked for a comment, with its paths, display and original sizes, uploaded
 * URL and linked comic.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import nordaria.util3.StringUtil;

/**
 * Memo:  评论详情数据
 */
public class ImageDto extends BaseModel {

    /**
     * 文件路径
     */
    public String localPath;
    public String compressPath;
    public String cropPath;

    /**
     * 显示宽高
     */
    public int w;
    public int h;

    /**
     * 原始大小
     */
    public int nWidth;
    public int nHeight;

    /**
     * 上传后的地址
     */
    public String url;

    /**
     * 回复漫画信息
     */
    public NovelV2Dto detail;

    public String getKey(){
        // The key is the MD5 of localPath and cropPath joined together. A null part joins as the
        // text "null".
        return  StringUtil.md5(localPath +cropPath);
    }
}
