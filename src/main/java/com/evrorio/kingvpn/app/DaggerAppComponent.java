package com.evrorio.kingvpn.app;

import android.app.Application;

import dagger.internal.Preconditions;

/**
 * Component for the application. Nothing in the Application is injected, so inject() has no work
 * and the AppModule given to the builder is only checked for null.
 */
public final class DaggerAppComponent implements AppComponent {
  private DaggerAppComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(Application application) {}

  public static final class Builder {
    private Builder() {}

    public AppComponent build() {
      return new DaggerAppComponent(this);
    }

    /**
     * No binding of AppModule is used by this component, so the module is not kept.
     */
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
