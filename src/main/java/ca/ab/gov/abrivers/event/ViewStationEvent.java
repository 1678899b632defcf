/*
 * Pairs a station with a MapFragment flow mode, both set only in the constructor with no setters,
 * so they stay fixed once built.
 */
package ca.ab.gov.abrivers.event;

import ca.ab.gov.abrivers.fragments.MapFragment;
import ca.ab.gov.abrivers.model.Station;

public class ViewStationEvent {
    private Station mStation;
    private MapFragment.FlowMode mFlowMode;

    public ViewStationEvent(Station station, MapFragment.FlowMode flowMode) {
        mStation = station;
        mFlowMode = flowMode;
    }

    public Station getStation() {
        return mStation;
    }

    public MapFragment.FlowMode getFlowMode() {
        return mFlowMode;
    }
}
