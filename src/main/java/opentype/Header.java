package opentype;

import java.io.IOException;

// Table header: byte order, row count, table offsets and row sizes, read by Header32 and Header64.
public abstract class Header
{
  public boolean bigEndian;
  public int count;
  public long entriesOffset;
  public long recordsOffset;
  public int entrySize;
  public int spanSize;
  public int recordSize;
  public int blockSize;
  public int blockCount;

  public abstract Span readSpan(long offset, int index) throws IOException;

  public abstract Entry readEntry(long offset) throws IOException;

  public abstract Record readRecord(int index) throws IOException;
}
