/* Stand-in for the Pangle ad SDK (not served): init succeeds, every load answers "no ad". */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** getInteractionType() of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /**
     * Only two scenes here, while the Pangle SDK's RitScenes lists more, such as HOME_OPEN_BONUS.
     */
    public enum RitScenes { CUSTOMIZE_SCENES, GAME_GIFT_BONUS }
}
