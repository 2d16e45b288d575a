// Stand-in for the ironSource mediation SDK's error: the "no fill" answer.
package com.ironsource.mediationsdk.logger;

/**
 * Has no code or message, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class IronSourceError {
}
