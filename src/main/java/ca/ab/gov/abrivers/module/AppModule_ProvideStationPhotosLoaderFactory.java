/*
 * Hands Dagger the StationPhotoManifestLoader by calling the matching AppModule provide method. It
 * fails fast if that method yields null.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.StationPhotoManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStationPhotosLoaderFactory
    implements Factory<StationPhotoManifestLoader> {
  /**
   * Module held for the life of the factory and consulted on every get.
   */
  private final AppModule module;

  public AppModule_ProvideStationPhotosLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StationPhotoManifestLoader get() {
    // Every call goes back to the module, so this class never reuses a previous instance.
    return provideStationPhotosLoader(module);
  }

  public static AppModule_ProvideStationPhotosLoaderFactory create(AppModule module) {
    return new AppModule_ProvideStationPhotosLoaderFactory(module);
  }

  public static StationPhotoManifestLoader provideStationPhotosLoader(AppModule instance) {
    // checkNotNullFromProvides throws on a null result rather than injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideStationPhotosLoader());
  }
}
