/*
 * Supplies the app's answers to the consent flow of DefaultPrivacyProvider: the policy address
 * from NSettings with a fixed fallback, the logo, the current consent version 2, and how a consent
 * state is applied. Applying consent sets age and consent flags on the AdsManager settings and
 * turns the AppServices analytics tracker on or off. Flow steps and age choices are recorded as
 * AGE action events through trackConsent, and restoreConsent turns consent saved with versions 0
 * or 1, or the older "NS" preference, into a current state.
 */
package com.lorsalin.notewidget.tools;

import android.content.ComponentName;
import android.text.TextUtils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.ui.activity.HelpActivity;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.util.CacheStore;
import com.sdk.privacypolicy.DefaultPrivacyProvider;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.b.ConsentState;
import com.sdk.privacypolicy.b.DefaultConsentState;
import com.sdk.privacypolicy.flow.StepDescriptor;

public class PrivacyConsentPolicy extends DefaultPrivacyProvider {

    @Override
    public String getPolicyUrl() {
        String url = NSettings.getInstance().getPrivacyPolicy();
        // A null or empty setting falls back to the built-in address.
        return TextUtils.isEmpty(url) ? "https://policy.example/privacy" : url;
    }

    @Override
    public void applyConsent(ConsentState consentState) {
        int prefAge = consentState.getAge();
        // The ads flag comes from needsPrompt and the analytics flag from isRestricted; the
        // analytics flag also switches the tracker below.
        boolean allowAds = consentState.needsPrompt();
        boolean allowAnalytics = consentState.isRestricted();

        AdsManager.getInstance().settings
                .forAge(prefAge)
                .setConsent(allowAds, allowAnalytics);

        AppServices.getInstance().analyticsTracker.setEnabled(allowAnalytics);
    }

    @Override
    public int getLogoResId() {
        return R.drawable.note_logo;
    }

    @Override
    public void applyConsentWithAge(ConsentState consentState) {
        int prefAge = consentState.getAge();
        boolean allowAds = consentState.needsPrompt();
        boolean allowAnalytics = consentState.isRestricted();

        // When the age is -1, the age on the AdsManager settings is left as it is and no age event
        // is logged; the consent flags and tracker are set either way.
        if (prefAge != -1) {
            AdsManager.getInstance().settings
                    .forAge(prefAge);
            trackConsent(AdsManager.getInstance().settings.getAgeLabel(prefAge));
        }

        AdsManager.getInstance().settings.setConsent(allowAds, allowAnalytics);

        AppServices.getInstance().analyticsTracker.setEnabled(allowAnalytics);
    }

    @Override
    public boolean isComponentEnabled(ComponentName name) {
        if (name == null) {
            // A null component first launches HelpActivity through PrivacyManager, and the answer
            // still comes from the superclass.
            PrivacyManager.getInstance().launchActivity(HelpActivity.class);
        }
        return super.isComponentEnabled(name);
    }

    @Override
    public void applyConfig(StepDescriptor stepDescriptor) {
        if (stepDescriptor == null) {
            return;
        }

        int type = stepDescriptor.getType();
        int state = stepDescriptor.getState();
        // Types 4 and 5 log Accept, Decline or Cancel Consent for states 2, 3 and 4; type 3 logs
        // Cancel Age and type 2 Cancel Privacy for states 3 or 4. Any other type or state logs
        // nothing.
        switch (type) {
            case 4:
            case 5:
                if (state == 2) {
                    trackConsent("Accept Consent");
                } else if (state == 3) {
                    trackConsent("Decline Consent");
                } else if (state == 4) {
                    trackConsent("Cancel Consent");
                }
                break;
            case 3:
                if (state == 3 || state == 4) {
                    trackConsent("Cancel Age");
                }
                break;
            case 2:
                if (state == 3 || state == 4) {
                    trackConsent("Cancel Privacy");
                }
                break;
        }
    }

    @Override
    public int getCurrentVersion() {
        // restoreConsent stamps this value on the states it builds, so a stored version 0 or 1 is
        // rebuilt.
        return 2;
    }

    @Override
    public ConsentState restoreConsent(ConsentState oldState) {
        int minAge = 18;
        // States saved with version 0 or 1 are rebuilt with the same age, terms accepted, version
        // 2 and consent status 4.
        boolean useOldVersion = oldState != null && (oldState.getVersion() == 0 ||
                oldState.getVersion() == 1);
        if (useOldVersion) {
            DefaultConsentState consentState = new DefaultConsentState();
            consentState.setAge(oldState.getAge());
            consentState.acceptTerms(true);
            consentState.setVersion(getCurrentVersion());
            int state = 4;
            consentState.setConsentStatus(state);
            return consentState;
        }
        // The stored marker is 0 before the first check, 1 when old settings were found and -1
        // when none were.
        int newState = CacheStore.getInstance().getPrefs().getInt("was_saved", 0);
        if (newState == 0) {
            final String oldKey = "NS";
            String value = CacheStore.getInstance().getPrefs().getString(oldKey, null);
            int wasSaved = (value != null) ? 1 : -1;
            // remember whether old settings were found, so the check runs only once
            CacheStore.getInstance().getPrefs().putInt("was_saved", wasSaved);
            if (value != null) {
                DefaultConsentState consentState = new DefaultConsentState();
                // Old settings found: returns a state with age minAge + 2 = 20, terms accepted and
                // version 2, without a consent status.
                consentState.setAge(minAge + 2);
                consentState.acceptTerms(true);
                consentState.setVersion(getCurrentVersion());
                return consentState;
            }
        }
        // null when there is nothing to convert: no version 0 or 1 state, and either the marker
        // was already set or no old preference exists.
        return null;
    }

    private void trackConsent(String event) {
        // Every consent event goes out as an AGE action carrying the given label.
        EventLogger.logActionWithType(EventLogger.ActionEvent.AGE, event);
    }
}
