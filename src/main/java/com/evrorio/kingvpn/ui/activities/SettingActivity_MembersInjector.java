/*
 * Gives SettingActivity its IUserManager. injectMembers pulls one value from the provider each
 * time it runs, and the static setter writes it into the activity's userManager field.
 */
package com.evrorio.kingvpn.ui.activities;

import com.evrorio.kingvpn.domain.managers.user.IUserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<IUserManager> userManagerProvider;

  public SettingActivity_MembersInjector(Provider<IUserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<IUserManager> userManagerProvider) {
    return new SettingActivity_MembersInjector(userManagerProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    injectUserManager(instance, userManagerProvider.get());
  }

  /**
   * Overwrites whatever the field held before; null is accepted.
   */
  public static void injectUserManager(SettingActivity instance, IUserManager userManager) {
    instance.userManager = userManager;
  }
}
