/*
 * Fills the two injected fields of SplashActivity, the shared preferences wrapper and the
 * disclaimer manifest loader, from providers kept since construction. injectMembers asks each
 * provider for a value on every call and passes it to a static setter that writes the field
 * directly.
 */
package ca.ab.gov.abrivers;

import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector
  implements MembersInjector<SplashActivity>
{
  private final Provider<SharedPrefs> sharedPrefsProvider;
  private final Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider;

  public SplashActivity_MembersInjector(Provider<SharedPrefs> sharedPrefsProvider, Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider)
  {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.disclaimerManifestLoaderProvider = disclaimerManifestLoaderProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<SharedPrefs> sharedPrefsProvider, Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider)
  {
    return new SplashActivity_MembersInjector(sharedPrefsProvider, disclaimerManifestLoaderProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance)
  {
    // Each call fetches values from the providers again, sharedPrefs first and then the loader;
    // whether the same instances come back depends on how the providers are bound.
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectDisclaimerManifestLoader(instance, disclaimerManifestLoaderProvider.get());
  }

  /**
   * Static so a value can be set without any provider; it assigns the field directly, which only
   * works because the field is not private and this class shares SplashActivity's package.
   */
  public static void injectSharedPrefs(SplashActivity instance, SharedPrefs sharedPrefs)
  {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectDisclaimerManifestLoader(SplashActivity instance, DisclaimerManifestLoader disclaimerManifestLoader)
  {
    instance.disclaimerManifestLoader = disclaimerManifestLoader;
  }
}
