/*
 * Assembles an IKinManager from four dependencies held as Providers: an Activity, an IUserManager,
 * an IRxSupport and an IKinApi. get() delegates to provideInstance, which resolves all four
 * providers and passes the values to ManagersModule.provideKinManager through the null-checking
 * proxy. No instance is kept, so each get() resolves every provider again and calls the module
 * anew.
 */
package com.evrorio.kingvpn.domain.managers;

import android.app.Activity;

import com.evrorio.kingvpn.data.restAPI.kinApi.IKinApi;
import com.evrorio.kingvpn.domain.managers.kin.IKinManager;
import com.evrorio.kingvpn.domain.managers.user.IUserManager;
import com.evrorio.kingvpn.domain.utils.rx.IRxSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideKinManagerFactory implements Factory<IKinManager> {
  private final ManagersModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<IRxSupport> rxProvider;

  private final Provider<IKinApi> apiProvider;

  /**
   * The constructor only stores the providers; nothing is resolved until get() or provideInstance
   * runs.
   */
  public ManagersModule_ProvideKinManagerFactory(ManagersModule module,
      Provider<Activity> activityProvider, Provider<IUserManager> userManagerProvider,
      Provider<IRxSupport> rxProvider, Provider<IKinApi> apiProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.userManagerProvider = userManagerProvider;
    this.rxProvider = rxProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public IKinManager get() {
    return provideInstance(module, activityProvider, userManagerProvider, rxProvider, apiProvider);
  }

  public static IKinManager provideInstance(ManagersModule module,
      Provider<Activity> activityProvider, Provider<IUserManager> userManagerProvider,
      Provider<IRxSupport> rxProvider, Provider<IKinApi> apiProvider) {
    // Providers resolve left to right in argument order: activity, user manager, Rx support, then
    // API. An exception from any of them stops the call before the module is reached.
    return proxyProvideKinManager(module, activityProvider.get(), userManagerProvider.get(), rxProvider.get(), apiProvider.get());
  }

  public static ManagersModule_ProvideKinManagerFactory create(ManagersModule module,
      Provider<Activity> activityProvider, Provider<IUserManager> userManagerProvider,
      Provider<IRxSupport> rxProvider, Provider<IKinApi> apiProvider) {
    return new ManagersModule_ProvideKinManagerFactory(module, activityProvider, userManagerProvider, rxProvider, apiProvider);
  }

  /**
   * Rejects a null result with NullPointerException.
   */
  public static IKinManager proxyProvideKinManager(ManagersModule instance, Activity activity,
      IUserManager userManager, IRxSupport rx, IKinApi api) {
    return Preconditions.checkNotNull(
        instance.provideKinManager(activity, userManager, rx, api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
