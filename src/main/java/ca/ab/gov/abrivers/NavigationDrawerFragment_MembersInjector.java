/*
 * Fills a NavigationDrawerFragment's mBus field: the provider is stored once at construction and,
 * on each injectMembers call, asked for a Bus that the static setter writes into the fragment.
 */
package ca.ab.gov.abrivers;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector
    implements MembersInjector<NavigationDrawerFragment> {
  private final Provider<Bus> mBusProvider;

  public NavigationDrawerFragment_MembersInjector(Provider<Bus> mBusProvider) {  
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<NavigationDrawerFragment> create(Provider<Bus> mBusProvider) {
    return new NavigationDrawerFragment_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    injectMBus(instance, mBusProvider.get());
  }

  /**
   * Plain assignment; a second injection replaces the bus already held.
   */
  public static void injectMBus(NavigationDrawerFragment instance, Bus mBus) {  
    instance.mBus = mBus;
  }
}
