/*
 * Dagger factory that returns a DefaultPreferencesService from the held AppModule's
 * provideDefaultPreferencesService. It holds no instance, so each get calls the module afresh.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.DefaultPreferencesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDefaultPreferencesServiceFactory implements Factory<DefaultPreferencesService> {
  private final AppModule module;

  public AppModule_ProvideDefaultPreferencesServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DefaultPreferencesService get() {
    return provideDefaultPreferencesService(module);
  }

  public static AppModule_ProvideDefaultPreferencesServiceFactory create(AppModule module) {
    return new AppModule_ProvideDefaultPreferencesServiceFactory(module);
  }

  public static DefaultPreferencesService provideDefaultPreferencesService(AppModule instance) {
    // A null service from the module throws here, so injected fields never end up null.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultPreferencesService());
  }
}
