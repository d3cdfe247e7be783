package opentype;

// A start and end pair.
public abstract class Span
{
  public long start;
  public long end;
}
