/*
 * Fills the dependency fields of a BasinsActivity from twenty-five providers, one per field. The
 * providers are handed over once, through the constructor or create, and kept in final fields.
 * Each injectMembers call then asks every provider for a value and writes it straight into the
 * matching field of the given activity. The static inject methods do the single-field writes, so
 * injectMembers is a fixed sequence of get-then-assign pairs, and any one field can also be set on
 * its own. Apart from the stored providers, the injector keeps no state between activities.
 */
package ca.ab.gov.abrivers;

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
import ca.ab.gov.abrivers.service.PhotoService;
import ca.ab.gov.abrivers.service.PrecipitationMapLoader;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.service.StationChartLegendManifestLoader;
import ca.ab.gov.abrivers.service.StationChartLoader;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.service.StationManifestLoader;
import ca.ab.gov.abrivers.service.StationPhotoManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementReportMetaDataManifestLoader;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract for BasinsActivity: it receives an activity that
 * already exists and only assigns its fields, never creating the activity itself.
 */
public final class BasinsActivity_MembersInjector implements MembersInjector<BasinsActivity> {
  /**
   * Each Provider field is final and set once in the constructor; the value it yields is fetched
   * only when injectMembers runs, not when this injector is built.
   */
  private final Provider<PrecipitationMapLoader> precipitationMapLoaderProvider;

  private final Provider<StationDataLoader> stationDataLoaderProvider;

  private final Provider<StationChartLoader> stationChartLoaderProvider;

  private final Provider<MyStationsManager> myStationManagerProvider;

  /**
   * Supplies the Bus; whether each get returns the same bus or a new one depends on the provider
   * passed in, not on this class.
   */
  private final Provider<Bus> busProvider;

  private final Provider<WaterManagementManifestLoader> waterManagementManifestLoaderProvider;

  private final Provider<DataTableLegendManifestLoader> dataTableLegendManifestLoaderProvider;

  private final Provider<WaterManagementReportMetaDataManifestLoader>
      waterManagementReportMetaDataManifestLoaderProvider;

  private final Provider<StationManifestLoader> stationManifestLoaderProvider;

  private final Provider<StationChartLegendManifestLoader>
      stationChartLegendManifestLoaderProvider;

  private final Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider;

  private final Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider;

  private final Provider<AlarmManifestLoader> alarmManifestLoaderProvider;

  private final Provider<ForecasterManifestLoader> forecasterManifestLoaderProvider;

  private final Provider<SpringRunoffAdvisoryLoader> springRunoffAdvisoryLoaderProvider;

  private final Provider<StationPhotoManifestLoader> stationPhotosLoaderProvider;

  private final Provider<PhotoService> photoServiceProvider;

  private final Provider<IceObservationReportLoader> mIceObservationReportLoaderProvider;

  private final Provider<IceObservationMapLoader> mIceObservationMapLoaderProvider;

  private final Provider<HighFlowPolylineLoader> highFlowPolylineLoaderProvider;

  private final Provider<DefaultPreferencesService> mDefaultPreferencesServiceProvider;

  private final Provider<BasinsService> basinsServiceProvider;

  /**
   * The Gson instance arrives like any other dependency, through its own provider, and lands in
   * the activity's mGson field.
   */
  private final Provider<Gson> mGsonProvider;

