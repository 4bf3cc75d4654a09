/*
 * Client entry point that registers the dynamic light client hooks when the client side
 * initializes.
 */
package com.ixledor.vanillaplusenchants.client;

import net.fabricmc.api.ClientModInitializer;

public class VanillaPlusEnchantsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        DynamicLightClient.register();
    }
}
