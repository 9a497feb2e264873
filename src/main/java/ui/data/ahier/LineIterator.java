package ui.data.ahier;

/**
 * Iterator over the lines (nets) that a LineCollector gathered.
 */
public class LineIterator extends HierNetIterator
{
  public LineIterator(long handle)
  {
    super(handle);
  }
}
