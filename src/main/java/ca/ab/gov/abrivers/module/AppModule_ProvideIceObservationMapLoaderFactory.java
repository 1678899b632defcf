/*
 * Dagger factory that builds an IceObservationMapLoader from the held AppModule's
 * provideIceObservationMapLoader. It holds no result, so each get runs the module method once
 * more.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.IceObservationMapLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideIceObservationMapLoaderFactory implements Factory<IceObservationMapLoader> {
  private final AppModule module;

  public AppModule_ProvideIceObservationMapLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IceObservationMapLoader get() {
    return provideIceObservationMapLoader(module);
  }

  public static AppModule_ProvideIceObservationMapLoaderFactory create(AppModule module) {
    return new AppModule_ProvideIceObservationMapLoaderFactory(module);
  }

  public static IceObservationMapLoader provideIceObservationMapLoader(AppModule instance) {
    // If the module returns null, this throws rather than handing the null on.
    return Preconditions.checkNotNullFromProvides(instance.provideIceObservationMapLoader());
  }
}
