/*
 * Dagger MembersInjector that fills the four @Inject fields of AdvisoriesFragment from Providers
 * given at construction. injectMembers asks each Provider for a value at call time and assigns it
 * through one of the static inject methods, and any of those methods can also be called alone to
 * set a single field.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.DefaultPreferencesService;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdvisoriesFragment_MembersInjector implements MembersInjector<AdvisoriesFragment> {
  // One Provider per injected field; get() is called on each one every time injectMembers runs,
  // and whether that returns a shared instance depends on the provider.
  private final Provider<Bus> busProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider;

  private final Provider<DefaultPreferencesService> mDefaultPreferencesServiceProvider;

  public AdvisoriesFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider,
      Provider<DefaultPreferencesService> mDefaultPreferencesServiceProvider) {
    this.busProvider = busProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.advisoryManifestLoaderProvider = advisoryManifestLoaderProvider;
    this.mDefaultPreferencesServiceProvider = mDefaultPreferencesServiceProvider;
  }

  public static MembersInjector<AdvisoriesFragment> create(Provider<Bus> busProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<AdvisoryManifestLoader> advisoryManifestLoaderProvider,
      Provider<DefaultPreferencesService> mDefaultPreferencesServiceProvider) {
    return new AdvisoriesFragment_MembersInjector(busProvider, sharedPrefsProvider, advisoryManifestLoaderProvider, mDefaultPreferencesServiceProvider);
  }

  // Assigns bus, then sharedPrefs, then the loader, then the preferences service.
  @Override
  public void injectMembers(AdvisoriesFragment instance) {
    injectBus(instance, busProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectAdvisoryManifestLoader(instance, advisoryManifestLoaderProvider.get());
    injectMDefaultPreferencesService(instance, mDefaultPreferencesServiceProvider.get());
  }

  // Writes the field directly; the fragment's injected fields are package-visible, which lets this
  // class in the same package assign them.
  public static void injectBus(AdvisoriesFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectSharedPrefs(AdvisoriesFragment instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectAdvisoryManifestLoader(AdvisoriesFragment instance,
      AdvisoryManifestLoader advisoryManifestLoader) {
    instance.advisoryManifestLoader = advisoryManifestLoader;
  }

  public static void injectMDefaultPreferencesService(AdvisoriesFragment instance,
      DefaultPreferencesService mDefaultPreferencesService) {
    instance.mDefaultPreferencesService = mDefaultPreferencesService;
  }
}
