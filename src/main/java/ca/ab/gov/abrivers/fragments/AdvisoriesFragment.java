/*
 * Shows a searchable list of river advisories, with two tappable banners above it: one for a
 * spring runoff advisory and one for forecaster comments. Data arrives as bus events from several
 * loaders, and those events reach the fragment only between onResume and onPause while it is
 * registered; every handler ignores events flagged as fetches. The latest advisory manifest and
 * high-flow polyline response are kept in fields so either can be replaced alone, and each refresh
 * goes through setData, which hands both plus the search text to the list adapter. List clicks
 * become navigation to other screens, and the runoff banner slides in on a spring animation until
 * that slide has completed once.
 */
package ca.ab.gov.abrivers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsActivity;
import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.activity.WaterShortageAdvisoryActivity;
import ca.ab.gov.abrivers.adapters.AdvisoryListAdapter;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.BasinLowFlowAdvisory;
import ca.ab.gov.abrivers.model.BasinStatus;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.model.HighFlowPolylineResponse;
import ca.ab.gov.abrivers.model.SpringRunoffAdvisory;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.DefaultPreferencesService;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.HighFlowPolylineLoader;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.utils.SharedPrefs;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("unused")
public class AdvisoriesFragment extends Fragment {
    /**
     * Preference key recording that the runoff banner's slide-in has come to rest once; when it is
     * set, later loads show the banner without animating.
     */
    public static final String SPRING_RUNOFF_ADVISORY_VIEWED_KEY = "SPRING_RUNOFF_ADVISORY_VIEWED";
    ListView advisoryList;
    BasinsActivity basinActivity;

    @Inject
    DefaultPreferencesService mDefaultPreferencesService;

    AdvisoryListAdapter advisoryListAdapter;

    @SuppressWarnings("WeakerAccess")
    @Inject
    Bus bus;

    @SuppressWarnings("WeakerAccess")
    @Inject
    SharedPrefs sharedPrefs;

    @Inject
    AdvisoryManifestLoader advisoryManifestLoader;

    private SpinnerView spinnerView;

    boolean loaded;

    private EditText searchText;

    /**
     * Most recent manifest and polyline data, null until their loaders report; both are reused
     * whenever only one of them or the filter text changes.
     */
    private AdvisoryManifest advisoryManifest;

    private HighFlowPolylineResponse highFlowPolylineResponse;

    /**
     * Drives the runoff banner card's top margin in dp; it starts at -100 and is pushed to 0 to
     * slide the card into view.
     */
    private Spring mTopBannerSpring;
    private CardView mTopBannerCard;
    private TextView mTopBannerText;
    private TextView mTopBannerForecastText;
    private CardView mTopBannerForecastCard;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first, because the adapter below reads sharedPrefs and the banner
        // click listeners use bus.
        BasinsApp.getAppComponent().inject(this);
        View view = inflater.inflate(R.layout.advisories_fragment, container, false);
        basinActivity = (BasinsActivity) getActivity();
        advisoryList = view.findViewById(R.id.advisory_list);
        View emptyView = inflater.inflate(R.layout.advisory_ticker_view_item, null, false);
        advisoryList.setEmptyView(emptyView);

