/*
 * Shows the current time in a text view and keeps it current by having a Runnable repost itself on
 * a Handler. Each constructor, init, updateTime and the Runnable's run run as a switch inside a
 * loop, and each next state comes from stateOf calls or from arithmetic on static fields of
 * TextCodec, StringCodec, FlowConstants, HexXorDecoder and CipherHelper. Those static fields are
 * shared with the rest of the program, and several states overwrite them, so one view's steps can
 * change which branches later code takes. Among their states, the constructors create the handler,
 * build updateTimeRunnable and call init. init sets the text once and posts the Runnable.
 * onAttachedToWindow and onDetachedFromWindow restart and stop that chain, and each run calls
 * updateTime, which formats the time with a pattern built from shortValues.
 */
package com.zalredex.lsp;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.web.TextCodec;
import com.app.web.StringCodec;
import com.app.web.FlowConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Only the constructors assign handler and updateTimeRunnable, and both are used unchecked in
 * init, in the Runnable and in the attach and detach callbacks, so every constructor must have set
 * both before any of those runs.
 */
public class TimeView extends AppCompatTextView {
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the view. Every post from init, from the attach callback and from the
     * Runnable itself runs on that thread, which is also where setText in updateTime must run.
     */
    private Handler handler;

    /**
     * There is one per view. It reposts itself after each run, so the refresh keeps going as long
     * as its callbacks stay queued on handler: while the view is attached to a window.
     */
    private Runnable updateTimeRunnable;
    /**
     * The ten entries are read only in updateTime, where they go to CipherHelper.decodeShorts
     * together with an offset of 0 and two int arguments. The String that comes back is the
     * SimpleDateFormat pattern. The array is static and shared by every TimeView, so editing an
     * entry changes the displayed format everywhere.
     */
    private static final short[] shortValues = new short[]{
            271,
            334,
            262,
            262,
            340,
            259,
            259,
            340,
            285,
            285
    };
    /**
     * Used when a view is created from code. The three constructors differ in which of the parent
     * constructors they call and in the throwaway values they parse and print, but each has states
     * that call init, create the handler and build the Runnable. The loop leaves only through the
     * return state, 1752517.
     */
    public TimeView(Context context) {
        super(context);
        // The starting state is fixed by the string given to stateOf. Later states are derived
        // from the static helper fields, so a change to those fields elsewhere can route this
        // constructor along a different path.
        int i7 = HexXorDecoder.stateOf("\u06e3\u06e3\u06e7");
        // Stays null until the 1750782 state parses a value into it. Its only other use is being
        // printed in 1747811.
        Double d7 = null;
        while (true) {
            switch (i7) {
                case 1750565:
                    // Sets the text at once and posts the Runnable. When the view is attached
                    // later, the attach callback removes that post and posts again, so the two
                    // posts do not become two refresh chains.
                    init();
                    if (HexXorDecoder.check() <= 0) {
                        i7 = CipherHelper.stateOf("\u06e8\u06e8");
                    } else {
                        // The next state is an int product XOR a constant. Java int multiplication
                        // wraps on overflow without error, so a large counter or key still gives a
                        // defined, though hard to predict, state.
                        i7 = (TextCodec.counter * HexXorDecoder.xorKey) ^ 0x1e34cb;
                    }
                    break;
                case 1747651:
                    // Refreshes the shown time and schedules the next refresh.
                    updateTimeRunnable = new Runnable() {
                        {
                            // This instance initializer runs once, when the anonymous Runnable is
                            // created and before it is stored in updateTimeRunnable. It touches
                            // only local values and static helper fields, never the view, and its
                            // loop ends only when the 1747680 state executes break loop.
                            float f7 = 0.0f;
                            // The state variable here shadows nothing outside the initializer. It
                            // is a new local that is separate from the constructor's i7 even
                            // though the name is the same.
                            int i7 = StringCodec.stateOf("\u06e4\u06e7\u06e2");
                            loop:
                            while (true) {
                                switch (i7) {
                                    case 1746694:
                                        // Float.parseFloat throws NumberFormatException when the
                                        // text from TextCodec.decode is not a float, and
                                        // NullPointerException when it is null. Either exception
                                        // escapes the initializer and aborts the whole
                                        // constructor.
                                        f7 = Float.parseFloat(TextCodec.decode("NJYu0ZGRSbxWa90BZC0AqsnCcL"));
                                        if ((FlowConstants.flowValue ^ (HexXorDecoder.xorKey | 0x1f18)) <= 0) {
                                            // Writes a static field shared by every caller of
                                            // TextCodec, so later branch tests that read
                                            // TextCodec.counter, in this view or elsewhere, see
                                            // 11.
                                            TextCodec.counter = 11;
                                            i7 = StringCodec.stateOf("\u06e0\u06e0\u06e0");
                                        } else {
                                            i7 = CipherHelper.stateOf("\u06e3\u06e0\u06e4");
                                        }
                                        break;
                                    case 1746941:
                                        // The constant 0xffffef6a is a negative int, and OR-ing
                                        // with it keeps the sign bit set, so the right operand is
                                        // always negative. Unless the multiplication wraps, the
                                        // product is therefore >= 0 only when StringCodec.counter
                                        // is zero or negative.
                                        if ((StringCodec.counter * (TextCodec.counter | 0xffffef6a)) >= 0) {
                                            i7 = CipherHelper.stateOf("\u06e1\u06e5\u06e4");
                                        } else {
                                            i7 = (HexXorDecoder.xorKey ^ CipherHelper.cipherKey) + 1751766;
                                        }
                                        break;
                                    case 1747680:
                                        // The labelled break leaves the while loop rather than
                                        // only the switch. Without the label this case would spin
                                        // forever.
                                        break loop;
                                    case 1751743:
                                        // When advance returns a positive value, control falls
                                        // through into the 1747900 test instead of taking the
                                        // StringCodec.stateOf route.
                                        if (TextCodec.advance() <= 0) {
                                            if ((StringCodec.counter + (TextCodec.counter ^ 0x1a26)) <= 0) {
                                            }
                                            i7 = StringCodec.stateOf("\u06df\u06df\u06e6");
                                            break;
                                        }
                                        // fall through
                                    case 1747900:
                                        if (CipherHelper.cipherKey >= 0) {
                                            StringCodec.reset();
                                            i7 = StringCodec.stateOf("\u06e5\u06e1\u06e8");
                                        } else {
                                            i7 = (TextCodec.counter | FlowConstants.flowValue) ^ 0x1aa903;
                                        }
                                        break;
                                    case 1750567:
                                        // Prints the parsed float to standard output every time a
                                        // Runnable is built, which happens once per constructed
                                        // view.
                                        System.out.println(f7);
                                        if (FlowConstants.nextFlow() >= 0) {
                                            TextCodec.advance();
                                            i7 = HexXorDecoder.stateOf("\u06e4\u06e7\u06e2");
                                        } else {
                                            i7 = (StringCodec.counter | StringCodec.counter) + 1746719;
                                        }
                                        break;
                                    // A state with no case leaves i7 unchanged, so the loop
                                    // repeats the same value and never exits.
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void run() {
                            // Runs on the handler's thread each time the Runnable is dequeued. The
                            // only exit is the return in the 1747874 state, so a reschedule has to
                            // happen in the 1752457 state before that return is reached.
                            int i7 = CipherHelper.stateOf("\u06e5\u06e2");
                            // Holds the Integer parsed in 1752584 and is used only to be printed
                            // in 1749637.
                            Integer num = null;
                            while (true) {
                                switch (i7) {
                                    case 56477:
                                        // Calls the enclosing view's updateTime through
                                        // TimeView.this. The anonymous class keeps that reference
                                        // for as long as the Runnable is queued.
                                        TimeView.this.updateTime();
                                        if (FlowConstants.nextFlow() >= 0) {
                                            FlowConstants.nextFlow();
                                            i7 = TextCodec.stateOf("\u06e0\u06e6\u06e8");
                                        } else {
                                            i7 = TextCodec.counter - CipherHelper.cipherKey + 1751343;
                                        }
                                        break;
                                    case 1755401:
                                        if (HexXorDecoder.check() <= 0) {
                                            if (StringCodec.counter <= 0) {
                                                i7 = FlowConstants.stateOf("\u06e0\u06e0\u06e6");
                                            } else {
                                                i7 = TextCodec.stateOf("\u06e5\u06e3\u06e6");
                                            }
                                            break;
                                        }
                                        // fall through
                                    case 1747686:
                                        // Reached directly or by falling through from 1755401 when
                                        // HexXorDecoder.check() is positive. For example, with
                                        // xorKey 0 and TextCodec.counter -3397, the sum is 0 and
                                        // the first branch runs.
                                        if ((HexXorDecoder.xorKey + (TextCodec.counter + 3397)) <= 0) {
                                            // Overwrites the shared static key. That changes later
                                            // state arithmetic that reads cipherKey, including the
                                            // modulo in the 1749637 state.
                                            CipherHelper.cipherKey = 34;
                                            i7 = CipherHelper.stateOf("\u06e7\u06e1\u06e8");
                                        } else {
                                            i7 = CipherHelper.stateOf("\u06e0\u06e6\u06e8");
                                        }
                                        break;
                                    case 1747874:
                                        // Ending run here leaves the queued copy from postDelayed
                                        // in place. That copy is what keeps the refresh going.
                                        return;
                                    case 1749637:
                                        System.out.println(num);
                                        // The inner remainder is taken first. With cipherKey 34,
                                        // 34 % 8157 is 34, so the test becomes flowValue % 34 <=
                                        // 0. If cipherKey is a multiple of 8157, the inner result
                                        // is 0 and the outer % throws ArithmeticException.
                                        if ((FlowConstants.flowValue % (CipherHelper.cipherKey % 8157)) <= 0) {
                                            StringCodec.reset();
                                            i7 = TextCodec.stateOf("\u06e5\u06e3\u06e6");
                                        } else {
                                            i7 = TextCodec.stateOf("\u06e0\u06e6\u06e8");
                                        }
                                        break;
                                    case 1751527:
                                        i7 = HexXorDecoder.stateOf("\u06e5\u06e2");
                                        break;
                                    case 1752584:
                                        // Integer.valueOf(String) accepts only a decimal integer
                                        // and throws NumberFormatException for anything else,
                                        // which would end run by exception on the handler thread.
                                        num = Integer.valueOf(CipherHelper.decode("VusTixXTf"));
                                        i7 = CipherHelper.stateOf("\u06e2\u06e1\u06e4");
                                        break;
                                    case 1752457:
                                        // Reposts this same Runnable object, so the chain
                                        // continues and removeCallbacks can still find it by
                                        // reference. The delay in milliseconds is 425 XOR xorKey,
                                        // read on every run; with xorKey 1 it is 424 ms, so any
                                        // change to the shared key changes the next interval.
                                        TimeView.this.handler.postDelayed(this, 425 ^ HexXorDecoder.xorKey);
                                        // x ^ x is always 0, so the next state is always 1755401,
                                        // whatever the counter holds.
                                        i7 = 1755401 + (StringCodec.counter ^ StringCodec.counter);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    };
                    // Chooses the next state only after updateTimeRunnable is assigned. When that
                    // branch is taken, check() runs before TextCodec.advance().
                    if (HexXorDecoder.check() <= 0) {
                        TextCodec.advance();
                        i7 = HexXorDecoder.stateOf("\u06e1\u06e7\u06e0");
                    } else {
                        i7 = CipherHelper.stateOf("\u06e3\u06e0\u06e2");
                    }
                    break;
                case 1750663:
                    // The no-argument Handler constructor uses the current thread's Looper and
                    // throws a RuntimeException on a thread that has none. That is why the view
                    // must be constructed on a Looper thread, normally the main thread.
                    handler = new Handler();
                    if ((TextCodec.counter + (HexXorDecoder.xorKey | 0xfffff49e)) >= 0) {
                        i7 = FlowConstants.stateOf("\u06e0\u06e4\u06e7");
                    } else {
                        i7 = HexXorDecoder.stateOf("\u06e0\u06df\u06e2");
                    }
                    break;
                case 1750782:
                    d7 = Double.decode(FlowConstants.decode("qispZxKycI0"));
                    // Adds xorKey and StringCodec.counter to a base value, so the next state moves
                    // one for one with either field.
                    i7 = 1746273 + (HexXorDecoder.xorKey + StringCodec.counter);
                    break;
                case 1747811:
                    // Prints d7, which is still null unless the 1750782 state ran before this one.
                    System.out.println(d7);
                    i7 = FlowConstants.stateOf("\u06e5\u06e1\u06e1");
                    break;
                case 1748858:
                    if ((TextCodec.counter + (HexXorDecoder.xorKey | 0x1549)) <= 0) {
                        TextCodec.advance();
                        i7 = StringCodec.stateOf("\u06e7\u06e0\u06e0");
                    } else {
                        // The next state depends on the remainder flowValue % xorKey, and a zero
                        // xorKey makes this % throw ArithmeticException.
                        i7 = (FlowConstants.flowValue % HexXorDecoder.xorKey) ^ 0x1ab727;
                    }
                    break;
                case 1749577:
                    if (HexXorDecoder.check() <= 0) {
                        // xorKey | xorKey equals xorKey, so the next state is simply xorKey ^
                        // 0x1ab4bf.
                        i7 = (HexXorDecoder.xorKey | HexXorDecoder.xorKey) ^ 0x1ab4bf;
                        break;
                    }
                    // fall through
                case 56576:
                    // Reached directly or, from 1749577, when check() is positive. The XOR with
                    // (counter - 8962) is >= 0 exactly when both operands have the same sign.
                    if ((StringCodec.counter ^ (TextCodec.counter - 8962)) >= 0) {
                        CipherHelper.nextCipher();
                        i7 = StringCodec.stateOf("\u06e4\u06e8\u06e2");
                    } else {
                        // Java's % takes the sign of the dividend, so a negative
                        // StringCodec.counter gives a negative remainder and a lower state value.
                        // A flowValue of 0 throws ArithmeticException.
                        i7 = StringCodec.counter % FlowConstants.flowValue + 1751556;
                    }
                    break;
                case 1752517:
                    // The only exit from this constructor's loop.
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * The two-argument form is the one Android calls when it inflates the view from an XML layout.
     * It runs the same setup steps as the first constructor, along with its own parse-and-print of
     * a Long, and leaves only through the 1750602 state.
     */
    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Long l7 = null;
        // The starting state comes from FlowConstants.stateOf, so this constructor begins in a
        // different place in its own state table than the first one does.
        int i7 = FlowConstants.stateOf("\u06e8\u06e2\u06e6");
        while (true) {
            switch (i7) {
                case 1748612:
                    if (TextCodec.advance() <= 0) {
                        if (FlowConstants.flowValue <= 0) {
                            TextCodec.advance();
                            i7 = StringCodec.stateOf("\u06e8\u06e2\u06e6");
                        } else {
                            i7 = StringCodec.stateOf("\u06e1\u06e2\u06e1");
                        }
                        break;
                    }
                    // fall through
                case 1752676:
                    if (FlowConstants.flowValue <= 0) {
                        StringCodec.reset();
                        i7 = StringCodec.stateOf("\u06e6\u06e0\u06e3");
                    } else {
                        i7 = StringCodec.stateOf("\u06e3\u06e1\u06e8");
                    }
                    break;
                case 1748704:
                    // Long.decode accepts decimal, hexadecimal with a 0x, 0X or # prefix, and
                    // octal with a leading 0, and throws NumberFormatException for any other text.
                    l7 = Long.decode(HexXorDecoder.decode("kbYI0AWtscWtdJONwMq5"));
                    // The divisor is TextCodec.counter + 485, so a counter of -485 throws
                    // ArithmeticException. With a counter of 0, the quotient is non-zero only when
                    // the absolute value of xorKey is at least 485.
                    if ((HexXorDecoder.xorKey / (TextCodec.counter + 485)) != 0) {
                        i7 = StringCodec.stateOf("\u06e1\u06e2\u06e1");
                    } else {
                        // The product is XOR-ed with a negative constant. Because Java ints wrap,
                        // the resulting state can be any int, including a value no case matches.
                        i7 = (CipherHelper.cipherKey * HexXorDecoder.xorKey) ^ 0xffe018f6;
                    }
                    break;
                case 1748830:
                    System.out.println(l7);
                    if ((HexXorDecoder.xorKey ^ (CipherHelper.cipherKey - 3636)) >= 0) {
                        StringCodec.reset();
                        i7 = CipherHelper.stateOf("\u06e6\u06e3\u06e5");
                    } else {

                        i7 = StringCodec.stateOf("\u06e3\u06e1\u06e8");
                    }
                    break;
                case 1749764:
                    // counter | counter equals counter, so the next state is TextCodec.counter ^
                    // 0x1acb2e.
                    i7 = (TextCodec.counter | TextCodec.counter) ^ 0x1acb2e;
                    break;
                case 1750569:
                    // Refreshes the shown time and schedules the next refresh.
                    updateTimeRunnable = new Runnable(){
                        {
                            float f7 = 0.0f;
                            int i7 = StringCodec.stateOf("\u06e4\u06e7\u06e2");
                            loop:
                            while (true) {
                                switch (i7) {
                                    case 1746694:
                                        f7 = Float.parseFloat(TextCodec.decode("NJYu0ZGRSbxWa90BZC0AqsnCcL"));
                                        if ((FlowConstants.flowValue ^ (HexXorDecoder.xorKey | 0x1f18)) <= 0) {
                                            TextCodec.counter = 11;
                                            i7 = StringCodec.stateOf("\u06e0\u06e0\u06e0");
                                        } else {
                                            i7 = CipherHelper.stateOf("\u06e3\u06e0\u06e4");
                                        }
                                        break;
                                    case 1746941:
                                        if ((StringCodec.counter * (TextCodec.counter | 0xffffef6a)) >= 0) {
                                            i7 = CipherHelper.stateOf("\u06e1\u06e5\u06e4");
                                        } else {
                                            i7 = (HexXorDecoder.xorKey ^ CipherHelper.cipherKey) + 1751766;
                                        }
                                        break;
                                    case 1747680:
                                        break loop;
                                    case 1751743:
                                        if (TextCodec.advance() <= 0) {
                                            if ((StringCodec.counter + (TextCodec.counter ^ 0x1a26)) <= 0) {
                                            }
                                            i7 = StringCodec.stateOf("\u06df\u06df\u06e6");
                                            break;
                                        }
                                        // fall through
                                    case 1747900:
                                        if (CipherHelper.cipherKey >= 0) {
                                            StringCodec.reset();
                                            i7 = StringCodec.stateOf("\u06e5\u06e1\u06e8");
                                        } else {
                                            i7 = (TextCodec.counter | FlowConstants.flowValue) ^ 0x1aa903;
                                        }
                                        break;
                                    case 1750567:
                                        System.out.println(f7);
                                        if (FlowConstants.nextFlow() >= 0) {
                                            TextCodec.advance();
                                            i7 = HexXorDecoder.stateOf("\u06e4\u06e7\u06e2");
                                        } else {
                                            i7 = (StringCodec.counter | StringCodec.counter) + 1746719;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void run() {
                            int i7 = CipherHelper.stateOf("\u06e5\u06e2");
                            Integer num = null;
                            while (true) {
                                switch (i7) {
                                    case 56477:
                                        TimeView.this.updateTime();
                                        if (FlowConstants.nextFlow() >= 0) {
                                            FlowConstants.nextFlow();
                                            i7 = TextCodec.stateOf("\u06e0\u06e6\u06e8");
                                        } else {
                                            i7 = TextCodec.counter - CipherHelper.cipherKey + 1751343;
                                        }
                                        break;
                                    case 1755401:
                                        if (HexXorDecoder.check() <= 0) {
                                            if (StringCodec.counter <= 0) {
                                                i7 = FlowConstants.stateOf("\u06e0\u06e0\u06e6");
                                            } else {
                                                i7 = TextCodec.stateOf("\u06e5\u06e3\u06e6");
                                            }
                                            break;
                                        }
                                        // fall through
                                    case 1747686:
                                        if ((HexXorDecoder.xorKey + (TextCodec.counter + 3397)) <= 0) {
                                            CipherHelper.cipherKey = 34;
                                            i7 = CipherHelper.stateOf("\u06e7\u06e1\u06e8");
                                        } else {
                                            i7 = CipherHelper.stateOf("\u06e0\u06e6\u06e8");
                                        }
                                        break;
                                    case 1747874:
                                        return;
                                    case 1749637:
                                        System.out.println(num);
                                        if ((FlowConstants.flowValue % (CipherHelper.cipherKey % 8157)) <= 0) {
                                            StringCodec.reset();
                                            i7 = TextCodec.stateOf("\u06e5\u06e3\u06e6");
                                        } else {
                                            i7 = TextCodec.stateOf("\u06e0\u06e6\u06e8");
                                        }
                                        break;
                                    case 1751527:
                                        i7 = HexXorDecoder.stateOf("\u06e5\u06e2");
                                        break;
                                    case 1752584:
                                        num = Integer.valueOf(CipherHelper.decode("VusTixXTf"));
                                        i7 = CipherHelper.stateOf("\u06e2\u06e1\u06e4");
                                        break;
                                    case 1752457:
                                        TimeView.this.handler.postDelayed(this, 425 ^ HexXorDecoder.xorKey);
                                        i7 = 1755401 + (StringCodec.counter ^ StringCodec.counter);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    };
                    // Picks the next state only after the Runnable is stored. 0xffffdd0a is
                    // negative, so the XOR result is negative whenever TextCodec.counter is
                    // non-negative.
                    if ((CipherHelper.cipherKey | (TextCodec.counter ^ 0xffffdd0a)) >= 0) {
                        i7 = StringCodec.stateOf("\u06e3\u06e0\u06e6");
                    } else {
                        i7 = StringCodec.counter - TextCodec.counter + 1753097;
                    }
                    break;
                case 1753544:
                    // As in the other constructors, init needs handler and updateTimeRunnable
                    // already set, because it posts the Runnable right away.
                    init();
                    if ((StringCodec.counter + (HexXorDecoder.xorKey + 6065)) <= 0) {
                        // This write changes only the shared counter. The next state is fixed by
                        // the assignment that follows, whichever way the test goes.
                        StringCodec.counter = 66;
                    }

                    i7 = StringCodec.stateOf("\u06e1\u06df\u06e2");
                    break;
                case 1750602:
                    // The only exit from the two-argument constructor.
                    return;
                case 1755436:
                    // Creates the Handler on the constructing thread, which is where the Runnable
                    // and setText will later run.
                    handler = new Handler();
                    if ((StringCodec.counter ^ (FlowConstants.flowValue ^ 0x26ac)) <= 0) {
                        StringCodec.counter = 80;
                        i7 = TextCodec.stateOf("\u06e1\u06e6\u06e3");
                    } else {
                        i7 = StringCodec.stateOf("\u06e3\u06e0\u06e6");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used when a default style attribute is supplied. It runs the same set of steps and leaves
     * only through the 1746687 state.
     */
    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        double d7 = 0.0d;
        // This constructor's starting state comes from StringCodec.stateOf.
        int i7 = StringCodec.stateOf("\u06e8\u06e5\u06e3");
        while (true) {
            switch (i7) {
                case 1746687:
                    return;
                case 1747688:
                    // Prints d7, which stays 0.0 unless the 1753482 state parsed a value first.
                    // Afterwards it may also set the shared flowValue to 73.
                    System.out.println(d7);
                    if (CipherHelper.cipherKey >= 0) {
                        FlowConstants.flowValue = 73;
                        i7 = StringCodec.stateOf("\u06e0\u06e1\u06e6");
                    } else {
                        i7 = FlowConstants.stateOf("\u06df\u06df\u06df");
                    }
                    break;
                case 1755593:
                    if (FlowConstants.nextFlow() >= 0) {
                        if (HexXorDecoder.check() <= 0) {
                            TextCodec.counter = 37;
                            i7 = FlowConstants.stateOf("\u06e0\u06e3\u06e0");
                        } else {
                            // Integer division truncates toward zero, so a flowValue smaller in
                            // magnitude than xorKey gives 0 and a next state of 0x1ac18b.
                            i7 = (FlowConstants.flowValue / HexXorDecoder.xorKey) ^ 0x1ac18b;
                        }
                        break;
                    }
                    // fall through
                case 1747717:
                    if (TextCodec.counter > 0) {
                        // The next state moves with both xorKey and StringCodec.counter. A
                        // positive TextCodec.counter, such as the 37 set in 1755593, leads here.
                        i7 = HexXorDecoder.xorKey + StringCodec.counter + 1745149;
                    } else {
                        FlowConstants.nextFlow();
                        i7 = FlowConstants.stateOf("\u06e7\u06e1\u06e1");
                    }
                    break;
                case 1747746:
                    // The division binds first: with TextCodec.counter 37, 37 / -2129 is 0 and
                    // flowValue | 0 is flowValue, so the test is just flowValue <= 0. The quotient
                    // becomes non-zero only once the absolute value of counter reaches 2129.
                    if ((FlowConstants.flowValue | ((TextCodec.counter / -2129))) <= 0) {
                        CipherHelper.cipherKey = 64;
                        i7 = TextCodec.stateOf("\u06e3\u06e3\u06e0");
                    } else {
                        i7 = (StringCodec.counter + CipherHelper.cipherKey) ^ 0x1ac8ef;
                    }
                    break;
                case 1747773:
                    // Refreshes the shown time and schedules the next refresh.
                    updateTimeRunnable = new Runnable() {
                        {
                            float f7 = 0.0f;
                            int i7 = StringCodec.stateOf("\u06e4\u06e7\u06e2");
                            loop:
                            while (true) {
                                switch (i7) {
                                    case 1746694:
                                        f7 = Float.parseFloat(TextCodec.decode("NJYu0ZGRSbxWa90BZC0AqsnCcL"));
                                        if ((FlowConstants.flowValue ^ (HexXorDecoder.xorKey | 0x1f18)) <= 0) {
                                            TextCodec.counter = 11;
                                            i7 = StringCodec.stateOf("\u06e0\u06e0\u06e0");
                                        } else {
                                            i7 = CipherHelper.stateOf("\u06e3\u06e0\u06e4");
                                        }
                                        break;
                                    case 1746941:
                                        if ((StringCodec.counter * (TextCodec.counter | 0xffffef6a)) >= 0) {
                                            i7 = CipherHelper.stateOf("\u06e1\u06e5\u06e4");
                                        } else {
                                            i7 = (HexXorDecoder.xorKey ^ CipherHelper.cipherKey) + 1751766;
                                        }
                                        break;
                                    case 1747680:
                                        break loop;
                                    case 1751743:
                                        if (TextCodec.advance() <= 0) {
                                            if ((StringCodec.counter + (TextCodec.counter ^ 0x1a26)) <= 0) {
                                            }
                                            i7 = StringCodec.stateOf("\u06df\u06df\u06e6");
                                            break;
                                        }
                                        // fall through
                                    case 1747900:
                                        if (CipherHelper.cipherKey >= 0) {
                                            StringCodec.reset();
                                            i7 = StringCodec.stateOf("\u06e5\u06e1\u06e8");
                                        } else {
                                            i7 = (TextCodec.counter | FlowConstants.flowValue) ^ 0x1aa903;
                                        }
                                        break;
                                    case 1750567:
                                        System.out.println(f7);
                                        if (FlowConstants.nextFlow() >= 0) {
                                            TextCodec.advance();
                                            i7 = HexXorDecoder.stateOf("\u06e4\u06e7\u06e2");
                                        } else {
                                            i7 = (StringCodec.counter | StringCodec.counter) + 1746719;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void run() {
                            int i7 = CipherHelper.stateOf("\u06e5\u06e2");
                            Integer num = null;
                            while (true) {
                                switch (i7) {
                                    case 56477:
                                        TimeView.this.updateTime();
                                        if (FlowConstants.nextFlow() >= 0) {
                                            FlowConstants.nextFlow();
                                            i7 = TextCodec.stateOf("\u06e0\u06e6\u06e8");
                                        } else {
                                            i7 = TextCodec.counter - CipherHelper.cipherKey + 1751343;
                                        }
                                        break;
                                    case 1755401:
                                        if (HexXorDecoder.check() <= 0) {
                                            if (StringCodec.counter <= 0) {
                                                i7 = FlowConstants.stateOf("\u06e0\u06e0\u06e6");
                                            } else {
                                                i7 = TextCodec.stateOf("\u06e5\u06e3\u06e6");
                                            }
                                            break;
                                        }
                                        // fall through
                                    case 1747686:
                                        if ((HexXorDecoder.xorKey + (TextCodec.counter + 3397)) <= 0) {
                                            CipherHelper.cipherKey = 34;
                                            i7 = CipherHelper.stateOf("\u06e7\u06e1\u06e8");
                                        } else {
                                            i7 = CipherHelper.stateOf("\u06e0\u06e6\u06e8");
                                        }
                                        break;
                                    case 1747874:
                                        return;
                                    case 1749637:
                                        System.out.println(num);
                                        if ((FlowConstants.flowValue % (CipherHelper.cipherKey % 8157)) <= 0) {
                                            StringCodec.reset();
                                            i7 = TextCodec.stateOf("\u06e5\u06e3\u06e6");
                                        } else {
                                            i7 = TextCodec.stateOf("\u06e0\u06e6\u06e8");
                                        }
                                        break;
                                    case 1751527:
                                        i7 = HexXorDecoder.stateOf("\u06e5\u06e2");
                                        break;
                                    case 1752584:
                                        num = Integer.valueOf(CipherHelper.decode("VusTixXTf"));
                                        i7 = CipherHelper.stateOf("\u06e2\u06e1\u06e4");
                                        break;
                                    case 1752457:
                                        TimeView.this.handler.postDelayed(this, 425 ^ HexXorDecoder.xorKey);
                                        i7 = 1755401 + (StringCodec.counter ^ StringCodec.counter);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    };
                    // If the shared counter is not positive, it is set to 9 before moving on,
                    // which changes later tests such as the one in 1747717.
                    if (TextCodec.counter <= 0) {
                        TextCodec.counter = 9;
                        i7 = FlowConstants.stateOf("\u06df\u06df\u06df");
                    } else {
                        i7 = FlowConstants.stateOf("\u06e2\u06e5\u06e2");
                    }
                    break;
                case 1749759:
                    // Shows the time and posts the Runnable. The attach callback later replaces
                    // that post.
                    init();
                    i7 = FlowConstants.stateOf("\u06e8\u06e7\u06e8");
                    break;
                case 1753482:
                    // Double.parseDouble throws NumberFormatException for text that is not a
                    // floating-point literal, and the exception aborts construction.
                    d7 = Double.parseDouble(CipherHelper.decode("zan8OpeX8TDEVhxU6h"));
                    i7 = FlowConstants.stateOf("\u06e0\u06e0\u06e8");
                    break;
                case 1755526:
                    // Creates the Handler here. The state chosen afterwards depends on the return
                    // value of FlowConstants.nextFlow().
                    handler = new Handler();
                    if (FlowConstants.nextFlow() >= 0) {

                        i7 = TextCodec.stateOf("\u06e8\u06e5\u06e3");
                    } else {
                        i7 = TextCodec.stateOf("\u06e0\u06e3\u06e0");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs each time the view enters a window, including after a detach, so the refresh restarts
     * whenever the view is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // removeCallbacks drops every pending post of this Runnable, including the one queued by
        // init. Only the single post that follows remains, so at most one refresh chain is active.
        handler.removeCallbacks(updateTimeRunnable);
        // A plain post runs on the next pass of the Looper, so the text is refreshed right after
        // attach instead of waiting one delay interval.
        handler.post(updateTimeRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending post ends the chain, because the Runnable reposts itself only while
        // it runs. The queued Runnable also holds a reference to this view, so removing it lets
        // the detached view be released.
        handler.removeCallbacks(updateTimeRunnable);
        super.onDetachedFromWindow();
    }

    // Shows the time once and starts the periodic refresh.
    private void init() {
        // init's next states come from HexXorDecoder.stateOf and from shared counters. Its only
        // exit is the return in the 1747656 state.
        int i7 = CipherHelper.stateOf("\u06e4\u06e8\u06e2");
        long l7 = 0;
        while (true) {
            switch (i7) {
                case 1746844:
                    // handler must already exist here; otherwise handler.post throws
                    // NullPointerException. The post is not delayed, so the first scheduled
                    // refresh runs on the next Looper pass.
                    handler.post(updateTimeRunnable);
                    i7 = HexXorDecoder.stateOf("\u06e1\u06e2\u06e3");
                    break;

                case 1747656:
                    return;
                case 1748706:
                    if (HexXorDecoder.check() <= 0) {
                        // counter - counter is always 0, so when check() is not positive the next
                        // state is always 1754476.
                        i7 = 1754476 + (TextCodec.counter - TextCodec.counter);
                        break;
                    }
                    // fall through
                case 1751619:
                    if (HexXorDecoder.xorKey <= 0) {
                        CipherHelper.nextCipher();
                        i7 = HexXorDecoder.stateOf("\u06df\u06e7\u06e6");
                    } else {
                        i7 = HexXorDecoder.stateOf("\u06e0\u06df\u06e7");
                    }
                    break;

                case 1751647:
                    // In Java, + binds tighter than ^, so this is (StringCodec.counter + xorKey) ^
                    // 0x1abcdc.
                    i7 = StringCodec.counter + HexXorDecoder.xorKey ^ 0x1abcdc;
                    break;
                case 1751774:
                    // Calls updateTime directly, so on this path the text is set before init
                    // returns, without waiting for the handler.
                    updateTime();
                    i7 = HexXorDecoder.stateOf("\u06df\u06e4\u06e1");
                    break;
                case 1754476:
                    // Long.parseLong accepts only a decimal value with an optional sign, and
                    // throws NumberFormatException otherwise.
                    l7 = Long.parseLong(StringCodec.decode("WKQulevH66be"));
                    i7 = HexXorDecoder.stateOf("\u06e8\u06e0\u06e3");
                    break;
                case 1755371:
                    System.out.println(l7);
                    // The difference between the two shared keys sets the next state, so equal
                    // keys give 1746479.
                    i7 = (HexXorDecoder.xorKey - CipherHelper.cipherKey) + 1746479;
                    break;
                default:
                    break;
            }
        }
    }

    // Formats the current time with the decoded pattern and shows it.
    private void updateTime() {
        // f7 is used only to be printed in the 1746849 state.
        float f7 = 0.0f;
        int i7 = CipherHelper.stateOf("\u06e4\u06df\u06e4");
        // Stays null until the 1751497 state runs. The 1755343 state calls calendar.getTime(), so
        // it must come after 1751497 or it throws NullPointerException.
        Calendar calendar = null;
        while (true) {
            switch (i7) {
                case 56506:
                    return;
                case 1746849:
                    System.out.println(f7);
                    if (TextCodec.counter <= 0) {
                        TextCodec.counter = 93;
                    }
                    i7 = FlowConstants.stateOf("\u06e6\u06e0");
                    break;
                case 1750597:
                    // The XOR is >= 0 exactly when xorKey and (cipherKey - 4983) have the same
                    // sign. This choice decides whether check() is called before the next state.
                    if ((HexXorDecoder.xorKey ^ (CipherHelper.cipherKey - 4983)) >= 0) {
                        HexXorDecoder.check();
                        i7 = HexXorDecoder.stateOf("\u06e4\u06e0\u06e5");
                    } else {
                        i7 = HexXorDecoder.stateOf("\u06e4\u06df\u06e4");
                    }
                    break;

                case 1750660:
                    if (CipherHelper.nextCipher() <= 0) {
                        // Integer division by FlowConstants.flowValue throws ArithmeticException
                        // when flowValue is 0.
                        i7 = (HexXorDecoder.xorKey / FlowConstants.flowValue) ^ 0x1abd8c;
                        break;
                    }
                    // fall through
                case 1750600:
                    if (FlowConstants.flowValue <= 0) {
                        TextCodec.advance();
                        i7 = CipherHelper.stateOf("\u06e4\u06e8\u06e3");
                    } else {
                        // The next state is derived from the product of two shared fields. Java
                        // int overflow wraps without error, so any result is possible.
                        i7 = CipherHelper.cipherKey * TextCodec.counter + 364906;
                    }
                    break;
                case 1751497:
                    // Calendar.getInstance() captures the current moment in the default time zone
                    // and locale. A new instance on every call is what makes each refresh show the
                    // time at that moment.
                    calendar = Calendar.getInstance();
                    if (CipherHelper.nextCipher() <= 0) {
                        HexXorDecoder.xorKey = 48;
                        i7 = TextCodec.stateOf("\u06e5\u06df\u06e6");
                    } else {
                        i7 = TextCodec.stateOf("\u06e8\u06df\u06e6");
                    }
                    break;
                case 1752460:
                    // Float.parseFloat throws NumberFormatException for text that is not a float.
                    f7 = Float.parseFloat(TextCodec.decode("9X"));
                    if (TextCodec.advance() <= 0) {
                        TextCodec.advance();
                        i7 = HexXorDecoder.stateOf("\u06e3\u06e3\u06e4");
                    } else {
                        i7 = TextCodec.stateOf("\u06df\u06e4\u06e6");
                    }
                    break;
                case 1755343:
                    // Builds a new SimpleDateFormat on every call, so no formatter state is shared
                    // between refreshes or views. Locale.getDefault() is read each time, so a
                    // locale change shows up on the next refresh, and a pattern the formatter
                    // rejects throws IllegalArgumentException.
                    setText(new SimpleDateFormat(CipherHelper.decodeShorts(shortValues, 0, HexXorDecoder.xorKey ^ 587,366), Locale.getDefault()).format(calendar.getTime()));
                    // The division binds before |, so this is StringCodec.counter |
                    // (TextCodec.counter / -7316). For counters with absolute value under 7316
                    // that is just StringCodec.counter <= 0.
                    if ((StringCodec.counter | TextCodec.counter / -7316) <= 0) {
                        CipherHelper.nextCipher();
                        i7 = TextCodec.stateOf("\u06e8\u06df\u06e6");
                    } else {
                        // The XOR constant is negative, so a non-negative difference gives a
                        // negative next state.
                        i7 = (StringCodec.counter - FlowConstants.flowValue) ^ 0xffe54964;
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
