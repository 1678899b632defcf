/*
 * Supplies the StationManifestLoader binding to Dagger. It delegates to the AppModule's provide
 * method on every request and rejects a null result.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.StationManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStationManifestLoaderFactory
    implements Factory<StationManifestLoader> {
  /**
   * The module instance whose provide method is invoked on each get.
   */
  private final AppModule module;

  public AppModule_ProvideStationManifestLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StationManifestLoader get() {
    // No instance is cached here, so each get runs the module's method again.
    return provideStationManifestLoader(module);
  }

  public static AppModule_ProvideStationManifestLoaderFactory create(AppModule module) {
    return new AppModule_ProvideStationManifestLoaderFactory(module);
  }

  public static StationManifestLoader provideStationManifestLoader(AppModule instance) {
    // A null return from the module throws here, at injection time, instead of reaching the
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideStationManifestLoader());
  }
}
