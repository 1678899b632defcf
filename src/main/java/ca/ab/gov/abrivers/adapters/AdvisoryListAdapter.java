/*
 * Turns the flat row list from AdvisoryListViewModelFactory into list item views. Each row's
 * layout is chosen from one of four view types according to its view model class. Recycled views
 * are reused through a view holder per type, kept in the view's tag. Row clicks go to the Listener
 * set with setListener. The river button first writes the river's points to SharedPrefs and then
 * calls the listener.
 */
package ca.ab.gov.abrivers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.factories.AdvisoryListViewModelFactory;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.HighFlowPolylineResponse;
import ca.ab.gov.abrivers.utils.SharedPrefs;
import ca.ab.gov.abrivers.viewmodel.BasinStatusViewModel;
import ca.ab.gov.abrivers.viewmodel.StreamStatusViewModel;
import ca.ab.gov.abrivers.viewmodel.WaterManagementAdvisoryStatusViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows built by AdvisoryListViewModelFactory: per basin a header, its high-flow stream
 * advisories, its low-flow water management advisories and a divider. Each view model class has a
 * row type of its own.
 */
public class AdvisoryListAdapter extends BaseAdapter {
    /**
     * Row callbacks. setListener must be called before any row is tapped, because the click
     * handlers call the listener without a null check.
     */
    public interface Listener {
        void advisoryLevelClicked();

        void onHighFlowAdvisoryClicked();

        void onSubBasinViewButtonClicked(int alertId);

        void onPolylineViewButtonClicked();

        void onLowFlowAdvisoryClicked(long advisoryId);
    }

    /**
     * The values must stay in the range 0 to getViewTypeCount() - 1, because ListView uses them to
     * index its pools of recycled views.
     */
    private static final int VIEW_TYPE_BASIN = 0;
    private static final int VIEW_TYPE_STREAM = 1;
    private static final int VIEW_TYPE_WATER_MANAGEMENT = 2;
    private static final int VIEW_TYPE_DIVIDER = 3;

    private Listener listener;
    private Context context;
    private LayoutInflater layoutInflater;
    private SharedPrefs sharedPrefs;
    /**
     * Starts empty, so getCount is 0 until setViewModels is first called.
     */
    private List<Object> entries = new ArrayList<Object>(0);

    public AdvisoryListAdapter(FragmentActivity activity, SharedPrefs sharedPrefs) {
        this.context = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.sharedPrefs = sharedPrefs;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the rows. Either source may be null; a null manifest gives no rows.
     */
    public void setViewModels(AdvisoryManifest advisoryManifest, HighFlowPolylineResponse highFlowPolylineResponse, String filter) {
        // Each call builds a fresh row list, which replaces the previous rows instead of being
        // merged with them.
        entries = new AdvisoryListViewModelFactory().create(advisoryManifest, highFlowPolylineResponse, filter);
        notifyDataSetChanged();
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
        // The position serves as the id, so ids change whenever the rows are rebuilt.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof BasinStatusViewModel) {
            return VIEW_TYPE_BASIN;
        } else if (item instanceof StreamStatusViewModel) {
            return VIEW_TYPE_STREAM;
        } else if (item instanceof WaterManagementAdvisoryStatusViewModel) {
            return VIEW_TYPE_WATER_MANAGEMENT;
        } else {
            // Any object that is not one of the three view model classes is treated as a divider
            // row.
            return VIEW_TYPE_DIVIDER;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of VIEW_TYPE values above, which is four.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BASIN:
                return getBasinView((BasinStatusViewModel) getItem(position), convertView, parent);
            case VIEW_TYPE_STREAM:
                return getStreamView((StreamStatusViewModel) getItem(position), convertView, parent);
            case VIEW_TYPE_WATER_MANAGEMENT:
                return getWaterManagementView((WaterManagementAdvisoryStatusViewModel) getItem(position), convertView, parent);
            default:
                // A divider row holds no data, so a recycled divider view is returned unchanged.
                return convertView != null ? convertView : layoutInflater.inflate(R.layout.advisory_list_divider_item, parent, false);
        }
    }

