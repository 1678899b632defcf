/*
 * Dagger factory for the Executor that services run on. get() goes through the static method to
 * AppModule.provideServiceExecutor, with a null check on the returned executor, and keeps no
 * executor of its own between calls.
 */
package ca.ab.gov.abrivers.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class AppModule_ProvideServiceExecutorFactory implements Factory<Executor> {
  private final AppModule module;

  public AppModule_ProvideServiceExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideServiceExecutor(module);
  }

  public static AppModule_ProvideServiceExecutorFactory create(AppModule module) {
    return new AppModule_ProvideServiceExecutorFactory(module);
  }

  public static Executor provideServiceExecutor(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideServiceExecutor());
  }
}
