// Stand-in for the ironSource mediation SDK's error (IronSourceError), which the code names
// AdFailure: the "no fill" answer.
package com.jalrolio.spincoinlink;

public class AdFailure {
}
