/*
 * Sets a HelpFragment's mBus field from a provider given at construction. injectMembers takes one
 * bus from the provider and passes it to the static setter, which assigns the package-visible
 * field directly.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<Bus> mBusProvider;

  public HelpFragment_MembersInjector(Provider<Bus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<HelpFragment> create(Provider<Bus> mBusProvider) {
    return new HelpFragment_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    injectMBus(instance, mBusProvider.get());
  }

  public static void injectMBus(HelpFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }
}
