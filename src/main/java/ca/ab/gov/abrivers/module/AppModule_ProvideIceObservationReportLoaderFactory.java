/*
 * Dagger factory for an IceObservationReportLoader: get() hands the stored AppModule to the static
 * method, which calls the module's provider method and throws if it returns null. create() and the
 * static method let callers either build the factory or skip it and call the module directly.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.IceObservationReportLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideIceObservationReportLoaderFactory implements Factory<IceObservationReportLoader> {
  private final AppModule module;

  public AppModule_ProvideIceObservationReportLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IceObservationReportLoader get() {
    return provideIceObservationReportLoader(module);
  }

  public static AppModule_ProvideIceObservationReportLoaderFactory create(AppModule module) {
    return new AppModule_ProvideIceObservationReportLoaderFactory(module);
  }

  public static IceObservationReportLoader provideIceObservationReportLoader(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideIceObservationReportLoader());
  }
}
