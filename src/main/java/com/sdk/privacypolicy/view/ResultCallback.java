/*
 * Callback interface that hands a ConsentState to its implementer.
 */
package com.sdk.privacypolicy.view;

import com.sdk.privacypolicy.b.ConsentState;

public interface ResultCallback {
    void onResult(ConsentState state);
}
