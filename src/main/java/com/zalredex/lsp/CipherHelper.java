/*
 * Holds a shared mutable seed and small static helpers. One XORs a slice of a short array into
 * text, one derives an int from StringCodecB.valueB, one returns an object's hash code, and one
 * rebuilds bytes from hex digit pairs.
 */
package com.zalredex.lsp;

import com.app.web.StringCodecB;

import java.io.ByteArrayOutputStream;

public class CipherHelper {
    /**
     * HexXorDecoder.pollValue and WebButton read it, and WebButton can set it to 96, so it changes
     * which branches they take.
     */
    public static int seed = -600;

    /**
     * Reads i2 elements starting at index i and XORs each with i3; e.g. element 70 with key 5
     * gives char 67, 'C'.
     */
    public static String decodeChars(short[] sArr, int i, int i2, int i3) {
        char[] cArr = new char[i2];
        for (int i4 = 0; i4 < i2; i4++) {
            cArr[i4] = (char) (sArr[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    public static int readCode() {
        return StringCodecB.valueB ^ 412;
    }

    /**
     * Equal strings give equal hashes, which lets WebButton turn marker strings into fixed case
     * values; a null argument throws NullPointerException.
     */
    public static int hashState(Object obj) {
        return obj.hashCode();
    }

    public static String decodeString(String str) {
        int i = 0;
        String str2 = "";
        String str3 = "";
        for (int i2 = 0; i2 < 15; i2++) {
            str2 = new StringBuffer().append(str2).append(Integer.toHexString(i2)).toString();
            str3 = new StringBuffer().append(str3).append((int) (Math.random() * 10.0d) ^ i2).toString();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        for (int i3 = 0; i3 < str.length(); i3 += 2) {
            // str2 holds the digits 0 to e, so a char's index is its hex value; e.g. "3a" gives 3
            // << 4 | 10 = 58.
            byteArrayOutputStream.write((str2.indexOf(str.charAt(i3)) << 4) | str2.indexOf(str.charAt(i3 + 1)));
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        int length = toByteArray.length;
        int length2 = str3.length();
        while (length > 0) {
            toByteArray[-1] ^= str3.charAt(-1 % length2);
        }
        for (; i < toByteArray.length; i = "".length() + 1) {
        }
        return new String(toByteArray);
    }
}
