/*
 * Parses the header fields of the 32-bit layout from fixed byte offsets. It also builds the 32-bit
 * span, entry and record readers, which later read back the offsets and sizes parsed here.
 */
package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// 32-bit header; fields are read at fixed byte offsets.
public class Header32 extends Header
{
  final private Reader reader;

  public Header32(boolean bigEndian, Reader reader) throws IOException
  {
    this.bigEndian = bigEndian;
    this.reader = reader;

    // One 4-byte buffer in the file's byte order is reused for every read, enough for the shorts
    // and ints below.
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    count        = reader.readShort(buffer, 16);
    entriesOffset = reader.readInt(buffer, 28);
    recordsOffset = reader.readInt(buffer, 32);
    entrySize    = reader.readShort(buffer, 42);
    spanSize     = reader.readShort(buffer, 44);
    recordSize   = reader.readShort(buffer, 46);
    blockSize    = reader.readShort(buffer, 48);
    blockCount   = reader.readShort(buffer, 50);
  }

  /**
   * Each factory passes this header so the built reader uses the table offsets and sizes parsed in
   * the constructor.
   */
  @Override
  public Span readSpan(long offset, int index) throws IOException
  {
    return new Span32(reader, this, offset, index);
  }

  @Override
  public Entry readEntry(long offset) throws IOException
  {
    return new Entry32(reader, this, offset);
  }

  @Override
  public Record readRecord(int index) throws IOException
  {
    return new Record32(reader, this, index);
  }
}
