/*
 * Dagger factory that builds a ForecasterManifestLoader by calling the held AppModule's
 * provideForecasterManifestLoader. It caches nothing, so each get repeats the call.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.ForecasterManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideForecasterManifestLoaderFactory implements Factory<ForecasterManifestLoader> {
  private final AppModule module;

  public AppModule_ProvideForecasterManifestLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ForecasterManifestLoader get() {
    return provideForecasterManifestLoader(module);
  }

  public static AppModule_ProvideForecasterManifestLoaderFactory create(AppModule module) {
    return new AppModule_ProvideForecasterManifestLoaderFactory(module);
  }

  public static ForecasterManifestLoader provideForecasterManifestLoader(AppModule instance) {
    // The module's return value is checked and a null fails immediately.
    return Preconditions.checkNotNullFromProvides(instance.provideForecasterManifestLoader());
  }
}
