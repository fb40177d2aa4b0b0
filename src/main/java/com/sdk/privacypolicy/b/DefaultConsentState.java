/*
 * In-memory ConsentState with the same defaults and status rules as PrivacySettings but no
 * persistence; each setter returns this for chaining.
 */
package com.sdk.privacypolicy.b;

public class DefaultConsentState implements ConsentState {

    private int age;
    private boolean termsAccepted;
    private int version;
    private int consentStatus;

    public DefaultConsentState() {
        // -1 marks no age and no version; hasAge tests for exactly -1.
        age = -1;
        termsAccepted = false;
        version = -1;
        consentStatus = 0;
    }

    @Override
    public ConsentState setAge(int age) {
        this.age = age;
        return this;
    }

    @Override
    public ConsentState acceptTerms(boolean apply) {
        termsAccepted = apply;
        return this;
    }

    @Override
    public ConsentState setVersion(int version) {
        this.version = version;
        return this;
    }

    @Override
    public ConsentState setConsentStatus(int status) {
        consentStatus = status;
        return this;
    }

    @Override
    public boolean hasAge() {
        return age != -1;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public int getConsentStatus() {
        return consentStatus;
    }

    @Override
    public boolean isRestricted() {
        // Status sets overlap: 3 both restricts and prompts, 5 both restricts and allows, and 1 is
        // denied and also prompts.
        return consentStatus == 4 || consentStatus == 3 || consentStatus == 5;
    }

    @Override
    public boolean isAllowed(){
        return consentStatus == 0 || consentStatus == 5;
    }

    @Override
    public boolean isDenied() {
        return consentStatus == 1;
    }

    @Override
    public boolean needsPrompt() {
        return consentStatus == 1 || consentStatus == 2 || consentStatus == 3;
    }

    @Override
    public boolean isAgeValid() {
        // Example: age 15 is valid, while 16 and the -1 default are not.
        return age >= 0 && age < 16;
    }
}
