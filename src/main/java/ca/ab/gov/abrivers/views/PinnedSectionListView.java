package ca.ab.gov.abrivers.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that keeps the section header of the rows on screen pinned to its top. The pinning
 * is done by the pinned-section-listview library; this class gives it the app's name and adapter
 * interface.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    /**
     * An adapter that tells which of its view types are section headers to pin.
     */
    public interface PinnedSectionListAdapter extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    /**
     * Used when the view is inflated from layout XML; there is no Context-only constructor, so
     * code must pass attributes.
     */
    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a layout apply a style attribute as well.
     */
    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
