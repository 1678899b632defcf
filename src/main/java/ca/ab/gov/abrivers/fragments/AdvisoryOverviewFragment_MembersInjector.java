/*
 * Dagger MembersInjector that sets the bus and advisory manifest loader fields of
 * AdvisoryOverviewFragment from two Providers. injectMembers calls get() on each Provider for
 * every injection and assigns the results through static helpers that write the package-visible
 * fields directly.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdvisoryOverviewFragment_MembersInjector implements MembersInjector<AdvisoryOverviewFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider;

  public AdvisoryOverviewFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider) {
    this.busProvider = busProvider;
    this.advisoryManifestLoaderProvider = advisoryManifestLoaderProvider;
  }

  public static MembersInjector<AdvisoryOverviewFragment> create(Provider<Bus> busProvider,
      Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider) {
    return new AdvisoryOverviewFragment_MembersInjector(busProvider, advisoryManifestLoaderProvider);
  }

  // Assigns the bus first and then the loader, asking each Provider afresh on every call.
  @Override
  public void injectMembers(AdvisoryOverviewFragment instance) {
    injectBus(instance, busProvider.get());
    injectAdvisoryManifestLoader(instance, advisoryManifestLoaderProvider.get());
  }

  public static void injectBus(AdvisoryOverviewFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectAdvisoryManifestLoader(AdvisoryOverviewFragment instance,
      AdvisoryManifestLoader advisoryManifestLoader) {
    instance.advisoryManifestLoader = advisoryManifestLoader;
  }
}
