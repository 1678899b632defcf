/*
 * Sets the event bus field of WaterShortageAdvisoryActivity from a provider kept since
 * construction, through Dagger's MembersInjector.
 */
package ca.ab.gov.abrivers.activity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WaterShortageAdvisoryActivity_MembersInjector
  implements MembersInjector<WaterShortageAdvisoryActivity>
{
  private final Provider<Bus> busProvider;

  public WaterShortageAdvisoryActivity_MembersInjector(Provider<Bus> busProvider)
  {
    this.busProvider = busProvider;
  }

  public static MembersInjector<WaterShortageAdvisoryActivity> create(Provider<Bus> busProvider)
  {
    return new WaterShortageAdvisoryActivity_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(WaterShortageAdvisoryActivity instance)
  {
    // A bus is requested from the provider on each injectMembers call; the static injectBus then
    // writes the field directly.
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(WaterShortageAdvisoryActivity instance, Bus bus)
  {
    instance.bus = bus;
  }
}
