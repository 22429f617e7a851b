/*
 * Dagger factory for the Context binding: every get() asks the module's provideContext() afresh
 * with no caching, and a null result throws NullPointerException with the message below.
 */
package com.evrorio.kingvpn.ui.base;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Context from BaseViewModule; each get() asks the module again.
 */
public final class BaseViewModule_ProvideContextFactory implements Factory<Context> {
  /**
   * Kept by reference, so each get() sees whatever the module returns then.
   */
  private final BaseViewModule module;

  public BaseViewModule_ProvideContextFactory(BaseViewModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(BaseViewModule module) {
    return proxyProvideContext(module);
  }

  public static BaseViewModule_ProvideContextFactory create(BaseViewModule module) {
    return new BaseViewModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(BaseViewModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
