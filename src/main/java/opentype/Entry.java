package opentype;

// One row of the entry table.
public abstract class Entry
{
  public long id;
  public long first;
  public long second;
  public long third;
}
