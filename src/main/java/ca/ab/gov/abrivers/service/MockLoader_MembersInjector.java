/*
 * Fills MockLoader's gson field from a Gson provider, calling the provider once for each
 * injectMembers call.
 */
package ca.ab.gov.abrivers.service;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MockLoader_MembersInjector implements MembersInjector<MockLoader> {
  private final Provider<Gson> gsonProvider;

  public MockLoader_MembersInjector(Provider<Gson> gsonProvider) {  
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<MockLoader> create(Provider<Gson> gsonProvider) {  
    return new MockLoader_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(MockLoader instance) {  
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Assigns the field directly, which works because gson is package-private and this class is in
   * the same package. No null check is made.
   */
  public static void injectGson(MockLoader instance, Gson gson) {  
    instance.gson = gson;
  }
}
