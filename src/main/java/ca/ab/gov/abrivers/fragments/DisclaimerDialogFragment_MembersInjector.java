/*
 * Fills the two package-visible injected fields of DisclaimerDialogFragment, the Bus and the
 * DisclaimerManifestLoader, from their Providers. create and the constructor only store the
 * providers. injectMembers takes one instance from each provider per call and passes it to the
 * matching static setter, which can also be called directly.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisclaimerDialogFragment_MembersInjector implements MembersInjector<DisclaimerDialogFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider;

  public DisclaimerDialogFragment_MembersInjector(Provider<Bus> busProvider, Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider) {
    this.busProvider = busProvider;
    this.disclaimerManifestLoaderProvider = disclaimerManifestLoaderProvider;
  }

  public static MembersInjector<DisclaimerDialogFragment> create(Provider<Bus> busProvider, Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider) {
    return new DisclaimerDialogFragment_MembersInjector(busProvider, disclaimerManifestLoaderProvider);
  }

  @Override
  public void injectMembers(DisclaimerDialogFragment instance) {
    // The bus is set before the loader; neither setter depends on the other.
    injectBus(instance, busProvider.get());
    injectDisclaimerManifestLoader(instance, disclaimerManifestLoaderProvider.get());
  }

  public static void injectBus(DisclaimerDialogFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectDisclaimerManifestLoader(
      DisclaimerDialogFragment instance, DisclaimerManifestLoader disclaimerManifestLoader) {
    instance.disclaimerManifestLoader = disclaimerManifestLoader;
  }
}
