/*
 * Builds a new VideoOption on each call, setting only muted, so callers never share one instance.
 */
package org.cocos2dx.javascript;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;

public class VideoOptionUtil {

    /**
     * Reward videos play with sound.
     */
    public static LGMediationAdBaseConfigAdDTO.VideoOption getRewardVideoOption() {
        LGMediationAdBaseConfigAdDTO.VideoOption option = new LGMediationAdBaseConfigAdDTO.VideoOption();
        option.muted = false;
        return option;
    }
}
