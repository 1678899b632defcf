/*
 * Sets the two injected fields of StationDataDialogFragment. On each call, injectMembers asks each
 * provider for an instance, the loader first and then the bus, and assigns them through the static
 * setters.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.StationDataLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StationDataDialogFragment_MembersInjector implements MembersInjector<StationDataDialogFragment> {
  private final Provider<StationDataLoader> stationLoaderProvider;

  private final Provider<Bus> busProvider;

  public StationDataDialogFragment_MembersInjector(
      Provider<StationDataLoader> stationLoaderProvider, Provider<Bus> busProvider) {
    this.stationLoaderProvider = stationLoaderProvider;
    this.busProvider = busProvider;
  }

  /**
   * This static factory is equivalent to the constructor and returns the object typed as a
   * MembersInjector.
   */
  public static MembersInjector<StationDataDialogFragment> create(
      Provider<StationDataLoader> stationLoaderProvider, Provider<Bus> busProvider) {
    return new StationDataDialogFragment_MembersInjector(stationLoaderProvider, busProvider);
  }

  @Override
  public void injectMembers(StationDataDialogFragment instance) {
    injectStationLoader(instance, stationLoaderProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * The static setters write the package-private fields directly, so a caller can also place a
   * chosen instance without going through a provider.
   */
  public static void injectStationLoader(StationDataDialogFragment instance,
      StationDataLoader stationLoader) {
    instance.stationLoader = stationLoader;
  }

  public static void injectBus(StationDataDialogFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
