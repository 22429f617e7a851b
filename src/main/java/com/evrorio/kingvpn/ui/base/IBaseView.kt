/*
 * Empty marker type: BaseActivity implements it, and BaseDialog is parameterized by it.
 */
package com.evrorio.kingvpn.ui.base

interface IBaseView
