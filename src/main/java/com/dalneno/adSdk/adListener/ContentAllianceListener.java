/*
 * Hands a Fragment to the caller, alongside the failure callback it inherits from the raw
 * BaseListener.
 */
package com.dalneno.adSdk.adListener;

import androidx.fragment.app.Fragment;

public interface ContentAllianceListener extends BaseListener {
    void onGetContentFragment(Fragment fragment);
}
