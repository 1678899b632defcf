package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.DataTableLegendManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideADataTableLegendManifestLoaderFactory
  implements Factory<DataTableLegendManifestLoader> {
  private final AppModule module;

  public AppModule_ProvideADataTableLegendManifestLoaderFactory(
      AppModule module) {  
    this.module = module;
  }

  @Override
  public DataTableLegendManifestLoader get() {  
    return provideADataTableLegendManifestLoader(module);
  }

  public static AppModule_ProvideADataTableLegendManifestLoaderFactory create(AppModule module) {  
    return new AppModule_ProvideADataTableLegendManifestLoaderFactory(module);
  }

  public static DataTableLegendManifestLoader provideADataTableLegendManifestLoader(AppModule module) {  
    return Preconditions.checkNotNullFromProvides(module.provideADataTableLegendManifestLoader());
  }
}
