/*
 * Binds the host's application-level services around one Android Context: the context itself, a
 * printer gateway, an event bus, pass-through executor and scheduler bindings, and Retrofit-backed
 * cart and order services. It is the only module the component cannot build by itself, because it
 * needs that Context.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.app.Application;
import android.content.Context;

import app.executor2.BatchExecutor;
import app.cart.datastore.CartRepository;
import app.eventbus.RxEventBus;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderInteractor;
import printer.service.PrinterService2;
import app.binding.model.PrinterGateway;
import app.inject.SchedulerModule;

import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.order.OrderService;

import retrofit2.Retrofit;

public class ServiceModule {

    /**
     * Never reassigned after construction; every context-based binding reads it.
     */
    private Context context;

    public ServiceModule(Context context) {
        this.context = context;
    }

    Context provideContext() {
        return context;
    }

    /**
     * Returns the given batch executor as the background executor, with no wrapper.
     */
    BackgroundExecutor provideBackgroundExecutor(BatchExecutor backgroundExecutor) {
        return backgroundExecutor;
    }

    CartRepository provideCartRepository(CartService cartService) {
        return new CartRepository(cartService);
    }

    CartService provideCartService(Retrofit retrofit) {
        return retrofit.create(CartService.class);
    }

    /**
     * The module itself serves as the scheduler provider; no new object is created.
     */
    SchedulerProvider provideSchedulerProvider(SchedulerModule module) {
        return module;
    }

    OrderInteractor provideOrderService(Retrofit retrofit) {
        return new OrderInteractor(retrofit.create(OrderService.class));
    }

    PrinterGateway providePrinterGateway() {
        // Built from the application context rather than the stored one, cast to Application.
        return new  PrinterService2((Application) context.getApplicationContext());
    }

    EventBus provideEventBus() {
        return new RxEventBus();
    }
}
