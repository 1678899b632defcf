/*
 * Runs the map screen: a Google map with high-flow and low-flow tabs, clustered markers for
 * stations and photos chosen by filter keys saved in sharedPrefs, river and ice polylines,
 * advisory polygons, and a station "spray" with on-map button markers around the selected station.
 * onCreateView builds the views and presenters, onStart checks Play Services and calls
 * initializeMap, and the map-loaded callback there creates the marker, polygon and cluster
 * managers; until then updateMarkers does nothing. Data arrives as Otto bus events while the
 * fragment is resumed, and each handler stores it and redraws through setStationMarkers,
 * updateMarkers, updateRiverOverlays or updateMap. flowMode, the saved filter keys,
 * mStationPositionHash and the selected-marker fields are shared by nearly every path, so a change
 * to one is seen on the next redraw.
 */
package ca.ab.gov.abrivers.fragments;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ca.ab.gov.abrivers.BasinsActivity;
import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.activity.WaterShortageAdvisoryActivity;
import ca.ab.gov.abrivers.clustering.BasinMarkerRenderer;
import ca.ab.gov.abrivers.data.Area;
import ca.ab.gov.abrivers.data.AreaPolygon;
import ca.ab.gov.abrivers.data.AreaType;
import ca.ab.gov.abrivers.dialogs.PhotoDialog;
import ca.ab.gov.abrivers.event.AdvisoryLegendVisibilityEvent;
import ca.ab.gov.abrivers.event.AreasEvent;
import ca.ab.gov.abrivers.event.CloseOpenedSprays;
import ca.ab.gov.abrivers.event.HideAdvisoryLegendEvent;
import ca.ab.gov.abrivers.event.MapInitializedEvent;
import ca.ab.gov.abrivers.event.NavigationDrawerOpened;
import ca.ab.gov.abrivers.event.ReloadMapPointsEvent;
import ca.ab.gov.abrivers.event.ShowMapTutorialEvent;
import ca.ab.gov.abrivers.event.ViewStationEvent;
import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.BasinStatus;
import ca.ab.gov.abrivers.model.BasinsData;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.model.HighFlowPolylineResponse;
import ca.ab.gov.abrivers.model.HighFlowRiverOverlay;
import ca.ab.gov.abrivers.model.IceCoverDefinition;
import ca.ab.gov.abrivers.model.IceCoverOverlayArg;
import ca.ab.gov.abrivers.model.IceObservationMap;
import ca.ab.gov.abrivers.model.IceObservationMapAerialPhoto;
import ca.ab.gov.abrivers.model.IceObservationMapIceCover;
import ca.ab.gov.abrivers.model.IceObservationMapIceFront;
import ca.ab.gov.abrivers.model.IceRiverOverlay;
import ca.ab.gov.abrivers.model.MarkerItem;
import ca.ab.gov.abrivers.model.RelativeCoordinate;
import ca.ab.gov.abrivers.model.RiverOverlay;
import ca.ab.gov.abrivers.model.RiverOverlayManager;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationData;
import ca.ab.gov.abrivers.model.StationKeySet;
import ca.ab.gov.abrivers.model.StationPhoto;
import ca.ab.gov.abrivers.model.StationPhotoManifest;
import ca.ab.gov.abrivers.model.StreamStatus;
import ca.ab.gov.abrivers.model.WmaAdvisory;
import ca.ab.gov.abrivers.presenters.AdvisoryTickerPresenter;
import ca.ab.gov.abrivers.presenters.BasinAdvisory;
import ca.ab.gov.abrivers.presenters.HighFlowMapPresenter;
import ca.ab.gov.abrivers.presenters.LowFlowMapPresenter;
import ca.ab.gov.abrivers.presenters.MapPresenter;
import ca.ab.gov.abrivers.presenters.StationDataChartPresenter;
import ca.ab.gov.abrivers.presenters.StationDataTablePresenter;
import ca.ab.gov.abrivers.presenters.StationPhotoPresenter;
import ca.ab.gov.abrivers.presenters.StationSprayPresenter;
import ca.ab.gov.abrivers.presenters.WaterManagementReportPresenter;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.DefaultPreferencesService;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.HighFlowPolylineLoader;
import ca.ab.gov.abrivers.service.IceObservationMapLoader;
import ca.ab.gov.abrivers.service.LowFlowStationsLoader;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.Resource;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.service.StationManifestLoader;
import ca.ab.gov.abrivers.service.StationPhotoManifestLoader;
import ca.ab.gov.abrivers.utils.Log;
import ca.ab.gov.abrivers.utils.MapUtils;
import ca.ab.gov.abrivers.utils.PageAdapter;
import ca.ab.gov.abrivers.utils.PermissionUtils;
import ca.ab.gov.abrivers.utils.PhotographicPrintAnimator;
import ca.ab.gov.abrivers.utils.SharedPrefs;
import ca.ab.gov.abrivers.viewmodel.AdvisoryTickerStatusViewModel;
import ca.ab.gov.abrivers.viewmodel.StationPhotoViewModel;
import ca.ab.gov.abrivers.viewmodel.WaterManagementReportViewModel;
import ca.ab.gov.abrivers.views.AdvisoryLegendLayout;
import ca.ab.gov.abrivers.views.AdvisoryTickerView;
import ca.ab.gov.abrivers.views.ShowTipsBuilder;
import ca.ab.gov.abrivers.views.ShowTipsView;
import ca.ab.gov.abrivers.views.ShowTipsViewInterface;
import ca.ab.gov.abrivers.views.StationSprayView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Serves as the FlowMapPresenterView for both map presenters: the overridden addWmaLayer,
 * addPolygon, getGeoJsonLayer, clearMap and colour getters are the drawing surface those
 * presenters call back into, and the fragment keeps what they add in wmaLayers and polygons so
 * clearMap can remove it.
 */
public class MapFragment extends Fragment implements FlowMapPresenterView {

    /**
     * Passed to PhotographicPrintAnimator.start once a geotagged photo's bitmap has loaded in
     * displayGeotaggedPhoto.
     */
    public static final int PHOTO_FADE_DURATION = 1500;

    /**
     * Fragment tags under which the dialogs opened from the station spray and the water management
     * report presenter are shown through getFragmentManager().
     */
    public static final String TAG_STATION_PHOTO = "station_photo";

    public static final String TAG_WATER_MANAGEMENT_REPORT_PICKER = "water_management_report_picker";
    public static final String TAG_WATER_MANAGEMENT_STATION_REPORT = "water_management_station_report";

    public static final String TAG_STATION_CHART_WEEKLY = "map_station_chart_weekly";
    public static final String TAG_STATION_CHART_YEARLY = "map_station_chart_yearly";
    public static final String TAG_STATION_DATA_TABLE = "map_station_data_table";

    /**
     * Tab tags given to the TabHost specs and to setCurrentTab(String); onTabChanged treats
     * TAB_HIGH_FLOW as high flow and any other tag as low flow, and getTabView maps it to child
     * index 0, anything else to 1.
     */
    public static final String TAB_HIGH_FLOW = "TAB_HIGH_FLOW";
    public static final String TAB_LOW_FLOW = "TAB_LOW_FLOW";

    /**
     * Request code for the location permission requests made in checkMyLocationPermissions and
     * tryShowLocation; both use the activity form of requestPermissions, so the result goes to the
     * hosting activity.
     */
    public static final int REQUEST_MY_LOCATION_REQUESTCODE = 1;
    /**
     * Delay given to stationSprayPresenter.show when a station is opened without a marker tap, as
     * restoreMapView, ViewStationEvent and the tutorial do; a direct tap in onClusterItemClick
     * passes 0.
     */
    private static final int STATION_DATA_BUBBLE_DELAY_MILLIS = 1200;

    /**
     * Only coarse location is checked by checkMyLocationPermissions, while tryShowLocation
     * requires both fine and coarse before it turns on the my-location layer.
     */
    public static final String[] REQUEST_MY_LOCATION_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String TAG = "MapFragment";

    /**
     * Bundle keys written by onSaveInstanceState and by showLocation and read back in
     * restoreMapView; STATION_SELECTOR_GONE is also used as a key in mPreferences, so the panel
     * state survives beyond a single saved state.
     */
    private static final String MAP_TARGET_LATITUDE = "map_target_latitude";
    private static final String MAP_TARGET_LONGITUDE = "map_target_longitude";
    private static final String MAP_TARGET_ZOOM = "map_target_zoom";
    private static final String STATION_DATA_BUBBLE_KEY = "tapped_station_data_bubble";
    private static final String STATION_SELECTOR_GONE = "station_selector_gone";

    /**
     * Holds FlowMode.toString(); onCreateView reads it with "HIGH" as the default and treats any
     * other value as the low-flow tab.
     */
    private static final String MAP_FLOW_MODE = "map_flow_mode";

    /**
     * Ice cover definitions pair a title string, a description string, an icon and a colour with a
     * distinct integer; only the open-water entry has a separate description string, the other
     * four reuse their title, and ICD_OPEN_WATER is the fallback of getIceCoverDefinitionByType.
     */
    public static final IceCoverDefinition ICD_OPEN_WATER = new IceCoverDefinition(
            R.string.ice_cover_definition_open_water,
            R.string.ice_cover_definition_open_water_description,
            R.drawable.ic_iceconditions_icon_openwater,
            R.color.ice_cover_darkblue,
            1
    );

    public static final IceCoverDefinition ICD_INTACT_ICE_COVER = new IceCoverDefinition(
            R.string.ice_cover_definition_intact_ice_cover,
            R.string.ice_cover_definition_intact_ice_cover,
            R.drawable.ic_iceconditions_intact_ice,
            R.color.ice_cover_yellow,
            2
    );

    public static final IceCoverDefinition ICD_INTERMITTENT_ICE_COVER = new IceCoverDefinition(
            R.string.ice_cover_definition_intermittent_ice_cover,
            R.string.ice_cover_definition_intermittent_ice_cover,
            R.drawable.ic_iceconditions_intermittent_ice,
            R.color.ice_cover_teal,
            3
    );

    public static final IceCoverDefinition ICD_ICE_JAM = new IceCoverDefinition(
            R.string.ice_cover_definition_ice_jam,
            R.string.ice_cover_definition_ice_jam,
            R.drawable.ic_iceconditions_ice_jam,
            R.color.ice_cover_red,
            4
    );

    public static final IceCoverDefinition ICD_ICE_RUN = new IceCoverDefinition(
            R.string.ice_cover_definition_ice_run,
            R.string.ice_cover_definition_ice_run,
            R.drawable.iceconditions_orange,
            R.color.ice_cover_amber,
            5
    );

    /**
     * Request code handed to the Play Services error dialog that onStart shows when services are
     * unavailable.
     */
    private static final int GOOGLE_PLAY_SERVICES_ERROR = 911;

    /**
     * Index-aligned with highFlowStationFilterList: row i of the filter list toggles key i, so the
     * two must change together or rows toggle the wrong filter. These strings are what sharedPrefs
     * stores and what setStationMarkers tests; "ICE" also drives ice polylines in
     * updateRiverOverlays and the hideIcePhotos flag.
     */
    private static final String[] HIGH_FLOW_FILTER_KEYS = new String[]{
            "MY STATIONS",
            "RIVERS",
            "PRECIPITATION",
            "SNOW",
            "ICE",
            "MEDIA"
    };

    /**
     * Index-aligned with lowFlowStationFilterList; "PRECIPITATION" and "SNOW" are the same strings
     * as in the high-flow keys, so toggling either in one tab also toggles it in the other.
     */
    private static final String[] LOW_FLOW_FILTER_KEYS = new String[]{
            "MY_STATIONS_LOW_FLOW",
            "LOW_FLOW",
            "PRECIPITATION",
            "SNOW"
    };

    /**
     * Row models for the filter list, each a map with a "name" String and an "imageId" drawable
     * Integer that updateStationMarkerSelection reads by those exact keys.
     */
    private List<Map<String, Object>> highFlowStationFilterList;
    private List<Map<String, Object>> lowFlowStationFilterList;

    /**
     * Adapter drawing stationFilterList; its rows take their checked state from sharedPrefs, not
     * from the ListView.
     */
    private ArrayAdapter<Map<String, Object>> stationFilterArrayAdapter;

    private RelativeLayout stationFilterView;
    private ViewGroup photoViewerLayout;
    private ImageView photoView;
    private CardView photoCard;
    private TextView photoDescription;
    private ListView stationFilterListView;
    /**
     * Backing list of the filter adapter; ArrayAdapter keeps the list object it was given, so
     * reloadStationFilterList refills this list in place instead of assigning a new one.
     */
    private List<Map<String, Object>> stationFilterList;
    /**
     * Null until the first non-fetch AdvisoryManifestLoader event; showLocation, TabPresenter and
     * showSubBasinAdvisoryLocation read it, and only the first two check for null.
     */
    private AdvisoryManifest advisoryManifest;
    private StationPhotoManifest stationPhotoManifest;
    private SpringSystem selectViewTypeSpringSystem;
    /**
     * Spring for the filter panel: value 1 means the panel is fully in view, 0 means it is slid
     * left by its full width; the toggle button reads its end value to decide which way to go.
     */
    private Spring mSelectViewTypeCloseSpring;

    private ImageButton stationFilterToggleButton;
    private AdvisoryTickerPresenter tickerPresenter;
    private AdvisoryTickerView tickerView;

    /**
     * Station last opened through showStation; the station data handler, onSaveInstanceState, the
     * data bubble text and the marker icon resets all read it.
     */
    private Station station;
    private StationData stationData;
    /**
     * Created in onCreate on the main thread, so everything posted through it (debounced camera
     * callbacks, the tab refresh, the first tutorial tip) runs on the UI thread; onDestroyView
     * drops whatever is still pending.
     */
    private Handler handler;

    /**
     * Saved state from onCreate/onCreateView, read when the map finishes loading; restoreMapView
     * sets it to null so restoring happens once, and showLocation writes its camera target into it
     * when it is still present.
     */
    private Bundle mInstanceState;

    /*
        PROGRAM FLOW
        1. onCreateView
        2. onStart
        3. initializeMap
     */

    public enum FlowMode {
        /**
         * HIGH is the default mode and tab 0; LOW is tab 1, drawn with the low-flow filter list,
         * the low-flow presenter and no river polylines.
         */
        HIGH,
        LOW
    }

