/*
 * Assembles an IUserManager from an Activity, an IPreferenceManager, an IKingVPNApi and an
 * IRxSupport, all held as Providers. get() calls provideInstance, which resolves each provider and
 * passes the results to ManagersModule.provideUserManager through the proxy, which rejects null.
 * Because the factory keeps no result, a repeated get() reaches the module and every provider
 * again.
 */
package com.evrorio.kingvpn.domain.managers;

import android.app.Activity;

import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi;
import com.evrorio.kingvpn.domain.managers.user.IUserManager;
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager;
import com.evrorio.kingvpn.domain.utils.rx.IRxSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideUserManagerFactory implements Factory<IUserManager> {
  private final ManagersModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<IPreferenceManager> preferencesProvider;

  private final Provider<IKingVPNApi> apiProvider;

  private final Provider<IRxSupport> rxProvider;

  /**
   * Only stores the four providers and defers resolving them to get(), so the factory can be
   * created before its dependencies are resolved.
   */
  public ManagersModule_ProvideUserManagerFactory(ManagersModule module,
      Provider<Activity> activityProvider, Provider<IPreferenceManager> preferencesProvider,
      Provider<IKingVPNApi> apiProvider, Provider<IRxSupport> rxProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.preferencesProvider = preferencesProvider;
    this.apiProvider = apiProvider;
    this.rxProvider = rxProvider;
  }

  @Override
  public IUserManager get() {
    return provideInstance(module, activityProvider, preferencesProvider, apiProvider, rxProvider);
  }

  public static IUserManager provideInstance(ManagersModule module,
      Provider<Activity> activityProvider, Provider<IPreferenceManager> preferencesProvider,
      Provider<IKingVPNApi> apiProvider, Provider<IRxSupport> rxProvider) {
    // Resolution runs left to right: activity, preferences, API, Rx support. If an earlier
    // provider throws, later ones are never resolved and the module is not called.
    return proxyProvideUserManager(module, activityProvider.get(), preferencesProvider.get(), apiProvider.get(), rxProvider.get());
  }

  public static ManagersModule_ProvideUserManagerFactory create(ManagersModule module,
      Provider<Activity> activityProvider, Provider<IPreferenceManager> preferencesProvider,
      Provider<IKingVPNApi> apiProvider, Provider<IRxSupport> rxProvider) {
    return new ManagersModule_ProvideUserManagerFactory(module, activityProvider, preferencesProvider, apiProvider, rxProvider);
  }

  public static IUserManager proxyProvideUserManager(ManagersModule instance, Activity activity,
      IPreferenceManager preferences, IKingVPNApi api, IRxSupport rx) {
    // Null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideUserManager(activity, preferences, api, rx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
