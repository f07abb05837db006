/*
 * Single-method test that accepts or rejects a given ClientConfig.
 */
package printer.api;

import address.model.ClientConfig;

public interface PrinterPredicate {
    boolean matches(ClientConfig config);
}
