/*
 * Dagger factory that builds an AdvisoryManifestLoader by calling provideAdvisoryManifestLoader on
 * the AppModule it holds. It keeps no instance, so each get runs the module method again.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAdvisoryManifestLoaderFactory implements Factory<AdvisoryManifestLoader> {
  private final AppModule module;

  public AppModule_ProvideAdvisoryManifestLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdvisoryManifestLoader get() {
    return provideAdvisoryManifestLoader(module);
  }

  public static AppModule_ProvideAdvisoryManifestLoaderFactory create(AppModule module) {
    return new AppModule_ProvideAdvisoryManifestLoaderFactory(module);
  }

  public static AdvisoryManifestLoader provideAdvisoryManifestLoader(AppModule instance) {
    // Throws at once if the module method returns null, so callers never receive a null loader.
    return Preconditions.checkNotNullFromProvides(instance.provideAdvisoryManifestLoader());
  }
}
