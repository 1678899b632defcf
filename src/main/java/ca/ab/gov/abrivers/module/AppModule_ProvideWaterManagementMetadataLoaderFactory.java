/*
 * Dagger factory that obtains the WaterManagementReportMetaDataManifestLoader from AppModule on
 * each request. It throws rather than injecting a null loader.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.WaterManagementReportMetaDataManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideWaterManagementMetadataLoaderFactory
    implements Factory<WaterManagementReportMetaDataManifestLoader> {
  /**
   * Module whose provideWaterManagementMetadataLoader runs on each get.
   */
  private final AppModule module;

  public AppModule_ProvideWaterManagementMetadataLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WaterManagementReportMetaDataManifestLoader get() {
    // No caching in this factory; each call yields whatever the module returns at that moment.
    return provideWaterManagementMetadataLoader(module);
  }

  public static AppModule_ProvideWaterManagementMetadataLoaderFactory create(AppModule module) {
    return new AppModule_ProvideWaterManagementMetadataLoaderFactory(module);
  }

  public static WaterManagementReportMetaDataManifestLoader provideWaterManagementMetadataLoader(
      AppModule instance) {
    // The static form lets callers holding only a module get the same null-checked result.
    return Preconditions.checkNotNullFromProvides(instance.provideWaterManagementMetadataLoader());
  }
}
