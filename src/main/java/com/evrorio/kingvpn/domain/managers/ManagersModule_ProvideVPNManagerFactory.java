/*
 * Assembles an IVPNManager from an Activity obtained through a Provider, passing it to
 * ManagersModule.provideVPNManager via a null-checking proxy. The factory keeps no state beyond
 * the module and provider, so each get() resolves the Activity again and calls the module anew.
 */
package com.evrorio.kingvpn.domain.managers;

import android.app.Activity;

import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideVPNManagerFactory implements Factory<IVPNManager> {
  private final ManagersModule module;

  private final Provider<Activity> activityProvider;

  public ManagersModule_ProvideVPNManagerFactory(ManagersModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IVPNManager get() {
    return provideInstance(module, activityProvider);
  }

  public static IVPNManager provideInstance(ManagersModule module,
      Provider<Activity> activityProvider) {
    // The Activity is fetched at call time, so each call uses whatever the Activity binding yields
    // at that moment.
    return proxyProvideVPNManager(module, activityProvider.get());
  }

  public static ManagersModule_ProvideVPNManagerFactory create(ManagersModule module,
      Provider<Activity> activityProvider) {
    return new ManagersModule_ProvideVPNManagerFactory(module, activityProvider);
  }

  public static IVPNManager proxyProvideVPNManager(ManagersModule instance, Activity activity) {
    // Null results throw NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideVPNManager(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
