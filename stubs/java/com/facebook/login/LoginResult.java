// Stand-in for the Facebook SDK's LoginResult: what a successful login hands its callback.
package com.facebook.login;

/**
 * Empty, unlike the SDK's, which carries the access token.
 */
public final class LoginResult {
}
