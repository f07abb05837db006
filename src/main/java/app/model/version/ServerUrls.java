package app.model.version;

import app.common.NetworkUtils2;

public interface ServerUrls {
    /**
     * Interface fields are implicitly static final, so each value is read once when the interface
     * is initialised.
     */
    int primaryEnv = NetworkUtils2.getPlatformCode();
    int secondaryEnv = NetworkUtils2.getVersionCode();

    /**
     * Every host array is indexed by NetworkUtils2.getServerDomain(), so each must keep five
     * entries in the same domain order; a result outside 0..4 throws when UrlConfig is
     * initialised.
     */
    String[] mainHosts = new String[]{
            "https://live.shopapp.example/",
            "https://dev.shopapp.example/",
            "https://stage.shopapp.example",
            "https://test.shopapp.example/",
            "https://dev.storesuite.example/"
    };

    String[] mallHosts = new String[]{
            "https://mall.storesuite.example/",
            "https://dev.mall.storesuite.example/",
            "https://stage.mall.storesuite.example/",
            "https://test.mall.storesuite.example/",
            "https://dev.mall.storesuite.example/"
    };

    /**
     * Positions 1 and 4 share the same port 83 host.
     */
    String[] airpayHosts = new String[]{
            "https://airpay.shopapp.example",
            "https://airpay.shopapp.example:83",
            "https://airpay.shopapp.example:81",
            "https://airpay.shopapp.example:82",
            "https://airpay.shopapp.example:83"
    };

    String[] tutorialHosts = new String[]{
            "https://tutorial.shopapp.example/knowledge-center/",
            "https://tutorial.shopapp.example:83/knowledge-center/",
            "https://tutorial.shopapp.example:81/knowledge-center/",
            "https://tutorial.shopapp.example:82/knowledge-center/",
            "https://tutorial.shopapp.example:83/knowledge-center/"
    };

    String[] termsHosts = new String[]{
            "https://shopweb.example/airpay-terms-of-condition",
            "https://dev.web.shopweb.example/airpay-terms-of-condition",
            "https://stage.web.shopweb.example/airpay-terms-of-condition",
            "https://test.web.shopweb.example/airpay-terms-of-condition",
            "https://dev.web.shopweb.example/airpay-terms-of-condition",
    };

    /**
     * The URL on the server that the system property pos.server.url names, when it is set: its
     * scheme, host and port take the place of the URL's own and the path is kept. When the
     * property is not set, the URL is returned as it is.
     */
    static String onServer(String url) {
        String server = System.getProperty(app.common.ApiConfig.SERVER_URL_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    interface UrlConfig {
        /**
         * All UrlConfig values are fixed at class load, so a later change of the server domain
         * does not reach them.
         * The system property pos.server.url, when set, points the app at another server.
         */
        String mainHost = onServer(mainHosts[NetworkUtils2.getServerDomain()]);
        /**
         * Only domain 0 gets the first address; every other domain shares the second.
         */
        String airpayUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://airpay.shopapp.example/" : "https://manager.shopapp.example:8102/");
        /**
         * Domain 0 and domain 3 have their own address; every other domain uses port 83.
         */
        String managerUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://manager.shopapp.example/" : (NetworkUtils2.getServerDomain() == 3 ? "https://manager.shopapp.example:82/" : "https://manager.shopapp.example:83/"));
        /**
         * Domains 0, 3 and 2 each map to their own port; all other domains, 1 and 4 included, fall
         * through to 9183.
         */
        String managerApiUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://manager.shopapp.example:9180" : NetworkUtils2.getServerDomain() == 3 ? "https://manager.shopapp.example:9182" : NetworkUtils2.getServerDomain() == 2 ? "https://manager.shopapp.example:9181" : "https://manager.shopapp.example:9183");
        String environmentName = onServer(NetworkUtils2.getStatsUrl());
        String paymentGuideSoftwareUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://shopapp.example/product/how_to_pay_software/from_ocha" : "https://shopapp.example:83/product/how_to_pay_software/from_ocha");
        String paymentGuideHardwareUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://shopapp.example/product/how_to_pay_hardware/from_ocha" : "https://shopapp.example:83/product/how_to_pay_hardware/from_ocha");
        String mallHost = onServer(mallHosts[NetworkUtils2.getServerDomain()]);
        String printerSetupUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://tutorial.shopapp.example/tutorial/printer-setup" : "https://tutorial.shopapp.example:83/tutorial/printer-setup");
        String printerChatUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://tutorial.shopapp.example/printer-troubleshoot-chat" : "https://tutorial.shopapp.example:83/printer-troubleshoot-chat");
        String printerSetupAltUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://tutorial.shopapp.example/tutorial/printer-setup" : "https://tutorial.shopapp.example:83/tutorial/printer-setup");
        String staffManagementUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://tutorial.shopapp.example/staff-management" : "https://tutorial.shopapp.example:83/staff-management");
        String airpayBaseHost = onServer(airpayHosts[NetworkUtils2.getServerDomain()]);
        String tutorialKnowledgeHost = onServer(tutorialHosts[NetworkUtils2.getServerDomain()]);
        String permissionSettingUrl = onServer(NetworkUtils2.getServerDomain() == 0 ? "https://manager.shopapp.example/setting/permission" : "https://manager.shopapp.example:83/setting/permission");
        String termsUrl = onServer(termsHosts[NetworkUtils2.getServerDomain()]);
    }

    interface HintStrings {
        /**
         * Base URLs of the Retrofit clients; both are the main host of UrlConfig.
         */
        String baseUrl = UrlConfig.mainHost;
        String apiUrl = UrlConfig.mainHost;
        /**
         * The screens' names for UrlConfig's pages: the tutorial centre, the printer
         * troubleshooting chat, the staff management guide, the payment guides and the Airpay page
         * where a plan is extended.
         */
        String tutorialUrl = UrlConfig.tutorialKnowledgeHost;
        String troubleshootingUrl = UrlConfig.printerChatUrl;
        String roleHint = UrlConfig.staffManagementUrl;
        String accountHowToPayUrl = UrlConfig.paymentGuideSoftwareUrl;
        String deviceHowToPayUrl = UrlConfig.paymentGuideHardwareUrl;
        String extendPlanUrl = UrlConfig.airpayUrl;
        /**
         * The e-wallet terms page that the settings' terms panel loads.
         */
        String E_WALLET_TERMS_URL = UrlConfig.termsUrl;
    }
}
