package com.renmeto.ble.parsing

/**
 * Bluetooth LE data is serialized in little-endian format.
 */
class BlePayloadParser(val value: ByteArray) {

    /**
     * @return the Boolean at bit [bitNumber].
     */
    fun boolean(bitNumber: Int): Boolean {
        // Bit 9 is byte 1, bit 1, counted from the least significant bit. A byte past the end of
        // value throws an index exception.
        val byteNumber = bitNumber / 8
        val bitOffset = bitNumber % 8
        // Sign extension from toInt cannot reach the tested bit, because bitOffset is at most 7
        // and the mask keeps one bit.
        return value[byteNumber].toInt() ushr bitOffset and 0x01 != 0
    }

    /**
     * @return the 8-bit unsigned integer at bit [bitNumber].
     */
    fun uint8(bitNumber: Int): Int = uint(bitNumber, 8)

    /**
     * @return the 8-bit signed integer at bit [bitNumber].
     */
    fun sint8(bitNumber: Int): Int = sint(bitNumber, 8)

    /**
     * @return the 16-bit unsigned integer at bit [bitNumber].
     */
    fun uint16(bitNumber: Int): Int = uint(bitNumber, 16)

    /**
     * @return the 16-bit signed integer at bit [bitNumber].
     */
    fun sint16(bitNumber: Int): Int = sint(bitNumber, 16)

    /**
     * @return the 32-bit unsigned integer at bit [bitNumber].
     */
    fun uint32(bitNumber: Int): Long = ulong(bitNumber, 32)

    /**
     * @return the 32-bit signed integer at bit [bitNumber].
     */
    fun sint32(bitNumber: Int): Int = sint(bitNumber, 32)

    /**
     * @return the unsigned integer of [size] bits at bit [bitNumber]. Assumes the number occupies the bits of the
     * bytes least-significant-bit first.
     */
    fun uint(bitNumber: Int, size: Int): Int {
        val byteNumber = bitNumber / 8
        val bitOffset = bitNumber % 8
        return uint(byteNumber, bitOffset, size)
    }

    /**
     * @return the signed integer of [size] bits at bit [bitNumber]. Assumes the number occupies the bits of the
     * bytes least-significant-bit first.
     */
    fun sint(bitNumber: Int, size: Int): Int {
        val byteNumber = bitNumber / 8
        val bitOffset = bitNumber % 8
        return sint(byteNumber, bitOffset, size)
    }

    /**
     * @return the unsigned long of [size] bits at bit [bitNumber]. Assumes the number occupies the bits of the
     * bytes least-significant-bit first.
     */
    fun ulong(bitNumber: Int, size: Int): Long {
        val byteNumber = bitNumber / 8
        val bitOffset = bitNumber % 8
        return ulong(byteNumber, bitOffset, size)
    }

    /**
     * @return the signed long of [size] bits at bit [bitNumber]. Assumes the number occupies the bits of the
     * bytes least-significant-bit first.
     */
    fun slong(bitNumber: Int, size: Int): Long {
        val byteNumber = bitNumber / 8
        val bitOffset = bitNumber % 8
        return slong(byteNumber, bitOffset, size)
    }

    /**
     * @param byteNumber offset in bytes. See [bitOffset] and [size] for more precision.
     * @param bitOffset additional offset in bits within the first byte at [byteNumber].
     * @param size size of the integer in bits. **Max 31**.
     * @return the unsigned integer of [size] bits starting at byte [byteNumber] and bit [bitOffset] within that byte.
     */
    fun uint(byteNumber: Int, bitOffset: Int, size: Int): Int {
        // The cap is 31 because 32 unsigned bits overflow Int, so uint32 reads through ulong
        // instead.
        checkSize(size, maxSize = 31) // ours are signed.
        return rawUlong(byteNumber, bitOffset, size).toInt()
    }

    /**
     * @param byteNumber offset in bytes. See [bitOffset] and [size] for more precision.
     * @param bitOffset additional offset in bits within the first byte at [byteNumber].
     * @param size size of the integer in bits. **Max 32.**
     * @return the signed integer of [size] bits starting at byte [byteNumber] and bit [bitOffset] within that byte.
     */
    fun sint(byteNumber: Int, bitOffset: Int, size: Int): Int {
        checkSize(size, maxSize = 32)
        // Size 32 is allowed here because sign extension maps the top bit onto Int's own sign.
        return extendSign(rawUlong(byteNumber, bitOffset, size), size).toInt()
    }

