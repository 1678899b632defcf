/*
 * Shows a dialog with a title and one section per legend in a LegendDialogViewModel, each
 * section's items rendered as HTML in its own WebView. setListType chooses between a lower-roman
 * numbered list and plain paragraphs, and it must be called before setViewModel because the HTML
 * is built there.
 */
package ca.ab.gov.abrivers.dialogs;

import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.viewmodel.LegendDialogViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendItemViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendViewModel;

public class LegendDialog extends Dialog
{

    public static final int LIST_TYPE_LOWER_ROMAN = 1;
    public static final int LIST_TYPE_NONE = 2;

    private final TextView titleView;
    private final ViewGroup legendGroupLayout;
    private int listType = LIST_TYPE_NONE;

    public LegendDialog(FragmentActivity context)
    {
        super(context, R.style.BasinsDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.legend_dialog);

        legendGroupLayout = findViewById(R.id.legend_group_layout);
        titleView = findViewById(R.id.title);
    }

    /**
     * Limits setListType to the two constants above, a check made by Android lint rather than at
     * run time.
     */
    @IntDef({
            LIST_TYPE_LOWER_ROMAN,
            LIST_TYPE_NONE
    })
    public @interface ListType {
    }

    public void setListType(@ListType int listType) {
        this.listType = listType;
    }

    /**
     * Removing old views first lets this be called again with a new model without doubling the
     * sections.
     */
    public void setViewModel(LegendDialogViewModel viewModel) {

        titleView.setText(viewModel.getTitle());
        legendGroupLayout.removeAllViews();

        for (LegendViewModel legend : viewModel.getLegends()) {
            // Inflated without attaching so its title and items can be filled in before it is
            // added at the end of the loop.
            View legendLayout = LayoutInflater.from(getContext()).inflate(R.layout.legend_layout, legendGroupLayout, false);
            ((TextView) legendLayout.findViewById(R.id.title)).setText(legend.getTitle());

            ViewGroup itemGroupLayout = legendLayout.findViewById(R.id.item_layout);
            WebView legendLayoutWebView = new WebView(getContext());
            legendLayoutWebView.loadDataWithBaseURL(null, getLegendHtml(legend), "text/html", "utf-8", null);
            itemGroupLayout.addView(legendLayoutWebView);

            legendGroupLayout.addView(legendLayout);
        }
    }

    /**
     * Each description is first parsed as HTML and turned back into plain text, dropping its own
     * markup before it is wrapped in a paragraph; with lower roman each paragraph also becomes a
     * numbered list item.
     */
    private String getLegendHtml(LegendViewModel legendViewModel) {

        if (listType == LegendDialog.LIST_TYPE_LOWER_ROMAN) {
            final StringBuilder finalHtml = new StringBuilder("<ol style=\"list-style-type: lower-roman\">\n");
            for (LegendItemViewModel itemViewModel : legendViewModel.getLegendItems()) {
                finalHtml.append(String.format("<li><p>%s</p></li>", Html.fromHtml(itemViewModel.getDescription()).toString()));
            }
            finalHtml.append("</ol>");
            return finalHtml.toString();
        } else {
            final StringBuilder finalHtml = new StringBuilder();
            for (LegendItemViewModel itemViewModel : legendViewModel.getLegendItems()) {
                finalHtml.append(String.format("<p>%s</p>", Html.fromHtml(itemViewModel.getDescription()).toString()));
            }
            return finalHtml.toString();
        }
    }
}
