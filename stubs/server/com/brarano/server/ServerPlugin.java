package com.brarano.server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Starts the local server (once) and reloads its seed data before each Robolectric test sets up
 * the app, so ApiUrls, which reads the setting once, always meets it set. Listed in
 * META-INF/services (stubs/data).
 */
public class ServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        LocalServer.startForTests();
    }
}
