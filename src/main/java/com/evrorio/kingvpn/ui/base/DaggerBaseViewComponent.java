/*
 * Builds the manager and API objects that the app's activities and dialogs need and writes them
 * into their fields. The Builder collects five modules; it fills in defaults for three and refuses
 * to build without BaseViewModule and RxSupportModule, and initialize copies them in. Each public
 * inject method forwards to a private helper, which calls the matching MembersInjector setters
 * with values from the private getters. Those getters call module provide methods on every call
 * and cache nothing, so each injection gets freshly provided objects. Shared dependencies are
 * provided again inside each manager that needs them.
 */
package com.evrorio.kingvpn.ui.base;

import android.app.Application;

import com.evrorio.kingvpn.data.restAPI.ApiModule;
import com.evrorio.kingvpn.data.restAPI.ApiModule_ProvideKingVPNApiFactory;
import com.evrorio.kingvpn.data.restAPI.ApiModule_ProvidesKinApiFactory;
import com.evrorio.kingvpn.data.restAPI.kinApi.IKinApi;
import com.evrorio.kingvpn.data.restAPI.vpnApi.IKingVPNApi;
import com.evrorio.kingvpn.domain.managers.ManagersModule;
import com.evrorio.kingvpn.domain.managers.ManagersModule_ProvideKinManagerFactory;
import com.evrorio.kingvpn.domain.managers.ManagersModule_ProvideServersManagerFactory;
import com.evrorio.kingvpn.domain.managers.ManagersModule_ProvideUserManagerFactory;
import com.evrorio.kingvpn.domain.managers.ManagersModule_ProvideVPNManagerFactory;
import com.evrorio.kingvpn.domain.managers.kin.IKinManager;
import com.evrorio.kingvpn.domain.managers.servers.IServersManager;
import com.evrorio.kingvpn.domain.managers.user.IUserManager;
import com.evrorio.kingvpn.domain.managers.vpn.IVPNManager;
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager;
import com.evrorio.kingvpn.domain.utils.preference.PreferenceModule;
import com.evrorio.kingvpn.domain.utils.preference.PreferenceModule_ProvidePreferenceManager$domain_normalReleaseFactory;
import com.evrorio.kingvpn.domain.utils.rx.RxSupportModule;
import com.evrorio.kingvpn.domain.utils.rx.RxSupportModule_ProvideRxSupportFactory;
import com.evrorio.kingvpn.ui.activities.MainActivity;
import com.evrorio.kingvpn.ui.activities.MainActivity_MembersInjector;
import com.evrorio.kingvpn.ui.activities.PrivacyReminderActivity;
import com.evrorio.kingvpn.ui.activities.PrivacyReminderActivity_MembersInjector;
import com.evrorio.kingvpn.ui.activities.SettingActivity;
import com.evrorio.kingvpn.ui.activities.SettingActivity_MembersInjector;
import com.evrorio.kingvpn.ui.activities.SplashActivity;
import com.evrorio.kingvpn.ui.activities.SplashActivity_MembersInjector;
import com.evrorio.kingvpn.ui.activities.VPNCountriesActivity;
import com.evrorio.kingvpn.ui.activities.VPNCountriesActivity_MembersInjector;
import com.evrorio.kingvpn.ui.dialogs.EarnKinDialog;
import com.evrorio.kingvpn.ui.dialogs.EarnKinDialog_MembersInjector;
import com.evrorio.kingvpn.ui.dialogs.SubscribeDialog;
import com.evrorio.kingvpn.ui.dialogs.SubscribeDialog_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerBaseViewComponent implements BaseViewComponent {
  /**
   * The five module fields are set once in initialize and never reassigned; every provide call
   * goes through them.
   */
  private PreferenceModule preferenceModule;

  private ManagersModule managersModule;

  private ApiModule apiModule;

  private BaseViewModule baseViewModule;

  private RxSupportModule rxSupportModule;

  private DaggerBaseViewComponent(Builder builder) {

    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The Context is taken from BaseViewModule on each call and handed to PreferenceModule. A null
   * result from PreferenceModule throws NullPointerException.
   */
  private IPreferenceManager getIPreferenceManager() {
    return PreferenceModule_ProvidePreferenceManager$domain_normalReleaseFactory.proxyProvidePreferenceManager$domain_normalRelease(preferenceModule, BaseViewModule_ProvideContextFactory.proxyProvideContext(baseViewModule));
  }

  private IKingVPNApi getIKingVPNApi() {
    return ApiModule_ProvideKingVPNApiFactory.proxyProvideKingVPNApi(apiModule, BaseViewModule_ProvideContextFactory.proxyProvideContext(baseViewModule));
  }

  /**
   * Needs the activity, a fresh preference manager, a fresh VPN API and the Rx helper, so one call
   * runs four other provide paths.
   */
  private IUserManager getIUserManager() {
    return ManagersModule_ProvideUserManagerFactory.proxyProvideUserManager(managersModule, BaseViewModule_ProvideActivityFactory.proxyProvideActivity(baseViewModule), getIPreferenceManager(), getIKingVPNApi(), RxSupportModule_ProvideRxSupportFactory.proxyProvideRxSupport(rxSupportModule));
  }

  private IVPNManager getIVPNManager() {
    return ManagersModule_ProvideVPNManagerFactory.proxyProvideVPNManager(managersModule, BaseViewModule_ProvideActivityFactory.proxyProvideActivity(baseViewModule));
  }

  private IKinApi getIKinApi() {
    return ApiModule_ProvidesKinApiFactory.proxyProvidesKinApi(apiModule, BaseViewModule_ProvideContextFactory.proxyProvideContext(baseViewModule));
  }

  /**
   * Builds its own user manager through getIUserManager. When MainActivity is injected, its
   * userManager field and the user manager inside its kin manager come from separate provide
   * calls. In that injection getIUserManager runs twice and getIPreferenceManager three times.
   */
  private IKinManager getIKinManager() {
    return ManagersModule_ProvideKinManagerFactory.proxyProvideKinManager(managersModule, BaseViewModule_ProvideActivityFactory.proxyProvideActivity(baseViewModule), getIUserManager(), RxSupportModule_ProvideRxSupportFactory.proxyProvideRxSupport(rxSupportModule), getIKinApi());
  }

  /**
   * Uses the VPN API, not the Kin API, plus the Rx helper. No activity or context is passed in
   * directly, although the API is built from the context.
   */
  private IServersManager getIServersManager() {
    return ManagersModule_ProvideServersManagerFactory.proxyProvideServersManager(managersModule, getIKingVPNApi(), RxSupportModule_ProvideRxSupportFactory.proxyProvideRxSupport(rxSupportModule));
  }

  /**
   * Only copies references. build has already supplied defaults for the optional modules and
   * rejected missing required ones, so none of these fields is null.
   */
  private void initialize(final Builder builder) {

    this.preferenceModule = builder.preferenceModule;

    this.baseViewModule = builder.baseViewModule;

    this.managersModule = builder.managersModule;

    this.apiModule = builder.apiModule;

    this.rxSupportModule = builder.rxSupportModule;

  }

  @Override
  public void inject(Application application) {

  }

  @Override
  public void inject(SplashActivity splashActivity) {

    injectSplashActivity(splashActivity);

  }

  @Override
  public void inject(MainActivity mainActivity) {

    injectMainActivity(mainActivity);

  }

  @Override
  public void inject(VPNCountriesActivity vpnCountriesActivity) {

    injectVPNCountriesActivity(vpnCountriesActivity);

  }

  @Override
  public void inject(SubscribeDialog subscribeDialog) {

    injectSubscribeDialog(subscribeDialog);

  }

  @Override
  public void inject(SettingActivity settingActivity) {

    injectSettingActivity(settingActivity);

  }

  @Override
  public void inject(EarnKinDialog earnKinDialog) {

    injectEarnKinDialog(earnKinDialog);

  }

  @Override
  public void inject(PrivacyReminderActivity privacyReminderActivity) {

    injectPrivacyReminderActivity(privacyReminderActivity);

  }

  /**
   * Each private helper returns the instance it was given, but the public inject methods ignore
   * that return value.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectPreferenceManager(instance, getIPreferenceManager());
    return instance;
  }

  /**
   * A failure while providing a later manager leaves the earlier fields already set.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectUserManager(instance, getIUserManager());
    MainActivity_MembersInjector.injectPreferenceManager(instance, getIPreferenceManager());
    MainActivity_MembersInjector.injectVpnManager(instance, getIVPNManager());
    MainActivity_MembersInjector.injectKinManager(instance, getIKinManager());
    return instance;
  }

  private VPNCountriesActivity injectVPNCountriesActivity(VPNCountriesActivity instance) {
    VPNCountriesActivity_MembersInjector.injectPreferenceManager(instance, getIPreferenceManager());
    VPNCountriesActivity_MembersInjector.injectServerManager(instance, getIServersManager());
    return instance;
  }

  /**
   * The kin manager is provided first and already provides a user manager and a preference manager
   * inside it. The two setters below provide another of each.
   */
  private SubscribeDialog injectSubscribeDialog(SubscribeDialog instance) {
    SubscribeDialog_MembersInjector.injectKinManager(instance, getIKinManager());
    SubscribeDialog_MembersInjector.injectUserManager(instance, getIUserManager());
    SubscribeDialog_MembersInjector.injectPreferenceManager(instance, getIPreferenceManager());
    return instance;
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    SettingActivity_MembersInjector.injectUserManager(instance, getIUserManager());
    return instance;
  }

  /**
   * As with the subscribe dialog, getIKinManager provides a user manager internally, and the next
   * line provides a separate one for the dialog's own field.
   */
  private EarnKinDialog injectEarnKinDialog(EarnKinDialog instance) {
    EarnKinDialog_MembersInjector.injectKinManager(instance, getIKinManager());
    EarnKinDialog_MembersInjector.injectUserManager(instance, getIUserManager());
    return instance;
  }

  private PrivacyReminderActivity injectPrivacyReminderActivity(PrivacyReminderActivity instance) {
    PrivacyReminderActivity_MembersInjector.injectPreferenceManager(instance, getIPreferenceManager());
    return instance;
  }

  /**
   * Collects modules before build and returns itself for chaining. Each setter rejects null
   * through checkNotNull, and calling a setter twice keeps the last module.
   */
  public static final class Builder {
    private PreferenceModule preferenceModule;

    private ManagersModule managersModule;

    private ApiModule apiModule;

    private BaseViewModule baseViewModule;

    private RxSupportModule rxSupportModule;

    private Builder() {
    }

    /**
     * The checks run in field order, so when both required modules are missing the error names
     * BaseViewModule. For example, builder().baseViewModule(m).rxSupportModule(r).build() gets a
     * new PreferenceModule, ManagersModule and ApiModule from their no-argument constructors.
     */
    public BaseViewComponent build() {
      if (preferenceModule == null) {
        this.preferenceModule = new PreferenceModule();
      }
      // There is no default for BaseViewModule, and every getter depends on its Context or
      // activity, directly or through another getter. Omitting it throws IllegalStateException.
      if (baseViewModule == null) {
        throw new IllegalStateException(BaseViewModule.class.getCanonicalName() + " must be set");
      }
      if (managersModule == null) {
        this.managersModule = new ManagersModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // RxSupportModule is also required because the user, kin and servers managers all take its
      // IRxSupport.
      if (rxSupportModule == null) {
        throw new IllegalStateException(RxSupportModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseViewComponent(this);
    }

    public Builder managersModule(ManagersModule managersModule) {
      this.managersModule = Preconditions.checkNotNull(managersModule);
      return this;
    }

    public Builder preferenceModule(PreferenceModule preferenceModule) {
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      return this;
    }

    public Builder rxSupportModule(RxSupportModule rxSupportModule) {
      this.rxSupportModule = Preconditions.checkNotNull(rxSupportModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder baseViewModule(BaseViewModule baseViewModule) {
      this.baseViewModule = Preconditions.checkNotNull(baseViewModule);
      return this;
    }
  }
}
