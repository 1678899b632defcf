/*
 * Dagger factory for the PrecipitationMapLoader that holds only the module reference. Each get()
 * forwards to the static method.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.PrecipitationMapLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePrecipitationMapLoaderFactory implements Factory<PrecipitationMapLoader> {
  private final AppModule module;

  public AppModule_ProvidePrecipitationMapLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PrecipitationMapLoader get() {
    return providePrecipitationMapLoader(module);
  }

  public static AppModule_ProvidePrecipitationMapLoaderFactory create(AppModule module) {
    return new AppModule_ProvidePrecipitationMapLoaderFactory(module);
  }

  /**
   * Calls the module's provider method and rejects null with an exception, so dependants never
   * receive a missing loader from here.
   */
  public static PrecipitationMapLoader providePrecipitationMapLoader(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePrecipitationMapLoader());
  }
}
