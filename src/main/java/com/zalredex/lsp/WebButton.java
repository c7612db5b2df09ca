/*
 * A Button that, once set up, shows text decoded from a shared short array and handles its own
 * clicks. A click builds an Intent from two more decoded slices, an action string and a parsed
 * Uri, and passes it to the context's startActivity. Each method loops over a switch in which
 * every case computes the next state, either from String hash codes or from arithmetic on statics
 * shared with CipherHelper, HexXorDecoder and the com.app.web classes. A state that matches no
 * case just loops again. Each constructor has to reach init() for the text and the listener to be
 * set.
 */
package com.zalredex.lsp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.app.web.StringCodecA;
import com.app.web.StringCodecB;
import com.app.web.FlowConstants;

public class WebButton extends Button implements View.OnClickListener {
    private static String DEFAULT_URL;
    /**
     * Packs four runs that start at indices 0, 16, 29 and 51; each caller passes its own offset,
     * length and key to a decodeChars helper.
     */
    private static short[] encodedChars;

    // Each member runs as a state loop whose next state comes from hashed marker strings.
    static {
        // This marker's String hash is 1754501, the case that fills encodedChars, and the marker
        // used after filling hashes to 56576, so the array exists before the decode that reads it.
        int stateOf = StringCodecA.stateOf("\u06e7\u06e3\u06e1");
        while (true) {
            switch (stateOf) {
                case 56576:
                    DEFAULT_URL = StringCodecB.decodeChars(WebButton.encodedChars, 0,
                            StringCodecA.levelA ^ 0x212, 654);
                    // The loop exits only when seed ^ levelA equals -86, because -86 + 1749783 is
                    // 1749697, the break case.
                    stateOf = (CipherHelper.seed ^ StringCodecA.levelA) + 1749783;
                    continue;
                case 1749697:
                    break;
                case 1753446:
                    // With seed -600, pollValue gives 519, so the else path runs, and valueB -
                    // valueB is always 0, which makes the state 1754501.
                    if (HexXorDecoder.pollValue() <= 0) {
                        FlowConstants.counter = 49;
                        stateOf = CipherHelper.hashState("\u06e2\u06e0\u06e5");
                        continue;
                    }
                    stateOf = StringCodecB.valueB - StringCodecB.valueB + 1754501;
                    continue;
                case 1754501:
                    encodedChars = new short[]{742, 762, 762, 766, 692, 673, 673, 748, 751, 743, 746, 763, 672, 749,
                            737, 739, -31726, 24518, 25535, 18682, -31222, 29180, 30286, 22284, 18684, -30326, 25415,
                            29887, 25051, 1846, 1834, 1834, 1838, 1837, 1892, 1905, 1905, 1842, 1847, 1840, 1845, 1901,
                            1904, 1853, 1853, 1905, 1845, 1835, 1843, 1855, 1841, 2125, 2114, 2120, 2142, 2115, 2117,
                            2120, 2050, 2117, 2114, 2136, 2121, 2114, 2136, 2050, 2125, 2127, 2136, 2117, 2115, 2114,
                            2050, 2170, 2149, 2153, 2171};
                    if (FlowConstants.counter <= 0) {}
                    stateOf = StringCodecA.stateOf("\u06e8\u06e8");
                    continue;
                default:
                    continue;
            }
            break;
        }
    }