    private View getBasinView(BasinStatusViewModel viewModel, View convertView, ViewGroup parent) {
        // A new view gets a holder whose child views are looked up once. A recycled view of the
        // same type brings its holder back through the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.advisory_list_basin_item, parent, false);
            BasinViewHolder viewHolder = new BasinViewHolder();
            viewHolder.levelColorView = convertView.findViewById(R.id.advisory_level_color);
            viewHolder.regionOverlayImage = (ImageView) convertView.findViewById(R.id.region_overlay);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.basin_name);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.advisory_date);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.advisory_time);
            convertView.setTag(viewHolder);
        }
        BasinViewHolder viewHolder = (BasinViewHolder) convertView.getTag();
        // The basin carries a colour resource id, unlike the stream and low-flow rows.
        viewHolder.levelColorView.setBackgroundColor(ContextCompat.getColor(context, viewModel.getAdvisoryLevelColorResourceId()));
        viewHolder.regionOverlayImage.setImageResource(viewModel.getRegionOverlayResourceId());
        viewHolder.nameText.setText(viewModel.getBasinName());
        viewHolder.dateText.setText(viewModel.getDateIssuedAt());
        viewHolder.timeText.setText(viewModel.getTimeIssuedAt());
        return convertView;
    }

    private View getStreamView(final StreamStatusViewModel viewModel, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.advisory_list_stream_item, parent, false);
            StreamViewHolder viewHolder = new StreamViewHolder();
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.advisory_label);
            viewHolder.levelColorView = convertView.findViewById(R.id.advisory_level_color);
            viewHolder.waterLevelImage = (ImageView) convertView.findViewById(R.id.water_level_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.stream_name);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.advisory_status);
            viewHolder.subBasinButton = convertView.findViewById(R.id.sub_basin_button);
            viewHolder.riverButton = convertView.findViewById(R.id.river_button);
            convertView.setTag(viewHolder);
        }
        StreamViewHolder viewHolder = (StreamViewHolder) convertView.getTag();

        bindLabel(viewHolder.labelText, viewModel.isAdvisoryLabelHeader(), viewModel.getAdvisoryLabel(), viewModel.getBackgroundColor());
        viewHolder.levelColorView.setBackgroundColor(viewModel.getBackgroundColor());
        viewHolder.waterLevelImage.setImageResource(viewModel.getWaterLevelImageResourceId());
        viewHolder.nameText.setText(viewModel.getStreamName());
        viewHolder.statusText.setText(viewModel.getAdvisoryStatus());

        // Minor basin advisories carry the fids of their sub-basins; advisories from the polyline
        // response carry the points of their river.
        viewHolder.subBasinButton.setVisibility(viewModel.getFids().isEmpty() ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind, because a recycled view may still carry the
        // listener of another row.
        viewHolder.subBasinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubBasinViewButtonClicked(viewModel.getAlertId());
            }
        });
        final List<Double> riverPoints = viewModel.getRiverPoints();
        // A null list and an empty list of points both hide the river button.
        viewHolder.riverButton.setVisibility(riverPoints == null || riverPoints.isEmpty() ? View.GONE : View.VISIBLE);
        viewHolder.riverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map reads the points back from the preferences when it shows the river.
                sharedPrefs.setRiverAdvisoryPolylinePoints(riverPoints);
                listener.onPolylineViewButtonClicked();
            }
        });
        // Tapping anywhere else on the row reports a high-flow advisory click without saying which
        // one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHighFlowAdvisoryClicked();
            }
        });
        return convertView;
    }


    /**
     * The level label shows only on the first row of a level group and opens the definitions.
     */
    private void bindLabel(TextView labelText, boolean header, String label, int colour) {
        // Visibility and the click listener are set on every bind, because a recycled view may
        // come from a header row.
        labelText.setVisibility(header ? View.VISIBLE : View.GONE);
        labelText.setText(label);
        labelText.setBackgroundColor(colour);
        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.advisoryLevelClicked();
            }
        });
    }
    private View getWaterManagementView(final WaterManagementAdvisoryStatusViewModel viewModel, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.advisory_list_water_management_item, parent, false);
            WaterManagementViewHolder viewHolder = new WaterManagementViewHolder();
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.advisory_label);
            viewHolder.levelColorView = convertView.findViewById(R.id.advisory_level_color);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.advisory_name);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.advisory_status);
            convertView.setTag(viewHolder);
        }
        WaterManagementViewHolder viewHolder = (WaterManagementViewHolder) convertView.getTag();

        bindLabel(viewHolder.labelText, viewModel.isAdvisoryLevelHeader(), viewModel.getAdvisoryLabel(), viewModel.getBackgroundColor());
        viewHolder.levelColorView.setBackgroundColor(viewModel.getBackgroundColor());
        viewHolder.nameText.setText(viewModel.getAdvisoryName());
        viewHolder.statusText.setText(viewModel.getAdvisoryStatus());
        // Tapping the row passes this advisory's alert id to the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLowFlowAdvisoryClicked(viewModel.getAlertId());
            }
        });
        return convertView;
    }

    /**
     * Each row type has its own holder class, because the three layouts hold different child
     * views.
     */
    private static class BasinViewHolder {
        View levelColorView;
        ImageView regionOverlayImage;
        TextView nameText;
        TextView dateText;
        TextView timeText;
    }

    private static class StreamViewHolder {
        TextView labelText;
        View levelColorView;
        ImageView waterLevelImage;
        TextView nameText;
        TextView statusText;
        View subBasinButton;
        View riverButton;
    }

    private static class WaterManagementViewHolder {
        TextView labelText;
        View levelColorView;
        TextView nameText;
        TextView statusText;
    }
}
