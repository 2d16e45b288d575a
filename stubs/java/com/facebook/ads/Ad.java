// Stand-in for Facebook Audience Network's com.facebook.ads.Ad: the ad type the callbacks pass.
package com.facebook.ads;

/**
 * Empty here, unlike the library's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}
