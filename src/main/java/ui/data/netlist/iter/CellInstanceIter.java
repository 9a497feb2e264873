package ui.data.netlist.iter;

/**
 * Iterator over the instances mapped to a cell view.
 */
public class CellInstanceIter extends InstanceIterator
{
  public CellInstanceIter(long handle)
  {
    super(handle);
  }
}
