/*
 * Share payload with content text, target URL, title and image URL.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class ShareDto extends BaseModel {
    public String content;
    public String shareUrl;
    public String title;
    public String imgUrl;

}
