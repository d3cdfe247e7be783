package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Record of the 64-bit layout, located via the header's record table.
public class Record64 extends Record
{
  public Record64(Reader reader, Header header, int index) throws IOException
  {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Only 4 bytes at byte 44 of each row are read. Example: table 500, recordSize 64, index 2
    // reads at 672.
    offset = reader.readInt(buffer, header.recordsOffset + index * header.recordSize + 44);
    }
}
