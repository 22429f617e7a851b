/*
 * Fills the two injected fields of an EarnKinDialog: injectMembers calls each Provider's get()
 * once per dialog, kin manager first, and stores the results through the static setters, which can
 * also be called alone with an instance already in hand.
 */
package com.evrorio.kingvpn.ui.dialogs;

import com.evrorio.kingvpn.domain.managers.kin.IKinManager;
import com.evrorio.kingvpn.domain.managers.user.IUserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns EarnKinDialog's kin and user managers directly, so those fields must stay non-private.
 */
public final class EarnKinDialog_MembersInjector implements MembersInjector<EarnKinDialog> {
  private final Provider<IKinManager> kinManagerProvider;

  private final Provider<IUserManager> userManagerProvider;

  /**
   * Providers are only stored; nothing is resolved until injectMembers runs.
   */
  public EarnKinDialog_MembersInjector(Provider<IKinManager> kinManagerProvider,
      Provider<IUserManager> userManagerProvider) {
    this.kinManagerProvider = kinManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<EarnKinDialog> create(Provider<IKinManager> kinManagerProvider,
      Provider<IUserManager> userManagerProvider) {
    return new EarnKinDialog_MembersInjector(kinManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(EarnKinDialog instance) {
    // If this provider throws, the user manager is left unset.
    injectKinManager(instance, kinManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static void injectKinManager(EarnKinDialog instance, IKinManager kinManager) {
    instance.kinManager = kinManager;
  }

  public static void injectUserManager(EarnKinDialog instance, IUserManager userManager) {
    instance.userManager = userManager;
  }
}
