/*
 * Fills the bus and the spring runoff advisory loader fields of a SpringRunoffAdvisoryFragment,
 * each from its own provider. injectMembers calls get on both providers every time, bus first, and
 * hands the results to the static setters, which write the package-private fields directly. The
 * fragment reads the loader in onResume, so injection must have run before then; the fragment
 * triggers it in onCreateView.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpringRunoffAdvisoryFragment_MembersInjector
    implements MembersInjector<SpringRunoffAdvisoryFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<SpringRunoffAdvisoryLoader> mSpringRunoffAdvisoryLoaderProvider;

  public SpringRunoffAdvisoryFragment_MembersInjector(
      Provider<Bus> busProvider,
      Provider<SpringRunoffAdvisoryLoader> mSpringRunoffAdvisoryLoaderProvider) {
    this.busProvider = busProvider;
    this.mSpringRunoffAdvisoryLoaderProvider = mSpringRunoffAdvisoryLoaderProvider;
  }

  public static MembersInjector<SpringRunoffAdvisoryFragment> create(
      Provider<Bus> busProvider,
      Provider<SpringRunoffAdvisoryLoader> mSpringRunoffAdvisoryLoaderProvider) {
    return new SpringRunoffAdvisoryFragment_MembersInjector(
        busProvider, mSpringRunoffAdvisoryLoaderProvider);
  }

  @Override
  public void injectMembers(SpringRunoffAdvisoryFragment instance) {
    injectBus(instance, busProvider.get());
    injectMSpringRunoffAdvisoryLoader(instance, mSpringRunoffAdvisoryLoaderProvider.get());
  }

  public static void injectBus(SpringRunoffAdvisoryFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectMSpringRunoffAdvisoryLoader(
      SpringRunoffAdvisoryFragment instance,
      SpringRunoffAdvisoryLoader mSpringRunoffAdvisoryLoader) {
    instance.mSpringRunoffAdvisoryLoader = mSpringRunoffAdvisoryLoader;
  }
}
