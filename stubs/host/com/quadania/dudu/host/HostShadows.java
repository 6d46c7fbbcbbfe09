/*
 * Stand-in wiring (stubs/host): makes Robolectric run the @Resetter methods of the native-library
 * stand-ins after each test, as it does for its own shadows, so every test meets a fresh server.
 * Listed in src/test/resources/META-INF/services/org.robolectric.internal.ShadowProvider.
 */
package com.quadania.dudu.host;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class HostShadows implements ShadowProvider {

    @Override
    public void reset(ClassTracker tracker) {
        ShadowDuduJniHelper.reset();
        ShadowVoiceEngine.reset();
        ShadowVideoEngine.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
