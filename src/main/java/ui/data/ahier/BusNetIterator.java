package ui.data.ahier;

/**
 * Iterator over the bus nets of a cell.
 */
public class BusNetIterator extends HierItemIterator<BusNet>
{
  public BusNetIterator(long handle)
  {
    super(handle);
  }

  @Override
  protected BusNet wrap(long element)
  {
    return HierFactory.createBusNet(element);
  }
}
