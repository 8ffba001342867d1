/*
 * Mod entry point; its onInitialize hook has an empty body.
 */
package com.example.beaconplus;

import net.fabricmc.api.ModInitializer;

public class BeaconPlus implements ModInitializer {

	@Override
	public void onInitialize() {
		
	}
}
