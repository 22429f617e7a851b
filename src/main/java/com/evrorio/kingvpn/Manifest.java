/*
 * Exposes the permission name string REMOTE_API as a compile-time constant.
 */
package com.evrorio.kingvpn;

public final class Manifest {
  public static final class permission {
    public static final String REMOTE_API = "cc.inet.vpn.REMOTE_API";
  }
}
