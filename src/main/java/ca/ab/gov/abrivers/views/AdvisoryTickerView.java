/*
 * Shows advisory entries one at a time in a strip, sliding each new entry up from below while the
 * old one leaves through the top. Two child views from advisory_ticker_view swap roles on every
 * step, and transition fills the incoming one from the next status in a circular list. A Handler
 * runs transition every 6 seconds from window attach until detach, and updateEntries replaces the
 * list that loop reads. The view stays hidden until the first transition that finds a status. Taps
 * report the entry shown last to the listener. Presenter-facing getters supply icon ids, a
 * low-flow color and the high-flow description format.
 */
package ca.ab.gov.abrivers.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.presenters.AdvisoryTickerPresenter;
import ca.ab.gov.abrivers.viewmodel.AdvisoryTickerStatusViewModel;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the view for displaying the Advisory Ticker View.
 */
public class AdvisoryTickerView extends FrameLayout implements AdvisoryTickerPresenter.View {
    /**
     * Increases on every transition that has statuses and is taken modulo the list size. It is
     * never reset, even by updateEntries.
     */
    private int next = 0;
    /**
     * After each transition currentView is the view sliding in and nextView the one sliding out;
     * the two swap on every call.
     */
    private View currentView;
    private View nextView;
    private List<AdvisoryTickerStatusViewModel> statuses;
    private Handler mHandler;
    private Runnable runner;
    private Listener listener;
    /**
     * Stays null until the first transition that has statuses, so a tap before then passes null to
     * the listener.
     */
    private AdvisoryTickerStatusViewModel currentStatus;

    /**
     * Listeners
     */
    public interface Listener {
        void advisoryClicked(final AdvisoryTickerStatusViewModel status);
    }

    /**
     * Constructors
     * @param context
     */
    public AdvisoryTickerView(final Context context) {
        super(context);

        init();
    }

    public AdvisoryTickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AdvisoryTickerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    /**
     * Initialize member vars and view handlers.
     */
    private void init() {
        // Inflates the layout as children of this view; the lookups below depend on it containing
        // item1 and item2.
        View.inflate(getContext(), R.layout.advisory_ticker_view, this);

        currentView = this.findViewById(R.id.item1);
        nextView = this.findViewById(R.id.item2);

        // The Handler binds to the looper of the thread that builds the view, so every run of the
        // ticker loop happens on that thread.
        mHandler = new Handler();

        // At runtime the view starts hidden until transition has something to show. In the layout
        // editor it stays visible for preview.
        if (!isInEditMode()) {
            this.setVisibility(GONE);
        }

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (AdvisoryTickerView.this.listener != null) {
                    AdvisoryTickerView.this.listener.advisoryClicked(currentStatus);
                }
            }

        });

        runner = new Runnable() {
            @Override
            public void run() {
                transition();
                // Reposts itself after each run, so one post keeps the ticker stepping every 6000
                // ms until removeCallbacks is called.
                mHandler.postDelayed(this, 6000);
            }
        };

        statuses = new ArrayList<>();
    }

    /**
     * @see android.view.View
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posting on attach starts the loop, and the first transition runs on the next message
        // without the 6 s delay.
        mHandler.post(runner);
    }

    /**
     * @see android.view.View
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the runnable stops the self-reposting loop for a detached view; attaching again
        // restarts it.
        mHandler.removeCallbacks(runner);
    }

    @Override
    public void updateEntries(List<AdvisoryTickerStatusViewModel> advisoryTickerModels) {
        // Copies into the existing list rather than keeping the caller's list, so later changes to
        // the argument don't reach the ticker. Because next is not reset, which entry shows next
        // depends on the old count.
        this.statuses.clear();
        this.statuses.addAll(advisoryTickerModels);
    }

    @Override
    public void transition() {
        // With no statuses yet there is nothing to show; the next pass shows them once they come.
        if (statuses.isEmpty()) {
            return;
        }
        this.setVisibility(VISIBLE);

        // With 3 statuses and next at 4, index 1 is shown and next becomes 5.
        AdvisoryTickerStatusViewModel status = statuses.get(next++%statuses.size());

        AdvisoryLevel level = status.getAdvisoryLevel();

        View curr = currentView;

        // Swaps the two views, so the one that just left the screen is reused as the incoming
        // slide.
        currentView = nextView;

        nextView = curr;

        currentStatus = status;

        // The new current view is the one sliding in; populate it with the status
        ImageView icon = this.currentView.findViewById(R.id.ticker_image);
        TextView description = this.currentView.findViewById(R.id.ticker_text);

        // Advisory count
        TextView advisoryCount = this.currentView.findViewById(R.id.ticker_number);
        // The count is written even when hidden, because the reused view may still hold a previous
        // entry's number.
        advisoryCount.setVisibility(status.isNumberOfAdvisoriesInEffectVisible() ? View.VISIBLE : View.GONE);
        advisoryCount.setText(Integer.toString(status.getNumberOfAdvisoriesInEffect()));
        advisoryCount.setTextColor(status.getNumberOfAdvisoriesInEffectColor());

        // A no-advisory entry ignores its description and shows fixed text in dark blue with no
        // icon. Other levels show the description in white with the icon.
        if (level == AdvisoryLevel.NO_ADVISORY) {
            description.setTextColor(getResources().getColor(R.color.darkBlue));
            icon.setVisibility(View.GONE);
            description.setText(R.string.no_advisories_ticker_text2);
        } else {
            description.setTextColor(getResources().getColor(R.color.advisory_level_white));
            icon.setVisibility(View.VISIBLE);
            description.setText(status.getDescription());
        }

        this.currentView.setBackgroundColor(level.getColor());
        icon.setImageResource(status.getIconResourceId());
        // SRC_IN keeps the icon's shape and alpha but replaces its colors, so every icon is drawn
        // solid white on the level color.
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);

        // With a single status there is no slide: the entry sits at the top and the other view is
        // parked just below. The same entry is refilled every 6 s without visible motion.
        if (this.statuses.size() == 1) {
            ViewHelper.setY(this.currentView, 0);
            ViewHelper.setY(this.nextView, this.getMeasuredHeight());
        } else {
            if (this.currentView != null) {
                // The incoming view starts one height below and animates to 0 over 600 ms while
                // the outgoing view rises to minus one height. With a 60 px height, the incoming
                // view goes from 60 to 0 and the outgoing from 0 to -60.
                ViewHelper.setY(this.currentView, this.getMeasuredHeight());
                ViewPropertyAnimator.animate(this.currentView).y(0).setDuration(600);
            }

            if (this.nextView != null) {
                ViewPropertyAnimator.animate(this.nextView).y(-this.getMeasuredHeight()).setDuration(600);
            }
        }
    }

    @Override
    public int getLowFlowNumberColor() {
        // Returns a resolved color value rather than a resource id, so callers can pass it
        // straight to a text color.
        return ContextCompat.getColor(getContext(), R.color.advisory_ticker_number_low_flow);
    }

    @Override
    public String formatHighFlowTickerDescription(String advisoryText, String basinName) {
        // Builds e.g. "Flood Watch: Bow River" from "Flood Watch" and "Bow River".
        return String.format("%s: %s", advisoryText, basinName);
    }

    @Override
    public int getForecasterCommentsIconResourceId() {
        return R.drawable.ic_mapzoom_alert_ticker_forecastalert;
    }

    @Override
    public int getHighFlowIconResourceId() {
        return R.drawable.ic_mapzoom_alert_ticker_highflowalert;
    }

    @Override
    public int getLowFlowIconResourceId() {
        return R.drawable.ic_mapzoom_alert_ticker_lowflowalert;
    }
}
