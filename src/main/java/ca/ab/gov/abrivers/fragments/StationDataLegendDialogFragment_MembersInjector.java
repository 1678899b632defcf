/*
 * Assigns the bus to StationDataLegendDialogFragment. injectMembers takes one Bus from the
 * provider on each call and passes it to the static injectBus, which writes the package-private
 * field.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StationDataLegendDialogFragment_MembersInjector implements MembersInjector<StationDataLegendDialogFragment> {
  private final Provider<Bus> busProvider;

  public StationDataLegendDialogFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<StationDataLegendDialogFragment> create(
      Provider<Bus> busProvider) {
    return new StationDataLegendDialogFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(StationDataLegendDialogFragment instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(StationDataLegendDialogFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
