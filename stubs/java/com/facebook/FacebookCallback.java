// Stand-in for the Facebook SDK's FacebookCallback: where a login's outcome is delivered.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
