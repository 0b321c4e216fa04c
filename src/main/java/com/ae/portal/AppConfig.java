/*
 * Two checks of a Uri against the domain that AppRepo currently holds, shared through one
 * instance.
 */
package com.ae.portal;

import android.net.Uri;

import com.ae.portal.repo.AppRepo;

/** Which portal routes the downloaded static pages answer. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** A URL on the chosen home domain's host. */
    public boolean isHomeUrl(Uri uri) {
        String host = Uri.parse(AppRepo.INSTANCE.getDomainUrl()).getHost();
        return host != null && host.equals(uri.getHost());
    }

    /** A game route of the home domain: its path starts with /sle. */
    public boolean isSleGameUrl(Uri uri) {
        // Path "/sle/lobby" matches. "/slex" and "/" do not, since only a first segment that is
        // exactly "sle" counts.
        return isHomeUrl(uri) && !uri.getPathSegments().isEmpty() && "sle".equals(uri.getPathSegments().get(0));
    }
}
