/*
 * Keeps the live login screen in a static field so the login callback can close it. A successful
 * login sets the game-info flag, saves it, then finishes that screen if one is still shown.
 */
package com.belnovik.videopoker;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.login.LoginManager;

/**
 * Shown while the player logs into Facebook; it closes once the login has answered.
 */
public class LoginToFacebookActivity extends Activity {
    private static LoginToFacebookActivity shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = this;
    }

    @Override
    protected void onDestroy() {
        // Clears only if the field still points to this instance, so an older screen destroyed
        // after a newer one was created leaves the newer reference intact.
        if (shown == this)
            shown = null;
        super.onDestroy();
    }

    /**
     * A successful login is recorded in didLogIntoFacebook and saved.
     */
    public static void LoginToFacebook(final Activity activity) {
        LoginManager.logIn(activity, new LoginManager.Callback() {
            public void onSuccess() {
                Global.g_gameInfo.didLogIntoFacebook = true;
                Global.writeGameInfo(activity);
                if (shown != null)
                    shown.finish();
            }
        });
    }
}
