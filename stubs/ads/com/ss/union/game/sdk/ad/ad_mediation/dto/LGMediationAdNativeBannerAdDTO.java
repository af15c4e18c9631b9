// Stand-in for the game SDK's banner request (see LGMediationAdService).
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int requestAdCount;
    public ExpectedImageSize expectedImageSize;
}
