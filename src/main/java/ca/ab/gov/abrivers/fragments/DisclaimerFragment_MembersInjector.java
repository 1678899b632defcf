/*
 * Fills the two injected fields of a DisclaimerFragment, the event bus and the disclaimer manifest
 * loader, from providers given at construction. injectMembers takes one value from each provider
 * and passes it to a static setter, which writes directly into the fragment's package-visible
 * field. The fragment must already exist when this runs.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisclaimerFragment_MembersInjector implements MembersInjector<DisclaimerFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider;

  public DisclaimerFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider) {
    this.busProvider = busProvider;
    this.disclaimerManifestLoaderProvider = disclaimerManifestLoaderProvider;
  }

  public static MembersInjector<DisclaimerFragment> create(Provider<Bus> busProvider,
      Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider) {
    return new DisclaimerFragment_MembersInjector(busProvider, disclaimerManifestLoaderProvider);
  }

  @Override
  public void injectMembers(DisclaimerFragment instance) {
    // The providers are asked again on every call, so whether two fragments share one loader
    // depends on how those providers are scoped.
    injectBus(instance, busProvider.get());
    injectDisclaimerManifestLoader(instance, disclaimerManifestLoaderProvider.get());
  }

  public static void injectBus(DisclaimerFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectDisclaimerManifestLoader(DisclaimerFragment instance,
      DisclaimerManifestLoader disclaimerManifestLoader) {
    instance.disclaimerManifestLoader = disclaimerManifestLoader;
  }
}
