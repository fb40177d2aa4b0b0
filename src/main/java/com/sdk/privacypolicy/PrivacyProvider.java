package com.sdk.privacypolicy;

import android.content.ComponentName;

import com.sdk.privacypolicy.b.ConsentState;
import com.sdk.privacypolicy.flow.StepDescriptor;

import java.util.List;

/**
 * Source of policy versions and consent storage for PrivacyManager. getStatus is the value the
 * stored version is compared against.
 */
public interface PrivacyProvider {

    boolean isComponentEnabled(ComponentName componentName);

    List<String> getVendorNames();

    List<String> getVendorChoices();

    int getCurrentVersion();

    String getPolicyUrl();

    int getMinVersion();

    int getStatus();

    ConsentState loadSettings(ConsentState obj);

    void saveSettings(ConsentState obj);

    void storeSettings(ConsentState obj);

    void applyConfig(StepDescriptor desc);
}