    /**
     * Builds views and presenters in an order that matters: stationFilterList and its adapter must
     * exist before the saved tab is restored, because the tab change handler returns early without
     * them, and the spring system must exist before initializeSelectViewTypeAnimations creates the
     * panel spring from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every spring made from this system is destroyed in onDestroyView, so the panel spring
        // must come from it.
        selectViewTypeSpringSystem = SpringSystem.create();

        mInstanceState = savedInstanceState;
        View view = inflater.inflate(R.layout.basins_fragment, container, false);

        basinsData.load();

        // The anonymous view turns the report presenter's three outcomes into a picker dialog, a
        // single report dialog, or a long toast when there is no report.
        waterManagementReportPresenter = new WaterManagementReportPresenter(mBus, new WaterManagementReportPresenter.View() {
            @Override
            public void showReportPicker(List<WaterManagementReportViewModel> reports) {
                WaterManagementReportPickerFragment.newInstance(reports)
                        .show(getFragmentManager(), TAG_WATER_MANAGEMENT_REPORT_PICKER);
            }

            @Override
            public void showReport(WaterManagementReportViewModel viewModel) {
                WaterManagementReportDialogFragment.newInstance(viewModel)
                        .show(getFragmentManager(), TAG_WATER_MANAGEMENT_STATION_REPORT);
            }

            @Override
            public void showReportNotFound() {
                Toast.makeText(getActivity(), R.string.water_management_error_no_reports, Toast.LENGTH_LONG).show();
            }
        });

        StationSprayView stationSprayView = (StationSprayView) view.findViewById(R.id.station_spray);

        // The spray presenter receives the spray view, the bus, the station and data services, the
        // report presenter and three callbacks that open the data table dialog, the chart dialog
        // (weekly or yearly by the flag) and the station photo dialog.
        stationSprayPresenter = new StationSprayPresenter(
                stationSprayView,
                mBus,
                myStationsManager,
                stationDataLoader,
                waterManagementReportPresenter,
                new StationDataTablePresenter() {
                    @Override
                    public void show(Station station) {
                        StationDataDialogFragment.newInstance(station)
                                .show(getFragmentManager(), TAG_STATION_DATA_TABLE);
                    }
                },
                new StationDataChartPresenter() {
                    @Override
                    public void show(Station station, boolean yearly) {
                        StationChartDialogFragment.newInstance(station, yearly)
                                .show(getFragmentManager(), TAG_STATION_CHART_WEEKLY);
                    }
                },
                new StationPhotoPresenter() {
                    @Override
                    public void show(StationPhotoViewModel viewModel) {
                        StationPhotoDialogFragment.newInstance(viewModel)
                                .show(getFragmentManager(), TAG_STATION_PHOTO);
                    }
                }
        );

        // Each spray button is forwarded unchanged to the presenter, which decides what to open.
        stationSprayView.addListener(new StationSprayView.Listener() {
            @Override
            public void onStationDetailClick() {
                stationSprayPresenter.onStationDetailClick();
            }

            @Override
            public void onReportButtonClick() {
                stationSprayPresenter.onReportButtonClick();
            }

            @Override
            public void onFavouriteButtonClick() {
                stationSprayPresenter.onFavouriteButtonClick();
            }

            @Override
            public void onDataButtonClick() {
                stationSprayPresenter.onDataButtonClick();
            }

            @Override
            public void onWeeklyButtonClick() {
                stationSprayPresenter.onWeeklyButtonClick();
            }

            @Override
            public void onYearlyButtonClick() {
                stationSprayPresenter.onYearlyButtonClick();
            }

            @Override
            public void onPhotoButtonClick() {
                stationSprayPresenter.onPhotoButtonClick();
            }

            @Override
            public void onShown() {
                // Slide out the station list selection as the station spray is opening
                openViewTypeSelectorDrawer(false);
            }
        });

        // Building TabPresenter adds both tabs; adding the first one fires onTabChanged, which
        // returns at once on a first creation because stationFilterList is still null at this
        // point.
        tabPresenter = new TabPresenter(view);

        stationFilterView = (RelativeLayout) view.findViewById(R.id.station_filter);

        // CHANGING transitions are off by default in a LayoutTransition; turning them on lets the
        // panel animate its children's layout changes that are not caused by adding or removing a
        // view.
        stationFilterView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        photoViewerLayout = (ViewGroup) view.findViewById(R.id.photo_layout);

        photoView = (ImageView) view.findViewById(R.id.photo);

        photoCard = (CardView) view.findViewById(R.id.photo_card);

        photoDescription = (TextView) view.findViewById(R.id.photo_description);

        advisoryLegendLayout = (AdvisoryLegendLayout) view.findViewById(R.id.legend_layout);

        advisoryLegendLayout.setBus(mBus);

        // The photo viewer stays invisible until displayGeotaggedPhoto opens it and its spring
        // closes it again.
        photoViewerLayout.setVisibility(View.INVISIBLE);

        // allStationType and myStationType hold the same name and icon; each list gets its own map
        // so the two lists never share a row object for "my stations".
        Map<String, Object> allStationType = new HashMap<>();
        allStationType.put("name", getActivity().getString(R.string.filter_my_stations));
        allStationType.put("imageId", R.drawable.ic_select_mapzoom_mystations);

        Map<String, Object> riverStationType = new HashMap<>();
        riverStationType.put("name", getActivity().getString(R.string.filter_rivers_lakes));
        riverStationType.put("imageId", R.drawable.ic_select_mapzoom_rivers);

        Map<String, Object> rainfallStationType = new HashMap<>();
        rainfallStationType.put("name", getActivity().getString(R.string.filter_precipitation));
        rainfallStationType.put("imageId", R.drawable.ic_select_mapzoom_precipitation);

        Map<String, Object> snowStationType = new HashMap<>();
        snowStationType.put("name", getActivity().getString(R.string.filter_snow_pillow));
        snowStationType.put("imageId", R.drawable.ic_select_mapzoom_snowpillow);

        Map<String, Object> iceStationType = new HashMap<>();
        iceStationType.put("name", getActivity().getString(R.string.filter_ice));
        iceStationType.put("imageId", R.drawable.ic_select_mapzoom_ice);

        Map<String, Object> photoStationType = new HashMap<>();
        photoStationType.put("name", getActivity().getString(R.string.filter_media));
        photoStationType.put("imageId", R.drawable.icon_camera);

        Map<String, Object> myStationType = new HashMap<>();
        myStationType.put("name", getActivity().getString(R.string.filter_my_stations));
        myStationType.put("imageId", R.drawable.ic_select_mapzoom_mystations);

        Map<String, Object> lowFlowStationType = new HashMap<>();
        lowFlowStationType.put("name", getActivity().getString(R.string.filter_low_flow));
        lowFlowStationType.put("imageId", R.drawable.ic_select_mapzoom_lowflow);

        // Order must match HIGH_FLOW_FILTER_KEYS: my stations, rivers, precipitation, snow, ice,
        // media.
        highFlowStationFilterList = new ArrayList<>();

        highFlowStationFilterList.add(allStationType);
        highFlowStationFilterList.add(riverStationType);
        highFlowStationFilterList.add(rainfallStationType);
        highFlowStationFilterList.add(snowStationType);
        highFlowStationFilterList.add(iceStationType);
        highFlowStationFilterList.add(photoStationType);

        // Order must match LOW_FLOW_FILTER_KEYS; the precipitation and snow row maps are shared
        // with the high-flow list.
        lowFlowStationFilterList = new ArrayList<>();
        lowFlowStationFilterList.add(myStationType);
        lowFlowStationFilterList.add(lowFlowStationType);
        lowFlowStationFilterList.add(rainfallStationType);
        lowFlowStationFilterList.add(snowStationType);

        stationFilterList = new ArrayList<>();

        // Fills stationFilterList for the current flowMode, which is HIGH on a first creation.
        reloadStationFilterList();

        stationFilterArrayAdapter = new SelectStationArrayAdapter();

        stationFilterListView = (ListView) view.findViewById(R.id.select_station_view);

        // Multiple choice only sets the row mode; each row's CheckBox is set from sharedPrefs in
        // the adapter, so the ListView's own checked positions are not what the filters use.
        stationFilterListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        stationFilterListView.setSelected(true);

        stationFilterListView.setAdapter(stationFilterArrayAdapter);

        stationFilterListView.setVerticalFadingEdgeEnabled(false);

        stationFilterListView.setScrollbarFadingEnabled(false);

        // The spring's start and end values are set further down, once the saved filters and panel
        // state are known.
        mSelectViewTypeCloseSpring = initializeSelectViewTypeAnimations();

        stationFilterToggleButton = (ImageButton) view.findViewById(R.id.station_filter_toggle_button);

        // The panel is made visible first since it may have been saved GONE or INVISIBLE; an open
        // panel (end value 1) is closed and recorded as gone, a closed one is opened and recorded
        // as not gone, and the spray is hidden either way so the two don't overlap.
        stationFilterToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stationFilterView.setVisibility(View.VISIBLE);

                if (mSelectViewTypeCloseSpring.getEndValue() == 1) {
                    openStationTypeSelector(false, 0, true);
                } else {
                    openStationTypeSelector(true, 1, false);
                }

                stationSprayPresenter.hide();
            }
        });

        // Default on the High Flow tab.
        if (mInstanceState != null) {
            // A missing or "HIGH" saved mode selects tab 0, anything else tab 1; the tab change
            // handler then sets flowMode, so the filter check below sees the restored mode.
            tabPresenter.setCurrentTab((mInstanceState.getString(MAP_FLOW_MODE, FlowMode.HIGH.toString()).equals(FlowMode.HIGH.toString())) ? 0 : 1);
        }

        // True when any key of the current mode's list is on. Example: in low-flow mode with only
        // "ICE" saved, none of the four low-flow keys matches, so this is false.
        final Set<String> filterKeys = sharedPrefs.getFilterKeys();
        boolean currentFlowHasFilters;
        if (flowMode == FlowMode.HIGH) {
            currentFlowHasFilters = (filterKeys.contains("MY STATIONS")
                    || filterKeys.contains("RIVERS")
                    || filterKeys.contains("PRECIPITATION")
                    || filterKeys.contains("SNOW")
                    || filterKeys.contains("ICE")
                    || filterKeys.contains("MEDIA"));

        } else {
            currentFlowHasFilters = (filterKeys.contains("MY_STATIONS_LOW_FLOW")
                    || filterKeys.contains("LOW_FLOW")
                    || filterKeys.contains("PRECIPITATION")
                    || filterKeys.contains("SNOW"));
        }

        boolean showStationFilterListPanel = true;

        // The panel counts as gone when either the saved state or the stored preference says so.
        if ((mInstanceState != null && mInstanceState.getBoolean(STATION_SELECTOR_GONE, false))
                || mPreferences.getBoolean(STATION_SELECTOR_GONE, false)) {
            showStationFilterListPanel = false;
        }

        // The panel starts closed only when it was gone and at least one filter of the current
        // mode is on; otherwise it starts open, so a user with no filter on sees the list. Setting
        // both end and current value places it without an animation.
        if (!showStationFilterListPanel && currentFlowHasFilters) {
            mSelectViewTypeCloseSpring.setEndValue(0);
            mSelectViewTypeCloseSpring.setCurrentValue(0);
        } else {
            mSelectViewTypeCloseSpring.setEndValue(1);
            mSelectViewTypeCloseSpring.setCurrentValue(1);
        }

        // Animates back to the province-wide framing; any Throwable is swallowed, for example when
        // mMap or the spray presenter is not ready yet.
        view.findViewById(R.id.resetMapViewport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resetMapViewToAlberta(true);
                } catch (Throwable e) {
                }
            }
        });

        // A row tap maps its position to a key for the current mode, flips that key in
        // sharedPrefs, refreshes the checkboxes, drops any deep-linked station marker, then
        // redraws markers and polylines; polylines too, because the "ICE" key also controls ice
        // overlays.
        stationFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key;
                try {
                    if (flowMode == FlowMode.HIGH) {
                        key = HIGH_FLOW_FILTER_KEYS[position];
                    } else {
                        key = LOW_FLOW_FILTER_KEYS[position];
                    }

                    if (!sharedPrefs.getFilterKeys().contains(key)) {
                        sharedPrefs.includeFilterKey(key);
                    } else {
                        sharedPrefs.excludeFilterKey(key);
                    }

                    // As with the row's checkbox, the ice key also drives hideIcePhotos, and the
                    // checkbox shows the new state.
                    if (key.equals("ICE")) {
                        hideIcePhotos = !sharedPrefs.getFilterKeys().contains(key);
                    }
                    stationFilterArrayAdapter.notifyDataSetChanged();

                    // Clearing mDeepLinkPoints removes the extra marker a ViewStationEvent added,
                    // so the markers shown match the filters again.
                    if (mDeepLinkPoints != null)
                        mDeepLinkPoints.clear();

                    setStationMarkers();
                    updateRiverOverlays();
                } catch (NullPointerException e) {
                    // A NullPointerException in this path is logged instead of crashing, leaving
                    // the filter key flipped but the map possibly not redrawn.
                    Log.e(TAG, "Caught NPE during onItemClick", e);
                }
            }
        });

        tickerView = (AdvisoryTickerView) view.findViewById(R.id.ticker);

        // With no advisory in force the ticker opens forecaster comments; otherwise it closes the
        // legend and opens the advisories list.
        tickerView.setListener(new AdvisoryTickerView.Listener() {
            @Override
            public void advisoryClicked(AdvisoryTickerStatusViewModel statusViewModel) {
                if (statusViewModel.getAdvisoryLevel() == AdvisoryLevel.NO_ADVISORY) {
                    ((BasinsActivity) getActivity()).displayForecasterCommentsFragment(false);
                } else {
                    advisoryLegendLayout.hide();
                    ((BasinsActivity) getActivity()).displayAdvisoriesFragment(null, false);
                }
            }
        });

        // The ticker presenter starts before any manifest has arrived; the bus handlers feed it
        // advisories, forecaster comments, spring runoff entries and high-flow polylines as they
        // load.
        tickerPresenter = new AdvisoryTickerPresenter(tickerView);

        tickerPresenter.show();

        // These listeners are fields initialised with the fragment instance, so they already exist
        // when the view is built.
        advisoryLegendLayout.setAdvisoriesClickListener(advisoriesClicked);
        advisoryLegendLayout.setForecastClickListener(forecastClicked);
        advisoryLegendLayout.setObservationClickListener(observationClicked);

        return view;
    }

    // Handle clicks to the advisory legend items.
    // Handlers should display the corresponding fragment, as well as hide
    // the legend.

    private final View.OnClickListener advisoriesClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            advisoryLegendLayout.hide();

            FragmentActivity activity = getActivity();
            // getActivity() is null once the fragment is detached, so the cast and fragment switch
            // are skipped then.
            if (activity != null) {
                ((BasinsActivity) activity).displayAdvisoriesFragment(null, false);
            }
        }
    };

    private final View.OnClickListener forecastClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            advisoryLegendLayout.hide();

            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((BasinsActivity) activity).displayForecasterCommentsFragment(false);
            }
        }
    };

    private final View.OnClickListener observationClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            advisoryLegendLayout.hide();

            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((BasinsActivity) activity).displayIceObservationReportsFragment(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate because the next statement already needs
        // sharedPrefs.
        BasinsApp.getAppComponent().inject(this);

        // Ice photos start as hidden as the saved ice filter says.
        hideIcePhotos = !sharedPrefs.getFilterKeys().contains("ICE");

        super.onCreate(savedInstanceState);

        // A Handler created with no arguments binds to the current thread's Looper, which is the
        // main thread here.
        handler = new Handler();

        mInstanceState = savedInstanceState;

    }

    @Override
    public void onStart() {

        super.onStart();

        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability
                .getInstance();
        final int status = googleApiAvailability
                .isGooglePlayServicesAvailable(requireContext());
        // When Play Services are missing the error dialog is shown and cancelling it finishes the
        // activity; the map is never initialised on this path, so mMapFragment stays null.
        if (status != ConnectionResult.SUCCESS) {
            googleApiAvailability.getErrorDialog(getActivity(), status,
                    GOOGLE_PLAY_SERVICES_ERROR, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Leave if services are unavailable.
                            getActivity().finish();
                        }
                    }).show();
        } else if (!mFoundAlberta) {
            initializeMap();
        }
    }

    public void onResume() {

        super.onResume();

        // Injects again when mBus is still null, since register below needs it.
        if (mBus == null) {
            BasinsApp.getAppComponent().inject(this);
        }

        mBus.register(this);

        // Empties the marker lists first; clearClusterMarkers calls updateMarkers, which does
        // nothing until the cluster manager exists, and the map callback below rebuilds everything
        // from the stored data.
        clearClusterMarkers();

        if (mMapFragment != null) {

            mMapFragment.getMapAsync(map -> {

                updateMap();

                setStationMarkers();

            });
        }
    }

    @Override
    public void onPause() {

        // clearMap removes WMA layers, polygons and polylines while paused; onResume draws them
        // again through updateMap.
        super.onPause();

        if (mMap != null)
            clearMap();

        mMapFragment.onPause();

        mBus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        Log.d("NAS", "onSaveInstanceState");

        // The found flag lets a recreated fragment skip the province-wide framing and restore its
        // camera instead.
        outState.putBoolean("found_alberta", mFoundAlberta);

        try {

            // Camera target, zoom and flow mode are saved only once the map exists; without them
            // Bundle.getDouble returns 0.0 in restoreMapView and onCreateView falls back to the
            // high-flow tab.
            if (mMap != null) {

                outState.putDouble(MAP_TARGET_LATITUDE, mMap.getCameraPosition().target.latitude);
                outState.putDouble(MAP_TARGET_LONGITUDE, mMap.getCameraPosition().target.longitude);
                outState.putFloat(MAP_TARGET_ZOOM, mMap.getCameraPosition().zoom);
                outState.putString(MAP_FLOW_MODE, flowMode.toString());

            }

            // INVISIBLE counts as gone as well as GONE, so a hidden panel stays hidden after
            // recreation.
            outState.putBoolean(STATION_SELECTOR_GONE,
                    stationFilterView.getVisibility() == View.GONE || stationFilterView.getVisibility() == View.INVISIBLE);

            // The key of the open station, in its spray or its buttons, is saved so restoreMapView
            // can reopen it.
            if (stationSprayPresenter.isShowingOrShown() || isCustomMarkerButtonsVisible) {
                outState.putString(STATION_DATA_BUBBLE_KEY, station.getKey());
            }

        } catch (Exception ignore) {
        }

        super.onSaveInstanceState(outState);

    }

    /**
     * Pending handler posts are removed so the delayed tab refresh, tutorial tip and debounced
     * camera callbacks cannot run against a destroyed view.
     */
    public void onDestroyView() {

        super.onDestroyView();

        mMapFragment.onDestroyView();

        handler.removeCallbacksAndMessages(null);

        waterManagementReportPresenter.onDestroy();

        // Destroy all spring animations
        for (Spring spring : selectViewTypeSpringSystem.getAllSprings()) {
            spring.destroy();
        }

    }

