package com.sdk.privacypolicy;

import android.content.ComponentName;
import android.content.Context;

import com.fenlavo.res.R;
import com.sdk.privacypolicy.b.ConsentState;
import com.sdk.privacypolicy.flow.StepDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fallback when no provider is set. It reports version 0, stores nothing, and restoreConsent
 * returns null, so refreshConsent never alters the settings.
 */
public class DefaultPrivacyProvider  implements PrivacyProvider {

    protected final String placeholder = "--";

    @Override
    public boolean isComponentEnabled(ComponentName componentName) {
        return true;
    }

    @Override
    public List<String> getVendorNames() {
        // Returns null rather than an empty list while PrivacyManager has no context.
        Context context = getContext();
        return context != null
                ? Arrays.asList(context.getResources().getStringArray(R.array.pp_array)): null;
    }

    @Override
    public List<String> getVendorChoices() {
        List<String> data = new ArrayList<>();
        data.add("--");
        // The upper bound is exclusive. With min 3 and max 201 the list is "--" then "3" to "200",
        // 199 entries in all.
        for (int i = getMinVersion(); i < getMaxVersion(); i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    @Override
    public String getPolicyUrl() {
        return null;
    }

    @Override
    public int getMinVersion() {
        return 3;
    }

    protected Context getContext() {
       return PrivacyManager.getInstance().getContext();
    }

    public int getMaxVersion() {
        return 201;
    }

    @Override
    public int getCurrentVersion() {
        return 0;
    }

    @Override
    public ConsentState restoreConsent(ConsentState obj) {
        return null;
    }

    @Override
    public void applyConsentWithAge(ConsentState obj) {
        //no implementation
    }

    @Override
    public void applyConsent(ConsentState obj) {
        //no implementation
    }

    @Override
    public void applyConfig(StepDescriptor desc) {
        //no implementation
    }

    @Override
    public int getLogoResId() {
        return -1;
    }

    /**
     * The youngest age the picker offers, so a declined age keeps the age rules in force.
     */
    @Override
    public int getDefaultAge() {
        return getMinVersion();
    }
}
