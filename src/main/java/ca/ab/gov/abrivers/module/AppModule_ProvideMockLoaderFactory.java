/*
 * Wraps AppModule.provideMockLoader as a Dagger Factory. get() and the static provideMockLoader
 * end in the same module call, checked so that a null MockLoader throws rather than being
 * injected.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.MockLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMockLoaderFactory implements Factory<MockLoader> {
  private final AppModule module;

  public AppModule_ProvideMockLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MockLoader get() {
    return provideMockLoader(module);
  }

  public static AppModule_ProvideMockLoaderFactory create(AppModule module) {
    return new AppModule_ProvideMockLoaderFactory(module);
  }

  public static MockLoader provideMockLoader(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMockLoader());
  }
}
