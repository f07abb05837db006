package com.ixtefen.android.ocha.domain.interactor.slave.repo;

/**
 * The state of OCHA slave connection with OCHA host
 */

public enum HostConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    CONNECTING
}