        advisoryListAdapter = new AdvisoryListAdapter(requireActivity(), sharedPrefs);
        advisoryList.setAdapter(advisoryListAdapter);
        // Maps each adapter click to navigation: the definitions and overview screens open inside
        // BasinsActivity, the sub-basin and polyline buttons relaunch BasinsActivity with a custom
        // action, and low-flow rows open their own activity by id.
        advisoryListAdapter.setListener(new AdvisoryListAdapter.Listener() {
            @Override
            public void advisoryLevelClicked() {
                basinActivity.displayDefinitionsFragment(false);
            }

            @Override
            public void onHighFlowAdvisoryClicked() {
                basinActivity.displayAdvisoryOverviewFragment(false);
            }

            @Override
            public void onSubBasinViewButtonClicked(int alertId) {
                // REORDER_TO_FRONT brings a running BasinsActivity to the front instead of
                // starting another copy on top; it receives this action and the alert id as an int
                // extra.
                Intent intent = new Intent(requireContext(), BasinsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setAction("ca.ab.gov.abrivers.showsubbasinadvisoryalertId");
                intent.putExtra("subBasinAdvisoryalertId", alertId);
                startActivity(intent);
            }

            @Override
            public void onPolylineViewButtonClicked() {
                // Same relaunch as the sub-basin case, but with a different action and no extra.
                Intent intent = new Intent(requireContext(), BasinsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setAction("ca.ab.gov.abrivers.showsubbasinadvisoryriverpoints");
                startActivity(intent);
            }

            @Override
            public void onLowFlowAdvisoryClicked(long advisoryId) {
                Intent intent = WaterShortageAdvisoryActivity.getStartIntent(getActivity(), advisoryId);
                startActivity(intent);
            }
        });

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; a missing filterText key yields null, which setText shows as an empty
        // box.
        String filter = getArguments().getString("filterText");
        searchText = view.findViewById(R.id.search);
        // Each edit of the search box refilters the list by rerunning setData with the stored
        // data.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setData(advisoryManifest, highFlowPolylineResponse);
            }
        });
        // This fires afterTextChanged, so setData runs here with both data fields still null.
        searchText.setText(filter);

        spinnerView = view.findViewById(R.id.spinner);
        View root = view.findViewById(R.id.root);
        if (root != null) {
            root.requestFocus();
        }


        //Setup top instruction Spring banner
        mTopBannerText = root.findViewById(R.id.topBannerText);
        // The runoff card posts the other fragment's show event, and the forecast card posts this
        // class's own ShowFragmentEvent; the bus subscribers decide what happens next.
        mTopBannerCard = root.findViewById(R.id.topBannerCard);
        mTopBannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bus.post(new SpringRunoffAdvisoriesFragment.ShowFragmentEvent());
            }
        });
        mTopBannerForecastText = root.findViewById(R.id.topBannerForecastText);
        mTopBannerForecastCard = root.findViewById(R.id.topBannerForecastCard);
        mTopBannerForecastCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bus.post(new ShowFragmentEvent());
            }
        });
        // Runs after mTopBannerCard is assigned, because the spring listener moves that card.
        setupTopBannerSpring();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, loader events are not delivered to this fragment until it is
        // registered again in onResume.
        bus.unregister(this);
        spinnerView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Spinner state is rebuilt from the loader on resume because loading events sent while the
        // fragment was paused never reached it.
        if (advisoryManifestLoader.isLoading()) {
            spinnerView.start(getString(R.string.advisory_loading_message));
        } else {
            spinnerView.stop();
        }
        bus.register(this);
    }

    public void setData(AdvisoryManifest advisoryManifest, HighFlowPolylineResponse highFlowPolylineResponse) {
        this.advisoryManifest = advisoryManifest;
        this.highFlowPolylineResponse = highFlowPolylineResponse;

        // The search text is read on every call, so the adapter always filters by what is
        // currently in the box; either data argument may be null.
        advisoryListAdapter.setViewModels(advisoryManifest, highFlowPolylineResponse, searchText.getText().toString());
        // True once a manifest is shown, so later load errors use the "continue" message.
        loaded = advisoryManifest != null;
    }

    public void setFilter(String filter) {
        // Changing the text already refreshes the list through the watcher set up in onCreateView;
        // the next call refreshes it again with the same stored data.
        searchText.setText(filter);
        setData(advisoryManifest, highFlowPolylineResponse);
    }

    @Subscribe
    public void onEvent(ForecasterManifestLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }
        ForecasterManifest forecasterManifest = resourceLoaded.getResource().getEntity();
        // The check also reads the advisory manifest received so far, so a forecaster manifest
        // that arrives before it is judged on its comments flag alone. The card is only ever made
        // visible here; when the check fails, its visibility is left as it was.
        if (shouldDisplayForecasterComments(forecasterManifest)) {
            mTopBannerForecastCard.setVisibility(View.VISIBLE);
            mTopBannerForecastText.setText(forecasterManifest.getCommentsInTickerDescription());

            // isHex chooses whether the colour value is used as a colour integer or as a colour
            // resource id resolved through ContextCompat. The getter sets isHex, so it runs first.
            int colour = forecasterManifest.getCommentsInTickerColour();
            if (forecasterManifest.isHex()) {
                mTopBannerForecastCard.setBackgroundColor(colour);
            } else {
                mTopBannerForecastCard.setBackgroundColor(ContextCompat.getColor(getContext(), colour));
            }
        }
    }

    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoading resourceLoading) {
        if (resourceLoading.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }
        spinnerView.start(getString(R.string.advisory_loading_message));
    }

    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }
        spinnerView.stop();
        // Replaces only the manifest and keeps the current polyline data; setData also updates
        // loaded.
        setData(resourceLoaded.getResource().getEntity(), highFlowPolylineResponse);

        // hide search if list is empty
        searchText.setVisibility(View.VISIBLE);
        // Hidden only when a manifest arrived and both its low-flow advisories and
        // stations-with-advisories lists are null or empty; INVISIBLE keeps the box's space in the
        // layout, and a null manifest leaves it visible.
        if (advisoryManifest != null && (advisoryManifest.getLowFlowAdvisories() == null ||
                advisoryManifest.getLowFlowAdvisories().size() == 0) &&
                (advisoryManifest.getStationsWithAdvisories() == null ||
                        advisoryManifest.getStationsWithAdvisories().size() == 0)) {
            searchText.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onEvent(HighFlowPolylineLoader.ResourceLoaded polylineResourceLoaded) {
        if (polylineResourceLoaded.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }

        // Replaces only the polyline data and keeps whatever manifest came before.
        setData(advisoryManifest, polylineResourceLoaded.getResource().getEntity());
    }

    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoadError error) {
        if (error.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }
        // The chosen template is filled with the error's message, and loaded is passed on to the
        // spinner as well.
        if (loaded) {
            spinnerView.stop(String.format(getString(R.string.advisory_load_error_continue_message), error.getMessage()), loaded);
        } else {
            spinnerView.stop(String.format(getString(R.string.advisory_load_error_message), error.getMessage()), loaded);
        }
    }

    /**
     * Empty marker posted on the bus when the forecast card is tapped.
     */
    public static class ShowFragmentEvent {

    }

    @Subscribe
    public void onEvent(SpringRunoffAdvisoryLoader.ResourceLoaded resourceLoaded) {
        // Any missing part of the event, or an entity status of off, hides the runoff banner.
        if (resourceLoaded == null || resourceLoaded.getResource() == null || resourceLoaded.getResource().getEntity() == null || resourceLoaded.getResource().getEntity().getStatus().equals("off")) {
            mTopBannerCard.setVisibility(View.GONE);
        } else {
            SpringRunoffAdvisory springRunoffAdvisory = resourceLoaded.getResource().getEntity();
            // The summary is HTML and is reduced to plain text here, with a null summary treated
            // as empty; a result that is only whitespace also hides the banner.
            String advisorySummary = Html.fromHtml(springRunoffAdvisory.getSummary() == null ? "" : springRunoffAdvisory.getSummary()).toString();
            if (advisorySummary.trim().length() == 0) {
                mTopBannerCard.setVisibility(View.GONE);
            } else {
                updateTopBannerText(advisorySummary);
                updateTopBannerColor(springRunoffAdvisory);
            }
        }
    }

    private void updateTopBannerText(String advisorySummary) {
        // Summaries over 150 characters are cut back to the last space within the first 150 (or
        // at 150 when they hold no space) and followed by "... " and the learn-more text.
        if (advisorySummary.length() > 150) {
            String croppedAdvisorySummary = advisorySummary.substring(0, 150);
            croppedAdvisorySummary = croppedAdvisorySummary.substring(0, croppedAdvisorySummary.contains(" ") ? croppedAdvisorySummary.lastIndexOf(" ") : 150) + "... " + getString(R.string.learn_more);
            advisorySummary = croppedAdvisorySummary;
        }

        mTopBannerText.setText(advisorySummary);

        // Once the slide-in has completed, the card is simply made visible; the spring is not
        // started on this path, so its margin listener does not run.
        if (mDefaultPreferencesService.getBoolean(SPRING_RUNOFF_ADVISORY_VIEWED_KEY, false)) {
            mTopBannerCard.setVisibility(View.VISIBLE);
        } else {
            // First time: wait 500 ms, then show the card and drive the spring from -100 toward 0
            // so it slides down; the viewed flag is saved when the spring comes to rest.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTopBannerCard.setVisibility(View.VISIBLE);
                    mTopBannerSpring.setEndValue(0);
                }
            }, 500);
        }
    }

    /**
     * An active advisory turns the card yellow and an ended one turns it green; any other status
     * keeps whatever background the card already has.
     */
    private void updateTopBannerColor(SpringRunoffAdvisory springRunoffAdvisory) {
        if (springRunoffAdvisory.isActive()) {
            mTopBannerCard.setCardBackgroundColor(getResources().getColor(R.color.advisory_level_yellow));
        } else if (springRunoffAdvisory.getStatus().equals("ended")) {
            mTopBannerCard.setCardBackgroundColor(getResources().getColor(R.color.advisory_level_green));
        }
    }

    private void setupTopBannerSpring() {
        // Margins are set in pixels, so the dp values are scaled by the screen density.
        final float density = getResources().getDisplayMetrics().density;

        SpringSystem springSystem = SpringSystem.create();
        mTopBannerSpring = springSystem.createSpring();
        // Rebound spring with tension 70 and friction 10.
        mTopBannerSpring.setSpringConfig(new SpringConfig(70, 10));
        mTopBannerSpring.setCurrentValue(-100);
        mTopBannerSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // At density 2, a spring value of -100 gives a top margin of 8 + (-200) = -192 px,
                // which pulls the card above its slot; at 0 the top margin is 8 px, like the other
                // three sides.
                int mappedValue = (int) spring.getCurrentValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopBannerCard.getLayoutParams();
                layoutParams.setMargins((int) (4f * density), (int) (4f * density) + (int) (mappedValue * density), (int) (4f * density), (int) (4f * density));
                mTopBannerCard.setLayoutParams(layoutParams);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // Saves the viewed flag once the slide settles, so updateTopBannerText skips the
                // animation on later loads.
                mDefaultPreferencesService.putBoolean(SPRING_RUNOFF_ADVISORY_VIEWED_KEY, true);
            }
        });
    }

    /**
     * True when any major basin has stream statuses; otherwise the forecaster manifest's
     * comments-in-ticker flag decides.
     */
    private boolean shouldDisplayForecasterComments(ForecasterManifest forecasterManifest) {
        // The null-or-empty check runs first, so basinStatusesContainHighFlow never sees a null
        // manifest or a null list.
        if (!areBasinStatusesNullOrEmpty() && basinStatusesContainHighFlow()) {
            return true;
        }
        return forecasterManifest.isCommentsInTicker();
    }

    /**
     * True when there is no manifest yet, or when its major basin status list is null or empty.
     */
    private boolean areBasinStatusesNullOrEmpty() {
        if (advisoryManifest == null) {
            return true;
        }
        List<BasinStatus> basinStatuses = advisoryManifest.getMajorBasinStatus();
        if (basinStatuses == null || basinStatuses.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean areLowFlowAdvisoriesNullOrEmpty() {
        if (advisoryManifest == null) {
            return true;
        }
        List<BasinLowFlowAdvisory> lowFlowAdvisories = advisoryManifest.getLowFlowAdvisories();
        if (lowFlowAdvisories == null || lowFlowAdvisories.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires advisoryManifest and its major basin status list to be non-null, which the caller's
     * earlier check ensures. Returns true at the first basin whose stream status list is
     * non-empty, without looking at the statuses' values.
     */
    private boolean basinStatusesContainHighFlow() {
        final List<BasinStatus> basinStatuses = advisoryManifest.getMajorBasinStatus();
        for (BasinStatus basinStatus : basinStatuses) {
            if (basinStatus.getStreamStatuses() != null && !basinStatus.getStreamStatuses().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
