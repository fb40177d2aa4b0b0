/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core;

import com.dropbox.core.http.OkHttp3Requestor;

public class DbxRequestConfig {

    public final String clientId;

    private DbxRequestConfig(String clientId) {
        this.clientId = clientId;
    }

    public static Builder newBuilder(String clientId) {
        return new Builder(clientId);
    }

    public static class Builder {
        private final String clientId;

        Builder(String clientId) {
            this.clientId = clientId;
        }

        public Builder withHttpRequestor(OkHttp3Requestor requestor) {
            return this;
        }

        public DbxRequestConfig build() {
            return new DbxRequestConfig(clientId);
        }
    }
}
