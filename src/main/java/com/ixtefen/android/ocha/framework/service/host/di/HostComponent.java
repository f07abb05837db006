/*
 * Entry points of the host graph; each method fills the injectable fields of the given object in
 * place.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.engine.TcpServer;
import app.binding2.KitchenPrintWorker;

public interface HostComponent {
    void injectTcpServer(TcpServer tcpServer);

    void injectKitchenPrintWorker(KitchenPrintWorker kitchenPrintWorker);
}
