/*
 * Dagger member injector that sets AdvisoryListViewModelFactory.sharedPrefs: injectMembers fetches
 * a SharedPrefs from the provider and passes it to the static injectSharedPrefs, which assigns the
 * field.
 */
package ca.ab.gov.abrivers.factories;

import ca.ab.gov.abrivers.utils.SharedPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvisoryListViewModelFactory_MembersInjector implements MembersInjector<AdvisoryListViewModelFactory> {
  private final Provider<SharedPrefs> sharedPrefsProvider;

  public AdvisoryListViewModelFactory_MembersInjector(Provider<SharedPrefs> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static MembersInjector<AdvisoryListViewModelFactory> create(Provider<SharedPrefs> sharedPrefsProvider) {
      return new AdvisoryListViewModelFactory_MembersInjector(sharedPrefsProvider);
  }

  @Override
  public void injectMembers(AdvisoryListViewModelFactory instance) {
    // The provider is asked once per injected instance, so its own scope decides whether factories
    // share one SharedPrefs.
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  public static void injectSharedPrefs(AdvisoryListViewModelFactory instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }
}
