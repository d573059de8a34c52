// Stand-in for the Facebook SDK's AppEventsLogger: there is no Facebook analytics service, so no event is sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
