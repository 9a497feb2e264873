package ui.data.ahier;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;

/**
 * Collects the lines of a net: the net segments that make one electrical line across the
 * hierarchy (a net and its aliases above and below hierarchical terminals). The engine fills it
 * when a hierarchy entry traces a net; nets may also be added by hand. Nets marked visited are
 * left out of what it gives back.
 */
public class LineCollector extends OwnedWrapper
{
  public LineCollector()
  {
    super(ahieri.new_AHLineCollector(), true);
  }

  @Override
  public void releaseNative()
  {
    ahieri.delete_AHLineCollector(handle);
  }

  public void add(Net net)
  {
    ahieri.AHLineCollector_add(handle, net.getNativeHandle());
  }

  /**
    Marks the net as visited, so that the collector no longer gives it back.
    */
  public void markVisited(Net net)
  {
    ahieri.AHLineCollector_markVisited(handle, net.getNativeHandle());
  }

  public int size()
  {
    return ahieri.AHLineCollector_size(handle);
  }

  public LineIterator lineIterator()
  {
    return new LineIterator(ahieri.AHLineCollector_createIter(handle));
  }

  public NetIterator netIterator()
  {
    return new NetIterator(ahieri.AHLineCollector_createIter(handle));
  }

  /**
    Iterates over the collected items, as hierarchy items.
    */
  public HierIterator getItems()
  {
    return new HierIterator(ahieri.AHLineCollector_createIter(handle));
  }

  /**
    The collected nets, in collection order.
    */
  public ArrayList<Net> getNets()
  {
    ArrayList<Net> nets = new ArrayList<Net>(size());
    NetIterator iter = netIterator();
    while (iter.hasNext())
    {
      nets.add(iter.nextNet());
    }
    return nets;
  }

  /** Same as getNets. */
  public ArrayList<Net> getLines()
  {
    return getNets();
  }

  public Iterator<Net> iterator()
  {
    return getNets().iterator();
  }
}
