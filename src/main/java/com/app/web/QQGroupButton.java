/*
 * A button that labels itself from a packed string table and registers itself as its own click
 * listener. A click joins a decoded URI prefix and a decoded key into one URI and hands it to the
 * context's startActivity. Each constructor first decodes a value with a helper, parses it as a
 * number and prints it, then calls init, so every construction path ends with the same label and
 * listener.
 */
package com.app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zalredex.lsp.HexXorDecoder;
import com.zalredex.lsp.CipherHelper;

public class QQGroupButton extends Button implements View.OnClickListener {

    public QQGroupButton(Context context) {
        super(context);
        Double d9376 = null;
        // Double.decode throws NumberFormatException on text that is not a valid number, so such a
        // value would end construction before init runs.
        d9376 = java.lang.Double.decode(HexXorDecoder.decode("qwEGK1w0ebeIFBiW"));
        System.out.println(d9376);
        init();
    }

    public QQGroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Long var9915 = null;
        var9915 = java.lang.Long.decode(HexXorDecoder.decode("aVEXz9Td"));
        System.out.println(var9915);
        init();
    }

    public QQGroupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Double d18052 = null;
        d18052 = java.lang.Double.valueOf(StringCodecB.decode("oKiJecLa9"));
        System.out.println(d18052);
        init();
    }

    private void init() {
        // The label is read from ENCODED_STRINGS from offset 0. The third argument is recomputed
        // at each call as a static field of StringCodecB XOR a constant.
        setText(StringCodecA.decodeString(ENCODED_STRINGS, 0, StringCodecB.mask ^ 0x3c4, 2219));
        setOnClickListener(this);
    }

    private void joinQQGroup(String key) {
        Integer int20695 = null;
        int20695 = java.lang.Integer.valueOf(CipherHelper.decrypt("l1tJYoPJc0EU"));
        System.out.println(int20695);
        Intent intent = new Intent();
        // The group key is appended to the encoded URI prefix
        intent.setData(Uri.parse(HexXorDecoder.decodeString(ENCODED_STRINGS, 5, StringCodecA.index ^ 0x286, 1917) + key));
        // An exception from startActivity, such as ActivityNotFoundException when nothing handles
        // the URI, is caught and printed, so a click does not crash the view.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The key is read from offset 137 of the same table that supplies the prefix at offset 5.
        joinQQGroup(HexXorDecoder.decodeString(ENCODED_STRINGS, 137, StringCodecA.index ^ 0x222, 3098));
    }


    /**
     * Packed values read by the decodeString helpers. Each call passes its own start offset and
     * key arguments.
     */
    private final static short ENCODED_STRINGS[]={23051,22990,2298,2298,30479,1808,1804,1804,1810,1805,1816,1811,1806,1817,1814,1820,1805,1812,1863,1874,1874,1823,1812,1799,1852,1818,1816,1811,1801,1874,1804,1808,1874,1804,1807,1858,1800,1807,1809,1856,1813,1801,1801,1805,1880,1870,1852,1880,1871,1851,1880,1871,1851,1804,1808,1875,1804,1804,1875,1822,1810,1808,1880,1871,1851,1822,1818,1812,1872,1823,1812,1811,1880,1871,1851,1804,1808,1880,1871,1851,1804,1807,1880,1870,1851,1819,1807,1810,1808,1880,1870,1849,1820,1805,1805,1880,1871,1867,1805,1880,1870,1849,1820,1811,1817,1807,1810,1812,1817,1880,1871,1867,1815,1800,1808,1805,1826,1819,1807,1810,1808,1880,1870,1849,1802,1816,1823,1820,1805,1812,1880,1871,1867,1814,1880,1870,1849,3118,3148,3163,3144,3147,3191,3168,3163,3182,3189,3181,3184,3139,3107,3139,3156,3179,3190,3150,3161,3171,3152,3152,3199,3161,3199,3154,3117,3182,3196,3116,3116};

}
