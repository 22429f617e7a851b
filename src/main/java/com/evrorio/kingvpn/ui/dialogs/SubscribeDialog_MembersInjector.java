package com.evrorio.kingvpn.ui.dialogs;

import com.evrorio.kingvpn.domain.managers.kin.IKinManager;
import com.evrorio.kingvpn.domain.managers.user.IUserManager;
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SubscribeDialog's kin manager, user manager and preferences directly.
 */
public final class SubscribeDialog_MembersInjector implements MembersInjector<SubscribeDialog> {
  private final Provider<IKinManager> kinManagerProvider;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<IPreferenceManager> preferenProvider;

  public SubscribeDialog_MembersInjector(Provider<IKinManager> kinManagerProvider,
      Provider<IUserManager> userManagerProvider, Provider<IPreferenceManager> preferenProvider) {
    this.kinManagerProvider = kinManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.preferenProvider = preferenProvider;
  }

  public static MembersInjector<SubscribeDialog> create(Provider<IKinManager> kinManagerProvider,
      Provider<IUserManager> userManagerProvider, Provider<IPreferenceManager> preferenProvider) {
    return new SubscribeDialog_MembersInjector(kinManagerProvider, userManagerProvider, preferenProvider);
  }

  @Override
  public void injectMembers(SubscribeDialog instance) {
    injectKinManager(instance, kinManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectPreferen(instance, preferenProvider.get());
  }

  public static void injectKinManager(SubscribeDialog instance, IKinManager kinManager) {
    instance.kinManager = kinManager;
  }

  public static void injectUserManager(SubscribeDialog instance, IUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPreferen(SubscribeDialog instance, IPreferenceManager preferen) {
    instance.preferen = preferen;
  }
}
