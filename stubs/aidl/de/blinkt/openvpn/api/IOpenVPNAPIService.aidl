// Stand-in for the OpenVPN remote API (the VPN engine, a device): the calls VPNManager makes.
package de.blinkt.openvpn.api;

import android.content.Intent;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;

interface IOpenVPNAPIService {
    Intent prepareVPNService();
    void startVPN(String inlineconfig);
    void pause();
    void disconnect();
    void registerStatusCallback(IOpenVPNStatusCallback cb);
}
