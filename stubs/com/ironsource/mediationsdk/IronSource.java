// Stand-in for the IronSource mediation SDK (ad services are not rebuilt here): it is only told
// of the activity's pause and resume.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
