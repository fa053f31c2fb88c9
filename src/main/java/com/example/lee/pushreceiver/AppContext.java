/*
 * Application subclass that, once at process start, takes the first non-loopback network interface
 * with a hardware address and stores that address in two public fields: colon-separated uppercase
 * hex, and the same digits without colons. Both stay empty strings if no such interface exists or
 * enumeration throws SocketException.
 */
package com.example.lee.pushreceiver;

import android.app.Application;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppContext extends Application {
    public String macAddress = "";
    public String macOnlyNum = "";

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (networkInterface.isLoopback() || hardwareAddress == null || hardwareAddress.length == 0) {
                    continue;
                }

                StringBuilder builder = new StringBuilder();
                for (byte b : hardwareAddress) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte becomes exactly two uppercase hex digits, so a byte of -1 yields
                    // FF rather than a sign-extended value.
                    builder.append(String.format("%02X", b));
                }
                macAddress = builder.toString();
                macOnlyNum = macAddress.replace(":", "");
                // Stops at the first qualifying interface, so later interfaces are never read.
                break;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }
}
