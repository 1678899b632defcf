/*
 * Dagger factory that gets a MyStationsManager from AppModule and fails with an exception if the
 * module returns null.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.MyStationsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMyStationsManagerFactory implements Factory<MyStationsManager> {
  private final AppModule module;

  public AppModule_ProvideMyStationsManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MyStationsManager get() {
    return provideMyStationsManager(module);
  }

  public static AppModule_ProvideMyStationsManagerFactory create(AppModule module) {
    return new AppModule_ProvideMyStationsManagerFactory(module);
  }

  /**
   * Usable without a factory instance; whether repeated calls share one MyStationsManager is left
   * to the module method, since nothing is stored here.
   */
  public static MyStationsManager provideMyStationsManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMyStationsManager());
  }
}
