/*
 * Fills VPNCountriesActivity's preferenceManager and serverManager fields from two stored
 * providers. injectMembers reads the preference provider first and the servers provider second.
 * Each result goes to its static setter, which assigns the field with no null check.
 */
package com.evrorio.kingvpn.ui.activities;

import com.evrorio.kingvpn.domain.managers.servers.IServersManager;
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VPNCountriesActivity_MembersInjector implements MembersInjector<VPNCountriesActivity> {
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  private final Provider<IServersManager> serverManagerProvider;

  /**
   * Callers must pass the preference provider first and the servers provider second, the same
   * order create uses.
   */
  public VPNCountriesActivity_MembersInjector(
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<IServersManager> serverManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.serverManagerProvider = serverManagerProvider;
  }

  public static MembersInjector<VPNCountriesActivity> create(
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<IServersManager> serverManagerProvider) {
    return new VPNCountriesActivity_MembersInjector(preferenceManagerProvider, serverManagerProvider);
  }

  /**
   * If the preference provider throws, serverManager is left unset.
   */
  @Override
  public void injectMembers(VPNCountriesActivity instance) {
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectServerManager(instance, serverManagerProvider.get());
  }

  public static void injectPreferenceManager(VPNCountriesActivity instance,
      IPreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  /**
   * The component calls this directly, passing an IServersManager it has just provided.
   */
  public static void injectServerManager(VPNCountriesActivity instance,
      IServersManager serverManager) {
    instance.serverManager = serverManager;
  }
}
