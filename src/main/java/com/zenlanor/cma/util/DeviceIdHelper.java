package com.zenlanor.cma.util;

/**
 * The device id that server requests carry: the encoded form of the device key, so the raw
 * Android id never leaves the device.
 */
public class DeviceIdHelper {

    private DeviceIdHelper() {
    }

    public static String getDeviceId(String deviceKey) {
        return IdEncoder.encode(deviceKey);
    }
}
