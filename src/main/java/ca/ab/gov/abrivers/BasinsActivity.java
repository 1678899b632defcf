/*
 * Runs the app's main screen. A map fragment, tagged "map", stays in the content container for the
 * life of the activity. Other screens, tagged "screen", are added over it while the map is hidden.
 * The activity registers on the event bus in onCreate and unregisters in onDestroy, and between
 * those calls its @Subscribe handlers turn bus events into screen changes, a progress dialog and
 * load-error toasts. Launch and new intents carry actions that either point the map at an advisory
 * or open the definitions. Photo submission goes from a chooser dialog, through the photo service
 * and a publish screen, to an upload whose outcome comes back on the bus as a PhotoUploadResult.
 */
package ca.ab.gov.abrivers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.ab.gov.abrivers.event.PhotoUploadResult;
import ca.ab.gov.abrivers.event.SendPhotoEvent;
import ca.ab.gov.abrivers.event.ShowAdvisoriesListEvent;
import ca.ab.gov.abrivers.event.ShowProgressDialogEvent;
import ca.ab.gov.abrivers.fragments.AdvisoriesFragment;
import ca.ab.gov.abrivers.fragments.AdvisoryOverviewFragment;
import ca.ab.gov.abrivers.fragments.DefinitionsFragment;
import ca.ab.gov.abrivers.fragments.ForecasterCommentsFragment;
import ca.ab.gov.abrivers.fragments.IceObservationReportsFragment;
import ca.ab.gov.abrivers.fragments.MapFragment;
import ca.ab.gov.abrivers.fragments.PhotoPublishFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoriesFragment;
import ca.ab.gov.abrivers.model.AppConfig;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.AlarmManifestLoader;
import ca.ab.gov.abrivers.service.BasinsService;
import ca.ab.gov.abrivers.service.DataTableLegendManifestLoader;
import ca.ab.gov.abrivers.service.DefaultPreferencesService;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.HighFlowPolylineLoader;
import ca.ab.gov.abrivers.service.IceObservationMapLoader;
import ca.ab.gov.abrivers.service.IceObservationReportLoader;
import ca.ab.gov.abrivers.service.LowFlowStationsLoader;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.PhotoListener;
import ca.ab.gov.abrivers.service.PhotoService;
import ca.ab.gov.abrivers.service.PhotoUploadService;
import ca.ab.gov.abrivers.service.PrecipitationMapLoader;
import ca.ab.gov.abrivers.service.ResourceLoader;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.service.StationChartLegendManifestLoader;
import ca.ab.gov.abrivers.service.StationChartLoader;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.service.StationManifestLoader;
import ca.ab.gov.abrivers.service.StationPhotoManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementReportMetaDataManifestLoader;
import ca.ab.gov.abrivers.utils.Log;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * The main screen: the map stays in the content container for the life of the activity, and the
 * other screens are shown over it from the navigation drawer, the map and the advisories.
 */
public class BasinsActivity extends AppCompatActivity implements PhotoListener {

    private static final String TAG = "BasinsActivity";
    /**
     * On recreation this tag is how onCreate finds the restored map fragment instead of adding a
     * second one.
     */
    private static final String TAG_MAP = "map";
    /**
     * Tag of the screen currently shown over the map. displayMap, displayFragment and
     * onBackPressed all look the screen up by this tag, so it must be the only fragment in the
     * container using it.
     */
    private static final String TAG_SCREEN = "screen";

    /**
     * Actions read in handleIntent. The advisory id arrives as the long extra "wmaAdvisoryId". The
     * sub-basin action reads the int extra "subBasinAdvisoryalertId". The river action takes its
     * points from SharedPrefs rather than from an extra.
     */
    public static final String ACTION_SHOW_WMA_ADVISORY = "ca.ab.gov.abrivers.showmaadvisory";
    public static final String ACTION_SHOW_DEFINITIONS = "ca.ab.gov.abrivers.showdefinitions";
    public static final String ACTION_SHOW_SUB_BASIN_ADVISORY = "ca.ab.gov.abrivers.showsubbasinadvisoryalertId";
    public static final String ACTION_SHOW_RIVER_ADVISORY = "ca.ab.gov.abrivers.showsubbasinadvisoryriverpoints";

