package com.dalneno.adSdk;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

import java.util.List;

/**
 * 自渲染广告加载成功失败监听
 */
public interface OnNativeAdLoadListener {
  /**
   * 广告加载成功时返回的数据
   */
  void onAdLoad(List<? extends NativeAdItem> nativeAdItems);

  /**
   * 广告加载失败时的错误信息
   */
  void onAdLoadFail(String errorMsg);
}
