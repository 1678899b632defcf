/*
 * Sets the fragment's bus and myStationsManager fields from two providers. injectMembers pulls one
 * value from each provider per call and assigns it through the static inject methods, which
 * callers can also use to assign a field directly. These writes work because both fields are
 * package-private and this class shares the fragment's package.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.service.MyStationsManager;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFavouriteStationsFragment_MembersInjector implements MembersInjector<AddFavouriteStationsFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<MyStationsManager> myStationsManagerProvider;

  public AddFavouriteStationsFragment_MembersInjector(Provider<Bus> busProvider, Provider<MyStationsManager> myStationsManagerProvider) {  
    this.busProvider = busProvider;
    this.myStationsManagerProvider = myStationsManagerProvider;
  }

  public static MembersInjector<AddFavouriteStationsFragment> create(Provider<Bus> busProvider, Provider<MyStationsManager> myStationsManagerProvider) {  
      return new AddFavouriteStationsFragment_MembersInjector(busProvider, myStationsManagerProvider);
  }

  @Override
  public void injectMembers(AddFavouriteStationsFragment instance) {  
    // Providers are asked on each call, so whether fragments share one instance depends on the
    // providers' scope.
    injectBus(instance, busProvider.get());
    injectMyStationsManager(instance, myStationsManagerProvider.get());
  }

  public static void injectBus(AddFavouriteStationsFragment instance, Bus bus) {  
    instance.bus = bus;
  }

  public static void injectMyStationsManager(AddFavouriteStationsFragment instance, MyStationsManager myStationsManager) {  
    instance.myStationsManager = myStationsManager;
  }
}
