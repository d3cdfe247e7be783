/*
 * Parses the header fields of the 64-bit layout from fixed byte offsets and builds the 64-bit
 * span, entry and record readers. Here the two table offsets are 64-bit values at 32 and 40, so
 * the later fields sit further along than in the 32-bit layout.
 */
package opentype;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// 64-bit header; fields are read at fixed byte offsets.
public class Header64 extends Header
{
  final private Reader reader;

  public Header64(boolean bigEndian, Reader reader) throws IOException
  {
    this.bigEndian = bigEndian;
    this.reader = reader;

    // An 8-byte buffer in the file's byte order is reused for each read, so the two long table
    // offsets fit.
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    count        = reader.readShort(buffer, 16);
    entriesOffset = reader.readLong(buffer, 32);
    recordsOffset = reader.readLong(buffer, 40);
    entrySize    = reader.readShort(buffer, 54);
    spanSize     = reader.readShort(buffer, 56);
    recordSize   = reader.readShort(buffer, 58);
    blockSize    = reader.readShort(buffer, 60);
    blockCount   = reader.readShort(buffer, 62);
  }

  /**
   * Each factory passes this header so the built reader uses the table offsets and sizes parsed in
   * the constructor.
   */
  @Override
  public Span readSpan(long offset, int index) throws IOException
  {
    return new Span64(reader, this, offset, index);
  }

  @Override
  public Entry readEntry(long offset) throws IOException
  {
    return new Entry64(reader, this, offset);
  }

  @Override
  public Record readRecord(int index) throws IOException
  {
    return new Record64(reader, this, index);
  }
}
