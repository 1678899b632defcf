/*
 * Turns a mixed list of header, alarm and station alarm objects into rows for the alarms screen.
 * getItemViewType picks a type from each item's class. getView inflates that type's layout once
 * for each new row, keeps its text views in a ViewHolder set as the row's tag, then fills them
 * from the item. getViewTypeCount lets the list reuse a row only for an item of the same type.
 */
package ca.ab.gov.abrivers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.fragments.AlarmsFragment;
import ca.ab.gov.abrivers.model.Alarm;
import ca.ab.gov.abrivers.model.AlarmsListHeaderModel;
import ca.ab.gov.abrivers.model.StationAlarm;

import java.util.List;

/**
 * View adapter for the Alarms Fragment: a flat list of one header, then each station's alarm
 * followed by its station alarms, told apart by type.
 */
public class AlarmListAdapter extends ArrayAdapter<Object> {

    /**
     * These values double as the list's view type ids, so they must stay between 0 and
     * getViewTypeCount() minus one.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ALARM = 1;
    public static final int TYPE_STATION_ALARM = 2;

    /**
     * Read in getView to reach the host activity for a layout inflater, so the fragment must be
     * attached to an activity whenever rows are drawn.
     */
    private AlarmsFragment mAlarmsFragment;

    public AlarmListAdapter(AlarmsFragment alarmsFragment, List<Object> alarmItems) {
        // getView inflates a layout per view type, so the layout id given here is not used.
        super(alarmsFragment.getActivity(), R.layout.alarms_list_station_alarm, alarmItems);
        mAlarmsFragment = alarmsFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mAlarmsFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The type is found before the null check because a recycled convertView already has the
        // layout of this same type, and the fill step below needs the type either way.
        int alarmType = getItemViewType(position);

        if (convertView == null) {
            ViewHolder newViewHolder = new ViewHolder();

            switch (alarmType) {

                case TYPE_HEADER:
                    convertView = layoutInflater.inflate(R.layout.alarms_list_header, parent, false);
                    newViewHolder.title = (TextView) convertView.findViewById(R.id.pre_text);
                    newViewHolder.subtext = (TextView) convertView.findViewById(R.id.notes);
                    break;

                case TYPE_ALARM:
                    convertView = layoutInflater.inflate(R.layout.alarms_list_alarm, parent, false);
                    newViewHolder.title = (TextView) convertView.findViewById(R.id.station_name);
                    newViewHolder.subtext = (TextView) convertView.findViewById(R.id.station_number);
                    break;

                case TYPE_STATION_ALARM:
                    convertView = layoutInflater.inflate(R.layout.alarms_list_station_alarm, parent, false);
                    newViewHolder.title = (TextView) convertView.findViewById(R.id.alarm_name);
                    newViewHolder.subtext = (TextView) convertView.findViewById(R.id.threshold_text);
                    newViewHolder.value = (TextView) convertView.findViewById(R.id.threshold_value);
                    break;

            }

            // Header and alarm rows leave value null, since only station alarm rows read it.
            convertView.setTag(newViewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        Object item = getItem(position);

        switch (alarmType) {

            case TYPE_HEADER:
                holder.title.setText(((AlarmsListHeaderModel) item).getPreText());
                holder.subtext.setText(((AlarmsListHeaderModel) item).getNotes());
                break;

            case TYPE_ALARM:
                holder.title.setText(((Alarm) item).getStationName());
                holder.subtext.setText(((Alarm) item).getStationNumber());
                break;

            case TYPE_STATION_ALARM:
                StationAlarm stationAlarm = (StationAlarm) item;
                holder.title.setText(stationAlarm.getAlarmName());
                holder.subtext.setText(stationAlarm.getThresholdText());
                // Joins condition and value with a space, so a condition of "above" and a value of
                // "3.2" show as "above 3.2".
                holder.value.setText(stationAlarm.getThresholdCondition() + " " + stationAlarm.getThresholdValue());
                break;

        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // Any item that is neither an Alarm nor a StationAlarm is taken as a header, and getView
        // casts it to AlarmsListHeaderModel, so the list may hold only these three classes.
        if (item instanceof Alarm) {
            return TYPE_ALARM;
        } else if (item instanceof StationAlarm) {
            return TYPE_STATION_ALARM;
        } else
            return TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE_ constants, because the list keeps recycled rows apart by
        // type.
        return 3;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView subtext;
        public TextView value;
    }

}
