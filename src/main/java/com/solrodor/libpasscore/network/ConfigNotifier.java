package com.solrodor.libpasscore.network;

import com.solrodor.libpasscore.PassConfiguration;

/**
 * Hands the SDK configuration to the network layer: ApiRequest sends to the address of the last
 * configuration notified here.
 */
public class ConfigNotifier {

    private static volatile PassConfiguration configuration;

    public ConfigNotifier(PassConfiguration configuration) {
        ConfigNotifier.configuration = configuration;
    }

    static PassConfiguration getConfiguration() {
        return configuration;
    }
}