    /**
     * All injected fields are filled by the app component's inject call at the top of onCreate, so
     * none of them may be used before it runs.
     */
    @Inject
    PrecipitationMapLoader precipitationMapLoader;
    @Inject
    StationDataLoader stationDataLoader;
    @Inject
    StationChartLoader stationChartLoader;
    @Inject
    MyStationsManager myStationManager;
    @Inject
    Bus bus;
    @Inject
    WaterManagementManifestLoader waterManagementManifestLoader;
    @Inject
    DataTableLegendManifestLoader dataTableLegendManifestLoader;
    @Inject
    WaterManagementReportMetaDataManifestLoader waterManagementReportMetaDataManifestLoader;
    @Inject
    StationManifestLoader stationManifestLoader;
    @Inject
    StationChartLegendManifestLoader stationChartLegendManifestLoader;
    @Inject
    AdvisoryManifestLoader advisoryManifestLoader;
    @Inject
    DisclaimerManifestLoader disclaimerManifestLoader;
    @Inject
    AlarmManifestLoader alarmManifestLoader;
    @Inject
    ForecasterManifestLoader forecasterManifestLoader;
    @Inject
    SpringRunoffAdvisoryLoader springRunoffAdvisoryLoader;
    @Inject
    StationPhotoManifestLoader stationPhotosLoader;
    @Inject
    PhotoService photoService;
    @Inject
    IceObservationReportLoader mIceObservationReportLoader;
    @Inject
    IceObservationMapLoader mIceObservationMapLoader;
    @Inject
    HighFlowPolylineLoader highFlowPolylineLoader;
    @Inject
    DefaultPreferencesService mDefaultPreferencesService;
    @Inject
    BasinsService basinsService;
    @Inject
    Gson mGson;
    @Inject
    LowFlowStationsLoader lowFlowStationsLoader;
    @Inject
    SharedPrefs sharedPrefs;

    /**
     * Created on a first launch, or looked up by TAG_MAP after recreation. Every display method
     * hides or shows this same instance, and handleIntent calls into it.
     */
    private MapFragment mapFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created by the first ShowProgressDialogEvent that turns it on, then reused for later events.
     * It is dismissed in onDestroy so it does not outlive the activity's window.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before anything below touches the bus, the loaders or sharedPrefs.
        BasinsApp.getAppComponent().inject(this);
        setContentView(R.layout.basins_activity);

        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer. syncState then sets the
        // button's icon to match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        FragmentManager fm = getSupportFragmentManager();
        // On a first launch both fragments are added with commitNow, so they exist at once. The
        // drawer fragment found by id just below is then attached. After recreation the fragment
        // manager has restored both fragments, and only the reference to the map needs to be
        // looked up again.
        if (savedInstanceState == null) {
            mapFragment = new MapFragment();
            fm.beginTransaction()
                    .add(R.id.container, mapFragment, TAG_MAP)
                    .add(R.id.navigation_drawer, new NavigationDrawerFragment())
                    .commitNow();
        } else {
            mapFragment = (MapFragment) fm.findFragmentByTag(TAG_MAP);
        }
        ((NavigationDrawerFragment) fm.findFragmentById(R.id.navigation_drawer)).setUp(drawerLayout);

