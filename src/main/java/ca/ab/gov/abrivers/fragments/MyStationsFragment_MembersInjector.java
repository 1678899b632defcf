/*
 * Injects MyStationsFragment's bus, my-stations manager and station manifest loader from three
 * providers kept since construction. injectMembers gets one value from each provider per call and
 * writes them in that order. The static setters assign one field from a value the caller already
 * has.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.StationManifestLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("Duplicates")
public final class MyStationsFragment_MembersInjector implements MembersInjector<MyStationsFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<MyStationsManager> myStationsManagerProvider;

  private final Provider<StationManifestLoader> stationManifestLoaderProvider;

  /**
   * The three provider types differ, so a misordered argument list will not compile.
   */
  public MyStationsFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<MyStationsManager> myStationsManagerProvider,
      Provider<StationManifestLoader> stationManifestLoaderProvider) {
    this.busProvider = busProvider;
    this.myStationsManagerProvider = myStationsManagerProvider;
    this.stationManifestLoaderProvider = stationManifestLoaderProvider;
  }

  public static MembersInjector<MyStationsFragment> create(Provider<Bus> busProvider,
      Provider<MyStationsManager> myStationsManagerProvider,
      Provider<StationManifestLoader> stationManifestLoaderProvider) {
    return new MyStationsFragment_MembersInjector(busProvider, myStationsManagerProvider, stationManifestLoaderProvider);
  }

  /**
   * Values are requested from the providers on every call and not cached here, so injecting twice
   * asks each provider again. If a provider throws, the later fields are left unset.
   */
  @Override
  public void injectMembers(MyStationsFragment instance) {
    injectBus(instance, busProvider.get());
    injectMyStationsManager(instance, myStationsManagerProvider.get());
    injectStationManifestLoader(instance, stationManifestLoaderProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the fragment must stay in this package.
   */
  public static void injectBus(MyStationsFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectMyStationsManager(MyStationsFragment instance,
      MyStationsManager myStationsManager) {
    instance.myStationsManager = myStationsManager;
  }

  public static void injectStationManifestLoader(MyStationsFragment instance,
      StationManifestLoader stationManifestLoader) {
    instance.stationManifestLoader = stationManifestLoader;
  }
}
