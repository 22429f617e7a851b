/*
 * Assembles an IServersManager from an IKingVPNApi and an IRxSupport, each obtained through a
 * Provider. get() goes through provideInstance, which resolves both providers and hands them to
 * ManagersModule.provideServersManager via the proxy. Nothing is cached, so each call reaches the
 * module again.
 */
package com.evrorio.kingvpn.domain.managers;

import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi;
import com.evrorio.kingvpn.domain.managers.servers.IServersManager;
import com.evrorio.kingvpn.domain.utils.rx.IRxSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideServersManagerFactory implements Factory<IServersManager> {
  private final ManagersModule module;

  private final Provider<IKingVPNApi> apiProvider;

  private final Provider<IRxSupport> rxProvider;

  public ManagersModule_ProvideServersManagerFactory(ManagersModule module,
      Provider<IKingVPNApi> apiProvider, Provider<IRxSupport> rxProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.rxProvider = rxProvider;
  }

  @Override
  public IServersManager get() {
    return provideInstance(module, apiProvider, rxProvider);
  }

  public static IServersManager provideInstance(ManagersModule module,
      Provider<IKingVPNApi> apiProvider, Provider<IRxSupport> rxProvider) {
    // The API provider is resolved before the Rx provider, matching the argument order, and a
    // failure in either skips the module call.
    return proxyProvideServersManager(module, apiProvider.get(), rxProvider.get());
  }

  public static ManagersModule_ProvideServersManagerFactory create(ManagersModule module,
      Provider<IKingVPNApi> apiProvider, Provider<IRxSupport> rxProvider) {
    return new ManagersModule_ProvideServersManagerFactory(module, apiProvider, rxProvider);
  }

  public static IServersManager proxyProvideServersManager(ManagersModule instance, IKingVPNApi api,
      IRxSupport rx) {
    // A null from the module throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideServersManager(api, rx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