  private final Provider<LowFlowStationsLoader> lowFlowStationsLoaderProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  /**
   * Takes the providers in the same order as the fields are declared; since every parameter has a
   * distinct Provider type, swapping two arguments fails to compile rather than wiring the wrong
   * dependency.
   */
  public BasinsActivity_MembersInjector(
      Provider<PrecipitationMapLoader> precipitationMapLoaderProvider,
      Provider<StationDataLoader> stationDataLoaderProvider,
      Provider<StationChartLoader> stationChartLoaderProvider,
      Provider<MyStationsManager> myStationManagerProvider,
      Provider<Bus> busProvider,
      Provider<WaterManagementManifestLoader> waterManagementManifestLoaderProvider,
      Provider<DataTableLegendManifestLoader> dataTableLegendManifestLoaderProvider,
      Provider<WaterManagementReportMetaDataManifestLoader>
          waterManagementReportMetaDataManifestLoaderProvider,
      Provider<StationManifestLoader> stationManifestLoaderProvider,
      Provider<StationChartLegendManifestLoader> stationChartLegendManifestLoaderProvider,
      Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider,
      Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider,
      Provider<AlarmManifestLoader> alarmManifestLoaderProvider,
      Provider<ForecasterManifestLoader> forecasterManifestLoaderProvider,
      Provider<SpringRunoffAdvisoryLoader> springRunoffAdvisoryLoaderProvider,
      Provider<StationPhotoManifestLoader> stationPhotosLoaderProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<IceObservationReportLoader> mIceObservationReportLoaderProvider,
      Provider<IceObservationMapLoader> mIceObservationMapLoaderProvider,
      Provider<HighFlowPolylineLoader> highFlowPolylineLoaderProvider,
      Provider<DefaultPreferencesService> mDefaultPreferencesServiceProvider,
      Provider<BasinsService> basinsServiceProvider,
      Provider<Gson> mGsonProvider,
      Provider<LowFlowStationsLoader> lowFlowStationsLoaderProvider,
      Provider<SharedPrefs> sharedPrefsProvider) {
    // No null checks: a null provider is stored as is and only fails, with a NullPointerException,
    // when injectMembers calls get on it.
    this.precipitationMapLoaderProvider = precipitationMapLoaderProvider;
    this.stationDataLoaderProvider = stationDataLoaderProvider;
    this.stationChartLoaderProvider = stationChartLoaderProvider;
    this.myStationManagerProvider = myStationManagerProvider;
    this.busProvider = busProvider;
    this.waterManagementManifestLoaderProvider = waterManagementManifestLoaderProvider;
    this.dataTableLegendManifestLoaderProvider = dataTableLegendManifestLoaderProvider;
    this.waterManagementReportMetaDataManifestLoaderProvider =
        waterManagementReportMetaDataManifestLoaderProvider;
    this.stationManifestLoaderProvider = stationManifestLoaderProvider;
    this.stationChartLegendManifestLoaderProvider = stationChartLegendManifestLoaderProvider;
    this.advisoryManifestLoaderProvider = advisoryManifestLoaderProvider;
    this.disclaimerManifestLoaderProvider = disclaimerManifestLoaderProvider;
    this.alarmManifestLoaderProvider = alarmManifestLoaderProvider;
    this.forecasterManifestLoaderProvider = forecasterManifestLoaderProvider;
    this.springRunoffAdvisoryLoaderProvider = springRunoffAdvisoryLoaderProvider;
    this.stationPhotosLoaderProvider = stationPhotosLoaderProvider;
    this.photoServiceProvider = photoServiceProvider;
    this.mIceObservationReportLoaderProvider = mIceObservationReportLoaderProvider;
    this.mIceObservationMapLoaderProvider = mIceObservationMapLoaderProvider;
    this.highFlowPolylineLoaderProvider = highFlowPolylineLoaderProvider;
    this.mDefaultPreferencesServiceProvider = mDefaultPreferencesServiceProvider;
    this.basinsServiceProvider = basinsServiceProvider;
    this.mGsonProvider = mGsonProvider;
    this.lowFlowStationsLoaderProvider = lowFlowStationsLoaderProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  /**
   * Static factory that forwards its arguments, in order, to the constructor and returns the
   * result typed as the MembersInjector interface.
   */
  public static MembersInjector<BasinsActivity> create(
      Provider<PrecipitationMapLoader> precipitationMapLoaderProvider,
      Provider<StationDataLoader> stationDataLoaderProvider,
      Provider<StationChartLoader> stationChartLoaderProvider,
      Provider<MyStationsManager> myStationManagerProvider,
      Provider<Bus> busProvider,
      Provider<WaterManagementManifestLoader> waterManagementManifestLoaderProvider,
      Provider<DataTableLegendManifestLoader> dataTableLegendManifestLoaderProvider,
      Provider<WaterManagementReportMetaDataManifestLoader>
          waterManagementReportMetaDataManifestLoaderProvider,
      Provider<StationManifestLoader> stationManifestLoaderProvider,
      Provider<StationChartLegendManifestLoader> stationChartLegendManifestLoaderProvider,
      Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider,
      Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider,
      Provider<AlarmManifestLoader> alarmManifestLoaderProvider,
      Provider<ForecasterManifestLoader> forecasterManifestLoaderProvider,
      Provider<SpringRunoffAdvisoryLoader> springRunoffAdvisoryLoaderProvider,
      Provider<StationPhotoManifestLoader> stationPhotosLoaderProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<IceObservationReportLoader> mIceObservationReportLoaderProvider,
      Provider<IceObservationMapLoader> mIceObservationMapLoaderProvider,
      Provider<HighFlowPolylineLoader> highFlowPolylineLoaderProvider,
      Provider<DefaultPreferencesService> mDefaultPreferencesServiceProvider,
      Provider<BasinsService> basinsServiceProvider,
      Provider<Gson> mGsonProvider,
      Provider<LowFlowStationsLoader> lowFlowStationsLoaderProvider,
      Provider<SharedPrefs> sharedPrefsProvider) {
    // Argument order here must match the constructor parameter list; the distinct generic types
    // keep a mismatch from compiling.
    return new BasinsActivity_MembersInjector(precipitationMapLoaderProvider, stationDataLoaderProvider, stationChartLoaderProvider, myStationManagerProvider, busProvider, waterManagementManifestLoaderProvider, dataTableLegendManifestLoaderProvider, waterManagementReportMetaDataManifestLoaderProvider, stationManifestLoaderProvider, stationChartLegendManifestLoaderProvider, advisoryManifestLoaderProvider, disclaimerManifestLoaderProvider, alarmManifestLoaderProvider, forecasterManifestLoaderProvider, springRunoffAdvisoryLoaderProvider, stationPhotosLoaderProvider, photoServiceProvider, mIceObservationReportLoaderProvider, mIceObservationMapLoaderProvider, highFlowPolylineLoaderProvider, mDefaultPreferencesServiceProvider, basinsServiceProvider, mGsonProvider, lowFlowStationsLoaderProvider, sharedPrefsProvider);
  }

  /**
   * Resolves each dependency and assigns it in declaration order, one provider get per field per
   * call. Calling it twice on the same activity fetches fresh values and overwrites the earlier
   * ones. If a provider's get throws, the fields already assigned keep their new values and the
   * ones after it are left unchanged.
   */
  @Override
  public void injectMembers(BasinsActivity instance) {
    // Each line pairs a provider with its static setter. Adding a dependency means a new field,
    // constructor parameter, create parameter, line here and setter, all kept in matching order.
    injectPrecipitationMapLoader(instance, precipitationMapLoaderProvider.get());
    injectStationDataLoader(instance, stationDataLoaderProvider.get());
    injectStationChartLoader(instance, stationChartLoaderProvider.get());
    injectMyStationManager(instance, myStationManagerProvider.get());
    // This line only stores the bus; nothing in this class registers the activity on it.
    injectBus(instance, busProvider.get());
    injectWaterManagementManifestLoader(instance, waterManagementManifestLoaderProvider.get());
    injectDataTableLegendManifestLoader(instance, dataTableLegendManifestLoaderProvider.get());
    injectWaterManagementReportMetaDataManifestLoader(instance, waterManagementReportMetaDataManifestLoaderProvider.get());
    injectStationManifestLoader(instance, stationManifestLoaderProvider.get());
    injectStationChartLegendManifestLoader(instance, stationChartLegendManifestLoaderProvider.get());
    injectAdvisoryManifestLoader(instance, advisoryManifestLoaderProvider.get());
    injectDisclaimerManifestLoader(instance, disclaimerManifestLoaderProvider.get());
    injectAlarmManifestLoader(instance, alarmManifestLoaderProvider.get());
    injectForecasterManifestLoader(instance, forecasterManifestLoaderProvider.get());
    injectSpringRunoffAdvisoryLoader(instance, springRunoffAdvisoryLoaderProvider.get());
    // stationPhotosLoaderProvider feeds the field named stationPhotosLoader, not a field named
    // after the StationPhotoManifestLoader type.
    injectStationPhotosLoader(instance, stationPhotosLoaderProvider.get());
    injectPhotoService(instance, photoServiceProvider.get());
    injectMIceObservationReportLoader(instance, mIceObservationReportLoaderProvider.get());
    injectMIceObservationMapLoader(instance, mIceObservationMapLoaderProvider.get());
    injectHighFlowPolylineLoader(instance, highFlowPolylineLoaderProvider.get());
    injectMDefaultPreferencesService(instance, mDefaultPreferencesServiceProvider.get());
    injectBasinsService(instance, basinsServiceProvider.get());
    // mGson is set after basinsService and before lowFlowStationsLoader, matching the field order;
    // no get call here takes input from an earlier one, so the order carries no dependency between
    // values.
    injectMGson(instance, mGsonProvider.get());
    injectLowFlowStationsLoader(instance, lowFlowStationsLoaderProvider.get());
    // sharedPrefs is the last field written, so once injectMembers returns normally, all
    // twenty-five fields have been assigned.
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  /**
   * Writes the field directly, so BasinsActivity.precipitationMapLoader must be visible from this
   * package; passing null simply clears the field.
   */
  public static void injectPrecipitationMapLoader(BasinsActivity instance,
      PrecipitationMapLoader precipitationMapLoader) {
    instance.precipitationMapLoader = precipitationMapLoader;
  }

  /**
   * Like every setter here, it takes a value that is already resolved, so a single field can be
   * set without going through a provider.
   */
  public static void injectStationDataLoader(BasinsActivity instance,
      StationDataLoader stationDataLoader) {
    instance.stationDataLoader = stationDataLoader;
  }

  public static void injectStationChartLoader(BasinsActivity instance,
      StationChartLoader stationChartLoader) {
    instance.stationChartLoader = stationChartLoader;
  }

  /**
   * The parameter type is MyStationsManager, while the field and setter use the singular
   * myStationManager name; renaming either side means updating this setter and the provider field.
   */
  public static void injectMyStationManager(BasinsActivity instance,
      MyStationsManager myStationManager) {
    instance.myStationManager = myStationManager;
  }

  /**
   * Assigns the bus without checking for an existing value, so a second call replaces the bus the
   * activity already holds.
   */
  public static void injectBus(BasinsActivity instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectWaterManagementManifestLoader(BasinsActivity instance,
      WaterManagementManifestLoader waterManagementManifestLoader) {
    instance.waterManagementManifestLoader = waterManagementManifestLoader;
  }

  public static void injectDataTableLegendManifestLoader(BasinsActivity instance,
      DataTableLegendManifestLoader dataTableLegendManifestLoader) {
    instance.dataTableLegendManifestLoader = dataTableLegendManifestLoader;
  }

  public static void injectWaterManagementReportMetaDataManifestLoader(BasinsActivity instance,
      WaterManagementReportMetaDataManifestLoader waterManagementReportMetaDataManifestLoader) {
    instance.waterManagementReportMetaDataManifestLoader = waterManagementReportMetaDataManifestLoader;
  }

  /**
   * The StationManifestLoader reference is stored whatever its state; any loading it does happens
   * outside this assignment.
   */
  public static void injectStationManifestLoader(BasinsActivity instance,
      StationManifestLoader stationManifestLoader) {
    instance.stationManifestLoader = stationManifestLoader;
  }

  public static void injectStationChartLegendManifestLoader(BasinsActivity instance,
      StationChartLegendManifestLoader stationChartLegendManifestLoader) {
    instance.stationChartLegendManifestLoader = stationChartLegendManifestLoader;
  }

  public static void injectAdvisoryManifestLoader(BasinsActivity instance,
      AdvisoryManifestLoader advisoryManifestLoader) {
    instance.advisoryManifestLoader = advisoryManifestLoader;
  }

  public static void injectDisclaimerManifestLoader(BasinsActivity instance,
      DisclaimerManifestLoader disclaimerManifestLoader) {
    instance.disclaimerManifestLoader = disclaimerManifestLoader;
  }

  public static void injectAlarmManifestLoader(BasinsActivity instance,
      AlarmManifestLoader alarmManifestLoader) {
    instance.alarmManifestLoader = alarmManifestLoader;
  }

  public static void injectForecasterManifestLoader(BasinsActivity instance,
      ForecasterManifestLoader forecasterManifestLoader) {
    instance.forecasterManifestLoader = forecasterManifestLoader;
  }

  public static void injectSpringRunoffAdvisoryLoader(BasinsActivity instance,
      SpringRunoffAdvisoryLoader springRunoffAdvisoryLoader) {
    instance.springRunoffAdvisoryLoader = springRunoffAdvisoryLoader;
  }

  /**
   * The field is named stationPhotosLoader though its type is StationPhotoManifestLoader; the
   * setter follows the field name, not the type.
   */
  public static void injectStationPhotosLoader(BasinsActivity instance,
      StationPhotoManifestLoader stationPhotosLoader) {
    instance.stationPhotosLoader = stationPhotosLoader;
  }

  public static void injectPhotoService(BasinsActivity instance, PhotoService photoService) {
    instance.photoService = photoService;
  }

  /**
   * The setter name carries an M because the activity field itself is mIceObservationReportLoader;
   * the same holds for the map loader, default preferences service and Gson setters below.
   */
  public static void injectMIceObservationReportLoader(BasinsActivity instance,
      IceObservationReportLoader mIceObservationReportLoader) {
    instance.mIceObservationReportLoader = mIceObservationReportLoader;
  }

  public static void injectMIceObservationMapLoader(BasinsActivity instance,
      IceObservationMapLoader mIceObservationMapLoader) {
    instance.mIceObservationMapLoader = mIceObservationMapLoader;
  }

  public static void injectHighFlowPolylineLoader(BasinsActivity instance,
      HighFlowPolylineLoader highFlowPolylineLoader) {
    instance.highFlowPolylineLoader = highFlowPolylineLoader;
  }

  public static void injectMDefaultPreferencesService(BasinsActivity instance,
      DefaultPreferencesService mDefaultPreferencesService) {
    instance.mDefaultPreferencesService = mDefaultPreferencesService;
  }

  /**
   * basinsService is written by plain assignment like the loaders, and the setter touches no other
   * field, so setters can run in any order when called directly.
   */
  public static void injectBasinsService(BasinsActivity instance, BasinsService basinsService) {
    instance.basinsService = basinsService;
  }

  /**
   * Stores the Gson reference as given; nothing here configures it.
   */
  public static void injectMGson(BasinsActivity instance, Gson mGson) {
    instance.mGson = mGson;
  }

  /**
   * lowFlowStationsLoader keeps whatever value was set last, whether by injectMembers or by a
   * direct call.
   */
  public static void injectLowFlowStationsLoader(BasinsActivity instance,
      LowFlowStationsLoader lowFlowStationsLoader) {
    instance.lowFlowStationsLoader = lowFlowStationsLoader;
  }

  /**
   * The final setter; like the others it is public and static, so it can be called without an
   * injector instance.
   */
  public static void injectSharedPrefs(BasinsActivity instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }
}
