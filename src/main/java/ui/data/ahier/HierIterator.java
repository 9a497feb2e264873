package ui.data.ahier;

/**
 * Iterator over hierarchy items of any kind.
 */
public class HierIterator extends HierItemIterator
{
  public HierIterator(long handle)
  {
    super(handle);
  }
}
