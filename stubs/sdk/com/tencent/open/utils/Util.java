/*
 * Stand-in for the QQ open SDK's helpers (com.tencent.open.utils.Util), which no registry serves:
 * the one the app calls, a string's UTF-8 bytes.
 */
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public final class Util {
    private Util() {
    }

    public static byte[] getBytesUTF8(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.UTF_8);
    }
}
