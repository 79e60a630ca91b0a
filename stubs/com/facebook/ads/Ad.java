/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves and whose ads come
 * from Facebook's servers: an ad that the listener's callbacks report on.
 */
package com.facebook.ads;

public interface Ad {
}
