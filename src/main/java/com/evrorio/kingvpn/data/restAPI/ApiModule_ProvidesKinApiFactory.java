/*
 * Builds an IKinApi by resolving a Context from its Provider and handing it to
 * ApiModule.providesKinApi. Nothing is stored between calls, so each get() reaches the module
 * again.
 */
package com.evrorio.kingvpn.data.restAPI;

import android.content.Context;

import com.evrorio.kingvpn.data.restAPI.kinApi.IKinApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesKinApiFactory implements Factory<IKinApi> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public ApiModule_ProvidesKinApiFactory(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IKinApi get() {
    return provideInstance(module, contextProvider);
  }

  public static IKinApi provideInstance(ApiModule module, Provider<Context> contextProvider) {
    // The Context is fetched here rather than in the constructor, so creating the factory does not
    // require the context binding to be ready.
    return proxyProvidesKinApi(module, contextProvider.get());
  }

  public static ApiModule_ProvidesKinApiFactory create(ApiModule module,
      Provider<Context> contextProvider) {
    return new ApiModule_ProvidesKinApiFactory(module, contextProvider);
  }

  /**
   * Null results throw NullPointerException with the message below.
   */
  public static IKinApi proxyProvidesKinApi(ApiModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesKinApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
