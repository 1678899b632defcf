package ca.ab.gov.abrivers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Lists stations by name, one check box per row. The list view sets no item click listener, so a
 * tap on a row toggles that row's station here, and the adapter keeps the checked stations.
 */
public class StationsListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so getCount is 0 before a list is set.
     */
    private StationList stationList = StationList.EMPTY_INSTANCE;
    /**
     * Keeps insertion order, so getCheckedStations returns stations in the order they were
     * checked.
     */
    private Set<Station> checkedStations = new LinkedHashSet<Station>();

    public StationsListAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stationList.size();
    }

    @Override
    public Station getItem(int position) {
        return stationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a new station list is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.stations_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.station_check);
            convertView.setTag(viewHolder);
            // The listener is attached once per inflated row. It reads the row's station from the
            // tag when tapped.
            convertView.setOnClickListener(rowOnClickListener);
        }
        // The holder's station is reassigned on every bind, so a tap on a recycled row toggles
        // the station shown now.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.station = getItem(position);
        viewHolder.checkBox.setText(viewHolder.station.getStationName());
        viewHolder.checkBox.setChecked(checkedStations.contains(viewHolder.station));
        return convertView;
    }

    public void setStationList(StationList stationList) {
        // Checked stations carry over to the new list; only clearCheckedStations resets them.
        this.stationList = stationList;
        notifyDataSetChanged();
    }

    public void clearCheckedStations() {
        checkedStations.clear();
        notifyDataSetChanged();
    }

    public Collection<Station> getCheckedStations() {
        // Returns a copy, so the caller cannot change the checked set.
        return new ArrayList<Station>(checkedStations);
    }

    /**
     * Toggles the tapped row's station.
     */
    private View.OnClickListener rowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            // remove returns false when the station was not checked, so the station is added
            // instead, which toggles it.
            if (!checkedStations.remove(viewHolder.station)) {
                checkedStations.add(viewHolder.station);
            }
            viewHolder.checkBox.setChecked(checkedStations.contains(viewHolder.station));
        }
    };

    static class ViewHolder {
        public Station station;
        public CheckBox checkBox;
    }
}
