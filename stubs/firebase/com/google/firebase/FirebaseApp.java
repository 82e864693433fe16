/* Stand-in for Firebase Cloud Messaging, whose served library needs a Firebase project and Google's servers: only what OneCall calls. */
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** The one default app, always present. */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static List<FirebaseApp> getApps(Context context) {
        return Collections.singletonList(DEFAULT);
    }
}
