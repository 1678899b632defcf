package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.StationChartLegendManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAStationChartegendManifestLoaderFactory
  implements Factory<StationChartLegendManifestLoader> {
  private final AppModule module;

  public AppModule_ProvideAStationChartegendManifestLoaderFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public StationChartLegendManifestLoader get() {  
    return provideAStationChartegendManifestLoader(module);
  }

  public static AppModule_ProvideAStationChartegendManifestLoaderFactory create(AppModule module) {  
    return new AppModule_ProvideAStationChartegendManifestLoaderFactory(module);
  }

  public static StationChartLegendManifestLoader provideAStationChartegendManifestLoader(AppModule module) {  
    return Preconditions.checkNotNullFromProvides(module.provideAStationChartegendManifestLoader());
  }
}
