/*
 * Reports whether the app may install packages and, if not, opens the most specific settings
 * screen the device will start. isGranted is true on any release below API 26 and otherwise asks
 * the package manager. openSettings walks the ordered intents from candidates and stops at the
 * first one that launches.
 */
package com.telleto.sflix.core.updater;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import timber.log.Timber;

public final class InstallPermission {

    public static final InstallPermission INSTANCE = new InstallPermission();

    private InstallPermission() {
    }

    /**
     * Builds a new list on each call, ordered from most to least specific. On API 26 and up it
     * starts with the unknown-sources screen for this package, then the general unknown-sources
     * screen. Security settings and the main settings screen always come last, so below API 26
     * only those two are present.
     */
    private List<Intent> candidates(Context context) {
        List<Intent> builder = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 26) {
            builder.add(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.fromParts("package", context.getPackageName(), null)));
            builder.add(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"));
        }
        builder.add(new Intent("android.settings.SECURITY_SETTINGS"));
        builder.add(new Intent("android.settings.SETTINGS"));
        List<Intent> intents = builder;
        ListIterator iterator = intents.listIterator(0);
        while (iterator.hasNext()) {
            Intent intent = (Intent) iterator.next();
            // Starting an activity from a non-activity context needs a new task
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
        }
        return intents;
    }

    public final boolean isGranted(Context context) {
        context.getClass();
        return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
    }

    public final boolean openSettings(Context context) {
        context.getClass();
        // Each intent is tried in order. A missing activity or a refused launch is logged and the
        // next intent is tried, so false means every candidate failed.
        Iterator it = candidates(context).iterator();
        while (it.hasNext()) {
            Intent intent = (Intent) it.next();
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Timber.w(e, "No settings activity for " + intent.getAction());
            } catch (SecurityException e2) {
                Timber.w(e2, "Not allowed to open " + intent.getAction());
            }
        }
        Timber.d("No settings screen available for the install permission");
        return false;
    }
}
