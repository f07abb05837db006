/*
 * Lifecycle states, each paired with an integer code from 0 to 4 that getState returns; for
 * example, RUNNING gives 3, and the codes follow declaration order.
 */
package com.dalveren.hamster.base.apm.api.state;

public enum HamsterRunningState {
    /**
     * Hamster监控运行状态
     */
    UNINITIALIZED(0), INITIALIZING(1), INITIALIZED(2), RUNNING(3), EXITED(4);

    private final int state;

    private HamsterRunningState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
