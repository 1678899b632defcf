/*
 * Dagger factory for BusyService that delegates to the held AppModule's provideBusyService each
 * time get is called, with no caching of its own.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.BusyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBusyServiceFactory implements Factory<BusyService> {
  private final AppModule module;

  public AppModule_ProvideBusyServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BusyService get() {
    return provideBusyService(module);
  }

  public static AppModule_ProvideBusyServiceFactory create(AppModule module) {
    return new AppModule_ProvideBusyServiceFactory(module);
  }

  public static BusyService provideBusyService(AppModule instance) {
    // Fails at once if the module gives back null.
    return Preconditions.checkNotNullFromProvides(instance.provideBusyService());
  }
}
