/*
 * Supplies a LowFlowStationsLoader to Dagger by delegating to
 * AppModule.provideLowFlowStationsLoader. Nothing is cached here, so each get() asks the module
 * again, and a null from the module ends in an exception instead of reaching the caller.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.LowFlowStationsLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideLowFlowStationsLoaderFactory implements Factory<LowFlowStationsLoader> {
  private final AppModule module;

  public AppModule_ProvideLowFlowStationsLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LowFlowStationsLoader get() {
    return provideLowFlowStationsLoader(module);
  }

  public static AppModule_ProvideLowFlowStationsLoaderFactory create(AppModule module) {
    return new AppModule_ProvideLowFlowStationsLoaderFactory(module);
  }

  public static LowFlowStationsLoader provideLowFlowStationsLoader(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLowFlowStationsLoader());
  }
}