    /**
     * showDrawer and endValue are passed as matching pairs (true with 1, false with 0) by both
     * callers, so the two end-value writes agree; the stored preference is what onCreateView reads
     * on the next creation.
     */
    private void openStationTypeSelector(boolean showDrawer, double endValue, boolean slideOutSelector) {

        openViewTypeSelectorDrawer(showDrawer);

        mSelectViewTypeCloseSpring.setEndValue(endValue);

        // Set the preference for the station selector gone state
        mPreferences.putBoolean(STATION_SELECTOR_GONE, slideOutSelector);
    }

    /**
     * Callers must notify the adapter afterwards; the tab change handler does so 200 ms later.
     */
    private void reloadStationFilterList() {

        stationFilterList.clear();
        if (flowMode == FlowMode.HIGH) {
            stationFilterList.addAll(highFlowStationFilterList);
        } else {
            stationFilterList.addAll(lowFlowStationFilterList);
        }
    }

    /**
     * Called from the spray's onShown with false, sliding the panel out whenever a station spray
     * opens.
     */
    private void openViewTypeSelectorDrawer(boolean showDrawer) {
        //Set the end value of the animation!

        mSelectViewTypeCloseSpring.setEndValue(showDrawer ? 1 : 0);
    }

    /**
     * Maps spring value to the panel's left margin: v = 1 - value, clamped to [0, 1], and the
     * margin is minus the panel width times v. Example: with a 300 px width, a value of 0.25 gives
     * v = 0.75 and a margin of -225 px; value 1 gives 0, fully shown.
     */
    private Spring initializeSelectViewTypeAnimations() {

        Spring spring = selectViewTypeSpringSystem.createSpring();

        spring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);

                double v = spring.getCurrentValue();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stationFilterView.getLayoutParams();

                v = 1 - v;

                // Clamping keeps a spring overshoot from pushing the panel past either end.
                v = Math.max(v, 0);

                v = Math.min(v, 1);

                layoutParams.leftMargin = (int) (-1 * getResources().getDimensionPixelOffset(R.dimen.station_selector_width) * v);

