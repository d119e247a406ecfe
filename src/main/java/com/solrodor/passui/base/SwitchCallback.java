package com.solrodor.passui.base;

/**
 * - invoked by a StepFragment to switch to another step
 */
public abstract class SwitchCallback {
    /**
     * Takes no arguments, so the receiver alone decides which step comes next.
     */
    public abstract void onSwitch();
}
