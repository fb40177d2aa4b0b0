package com.sdk.privacypolicy;

import android.content.ComponentName;

import com.sdk.privacypolicy.b.ConsentState;
import com.sdk.privacypolicy.flow.StepDescriptor;

import java.util.List;

/**
 * Source of policy versions and consent storage for PrivacyManager. getCurrentVersion is the value
 * the stored version is compared against.
 */
public interface PrivacyProvider {

    boolean isComponentEnabled(ComponentName componentName);

    List<String> getVendorNames();

    List<String> getVendorChoices();

    int getCurrentVersion();

    String getPolicyUrl();

    int getMinVersion();

    ConsentState restoreConsent(ConsentState obj);

    void applyConsentWithAge(ConsentState obj);

    void applyConsent(ConsentState obj);

    void applyConfig(StepDescriptor desc);

    int getLogoResId();

    int getDefaultAge();
}
