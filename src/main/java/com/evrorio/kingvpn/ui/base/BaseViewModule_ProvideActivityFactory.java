/*
 * Dagger factory for the Activity binding: get() calls the module's provideActivity() on every
 * call and caches nothing, and a null result throws NullPointerException with the message below.
 */
package com.evrorio.kingvpn.ui.base;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Activity from BaseViewModule; each get() asks the module again.
 */
public final class BaseViewModule_ProvideActivityFactory implements Factory<Activity> {
  /**
   * Kept by reference, so each get() reflects what the module returns at that moment.
   */
  private final BaseViewModule module;

  public BaseViewModule_ProvideActivityFactory(BaseViewModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideInstance(module);
  }

  public static Activity provideInstance(BaseViewModule module) {
    return proxyProvideActivity(module);
  }

  public static BaseViewModule_ProvideActivityFactory create(BaseViewModule module) {
    return new BaseViewModule_ProvideActivityFactory(module);
  }

  public static Activity proxyProvideActivity(BaseViewModule instance) {
    return Preconditions.checkNotNull(
        instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
