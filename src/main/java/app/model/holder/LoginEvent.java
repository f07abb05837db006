/*
 * Immutable event carrying the new host connection status in a public final field.
 */
package app.model.holder;

import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus;

/**
 * Posted when the connection to the host changes.
 */
public class LoginEvent {
    public final HostConnectionStatus status;

    public LoginEvent(HostConnectionStatus status) {
        this.status = status;
    }
}
