package ui.data.ahier;

/**
 * Iterator over hierarchy items of any kind.
 */
public class HierIterator extends HierItemIterator<HierItem>
{
  public HierIterator(long handle)
  {
    super(handle);
  }
}
