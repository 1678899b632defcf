package ca.ab.gov.abrivers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.fragments.DefinitionsFragment;
import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.IceCoverDefinition;
import ca.ab.gov.abrivers.model.WaterLevel;
import ca.ab.gov.abrivers.model.WaterManagementAction;
import ca.ab.gov.abrivers.views.PinnedSectionListView;

import java.util.List;

/**
 * <p>View adapter for the Definition Fragment.  This adapter is a bit more complex than the usual
 * adapters as it handles multiple view types at the same time.</p>
 *
 * <p>Additionally, this adapter will pin header items to
 * the top of the screen </p>
 */
public class DefinitionsAdapter extends ArrayAdapter<Object> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The TYPE_ values double as view-type ids for view recycling, so they must stay distinct and
     * each must be below getViewTypeCount(). Adding a type means adding a case to both switches in
     * getView and raising that count.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ADVISORY_LEVEL_DEFINITION = 1;
    public static final int TYPE_WATER_LEVEL_DEFINITION = 2;
    public static final int TYPE_ICE_COVER_DEFINITION = 3;
    public static final int TYPE_WATER_MANAGEMENT_ACTION = 4;

    private DefinitionsFragment mDefinitionsFragment;

    public DefinitionsAdapter (DefinitionsFragment definitionsFragment, List<Object> definitionItems) {
        // The layout id given here is never used for inflation, because getView inflates a layout
        // per view type itself.
        super(definitionsFragment.getActivity(), R.layout.list_view_water_level_definitions, definitionItems);
        mDefinitionsFragment = definitionsFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mDefinitionsFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int definitionType = getItemViewType(position);

        // Holders are only built for fresh views. A recycled convertView is trusted to match
        // definitionType because the list only hands back views of the same type.
        if (convertView == null) {
            ViewHolder newViewHolder = new ViewHolder();

            // A type with no case here would leave convertView null and fail at setTag.
            // getItemViewType always returns one of the five cases.
            switch (definitionType) {

                case TYPE_HEADER:
                    convertView = layoutInflater.inflate(R.layout.definition_header, parent, false);
                    newViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    break;

                case TYPE_ADVISORY_LEVEL_DEFINITION:
                    convertView = layoutInflater.inflate(R.layout.list_view_definitions, parent, false);
                    newViewHolder.title = (TextView) convertView.findViewById(R.id.definition_title);
                    newViewHolder.subtext = (TextView) convertView.findViewById(R.id.definition_body);
                    newViewHolder.frame = (ViewGroup) convertView.findViewById(R.id.definitionFrameLayout);
                    newViewHolder.colorColumn = (TextView) convertView.findViewById(R.id.definition_color_column);
                    break;

                case TYPE_WATER_LEVEL_DEFINITION:
                    convertView = layoutInflater.inflate(R.layout.list_view_water_level_definitions, parent, false);
                    newViewHolder.icon = (ImageView) convertView.findViewById(R.id.definition_icon_column); // icon
                    newViewHolder.title = (TextView) convertView.findViewById(R.id.definition_title); // name
                    newViewHolder.subtext = (TextView) convertView.findViewById(R.id.definition_body);  // description
                    break;

                case TYPE_ICE_COVER_DEFINITION:
                    convertView = layoutInflater.inflate(R.layout.list_view_ice_cover_definitions, parent, false);
                    newViewHolder.icon = (ImageView) convertView.findViewById(R.id.definition_icon_column); // icon
                    newViewHolder.title = (TextView) convertView.findViewById(R.id.definition_title); // name
                    newViewHolder.subtext = (TextView) convertView.findViewById(R.id.definition_body);  // description
                    break;

                case TYPE_WATER_MANAGEMENT_ACTION:
                    convertView = layoutInflater.inflate(R.layout.list_view_water_management_action_definitions, parent, false);
                    newViewHolder.icon = (ImageView) convertView.findViewById(R.id.definition_icon_column); // icon
                    // This layout has no title view, so holder.title stays null for water
                    // management actions and must not be touched for them.
                    newViewHolder.subtext = (TextView) convertView.findViewById(R.id.definition_body);  // description
                    break;

            }

            convertView.setTag(newViewHolder); // so that on a subsequent call we don't have to recreate all of these fields, which is very expensive
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        switch (definitionType) {

            case TYPE_HEADER:
                updateHeaderView(position, holder);
                break;

            case TYPE_ADVISORY_LEVEL_DEFINITION:
                updateAdvisoryLevelView(position, holder);
                break;

            case TYPE_WATER_LEVEL_DEFINITION:
                updateWaterLevelView(position, holder);
                break;

            case TYPE_ICE_COVER_DEFINITION:
                updateIceCoverView(position, holder);
                break;

            case TYPE_WATER_MANAGEMENT_ACTION:
                updateWaterManagementActionView(position, holder);
                break;

        }

        return convertView;
    }

    /**
     * Update the UI for a WaterManagementAction definition
     *
     * @param position
     *      position
     * @param holder
     *      Holder containing views to update
     */
    private void updateWaterManagementActionView(int position, ViewHolder holder) {
        // The cast relies on getItemViewType having routed only WaterManagementAction items to
        // this method.
        WaterManagementAction item = (WaterManagementAction) super.getItem(position);

        ImageView icon = holder.icon;
        TextView subtext = holder.subtext;

        icon.setImageResource(item.getOnIconResourceId());

        subtext.setText(item.getDescription());
    }

    /**
     * Update the UI for a section header.
     *
     * @param position
     *      Index of the header in the adapter
     * @param holder
     *      Holder containing the views to update to represent the header.
     */
    private void updateHeaderView(int position, ViewHolder holder) {
        // Anything that is not one of the four definition classes is classed as a header, so such
        // an item must be a String or this cast fails.
        String item = (String) getItem(position);

        holder.title.setText(item);
    }

    /**
     * Update the UI for an Advisory Level definition.
     *
     * @param position
     *      Index of the definition in the adapter
     * @param holder
     *      Holder containing the views to update to represent the advisory level definition.
     */
    private void updateAdvisoryLevelView(int position, ViewHolder holder) {

        ViewGroup frame = holder.frame;

        AdvisoryLevel item = (AdvisoryLevel) getItem(position);

        // Zero means no matching advisory colour. In that case the frame keeps whatever background
        // it last had, which may come from a recycled row.
        int resourceId = 0;
        // The background is picked by exact equality of colour ints, so an item colour that
        // differs even slightly from these resources gets no box background.
        if (item.getColor() == mDefinitionsFragment.getResources().getColor(R.color.advisory_level_amber)) {
            resourceId = R.drawable.box_orange_bg;
        } else if (item.getColor() == mDefinitionsFragment.getResources().getColor(R.color.advisory_level_green)) {
            resourceId = R.drawable.box_green_bg;
        } else if (item.getColor() == mDefinitionsFragment.getResources().getColor(R.color.advisory_level_red)) {
            resourceId = R.drawable.box_red_bg;
        } else if (item.getColor() == mDefinitionsFragment.getResources().getColor(R.color.advisory_level_yellow)) {
            resourceId = R.drawable.box_yellow_bg;
        }

        if (resourceId != 0) {
            frame.setBackgroundResource(resourceId);
        }

        TextView colorColumn = holder.colorColumn;
        TextView textView = holder.title;
        TextView subText = holder.subtext;

        colorColumn.setBackgroundColor(item.getColor());
        textView.setText(item.getLabel());
        textView.setTextColor(item.getColor());
        subText.setText(item.getDescription());
    }

    /**
     * Update the UI for a Water Level definition.
     *
     * @param position
     *      Index of the definition in the adapter
     * @param holder
     *      Holder containing the views to update to represent the water level definition.
     */
    private void updateWaterLevelView(int position, ViewHolder holder) {
        WaterLevel item = (WaterLevel) super.getItem(position);

        ImageView icon = holder.icon;
        TextView textView = holder.title;
        TextView subText = holder.subtext;

        textView.setText(item.getLabel());
        subText.setText(item.getDescription());

        icon.setImageResource(item.getIconResourceId());
    }

    /**
     * Update the UI for an Ice Cover definition.
     *
     * @param position
     *      Index of the definition in the adapter
     * @param holder
     *      Holder containing the views to update to represent the ice cover definition.
     */
    private void updateIceCoverView(int position, ViewHolder holder) {
        IceCoverDefinition item = (IceCoverDefinition) super.getItem(position);

        ImageView icon = holder.icon;
        TextView textView = holder.title;
        TextView subText = holder.subtext;

        textView.setText(item.getLabel());
        subText.setText(item.getDescription());

        icon.setImageResource(item.getIconResourceId());
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // only pin headers
        return viewType == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {

        // The order of the instanceof checks matters only if a class extends another one listed.
        // The final else makes every unknown object a pinned header.
        Object item = getItem(position);

        if (item instanceof AdvisoryLevel) {
            return TYPE_ADVISORY_LEVEL_DEFINITION;
        } else if (item instanceof WaterLevel) {
            return TYPE_WATER_LEVEL_DEFINITION;
        } else if (item instanceof IceCoverDefinition) {
            return TYPE_ICE_COVER_DEFINITION;
        } else if (item instanceof WaterManagementAction){
            return TYPE_WATER_MANAGEMENT_ACTION;
        } else
            return TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of TYPE_ constants (0..4). A smaller value lets the recycler
        // hand back a view of the wrong type.
        return 5;
    }

    /**
     * The ViewHolder is used to make the scrolling a bit more fluid because updating the many views as you scroll can be expensive.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtext;
        public TextView colorColumn;
        public ViewGroup frame;
    }

}
