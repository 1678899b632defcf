/*
 * Lets Dagger obtain the PhotoService by calling AppModule.providePhotoService on each get(). The
 * result passes a null check before it is returned, so a module that yields null fails at
 * injection time.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.PhotoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePhotoServiceFactory implements Factory<PhotoService> {
  private final AppModule module;

  public AppModule_ProvidePhotoServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PhotoService get() {
    return providePhotoService(module);
  }

  public static AppModule_ProvidePhotoServiceFactory create(AppModule module) {
    return new AppModule_ProvidePhotoServiceFactory(module);
  }

  public static PhotoService providePhotoService(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePhotoService());
  }
}
