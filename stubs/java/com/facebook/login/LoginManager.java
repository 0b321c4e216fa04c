// Stand-in for the Facebook SDK's LoginManager. Facebook's sign-in service can't be reached here, so a
// login answers through the callback registered on its CallbackManager as an absent service would: an error.
package com.facebook.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new ConcurrentHashMap<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        logIn(callbackManager);
    }

    public void logInWithReadPermissions(Activity activity, CallbackManager callbackManager, Collection<String> permissions) {
        logIn(callbackManager);
    }

    /**
     * Empty here, while the SDK's logOut clears the current access token.
     */
    public void logOut() {
    }

    /**
     * Calls onError at once and ignores permissions, where the SDK opens its login screen.
     */
    private void logIn(CallbackManager callbackManager) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (callback == null) {
            return;
        }
        callback.onError(new FacebookException(FacebookSdk.isInitialized()
                ? "Facebook login is not available on this device" : "The Facebook SDK has not been initialized"));
    }
}
