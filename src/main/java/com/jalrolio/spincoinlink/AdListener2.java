package com.jalrolio.spincoinlink;

/** What AdDisplayController tells the loader that created it (SpinLinkLoader). */
public interface AdListener2 {
    void onResult(String result, boolean forced, boolean silent);

    void setAdShowing(boolean showing);
}
