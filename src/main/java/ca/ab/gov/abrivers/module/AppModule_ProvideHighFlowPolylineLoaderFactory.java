/*
 * Dagger factory that produces a HighFlowPolylineLoader through the held AppModule's
 * provideHighFlowPolylineLoader. No instance is kept, so each get calls the module again.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.HighFlowPolylineLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideHighFlowPolylineLoaderFactory implements Factory<HighFlowPolylineLoader> {
  private final AppModule module;

  public AppModule_ProvideHighFlowPolylineLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HighFlowPolylineLoader get() {
    return provideHighFlowPolylineLoader(module);
  }

  public static AppModule_ProvideHighFlowPolylineLoaderFactory create(AppModule module) {
    return new AppModule_ProvideHighFlowPolylineLoaderFactory(module);
  }

  public static HighFlowPolylineLoader provideHighFlowPolylineLoader(AppModule instance) {
    // Null results from the module are rejected here with an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideHighFlowPolylineLoader());
  }
}
