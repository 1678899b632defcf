/*
 * Holds one provider and, on each injectMembers call, fetches a value from it and writes it into
 * the application's mUrbanAirshipHelper field through the static setter.
 */
package ca.ab.gov.abrivers;

import ca.ab.gov.abrivers.utils.UrbanAirshipHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasinsApp_MembersInjector implements MembersInjector<BasinsApp> {
  private final Provider<UrbanAirshipHelper> mUrbanAirshipHelperProvider;

  public BasinsApp_MembersInjector(Provider<UrbanAirshipHelper> mUrbanAirshipHelperProvider) {  
    this.mUrbanAirshipHelperProvider = mUrbanAirshipHelperProvider;
  }

  public static MembersInjector<BasinsApp> create(
      Provider<UrbanAirshipHelper> mUrbanAirshipHelperProvider) {
    return new BasinsApp_MembersInjector(mUrbanAirshipHelperProvider);
  }

  @Override
  public void injectMembers(BasinsApp instance) {
    injectMUrbanAirshipHelper(instance, mUrbanAirshipHelperProvider.get());
  }

  /**
   * Direct assignment with no null check, so the field must be visible from this package.
   */
  public static void injectMUrbanAirshipHelper(
      BasinsApp instance, UrbanAirshipHelper mUrbanAirshipHelper) {  
    instance.mUrbanAirshipHelper = mUrbanAirshipHelper;
  }
}
