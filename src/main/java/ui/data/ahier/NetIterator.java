/*
 * Iterates nets from a native iterator handle; all traversal is inherited from HierNetIterator.
 */
package ui.data.ahier;

/**
 * Iterator over nets.
 */
public class NetIterator extends HierNetIterator
{
  public NetIterator(long handle)
  {
    super(handle);
  }
}
