/*
 * Dagger factory that produces a DataTableLegendManifestLoader through the held AppModule's
 * provideDataTableLegendManifestLoader. It stores nothing besides the module, so every get repeats
 * the module call.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.DataTableLegendManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDataTableLegendManifestLoaderFactory
  implements Factory<DataTableLegendManifestLoader> {
  private final AppModule module;

  public AppModule_ProvideDataTableLegendManifestLoaderFactory(
      AppModule module) {  
    this.module = module;
  }

  @Override
  public DataTableLegendManifestLoader get() {  
    return provideDataTableLegendManifestLoader(module);
  }

  public static AppModule_ProvideDataTableLegendManifestLoaderFactory create(AppModule module) {  
    return new AppModule_ProvideDataTableLegendManifestLoaderFactory(module);
  }

  public static DataTableLegendManifestLoader provideDataTableLegendManifestLoader(AppModule module) {  
    // Unlike the sibling factories, the parameter here is named module, but it is still the
    // AppModule whose provider method is called and checked for null.
    return Preconditions.checkNotNullFromProvides(module.provideDataTableLegendManifestLoader());
  }
}
