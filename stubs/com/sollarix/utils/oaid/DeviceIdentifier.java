/* Stand-in for the device's OAID service: answers "", as a device without that service does. */
package com.sollarix.utils.oaid;

public class DeviceIdentifier {
    public static String getOAID() {
        return "";
    }
}
