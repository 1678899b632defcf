/*
 * Dagger factory that produces the DisclaimerManifestLoader by calling
 * AppModule.disclaimerManifestLoader() and rejecting a null result.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_DisclaimerManifestLoaderFactory
  implements Factory<DisclaimerManifestLoader>
{
  private final AppModule module;

  public AppModule_DisclaimerManifestLoaderFactory(AppModule module)
  {  
    this.module = module;
  }

  @Override
  public DisclaimerManifestLoader get()
  {  
    // Each get() calls the module method again; this factory does not cache anything itself.
    return disclaimerManifestLoader(module);
  }

  public static AppModule_DisclaimerManifestLoaderFactory create(AppModule module)
  {  
    return new AppModule_DisclaimerManifestLoaderFactory(module);
  }

  /**
   * The static form lets component code get an instance without building a factory object.
   */
  public static DisclaimerManifestLoader disclaimerManifestLoader(AppModule module)
  {  
    return Preconditions.checkNotNullFromProvides(module.disclaimerManifestLoader());
  }
}
