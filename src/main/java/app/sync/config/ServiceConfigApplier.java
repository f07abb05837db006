/*
 * Copies server-supplied endpoint addresses from a ClientConfig into the static ApiConfig
 * settings, skipping any field StringUtils.isEmpty reports as empty, which leaves that ApiConfig
 * value as it was.
 */
package app.sync.config;

import app.common.ApiConfig;
import app.report.StringUtils;
import address.model.ClientConfig;
import printer.api.PrinterPredicate;

public class ServiceConfigApplier implements PrinterPredicate {

    @Override
    public boolean matches(ClientConfig clientConfig) {
        if (!StringUtils.isEmpty(clientConfig.gfsUri)) {
            ApiConfig.setGfsUri(clientConfig.gfsUri);
        }

        if (!StringUtils.isEmpty(clientConfig.reportUri)) {
            ApiConfig.setReportUri(clientConfig.reportUri);
        }

        if (!StringUtils.isEmpty(clientConfig.deviceRentalUri)) {
            ApiConfig.setDeviceRentalUri(clientConfig.deviceRentalUri);
        }

        if (!StringUtils.isEmpty(clientConfig.foodyIntegrationEndpoint)) {
            ApiConfig.setIntegrationEndpoint(clientConfig.foodyIntegrationEndpoint);
        }

        // Always returns false, whatever was applied, so the result carries no information.
        return false;
    }
}
