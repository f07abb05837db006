/*
 * Events announcing lifecycle steps: initialization start and finish, run and exit.
 */
package com.dalveren.hamster.core.workflow;

public enum HamsterRunningEvent {
    /**
     * 用于通知Hamster当前状态
     */
    INIT_START, INIT_FINISH, RUN, EXIT;
}
