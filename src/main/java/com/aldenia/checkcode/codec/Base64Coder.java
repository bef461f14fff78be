package com.aldenia.checkcode.codec;

/**
 * Base64编码器基类
 */
abstract class Base64Coder
{

    /** The output buffer */
    public byte[] output;

    /** Number of bytes written to output */
    public int outputLength;

    /** Creates a new instance of Base64Coder */
    public Base64Coder()
    {
    }
}