                stationFilterView.setLayoutParams(layoutParams);
            }
        });

        return spring;
    }

    /*
        Create the map.
     */
    private void initializeMap() {

        // The child fragment manager keeps a map fragment across view recreation, so an existing
        // one is reused before a new one is made.
        FragmentManager fm = getChildFragmentManager();

        mMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);

        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mMapFragment).commit();
            // executePendingTransactions attaches the new map fragment now, so getMapAsync below
            // works on an added fragment.
            fm.executePendingTransactions();
        }

        // The map isn't initialized until getMapAsync runs.
        mMapFragment.getMapAsync(map -> {

            // Both presenters get the map, even though only one is current, so a tab switch needs
            // no further setup.
            mMap = map;

            highFlowMapPresenter.setMap(map);

            lowFlowMapPresenter.setMap(mMap);

            // The found flag is taken from saved state here, just before onMapLoaded uses it to
            // choose between framing and restoring.
            if (mInstanceState != null) {
                mFoundAlberta = mInstanceState.getBoolean("found_alberta");
            }

            mMap.setOnMapLoadedCallback(() -> {

                // The initial framing of Alberta happens once per fragment instance, after the
                // tiles load, because bounds-based camera updates need a laid-out map. A fragment
                // recreated from saved state restores its saved camera and station instead.
                if (!mFoundAlberta) {
                    resetMapViewToAlberta(false);
                    mFoundAlberta = true;
                } else if (mInstanceState != null) {
                    restoreMapView();
                }

                // Check permissions to show location.

                tryShowLocation();

                // Zoom buttons and compass are turned on here, but setInputEnabled right after can
                // turn zoom controls off again.
                UiSettings settings = mMap.getUiSettings();
                settings.setZoomControlsEnabled(true);
                settings.setCompassEnabled(true);

                // enableMap, set through setInputEnabledFlag before this point, decides whether
                // gestures, zoom controls, the location button and the reset button start enabled.
                setInputEnabled(enableMap);

                setInputEnabled(enableMap);

                DisplayMetrics dm = getResources().getDisplayMetrics();

                // The PolygonManager and MarkerManager are passed to advisory geometry calls in
                // showLocation and getGeoJsonLayer.
                polygonManager = new PolygonManager(mMap);

                wmaPolygonCollection = polygonManager.newCollection();

                markerManager = new MarkerManager(mMap);

                // The cluster manager is created only here, so updateMarkers has no effect on
                // markers stored before the map loads; updateMap at the end of this callback draws
                // them.
                clusterManager = new ClusterManager<>(requireContext(), mMap);

                // The button markers come from the cluster manager's own MarkerManager, so they
                // share the marker click routing set below and get their own click listener.
                customMarkersCollection = clusterManager.getMarkerManager().newCollection();

                BasinMarkerRenderer renderer = new BasinMarkerRenderer(requireContext(), mMap, clusterManager);
                mBasinMarkerRenderer = renderer;

                // The manifest may have arrived before the renderer existed, so the current one is
                // handed over here; later manifest events update it directly.
                mBasinMarkerRenderer.setAdvisoryManifest(advisoryManifest);

                clusterManager.setRenderer(renderer);

                // A view-based algorithm sized to the screen in pixels clusters the items around
                // the visible area, grouping those within the distance set next.
                clusterManager.setAlgorithm(new NonHierarchicalViewBasedAlgorithm
                        (dm.widthPixels, dm.heightPixels));

                clusterManager.getAlgorithm()
                        .setMaxDistanceBetweenClusteredItems(100);

                // The cluster manager is the camera idle listener, so reclustering happens one
                // second after the camera last settles rather than on every idle.
                mMap.setOnCameraIdleListener(debounceCameraIdle(clusterManager,
                        TimeUnit.SECONDS.toMillis(1)));

                clusterManager.setAnimation(false);

                // One second after camera moves stop, polylines are redrawn (their width depends
                // on zoom) and the spray is hidden, unless the move was caused by showStation,
                // whose flag is consumed here exactly once.
                mMap.setOnCameraMoveListener(debounceCameraMove(() -> {

                    mMap.getCameraPosition();

                    // getHost() is null once the fragment is detached from its activity, and the
                    // delayed callback can arrive after that.
                    if (getHost() == null) {
                        return;
                    }

                    updateRiverOverlays();

                    if (isCameraZoomingToTappedStation) {
                        isCameraZoomingToTappedStation = false;
                    } else {
                        stationSprayPresenter.hide();
                    }

                }, TimeUnit.SECONDS.toMillis(1)));

                // A camera move that was not started by zooming to a tapped station hides the
                // spray after a 100 ms debounce.
                mMap.setOnCameraMoveStartedListener(debounceCameraMoveStarted(reason -> {
                    if (!isCameraZoomingToTappedStation) {
                        stationSprayPresenter.hide();
                    }
                }, TimeUnit.MILLISECONDS.toMillis(100)));

                renderer.setOnClusterItemClickListener(this::onClusterItemClick);
                renderer.setOnClusterClickListener(this::onClusterClickListener);

                // A map tap closes the first open thing: the spray and its buttons, else the
                // legend; with neither open it builds the legend for the tapped point and lets the
                // legend decide whether to show it.
                mMap.setOnMapClickListener(latLng -> {

                    if (stationSprayPresenter.isShowingOrShown() || isCustomMarkerButtonsVisible) {

                        stationSprayPresenter.hide();

                        hideCustomMarkers();
                    } else if (advisoryLegendLayout.isVisible()) {
                        advisoryLegendLayout.hide();
                    } else {
                        AdvisoryLegend selectedLegend = getAdvisoryLegend(latLng);
                        advisoryLegendLayout.showIfNecessary(selectedLegend);
                    }

                    // Any selected station marker goes back to its unselected icon;
                    // drawStationBitmap can throw IllegalArgumentException, which is logged.
                    if (markerSelected != null && mBasinMarkerRenderer != null && station != null) {
                        try {
                            markerSelected.setIcon(mBasinMarkerRenderer.drawStationBitmap(station, false));
                            prevStation = null;
                        } catch (IllegalArgumentException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }

                });

                // With neither GPS nor network location on, a dialog asks the user to turn
                // location on; otherwise the permission is checked and the camera framed on the
                // last known position. Returning true consumes the click, so the map does not also
                // run its own my-location move.
                mMap.setOnMyLocationButtonClickListener(() -> {
                    final LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);

                    boolean gpsOrNetwork = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (!gpsOrNetwork) {
                        TurnOnLocationDialog alert = new TurnOnLocationDialog();
                        alert.show(requireActivity().getSupportFragmentManager(), "TURN_ON_LOCATION");
                        return true;
                    } else {
                        checkMyLocationPermissions();
                        focusMyLocation();
                        return true;
                    }
                });

                // The cluster manager's MarkerManager hands each marker click to the collection
                // owning that marker, so cluster markers and the custom button markers each reach
                // their own listener.
                mMap.setOnMarkerClickListener(clusterManager.getMarkerManager());

                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {

                        // Work happens only when the zoom actually changed; pans at the same zoom
                        // leave the buttons alone.
                        if (cameraZoomLevel != cameraPosition.zoom) {
                            cameraZoomLevel = cameraPosition.zoom;

                            // Above zoom 8 the open buttons are rebuilt because their offsets
                            // scale with zoom; at 8 or below they are removed. Example: zooming
                            // from 12 to 8.5 rebuilds them, from 12 to 8 hides them.
                            if (cameraZoomLevel > 8) {
                                if (isCustomMarkerButtonsVisible) {
                                    updateCustomMarkerCollection(
                                            selectedMarkerItem,
                                            isCustomPhotoButtonEnabled,
                                            isReportCustomMarkerEnabled,
                                            hasSelectedFavourite);
                                }
                            } else {
                                hideCustomMarkers();
                            }
                        }
                    }
                });

                customMarkersCollection.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        LatLng latLng = marker.getPosition();

                        // A button is recognised by exact position equality with the LatLng stored
                        // when it was built; this works because the marker was placed at that very
                        // value. Photo and report buttons may not exist, hence their null checks.
                        if (dataCustomMarker.latitude == latLng.latitude
                                && dataCustomMarker.longitude == latLng.longitude) {
                            stationSprayPresenter.onDataButtonClick();

                        } else if (weeklyCustomMarker.latitude == latLng.latitude
                                && weeklyCustomMarker.longitude == latLng.longitude) {

                            stationSprayPresenter.onWeeklyButtonClick();

                        } else if (yearlyCustomMarker.latitude == latLng.latitude
                                && yearlyCustomMarker.longitude == latLng.longitude) {

                            stationSprayPresenter.onYearlyButtonClick();

                        } else if (favouriteCustomMarker.latitude == latLng.latitude
                                && favouriteCustomMarker.longitude == latLng.longitude) {

                            // The presenter returns the new favourite state, and only this
                            // marker's icon is swapped, without rebuilding the buttons.
                            boolean isFavourite = stationSprayPresenter.onCustomFavouriteButtonClick();

                            marker.setIcon(getIcon(isFavourite ?
                                    R.drawable.map_zoom_favourite_pressed :
                                    R.drawable.map_zoom_favourite_normal));

                        } else if (photoCustomMarker != null && photoCustomMarker.latitude == latLng.latitude
                                && photoCustomMarker.longitude == latLng.longitude) {

                            stationSprayPresenter.onPhotoButtonClick();

                        } else if (reportCustomMarker != null && reportCustomMarker.latitude == latLng.latitude
                                && reportCustomMarker.longitude == latLng.longitude) {

                            stationSprayPresenter.onReportButtonClick();
                        }
                        // Returning true consumes the click, so the map neither centres on the
                        // button nor opens an info window.
                        return true;
                    }
                });

                // Draws everything that arrived before the managers existed.
                updateMap();
            });

        });
    }

    /**
     * The view must already be laid out: a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Each camera move pushes a value into a subject, and debounce only emits once the moves have
     * been quiet for debounceTime; the emission arrives on an RxJava scheduler thread, so the
     * wrapped listener is posted to the main-thread handler.
     */
    private GoogleMap.OnCameraMoveListener debounceCameraMove(GoogleMap.OnCameraMoveListener onCameraMoveListener, long debounceTime) {
        BehaviorSubject<String> subject = BehaviorSubject.create();

        subject.debounce(debounceTime, TimeUnit.MILLISECONDS).subscribe(o -> {
            handler.post(onCameraMoveListener::onCameraMove);
        });

        return () -> subject.onNext("");
    }

    /**
     * Same debounce as camera moves, applied to camera idle events.
     */
    private GoogleMap.OnCameraIdleListener debounceCameraIdle(GoogleMap.OnCameraIdleListener onCameraIdleListener, long debounceTime) {
        BehaviorSubject<String> subject = BehaviorSubject.create();

        subject.debounce(debounceTime, TimeUnit.MILLISECONDS).subscribe(o -> {
            handler.post(onCameraIdleListener::onCameraIdle);
        });

        return () -> subject.onNext("");
    }

    /**
     * The move reason is not carried through the subject, so the wrapped listener always receives
     * 0.
     */
    private GoogleMap.OnCameraMoveStartedListener debounceCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener onCameraMoveStartedListener, long debounceTime) {
        BehaviorSubject<String> subject = BehaviorSubject.create();

        subject.debounce(debounceTime, TimeUnit.MILLISECONDS).subscribe(o -> {
            handler.post(() -> onCameraMoveStartedListener.onCameraMoveStarted(0));
        });

        // This check runs once, while the listener is being built, not on each camera move.
        if (!isCameraZoomingToTappedStation) {
            stationSprayPresenter.hide();
        }

        return (reason) -> subject.onNext("");
    }

    private boolean onClusterItemClick(final MarkerItem item) {

        // The item is opened only after a one-second camera animation to it finishes; onCancel
        // does nothing, so an animation interrupted by another camera change opens nothing.
        mMap.animateCamera(CameraUpdateFactory.newLatLng(item.getPosition()), 1000, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                Object tag = item.getTag();

                if (tag instanceof Station) {

                    Station station = (Station) tag;

                    // A direct tap opens the spray with no delay.
                    onStationTapped(station, 0);

                    // These flags are kept in fields so the button markers can be rebuilt with the
                    // same buttons when the zoom changes.
                    isCustomPhotoButtonEnabled = stationSprayPresenter.getCustomPhotoButtonEnabled();

                    isReportCustomMarkerEnabled = station.hasWaterManagementReports();

                    hasSelectedFavourite = stationSprayPresenter.isStationSetToFavourite(station);

                    if (mBasinMarkerRenderer != null) {
                        Marker marker = mBasinMarkerRenderer.getMarkerMap().get(item);
                        if (marker != null) {
                            try {
                                // The previously selected marker gets its normal icon back before
                                // this one gets the selected icon; an IllegalArgumentException
                                // from drawing is logged and the selection state is still updated.
                                if (markerSelected != null && prevStation != null) {
                                    markerSelected.setIcon(mBasinMarkerRenderer.drawStationBitmap(prevStation, false));
                                }

                                marker.setIcon(mBasinMarkerRenderer.drawStationBitmap(station, true));

                            } catch (IllegalArgumentException e) {
                                Log.e(TAG, e.getMessage());
                            }

                        }

                        // markerSelected is recorded even when the renderer had no marker for the
                        // item; with null, updateCustomMarkerCollection draws no buttons but still
                        // marks them visible.
                        markerSelected = marker;
                        prevStation = station;
                    }

                    // Buttons are rebuilt only when none are showing or a different item was
                    // tapped; tapping the same station again keeps the current ones.
                    if (!isCustomMarkerButtonsVisible || selectedMarkerItem != item) {

                        selectedMarkerItem = item;

                        setupCustomOnStationTapped(selectedMarkerItem,
                                isCustomPhotoButtonEnabled,
                                isReportCustomMarkerEnabled,
                                hasSelectedFavourite);
                    }

                } else if (tag instanceof IceObservationMapAerialPhoto) {

                    IceObservationMapAerialPhoto aerialPhoto = (IceObservationMapAerialPhoto) tag;
                    displayGeotaggedPhoto(
                            aerialPhoto.getCaption(),
                            aerialPhoto.getLink()
                    );

                } else if (tag instanceof IceObservationMapIceFront) {

                    IceObservationMapIceFront iceFront = (IceObservationMapIceFront) tag;

                    PhotoDialog dialog = new PhotoDialog(getActivity());
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.setTitle(getString(R.string.fragment_title_ice_front));
                    dialog.setDescription(iceFront.getCaption());
                    dialog.setImageUrl(iceFront.getLink());
                    dialog.show();

                    // Kept weakly, so closeIceFrontChart can cancel the dialog without this
                    // fragment keeping it alive.
                    mIceFrontDialog = new WeakReference<>(dialog);

                } else if (tag instanceof StationPhoto) {

                    StationPhoto stationPhoto = (StationPhoto) tag;
                    displayGeotaggedPhoto(stationPhoto.getPhotoDescription(), stationPhoto.getPhotoLink());
                }
            }

            @Override
            public void onCancel() {
            }
        });

        // Returning true tells the cluster manager the click was handled.
        return true;
    }

    /**
     * Frames all items in the cluster with 100 px padding. Example: items at (53.0, -113.0) and
     * (53.2, -113.4) give bounds from (53.0, -113.4) to (53.2, -113.0).
     */
    private boolean onClusterClickListener(final Cluster<MarkerItem> cluster) {

        LatLngBounds.Builder builder = LatLngBounds.builder();

        // zoom in and display the items in this cluster
        for (MarkerItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }

        final LatLngBounds bounds = builder.build();

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);

        mMap.animateCamera(cu);

        return true;
    }

    private void checkMyLocationPermissions() {

        // Returns at once when already granted; otherwise the request result goes to the activity.
        if (PermissionUtils.hasGrantedRequiredPermissions(getContext(), REQUEST_MY_LOCATION_PERMISSIONS)) {
            return;
        }

        ActivityCompat.requestPermissions(getActivity(),
                REQUEST_MY_LOCATION_PERMISSIONS, REQUEST_MY_LOCATION_REQUESTCODE);
    }

    public void focusMyLocation() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            Log.d(TAG, "No location service found");
            return;
        }

        // Without coarse permission nothing happens, although the caller has already asked for it.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Turns on the my-location layer, or asks for fine and coarse permission if either is
        // missing.
        tryShowLocation();

        List<String> providers = locationManager.getProviders(true);

        //noinspection MissingPermission
        Location bestLocation = null;
        for (String provider : providers) {
            //noinspection MissingPermission
            Location found = locationManager.getLastKnownLocation(provider);
            // getAccuracy is a radius in metres, so smaller is better. Example: providers
            // reporting 40 m and 15 m pick the 15 m fix; providers with no last fix are skipped.
            if (found != null && (bestLocation == null || found.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = found;
            }
        }

        if (bestLocation == null) {
            Log.d(TAG, "Unable to get last known location");
            return;
        }

        // A box 20 km from the point in each direction, about 40 km across, framed with no
        // padding.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(calculateBounds(new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude()), 20_000), 0);

        mMap.animateCamera(cu);
    }

    /**
     * SphericalUtil.computeOffset moves radius metres along a heading in degrees clockwise from
     * north, so the four points are due north, east, south and west of center and the bounds
     * enclose them.
     */
    private LatLngBounds calculateBounds(LatLng center, double radius) {
        return new LatLngBounds.Builder()
                .include(SphericalUtil.computeOffset(center, radius, 0))
                .include(SphericalUtil.computeOffset(center, radius, 90))
                .include(SphericalUtil.computeOffset(center, radius, 180))
                .include(SphericalUtil.computeOffset(center, radius, 270))
                .build();
    }

    /**
     * Centers on a location and animates to it.
     */
    public void showLocation(final long alertId) {
        // Waits for the map, then looks up the WMA advisory by alert id; failure at any step (no
        // manifest, unknown id, no location) ends in the toast below.
        mMapFragment.getMapAsync(map -> {

            if (advisoryManifest != null) {
                WmaAdvisory advisory = advisoryManifest.getWmaAdvisoryByAlertId(alertId);

                if (advisory != null) {
                    // Move the camera to the selected advisory and animate.
                    LatLng animateTo = advisory.getLocation(getActivity(), map, markerManager, polygonManager);

                    if (animateTo != null) {
                        // Water shortage advisories belong to the low-flow tab, so it is selected
                        // before the camera moves to zoom 8.
                        tabPresenter.setCurrentTab(TAB_LOW_FLOW);
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(animateTo, 8));

                        // Writing the target into saved state makes a later restoreMapView use
                        // this advisory's position instead of the old camera.
                        if (mInstanceState != null) {
                            mInstanceState.putDouble(MAP_TARGET_LATITUDE, animateTo.latitude);
                            mInstanceState.putDouble(MAP_TARGET_LONGITUDE, animateTo.longitude);
                            mInstanceState.putFloat(MAP_TARGET_ZOOM, 8);
                        }

                        return;
                    }
                }
            }

            Toast.makeText(getActivity(), R.string.map_error_showing_wma_advisory, Toast.LENGTH_LONG).show();

        });
    }

    public void showAdvisoryMajorLocation(final String basinAreaName) {
        mMapFragment.getMapAsync(map -> {

            // Every area whose name equals basinAreaName starts its own camera animation; with no
            // match nothing happens and no message is shown.
            for (Area area : highFlowMapPresenter.getAreas()) {
                if (basinAreaName.equals(area.getName())) {

                    // Convert the List<List<List<LatLng>>> to List<LatLng>
                    List<LatLng> latLngList = new ArrayList<>();
                    // Only outer boundaries are collected, since holes cannot widen the bounds.
                    for (AreaPolygon polygon : area.getPolygons()) {
                        for (List<LatLng> coordinates : polygon.getOuterBoundaries()) {
                            latLngList.addAll(coordinates);
                        }
                    }

                    // MapUtils.getPolygonBounds turns the points into bounds, framed with 8 px
                    // padding.
                    LatLngBounds bounds = MapUtils.getPolygonBounds(latLngList);

                    // Get the correct camera update
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 8);

                    // Animate to the correct update
                    map.animateCamera(update);
                }
            }

        });
    }

    private void handleLatLngListZoom(List<LatLng> latLngList) {
        mMapFragment.getMapAsync(map -> {

            // Sub-basin advisories are high-flow data, so that tab is selected first.
            tabPresenter.setCurrentTab(TAB_HIGH_FLOW);

            // Two points are required before framing. Example: an empty list from a pipeline that
            // matched nothing, or a single point, shows the "not found" toast.
            if (latLngList.size() >= 2) {
                LatLngBounds bounds = MapUtils.getPolygonBounds(latLngList);
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 8);
                map.animateCamera(update);
            } else {

                Toast.makeText(requireContext(), R.string.advisory_sub_basin_not_found, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For each minor basin status, only stream statuses with this alert id are kept and basins
     * left with none are dropped; then only SubBasin areas whose FId equals the basin's minor
     * basin FID are kept, and their polygons' outer boundary points are framed by
     * handleLatLngListZoom. With no source scheduler the whole chain runs synchronously inside
     * subscribe, and advisoryManifest must be non-null.
     */
    public void showSubBasinAdvisoryLocation(final int alertID) {

        List<LatLng> latLngList = new ArrayList<>();

        Observable.fromIterable(advisoryManifest.getMinorBasinStatus())
                .flatMap(ba -> Observable.just(new MergedBasinStreamStatusAndAreas(ba, ba.getStreamStatuses(), highFlowMapPresenter.getAreas())))
                .flatMap(mergedBasinStreamStatusAndAreas -> Observable.fromIterable(mergedBasinStreamStatusAndAreas.streamStatuses)
                        .filter(streamStatus -> alertID == streamStatus.getAlertId())
                        .toList().flatMapObservable(streamStatuses -> {
                            // The holder is mutated in place, its stream statuses replaced by the
                            // filtered ones before the empty check.
                            mergedBasinStreamStatusAndAreas.streamStatuses = streamStatuses;
                            return Observable.just(mergedBasinStreamStatusAndAreas);
                        }))
                .filter(mergedBasinStreamStatusAndAreas -> !mergedBasinStreamStatusAndAreas.streamStatuses.isEmpty())
                .flatMap(mergedBasinStreamStatusAndAreas -> Observable.fromIterable(mergedBasinStreamStatusAndAreas.areas)
                        .filter(area -> mergedBasinStreamStatusAndAreas.basinStatus.getMinorBasinFid().equals(area.getFId()) && area.getAreaType().equals(AreaType.SubBasin))
                        .toList().flatMapObservable(areas -> {
                            mergedBasinStreamStatusAndAreas.areas = areas;
                            return Observable.just(mergedBasinStreamStatusAndAreas);
                        }))
                .filter(mergedBasinStreamStatusAndAreas -> !mergedBasinStreamStatusAndAreas.areas.isEmpty())
                .flatMap(mergedBasinStreamStatusAndAreas -> Observable.fromIterable(mergedBasinStreamStatusAndAreas.areas))
                .flatMap(area -> Observable.just(area.getPolygons()))
                .flatMap(Observable::fromIterable)
                .flatMap(areaPolygon -> Observable.fromIterable(areaPolygon.getOuterBoundaries()))
                .flatMap(list -> {
                    // Each boundary is appended to latLngList and the whole accumulated list is
                    // emitted again, so points can repeat in the collected list; repeats do not
                    // change the bounds it produces.
                    latLngList.addAll(list);
                    return Observable.fromIterable(latLngList);
                })
                .toList().subscribe(this::handleLatLngListZoom);

    }

    /**
     * Mutable holder carried through showSubBasinAdvisoryLocation, whose lists are replaced by
     * their filtered versions as the pipeline narrows them.
     */
    private static class MergedBasinStreamStatusAndAreas {

        MergedBasinStreamStatusAndAreas(BasinStatus basinStatus, List<StreamStatus> streamStatuses, List<Area> areas) {
            this.basinStatus = basinStatus;
            this.streamStatuses = streamStatuses;
            this.areas = areas;
        }

        public BasinStatus basinStatus;
        public List<StreamStatus> streamStatuses;
        public List<Area> areas;
    }

    /**
     * Unlike the other advisory locators this jumps with moveCamera instead of animating; fewer
     * than two values, or null, shows the toast instead.
     */
    public void showRiverOverlayAdvisory(final List<Double> overlayBounds) {
        mMapFragment.getMapAsync(map -> {

            tabPresenter.setCurrentTab(TAB_HIGH_FLOW);

            if (overlayBounds != null && overlayBounds.size() >= 2) {
                LatLngBounds bounds = MapUtils.getPolygonBounds(RiverOverlayManager.getCoordinates(overlayBounds));
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 8));
            } else {
                Toast.makeText(requireContext(), R.string.advisory_river_overlay_not_found, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Combines the sub-basin advisory at the point with the nearest high-flow and ice overlays,
     * each wrapped in a one-element list or an empty list when there is none.
     */
    private AdvisoryLegend getSelectedLegend(LatLng latLng) {
        BasinAdvisory subBasin = highFlowMapPresenter.getSubBasinAdvisoryAt(latLng);

        // Wrap the nearest overlays inside of lists for the legend

        HighFlowRiverOverlay highFlowRiverOverlay = mRiverOverlayManager.getNearestHighFlowOverlay(latLng);
        IceRiverOverlay iceRiverOverlay = mRiverOverlayManager.getNearestIceOverlay(latLng);

        return new AdvisoryLegend(requireContext(), subBasin,
                (highFlowRiverOverlay == null) ? new ArrayList<>() : Arrays.asList(highFlowRiverOverlay),
                (iceRiverOverlay == null) ? new ArrayList<>() : Arrays.asList(iceRiverOverlay));
    }

    /**
     * Overlays near the tap win; otherwise a tapped sub-basin yields its legend with all overlays
     * in its area; otherwise an empty legend, which showIfNecessary then judges.
     */
    private AdvisoryLegend getAdvisoryLegend(LatLng latLng) {
        AdvisoryLegend selectedLegend = getSelectedLegend(latLng);
        if (selectedLegend.hasOverlays()) {
            return selectedLegend;
        }
        if (selectedLegend.hasSubBasin()) {
            return getSubBasinLegend(selectedLegend.getSubBasinStatus());
        }
        return new AdvisoryLegend(getContext(), null, new ArrayList<>(), new ArrayList<>());
    }

    // Legend for a sub-basin together with all overlays in its area

    private AdvisoryLegend getSubBasinLegend(BasinAdvisory subBasinStatus) {
        return new AdvisoryLegend(getContext(), subBasinStatus,
                mRiverOverlayManager.getHighFlowOverlays(subBasinStatus.getBasinArea()),
                mRiverOverlayManager.getIceOverlays(subBasinStatus.getBasinArea()));
    }

    private IceCoverDefinition getIceCoverDefinitionByType(final String type) {
        // Matching is exact and case-sensitive, so an unknown or differently cased type shows as
        // open water; a null type throws NullPointerException in a String switch.
        switch (type) {
            case "intermittent ice cover":
                return ICD_INTERMITTENT_ICE_COVER;
            case "intact ice cover":
                return ICD_INTACT_ICE_COVER;
            case "ice jam":
                return ICD_ICE_JAM;
            case "ice run":
                return ICD_ICE_RUN;

            default:
                return ICD_OPEN_WATER;
        }
    }

    /**
     * Frames latitudes 49 to 60 and longitudes -120 to -110. The first framing jumps with 100 px
     * padding, because it runs on map load; the reset button animates for 500 ms with 50 px
     * padding. Either way the spray is closed.
     */
    private void resetMapViewToAlberta(boolean animateToAlberta) {
        LatLng northWestCorner = new LatLng(60, -120);
        LatLng southEastCorner = new LatLng(49, -110);

        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(northWestCorner)
                .include(southEastCorner)
                .build();

        if (!animateToAlberta) {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            mMap.moveCamera(update);
        } else {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 50);
            mMap.animateCamera(update, 500, null);
        }
        stationSprayPresenter.hide();
    }

    /**
     * Called once after load when saved state exists and the first framing was already done; it
     * moves the camera to the saved target and zoom and reopens the station whose key was saved.
     */
    private void restoreMapView() {
        double latitude = mInstanceState.getDouble(MAP_TARGET_LATITUDE);
        double longitude = mInstanceState.getDouble(MAP_TARGET_LONGITUDE);

        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                new LatLng(latitude, longitude),
                mInstanceState.getFloat(MAP_TARGET_ZOOM)
        );

        // With no saved key this is null, equals never matches, and no station is reopened;
        // stations that have not loaded yet cannot be found either.
        final String stationDataBubbleKey = mInstanceState.getString(STATION_DATA_BUBBLE_KEY);

        Station lastTappedStation = null;

        for (Station tappedStation : getAllStations()) {
            if (tappedStation.getKey().equals(stationDataBubbleKey)) {
                lastTappedStation = tappedStation;
                break;
            }
        }

        // Clearing saved state makes this restore one-time; mFoundAlberta keeps later loads from
        // framing the province again.
        mInstanceState = null;
        mFoundAlberta = true;

        if (lastTappedStation != null) {
            // The station is opened with the bubble delay, and the camera move that follows sets
            // no tapped-station flag of its own.
            onStationTapped(lastTappedStation, STATION_DATA_BUBBLE_DELAY_MILLIS);
        }

        mMap.moveCamera(update);
    }

    /**
     * Last areas received; the presenters hold their own copies for drawing and lookup.
     */
    private AreasEvent areasEvent;

    @Subscribe
    public void onAreaList(AreasEvent event) {
        areasEvent = event;

        highFlowMapPresenter.setAreas(areasEvent.getAreas());
        lowFlowMapPresenter.setAreas(areasEvent.getAreas());
        // Redraws with the current presenter so the new areas appear at once.
        updateMap();
    }

    @Subscribe
    public void onEvent(NavigationDrawerOpened event) {
        advisoryLegendLayout.hide();
    }

    @Subscribe
    public void onEvent(HideAdvisoryLegendEvent event) {
        advisoryLegendLayout.hide();
    }

    @Subscribe
    public void onEvent(AdvisoryLegendVisibilityEvent event) {
        // Map panning and zooming are turned off while the legend is visible and back on when it
        // hides.
        setMapGesturesEnabled(!event.isVisible());
    }

    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoaded event) {
        // Fetch-flagged events are ignored here, as in the other loader handlers; only the other
        // kind carries data to apply.
        if (event.isFetch()) {
            return;
        }

        advisoryManifest = event.getResource().getEntity();

        // The same manifest goes to the spray, the renderer when it exists, the ticker and both
        // presenters, then the map is redrawn and the tab icons recoloured.
        stationSprayPresenter.setAdvisoryManifest(advisoryManifest);

        // Update marker icons with new advisory manifest
        if (mBasinMarkerRenderer != null) {
            mBasinMarkerRenderer.setAdvisoryManifest(advisoryManifest);
        }

        tickerPresenter.setAdvisoryManifest(advisoryManifest);

        highFlowMapPresenter.setAdvisoryManifest(advisoryManifest);
        lowFlowMapPresenter.setAdvisoryManifest(advisoryManifest);

        updateMap();
        tabPresenter.update();

    }

    @Subscribe
    public void onEvent(ForecasterManifestLoader.ResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        ForecasterManifest manifest = event.getResource().getEntity();

        // The comment colour is either a hex value or a colour resource ID, depending on the
        // manifest. Reading the colour sets isHex, so it is read first.
        final int tickerColour = manifest.getCommentsInTickerColour();
        AdvisoryLevel.FORECASTER_COMMENTS.setColor(manifest.isHex()
                ? tickerColour
                : ContextCompat.getColor(getContext(), tickerColour)
        );

        // The ticker gets the whole forecaster manifest after the colour has been set on the
        // shared advisory level.
        tickerPresenter.setForecasterComments(event.getResource().getEntity());
    }

    @Subscribe
    public void onEvent(SpringRunoffAdvisoryLoader.ResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        // Ignores empty results, keeping the last entry the ticker had.
        if (event.getResource() != null && event.getResource().getEntity() != null) {
            tickerPresenter.setSpringRunoffAdvisoryEntry(event.getResource().getEntity());
        }
    }

    @Subscribe
    public void onEvent(HighFlowPolylineLoader.ResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        // Null results are ignored inside updateHighFlowPolyline.
        updateHighFlowPolyline(event.getResource());
    }

    @Subscribe
    public void onEvent(IceObservationMapLoader.PeaceResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        // All three ice regions go through the same two steps: overlays and photo points first,
        // then station markers rebuilt so the new points are merged in.
        updateIceObservationMap(event.getResource());
        updateIcePhotos(event.getResource());
    }

    @Subscribe
    public void onEvent(IceObservationMapLoader.AthabascaResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        updateIceObservationMap(event.getResource());
        updateIcePhotos(event.getResource());
    }

    @Subscribe
    public void onEvent(IceObservationMapLoader.OtherResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        updateIceObservationMap(event.getResource());
        updateIcePhotos(event.getResource());
    }

    @Subscribe
    public void onEvent(StationPhotoManifestLoader.ResourceLoaded event) {
        if (event.isFetch() || event.getResource() == null) return;
        // The spray gets the photo manifest, but markers are not rebuilt here; media markers
        // appear on the next setStationMarkers.
        stationPhotoManifest = event.getResource().getEntity();
        if (stationPhotoManifest != null) {
            stationSprayPresenter.setStationPhotoManifest(stationPhotoManifest);
        }
    }

    @Subscribe
    public void onEvent(LowFlowStationsLoader.ResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        if (event.getResource() == null) return;

        List<Station> lowFlowStations = event.getResource().getEntity().getStations();

        // The final list is refilled in place, replacing earlier low-flow stations rather than
        // adding to them.
        this.lowFlowStations.clear();
        this.lowFlowStations.addAll(lowFlowStations);

        stationSprayPresenter.setLowFlowStations(lowFlowStations);

        setStationMarkers();
    }

    @Subscribe
    public void onEvent(StationManifestLoader.ResourceLoaded event) {
        if (event.isFetch()) return;

        // Unlike the low-flow handler there is no null check on the resource here.
        List<Station> stations = event.getResource().getEntity().getStations();

        // High-flow stations are replaced in place, then markers rebuilt.
        this.highFlowStations.clear();
        this.highFlowStations.addAll(stations);

        stationSprayPresenter.setHighFlowStations(stations);

        setStationMarkers();
    }

    @Subscribe
    public void onEvent(MyStationsManager.MyStationsEvent myStationsEvent) {
        // Stored for the "MY STATIONS" filter; markers are not redrawn here, so the set takes
        // effect on the next setStationMarkers.
        stationKeySet = myStationsEvent.getStationKeys();
        stationSprayPresenter.setHighFlowStationKeySet(myStationsEvent.getStationKeys());
    }

    @Subscribe
    public void onEvent(MyStationsManager.MyStationsLowFlowEvent myStationsLowFlowEvent) {
        // Used by the low-flow "my stations" filter on the next marker rebuild.
        stationKeySetLowFlow = myStationsLowFlowEvent.getStationKeys();
        stationSprayPresenter.setLowFlowStationKeySet(myStationsLowFlowEvent.getStationKeys());
    }

    @Subscribe
    public void onEvent(StationDataLoader.ResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        // Data for any station other than the one currently opened is dropped.
        if (!event.isFor(station)) {
            return;
        }

        stationData = event.getResource().getEntity();

        stationSprayPresenter.setStationData(stationData);

        // A station opened without a tap on its marker, as restoreMapView or a deep link do, is
        // tapped once its marker is drawn, so that its buttons and data bubble come back as well.
        // The bubble sits above the station's own marker, so without it, as in the tutorial, or
        // with another station's marker selected, no bubble is drawn.
        boolean markerIsStations = markerSelected != null && selectedMarkerItem != null && station.equals(selectedMarkerItem.getTag());
        // Searching the rendered markers means the station is found only if it is currently drawn
        // as an unclustered marker; if it is not, nothing is tapped and the bubble is left alone.
        if (!markerIsStations && !stationSprayPresenter.isShowingOrShown() && mBasinMarkerRenderer != null) {
            for (MarkerItem item : mBasinMarkerRenderer.getMarkerMap().keySet()) {
                if (station.equals(item.getTag())) {
                    onClusterItemClick(item);
                    return;
                }
            }
        }

        // When the selected marker belongs to this station, the bubble is replaced with the loaded
        // data, or with the placeholder when the data is empty.
        if (markerIsStations) {
            updateCustomStationDataMarker(stationData, true);
        }

    }

    @Subscribe
    public void onEvent(ReloadMapPointsEvent reloadMapPointsEvent) {
        setStationMarkers();
    }

    @Subscribe
    public void onEvent(ViewStationEvent event) {

        Station station = event.getStation();

        // The tab is switched before the null check, so a missing station still changes tab.
        if (event.getFlowMode() == FlowMode.HIGH) {
            tabPresenter.setCurrentTab(TAB_HIGH_FLOW);
        } else {
            tabPresenter.setCurrentTab(TAB_LOW_FLOW);
        }

        if (station == null) {
            Toast.makeText(getActivity(), R.string.view_station_error, Toast.LENGTH_SHORT).show();
            return;
        }

        Double latitude = station.getStationLatitude();
        Double longitude = station.getStationLongitude();

        // The 40 km framing is followed by a one-second zoom-16 animation on the same point; the
        // second animateCamera takes over from the first.
        CameraUpdate zoomToBounds = CameraUpdateFactory.newLatLngBounds(
                calculateBounds(new LatLng(latitude, longitude), 20_000),
                0
        );

        mMap.animateCamera(zoomToBounds);

        CameraUpdate zoomToStation = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16);

        mMap.animateCamera(zoomToStation, 1000, null);

        // The station is opened with the bubble delay so the spray appears after the camera has
        // moved.
        onStationTapped(station, STATION_DATA_BUBBLE_DELAY_MILLIS);

        // Deep link the station

        MarkerItem markerItem;

        // Positions use the same six-decimal rounding as setStationMarkers, so a station already
        // drawn at its rounded position is not added twice; one drawn at an offset position does
        // not match and gets a deep-link marker.
        LatLng position = new LatLng(
                convertTo6Decimal(station.getStationLatitude()),
                convertTo6Decimal(station.getStationLongitude())
        );

        if (!mStationPositionHash.containsKey(position)) {
            markerItem = new MarkerItem(position, station);

            if (mDeepLinkPoints == null) {
                mDeepLinkPoints = new ArrayList<>();
            }

            // The deep-link list holds at most this one station, replacing any earlier deep link;
            // filter changes clear it.
            mDeepLinkPoints.clear();
            mDeepLinkPoints.add(markerItem);

            mStationPositionHash.put(position, true);
            // Redraw the markers
            updateMarkers();
        }

    }

    @Subscribe
    public void onEvent(CloseOpenedSprays event) {
        if (stationSprayPresenter.isShowingOrShown()) {
            stationSprayPresenter.hide();
        }

        // Clicking the card runs its closing spring, the same as a user tap.
        if (photoViewerLayout.getVisibility() == View.VISIBLE) {
            photoCard.performClick();
        }
    }

    @Subscribe
    public void onEvent(ShowMapTutorialEvent event) {
        // Nothing happens until setStationMarkers has found the tutorial station.
        if (mTutorialStation != null) {

            Double latitude = mTutorialStation.getStationLatitude();

            Double longitude = mTutorialStation.getStationLongitude();

            CameraUpdate zoomToStation = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16);

            mMap.animateCamera(zoomToStation, 1000, null);

            // Tip 1 targets the station data bubble and is the only one that may be limited to
            // showing once.
            final ShowTipsView tip1 = buildTipView(event.shouldForceShow());

            final ShowTipsView tip2 = new ShowTipsBuilder(getActivity())
                    .setTarget(getView().findViewById(R.id.data_button))
                    .setTitle(getString(R.string.map_tutorial_tip2_title))
                    .setDescription(getString(R.string.map_tutorial_tip2_description))
                    .setDelay(500)
                    .build();

            final ShowTipsView tip3 = new ShowTipsBuilder(getActivity())
                    .setTarget(getView().findViewById(R.id.weekly_button))
                    .setTitle(getString(R.string.map_tutorial_tip3_title))
                    .setDescription(getString(R.string.map_tutorial_tip3_description))
                    .build();

            final ShowTipsView tip4 = new ShowTipsBuilder(getActivity())
                    .setTarget(getView().findViewById(R.id.yearly_button))
                    .setTitle(getString(R.string.map_tutorial_tip4_title))
                    .setDescription(getString(R.string.map_tutorial_tip4_description))
                    .build();

            final ShowTipsView tip5 = new ShowTipsBuilder(getActivity())
                    .setTarget(getView().findViewById(R.id.favorite_button))
                    .setTitle(getString(R.string.map_tutorial_tip5_title))
                    .setDescription(getString(R.string.map_tutorial_tip5_description))
                    .build();

            // Photo and report buttons are forced visible so their tips have a target even for a
            // station that would hide them.
            getView().findViewById(R.id.photo_button).setVisibility(View.VISIBLE);
            final ShowTipsView tip6 = new ShowTipsBuilder(getActivity())
                    .setTarget(getView().findViewById(R.id.photo_button))
                    .setTitle(getString(R.string.map_tutorial_tip6_title))
                    .setDescription(getString(R.string.map_tutorial_tip6_description))
                    .build();

            getView().findViewById(R.id.report_button).setVisibility(View.VISIBLE);
            final ShowTipsView tip7 = new ShowTipsBuilder(getActivity())
                    .setTarget(getView().findViewById(R.id.report_button))
                    .setTitle(getString(R.string.map_tutorial_tip7_title))
                    .setDescription(getString(R.string.map_tutorial_tip7_description))
                    .build();

            final ShowTipsView tip8 = new ShowTipsBuilder(getActivity())
                    .setTarget(tabPresenter.getTabView(TAB_HIGH_FLOW))
                    .setTitle(getString(R.string.map_tutorial_tip8_title))
                    .setDescription(getString(R.string.map_tutorial_tip8_description))
                    .build();

            final ShowTipsView tip9 = new ShowTipsBuilder(getActivity())
                    .setTarget(tabPresenter.getTabView(TAB_LOW_FLOW))
                    .setTitle(getString(R.string.map_tutorial_tip9_title))
                    .setDescription(getString(R.string.map_tutorial_tip9_description))
                    .build();

            // Each tip shows the next from its "got it" callback, so the nine run strictly in
            // order.
            tip1.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip2.show(getActivity());
                }
            });

            tip2.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip3.show(getActivity());
                }
            });

            tip3.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip4.show(getActivity());
                }
            });

            tip4.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip5.show(getActivity());
                }
            });

            tip5.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip6.show(getActivity());
                }
            });

            tip6.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip7.show(getActivity());
                }
            });

            tip7.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip8.show(getActivity());
                }
            });

            tip8.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    tip9.show(getActivity());
                }
            });

            tip9.setCallback(new ShowTipsViewInterface() {
                @Override
                public void gotItClicked() {
                    // The last tip gives input back and reframes the province.
                    setInputEnabled(true);
                    resetMapViewToAlberta(true);
                }
            });

            // Opens the spray in tutorial mode with the usual bubble delay.
            showStation(mTutorialStation, STATION_DATA_BUBBLE_DELAY_MILLIS, true);

            // 1450 ms is longer than the 1200 ms spray delay, so the first tip appears after the
            // spray.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip1.show(getActivity());

                }
            }, 1450);
        }
    }

    private void updateHighFlowPolyline(Resource<HighFlowPolylineResponse> result) {

        // A null result or entity leaves existing overlays untouched.
        if (result == null || result.getEntity() == null)
            return;

        // The overlay manager gets the stream statuses to build high-flow polylines, then markers
        // and polylines are redrawn.
        mRiverOverlayManager.setHighFlowPolylineOverlays(result.getEntity().getStreamStatus());

        tickerPresenter.setHighFlowPolylines(result.getEntity());

        updateMarkers();

        updateRiverOverlays();
    }

    private void updateIceObservationMap(Resource<IceObservationMap> result) {

        if (result != null && result.getEntity() != null) {

            // Ice covers become overlays, each with the definition picked from its type string.
            if (result.getEntity().getIceCovers() != null) {
                List<IceCoverOverlayArg> overlayArgs = createIceCoverOverlayArgs(result.getEntity().getIceCovers());

                mRiverOverlayManager.addIceCoverOverlays(overlayArgs);
            }

            if (result.getEntity().getAerialPhotos() != null && !result.getEntity().getAerialPhotos().isEmpty()) {
                mRiverOverlayManager.createOverlayAerialPhotos(result.getEntity().getAerialPhotos());

                // The manager's photo point lists are kept here for setStationMarkers to merge.
                mIceFrontPhotoPoints = mRiverOverlayManager.getIceFrontPhotoPoints();
            }

            if (result.getEntity().getIceFronts() != null && !result.getEntity().getIceFronts().isEmpty()) {
                mRiverOverlayManager.createOverlayIceFronts(result.getEntity().getIceFronts());

                mIcePhotoPoints = mRiverOverlayManager.getIcePhotoPoints();
            }
        }

        // Markers and overlays are redrawn even when the result was empty.
        updateMarkers();

        updateRiverOverlays();
    }

    private List<IceCoverOverlayArg> createIceCoverOverlayArgs(List<IceObservationMapIceCover> iceCovers) {
        List<IceCoverOverlayArg> overlayArgs = new ArrayList<>();
        for (IceObservationMapIceCover iceCover : iceCovers) {
            IceCoverOverlayArg overlayArg = new IceCoverOverlayArg(
                    getIceCoverDefinitionByType(iceCover.getType()),
                    iceCover
            );

            overlayArgs.add(overlayArg);
        }

        return overlayArgs;
    }

    private void updateIcePhotos(Resource<IceObservationMap> result) {

        if (result == null || result.getEntity() == null)
            return;

        // Station markers are rebuilt only when the map carried ice covers.
        if (result.getEntity().getIceCovers() == null)
            return;

        setStationMarkers();
    }

    /**
     * Returns a random point on a circle of radius 0.00003 degrees; the first value is added to
     * latitude, the second to longitude. Example: an angle of 0 gives {0.00003, 0}, about 3 m
     * north.
     */
    private double[] randomOffset() {
        // Offset the markers so they don't float exactly on top of each other.
        final double angle = Math.random() * 2 * Math.PI;
        final double dx = Math.cos(angle) * 0.00003;
        final double dy = Math.sin(angle) * 0.00003;
        return new double[]{dx, dy};
    }

    @Subscribe
    public void onMapInitialized(MapInitializedEvent event) {

        // The map may not exist yet when the event arrives, and then the event is ignored.
        if (mMap == null) {
            return;
        }

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

    }

    /**
     * Opens the in-fragment photo viewer: clears the old image, grows the card with a spring,
     * loads the image uncached and sized to the photo view, and closes with the reverse spring
     * when the card is tapped.
     */
    private void displayGeotaggedPhoto(String photoDescription, String photoUrl) {

        photoView.setImageBitmap(null);

        // Picasso holds targets weakly, so the field keeps this one alive until the load finishes;
        // a failed load leaves the view empty.
        mImageLoaderTarget = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                photoView.setImageBitmap(bitmap);

                PhotographicPrintAnimator animator = new PhotographicPrintAnimator(photoView);

                animator.start(PHOTO_FADE_DURATION);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // Spring value 1 means the card is scaled to 0 and 0 means full size; starting at 1 with
        // end 0 makes the card grow in.
        final Spring spring = SpringSystem.create().createSpring();

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) (1 - spring.getCurrentValue());
                photoCard.setScaleX(value);
                photoCard.setScaleY(value);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Only the closing spring ends at rest at 1, and only then is the viewer hidden.
                if (spring.getCurrentValue() == 1f) {
                    photoViewerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        spring.setCurrentValue(1);

        spring.setEndValue(0);

        this.photoDescription.setText(photoDescription);

        photoViewerLayout.setVisibility(View.VISIBLE);

        // NO_CACHE skips disk and memory reads and NO_STORE skips storing, so each open fetches
        // the photo again.
        Picasso.get()
                .load(Uri.parse(photoUrl))
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .resize(photoView.getWidth(), photoView.getHeight())
                .centerInside()
                .into(mImageLoaderTarget);

        photoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the spring back to 1, shrinking the card and then hiding the viewer.
                spring.setEndValue(1);
            }
        });

    }

    /**
     * Hides the viewer at once, without the closing animation.
     */
    public void closePhotoCard() {
        if (photoViewerLayout != null) {
            if (photoViewerLayout.getVisibility() == View.VISIBLE) {
                photoViewerLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void closeIceFrontChart() {
        if (mIceFrontDialog != null) {
            PhotoDialog dialog = mIceFrontDialog.get();
            // The dialog is cancelled only while still referenced and showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    private void onStationTapped(Station station, long delayMillis) {
        showStation(station, delayMillis, false);
    }

    /**
     * Marks the camera as zooming to a tapped station so the next debounced camera move does not
     * close the spray that is opening.
     */
    private void showStation(Station station, long delayMillis, boolean isTutorial) {
        this.station = station;
        this.advisoryLegendLayout.hide();

        isCameraZoomingToTappedStation = true;

        stationSprayPresenter.show(station, delayMillis, isTutorial);
    }

    /**
     * Low-flow stations come first; a station present in both lists appears twice, and the
     * position map keeps the second copy from getting a marker at the same place.
     */
    private List<Station> getAllStations() {
        List<Station> combined = new ArrayList<>();

        combined.addAll(lowFlowStations);
        combined.addAll(highFlowStations);

        return combined;
    }

    /**
     * Rebuilds mStationPoints from both station lists and the saved filter keys, and mPhotoPoints
     * from station photos and ice photo points, then hands them to updateMarkers. No filter on
     * means no station or media markers, though ice photo points can still be added.
     */
    private void setStationMarkers() {

        final List<Station> allStations = getAllStations();

        if (allStations == null) {
            return;
        }

        ArrayList<MarkerItem> stationPoints = new ArrayList<>();
        ArrayList<MarkerItem> iceAndPhotoPoints = new ArrayList<>();
        // Positions taken by markers are recorded fresh on each rebuild.
        mStationPositionHash.clear();

        // Station numbers that already got a media marker, so each number gets only one photo
        // marker.
        final List<String> stationsNumberUsed = new ArrayList<>();

        MarkerItem stationPoint;

        final Set<String> filterKeys = sharedPrefs.getFilterKeys();

        if (!filterKeys.isEmpty()) {
            for (Station station : allStations) {

                // The tutorial station is picked by a case-insensitive match on part of the
                // station name; the last match wins.
                if (station.getStationName().toLowerCase().contains("duhamel")) {
                    mTutorialStation = station;
                }

                // Offset the markers so they don't float on top of each other.
                final double[] offset = randomOffset();

                LatLng latLng = new LatLng(
                        convertTo6Decimal(station.getStationLatitude()),
                        convertTo6Decimal(station.getStationLongitude())
                );

                // A rounded position already taken moves this station by the random offset so both
                // markers are visible.
                if (mStationPositionHash.containsKey(latLng)) {
                    // This location overlaps with another marker.
                    // Add a slight offset so both show up.

                    latLng = new LatLng(
                            convertTo6Decimal(station.getStationLatitude()) + offset[0],
                            convertTo6Decimal(station.getStationLongitude()) + offset[1]
                    );
                }

                // Computed once per station, before any of the filter checks below add it.
                boolean stationDoesNotExist = !mStationPositionHash.containsKey(latLng);

                if (flowMode == FlowMode.HIGH) {
                    // "MY STATIONS" shows high-flow favourites only when the key set has arrived.
                    if (filterKeys.contains("MY STATIONS") && stationKeySet != null
                            && stationKeySet.includes(station)) {

                        if (stationDoesNotExist) {
                            stationPoint = new MarkerItem(latLng, station);
                            stationPoints.add(stationPoint);
                            mStationPositionHash.put(latLng, true);
                        }
                    }

                    if (filterKeys.contains("RIVERS")
                            && (station.getStationQualifier().isLakeStation()
                            || station.getStationQualifier().isRiverStation())) {

                        if (stationDoesNotExist) {
                            stationPoint = new MarkerItem(latLng, station);
                            stationPoints.add(stationPoint);

                            mStationPositionHash.put(latLng, true);
                        }
                    }

                    // The photo marker is placed at the station's rounded position plus the
                    // offset, written into the manifest's StationPhoto, so it sits beside the
                    // station marker rather than on it.
                    if (stationPhotoManifest != null && filterKeys.contains("MEDIA")) {
                        StationPhoto stationPhoto = stationPhotoManifest.getStationPhoto(station.getStationNumber());
                        if (stationPhotoManifest.getStationPhoto(station.getStationNumber()) != null
                                && !stationsNumberUsed.contains(station.getStationNumber())) {
                            stationsNumberUsed.add(station.getStationNumber());
                            stationPhoto.setStationLatitude(convertTo6Decimal(station.getStationLatitude()) + offset[0]);
                            stationPhoto.setStationLongitude(convertTo6Decimal(station.getStationLongitude()) + offset[1]);

                            iceAndPhotoPoints.add(new MarkerItem(stationPhoto.getLatLng(), stationPhoto));
                        }
                    }

                } else if (flowMode == FlowMode.LOW) {

                    // Low-flow "my stations" covers low-flow favourites, plus high-flow favourites
                    // that are precipitation or snow pillow stations.
                    if (filterKeys.contains("MY_STATIONS_LOW_FLOW") && ((stationKeySetLowFlow != null
                            && stationKeySetLowFlow.includes(station))
                            || (stationKeySet != null && stationKeySet.includes(station)
                            && (station.getStationQualifier().isPrecipitation()
                            || station.getStationQualifier().isSnowPillow())))) {

                        if (stationDoesNotExist) {
                            stationPoint = new MarkerItem(latLng, station);
                            stationPoints.add(stationPoint);
                            mStationPositionHash.put(latLng, true);
                        }
                    }

                    if (filterKeys.contains("LOW_FLOW") && station.getStationQualifier().isLowFlow()) {
                        if (stationDoesNotExist) {
                            stationPoint = new MarkerItem(latLng, station);
                            stationPoints.add(stationPoint);
                            mStationPositionHash.put(latLng, true);
                        }
                    }
                }

                // Precipitation and snow filters apply in both modes.
                if (filterKeys.contains("PRECIPITATION") && station.getStationQualifier().isPrecipitation()) {
                    if (stationDoesNotExist) {
                        stationPoint = new MarkerItem(latLng, station);
                        stationPoints.add(stationPoint);
                        mStationPositionHash.put(latLng, true);
                    }
                }

                if (filterKeys.contains("SNOW") && station.getStationQualifier().isSnowPillow()) {
                    if (stationDoesNotExist) {
                        stationPoint = new MarkerItem(latLng, station);
                        stationPoints.add(stationPoint);
                        mStationPositionHash.put(latLng, true);
                    }
                }
            }
        }

        mStationPoints = stationPoints;

        // Ice photo points are shown only on the high-flow tab and while the ice filter is on.
        if (mIcePhotoPoints != null && !hideIcePhotos && flowMode == FlowMode.HIGH) {
            iceAndPhotoPoints.addAll(mIcePhotoPoints);
        }

        if (mIceFrontPhotoPoints != null && !hideIcePhotos && flowMode == FlowMode.HIGH) {
            iceAndPhotoPoints.addAll(mIceFrontPhotoPoints);
        }

        mPhotoPoints = iceAndPhotoPoints;

        updateMarkers();
    }

    /**
     * Replaces all cluster items with station, deep-link and photo points in that order and
     * reclusters; before the map has loaded there is no cluster manager and nothing happens.
     */
    private void updateMarkers() {

        if (clusterManager != null) {
            // The renderer's item-to-marker map is cleared along with the items, so a lookup by
            // item only finds markers drawn after this rebuild.
            mBasinMarkerRenderer.getMarkerMap().clear();
            clusterManager.clearItems();
            ArrayList<MarkerItem> combined = new ArrayList<>();
            if (mStationPoints != null) {
                combined.addAll(mStationPoints);
            }
            if (mDeepLinkPoints != null) {
                combined.addAll(mDeepLinkPoints);
            }
            if (mPhotoPoints != null) {
                combined.addAll(mPhotoPoints);
            }
            clusterManager.addItems(combined);
            clusterManager.cluster();
        }
    }

    /**
     * Rounds to six decimal places. Example: 53.1234567 × 1e6 = 53123456.7, rounded to 53123457,
     * giving 53.123457.
     */
    private double convertTo6Decimal(double number) {
        return Math.round(number * 1e6) / 1e6;
    }

    private ShowTipsView buildTipView(boolean isForceShow) {

        ShowTipsBuilder builder = new ShowTipsBuilder(getActivity())
                .setTarget(getView().findViewById(R.id.station_data), getResources().getDimensionPixelSize(R.dimen.station_data_bubble_size))
                .setTitle(getString(R.string.map_tutorial_tip1_title))
                .setDescription(getString(R.string.map_tutorial_tip1_description));

        // Unless forced, the builder is asked to limit tip 1 through displayOneTime.
        if (!isForceShow)
            builder.displayOneTime(2);

        return builder.build();
    }

    /**
     * Returns false when back was used up closing the photo viewer or the spray, and true when
     * nothing was open and back may proceed.
     */
    public boolean allowBackPressed() {
        if (photoViewerLayout.getVisibility() == View.VISIBLE) {
            photoCard.performClick();
            return false;
        } else if (stationSprayPresenter.isShowingOrShown()) {
            stationSprayPresenter.hide();

            try {
                if (markerSelected != null && mBasinMarkerRenderer != null && station != null) {
                    markerSelected.setIcon(mBasinMarkerRenderer.drawStationBitmap(station, false));
                    prevStation = null;
                }
            } catch (
                    IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            }

            return false;
        }

        return true;
    }

    private void updateRiverOverlays() {

        // Existing polylines are always removed first, so low-flow mode or a missing map leaves
        // none drawn.
        mRiverOverlayManager.removePolylines();

        if (flowMode == FlowMode.LOW || mMap == null) {
            return;
        }

        ConcurrentLinkedQueue<RiverOverlay> riverOverlays;

        try {

            List<RiverOverlay> overlays = mRiverOverlayManager.getOverlays();

            if (overlays == null) {
                return;
            } else {
                // A ConcurrentLinkedQueue copy has weakly consistent iterators, so ice overlays
                // can be removed while iterating without a ConcurrentModificationException, and
                // the manager's own list is left unchanged.
                riverOverlays = new ConcurrentLinkedQueue<>(overlays);
            }
        } catch (NullPointerException e) {
            return;
        }

        final Set<String> filterKeys = sharedPrefs.getFilterKeys();

        // With the ice filter off, only ice overlays are dropped; high-flow overlays stay.
        if (!filterKeys.contains("ICE")) {
            for (RiverOverlay riverOverlay : riverOverlays) {
                if (riverOverlay instanceof IceRiverOverlay) {
                    riverOverlays.remove(riverOverlay);
                }
            }
        }

        for (RiverOverlay riverOverlay : riverOverlays) {

            final PolylineOptions polylineOptions = new PolylineOptions()
                    .color(riverOverlay.getPolylineColor())
                    .addAll(riverOverlay.getCoordinates())
                    .width(getPolylineWidth(riverOverlay))
                    .zIndex(riverOverlay.getPolylineZIndex())
                    .geodesic(true);

            // Each overlay keeps its new polyline, from which the manager can later remove it.
            riverOverlay.setPolyline(mMap.addPolyline(polylineOptions));

        }
    }

    /**
     * Scales the overlay's base width by current zoom over maximum zoom. Example: a base width of
     * 10 at zoom 10.5 with a maximum of 21 gives 5.
     */
    private float getPolylineWidth(RiverOverlay riverOverlay) {
        final float polylineWidth = riverOverlay.getPolylineWidth(requireContext());
        final float zoomDivisor = mMap.getCameraPosition().zoom / mMap.getMaxZoomLevel();
        return polylineWidth * zoomDivisor;
    }

    /**
     * Picks the presenter for the current tab, lets it redraw its areas, then redraws markers and
     * polylines.
     */
    public void updateMap() {
        if (flowMode == FlowMode.HIGH) {
            mapPresenter = highFlowMapPresenter;
        } else {
            mapPresenter = lowFlowMapPresenter;
        }

        mapPresenter.update();

        updateMarkers();

        updateRiverOverlays();
    }

    private void setMapGesturesEnabled(boolean mapGesturesEnabled) {
        // Waits for the map, then sets scroll and zoom gestures together.
        mMapFragment.getMapAsync(map -> {
            map.getUiSettings().setScrollGesturesEnabled(mapGesturesEnabled);
            map.getUiSettings().setZoomGesturesEnabled(mapGesturesEnabled);
        });
    }

    public void clearIcePhotos() {
        mRiverOverlayManager.clearPhotoPoints();
    }

    public void clearIceOverlays() {
        mRiverOverlayManager.removeIceCoverOverlays();
    }

    /**
     * Opens the panel and records it as not gone.
     */
    public void openStationFilter() {
        openStationTypeSelector(true, 1, false);
    }

    @Override
    public void addWmaLayer(GeoJsonLayer layer) {
        // Tapping a WMA feature closes an open spray; otherwise the layer's default polygon colour
        // is set and the advisory screen opens for the feature's ALERT_ID, which must parse as a
        // long.
        layer.setOnFeatureClickListener(new GeoJsonLayer.GeoJsonOnFeatureClickListener() {
            @Override
            public void onFeatureClick(Feature feature) {
                if (stationSprayPresenter.isShowingOrShown()) {
                    stationSprayPresenter.hide();
                } else {

                    layer.getDefaultPolygonStyle().setFillColor(getWmaColor());

                    startActivity(WaterShortageAdvisoryActivity.getStartIntent(getContext(), Long.parseLong(feature.getProperty("ALERT_ID"))));
                }
            }
        });
        // Kept so clearMap can remove the layer later.
        wmaLayers.add(layer);
    }

    /**
     * The three lists are emptied in place, then the empty set is drawn; the data stays in the
     * station lists for the next setStationMarkers.
     */
    private void clearClusterMarkers() {
        mStationPoints.clear();
        mDeepLinkPoints.clear();
        mPhotoPoints.clear();
        updateMarkers();
    }

    @Override
    public int getBasinsColor() {
        return ContextCompat.getColor(requireContext(), R.color.white);
    }

    @Override
    public int getWmaColor() {
        return ContextCompat.getColor(requireContext(), R.color.advisory_level_purple);
    }

    @Override
    public GeoJsonLayer getGeoJsonLayer(WmaAdvisory wmaAdvisory) {
        // The WMA advisory builds its layer on this map with the shared marker and polygon
        // managers.
        return wmaAdvisory.getGeoJsonLayer(requireActivity(), mMap, markerManager, polygonManager);
    }

    @Override
    public void addPolygon(Polygon polygon) {
        // Kept so clearMap can remove the polygon.
        polygons.add(polygon);
    }

    @Override
    public void clearMap() {
        // Polygons a presenter has posted but not drawn yet are dropped as well, or two quick
        // updates would draw them twice, or a tab switch would leave the other tab's polygons.
        highFlowMapPresenter.getHandler().removeCallbacksAndMessages(null);
        lowFlowMapPresenter.getHandler().removeCallbacksAndMessages(null);
        for (GeoJsonLayer layer : wmaLayers) {
            layer.removeLayerFromMap();
        }
        wmaLayers.clear();
        // Markers are redrawn from the stored lists instead of being cleared, so station and photo
        // markers survive clearMap.
        updateMarkers();
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();
        mRiverOverlayManager.removePolylines();
    }

    public void enableLocation() {
        try {
            // A SecurityException when permission is missing is logged instead of thrown.
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            Log.w("LocationSecurity", e.getMessage());
        }
    }

    private void tryShowLocation() {
        // Both fine and coarse permission are required; when either is missing both are requested,
        // so the first map load prompts the user.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_MY_LOCATION_REQUESTCODE);
        }
    }

    /**
     * Turns ticker clicks, all map gestures, zoom controls, the location button and the reset
     * button on or off together; the activity must be attached for the last step.
     */
    public void setInputEnabled(final boolean enabled) {
        tickerView.setClickable(enabled);
        if (mMap != null) {
            UiSettings uiSettings = mMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(enabled);
            uiSettings.setZoomControlsEnabled(enabled);
            uiSettings.setMyLocationButtonEnabled(enabled);
        }
        // The reset button is looked up through the activity, not this fragment's view.
        getActivity().findViewById(R.id.resetMapViewport).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setInputEnabledFlag(boolean flag) {
        // Only read when the map finishes loading, so it must be set before then to affect the
        // initial input state.
        enableMap = flag;
    }

    /**
     * Both presenters are built with the fragment as their view when the fragment is constructed,
     * before any map exists.
     */
    private final HighFlowMapPresenter highFlowMapPresenter = new HighFlowMapPresenter(this);

    private final LowFlowMapPresenter lowFlowMapPresenter = new LowFlowMapPresenter(this);

    /**
     * Reassigned by updateMap on every redraw to match flowMode.
     */
    private MapPresenter mapPresenter = highFlowMapPresenter;

    private GoogleMap mMap;

    private SupportMapFragment mMapFragment;

    /**
     * False until the first map load frames the province; saved and restored so a recreated
     * fragment restores its camera instead.
     */
    private boolean mFoundAlberta = false;

    private WeakReference<PhotoDialog> mIceFrontDialog;

    /**
     * Set by showStation and consumed by the next debounced camera move, so camera changes it
     * causes do not close the spray.
     */
    private boolean isCameraZoomingToTappedStation;

    /**
     * Written only by the tab change handler; drives the filter list, presenter choice, marker
     * filters and polylines.
     */
    private FlowMode flowMode = FlowMode.HIGH;

    // Deep link stations do not remove them from the associated list
    // Keep each type of deep link station type separate so that main ui types
    // do not override deep link stations
    private ArrayList<MarkerItem> mStationPoints = new ArrayList<>();
    /**
     * Holds at most the one station added by ViewStationEvent and is cleared by any filter change.
     */
    private ArrayList<MarkerItem> mDeepLinkPoints = new ArrayList<>();
    private ArrayList<MarkerItem> mPhotoPoints = new ArrayList<>();
    /**
     * Lists taken from the overlay manager when ice maps load, merged into mPhotoPoints on the
     * high-flow tab while ice is shown.
     */
    private List<MarkerItem> mIcePhotoPoints = new ArrayList<>();
    private List<MarkerItem> mIceFrontPhotoPoints = new ArrayList<>();

    private final ArrayList<GeoJsonLayer> wmaLayers = new ArrayList<>();

    /**
     * Initial input state applied on map load; see setInputEnabledFlag.
     */
    private boolean enableMap = true;

    /**
     * True while the "ICE" key is off; kept in step with that key by onCreate, the row click and
     * the row checkbox.
     */
    private boolean hideIcePhotos = false;

    private final ArrayList<Polygon> polygons = new ArrayList<>();

    @Inject
    RiverOverlayManager mRiverOverlayManager;

    @Inject
    DefaultPreferencesService mPreferences;

    @Inject
    MyStationsManager myStationsManager;

    @Inject
    StationDataLoader stationDataLoader;

    @Inject
    BasinsData basinsData;

    @Inject
    SharedPrefs sharedPrefs;

    @Inject
    Bus mBus;

    private Target mImageLoaderTarget;

    private WaterManagementReportPresenter waterManagementReportPresenter;

    /**
     * Favourite station keys for each mode, null until MyStationsManager events arrive, in which
     * case the "my stations" filters match nothing.
     */
    private StationKeySet stationKeySet;
    private StationKeySet stationKeySetLowFlow;

    /**
     * Marker currently drawn with the selected icon and the station it belongs to, so the next
     * selection or a map tap can restore the normal icon.
     */
    private Marker markerSelected;
    private Station prevStation = null;

    private BasinMarkerRenderer mBasinMarkerRenderer;

    /**
     * Rounded positions already holding a station marker, rebuilt by setStationMarkers and checked
     * by ViewStationEvent before adding a deep-link marker.
     */
    private final Map<LatLng, Boolean> mStationPositionHash = new HashMap<>();

    /**
     * Final lists refilled in place by the loader events and combined by getAllStations.
     */
    private final List<Station> lowFlowStations = new ArrayList<>();
    private final List<Station> highFlowStations = new ArrayList<>();

    private ClusterManager<MarkerItem> clusterManager;
    private MarkerManager markerManager;
    private PolygonManager polygonManager;

    private PolygonManager.Collection wmaPolygonCollection;

    private StationSprayPresenter stationSprayPresenter;

    private TabPresenter tabPresenter;

    private AdvisoryLegendLayout advisoryLegendLayout;

    /**
     * Last zoom seen by onCameraChange and used to scale button offsets; it starts at 0, which
     * would scale offsets by 2^21 if buttons were drawn before any camera change.
     */
    private float cameraZoomLevel = 0;

    /**
     * Positions of the button markers as last built, compared against clicked marker positions;
     * the photo and report ones may be null.
     */
    private LatLng dataCustomMarker;
    private LatLng weeklyCustomMarker;
    private LatLng yearlyCustomMarker;
    private LatLng photoCustomMarker;
    private LatLng reportCustomMarker;
    private LatLng favouriteCustomMarker;

    /**
     * Remembered from the last station tap so the buttons can be rebuilt with the same set on zoom
     * changes.
     */
    private boolean isCustomPhotoButtonEnabled;
    private boolean isReportCustomMarkerEnabled;
    private boolean hasSelectedFavourite;
    /**
     * True from the first button build until hideCustomMarkers, even when no button could be
     * drawn.
     */
    private boolean isCustomMarkerButtonsVisible;
    /**
     * Marker item the buttons were built for; tapping it again while buttons show does not rebuild
     * them.
     */
    private MarkerItem selectedMarkerItem;
    private MarkerManager.Collection customMarkersCollection;
    /**
     * The current data bubble marker, removed before each new bubble is added so only one shows.
     */
    private Marker stationDetailMarker;
    /**
     * Station used by the map tutorial, found by name during setStationMarkers.
     */
    private Station mTutorialStation;

    /**
     * Owns the two-tab TabHost: switching tabs sets flowMode and redraws filters, markers and map,
     * and update() recolours the tab icons from the advisory manifest.
     */
    class TabPresenter {

        private final TabHost tabHost;
        private ImageView highFlowIcon;
        private ImageView lowFlowIcon;
        private ImageView highFlowAlertIcon;
        private ImageView lowFlowAlertIcon;

        public TabPresenter(View view) {

            tabHost = (TabHost) view.findViewById(android.R.id.tabhost);

            // setup() must be called before adding tabs to a TabHost that is not hosted in a
            // TabActivity.
            tabHost.setup();

            init();

        }

        public void init() {

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabName) {

                    // Tab changes fired while the tabs are being added, before the filter list and
                    // adapter exist, are ignored.
                    if (stationFilterList == null
                            || stationFilterArrayAdapter == null) {
                        return;
                    }

                    // Hide the advisory legend when switching tabs

                    advisoryLegendLayout.hide();

                    if (tabName.equals(TAB_HIGH_FLOW)) {
                        flowMode = FlowMode.HIGH;
                    } else {
                        flowMode = FlowMode.LOW;
                    }

                    stationSprayPresenter.hide();

                    reloadStationFilterList();

                    update();

                    // Refresh the filter list shortly after the tab switch.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stationFilterArrayAdapter.notifyDataSetChanged();
                        }
                    }, 200);

                    // Markers are rebuilt with the new mode's filters before the new presenter
                    // redraws the map.
                    setStationMarkers();

                    updateMap();

                }
            });

            // Both tabs use the same indicator layout with an icon and an alert badge; their
            // content is a placeholder factory, since the map itself is outside the tabs.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View highFlow = inflater.inflate(R.layout.tab_indicator_map, tabHost.getTabWidget(), false);
            highFlowIcon = (ImageView) highFlow.findViewById(R.id.icon);
            highFlowIcon.setImageResource(R.drawable.highflowicon_on);
            highFlowAlertIcon = (ImageView) highFlow.findViewById(R.id.alert);
            tabHost.addTab(tabHost.newTabSpec(TAB_HIGH_FLOW)
                    .setIndicator(highFlow)
                    .setContent(new PageAdapter.DummyTabFactory(getActivity())));

            View lowFlow = inflater.inflate(R.layout.tab_indicator_map, tabHost.getTabWidget(), false);
            lowFlowIcon = (ImageView) lowFlow.findViewById(R.id.icon);
            lowFlowAlertIcon = (ImageView) lowFlow.findViewById(R.id.alert);
            lowFlowIcon.setImageResource(R.drawable.lowflowicon_on);
            tabHost.addTab(tabHost.newTabSpec(TAB_LOW_FLOW)
                    .setIndicator(lowFlow)
                    .setContent(new PageAdapter.DummyTabFactory(getActivity())));
        }

        /**
         * Returns the indicator view so a tutorial tip can point at it.
         */
        public View getTabView(String tab) {

            final TabWidget widget = tabHost.getTabWidget();
            return widget.getChildTabViewAt(tab.equals(TAB_HIGH_FLOW) ? 0 : 1);

        }

        /**
         * Compares the highest high-flow advisory colour with the amber, red and yellow resource
         * colours to pick badge and icon; any other value, including 0 for none, shows the plain
         * icon. The low-flow tab turns purple when any low-flow advisory exists.
         */
        public void update() {
            if (advisoryManifest != null) {

                final int alertColor = getHighestAdvisoryLevelColor();

                // Handle Alerts for High Flow
                if (alertColor == getResources().getColor(R.color.advisory_level_amber)) {
                    highFlowAlertIcon.setImageDrawable(getResources().getDrawable(R.drawable.alerttriangle_orange));
                    highFlowIcon.setImageDrawable(getResources().getDrawable(R.drawable.highflowicon_orange));
                } else if (alertColor == getResources().getColor(R.color.advisory_level_red)) {
                    highFlowAlertIcon.setImageDrawable(getResources().getDrawable(R.drawable.alerttriangle_red));
                    highFlowIcon.setImageDrawable(getResources().getDrawable(R.drawable.highflowicon_red));
                } else if (alertColor == getResources().getColor(R.color.advisory_level_yellow)) {
                    highFlowAlertIcon.setImageDrawable(getResources().getDrawable(R.drawable.alerttriangle_yellow));
                    highFlowIcon.setImageDrawable(getResources().getDrawable(R.drawable.highflowicon_yellow));
                } else {
                    highFlowAlertIcon.setImageDrawable(null);
                    highFlowIcon.setImageDrawable(getResources().getDrawable(R.drawable.highflowicon_on));
                }

                // Handle Alerts for Wma advisories
                if (advisoryManifest.getLowFlowAdvisories() == null || advisoryManifest.getLowFlowAdvisories().size() == 0) {
                    // A null or empty low-flow advisory list shows the plain low-flow icon and no
                    // badge.
                    lowFlowAlertIcon.setImageDrawable(null);
                    lowFlowIcon.setImageDrawable(getResources().getDrawable(R.drawable.lowflowicon_on));
                } else {
                    lowFlowAlertIcon.setImageDrawable(getResources().getDrawable(R.drawable.alerttriangle_purple));
                    lowFlowIcon.setImageDrawable(getResources().getDrawable(R.drawable.lowflowicon_purple));
                }
            }
        }

        public void setCurrentTab(String tab) {
            tabHost.setCurrentTabByTag(tab);
        }

        public void setCurrentTab(int position) {
            tabHost.setCurrentTab(position);
        }

        /**
         * Returns 0 when there is no manifest or no level, which update() treats as no alert.
         */
        public int getHighestAdvisoryLevelColor() {

            if (advisoryManifest != null) {

                AdvisoryLevel level = advisoryManifest.getHighestMajorBasinHighFlowAdvisoryLevel();

                if (level != null) {
                    return level.getColor();
                }
            }

            return 0;
        }

    }

    /**
     * Draws filter rows from stationFilterList with a title, icon, checkbox and separator, taking
     * checked state from sharedPrefs.
     */
    class SelectStationArrayAdapter extends ArrayAdapter<Map<String, Object>> {

        class ViewHolder {

            public TextView title;

            public CheckBox checkBox;

            public View separator;

        }

        public SelectStationArrayAdapter() {

            // The adapter is tied to stationFilterList itself, so refilling that list and
            // notifying is enough to switch tabs.
            super(getActivity(), android.R.layout.simple_list_item_multiple_choice, stationFilterList);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater rowInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Rows are inflated only when there is no recycled view, and the holder tag avoids
            // repeated findViewById calls.
            if (convertView == null) {

                ViewHolder viewHolder = new ViewHolder();

                convertView = rowInflater.inflate(
                        R.layout.row_selector, parent, false);

                viewHolder.title = (TextView) convertView.findViewById(R.id.selector_name);

                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

                viewHolder.separator = convertView.findViewById(R.id.separator);

                convertView.setTag(viewHolder);

            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            updateStationMarkerSelection(position, holder);

            return convertView;

        }

        private void updateStationMarkerSelection(int position, ViewHolder viewHolder) {

            viewHolder.title.setText(stationFilterList.get(position).get("name").toString());

            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds((Integer) stationFilterList.get(position).get("imageId"), 0, 0, 0);

            // Only the second row shows its separator, dividing the first row from the rest.
            if (position == 1) {
                viewHolder.separator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.separator.setVisibility(View.INVISIBLE);
            }

            String key;

            // Maps the row position to a filter key through the current mode's array, the same
            // mapping the row click uses.
            if (flowMode == FlowMode.HIGH) {
                key = HIGH_FLOW_FILTER_KEYS[position];
            } else {
                key = LOW_FLOW_FILTER_KEYS[position];
            }

            boolean checked = sharedPrefs.getFilterKeys().contains(key);

            viewHolder.checkBox.setChecked(checked);

            viewHolder.checkBox.setTag(key);

            // A checkbox tap flips its key like a row tap, updates hideIcePhotos for "ICE", drops
            // the deep-link marker and redraws markers and the map; the checkbox already shows its
            // new state, so the adapter is not notified.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String key = (String) v.getTag();

                    if (!sharedPrefs.getFilterKeys().contains(key)) {
                        sharedPrefs.includeFilterKey(key);
                        if (key.equals("ICE")) {
                            hideIcePhotos = false;
                        }
                    } else {
                        sharedPrefs.excludeFilterKey(key);
                        if (key.equals("ICE")) {
                            hideIcePhotos = true;
                        }
                    }

                    if (mDeepLinkPoints != null)
                        mDeepLinkPoints.clear();

                    setStationMarkers();

                    updateMap();
                }

            });

        }

    }

    private void setupCustomOnStationTapped(MarkerItem markerItem, boolean isCustomPhotoButtonEnabled, boolean isReportCustomMarkerEnabled, boolean isFavourite) {

        // Builds the buttons for a newly tapped station.
        updateCustomMarkerCollection(markerItem, isCustomPhotoButtonEnabled, isReportCustomMarkerEnabled, isFavourite);
    }

    private void hideCustomMarkers() {
        // Removes every button and the data bubble and marks the buttons hidden.
        customMarkersCollection.clear();
        isCustomMarkerButtonsVisible = false;
    }

    /**
     * Builds the buttons around the selected station: data, weekly, yearly and favourite to the
     * lower right, photo and report to the lower left when enabled, the station name label, then
     * the data bubble. Offsets scale with zoom, so the layout keeps its screen size. Nothing is
     * drawn without a selected marker, but the buttons are still marked visible.
     */
    private void updateCustomMarkerCollection(MarkerItem markerItem, boolean isCustomPhotoButtonEnabled, boolean isCustomReportMarkerEnabled, boolean isFavourite) {
        if (markerSelected != null) {
            // Without an item, as on a zoom change, the selected marker's own position is used.
            LatLng position = markerItem != null
                    ? markerItem.getPosition()
                    : markerSelected.getPosition();
            customMarkersCollection.clear();

            // getRelativeCoordinates changes the object it is given, so each button starts from a
            // fresh RelativeCoordinate. Example at zoom 16: the factor is 2^5 = 32, moving the
            // data button 0.000112 degrees south and 0.002576 east.
            RelativeCoordinate relativeCoordinate = new RelativeCoordinate(0.00000350f, 0.0000805f);
            relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
            dataCustomMarker = new LatLng(position.latitude - relativeCoordinate.lat, position.longitude + relativeCoordinate.lon);
            MarkerOptions dataMarker = new MarkerOptions()
                    .position(dataCustomMarker)
                    .icon(getIcon(R.drawable.btn_mapzoom_table_normal))
                    .zIndex(9.0f)
                    .visible(true);
            customMarkersCollection.addMarker(dataMarker);

            relativeCoordinate = new RelativeCoordinate(0.0000245f, 0.0000661f);
            relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
            weeklyCustomMarker = new LatLng(position.latitude - relativeCoordinate.lat, position.longitude + relativeCoordinate.lon);
            MarkerOptions weeklyMarker = new MarkerOptions()
                    .position(weeklyCustomMarker)
                    .icon(getIcon(R.drawable.btn_mapzoom_weekly_data_normal))
                    .zIndex(9.0f)
                    .visible(true);
            customMarkersCollection.addMarker(weeklyMarker);

            relativeCoordinate = new RelativeCoordinate(0.000038f, 0.0000377f);
            relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
            yearlyCustomMarker = new LatLng(position.latitude - relativeCoordinate.lat, position.longitude + relativeCoordinate.lon);
            MarkerOptions yearlyMarker = new MarkerOptions()
                    .position(yearlyCustomMarker)
                    .icon(getIcon(R.drawable.btn_mapzoom_yearly_data_normal))
                    .zIndex(9.0f)
                    .visible(true);
            customMarkersCollection.addMarker(yearlyMarker);

            relativeCoordinate = new RelativeCoordinate(0.00004275f, 0.0000001f);
            relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
            favouriteCustomMarker = new LatLng(position.latitude - relativeCoordinate.lat, position.longitude + relativeCoordinate.lon);
            MarkerOptions favouriteMarker = new MarkerOptions()
                    .position(favouriteCustomMarker)
                    .icon(getIcon(isFavourite ? R.drawable.btn_mapzoom_favourite_pressed : R.drawable.btn_mapzoom_favourite_normal))
                    .zIndex(9.0f)
                    .visible(true);
            customMarkersCollection.addMarker(favouriteMarker);

            // The photo button mirrors the yearly button's offset to the west.
            if (isCustomPhotoButtonEnabled) {
                relativeCoordinate = new RelativeCoordinate(0.000038f, 0.0000377f);
                relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
                photoCustomMarker = new LatLng(position.latitude - relativeCoordinate.lat, position.longitude - relativeCoordinate.lon);
                MarkerOptions photoMarker = new MarkerOptions()
                        .position(photoCustomMarker)
                        .icon(getIcon(R.drawable.btn_mapzoom_button_spillwayphoto_normal))
                        .zIndex(9.0f)
                        .visible(true);
                customMarkersCollection.addMarker(photoMarker);
            }

            // The report button takes the weekly offset mirrored west when a photo button is
            // present, otherwise the yearly offset mirrored west, so the two never overlap.
            if (isCustomReportMarkerEnabled) {
                if (isCustomPhotoButtonEnabled) {
                    relativeCoordinate = new RelativeCoordinate(0.0000245f, 0.0000661f);
                    relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
                } else {
                    relativeCoordinate = new RelativeCoordinate(0.000038f, 0.0000377f);
                    relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
                }
                reportCustomMarker = new LatLng(position.latitude - relativeCoordinate.lat, position.longitude - relativeCoordinate.lon);
                MarkerOptions reportMarker = new MarkerOptions()
                        .position(reportCustomMarker)
                        .icon(getIcon(R.drawable.btn_mapzoom_report_normal))
                        .zIndex(9.0f)
                        .visible(true);
                customMarkersCollection.addMarker(reportMarker);
            }

            // The name label mirrors the data button's offset to the west and is drawn only when
            // an item is known.
            if (markerItem != null) {
                IconGenerator iconFactory = new IconGenerator(getContext());
                iconFactory.setBackground(getContext().getDrawable(R.drawable.station_name_bubble));
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View stationDetail = inflater.inflate(R.layout.custom_station_name, null);
                TextView textView = (TextView) stationDetail.findViewById(R.id.custom_center_station_name);
                textView.setText(((Station) markerItem.getTag()).getStationName());
                iconFactory.setContentView(stationDetail);

                relativeCoordinate = new RelativeCoordinate(0.00000350f, 0.0000805f);
                relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);
                customMarkersCollection.addMarker(new MarkerOptions()
                        .position(new LatLng(position.latitude - relativeCoordinate.lat, position.longitude - relativeCoordinate.lon))
                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                        .zIndex(9.0f)
                        .visible(true));
            }

            // A bubble is added without the placeholder; when data later arrives, the station data
            // handler redraws it.
            updateCustomStationDataMarker(stationData, false);
        }
        // These run even when no marker was selected, so showAll reveals an empty collection in
        // that case.
        isCustomMarkerButtonsVisible = true;
        customMarkersCollection.showAll();
    }

    /**
     * Renders the data bubble into a bitmap and places it above the selected marker, replacing the
     * previous bubble; markerSelected must be non-null.
     */
    private void updateCustomStationDataMarker(StationData stationData, boolean showPlaceHolder) {
        IconGenerator iconFactory = new IconGenerator(getContext());
        iconFactory.setBackground(getContext().getDrawable(R.drawable.bg_custom_station_detail));
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View stationDetail = inflater.inflate(R.layout.custom_station_detail, null);

        if (stationData != null && stationData.hasData()) {
            String stationName;

            // For a "PC" data type with "M" station type, the bubble shows the last 6-hour value
            // to two decimals with the first unit symbol. Example: 3.4 gives "3.40 " then the
            // unit, a line break and "last 6 hours".
            if ("PC".equals(station.getDataType()) && "M".equals(station.getStationType())) {
                stationName = String.format("%.2f %s\n" + "last %d hours",
                        station.getPtValueLast6h(),
                        stationData.getUnitSymbols().get(0),
                        6);
            } else
                stationName = stationData.getStationDataBubbleText();

            String statusDate = stationData.getStationDataBubbleDate();
            String statusTime = stationData.getStationDataBubbleTime();

            TextView nameTextView = (TextView) stationDetail.findViewById(R.id.custom_station_name);
            nameTextView.setText(stationName);
            TextView dateTextView = (TextView) stationDetail.findViewById(R.id.custom_status_date);
            dateTextView.setText(statusDate);
            TextView hourTextView = (TextView) stationDetail.findViewById(R.id.custom_status_hour);
            hourTextView.setText(statusTime);
        } else if (showPlaceHolder) {
            ImageView placeHolderView = (ImageView) stationDetail.findViewById(R.id.custom_status_placeholder);
            placeHolderView.setVisibility(View.VISIBLE);
        }
        iconFactory.setContentView(stationDetail);
        LatLng position = markerSelected.getPosition();

        // The bubble sits north of the marker by the scaled latitude offset, with no east or west
        // shift.
        RelativeCoordinate relativeCoordinate = new RelativeCoordinate(0.000017f, 0.0000805f);
        relativeCoordinate = getRelativeCoordinates(relativeCoordinate, cameraZoomLevel);

        customMarkersCollection.remove(stationDetailMarker);

        stationDetailMarker = customMarkersCollection.addMarker(new MarkerOptions()
                .position(new LatLng(position.latitude + relativeCoordinate.lat, position.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                .zIndex(9.0f)
                .visible(true));
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB bitmap for use as a marker icon; the
     * drawable must exist, since a null one would throw.
     */
    private BitmapDescriptor getIcon(int drawableId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postScale(11f, 11f);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Multiplies both offsets by 2^(21 - zoom), so each zoom level out doubles the offset in
     * degrees. Example: zoom 21 keeps them, zoom 19 makes them four times larger; the passed
     * object is changed and returned.
     */
    private RelativeCoordinate getRelativeCoordinates(RelativeCoordinate relativeCoordinate, float cameraZoomLevel) {
        relativeCoordinate.lat = (float) (relativeCoordinate.lat * Math.pow(2, 21.0 - cameraZoomLevel));
        relativeCoordinate.lon = (float) (relativeCoordinate.lon * Math.pow(2, 21.0 - cameraZoomLevel));
        return relativeCoordinate;
    }

    /**
     * Common shape for a geotagged photo: date, description, title, image URI and map position.
     */
    public interface GeoreferencedPhotoInfo {
        String getDate();

        String getDescription();

        String getTitle();

        String getUri();

        LatLng getPosition();
    }

}
