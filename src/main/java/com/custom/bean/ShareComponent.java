/*
 * Describes one share target: app package, class, label, icon resource or bitmap, and type.
 */
package com.custom.bean;

import android.graphics.Bitmap;

/**
 * 分享组件信息
 */
public class ShareComponent extends BaseModel {
    public String packageName;
    public String appName;
    public String clsname;
    public int resId;
    public Bitmap icon;
    public String typeName;
}
