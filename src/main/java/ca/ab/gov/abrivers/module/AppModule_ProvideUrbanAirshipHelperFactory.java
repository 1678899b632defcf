/*
 * Dagger factory for UrbanAirshipHelper that forwards each request to AppModule and enforces a
 * non-null result.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.utils.UrbanAirshipHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUrbanAirshipHelperFactory
    implements Factory<UrbanAirshipHelper> {
  /**
   * Kept so get can call back into the same module each time.
   */
  private final AppModule module;

  public AppModule_ProvideUrbanAirshipHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UrbanAirshipHelper get() {
    // Nothing is memoised here, so repeated calls re-run the module method.
    return provideUrbanAirshipHelper(module);
  }

  public static AppModule_ProvideUrbanAirshipHelperFactory create(AppModule module) {
    return new AppModule_ProvideUrbanAirshipHelperFactory(module);
  }

  public static UrbanAirshipHelper provideUrbanAirshipHelper(AppModule instance) {
    // Throws instead of returning when the module produces null.
    return Preconditions.checkNotNullFromProvides(instance.provideUrbanAirshipHelper());
  }
}