    /**
     * The start marker hashes to 1746842 and the one after parsing to 1746908, so the Uri is built
     * before the Intent that uses it.
     */
    private void openWebPage() {
        int stateOf = StringCodecB.stateOf("\u06df\u06e4\u06df");
        Uri uri = null;
        Intent intent = null;
        while (true) {
            switch (stateOf) {
                case 56352:
                    return;
                case 1746842:
                    uri = Uri.parse(CipherHelper.decodeChars(encodedChars, 29, FlowConstants.counter ^ 1015, 1886));
                    if (FlowConstants.tick() >= 0) {
                        FlowConstants.counter = 44;
                    }
                    stateOf = StringCodecA.stateOf("\u06df\u06e6\u06e3");
                    continue;
                case 1746908: {
                    intent = new Intent(StringCodecA.decodeChars(encodedChars, 51, StringCodecA.levelA ^ 536, 2092), uri);
                    String s;
                    // For a positive valueB the marker hashes to 1751496, the startActivity case;
                    // otherwise counter becomes 48 and the marker hashes to 56352, the return
                    // case, so no activity starts.
                    if (StringCodecB.valueB <= 0) {
                        FlowConstants.counter = 48;
                        s = "\u06e1\u06e1";
                    } else {
                        s = "\u06e4\u06df\u06e3";
                    }
                    stateOf = HexXorDecoder.hashState(s);
                    continue;
                }
                case 1751496:
                    // Android throws ActivityNotFoundException when no activity handles the
                    // Intent; nothing here catches it, so it leaves onClick.
                    getContext().startActivity(intent);
                    // The second marker hashes to 56352, the return case.
                    stateOf = CipherHelper.readCode() <= 0 ? StringCodecA.stateOf("\u06e7\u06e0\u06e2")
                            : StringCodecA.stateOf("\u06e1\u06e1");
                    continue;
                case 1754409:
                    // With seed -600 and baseValue 577 this is 1746842, the Uri step.
                    stateOf = CipherHelper.seed - HexXorDecoder.baseValue + 1748019;
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * The start marker hashes to 1751746, the init case, so setup runs before anything is parsed
     * or printed.
     */
    public WebButton(Context context) {
        super(context);
        int stateOf = StringCodecA.stateOf("\u06e4\u06e7\u06e5");
        int i = 0;
        while (true) {
            String s;
            resolve: {
                String s1;
                switch (stateOf) {
                    case 56325:
                        System.out.println(i);
                        // counter / 6121 is integer division, so any counter smaller than 6121 in
                        // magnitude adds nothing to the test, and the marker on the other path
                        // hashes to 56351, the return case.
                        if (CipherHelper.seed - FlowConstants.counter / 6121 >= 0) {
                            CipherHelper.seed = 96;
                            stateOf = FlowConstants.nextState("\u06e0\u06e5");
                            continue;
                        }
                        s = "\u06e1\u06e0";
                        break resolve;
                    case 56351:
                        return;
                    case 1746758:
                        if (CipherHelper.readCode() <= 0) {
                            // With seed -600, -600 * -6311 is 3786600 and -600 * 3786600 is
                            // -2271960000, which overflows int to 2023007296; the state then
                            // becomes valueB / counter + 1755528, the parse case when the quotient
                            // is 0.
                            stateOf = CipherHelper.seed * (CipherHelper.seed * -6311) <= 0
                                    ? StringCodecA.stateOf("\u06e4\u06e7\u06e5")
                                    : StringCodecB.valueB / FlowConstants.counter + 1755528;
                            continue;
                        }
                        break;
                    case 1746937:
                        break;
                    case 1751746:
                        // The two markers below hash to 1746937 and 1746758, both cases of this
                        // same switch.
                        init();
                        if (FlowConstants.tick() >= 0) {
                            StringCodecB.valueB = 34;
                            s = "\u06df\u06e7\u06e1";
                            break resolve;
                        }
                        s1 = "\u06df\u06e1\u06e8";
                        stateOf = HexXorDecoder.hashState(s1);
                        continue;
                    case 1752586:
                        if (HexXorDecoder.baseValue - (StringCodecA.levelA + 8217) >= 0) {
                            FlowConstants.tick();
                            s1 = "\u06e4\u06e2\u06df";
                            stateOf = HexXorDecoder.hashState(s1);
                            continue;
                        }
                        // With seed -600 and baseValue 577, -346200 + 2097946 = 1751746, the init
                        // case.
                        stateOf = CipherHelper.seed * HexXorDecoder.baseValue + 2097946;
                        continue;
                    case 1755528:
                        // The parsed value stays in i until case 56325 prints it.
                        i = Integer.parseInt(HexXorDecoder.decodeString("evXniu3B4qR0RcWKp"));
                        stateOf = 55332 + (StringCodecB.valueB | FlowConstants.counter);
                        continue;
                    default:
                        continue;
                }
                // Reached by plain break from cases 1746758 and 1746937, while break resolve skips
                // this test and hashes s instead.
                if (StringCodecA.levelA - (CipherHelper.seed ^ 0x247f) <= 0) {
                    HexXorDecoder.pollValue();
                    stateOf = StringCodecA.stateOf("\u06e5\u06e8\u06e4");
                    continue;
                }
                // + binds tighter than ^, so this is (seed + counter) ^ 0xdd96.
                stateOf = CipherHelper.seed + FlowConstants.counter ^ 0xdd96;
                continue;
            }
            stateOf = HexXorDecoder.hashState(s);
        }
    }

    /**
     * The start marker hashes to 56512, so init() runs before the Float is parsed and printed.
     */
    public WebButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Float f = null;
        int stateOf = StringCodecA.stateOf("\u06e6\u06e6");
        while (true) {
            switch (stateOf) {
                case 56512:
                    init();
                    // The marker hashes back to 56512 and re-runs init(); with seed -600 the other
                    // branch gives 360000 + 1388612 = 1748612. The quotient is 0 whenever counter
                    // ^ 0x1d74 exceeds 577 in magnitude.
                    stateOf = HexXorDecoder.baseValue / (FlowConstants.counter ^ 0x1d74) != 0
                            ? CipherHelper.hashState("\u06e6\u06e6")
                            : CipherHelper.seed * CipherHelper.seed + 1388612;
                    continue;
                case 1748612:
                    if (HexXorDecoder.pollValue() <= 0) {
                        stateOf = (StringCodecA.levelA ^ FlowConstants.counter * 36) <= 0
                                ? FlowConstants.nextState("\u06e6\u06e4\u06e4")
                                : HexXorDecoder.baseValue % HexXorDecoder.baseValue + 1750819;
                        continue;
                    }
                    break;
                case 1750784:
                    return;
                case 1750819:
                    f = Float.valueOf(CipherHelper.decodeString("5ysmG7DYekwG0lwaIBhkQRR3"));
                    if (StringCodecA.levelA <= 0) {
                        FlowConstants.tick();
                        stateOf = CipherHelper.hashState("\u06e3\u06e7\u06e4");
                        continue;
                    }
                    // Java truncates -600 / 577 to -1, giving 1751749, the print case.
                    stateOf = CipherHelper.seed / HexXorDecoder.baseValue + 1751750;
                    continue;
                case 1751532:
                    break;
                case 1751749:
                    System.out.println(f);
                    if (StringCodecA.probe() <= 0) {
                        CipherHelper.readCode();
                        stateOf = FlowConstants.nextState("\u06e3\u06e8\u06e8");
                        continue;
                    }
                    // This marker hashes to 1750784, the return case.
                    stateOf = CipherHelper.hashState("\u06e3\u06e7\u06e4");
                    continue;
                case 1753574: {
                    String s;
                    if (HexXorDecoder.baseValue + (StringCodecA.levelA - 7970) >= 0) {
                        CipherHelper.readCode();
                        s = "\u06e5\u06e8\u06e0";
                    } else {
                        s = "\u06e6\u06e6";
                    }
                    stateOf = StringCodecA.stateOf(s);
                    continue;
                }
                default:
                    continue;
            }
            // Java's % keeps the sign of the dividend, so with a negative seed the remainder is at
            // most 0 and the test passes only on an exact multiple.
            if (CipherHelper.seed % (FlowConstants.counter ^ 0xfffff960) >= 0) {
                StringCodecA.levelA = 30;
                stateOf = StringCodecA.stateOf("\u06e3\u06e5\u06e8");
                continue;
            }
            // + binds before ^, so this is (2 * levelA) ^ 0x1ab304.
            stateOf = StringCodecA.levelA + StringCodecA.levelA ^ 0x1ab304;
        }
    }

    public WebButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Long l = null;
        int stateOf = StringCodecA.stateOf("\u06e8\u06e7\u06e8");
        while (true) {
            String s;
            switch (stateOf) {
                case 56477:
                    return;
                case 1746873:
                    if (CipherHelper.readCode() <= 0) {
                        if (StringCodecA.probe() <= 0) {
                            StringCodecA.levelA = 84;
                            s = "\u06df\u06e5\u06df";
                            stateOf = CipherHelper.hashState(s);
                            continue;
                        }
                        stateOf = StringCodecA.levelA * StringCodecB.valueB ^ 0x1d2340;
                        continue;
                    }
                    break;
                case 1747650:
                    l = Long.valueOf(StringCodecB.decodeString("ggXh5mEzfERLP4aBUpcm"));
                    if (StringCodecB.valueB <= 0) {
                        CipherHelper.readCode();
                        stateOf = StringCodecA.stateOf("\u06e5\u06e2");
                        continue;
                    }
                    stateOf = HexXorDecoder.baseValue * FlowConstants.counter + 1177573;
                    continue;
                case 1748703:
                    // With seed -600 and baseValue 577, -600 ^ 577 is -23, and -23 ^ 0xffe53620 is
                    // 1755593, the init case.
                    stateOf = CipherHelper.seed ^ HexXorDecoder.baseValue ^ 0xffe53620;
                    continue;
                case 1749757:
                    break;
                case 1750534:
                    System.out.println(l);
                    // With seed -600, pollValue is 519, so the marker taken hashes to 56477 and
                    // the constructor returns; otherwise baseValue becomes 79 and the marker
                    // hashes to 1748703.
                    if (HexXorDecoder.pollValue() <= 0) {
                        HexXorDecoder.baseValue = 79;
                        stateOf = HexXorDecoder.hashState("\u06e1\u06e2\u06e0");
                        continue;
                    }
                    s = "\u06e5\u06e2";
                    stateOf = CipherHelper.hashState(s);
                    continue;
                case 1755593:
                    init();
                    stateOf = FlowConstants.nextState(HexXorDecoder.pollValue() <= 0 ? "\u06e3\u06df\u06e2"
                            : "\u06df\u06e5\u06df");
                    continue;
                default:
                    continue;
            }
            // Both break cases end here, and this marker hashes to 56477, the return case.
            stateOf = HexXorDecoder.hashState("\u06e5\u06e2");
        }
    }

    /**
     * The start marker hashes to 1753696, the setText case, so the text is set before the listener
     * is registered.
     */
    private void init() {
        int stateOf = HexXorDecoder.hashState("\u06e6\u06e8\u06e2");
        while (true) {
            switch (stateOf) {
                case 56513:
                    // With seed -600 and baseValue 577, -346200 ^ 0xffe075c8 is 1753696, the
                    // setText case.
                    stateOf = CipherHelper.seed * HexXorDecoder.baseValue ^ 0xffe075c8;
                    continue;
                case 1753696:
                    // This step and the next move on only when seed and valueB fit together: with
                    // seed -600, reaching 1754626 and then 1755500 needs valueB 961.
                    setText(StringCodecB.decodeChars(encodedChars, 16, StringCodecB.valueB ^ 0x3cc, 1783));
                    stateOf = CipherHelper.seed + StringCodecB.valueB + 1754265;
                    continue;
                case 1754626:
                    setOnClickListener(this);
                    stateOf = StringCodecB.valueB + StringCodecB.valueB + 1753578;
                    continue;
                case 1755500:
                    return;
                default:
                    continue;
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The marker hashes to 1755624, so the first pass calls openWebPage directly.
        int stateOf = CipherHelper.hashState("\u06e8\u06e8\u06e8");
        while (true) {
            switch (stateOf) {
                case 1746757:
                    // baseValue / baseValue is 1 for any nonzero baseValue, so this is 1755624.
                    stateOf = HexXorDecoder.baseValue / HexXorDecoder.baseValue + 1755623;
                    continue;
                case 1754473:
                    return;
                case 1755624:
                    openWebPage();
                    if (CipherHelper.seed >= 0) {}
                    // This marker hashes to 1754473, the return case.
                    stateOf = StringCodecB.stateOf("\u06e7\u06e2\u06e4");
                    continue;
                default:
                    continue;
            }
        }
    }
}