    /**
     * @param byteNumber offset in bytes. See [bitOffset] and [size] for more precision.
     * @param bitOffset additional offset in bits within the first byte at [byteNumber].
     * @param size size of the integer in bits. **Max 63 – because longs are always "signed" in Java**.
     * @return the unsigned integer of [size] bits starting at byte [byteNumber] and bit [bitOffset] within that byte.
     */
    fun ulong(byteNumber: Int, bitOffset: Int, size: Int): Long {
        // The cap is 63, since a 64th bit would make the Long negative.
        checkSize(size, maxSize = 63)
        return rawUlong(byteNumber, bitOffset, size)
    }

    /**
     * @param byteNumber offset in bytes. See [bitOffset] and [size] for more precision.
     * @param bitOffset additional offset in bits within the first byte at [byteNumber].
     * @param size size of the integer in bits. **Max 64**.
     * @return the signed integer of [size] bits starting at byte [byteNumber] and bit [bitOffset] within that byte.
     */
    fun slong(byteNumber: Int, bitOffset: Int, size: Int): Long {
        checkSize(size, maxSize = 64)
        return extendSign(rawUlong(byteNumber, bitOffset, size), size)
    }

    private fun checkSize(size: Int, maxSize: Int) {
        // Size 0 is accepted, and reads nothing and returns 0.
        if (size < 0 || maxSize < size) throw BleIntegerSizeNotSupported(maximumSize = maxSize, providedSize = size)
    }

    /**
     * Example: with bitOffset 4 and intSize 12, it takes the top 4 bits of the first byte, then
     * all 8 bits of the next byte as bits 4..11. Every byte touched must exist in value.
     */
    private fun rawUlong(byteNumber: Int, bitOffset: Int, intSize: Int): Long {
        // The first chunk is limited to the bits left in the first byte after bitOffset.
        var maxPossibleBitSize = intSize.coerceAtMost(8 - bitOffset)
        var total = 0L
        var position = 0
        var firstByteNumber = byteNumber
        var currentBitOffset = bitOffset
        while (maxPossibleBitSize > 0) {
            val byteValue = value[firstByteNumber]
            val byteTotal = partialLong(byteValue, currentBitOffset, maxPossibleBitSize)
            // Later bytes land higher, which gives little-endian order. Chunks never overlap, so
            // += acts as a bitwise or.
            total += byteTotal shl position // offset the bits in the output by the number of bits already read.
            position += maxPossibleBitSize
            val remainingBits = intSize - position
            // Each later chunk is at most 8 bits, so partialLong never masks more than one byte.
            maxPossibleBitSize = remainingBits.coerceAtMost(8)
            firstByteNumber++ // check bytes one by one in consecutive order
            currentBitOffset = 0 // only the first byte is read from a bit offset
        }
        return total
    }

    private fun extendSign(unsignedL: Long, givenSize: Int): Long {
        // Example: 0xFF with givenSize 8 shifts left by 56, then an arithmetic shift right gives
        // -1. With givenSize 64 both shifts are by 0.
        val shiftSize = 64 - givenSize // shift the integer up to the MSB
        // then shift it right to put it back in place as a signed long, straddling the `long` number line at 0!
        return (unsignedL shl shiftSize) shr shiftSize
    }

    /**
     * size is between 1 and 8 here, so 1L shl size cannot overflow.
     */
    private fun partialLong(b: Byte, bitOffset: Int, size: Int): Long {
        // Get the LSB out of [b]
        val d = b.toLong() and 0xFF // unsign the byte before shifting it right.
        // Masking with 0xFF first stops a negative byte from bringing sign bits into the result.
        val shifted = d ushr bitOffset // ushr @ bitOffset = 0 does nothing.
        // 2^[size], one above the largest value that fits in [size] bits.
        val maxShifted = 1L shl size
        // We now only want to keep the LSB [size] bits, so "&" the value against 0..01111..1.
        val bitMask = maxShifted - 1
        return shifted and bitMask
    }
}
