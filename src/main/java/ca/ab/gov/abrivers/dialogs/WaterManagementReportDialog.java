/*
 * Shows a water management report web page in a dialog, titled with the view model's name. A
 * spinner runs from construction until the WebView reports the page finished, and the legend
 * button opens the report legend fragment. The page address is the report_root string resource
 * followed by the view model's path.
 */
package ca.ab.gov.abrivers.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.fragments.WaterManagementReportLegendDialogFragment;
import ca.ab.gov.abrivers.viewmodel.WaterManagementReportViewModel;
import ca.ab.gov.abrivers.views.SpinnerView;

public class WaterManagementReportDialog extends Dialog {
    private static final String TAG_WATER_MANAGEMENT_REPORT_LEGEND = "water_management_report_legend";

    /**
     * Joins the two strings with no separator, so any slash between them must come from the root
     * or the path.
     */
    private String getFullUrl(String path) {
        return getContext().getString(R.string.report_root) + path;
    }

    public WaterManagementReportDialog(final FragmentActivity activity, WaterManagementReportViewModel waterManagementReportVM) {
        super(activity, R.style.BasinsDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.water_management_report_dialog);

        ((TextView) findViewById(R.id.title)).setText(waterManagementReportVM.getName());

        final SpinnerView spinnerView = findViewById(R.id.spinner);
        spinnerView.start(activity.getString(R.string.water_management_loading_message));

        WebView webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // Together these make the WebView zoom out so that a page's full width fits the dialog.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.loadUrl(getFullUrl(waterManagementReportVM.getUrl()));
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is the only place the spinner stops, so it keeps running if the page never
                // finishes loading.
                spinnerView.stop();
            }
        });

        View legendButton = findViewById(R.id.legend_button);
        legendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                WaterManagementReportLegendDialogFragment legend = WaterManagementReportLegendDialogFragment.newInstance();
                legend.show(activity.getSupportFragmentManager(), TAG_WATER_MANAGEMENT_REPORT_LEGEND);
            }
        });

    }

}
