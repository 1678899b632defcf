/*
 * Turns AppModule.provideStationChartLoader into a Dagger Factory. The static method does the work
 * and rejects a null loader, and get() supplies the module it stored, so both paths behave the
 * same.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.StationChartLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStationChartLoaderFactory implements Factory<StationChartLoader> {
  private final AppModule module;

  public AppModule_ProvideStationChartLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StationChartLoader get() {
    return provideStationChartLoader(module);
  }

  public static AppModule_ProvideStationChartLoaderFactory create(AppModule module) {
    return new AppModule_ProvideStationChartLoaderFactory(module);
  }

  public static StationChartLoader provideStationChartLoader(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStationChartLoader());
  }
}
