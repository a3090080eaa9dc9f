/*
 * A SessionStore whose constructor takes a Context and stores nothing from it.
 */
package com.symeria.nmj.storage;

import android.content.Context;

public class PrefsSessionStore implements SessionStore {

    public PrefsSessionStore(Context context) {
    }
}
