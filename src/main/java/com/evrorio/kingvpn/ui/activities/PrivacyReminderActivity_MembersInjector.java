/*
 * Sets PrivacyReminderActivity's preferenceManager field from a stored provider. injectMembers
 * asks the provider once per call and hands the value to the static setter, which assigns it with
 * no null check.
 */
package com.evrorio.kingvpn.ui.activities;

import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyReminderActivity_MembersInjector implements MembersInjector<PrivacyReminderActivity> {
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  public PrivacyReminderActivity_MembersInjector(Provider<IPreferenceManager> preferenceManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<PrivacyReminderActivity> create(
      Provider<IPreferenceManager> preferenceManagerProvider) {
    return new PrivacyReminderActivity_MembersInjector(preferenceManagerProvider);
  }

  @Override
  public void injectMembers(PrivacyReminderActivity instance) {
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  /**
   * Static so a component can pass in a manager it built itself without creating this injector.
   */
  public static void injectPreferenceManager(PrivacyReminderActivity instance,
      IPreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
