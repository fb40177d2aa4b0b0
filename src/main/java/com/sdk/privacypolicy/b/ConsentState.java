package com.sdk.privacypolicy.b;

/**
 * Self-typed so setters can chain and return the implementing type.
 */
public interface ConsentState<S extends ConsentState> {

    S setAge(int age);

    S acceptTerms(boolean flag);

    S setVersion(int version);

    S setConsentStatus(int status);

    boolean hasAge();

    int getAge();

    boolean isTermsAccepted();

    int getVersion();

    int getConsentStatus();

    boolean isRestricted();

    boolean isAllowed();

    boolean isDenied();

    boolean needsPrompt();

    boolean isAgeValid();

    /**
     * True for the statuses that ask about personalised ads (1, 2 and 3).
     */
    default boolean isConsentRequired() {
        return needsPrompt();
    }

    /**
     * True for an age under 16, for which the personalised-ads question is never asked.
     */
    default boolean isEngland() {
        return isAgeValid();
    }
}
