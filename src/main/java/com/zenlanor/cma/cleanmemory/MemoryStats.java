package com.zenlanor.cma.cleanmemory;

/**
 * The memory figures of the last clean report (see CMBroadcastReceiver), in bytes.
 */
public class MemoryStats {
    public static int usedPercent;
    public static long cleanedMemory;
    public static long usedMemory;
    public static long freeMemory;
    public static long totalMemory;

    private MemoryStats() {
    }
}
