// Stand-in for the Facebook sign-in SDK (a sign-in service, not rebuilt): every login succeeds.
package com.facebook.login;

import android.app.Activity;

public class LoginManager {

    public interface Callback {
        void onSuccess();
    }

    public static void logIn(Activity activity, Callback callback) {
        // Succeeds at once with no sign-in screen, while the real SDK reports only after its login
        // activity returns.
        callback.onSuccess();
    }
}
