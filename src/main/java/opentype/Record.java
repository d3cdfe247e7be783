package opentype;

// One row of the record table; only its offset is kept.
public abstract class Record
{
  public long offset;
}
