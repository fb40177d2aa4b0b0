/*
 * ConsentState whose fluent setters return the editable type, which can also persist itself.
 */
package com.sdk.privacypolicy.b;

public interface EditableConsentState extends ConsentState<EditableConsentState> {

    void save();
}
