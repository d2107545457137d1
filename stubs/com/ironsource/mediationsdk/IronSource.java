// Stand-in for the ironSource mediation SDK class of the same name; not the real SDK.
package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Lifecycle hooks only; they do nothing.
 */
public final class IronSource {

    private IronSource() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
