/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves and whose ads come
 * from Facebook's servers: why a load failed. There is no ad network here, so only no fill.
 */
package com.facebook.ads;

public class AdError {

    /**
     * Carries no code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();
}
