/*
 * Fills the three injected fields of a SubscribeDialog: injectMembers calls each Provider's get()
 * once, in kin, user, preference order, and stores each result through its static setter. Because
 * the fields are lateinit, one that is never set fails with UninitializedPropertyAccessException
 * at its first read rather than here.
 */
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

  private final Provider<IPreferenceManager> preferenceManagerProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers.
   */
  public SubscribeDialog_MembersInjector(Provider<IKinManager> kinManagerProvider,
      Provider<IUserManager> userManagerProvider, Provider<IPreferenceManager> preferenceManagerProvider) {
    this.kinManagerProvider = kinManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<SubscribeDialog> create(Provider<IKinManager> kinManagerProvider,
      Provider<IUserManager> userManagerProvider, Provider<IPreferenceManager> preferenceManagerProvider) {
    return new SubscribeDialog_MembersInjector(kinManagerProvider, userManagerProvider, preferenceManagerProvider);
  }

  @Override
  public void injectMembers(SubscribeDialog instance) {
    // A provider that throws leaves the fields after it unset.
    injectKinManager(instance, kinManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  /**
   * Java can assign the field directly because a Kotlin lateinit property exposes its backing
   * field with the property's visibility.
   */
  public static void injectKinManager(SubscribeDialog instance, IKinManager kinManager) {
    instance.kinManager = kinManager;
  }

  public static void injectUserManager(SubscribeDialog instance, IUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPreferenceManager(SubscribeDialog instance, IPreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
