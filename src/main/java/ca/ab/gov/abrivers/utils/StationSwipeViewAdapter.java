/*
 * Array adapter over a list of stations that also keeps each station's name in a parallel string
 * array.
 */
package ca.ab.gov.abrivers.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import ca.ab.gov.abrivers.model.Station;

import java.util.List;

public class StationSwipeViewAdapter extends ArrayAdapter {

    Context context;
    String[] stations;
    /**
     * The array is sized to the list, so stations[i] holds the name of the i-th station.
     */
    public StationSwipeViewAdapter(Context context, int resource, List<Station> stationList) {
        super(context, resource, stationList);
        this.stations = new String[stationList.size()];
        int i = 0;
        for (Station station: stationList) {
            this.stations[i] = station.getStationName();
            i = i + 1;
        }

        this.context = context;
    }

}
