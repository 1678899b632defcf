/*
 * Backs a report picker with a list that can be replaced. setViewModels swaps the list and
 * redraws, and getView puts each report's name into a new or reused row.
 */
package ca.ab.gov.abrivers.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.viewmodel.WaterManagementReportViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per water management report, showing the report's name.
 */
public class WaterManagementReportPickerAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setViewModels is called.
     */
    private List<WaterManagementReportViewModel> viewModels = new ArrayList<WaterManagementReportViewModel>(0);

    public void setViewModels(List<WaterManagementReportViewModel> viewModels) {
        // The given list is kept as it is, and a null list makes getCount throw.
        this.viewModels = viewModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewModels.size();
    }

    @Override
    public WaterManagementReportViewModel getItem(int position) {
        return viewModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a TextView, because the row is cast to one to set the
            // name.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_management_report_picker_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
