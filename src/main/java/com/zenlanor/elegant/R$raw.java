package com.zenlanor.elegant;

/**
 * Raw resource IDs in type block 0x7F0C. splash is 0x7F0C0001, entry 1.
 */
public final class R$raw {
    public static final int splash = 2131492865;

    private R$raw() {
    }
}
