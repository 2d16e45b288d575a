// Stand-in for Facebook Audience Network's com.facebook.ads.AdError: the "no fill" answer.
package com.facebook.ads;

/**
 * Has no code or message, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class AdError {
}
