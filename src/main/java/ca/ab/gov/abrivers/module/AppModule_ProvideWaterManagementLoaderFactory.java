/*
 * Provides WaterManagementManifestLoader to Dagger by calling AppModule's
 * provideWaterManagementLoader. It checks the result is non-null before returning it.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.WaterManagementManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideWaterManagementLoaderFactory
    implements Factory<WaterManagementManifestLoader> {
  /**
   * Same module instance for every get; set once in the constructor.
   */
  private final AppModule module;

  public AppModule_ProvideWaterManagementLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WaterManagementManifestLoader get() {
    // Delegates straight to the static method, which can also be called without a factory
    // instance.
    return provideWaterManagementLoader(module);
  }

  public static AppModule_ProvideWaterManagementLoaderFactory create(AppModule module) {
    return new AppModule_ProvideWaterManagementLoaderFactory(module);
  }

  public static WaterManagementManifestLoader provideWaterManagementLoader(AppModule instance) {
    // A null from the module fails here with an exception, not later at the point of use.
    return Preconditions.checkNotNullFromProvides(instance.provideWaterManagementLoader());
  }
}
