/*
 * Dagger factory for the StationDataLoader, holding only the AppModule. Each get() calls the
 * module's provider method afresh and throws if it yields null, so how long a loader lives is
 * decided by the module.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.StationDataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStationDataLoaderFactory implements Factory<StationDataLoader> {
  private final AppModule module;

  public AppModule_ProvideStationDataLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StationDataLoader get() {
    return provideStationDataLoader(module);
  }

  public static AppModule_ProvideStationDataLoaderFactory create(AppModule module) {
    return new AppModule_ProvideStationDataLoaderFactory(module);
  }

  public static StationDataLoader provideStationDataLoader(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStationDataLoader());
  }
}
