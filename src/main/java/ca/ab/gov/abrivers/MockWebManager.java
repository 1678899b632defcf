/*
 * Keeps the most recently constructed instance in a static field. getInstance returns null before
 * any construction, getBaseUrl always throws IllegalStateException, and isSimulatedServerEnabled
 * returns false.
 */
package ca.ab.gov.abrivers;

import android.app.Application;

public class MockWebManager {

    private static MockWebManager mInstance;

    public MockWebManager(Application app) {
        mInstance = this;
    }

    public static MockWebManager getInstance() {
        return mInstance;
    }

    public String getBaseUrl() {
        throw new IllegalStateException("Mocked web server not initialized.");
    }

    public boolean isSimulatedServerEnabled() { return false; }
}
