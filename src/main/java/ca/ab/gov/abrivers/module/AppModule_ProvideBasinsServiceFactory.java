/*
 * Dagger factory that returns a BasinsService from the held AppModule's provideBasinsService. It
 * keeps no instance, so each get calls the module again.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.BasinsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBasinsServiceFactory implements Factory<BasinsService> {
  private final AppModule module;

  public AppModule_ProvideBasinsServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BasinsService get() {
    return provideBasinsService(module);
  }

  public static AppModule_ProvideBasinsServiceFactory create(AppModule module) {
    return new AppModule_ProvideBasinsServiceFactory(module);
  }

  public static BasinsService provideBasinsService(AppModule instance) {
    // The module's result is checked so that a null never leaves this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideBasinsService());
  }
}
