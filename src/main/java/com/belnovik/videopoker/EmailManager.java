/*
 * Builds a feedback email from the app's name and its version name and code, and hands it to the
 * system chooser.
 */
package com.belnovik.videopoker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnovik.scene.OptionScene;

/**
 * Opens the player's email app on a feedback message that names the app and its version.
 */
public class EmailManager {

    public static void sendEmail(Context context, Activity activity) {
        String appName = context.getString(R.string.app_name);
        // A mailto: URI with no address limits the choice to apps that handle email, and leaves
        // the recipient for the player to fill in.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback (v." + OptionScene.getVersionName(context)
                + " (" + OptionScene.getVersionCode(context) + "))");
        activity.startActivity(Intent.createChooser(email, context.getString(R.string.send_feedback)));
    }
}
