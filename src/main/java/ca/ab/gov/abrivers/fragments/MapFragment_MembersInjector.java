/*
 * Supplies MapFragment with seven injected collaborators: shared and default preferences, the
 * river overlay manager, the station data loader, the event bus, basins data and the my-stations
 * manager. Each one arrives through its own provider, captured by the constructor or the create
 * factory. injectMembers pulls one value from every provider per call and assigns the fragment's
 * fields in a fixed order, ending with myStationsManager. The static setters let a single field be
 * assigned from an existing value.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.model.BasinsData;
import ca.ab.gov.abrivers.model.RiverOverlayManager;
import ca.ab.gov.abrivers.service.DefaultPreferencesService;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("Duplicates")
public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  /**
   * Providers are held unresolved, so this class asks for no collaborator until injectMembers
   * runs.
   */
  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<DefaultPreferencesService> mPreferencesProvider;

  private final Provider<RiverOverlayManager> mRiverOverlayManagerProvider;

  private final Provider<StationDataLoader> stationDataLoaderProvider;

  private final Provider<Bus> mBusProvider;

  private final Provider<BasinsData> basinsDataProvider;

  private final Provider<MyStationsManager> myStationsManagerProvider;

  /**
   * Every parameter has a distinct provider type, so passing providers in the wrong order fails to
   * compile instead of wiring a field to the wrong collaborator.
   */
  public MapFragment_MembersInjector(Provider<SharedPrefs> sharedPrefsProvider,
      Provider<DefaultPreferencesService> mPreferencesProvider,
      Provider<RiverOverlayManager> mRiverOverlayManagerProvider,
      Provider<StationDataLoader> stationDataLoaderProvider,
      Provider<Bus> mBusProvider,
      Provider<BasinsData> basinsDataProvider,
      Provider<MyStationsManager> myStationsManagerProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mRiverOverlayManagerProvider = mRiverOverlayManagerProvider;
    this.stationDataLoaderProvider = stationDataLoaderProvider;
    this.mBusProvider = mBusProvider;
    this.basinsDataProvider = basinsDataProvider;
    this.myStationsManagerProvider = myStationsManagerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<MapFragment> create(Provider<SharedPrefs> sharedPrefsProvider,
      Provider<DefaultPreferencesService> mPreferencesProvider,
      Provider<RiverOverlayManager> mRiverOverlayManagerProvider,
      Provider<StationDataLoader> stationDataLoaderProvider,
      Provider<Bus> mBusProvider,
      Provider<BasinsData> basinsDataProvider,
      Provider<MyStationsManager> myStationsManagerProvider) {
    return new MapFragment_MembersInjector(sharedPrefsProvider, mPreferencesProvider, mRiverOverlayManagerProvider, stationDataLoaderProvider, mBusProvider, basinsDataProvider, myStationsManagerProvider);
  }

  /**
   * Each get() is made just before its field is set. If one provider throws, the fields after it
   * stay as they were, while the earlier ones keep their new values.
   */
  @Override
  public void injectMembers(MapFragment instance) {
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMRiverOverlayManager(instance, mRiverOverlayManagerProvider.get());
    injectStationDataLoader(instance, stationDataLoaderProvider.get());
    injectMBus(instance, mBusProvider.get());
    injectBasinsData(instance, basinsDataProvider.get());
    injectMyStationsManager(instance, myStationsManagerProvider.get());
  }

  public static void injectSharedPrefs(MapFragment instance,
      SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  /**
   * Like every setter here, this writes a package-visible field directly, so MapFragment has to
   * stay in this package.
   */
  public static void injectMPreferences(MapFragment instance,
      DefaultPreferencesService mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMRiverOverlayManager(MapFragment instance,
      RiverOverlayManager mRiverOverlayManager) {
    instance.mRiverOverlayManager = mRiverOverlayManager;
  }

  public static void injectStationDataLoader(MapFragment instance,
      StationDataLoader stationDataLoader) {
    instance.stationDataLoader = stationDataLoader;
  }

  public static void injectMBus(MapFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectBasinsData(MapFragment instance,
      BasinsData basinsData) {
    instance.basinsData = basinsData;
  }

  public static void injectMyStationsManager(MapFragment instance,
      MyStationsManager myStationsManager) {
    instance.myStationsManager = myStationsManager;
  }
}
