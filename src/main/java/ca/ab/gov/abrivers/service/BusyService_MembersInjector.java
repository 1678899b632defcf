/*
 * Dagger members injector for BusyService: injectMembers takes one Bus from the provider per call
 * and assigns it to the package-visible mBus field through the static injectMBus helper.
 */
package ca.ab.gov.abrivers.service;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusyService_MembersInjector implements MembersInjector<BusyService> {
  private final Provider<Bus> mBusProvider;

  public BusyService_MembersInjector(Provider<Bus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<BusyService> create(Provider<Bus> mBusProvider) {
    return new BusyService_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(BusyService instance) {
    injectMBus(instance, mBusProvider.get());
  }
  
  public static void injectMBus(BusyService instance, Bus mBus) {
    instance.mBus = mBus;
  }
}
