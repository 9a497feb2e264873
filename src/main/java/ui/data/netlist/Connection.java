package ui.data.netlist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.Net;
import ui.data.floorplan.pblock.Pblock;

/**
 * A bundle of nets that connect two pblocks, drawn as one connection line between them.
 */
public class Connection implements SelectableObject
{
  private final ArrayList<Net> nets;
  private final Pblock source;
  private final Pblock target;

  public Connection(Collection<? extends Net> nets, Pblock source, Pblock target)
  {
    this.nets = new ArrayList<Net>(nets);
    this.source = source;
    this.target = target;
  }

  public Pblock getSource()
  {
    return source;
  }

  public Pblock getTarget()
  {
    return target;
  }

  /**
    Whether the pblock is one of the two ends.
    */
  public boolean involves(Pblock pblock)
  {
    return pblock != null && (pblock.equals(source) || pblock.equals(target));
  }

  public int getNetCount()
  {
    return nets.size();
  }

  public ArrayList<Net> getNets()
  {
    return nets;
  }

  public Iterator<Net> getNetIterator()
  {
    return nets.iterator();
  }

  @Override
  public String getName()
  {
    return source.getName() + " - " + target.getName();
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.BUNDLE_NET;
  }

  @Override
  public String getTypeName()
  {
    return "Net Bundle";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Net Bundle: " + getName() + " (" + getNetCount() + " nets)";
  }

  /**
    The type of the bundle, by which its color is chosen: the number of its nets.
    */
  public int getBundleType()
  {
    return getNetCount();
  }
}
