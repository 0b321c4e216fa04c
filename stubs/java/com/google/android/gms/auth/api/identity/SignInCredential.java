// Stand-in for Google Identity Services' SignInCredential: the id token that a sign-in result carries.
package com.google.android.gms.auth.api.identity;

/**
 * Holds only the id token, where the real class also has the id and names.
 */
public final class SignInCredential {
    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
