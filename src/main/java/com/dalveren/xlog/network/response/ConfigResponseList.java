/*
 * Holds the list of ConfigObject entries from a configuration response; the list stays null until
 * it is set or parsed.
 */
package com.dalveren.xlog.network.response;

import com.dalveren.xlog.storage.entity.ConfigObject;

import java.util.List;

public class ConfigResponseList {

    private List<ConfigObject> configs;

    public List<ConfigObject> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigObject> configs) {
        this.configs = configs;
    }
}
