/*
 * Assigns the bus to StationChartLegendDialogFragment. injectMembers takes one Bus from the
 * provider on each call and passes it to the static injectBus, which writes the package-private
 * field.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StationChartLegendDialogFragment_MembersInjector implements MembersInjector<StationChartLegendDialogFragment> {
  private final Provider<Bus> busProvider;

  public StationChartLegendDialogFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<StationChartLegendDialogFragment> create(Provider<Bus> busProvider) {
    return new StationChartLegendDialogFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(StationChartLegendDialogFragment instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(StationChartLegendDialogFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
