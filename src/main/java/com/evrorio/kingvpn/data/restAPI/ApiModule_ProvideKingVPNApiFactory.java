/*
 * Builds an IKingVPNApi by passing a Context into ApiModule.provideKingVPNApi, with the Context
 * resolved from a Provider on every get() call. The factory holds no result, so repeated get()
 * calls invoke the module each time, and any reuse depends on how the caller wraps it.
 */
package com.evrorio.kingvpn.data.restAPI;

import android.content.Context;

import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideKingVPNApiFactory implements Factory<IKingVPNApi> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public ApiModule_ProvideKingVPNApiFactory(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IKingVPNApi get() {
    return provideInstance(module, contextProvider);
  }

  public static IKingVPNApi provideInstance(ApiModule module, Provider<Context> contextProvider) {
    // The Context is resolved here, just before the module call, so it reflects whatever the
    // context binding supplies at that moment.
    return proxyProvideKingVPNApi(module, contextProvider.get());
  }

  public static ApiModule_ProvideKingVPNApiFactory create(ApiModule module,
      Provider<Context> contextProvider) {
    return new ApiModule_ProvideKingVPNApiFactory(module, contextProvider);
  }

  /**
   * Rejects a null API from the module with NullPointerException.
   */
  public static IKingVPNApi proxyProvideKingVPNApi(ApiModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideKingVPNApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
