// Stand-in for Umeng push (com.umeng.message), which no registry here serves.
package com.umeng.message.entity;

/** A push message; custom is the app's own payload (its link). */
public class UMessage {
    /**
     * Only field here; the real class has more.
     */
    public String custom;
}
