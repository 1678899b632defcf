/*
 * Fills the two injectable fields of IceObservationReportFragment, the event bus and the report
 * loader, from providers kept since construction. injectMembers asks each provider for a value on
 * every call and writes the bus before the loader, while the static helpers each set one field
 * from a value the caller already holds.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.IceObservationReportLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("Duplicates")
public final class IceObservationReportFragment_MembersInjector implements MembersInjector<IceObservationReportFragment> {
  /**
   * Providers are kept unresolved, so this class requests no value until injectMembers runs.
   */
  private final Provider<Bus> busProvider;

  private final Provider<IceObservationReportLoader> iceObservationReportLoaderProvider;

  public IceObservationReportFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<IceObservationReportLoader> iceObservationReportLoaderProvider) {
    this.busProvider = busProvider;
    this.iceObservationReportLoaderProvider = iceObservationReportLoaderProvider;
  }

  public static MembersInjector<IceObservationReportFragment> create(Provider<Bus> busProvider,
      Provider<IceObservationReportLoader> iceObservationReportLoaderProvider) {
    return new IceObservationReportFragment_MembersInjector(busProvider, iceObservationReportLoaderProvider);
  }

  @Override
  public void injectMembers(IceObservationReportFragment instance) {
    injectBus(instance, busProvider.get());
    injectIceObservationReportLoader(instance, iceObservationReportLoaderProvider.get());
  }

  /**
   * Assigns the fragment's package-visible field directly, so the fragment has to stay in this
   * package for the assignment to compile.
   */
  public static void injectBus(IceObservationReportFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectIceObservationReportLoader(IceObservationReportFragment instance,
      IceObservationReportLoader iceObservationReportLoader) {
    instance.iceObservationReportLoader = iceObservationReportLoader;
  }
}
