package com.zenlanor.elegant;

/**
 * Launcher icon IDs in type block 0x7F0B. ic_launcher is 0x7F0B0000, entry 0.
 */
public final class R$mipmap {
    public static final int ic_launcher = 2131427328;
    public static final int ic_launcher_round = 2131427329;

    private R$mipmap() {
    }
}
