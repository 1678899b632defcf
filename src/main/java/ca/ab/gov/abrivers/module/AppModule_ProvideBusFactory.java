/*
 * Dagger factory that hands out the Bus made by the held AppModule's provideBus, calling it once
 * for each get.
 */
package ca.ab.gov.abrivers.module;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBusFactory implements Factory<Bus> {
  private final AppModule module;

  public AppModule_ProvideBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideBus(module);
  }

  public static AppModule_ProvideBusFactory create(AppModule module) {
    return new AppModule_ProvideBusFactory(module);
  }

  public static Bus provideBus(AppModule instance) {
    // A null bus from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideBus());
  }
}
