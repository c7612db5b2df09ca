/*
 * Lets Java implement Compose's pre-scroll hook using plain longs, and reads the y part of a
 * packed offset.
 */
package compat

import androidx.compose.ui.geometry.Offset as ComposeOffset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Compose's NestedScrollConnection for connections written in Java: Java can't name the mangled
 * onPreScroll of Compose, so this one hands it on to [onPreScroll_OzD1aCk] with the offset packed
 * as Compose packs it (x in the high 32 bits, y in the low) and the source's number.
 */
interface NestedScrollConnection : androidx.compose.ui.input.nestedscroll.NestedScrollConnection {
    /**
     * Java implements this instead, taking and returning packed offsets.
     */
    fun onPreScroll_OzD1aCk(availableScroll: Long, source: Int): Long

    override fun onPreScroll(available: ComposeOffset, source: NestedScrollSource): ComposeOffset {
        // The mask keeps the sign bits of a negative y from spreading into x's high half.
        val packed = (available.x.toRawBits().toLong() shl 32) or (available.y.toRawBits().toLong() and 0xFFFFFFFFL)
        // The source is passed as its hashCode.
        val consumed = onPreScroll_OzD1aCk(packed, source.hashCode())
        // The consumed value is unpacked the same way: the high half becomes x, and the truncated
        // low half becomes y.
        return ComposeOffset(Float.fromBits((consumed ushr 32).toInt()), Float.fromBits(consumed.toInt()))
    }
}

/** The parts of a packed Compose offset, for Java. */
object Offset {
    /**
     * Reads the low 32 bits, where the packing keeps y.
     */
    @JvmStatic
    fun getY_impl(packed: Long): Float = Float.fromBits(packed.toInt())
}
