/*
 * Shows a station's data entries as table rows, with a timestamp column followed by value columns,
 * colour marks on individual cells and alternating row shading. setStationData supplies the data
 * and the current entry. getView builds a row's TextViews once, when a view is inflated, using the
 * entry's data size, and fills them again on every bind. A row whose timestamp equals the current
 * entry's and falls on today is drawn in bold with the "today" backgrounds.
 */
package ca.ab.gov.abrivers.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.StationData;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StationDataListAdapter extends BaseAdapter {
    /**
     * Colour codes compared against entry.colors; any other string leaves the cell without a
     * colour.
     */
    private static String TBL_CELL_COLOR_RED = "wsTblCellRed";
    private static String TBL_CELL_COLOR_YELLOW = "wsTblCellYellow";
    static final SimpleDateFormat sTimestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Values always show exactly two decimals: 3.1 becomes "3.10" and 12 becomes "12.00", with
     * grouping and separators following the default locale.
     */
    static final NumberFormat sValueFormat = NumberFormat.getNumberInstance();

    static {
        sValueFormat.setMinimumFractionDigits(2);
        sValueFormat.setMaximumFractionDigits(2);
    }

    private final LayoutInflater mLayoutInflater;

    /**
     * Null until setStationData is called; in that state getCount reports zero rows, so getItem is
     * not reached.
     */
    private StationData mStationData;
    /**
     * The entry whose row is drawn in bold when its timestamp is today.
     */
    private StationData.Entry mCurrentEntry;
    
    private Context mContext;

    public StationDataListAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mStationData == null ? 0 : mStationData.getEntries().size();
    }

    @Override
    public Object getItem(int position) {
        return mStationData.getEntries().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationData.Entry entry = (StationData.Entry)getItem(position);
        
        int fontStyle = getFontStyle(entry);
        
        // Column 0 shows the timestamp, and columns 1 onward show data[1] onward.
        int noOfColumns = entry.getDataSize();
        
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.station_data_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textViews = new ArrayList<TextView>();
            // Columns are created only at inflation, so a recycled row keeps the column count of
            // the entry it was first built for.
            for (int i = 0; i < noOfColumns; i++) {
                TextView textView = new TextView(mContext);
                textView.setPadding( (int)mContext.getResources().getDimension(R.dimen.station_data_value_padding), 
                                    (int)mContext.getResources().getDimension(R.dimen.station_data_value_padding), 
                                    (int)mContext.getResources().getDimension(R.dimen.station_data_value_padding), 
                                    (int)mContext.getResources().getDimension(R.dimen.station_data_value_padding));
                textView.setGravity(Gravity.CENTER);
                // The first column gets the wider timestamp width and every other column gets the
                // value width.
                if (i == 0)
                    textView.setLayoutParams(new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.station_data_timestamp_width), ViewGroup.LayoutParams.MATCH_PARENT));
                else
                    textView.setLayoutParams(new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.station_data_value_width), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.textViews.add(textView);
                ((LinearLayout)convertView).addView(textView);
            }
            convertView.setTag(viewHolder);
        }
        
        // Set view state
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        if (entry.timestamp == null) {
            viewHolder.textViews.get(0).setText("");
        } else {
            viewHolder.textViews.get(0).setTypeface(null, fontStyle);
            viewHolder.textViews.get(0).setText(sTimestampFormat.format(entry.timestamp));
        }
        // Starts at 1 because column 0 shows the timestamp instead of data[0].
        for (int i = 1; i < noOfColumns; i++) {
            viewHolder.textViews.get(i).setText(entry.data[i] == null ? "" : sValueFormat.format(entry.data[i]));
            viewHolder.textViews.get(i).setTypeface(null, fontStyle);
            
            // The background is reset first, so a recycled row drops a red or yellow cell that
            // this entry does not colour.
            viewHolder.textViews.get(i).setBackgroundResource(0);
            // colors runs parallel to data; if the array is null or shorter, the remaining cells
            // stay uncoloured.
            if ((entry.colors != null) && (entry.colors.length > i)) {
                setBackgroundColor(viewHolder.textViews.get(i), (String)entry.colors[i]);
            }
        }
        
        // Even rows are white and odd rows light gray, while a bold row uses the matching even or
        // odd "today" drawable; for example, position 3 that is not bold gets light_gray.
        if (position % 2 == 0) {
            if (fontStyle == Typeface.BOLD)
                convertView.setBackgroundResource(R.drawable.station_data_row_today_even);
            else
                convertView.setBackgroundResource(R.color.white);
        } else {
            if (fontStyle == Typeface.BOLD)
                convertView.setBackgroundResource(R.drawable.station_data_row_today_odd);
            else
                convertView.setBackgroundResource(R.color.light_gray);
        }

        return convertView;
    }
    
    private int getFontStyle(StationData.Entry entry) {
        // Bold needs all three conditions: a current entry exists, the timestamps are equal, and
        // the timestamp falls on today by the device clock.
        if ((mCurrentEntry != null) && mCurrentEntry.timestamp.equals(entry.timestamp) && 
                DateUtils.isToday(entry.timestamp.getTime())) 
            return Typeface.BOLD;
        else
            return Typeface.NORMAL;
    }
    
    private void setBackgroundColor(TextView tv, String c) {
        if (c != null) {
            if (c.equals(TBL_CELL_COLOR_RED))
                tv.setBackgroundResource(R.drawable.station_data_cell_color_red);
            else if (c.equals(TBL_CELL_COLOR_YELLOW))
                tv.setBackgroundResource(R.drawable.station_data_cell_color_yellow);
        }
    }

    /**
     * The current entry is read from the new data only when the data is non-null;
     * notifyDataSetChanged then rebinds the visible rows.
     */
    public void setStationData(StationData stationData) {
        mStationData = stationData;
        if (mStationData != null)
            mCurrentEntry = mStationData.getCurrentEntry();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public List<TextView> textViews;
    }
}
