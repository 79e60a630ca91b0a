/*
 * Holds the placement ID that FbActivity passes when loading Facebook interstitial ads.
 */
package com.lorsalin.luck.common;

public class CommonDefine {

    //Facebook插屏广告位ID
    public static final String SDK_KEY_FACEBOOK = "YOUR_FACEBOOK_PLACEMENT_ID";
}
