/*
 * Reads unsigned fields at absolute file offsets through a buffer the caller supplies, whose byte
 * order decides how the bytes combine. Each read refills that buffer from its start, so one buffer
 * can serve successive calls.
 */
package opentype;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

// Reads unsigned fields at absolute byte positions of a file, in the given buffer's byte order.
public class Reader
{
  private final FileChannel channel;

  public Reader(FileChannel channel)
  {
    this.channel = channel;
  }

  public int readShort(ByteBuffer buffer, long offset) throws IOException
  {
    read(buffer, offset, 2);
    // The mask keeps the value unsigned: bytes FF FE read big-endian give 65534, not -2.
    return buffer.getShort() & 0xFFFF;
  }

  public long readInt(ByteBuffer buffer, long offset) throws IOException
  {
    read(buffer, offset, 4);
    return buffer.getInt() & 0xFFFFFFFFL;
  }

  public long readLong(ByteBuffer buffer, long offset) throws IOException
  {
    read(buffer, offset, 8);
    return buffer.getLong();
  }

  /**
   * Loops because a positional read may return fewer bytes than asked. End of file before length
   * bytes throws EOFException. The buffer's capacity must be at least length.
   */
  private void read(ByteBuffer buffer, long offset, int length) throws IOException
  {
    buffer.position(0);
    buffer.limit(length);
    long position = offset;
    while (buffer.hasRemaining())
    {
      int count = channel.read(buffer, position);
      if (count == -1)
      {
        throw new EOFException();
      }
      position += count;
    }
    buffer.position(0);
  }
}
