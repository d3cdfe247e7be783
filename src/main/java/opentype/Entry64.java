/*
 * Reads one entry of the entry table as a 32-bit id and three 64-bit fields in the header's byte
 * order.
 */
package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Entry of the 64-bit layout, located via the header's entry table.
public class Entry64 extends Entry
{
  public Entry64(Reader reader, Header header, long offset) throws IOException
  {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // With entriesOffset 64, entrySize 64 and offset 2 the base is 192; id is read at 192 and the
    // longs at 200, 208 and 232.
    long offset2 = header.entriesOffset + offset * header.entrySize;
    id     = reader.readInt(buffer, offset2);
    first  = reader.readLong(buffer, offset2 + 8);
    second = reader.readLong(buffer, offset2 + 16);
    third  = reader.readLong(buffer, offset2 + 40);
    }
}