        // Registered before loadData, so any event the loaders post from here on reaches the
        // handlers in this class.
        bus.register(this);
        loadData();
        // On recreation the launch intent is not handled again, because it was already handled
        // when the activity was first created.
        if (savedInstanceState == null) {
            // The map fragment sets up its map when it starts, so the launch intent waits for that.
            drawerLayout.post(() -> handleIntent(getIntent()));
        }
    }

    /**
     * Starts every loader that no screen starts itself; each screen picks up its data from the
     * loader's last event when it registers.
     */
    private void loadData() {
        advisoryManifestLoader.sync();
        forecasterManifestLoader.sync();
        springRunoffAdvisoryLoader.sync();
        highFlowPolylineLoader.sync();
        stationManifestLoader.sync();
        lowFlowStationsLoader.sync();
        stationPhotosLoader.sync();
        alarmManifestLoader.sync();
        // These four fetch() calls load the entity too.
        dataTableLegendManifestLoader.fetch();
        stationChartLegendManifestLoader.fetch();
        waterManagementManifestLoader.fetch();
        waterManagementReportMetaDataManifestLoader.fetch();
        // Each of the three river groups is synced separately for both the ice map and the ice
        // reports, which makes six calls in all.
        for (String river : new String[]{IceObservationMapLoader.PEACE_RIVER, IceObservationMapLoader.ATHABASCA_RIVER, IceObservationMapLoader.OTHER_RIVERS}) {
            mIceObservationMapLoader.sync(river);
            mIceObservationReportLoader.sync(river);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity.
        bus.unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session is started in onStart and ended in onStop, so it covers the time the
        // activity is visible.
        BasinsApp.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BasinsApp.endFlurrySession(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent for any later reader.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // A null or MAIN action comes from an ordinary launch and leaves the current screen as it
        // is. An action that matches no case below also does nothing.
        if (action == null || Intent.ACTION_MAIN.equals(action)) {
            return;
        }
        switch (action) {
            case ACTION_SHOW_WMA_ADVISORY:
                // displayMap runs first, so that the map is visible before it is moved. A missing
                // id extra is read as 0.
                displayMap();
                mapFragment.showLocation(intent.getLongExtra("wmaAdvisoryId", 0));
                break;
            case ACTION_SHOW_DEFINITIONS:
                displayDefinitionsFragment(false);
                break;
            case ACTION_SHOW_SUB_BASIN_ADVISORY:
                displayMap();
                mapFragment.showSubBasinAdvisoryLocation(intent.getIntExtra("subBasinAdvisoryalertId", 0));
                break;
            case ACTION_SHOW_RIVER_ADVISORY:
                displayMap();
                // The points were saved to SharedPrefs by the advisory list's river button before
                // this action was sent.
                mapFragment.showRiverOverlayAdvisory(sharedPrefs.getRiverAdvisoryPolylinePoints());
                break;
        }
    }

    /**
     * Back closes what the map has open first, then the screen shown over the map.
     */
    @Override
    public void onBackPressed() {
        // Back closes the drawer first. Otherwise it returns from a screen to the map. Only when
        // the map reports that it has nothing of its own to close does the default handling run
        // and leave the activity.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.navigation_drawer))) {
            drawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().findFragmentByTag(TAG_SCREEN) != null) {
            displayMap();
        } else if (mapFragment.allowBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For this request code the map is asked to enable location whatever the grant results
        // are; the results themselves are not inspected here.
        if (requestCode == MapFragment.REQUEST_MY_LOCATION_REQUESTCODE) {
            mapFragment.enableLocation();
        }
    }

    /**
     * Removes the screen shown over the map, if any, and shows the map again.
     */
    public void displayMap() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment screen = fm.findFragmentByTag(TAG_SCREEN);
        if (screen != null) {
            transaction.remove(screen);
        }
        // commitNow applies the change before returning, so callers such as handleIntent can move
        // the map right after this call.
        transaction.show(mapFragment).commitNow();
        setTitle(R.string.app_name);
    }

    /**
     * Shows a screen over the map, in place of the one shown before; with addToBackStack, back
     * returns to the screen before it.
     */
    public void displayFragment(Fragment fragment, int titleId, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        // The map is hidden rather than removed, so its fragment and state survive while a screen
        // is shown over it.
        FragmentTransaction transaction = fm.beginTransaction().hide(mapFragment);
        Fragment screen = fm.findFragmentByTag(TAG_SCREEN);
        if (screen != null) {
            transaction.remove(screen);
        }
        transaction.add(R.id.container, fragment, TAG_SCREEN);
        if (addToBackStack) {
            // A null back-stack name means the entry can only be popped in order. On back, the pop
            // undoes this transaction, which removes the new screen and re-adds the one it
            // replaced.
            transaction.addToBackStack(null);
        }
        // commit followed by executePendingTransactions makes the change take effect before
        // returning. commitNow cannot be used here because it is not allowed together with
        // addToBackStack.
        transaction.commit();
        fm.executePendingTransactions();
        // titleId must be a string resource. Callers pass either a title constant or, from the
        // drawer, the entry's own title id.
        setTitle(titleId);
    }

    public void displayAdvisoriesFragment(String filterText, boolean addToBackStack) {
        AdvisoriesFragment fragment = new AdvisoriesFragment();
        Bundle arguments = new Bundle();
        // The filter text is stored even when it is null, which is what the drawer entry passes.
        arguments.putString("filterText", filterText);
        fragment.setArguments(arguments);
        displayFragment(fragment, R.string.title_advisories, addToBackStack);
    }

    public void displayForecasterCommentsFragment(boolean addToBackStack) {
        displayFragment(new ForecasterCommentsFragment(), R.string.title_forecaster_comments, addToBackStack);
    }

    public void displayIceObservationReportsFragment(boolean addToBackStack) {
        displayFragment(new IceObservationReportsFragment(), R.string.title_ice_observation_reports, addToBackStack);
    }

    public void displayDefinitionsFragment(boolean addToBackStack) {
        displayFragment(new DefinitionsFragment(), R.string.title_definitions, addToBackStack);
    }

    public void displayAdvisoryOverviewFragment(boolean addToBackStack) {
        displayFragment(new AdvisoryOverviewFragment(), R.string.title_advisory_overview, addToBackStack);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Subscribe
    public void onEvent(ShowAdvisoriesListEvent event) {
        // Screens opened from bus events replace the current screen without adding a back-stack
        // entry.
        displayAdvisoriesFragment(event.getFilterText(), false);
    }

    @Subscribe
    public void onEvent(AdvisoriesFragment.ShowFragmentEvent event) {
        // Only the event's type matters: any such event opens the forecaster comments screen.
        displayForecasterCommentsFragment(false);
    }

    @Subscribe
    public void onEvent(SpringRunoffAdvisoriesFragment.ShowFragmentEvent event) {
        displayFragment(new SpringRunoffAdvisoriesFragment(), R.string.title_spring_runoff, false);
    }

    @Subscribe
    public void onEvent(ShowProgressDialogEvent event) {
        // A second "on" event reuses the existing dialog and only changes its message. The dialog
        // is not shown while the activity is finishing.
        if (event.isOn()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                // A cancelable dialog can be dismissed by the user with back, even before a
                // matching "off" event arrives.
                progressDialog.setCancelable(true);
            }
            progressDialog.setMessage(event.getTitle());
            if (!isFinishing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Load errors that no screen reports

    @Subscribe
    public void onEvent(AlarmManifestLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(DataTableLegendManifestLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(StationChartLegendManifestLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(HighFlowPolylineLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(LowFlowStationsLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(StationPhotoManifestLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(WaterManagementManifestLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(WaterManagementReportMetaDataManifestLoader.ResourceLoadError event) {
        showLoadError(event);
    }

    /**
     * The ice map loader reports errors with a separate event type for each river group, so each
     * type needs its own handler here.
     */
    @Subscribe
    public void onEvent(IceObservationMapLoader.PeaceResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(IceObservationMapLoader.AthabascaResourceLoadError event) {
        showLoadError(event);
    }

    @Subscribe
    public void onEvent(IceObservationMapLoader.OtherResourceLoadError event) {
        showLoadError(event);
    }

    private void showLoadError(ResourceLoader.ResourceEvent<?> event) {
        // Each load error is both logged and shown as a short toast. The resource type and message
        // fill the two arguments of R.string.load_error.
        Log.e(TAG, event.getResourceType() + ": " + event.getMessage());
        Toast.makeText(this, getString(R.string.load_error, event.getResourceType(), event.getMessage()), Toast.LENGTH_SHORT).show();
    }

    // Photo submission

    /**
     * Asks whether to take a new photo or to choose one, then hands over to the camera or the
     * picker; the result comes back in onActivityResult.
     */
    public void submitPhoto() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.submit_photo)
                .setItems(new CharSequence[]{getString(R.string.take_photo), getString(R.string.choose_photo)}, (dialog, which) -> {
                    // which is the index in the items array: 0 takes a new photo, and any other
                    // value chooses an existing one.
                    if (which == 0) {
                        photoService.dispatchTakePictureIntent(this, this);
                    } else {
                        photoService.dispatchSelectPictureIntent(this);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the photo service together with this activity as its
        // PhotoListener. The request code is not checked here.
        photoService.finishTakePictureIntent(requestCode, resultCode, data, this);
    }

    @Override
    public void photoTaken(File file) {
        // The publish screen gets the absolute path of the file and replaces any screen over the
        // map, without a back-stack entry.
        displayFragment(PhotoPublishFragment.newInstance(file.getAbsolutePath()), R.string.submit_photo, false);
    }

    /**
     * The picked photo is copied into the app's cache, as the publish screen takes a file.
     */
    @Override
    public void photoSelected(Uri uri) {
        // The fixed name means each selection overwrites the copy made for the previous one.
        File file = new File(getCacheDir(), "selected_photo.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream, and also on a
            // zero-length read.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            photoError(e);
            return;
        }
        photoTaken(file);
    }

    /**
     * Cancelling the camera or the picker leaves the current screen unchanged.
     */
    @Override
    public void photoCancelled() {
    }

    @Override
    public void photoError(Exception e) {
        Log.e(TAG, e.getMessage(), e);
        Toast.makeText(this, R.string.photo_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the photo from the publish screen to the image upload address that the app config
     * names; the outcome comes back as a PhotoUploadResult.
     */
    @Subscribe
    public void onEvent(final SendPhotoEvent event) {
        // The upload address is read from the app config each time a photo is sent, not cached.
        basinsService.getAppConfig(new Callback<AppConfig>() {
            @Override
            public void success(AppConfig appConfig, Response response) {
                Uri uploadUrl = Uri.parse(appConfig.getImageUploadUrl());
                new RestAdapter.Builder()
                        .setEndpoint(uploadUrl.getScheme() + "://" + uploadUrl.getEncodedAuthority())
                        .build()
                        .create(PhotoUploadService.class)
                        .uploadPhoto(uploadUrl.getEncodedPath().substring(1),
                                new TypedFile("image/jpeg", new File(event.getFileName())),
                                new TypedString(event.getDescription()), new Callback<Response>() {
                                    @Override
                                    public void success(Response uploaded, Response response) {
                                        // Success and failure are both posted on the bus, where
                                        // onEvent(PhotoUploadResult) turns them into a screen
                                        // change and a toast.
                                        bus.post(new PhotoUploadResult(true, uploaded));
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        bus.post(new PhotoUploadResult(false, error));
                                    }
                                });
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed config fetch is reported the same way as a failed upload, so the user
                // sees a single failure message for both.
                bus.post(new PhotoUploadResult(false, error));
            }
        });
    }

    /**
     * After a sent photo the map shows again; after a failure the publish screen stays, so the
     * user can send it again.
     */
    @Subscribe
    public void onEvent(PhotoUploadResult result) {
        if (result.isSuccessful()) {
            // displayMap removes the publish screen, which drops the form the photo was sent from.
            displayMap();
            Toast.makeText(this, R.string.photo_upload_success, Toast.LENGTH_LONG).show();
        } else {
            Log.e(TAG, result.getError().getMessage());
            Toast.makeText(this, R.string.photo_upload_failure, Toast.LENGTH_LONG).show();
        }
    }
}
