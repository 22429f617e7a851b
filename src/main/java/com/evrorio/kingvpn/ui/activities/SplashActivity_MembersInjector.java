/*
 * Sets SplashActivity's preferenceManager field. injectMembers reads the provider on each call and
 * passes the result to the static setter, which assigns it directly.
 */
package com.evrorio.kingvpn.ui.activities;

import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  public SplashActivity_MembersInjector(Provider<IPreferenceManager> preferenceManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<IPreferenceManager> preferenceManagerProvider) {
    return new SplashActivity_MembersInjector(preferenceManagerProvider);
  }

  /**
   * Calling this twice asks the provider twice. Whether the same manager comes back depends on
   * that provider.
   */
  @Override
  public void injectMembers(SplashActivity instance) {
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  public static void injectPreferenceManager(SplashActivity instance,
      IPreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
