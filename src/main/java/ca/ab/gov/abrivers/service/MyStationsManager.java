/*
 * Keeps two persisted lists of station keys, the regular list and the low-flow list, and
 * broadcasts each change on an Otto bus. Every add or remove goes through SharedPrefs, which
 * returns the full resulting key set. That set is wrapped in an event together with the keys just
 * included or excluded, posted, remembered for the matching producer, and returned to the caller
 * as a StationKeySet. The two lists use separate event classes, fields and producers.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationKeySet;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class MyStationsManager {

    @Inject
    SharedPrefs sharedPrefs;

    @Inject
    Bus bus;

    /**
     * Latest regular-list event, kept so produce() can hand it to subscribers that register later;
     * first set by load() during construction.
     */
    private MyStationsEvent myStationsEvent;
    /**
     * Latest low-flow event, the counterpart of myStationsEvent for produceLowFlow().
     */
    private MyStationsLowFlowEvent myStationsLowFlowEvent;

    public MyStationsManager() {
        // Injection has to come first, because bus and sharedPrefs are null until this call and
        // the next two lines use them.
        BasinsApp.getAppComponent().inject(this);
        // Registering exposes the two @Produce methods, so any subscriber that registers later
        // receives the last posted event of its type.
        bus.register(this);
        load();
    }

    /**
     * Reads both stored lists and posts them with null included and excluded keys, so subscribers
     * get the whole list with no change attached. It also seeds the fields returned by the
     * producers.
     */
    public void load() {
        Set<String> myStationKeys = sharedPrefs.getMyStationKeys();
        post(new MyStationsEvent(myStationKeys, null, null));
        Set<String> myStationKeysLowFlow = sharedPrefs.getMyStationKeysLowFlow();
        postLowFlow(new MyStationsLowFlowEvent(myStationKeysLowFlow, null, null));
    }

    public StationKeySet includeStation(Station station) {
        Set<String> keys = new HashSet<>();
        keys.add(station.getKey());
        return include(keys);
    }

    public StationKeySet includeStationLowFlow(Station station) {
        Set<String> keys = new HashSet<>();
        keys.add(station.getKey());
        return includeLowFlow(keys);
    }

    /**
     * Keys are collected in a HashSet, so stations sharing a key are passed once. An empty
     * collection still reaches include and posts an event.
     */
    public StationKeySet includeStations(Collection<Station> stations) {
        Set<String> keys = new HashSet<>();
        for (Station station : stations) {
            keys.add(station.getKey());
        }
        return include(keys);
    }

    public StationKeySet includeLowFlowStations(Collection<Station> stations) {
        Set<String> keys = new HashSet<>();
        for (Station station : stations) {
            keys.add(station.getKey());
        }
        return includeLowFlow(keys);
    }

    /**
     * The event carries the full result plus the requested keys in the included slot, with null
     * for excluded. exclude() mirrors this with the slots swapped. The requested keys are passed
     * on as given, even if some were already present, because only SharedPrefs decides the result.
     */
    public StationKeySet include(Set<String> keys) {
        Set<String> resultKeys = sharedPrefs.includeMyStationKey(keys);
        post(new MyStationsEvent(resultKeys, keys, null));
        return new StationKeySet(resultKeys);
    }

    public StationKeySet includeLowFlow(Set<String> keys) {
        Set<String> resultKeys = sharedPrefs.includeMyStationKeyLowFlow(keys);
        postLowFlow(new MyStationsLowFlowEvent(resultKeys, keys, null));
        return new StationKeySet(resultKeys);
    }

    public StationKeySet excludeStation(Station station) {
        Set<String> keys = new HashSet<>();
        keys.add(station.getKey());
        return exclude(keys);
    }

    public StationKeySet excludeStationLowFlow(Station station) {
        Set<String> keys = new HashSet<>();
        keys.add(station.getKey());
        return excludeLowFlow(keys);
    }

    public StationKeySet excludeStations(Collection<Station> stations) {
        Set<String> keys = new HashSet<>();
        for (Station station : stations) {
            keys.add(station.getKey());
        }
        return exclude(keys);
    }

    public StationKeySet exclude(Set<String> keys) {
        Set<String> resultKeys = sharedPrefs.excludeMyStationKey(keys);
        post(new MyStationsEvent(resultKeys, null, keys));
        return new StationKeySet(resultKeys);
    }

    public StationKeySet excludeLowFlow(Set<String> keys) {
        Set<String> resultKeys = sharedPrefs.excludeMyStationKeyLowFlow(keys);
        postLowFlow(new MyStationsLowFlowEvent(resultKeys, null, keys));
        return new StationKeySet(resultKeys);
    }

    /**
     * The field is set before the post, so produce() never returns an event older than the one
     * just posted.
     */
    private void post(MyStationsEvent myStationsEvent) {
        this.myStationsEvent = myStationsEvent;
        bus.post(myStationsEvent);
    }

    private void postLowFlow(MyStationsLowFlowEvent myStationsLowFlowEvent) {
        this.myStationsLowFlowEvent = myStationsLowFlowEvent;
        bus.post(myStationsLowFlowEvent);
    }

    /**
     * Otto calls this when a MyStationsEvent subscriber registers. It returns the event from the
     * latest load, include or exclude.
     */
    @Produce
    public MyStationsEvent produce() {
        return myStationsEvent;
    }

    @Produce
    public MyStationsLowFlowEvent produceLowFlow() {
        return myStationsLowFlowEvent;
    }

    /**
     * Common shape of both events: the whole list after the change plus the included and excluded
     * deltas, each wrapped in a StationKeySet. The delta that is not involved in a change is
     * passed as null.
     */
    private static abstract class StationKeysEvent {

        private StationKeySet stationKeys;
        private StationKeySet includedStationKeys;
        private StationKeySet excludedStationKeys;

        public StationKeysEvent(Collection<String> keys, Collection<String> includedKeys, Collection<String> excludedKeys) {
            this.stationKeys = new StationKeySet(keys);
            this.includedStationKeys = new StationKeySet(includedKeys);
            this.excludedStationKeys = new StationKeySet(excludedKeys);
        }

        public StationKeySet getStationKeys() {
            return stationKeys;
        }

        public StationKeySet getIncludedStationKeys() {
            return includedStationKeys;
        }

        public StationKeySet getExcludedStationKeys() {
            return excludedStationKeys;
        }
    }

    public static class MyStationsEvent extends StationKeysEvent {

        public MyStationsEvent(Collection<String> keys, Collection<String> includedKeys, Collection<String> excludedKeys) {
            super(keys, includedKeys, excludedKeys);
        }
    }

    /**
     * A separate sibling class makes low-flow changes a distinct event type, so MyStationsEvent
     * subscribers never receive them.
     */
    public static class MyStationsLowFlowEvent extends StationKeysEvent {

        public MyStationsLowFlowEvent(Collection<String> keys, Collection<String> includedKeys, Collection<String> excludedKeys) {
            super(keys, includedKeys, excludedKeys);
        }
    }
}
