/*
 * Reads one entry of the entry table as four 32-bit fields in the header's byte order.
 */
package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Entry of the 32-bit layout, located via the header's entry table.
public class Entry32 extends Entry
{
  public Entry32(Reader reader, Header header, long offset) throws IOException
  {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Offset acts as an entry index: entriesOffset 64, entrySize 40 and offset 2 give 144, so
    // fields come from 144, 148, 152 and 164.
    long offset2 = header.entriesOffset + offset * header.entrySize;
    id     = reader.readInt(buffer, offset2);
    first  = reader.readInt(buffer, offset2 + 4);
    second = reader.readInt(buffer, offset2 + 8);
    third  = reader.readInt(buffer, offset2 + 20);
    }
}
