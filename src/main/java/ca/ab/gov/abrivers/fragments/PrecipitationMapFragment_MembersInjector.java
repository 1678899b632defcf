/*
 * Fills the bus and the precipitation map loader fields of a PrecipitationMapFragment, each from
 * its own provider. injectMembers gets a value from each provider on every call, the bus first and
 * then the loader. The static inject methods assign the package-private fields directly and need
 * no injector instance. Whether repeated calls return the same objects depends on each provider.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.PrecipitationMapLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrecipitationMapFragment_MembersInjector implements MembersInjector<PrecipitationMapFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<PrecipitationMapLoader> precipitationMapLoaderProvider;

  public PrecipitationMapFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<PrecipitationMapLoader> precipitationMapLoaderProvider) {
    this.busProvider = busProvider;
    this.precipitationMapLoaderProvider = precipitationMapLoaderProvider;
  }

  public static MembersInjector<PrecipitationMapFragment> create(Provider<Bus> busProvider,
      Provider<PrecipitationMapLoader> precipitationMapLoaderProvider) {
    return new PrecipitationMapFragment_MembersInjector(busProvider, precipitationMapLoaderProvider);
  }

  @Override
  public void injectMembers(PrecipitationMapFragment instance) {
    injectBus(instance, busProvider.get());
    injectPrecipitationMapLoader(instance, precipitationMapLoaderProvider.get());
  }

  public static void injectBus(PrecipitationMapFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectPrecipitationMapLoader(PrecipitationMapFragment instance,
      PrecipitationMapLoader precipitationMapLoader) {
    instance.precipitationMapLoader = precipitationMapLoader;
  }
}
