// Stand-in for the game SDK's reward video request (see LGMediationAdService).
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;
    public String rewardName;
    public int rewardAmount;
    public int videoPlayOrientation;
    public VideoOption videoOption;
    public boolean supDeepLink;
    public String mediaExtra;
}
