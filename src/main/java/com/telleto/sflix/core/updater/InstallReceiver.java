/*
 * Handles the result broadcast of a package install, matched by ACTION_INSTALL_COMPLETE; any other
 * action is ignored. Both the success and failure statuses clear the pending install version in
 * UserPreferences. The pending-user-action status instead starts the installer's own confirmation
 * intent so the user can approve the install.
 */
package com.telleto.sflix.core.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telleto.sflixtv.utils.UserPreferences;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import timber.log.Timber;

public final class InstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_COMPLETE = "com.telleto.sflixtv.INSTALL_COMPLETE";
    public static final InstallReceiver.Companion Companion = new InstallReceiver.Companion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        if (Objects.equals(intent.getAction(), ACTION_INSTALL_COMPLETE)) {
            // A missing status extra reads as 1, which is neither -1 nor 0 and so takes the
            // failure path.
            int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
            String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
            // Status -1 skips both clearing branches and falls through to the confirmation step
            // below, so the pending version stays set.
            if (status != -1) {
                if (status != 0) {
                    Timber.d("Install failed \u2014 status=" + status + " message=" + message);
                    UserPreferences.INSTANCE.setPendingInstallVersion(null);
                    return;
                }
                Timber.d("Package installed successfully");
                UserPreferences.INSTANCE.setPendingInstallVersion(null);
                return;
            }
            // The installer needs the user to confirm; show its confirmation screen
            Intent confirmIntent;
            // From API 33 the typed getParcelableExtra is used; the untyped form
            // below serves older releases.
            if (Build.VERSION.SDK_INT >= 33) {
                confirmIntent = intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
            } else {
                confirmIntent = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            }
            if (confirmIntent != null) {
                // A broadcast receiver is not an activity context, so this adds the same flag that
                // candidates in InstallPermission adds for non-activity contexts. If the intent
                // extra is missing, nothing is started.
                confirmIntent.addFlags(268435456);
                context.startActivity(confirmIntent);
            }
        }
    }

    public InstallReceiver() {
        super();
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
