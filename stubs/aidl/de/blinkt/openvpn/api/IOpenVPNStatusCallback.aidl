// Stand-in for the OpenVPN remote API (the VPN engine, a device): status callback, written from
// VPNManager's use.
package de.blinkt.openvpn.api;

interface IOpenVPNStatusCallback {
    oneway void newStatus(String uuid, String state, String message, String level);
}
