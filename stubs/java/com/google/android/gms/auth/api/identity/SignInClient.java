// Stand-in for Google Identity Services' SignInClient. The sign-in intent is a PendingIntent for the
// sign-in UI, which whoever handles it answers with the id token as the extra EXTRA_ID_TOKEN.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.identity.SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "googleIdToken";

    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<PendingIntent> getSignInIntent(GetSignInIntentRequest request) {
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName())
                .putExtra("serverClientId", request.getServerClientId())
                .putExtra("nonce", request.getNonce());
        // The task is already complete, and its intent points at this app's own package rather
        // than at Play services.
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /** The credential in a sign-in result; a result with no data is a cancelled sign-in. */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        if (data == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        // A result without the extra gives a null token here, not an ApiException.
        return new SignInCredential(data.getStringExtra(EXTRA_ID_TOKEN));
    }
}
