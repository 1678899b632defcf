/*
 * Sets the bus field of a PhotoPublishFragment from a provider. injectMembers asks the provider
 * for a bus on every call, and the static injectBus writes the field directly, which works because
 * the field is package-private.
 */
package ca.ab.gov.abrivers.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoPublishFragment_MembersInjector implements MembersInjector<PhotoPublishFragment> {
  private final Provider<Bus> busProvider;

  public PhotoPublishFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<PhotoPublishFragment> create(Provider<Bus> busProvider) {
    return new PhotoPublishFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(PhotoPublishFragment instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(PhotoPublishFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
