/*
 * Dagger factory that builds an AlarmManifestLoader through the held AppModule's
 * provideAlarmManifestLoader. It caches nothing, so each get asks the module for a new result.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.AlarmManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAlarmManifestLoaderFactory implements Factory<AlarmManifestLoader> {
  private final AppModule module;

  public AppModule_ProvideAlarmManifestLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AlarmManifestLoader get() {
    return provideAlarmManifestLoader(module);
  }

  public static AppModule_ProvideAlarmManifestLoaderFactory create(AppModule module) {
    return new AppModule_ProvideAlarmManifestLoaderFactory(module);
  }

  public static AlarmManifestLoader provideAlarmManifestLoader(AppModule instance) {
    // A null from the module fails here rather than later at the point of use.
    return Preconditions.checkNotNullFromProvides(instance.provideAlarmManifestLoader());
  }
}
