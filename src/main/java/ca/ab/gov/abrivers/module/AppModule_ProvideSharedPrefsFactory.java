/*
 * Exposes AppModule's SharedPrefs to Dagger. Each get() calls the module again through the static
 * method, and a null from the module throws an exception instead of being handed on.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.utils.SharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSharedPrefsFactory implements Factory<SharedPrefs> {
  private final AppModule module;

  public AppModule_ProvideSharedPrefsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPrefs get() {
    return provideSharedPrefs(module);
  }

  public static AppModule_ProvideSharedPrefsFactory create(AppModule module) {
    return new AppModule_ProvideSharedPrefsFactory(module);
  }

  public static SharedPrefs provideSharedPrefs(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPrefs());
  }
}
