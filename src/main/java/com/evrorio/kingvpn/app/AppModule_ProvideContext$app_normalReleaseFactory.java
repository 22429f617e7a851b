/*
 * Supplies a Context from an AppModule to the dependency graph; each get() call asks the module
 * again, with no caching here, and the proxy rejects a null result.
 */
package com.evrorio.kingvpn.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContext$app_normalReleaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContext$app_normalReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(AppModule module) {
    return proxyProvideContext$app_normalRelease(module);
  }

  public static AppModule_ProvideContext$app_normalReleaseFactory create(AppModule module) {
    return new AppModule_ProvideContext$app_normalReleaseFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException carrying this message instead of an
   * injected null.
   */
  public static Context proxyProvideContext$app_normalRelease(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext$app_normalRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
