/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {
        /**
         * posId is dropped; the Kuaishou builder keeps it.
         */
        public Builder(long posId) {
        }

        public Builder adNum(int adNum) { return this; }
        public KsScene build() { return new KsScene(); }
    }
}
