/*
 * Load outcome for draw feed video ads: a list of any DrawFeedVideoAdItem subtype on success, or a
 * message on failure.
 */
package com.dalneno.adSdk.adListener;

import com.dalneno.adSdk.adPlatform.item.DrawFeedVideoAdItem;

import java.util.List;

public interface DrawFeedVideoAdLoadListener {

    void onAdLoad(List<? extends DrawFeedVideoAdItem> adItems);

    void onAdLoadFail(String message);

}
