/*
 * Supplies IRxSupport by calling RxSupportModule.provideRxSupport with no other inputs. get,
 * provideInstance and the proxy method all end in that one call, and a null result throws instead
 * of being returned.
 */
package com.evrorio.kingvpn.domain.utils.rx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RxSupportModule_ProvideRxSupportFactory implements Factory<IRxSupport> {
  private final RxSupportModule module;

  public RxSupportModule_ProvideRxSupportFactory(RxSupportModule module) {
    this.module = module;
  }

  @Override
  public IRxSupport get() {
    return provideInstance(module);
  }

  public static IRxSupport provideInstance(RxSupportModule module) {
    return proxyProvideRxSupport(module);
  }

  public static RxSupportModule_ProvideRxSupportFactory create(RxSupportModule module) {
    return new RxSupportModule_ProvideRxSupportFactory(module);
  }

  /**
   * A module that yields null causes a NullPointerException carrying this message.
   */
  public static IRxSupport proxyProvideRxSupport(RxSupportModule instance) {
    return Preconditions.checkNotNull(instance.provideRxSupport(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
