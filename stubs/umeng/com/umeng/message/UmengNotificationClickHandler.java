// Stand-in for Umeng push (com.umeng.message), which no registry here serves.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** What the app does when a notification with a custom action is tapped. */
public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
