/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core;

/** Request config */
public class i {

    public final String clientId;

    private i(String clientId) {
        this.clientId = clientId;
    }

    public static Builder a(String clientId) {
        return new Builder(clientId);
    }

    public static class Builder {
        private final String clientId;

        Builder(String clientId) {
            this.clientId = clientId;
        }

        public Builder a(com.dropbox.core.a.b_2 requestor) {
            return this;
        }

        public i a() {
            return new i(clientId);
        }
    }
}
