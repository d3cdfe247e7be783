package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Record of the 32-bit layout, located via the header's record table.
public class Record32 extends Record
{
  public Record32(Reader reader, Header header, int index) throws IOException
  {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Only the int at byte 28 of each row is kept. Example: table 500, recordSize 40, index 2
    // reads at 608.
    offset = reader.readInt(buffer, header.recordsOffset + index * header.recordSize + 28);
    }
}
