/*
 * Reads one span's start and end as adjacent 64-bit values from a table of 16-byte slots.
 */
package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Span of two 64-bit values, 16 bytes per index.
public class Span64 extends Span
{
  public Span64(Reader reader, Header header, long offset, int index) throws IOException
  {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // For example, offset 100 and index 3 give 148, so end is read at 156.
    long offset2 = offset + index * 16;
    start = reader.readLong(buffer, offset2);
    end = reader.readLong(buffer, offset2 + 8);
    }
}
