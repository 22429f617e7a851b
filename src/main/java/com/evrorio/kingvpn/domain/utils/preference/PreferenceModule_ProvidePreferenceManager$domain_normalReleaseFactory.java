/*
 * Supplies an IPreferenceManager by calling PreferenceModule's provide method with a Context. On
 * each get call, the Context comes from the injected Context provider. A null from the module
 * raises an error instead of being passed on.
 */
package com.evrorio.kingvpn.domain.utils.preference;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvidePreferenceManager$domain_normalReleaseFactory implements Factory<IPreferenceManager> {
  private final PreferenceModule module;

  private final Provider<Context> contextProvider;

  public PreferenceModule_ProvidePreferenceManager$domain_normalReleaseFactory(PreferenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IPreferenceManager get() {
    return provideInstance(module, contextProvider);
  }

  /**
   * The static form lets callers that have no factory object resolve the manager themselves. The
   * context provider is read once per call, so a provider that returns different contexts yields
   * managers built from different contexts.
   */
  public static IPreferenceManager provideInstance(PreferenceModule module, Provider<Context> contextProvider) {
    return proxyProvidePreferenceManager$domain_normalRelease(module, contextProvider.get());
  }

  public static PreferenceModule_ProvidePreferenceManager$domain_normalReleaseFactory create(PreferenceModule module, Provider<Context> contextProvider) {
    return new PreferenceModule_ProvidePreferenceManager$domain_normalReleaseFactory(module, contextProvider);
  }

  /**
   * checkNotNull throws NullPointerException with this message when the module returns null, so a
   * consumer never receives a null manager.
   */
  public static IPreferenceManager proxyProvidePreferenceManager$domain_normalRelease(PreferenceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePreferenceManager$domain_normalRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
