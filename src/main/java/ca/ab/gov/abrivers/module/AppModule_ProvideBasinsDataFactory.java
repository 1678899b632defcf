/*
 * Dagger factory for BasinsData. The Bus comes from a provider that is asked anew on each get, and
 * it is handed to the module's provideBasinsData.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.model.BasinsData;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBasinsDataFactory implements Factory<BasinsData> {
  private final AppModule module;

  private final Provider<Bus> busProvider;

  public AppModule_ProvideBasinsDataFactory(AppModule module, Provider<Bus> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  @Override
  public BasinsData get() {
    // The bus is fetched before the module call, because provideBasinsData takes it as an
    // argument.
    return provideBasinsData(module, busProvider.get());
  }

  public static AppModule_ProvideBasinsDataFactory create(AppModule module, Provider<Bus> busProvider) {
    return new AppModule_ProvideBasinsDataFactory(module, busProvider);
  }

  public static BasinsData provideBasinsData(AppModule instance, Bus bus) {
    // A null result from the module throws here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideBasinsData(bus));
  }
}
