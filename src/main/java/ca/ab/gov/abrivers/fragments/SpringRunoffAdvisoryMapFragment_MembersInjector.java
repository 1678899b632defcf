/*
 * Puts a Bus into SpringRunoffAdvisoryMapFragment with Dagger. injectMembers takes one Bus from
 * the provider on each call and passes it to injectBus, which writes the package-private field
 * directly.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpringRunoffAdvisoryMapFragment_MembersInjector implements MembersInjector<SpringRunoffAdvisoryMapFragment> {
  private final Provider<Bus> busProvider;

  public SpringRunoffAdvisoryMapFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<SpringRunoffAdvisoryMapFragment> create(Provider<Bus> busProvider) {
    return new SpringRunoffAdvisoryMapFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(SpringRunoffAdvisoryMapFragment instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(SpringRunoffAdvisoryMapFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
