/*
 * Dagger members injector that fills the sharedPrefs and bus fields of a MyStationsManager from
 * two providers. On each call, injectMembers takes one instance from each provider and assigns it
 * directly. This works because those fields are package-visible in the same package. The static
 * injectX methods set a single field on its own.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyStationsManager_MembersInjector implements MembersInjector<MyStationsManager> {
  private final Provider<SharedPrefs> sharedPrefsProvider;
  private final Provider<Bus> busProvider;

  public MyStationsManager_MembersInjector(
      Provider<SharedPrefs> sharedPrefsProvider, Provider<Bus> busProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MyStationsManager> create(
      Provider<SharedPrefs> sharedPrefsProvider, Provider<Bus> busProvider) {
    return new MyStationsManager_MembersInjector(sharedPrefsProvider, busProvider);
  }

  @Override
  public void injectMembers(MyStationsManager instance) {
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectSharedPrefs(MyStationsManager instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectBus(MyStationsManager instance, Bus bus) {
    instance.bus = bus;
  }
}
