/*
 * Fills a ForecasterCommentFragment's event bus and forecaster manifest loader from providers
 * given at construction. injectMembers takes one value from each provider and passes it to a
 * static setter, which writes directly into the fragment's package-visible field. The fragment
 * calls this through the app component in onCreateView, before either field is used.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.ForecasterManifestLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecasterCommentFragment_MembersInjector implements MembersInjector<ForecasterCommentFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<ForecasterManifestLoader> forecasterManifestLoaderProvider;

  public ForecasterCommentFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<ForecasterManifestLoader> forecasterManifestLoaderProvider) {
    this.busProvider = busProvider;
    this.forecasterManifestLoaderProvider = forecasterManifestLoaderProvider;
  }

  public static MembersInjector<ForecasterCommentFragment> create(Provider<Bus> busProvider,
      Provider<ForecasterManifestLoader> forecasterManifestLoaderProvider) {
    return new ForecasterCommentFragment_MembersInjector(busProvider, forecasterManifestLoaderProvider);
  }

  @Override
  public void injectMembers(ForecasterCommentFragment instance) {
    // Each call takes fresh values from the providers, so whether two fragments share one loader
    // depends on how the providers are scoped.
    injectBus(instance, busProvider.get());
    injectForecasterManifestLoader(instance, forecasterManifestLoaderProvider.get());
  }

  public static void injectBus(ForecasterCommentFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectForecasterManifestLoader(ForecasterCommentFragment instance,
      ForecasterManifestLoader forecasterManifestLoader) {
    instance.forecasterManifestLoader = forecasterManifestLoader;
  }
}
