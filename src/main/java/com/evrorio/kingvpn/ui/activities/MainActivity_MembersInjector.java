/*
 * Fills MainActivity's user, preference, VPN and kin manager fields. injectMembers pulls one value
 * from each stored provider and passes it to a static setter, which writes it straight into the
 * activity's field. Other code can call the setters with values it already holds. The fields must
 * be reachable from this package because the setters assign them directly. Nothing checks for
 * null, so a provider returning null leaves that field null.
 */
package com.evrorio.kingvpn.ui.activities;

import com.evrorio.kingvpn.domain.managers.kin.IKinManager;
import com.evrorio.kingvpn.domain.managers.user.IUserManager;
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager;
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<IUserManager> userManagerProvider;

  private final Provider<IPreferenceManager> preferenceManagerProvider;

  private final Provider<IVPNManager> vpnManagerProvider;

  private final Provider<IKinManager> kinManagerProvider;

  public MainActivity_MembersInjector(Provider<IUserManager> userManagerProvider, Provider<IPreferenceManager> preferenceManagerProvider, Provider<IVPNManager> vpnManagerProvider, Provider<IKinManager> kinManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.vpnManagerProvider = vpnManagerProvider;
    this.kinManagerProvider = kinManagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<IUserManager> userManagerProvider, Provider<IPreferenceManager> preferenceManagerProvider, Provider<IVPNManager> vpnManagerProvider, Provider<IKinManager> kinManagerProvider) {
    return new MainActivity_MembersInjector(userManagerProvider, preferenceManagerProvider, vpnManagerProvider, kinManagerProvider);
  }

  /**
   * Fields are set in a fixed order: user, preference, VPN, kin. A provider that throws stops the
   * sequence, and the later fields stay unset.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectUserManager(instance, userManagerProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectVpnManager(instance, vpnManagerProvider.get());
    injectKinManager(instance, kinManagerProvider.get());
  }

  /**
   * Plain assignment with no check, so calling it again overwrites the earlier value.
   */
  public static void injectUserManager(MainActivity instance, IUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPreferenceManager(MainActivity instance,
      IPreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectVpnManager(MainActivity instance, IVPNManager vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectKinManager(MainActivity instance, IKinManager kinManager) {
    instance.kinManager = kinManager;
  }
}
