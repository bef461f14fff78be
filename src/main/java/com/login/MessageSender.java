package com.login;

public interface MessageSender {
    public void init();

    public void writeByte(byte b);

    public void log(String message);

    public void writeShort(short b);

    public void writeBytes(byte[] bt);

    public void writeLines(StringBuffer[] lines, int num);

    public void flush();

    public void close();

    public void reset();
}
