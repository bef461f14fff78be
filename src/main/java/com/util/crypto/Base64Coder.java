package com.util.crypto;

/**
 * Shared encoder and decoder state. decode compares count with data.length to decide whether to
 * copy.
 */
abstract class Base64Coder
{
    // Encoder/decoder state.
    public byte[] data;  // input or output
    public int count;    // number of bytes in data
}
