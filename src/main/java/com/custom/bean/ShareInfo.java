/*
 * Holds the title, text, link and image sources of content to share.
 */
package com.custom.bean;

/**
 * 分享信息
 */
public class ShareInfo extends BaseModel {
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_img_url;
    public String localLogoPath;
    public String imageUrl;
}
