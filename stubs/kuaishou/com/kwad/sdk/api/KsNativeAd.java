/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    String getAdDescription();
    String getAdSource();
    String getAppIconUrl();
    List<KsImage> getImageList();
    int getInteractionType();
    int getMaterialType();
    Bitmap getSdkLogo();
    View getVideoView(Context context, boolean playInMobileNetwork);
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);
    void setDownloadListener(KsAppDownloadListener listener);
}
