/*
 * Drives a station detail popup. show() fills in what is known at once: favourite state, centre
 * name, background and button visibility. It clears the data text and hands the view a Runnable
 * that asks StationDataLoader to sync the station. Loaded data comes back through setStationData,
 * which fills the bubble text or shows the placeholder. Manifests, key sets and the high- and
 * low-flow station lists are pushed in by setters and shared by the click handlers. Those handlers
 * route to the report, table, chart and photo presenters, or toggle favourites through
 * MyStationsManager.
 */
package ca.ab.gov.abrivers.presenters;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.event.ShowAdvisoriesListEvent;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationAdvisory;
import ca.ab.gov.abrivers.model.StationData;
import ca.ab.gov.abrivers.model.StationKeySet;
import ca.ab.gov.abrivers.model.StationPhoto;
import ca.ab.gov.abrivers.model.StationPhotoManifest;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.utils.StationAttributeUtils;
import ca.ab.gov.abrivers.viewmodel.StationPhotoViewModel;

import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StationSprayPresenter {

    private final Bus bus;
    private final WaterManagementReportPresenter waterManagementReportPresenter;
    private final StationDataTablePresenter stationDataTablePresenter;
    private final StationDataChartPresenter stationDataChartPresenter;
    private final StationPhotoPresenter stationPhotoPresenter;
    private final MyStationsManager myStationsManager;
    private StationDataLoader stationDataLoader;
    /**
     * Membership in one of these lists decides which favourite set a station toggles in; both
     * start empty, so contains() is false until the setters run.
     */
    private List<Station> lowFlowStations;
    private List<Station> highFlowStations;
    private Station station;
    private View view;
    /**
     * The current favourites. They are dereferenced without null checks in show,
     * isStationSetToFavourite and both favourite handlers, so both must be set before any of those
     * run.
     */
    private StationKeySet highFlowStationKeySet;
    private StationKeySet lowFlowStationKeySet;
    /**
     * Last value given to setStationData; null until the first one arrives. Only
     * onStationDetailClick reads it.
     */
    private StationData mStationData;
    private StationPhotoManifest stationPhotoManifest;
    private AdvisoryManifest advisoryManifest;

    /**
     * Photo timestamps are shown as year-month-day, then 24-hour time with seconds.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The view owns the timing: show() gives it the sync Runnable together with the delay and the
     * showImmediately flag.
     */
    public interface View {

        void setStationStatusDate(String value);
        void setStationStatusTime(String value);
        void setStationName(String value);
        void setStationCenterName(String value);
        void setStationDetailBackgroundResourceId(int value);
        void setHasFavourite(boolean value);
        void setStationPlaceholderVisibility(boolean b);
        void show(Runnable runnable, long l, boolean showImmediately);
        boolean isShowingOrShown();
        void hide();
        void setStationPhotoButtonVisibility(boolean b);
        void setWaterManagementReportButtonVisibility(boolean b);
        boolean isShown();
    }

    public StationSprayPresenter(View view, Bus bus, MyStationsManager myStationsManager, StationDataLoader stationDataLoader,
                                 WaterManagementReportPresenter waterManagementReportPresenter,
                                 StationDataTablePresenter stationDataTablePresenter,
                                 StationDataChartPresenter stationDataChartPresenter,
                                 StationPhotoPresenter stationPhotoPresenter) {

        this.view = view;

        this.bus = bus;
        this.myStationsManager = myStationsManager;

        this.stationDataLoader = stationDataLoader;
        this.waterManagementReportPresenter = waterManagementReportPresenter;
        this.stationDataTablePresenter = stationDataTablePresenter;
        this.stationDataChartPresenter = stationDataChartPresenter;
        this.stationPhotoPresenter = stationPhotoPresenter;

        this.lowFlowStations = new ArrayList<>();
        this.highFlowStations = new ArrayList<>();
    }

    public void setStationPhotoManifest(StationPhotoManifest value) {
        this.stationPhotoManifest = value;
    }

    public void setHighFlowStations(List<Station> value) {
        this.highFlowStations = value;
    }

    public void setLowFlowStations(List<Station> value) {
        this.lowFlowStations = value;
    }

    public void setAdvisoryManifest(AdvisoryManifest value) {
        this.advisoryManifest = value;
    }

    public void setHighFlowStationKeySet(StationKeySet value) {
        this.highFlowStationKeySet = value;
    }

    public void setLowFlowStationKeySet(StationKeySet value) {
        this.lowFlowStationKeySet = value;
    }

    /**
     * A null station is ignored, leaving the previous station and view state in place.
     */
    public void show(final Station station, long delay, boolean showImmediately) {

        if(station == null) {
            return;
        }

        // Must be assigned before the background and photo lookups below, since both read
        // this.station.
        this.station = station;

        this.view.setHasFavourite(this.highFlowStationKeySet.includes(station) || this.lowFlowStationKeySet.includes(station));

        // Clears the previous station's bubble text so stale values don't show before
        // setStationData delivers new data.
        this.view.setStationName("");
        this.view.setStationStatusDate("");
        this.view.setStationStatusTime("");

        this.view.setStationCenterName(station.getStationName());

        this.view.setStationDetailBackgroundResourceId(getStationDetailBackgroundResourceId());

        // showImmediately forces both buttons visible, even for a station without reports or a
        // photo.
        this.view.setWaterManagementReportButtonVisibility(station.hasWaterManagementReports() || showImmediately);

        this.view.setStationPhotoButtonVisibility(this.getStationPhoto() != null || showImmediately);

        this.view.show(new Runnable() {
            @Override
            public void run() {
                // The sync is keyed by the station captured here, not by the field, so a later
                // show() for another station doesn't change what this Runnable loads.
                StationSprayPresenter.this.stationDataLoader.sync(station.getKey());
            }
        }, delay, showImmediately);
    }

    /**
     * Reads this.station without a null check, so it must follow a show() call; the data is stored
     * even when it has no values.
     */
    public void setStationData(StationData stationData) {

        this.mStationData = stationData;

        if(stationData.hasData()) {

            // For these data and station types the bubble uses the station's own last-6h value
            // rather than StationData's text. For example, 3.456 with unit symbol X becomes "3.46
            // X\nlast 6 hours" in the default locale. At least one unit symbol is required.
            if("PC".equals(station.getDataType()) && "M".equals(station.getStationType())) {
                this.view.setStationName(String.format("%.2f %s\nlast %d hours", station.getPtValueLast6h(), stationData.getUnitSymbols().get(0), 6));
            }
            else {
                this.view.setStationName(stationData.getStationDataBubbleText());
            }

            this.view.setStationStatusDate(stationData.getStationDataBubbleDate());
            this.view.setStationStatusTime(stationData.getStationDataBubbleTime());

            this.view.setStationPlaceholderVisibility(false);
        }
        else {
            this.view.setStationPlaceholderVisibility(true);
        }
    }

    /**
     * Protected pass-through to the private formatter.
     */
    protected String testFormatStationPhotoDescription(StationPhoto stationPhoto) {
        return formatStationPhotoDescription(stationPhoto);
    }

    /**
     * Returns null for a null photo. With a timestamp, the formatted time goes on one line and the
     * description on the next; otherwise only the description is returned.
     */
    private String formatStationPhotoDescription(StationPhoto stationPhoto) {

        if(stationPhoto == null) {
            return null;
        }

        if(stationPhoto.getPhotoTimestamp() != null) {
            return DATE_FORMAT.format(stationPhoto.getPhotoTimestamp()) + "\n" + stationPhoto.getPhotoDescription();
        }

        return stationPhoto.getPhotoDescription();
    }

    protected int testGetStationDetailBackgroundResourceId() {
        return getStationDetailBackgroundResourceId();
    }

    /**
     * With an advisory manifest, StationAttributeUtils picks the drawable from the station's alert
     * level; without one, it falls back to the plain recent-data drawable.
     */
    private int getStationDetailBackgroundResourceId() {

        if(this.advisoryManifest != null) {
            return StationAttributeUtils.getStationDataBackgroundForAlertLevel(this.station, this.advisoryManifest);
        }

        return R.drawable.mapzoom_recent_data;
    }

    /**
     * Looks up by station number. Returns null when no manifest is set or the station has no
     * photo; this.station must be set whenever the manifest is.
     */
    private StationPhoto getStationPhoto() {

        if (this.stationPhotoManifest != null) {
            return this.stationPhotoManifest.getStationPhoto(this.station.getStationNumber());
        }

        return null;
    }

    public void onStationDetailClick() {

        // Requires advisoryManifest and station to be set; each is dereferenced without a null
        // check. mStationData stays null until the first sync delivers data.
        StationAdvisory stationAdvisory = this.advisoryManifest.getStationAdvisory(this.station);

        // Low-flow stations with thresholds and loaded data open the data table. Any other station
        // only posts an advisories-list event, and only if it has an advisory.
        if(this.station.isLowFlow() && this.station.hasThresholds() && this.mStationData != null && this.mStationData.hasData()){
            this.stationDataTablePresenter.show(this.station);
        }
        else{
            if(stationAdvisory != null) {
                this.bus.post(new ShowAdvisoriesListEvent(""));
            }
        }
    }

    public void onReportButtonClick() {
        if (this.station != null) {
            this.waterManagementReportPresenter.show(this.station);
        }
    }

    /**
     * High-flow membership is checked first, so a station in both lists toggles as high flow; a
     * station in neither does nothing. The view's flag is set directly rather than read back from
     * the manager.
     */
    public void onFavouriteButtonClick() {
        if (this.station != null) {
            if (this.highFlowStations.contains(station)) {
                if (this.highFlowStationKeySet.includes(station)) {
                    this.myStationsManager.excludeStation(station);
                    this.view.setHasFavourite(false);
                } else {
                    this.myStationsManager.includeStation(station);
                    this.view.setHasFavourite(true);
                }
            } else if (this.lowFlowStations.contains(station)) {
                if (this.lowFlowStationKeySet.includes(station)) {
                    this.myStationsManager.excludeStationLowFlow(station);
                    this.view.setHasFavourite(false);
                } else {
                    this.myStationsManager.includeStationLowFlow(station);
                    this.view.setHasFavourite(true);
                }
            }
        }
    }

    public void onDataButtonClick() {
        if (this.station != null) {
            this.stationDataTablePresenter.show(this.station);
        }
    }

    public void onWeeklyButtonClick() {
        if (this.station != null) {
            this.stationDataChartPresenter.show(this.station, true);
        }
    }

    public void onYearlyButtonClick() {
        if (this.station != null) {
            this.stationDataChartPresenter.show(this.station, false);
        }
    }

    /**
     * Does nothing when the station has no photo; otherwise it builds a view model from the
     * formatted description and the photo link.
     */
    public void onPhotoButtonClick() {
        StationPhoto stationPhoto = this.getStationPhoto();

        if (stationPhoto == null) {
            return;
        }

        StationPhotoViewModel stationPhotoViewModel = new StationPhotoViewModel();
        stationPhotoViewModel.setPhotoDescription(formatStationPhotoDescription(stationPhoto));
        stationPhotoViewModel.setImageUrl(stationPhoto.getPhotoLink());

        this.stationPhotoPresenter.show(stationPhotoViewModel);
    }

    public void hide() {
        this.view.hide();
    }

    public boolean isShowingOrShown() {
         return this.view.isShowingOrShown();
    }

    /**
     * Same rule as the favourite check in show(); both key sets must be set.
     */
    public boolean isStationSetToFavourite(Station station) {
        return this.highFlowStationKeySet.includes(station) || this.lowFlowStationKeySet.includes(station);
    }

    /**
     * True under the same condition that makes the photo button visible when showImmediately is
     * false.
     */
    public boolean getCustomPhotoButtonEnabled() {
        return this.getStationPhoto() != null;
    }

    // Returns true only when the station was added to favourites
    public boolean onCustomFavouriteButtonClick() {
        // Mirrors onFavouriteButtonClick. It also returns false when no station is set or the
        // station is in neither list; control reaches the true assignment only after an include.
        boolean result = false;

        if (this.station != null) {
            if (this.highFlowStations.contains(station)) {
                if (this.highFlowStationKeySet.includes(station)) {
                    this.myStationsManager.excludeStation(station);
                    this.view.setHasFavourite(false);
                    return result;
                } else {
                    this.myStationsManager.includeStation(station);
                    this.view.setHasFavourite(true);
                }
            } else if (this.lowFlowStations.contains(station)) {
                if (this.lowFlowStationKeySet.includes(station)) {
                    this.myStationsManager.excludeStationLowFlow(station);
                    this.view.setHasFavourite(false);
                    return result;
                } else {
                    this.myStationsManager.includeStationLowFlow(station);
                    this.view.setHasFavourite(true);
                }
            }
            else {
                return result;
            }
        }
        else {
            return result;
        }

        result = true;
        return result;
    }
}
