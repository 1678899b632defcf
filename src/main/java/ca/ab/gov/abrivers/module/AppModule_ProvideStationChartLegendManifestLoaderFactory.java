/*
 * Supplies a StationChartLegendManifestLoader to Dagger. get() passes the module given at
 * construction to the static method, which calls the module's provider.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.StationChartLegendManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStationChartLegendManifestLoaderFactory
  implements Factory<StationChartLegendManifestLoader> {
  private final AppModule module;

  public AppModule_ProvideStationChartLegendManifestLoaderFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public StationChartLegendManifestLoader get() {  
    return provideStationChartLegendManifestLoader(module);
  }

  public static AppModule_ProvideStationChartLegendManifestLoaderFactory create(AppModule module) {  
    return new AppModule_ProvideStationChartLegendManifestLoaderFactory(module);
  }

  /**
   * Same null-checked delegation as get(), but for a module passed in directly; a null loader from
   * the module throws here.
   */
  public static StationChartLegendManifestLoader provideStationChartLegendManifestLoader(AppModule module) {  
    return Preconditions.checkNotNullFromProvides(module.provideStationChartLegendManifestLoader());
  }
}
