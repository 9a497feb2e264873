package ui.data.ahier;

/**
 * Iterator over the bus nets of a cell.
 */
public class BusNetIterator extends HierItemIterator
{
  public BusNetIterator(long handle)
  {
    super(handle);
  }

  /**
    Returns the next bus net.
    */
  @Override
  public BusNet next()
  {
    return HierFactory.createBusNet(nextHandle());
  }
}
