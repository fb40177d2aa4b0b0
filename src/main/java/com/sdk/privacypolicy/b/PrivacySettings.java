/*
 * Persisted consent record built on CachedJsonModel: the fields are written to and read from JSON
 * under the cache key PrivacySettings. onNoCache sets the same defaults that readJson uses for
 * missing keys. Each interface setter delegates to a public apply method that changes one field
 * and returns this. Setters only change fields, and PrivacyManager calls save afterwards to
 * persist them.
 */
package com.sdk.privacypolicy.b;

import com.fenlavo.base.CachedJsonModel;

import org.json.JSONObject;

public class PrivacySettings extends CachedJsonModel implements EditableConsentState {

    private int age;
    private boolean termsAccepted;
    private int version;
    private int consentStatus;

    @Override
    public EditableConsentState setAge(int age) {
        return applyAge(age);
    }

    @Override
    public EditableConsentState acceptTerms(boolean apply) {
        return applyTermsAccepted(apply);
    }

    @Override
    public void onNoCache() {
        age = -1;
        termsAccepted = false;
        version = -1;
        consentStatus = 0;
    }

    @Override
    protected void writeJson(JSONObject obj) throws Throwable {
        // Key names here must match readJson; the terms flag is stored as termsOfUseAccepted, not
        // under the field name.
        obj.put("age", age);
        obj.put("termsOfUseAccepted", termsAccepted);
        obj.put("version", version);

        obj.put("consentStatus", consentStatus);
    }

    @Override
    public EditableConsentState setVersion(int version) {
        return applyVersion(version);
    }

    @Override
    protected String getCacheKey() {
        return "PrivacySettings";
    }

    @Override
    public void readJson(JSONObject obj) {
        // Missing keys fall back to age -1, version -1, status 0 and terms false, matching
        // onNoCache.
        age = obj.optInt("age", -1);
        termsAccepted = obj.optBoolean("termsOfUseAccepted");
        version = obj.optInt("version", -1);
        consentStatus = obj.optInt("consentStatus", 0);
    }

    @Override
    public EditableConsentState setConsentStatus(int status) {
        return applyConsentStatus(status);
    }

    public EditableConsentState applyTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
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

    /**
     * Age as integer value
     * */

    public EditableConsentState applyAge(int age) {
        this.age = age;
        return this;
    }

    public EditableConsentState applyVersion(int version) {
        this.version = version;
        return this;
    }

    @Override
    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    @Override
    public int getVersion() {
        return version;
    }

    public EditableConsentState applyConsentStatus(int status) {
        consentStatus = status;
        return this;
    }

    @Override
    public int getConsentStatus() {
        return consentStatus;
    }

    @Override
    public boolean isRestricted() {
        // These status rules are identical to DefaultConsentState, so the two classes classify
        // every status the same way only while both are kept in step.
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
        // Ages 0 to 15 count as valid; the -1 default does not.
        return age >= 0 && age < 16;
    }
}
