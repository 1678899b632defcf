/*
 * Sets the two injected fields of StationChartDialogFragment. On each call, injectMembers asks
 * each provider for an instance, the loader first and then the bus, and assigns them through the
 * static setters.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.StationChartLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StationChartDialogFragment_MembersInjector implements MembersInjector<StationChartDialogFragment> {
  private final Provider<StationChartLoader> stationLoaderProvider;

  private final Provider<Bus> busProvider;

  public StationChartDialogFragment_MembersInjector(
      Provider<StationChartLoader> stationLoaderProvider, Provider<Bus> busProvider) {
    this.stationLoaderProvider = stationLoaderProvider;
    this.busProvider = busProvider;
  }

  /**
   * This static factory is equivalent to the constructor and returns the object typed as a
   * MembersInjector.
   */
  public static MembersInjector<StationChartDialogFragment> create(
      Provider<StationChartLoader> stationLoaderProvider, Provider<Bus> busProvider) {
    return new StationChartDialogFragment_MembersInjector(stationLoaderProvider, busProvider);
  }

  @Override
  public void injectMembers(StationChartDialogFragment instance) {
    injectStationLoader(instance, stationLoaderProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * The static setters write the package-private fields directly, so a caller can also place a
   * chosen instance without going through a provider.
   */
  public static void injectStationLoader(StationChartDialogFragment instance,
      StationChartLoader stationLoader) {
    instance.stationLoader = stationLoader;
  }

  public static void injectBus(StationChartDialogFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
