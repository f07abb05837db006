/*
 * Holds a single ConfigObject read from a configuration response, through a plain getter and
 * setter.
 */
package com.dalveren.xlog.network.response;

import com.dalveren.xlog.storage.entity.ConfigObject;

public class ConfigResponse {

    private ConfigObject config;

    public ConfigObject getConfig() {
        return config;
    }

    public void setConfig(ConfigObject config) {
        this.config = config;
    }
}
