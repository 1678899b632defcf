/*
 * Sets the fragment's package-visible mBus field from a Provider of Bus. injectMembers takes one
 * Bus from the provider on each call and passes it to injectMBus, which callers can also use
 * directly.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmsFragment_MembersInjector implements MembersInjector<AlarmsFragment> {
  private final Provider<Bus> mBusProvider;

  public AlarmsFragment_MembersInjector(Provider<Bus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<AlarmsFragment> create(Provider<Bus> mBusProvider) {
    return new AlarmsFragment_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(AlarmsFragment instance) {
    injectMBus(instance, mBusProvider.get());
  }

  public static void injectMBus(AlarmsFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }
}
