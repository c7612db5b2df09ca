/*
 * Offers the same slice-XOR and hash helpers as CipherHelper, plus a hex-to-bytes decoder with a
 * cycling key, and a shared baseValue. pollValue derives an int from CipherHelper.seed, and
 * WebButton uses that int as a branch test.
 */
package com.zalredex.lsp;

import java.io.ByteArrayOutputStream;

public class HexXorDecoder {
    /**
     * WebButton reads it in its state arithmetic and sets it to 79 on one path.
     */
    public static int baseValue = 577;

    public static String decodeChars(short[] sArr, int i, int i2, int i3) {
        char[] cArr = new char[i2];
        for (int i4 = 0; i4 < i2; i4++) {
            cArr[i4] = (char) (sArr[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    // Reads the input as hex pairs and XORs the bytes with a random digit key.
    public static String decodeString(String str) {
        int i;
        String str2 = "";
        String str3 = "";
        for (int i2 = 0; i2 < 15; i2++) {
            str2 = new StringBuffer().append(str2).append(Integer.toHexString(i2)).toString();
            str3 = new StringBuffer().append(str3).append((int) (Math.random() * 10.0d) ^ i2).toString();
        }
        while (str2.length() > 0) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        for (int i3 = 0; i3 < str.length(); i3 += 2) {
            byteArrayOutputStream.write((str2.indexOf(str.charAt(i3)) << 4) | str2.indexOf(str.charAt(i3 + 1)));
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        int length = toByteArray.length;
        int length2 = str3.length();
        // Each random digit XOR index falls in 0..15, so the key has 15 to 30 chars; byte i uses
        // key char i % length.
        for (i = 0; i < length; i++) {
            toByteArray[i] = (byte) (toByteArray[i] ^ str3.charAt(i % length2));
        }
        return new String(toByteArray);
    }

    public static int hashState(Object obj) {
        return obj.hashCode();
    }

    /**
     * With seed -600 this is 519, since 0xfffffda8 ^ 0xffffffaf = 0x207; once WebButton sets seed
     * to 96 it becomes -49.
     */
    public static int pollValue() {
        return CipherHelper.seed ^ 0xffffffaf;
    }
}
