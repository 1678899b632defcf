/*
 * Shows the user's chosen stations as one flat list, with group headers each followed by the
 * stations in that group, and passes button taps on those rows to a Listener. setValues is the one
 * place that rebuilds the list. It keeps a full station list and a key set for each of two flow
 * modes, filters each full list down to the chosen keys, sorts the result by name, and lays out
 * four headers with their matching stations. Header rows hold Integer group codes and station rows
 * hold Station objects, which is how getItemViewType tells them apart. Click handlers find their
 * row through view holders stored as view tags.
 */
package ca.ab.gov.abrivers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationList;
import ca.ab.gov.abrivers.model.StationQualifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyStationsListAdapter extends BaseAdapter {
    /**
     * Callbacks fire only after setListener has supplied a non-null listener; taps made before
     * that are ignored.
     */
    public interface Listener {
        void addGroupClicked(int group);

        void tableClicked(Station station);

        void weeklyClicked(Station station);

        void yearlyClicked(Station station);
    }

    /**
     * Group codes, stored as boxed Integer entries in the list; the order of the groups on screen
     * is set by setValues, not by these values.
     */
    public static final int SNOW_PILLOW = 0;
    public static final int PRECIPITATION = 1;
    public static final int WATER_LEVEL_OR_FLOW = 2;
    public static final int LOW_FLOW = 3;

    /**
     * View type codes; getViewTypeCount returns two to cover both of them.
     */
    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Selects which full list and key set setValues replaces; any value other than FLOW_MODE_HIGH
     * takes the low-flow branch.
     */
    public static final int FLOW_MODE_HIGH = 1;
    public static final int FLOW_MODE_LOW = 2;
    
    private Listener listener;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Rows in display order, where each Integer header is followed by the stations of its group.
     */
    private List<Object> entries = new ArrayList<Object>(0);
    /**
     * Full lists start as the empty instance so they can be filtered before any data has arrived.
     */
    private StationList stationList = StationList.EMPTY_INSTANCE;
    private StationList stationLowFlowList = StationList.EMPTY_INSTANCE;
    private StationList myStationList = StationList.EMPTY_INSTANCE;
    private StationList myStationLowFlowList = StationList.EMPTY_INSTANCE;
    /**
     * Chosen station keys for each flow mode, kept so that a new full list can be filtered by the
     * last keys, and new keys can be applied to the last full list.
     */
    private Set<String> myStationKeys = new HashSet<String>();
    private Set<String> myStationLowFlowKeys = new HashSet<String>();

    public MyStationsListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * True for station rows and false for group headers.
     */
    public boolean isItem(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever setValues rebuilds the
        // entries.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Only group headers are stored as Integers; every other entry is treated as a Station.
        if (item instanceof Integer) {
            // Group
            return VIEW_TYPE_GROUP;
        } else {
            // Station
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_GROUP) {
            // Group
            final int group = (Integer) getItem(position);
            // Inflate view?
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.my_stations_list_group_item, parent, false);
                GroupViewHolder viewHolder = new GroupViewHolder();
                viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.station_title);
                viewHolder.addButton = (ImageView) convertView.findViewById(R.id.addIcon);
                // The add button carries its holder so the shared click listener can read the
                // group of the row it belongs to.
                viewHolder.addButton.setTag(viewHolder);
                convertView.setTag(viewHolder);
            }
            // Set view state
            GroupViewHolder viewHolder = (GroupViewHolder) convertView.getTag();
            // A recycled header view is rebound here, and the group code, icon and uppercased
            // title all follow this row's group.
            if (group == WATER_LEVEL_OR_FLOW) {
                viewHolder.group = group;
                viewHolder.iconImage.setImageResource(R.drawable.ic_mystations_rivers);
                viewHolder.nameText.setText((context.getString(R.string.filter_rivers_lakes).toUpperCase()));
            } else if (group == PRECIPITATION) {
                viewHolder.group = group;
                viewHolder.iconImage.setImageResource(R.drawable.ic_mystations_precipitation);
                viewHolder.nameText.setText((context.getString(R.string.filter_precipitation).toUpperCase()));
            } else if (group == SNOW_PILLOW) {
                viewHolder.group = group;
                viewHolder.iconImage.setImageResource(R.drawable.ic_mystations_snowpillow);
                viewHolder.nameText.setText((context.getString(R.string.filter_snow_pillow).toUpperCase()));
            } else if (group == LOW_FLOW) {
                viewHolder.group = group;
                viewHolder.iconImage.setImageResource(R.drawable.lowflowicon_on);
                viewHolder.nameText.setText((context.getString(R.string.filter_low_flow).toUpperCase()));
            }
            // The same shared listener instance is attached on every bind.
            viewHolder.addButton.setOnClickListener(groupViewOnClickListener);
        } else {
            // Station
            Station station = (Station) getItem(position);
            // Inflate view?
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.my_stations_list_item, parent, false);
                ChildViewHolder viewHolder = new ChildViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.station_name);
                viewHolder.tableButton = convertView.findViewById(R.id.station_table);
                // Each button is tagged with the row's holder and given its listener only once,
                // when the row is inflated.
                viewHolder.tableButton.setTag(viewHolder);
                viewHolder.tableButton.setOnClickListener(tableOnClickListener);
                viewHolder.weeklyButton = convertView.findViewById(R.id.station_weekly);
                viewHolder.weeklyButton.setTag(viewHolder);
                viewHolder.weeklyButton.setOnClickListener(weeklyOnClickListener);
                viewHolder.yearlyButton = convertView.findViewById(R.id.station_yearly);
                viewHolder.yearlyButton.setTag(viewHolder);
                viewHolder.yearlyButton.setOnClickListener(yearlyOnClickListener);
                convertView.setTag(viewHolder);
            }
            // Set view state
            ChildViewHolder viewHolder = (ChildViewHolder) convertView.getTag();
            // Setting the holder's station on every bind makes a recycled row's buttons report
            // this row's station rather than the previous one.
            viewHolder.station = station;
            viewHolder.nameText.setText(station.getStationName());
        }
        return convertView;
    }

    /**
     * Replaces the high-flow full list and keeps the current high-flow keys.
     */
    public void setStationList(StationList stationList) {
        setValues(stationList, myStationKeys, FLOW_MODE_HIGH);
    }

    
    /**
     * Replaces the low-flow full list and keeps the current low-flow keys.
     */
    public void setLowFlowStationList(StationList stationLowFlowList) {
        setValues(stationLowFlowList, myStationLowFlowKeys, FLOW_MODE_LOW);
    }

    /**
     * Replaces the high-flow keys and refilters the current high-flow full list against them.
     */
    public void setMyStationKeys(Set<String> myStationKeys) {
        setValues(stationList, myStationKeys, FLOW_MODE_HIGH);
    }

    public void setMyStationLowFlowKeys(Set<String> myStationLowFlowKeys) {
        setValues(stationLowFlowList, myStationLowFlowKeys, FLOW_MODE_LOW);
    }

    /**
     * A null list becomes the empty instance and null keys become an empty set, so filtering never
     * receives null. Only the side chosen by flowMode is replaced, and the other side's filtered
     * list is reused as it is. Example: with two chosen river stations, one precipitation station
     * and no low-flow stations, the entries become WATER_LEVEL_OR_FLOW, river1, river2,
     * PRECIPITATION, precip1, SNOW_PILLOW, LOW_FLOW, which is seven rows, because all four headers
     * are added even when a group is empty.
     */
    public void setValues(StationList stationList, Set<String> myStationKeys, int flowMode) {
        if (stationList == null) {
            stationList = StationList.EMPTY_INSTANCE;
        }
        if (myStationKeys == null) {
            myStationKeys = new HashSet<String>();
        }

        if (flowMode == FLOW_MODE_HIGH) {
        this.stationList = stationList;
        this.myStationKeys = myStationKeys;
        this.myStationList = stationList.include(Station.createStationKeyFilter(myStationKeys))
                .sortStationList(Station.NAME_COMPARATOR);
        } else {
        this.stationLowFlowList = stationList;
        this.myStationLowFlowKeys = myStationKeys;
        this.myStationLowFlowList = stationList.include(Station.createStationKeyFilter(myStationKeys))
                .sortStationList(Station.NAME_COMPARATOR);
        }
        // Create new set of entries
        entries = new ArrayList<Object>(myStationList.size() + myStationLowFlowList.size()+ 4);

        // Add Station groups
        entries.add(WATER_LEVEL_OR_FLOW);
        // Each group takes its rows from the name-sorted chosen list, narrowed by that group's
        // qualifier filter.
        entries.addAll(myStationList.include(StationQualifier.WATER_LEVEL_OR_FLOW_FILTER));

        entries.add(PRECIPITATION);
        entries.addAll(myStationList.include(StationQualifier.PRECIPITATION_FILTER));

        entries.add(SNOW_PILLOW);
        entries.addAll(myStationList.include(StationQualifier.SNOW_PILLOW_FILTER));

        entries.add(LOW_FLOW);
        // The low-flow section draws from the low-flow chosen list, not from the high-flow one
        // used by the three groups above.
        entries.addAll(myStationLowFlowList.include(StationQualifier.LOW_FLOW_FILTER));
        // Makes the list view redraw from the new entries; without this call it would keep showing
        // the old rows.
        notifyDataSetChanged();
    }

    //
    // Private
    //

    /**
     * Handle the 'add group' button.
     */
    private View.OnClickListener groupViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The holder comes from the tag that was set on the add button when the row was
            // inflated.
            GroupViewHolder viewHolder = (GroupViewHolder) view.getTag();
            if (listener != null) {
                listener.addGroupClicked(viewHolder.group);
            }
        }
    };

    /**
     * Handle the 'table' button.
     */
    private View.OnClickListener tableOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChildViewHolder viewHolder = (ChildViewHolder) v.getTag();
            if (listener != null) {
                listener.tableClicked(viewHolder.station);
            }
        }
    };

    /**
     * Handle the 'weekly' button.
     */
    private View.OnClickListener weeklyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChildViewHolder viewHolder = (ChildViewHolder) v.getTag();
            if (listener != null) {
                listener.weeklyClicked(viewHolder.station);
            }
        }
    };

    /**
     * Handle the 'yearly' button.
     */
    private View.OnClickListener yearlyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChildViewHolder viewHolder = (ChildViewHolder) v.getTag();
            if (listener != null) {
                listener.yearlyClicked(viewHolder.station);
            }
        }
    };

    /**
     * Group viewholder.
     */
    static class GroupViewHolder {
        public ImageView iconImage;
        public ImageView addButton;
        public TextView nameText;
        /**
         * Group code of the header currently bound, read by the add button's click handler.
         */
        public int group;
    }

    /**
     * Child viewholder.
     */
    static class ChildViewHolder {
        /**
         * Station currently bound to this row, read by all three button click handlers.
         */
        public Station station;
        public TextView nameText;
        public View tableButton;
        public View weeklyButton;
        public View yearlyButton;
    }
}
