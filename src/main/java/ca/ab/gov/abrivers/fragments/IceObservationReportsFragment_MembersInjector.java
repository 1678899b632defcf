/*
 * Sets the bus field of IceObservationReportsFragment from a provider given at construction.
 * injectMembers asks the provider for a bus on each call, and the static injectBus assigns the
 * field from a bus the caller already has.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("Duplicates")
public final class IceObservationReportsFragment_MembersInjector implements MembersInjector<IceObservationReportsFragment> {
  private final Provider<Bus> busProvider;

  public IceObservationReportsFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<IceObservationReportsFragment> create(Provider<Bus> busProvider) {
    return new IceObservationReportsFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(IceObservationReportsFragment instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(IceObservationReportsFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
