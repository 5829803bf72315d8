// Stand-in for youth5201314 Banner 1.4 (com.youth.banner), which no registry here serves.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
