package com.jalrolio.spincoinlink;

import java.util.ArrayList;

/** Gets the bodies of a ServerClient job, in the order of its URLs, or null when one failed. */
public interface ResponseListener {
    void onResponse(ArrayList<String> responseData);
}
