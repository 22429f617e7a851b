/*
 * Supplies the Application object from an AppModule to the dependency graph: get() and
 * provideInstance() both route to the proxy method, which calls the module and rejects a null
 * result.
 */
package com.evrorio.kingvpn.app;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplication$app_normalReleaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplication$app_normalReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(AppModule module) {
    return proxyProvideApplication$app_normalRelease(module);
  }

  public static AppModule_ProvideApplication$app_normalReleaseFactory create(AppModule module) {
    return new AppModule_ProvideApplication$app_normalReleaseFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null, so a missing
   * binding fails at injection time rather than later.
   */
  public static Application proxyProvideApplication$app_normalRelease(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplication$app_normalRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
