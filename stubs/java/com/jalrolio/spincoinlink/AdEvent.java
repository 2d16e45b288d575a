// Stand-in for the ad SDK's event object that AdEventListener's callbacks pass.
package com.jalrolio.spincoinlink;

public class AdEvent {
}
