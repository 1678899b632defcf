package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only the bus field. A new provider value is taken on every injection.
 */
public final class ForecasterCommentsFragment_MembersInjector implements MembersInjector<ForecasterCommentsFragment> {
  private final Provider<Bus> busProvider;

  public ForecasterCommentsFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<ForecasterCommentsFragment> create(Provider<Bus> busProvider) {
    return new ForecasterCommentsFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(ForecasterCommentsFragment instance) {
    injectBus(instance, busProvider.get());
  }

  /**
   * Writes the package-private field directly, so the field must not be private.
   */
  public static void injectBus(ForecasterCommentsFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
