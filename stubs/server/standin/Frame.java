package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * One 272-byte frame of the game server's protocol, as the stand-in server reads and writes it:
 * header big-endian (marker, command, four bytes, two ints), 240 bytes of data whose numbers are
 * little-endian, then count (big-endian) and the sender's running index (little-endian).
 */
public final class Frame
{
    public static final int SIZE = 272;

    public short cmd;
    public byte action, seat, targetSeat, tile;
    public int valueA, valueB;
    public final byte[] data = new byte[240];
    public int count;
    public short index;

    public Frame(int cmd)
    {
        this.cmd = (short) cmd;
    }

    static Frame decode(byte[] bytes)
    {
        ByteBuffer in = ByteBuffer.wrap(bytes);
        in.getShort();
        Frame frame = new Frame(in.getShort());
        frame.action = in.get();
        frame.seat = in.get();
        frame.targetSeat = in.get();
        frame.tile = in.get();
        frame.valueA = in.getInt();
        frame.valueB = in.getInt();
        in.get(frame.data);
        frame.count = in.getInt();
        frame.index = in.order(ByteOrder.LITTLE_ENDIAN).getShort();
        return frame;
    }

    byte[] encode()
    {
        ByteBuffer out = ByteBuffer.allocate(SIZE);
        out.putShort((short) -1).putShort(cmd).put(action).put(seat).put(targetSeat).put(tile);
        out.putInt(valueA).putInt(valueB).put(data).putInt(count);
        out.order(ByteOrder.LITTLE_ENDIAN).putShort(index);
        return out.array();
    }

    /** Writes text as a NUL-terminated GBK string of at most max bytes at offset. */
    public Frame text(int offset, String text, int max)
    {
        byte[] bytes = text.getBytes(Servers.GBK);
        System.arraycopy(bytes, 0, data, offset, Math.min(bytes.length, max - 1));
        return this;
    }

    /** Reads a NUL-terminated string of at most max bytes at offset. */
    public String text(int offset, int max)
    {
        int end = offset;
        while (end < offset + max && data[end] != 0)
        {
            end++;
        }
        return new String(Arrays.copyOfRange(data, offset, end), Servers.GBK);
    }

    public Frame intLe(int offset, int value)
    {
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(offset, value);
        return this;
    }

    public Frame longLe(int offset, long value)
    {
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putLong(offset, value);
        return this;
    }

    public int intLe(int offset)
    {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
    }

    public short shortLe(int offset)
    {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort(offset);
    }
}
