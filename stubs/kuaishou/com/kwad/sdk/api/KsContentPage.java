/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsContentPage {
    Fragment getFragment();
}
