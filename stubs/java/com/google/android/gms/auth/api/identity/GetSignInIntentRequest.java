// Stand-in for Google Identity Services' GetSignInIntentRequest: the server client id and nonce of a sign-in.
package com.google.android.gms.auth.api.identity;

/**
 * Holds only the client id and nonce; Google's class also carries a hosted-domain filter and a
 * session id.
 */
public final class GetSignInIntentRequest {
    private final String serverClientId;
    private final String nonce;

    private GetSignInIntentRequest(String serverClientId, String nonce) {
        this.serverClientId = serverClientId;
        this.nonce = nonce;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public String getNonce() {
        return nonce;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String serverClientId;
        private String nonce;

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public GetSignInIntentRequest build() {
            return new GetSignInIntentRequest(serverClientId, nonce);
        }
    }
}
