// Stand-in for the ironSource mediation SDK's offerwall listener (OfferwallListener).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(IronSourceError ironSourceError);

    boolean onOfferwallCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetCreditsFailed(IronSourceError ironSourceError);

    void onOfferwallClosed();
}
