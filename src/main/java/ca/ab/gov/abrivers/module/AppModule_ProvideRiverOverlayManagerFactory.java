/*
 * Builds a RiverOverlayManager for Dagger from two inputs: the AppModule fixed at construction and
 * a Bus taken from a provider. The static method takes an already resolved Bus, so callers outside
 * the factory supply it themselves. A null manager from the module throws rather than being
 * returned.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.model.RiverOverlayManager;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRiverOverlayManagerFactory implements Factory<RiverOverlayManager> {
  private final AppModule module;

  private final Provider<Bus> busProvider;

  public AppModule_ProvideRiverOverlayManagerFactory(AppModule module, Provider<Bus> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  @Override
  public RiverOverlayManager get() {
    // The bus is fetched from its provider on every get(), before the module method runs, so any
    // sharing of one Bus is decided by that provider.
    return provideRiverOverlayManager(module, busProvider.get());
  }

  public static AppModule_ProvideRiverOverlayManagerFactory create(AppModule module, Provider<Bus> busProvider) {
    return new AppModule_ProvideRiverOverlayManagerFactory(module, busProvider);
  }

  public static RiverOverlayManager provideRiverOverlayManager(AppModule instance, Bus bus) {
    return Preconditions.checkNotNullFromProvides(instance.provideRiverOverlayManager(bus));
  }
}
