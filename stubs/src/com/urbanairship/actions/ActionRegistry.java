package com.urbanairship.actions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Airship SDK's ActionRegistry (com.urbanairship.actions), not served by Maven
 * Central. Holds the actions that open a screen, each under its name and its short name, as a push
 * payload may use either.
 */
public class ActionRegistry {

    private final Map<String, Entry> mEntries = new HashMap<>();

    public ActionRegistry() {
        // Only these three entries; the Airship registry holds many more default actions.
        register("deep_link_action", "^d");
        register("open_external_url_action", "^u");
        register("landing_page_action", "^p");
    }

    private void register(String... names) {
        Entry entry = new Entry(names);
        for (String name : names) {
            mEntries.put(name, entry);
        }
    }

    /**
     * The entry registered under the name, or null.
     */
    public Entry getEntry(String name) {
        return mEntries.get(name);
    }

    public static class Entry {
        private final Set<String> mNames;

        Entry(String... names) {
            mNames = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(names)));
        }

        public Set<String> getNames() {
            return mNames;
        }
    }
}
