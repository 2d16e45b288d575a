// Stand-in for wz0, an outside (obfuscated) class whose instance ActivityStartedDispatcher takes
// and does not keep (its code is not in the project): an empty class.
package com.jalrolio.spincoinlink;

public class wz0 {}
