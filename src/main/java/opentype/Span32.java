/*
 * Reads one span's start and end as adjacent 32-bit values from a table of 8-byte slots.
 */
package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Span of two 32-bit values, 8 bytes per index.
public class Span32 extends Span
{
  public Span32(Reader reader, Header header, long offset, int index) throws IOException
  {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // For example, offset 100 and index 3 give 124, so end is read at 128.
    long offset2 = offset + index * 8;
    start = reader.readInt(buffer, offset2);
    end = reader.readInt(buffer, offset2 + 4);
    }
}
