/*
 * Supplies the Bus dependency to WaterManagementReportLegendDialogFragment by writing its
 * package-private bus field. A Provider is held rather than a Bus, so each injectMembers call asks
 * the provider afresh.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WaterManagementReportLegendDialogFragment_MembersInjector implements MembersInjector<WaterManagementReportLegendDialogFragment> {
  private final Provider<Bus> busProvider;

  public WaterManagementReportLegendDialogFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<WaterManagementReportLegendDialogFragment> create(Provider<Bus> busProvider) {
    return new WaterManagementReportLegendDialogFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(WaterManagementReportLegendDialogFragment instance) {
    injectBus(instance, busProvider.get());
  }

  /**
   * Sets the field directly, without a provider, for callers that already hold a Bus instance.
   */
  public static void injectBus(WaterManagementReportLegendDialogFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
