// Stand-in for the Facebook SDK's CallbackManager: the handle that login results are registered on.
package com.facebook;

/**
 * Has no onActivityResult, unlike the SDK's interface.
 */
public interface CallbackManager {
    final class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
