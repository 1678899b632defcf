/*
 * Dagger factory for the SpringRunoffAdvisoryLoader. The constructor and create() only store the
 * module; get() and the static method call AppModule.provideSpringRunoffAdvisoryLoader and fail
 * with an exception when it returns null. No loader is kept between calls.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSpringRunoffAdvisoryLoaderFactory implements Factory<SpringRunoffAdvisoryLoader> {
  private final AppModule module;

  public AppModule_ProvideSpringRunoffAdvisoryLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SpringRunoffAdvisoryLoader get() {
    return provideSpringRunoffAdvisoryLoader(module);
  }

  public static AppModule_ProvideSpringRunoffAdvisoryLoaderFactory create(AppModule module) {
    return new AppModule_ProvideSpringRunoffAdvisoryLoaderFactory(module);
  }

  public static SpringRunoffAdvisoryLoader provideSpringRunoffAdvisoryLoader(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSpringRunoffAdvisoryLoader());
  }
}
