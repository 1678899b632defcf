/*
 * Offers a list of water management reports in a MaterialDialog and opens the chosen one.
 * newInstance stores the report view models as a serializable argument, so onCreateDialog can read
 * them back even after the fragment is recreated. The list feeds an adapter on an inflated layout
 * with a title. A tap opens a WaterManagementReportDialogFragment for that row through this
 * fragment's manager, then dismisses the picker.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.adapters.WaterManagementReportPickerAdapter;
import ca.ab.gov.abrivers.viewmodel.WaterManagementReportViewModel;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class WaterManagementReportPickerFragment extends DialogFragment {

    private static final String ARGUMENT_VIEW_MODELS = "reports";
    private static final String TAG_WATER_MANAGEMENT_STATION_REPORT = "water_management_report_picker_station_report";

    public static WaterManagementReportPickerFragment newInstance(List<WaterManagementReportViewModel> viewModels) {
        WaterManagementReportPickerFragment fragment = new WaterManagementReportPickerFragment();

        Bundle args = new Bundle();
        // The list is copied into an ArrayList so it can go in the Bundle as a Serializable,
        // whatever list type the caller passed; its elements must also be serializable for the
        // arguments to be saved.
        args.putSerializable(ARGUMENT_VIEW_MODELS, new ArrayList(viewModels));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<WaterManagementReportViewModel> viewModels =
                (List<WaterManagementReportViewModel>)getArguments().getSerializable(ARGUMENT_VIEW_MODELS);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        final WaterManagementReportPickerAdapter adapter = new WaterManagementReportPickerAdapter();
        adapter.setViewModels(viewModels);

        // Inflated without a parent because the MaterialDialog, not a view group here, becomes its
        // container.
        ViewGroup customView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.water_management_report_picker, null);

        ListView listView = customView.findViewById(R.id.list);

        TextView textView = customView.findViewById(R.id.title);
        textView.setText(R.string.water_management_select_report);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The report dialog is shown before the picker is dismissed, while this fragment
                // is still attached and its fragment manager is reachable.
                showReport(adapter.getItem(position));

                dismiss();
            }
        });

        // The layout is not wrapped in a scroll view, since its ListView already scrolls on its
        // own.
        builder.customView(customView, false);

        return builder.build();
    }

    private void showReport(WaterManagementReportViewModel viewModel) {
        WaterManagementReportDialogFragment reportDialog = WaterManagementReportDialogFragment.newInstance(viewModel);

        reportDialog.show(getFragmentManager(), TAG_WATER_MANAGEMENT_STATION_REPORT);
    }

}
