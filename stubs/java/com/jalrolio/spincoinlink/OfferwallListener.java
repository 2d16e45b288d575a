// Stand-in for the ironSource mediation SDK's offerwall listener (OfferwallListener).
package com.jalrolio.spincoinlink;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(AdFailure adFailure);

    boolean onOfferwallCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetCreditsFailed(AdFailure adFailure);

    void onOfferwallClosed();
}
