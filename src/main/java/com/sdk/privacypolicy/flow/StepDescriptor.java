/*
 * Read-only view of a step: its numeric type and its current lifecycle state.
 */
package com.sdk.privacypolicy.flow;

public interface StepDescriptor {
    int getType();

    int getState();
}
