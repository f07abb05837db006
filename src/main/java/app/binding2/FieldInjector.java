/*
 * Puts the given printer gateway straight into a KitchenPrintWorker's printingService field.
 */
package app.binding2;

import app.binding.model.PrinterGateway;

public final class FieldInjector {

    public static void inject(KitchenPrintWorker instance, PrinterGateway printer) {
        instance.printingService = printer;
    }
}
