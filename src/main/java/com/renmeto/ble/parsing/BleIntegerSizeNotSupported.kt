/*
 * Parsing exception whose message reports a rejected integer bit size and the inclusive supported
 * range.
 */
package com.renmeto.ble.parsing

class BleIntegerSizeNotSupported(minimumSize: Int = 0, maximumSize: Int, providedSize: Int)
    : BleParsingException("Integer size $providedSize not supported. Supported sizes: [$minimumSize, $maximumSize]")
