package ui.data.noc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;

/**
 * A unit of the network on chip of the device: a master or slave unit, a switch or a memory
 * controller port, with the channels that leave it. The engine owns it.
 */
public class NocComponent extends NativeWrapper implements SelectableObject
{
  public NocComponent(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return noci.NocComponent_getName(handle);
  }

  /** The kind of site the unit sits on. */
  public NocSite getType()
  {
    return NocSite.of(noci.NocComponent_getType(handle));
  }

  public NocSite getSiteType()
  {
    return getType();
  }

  public NocSite getSite()
  {
    return getType();
  }

  /** The location the unit is placed at, or null when the unit has no placement. */
  public String getPlacement()
  {
    String loc = noci.NocComponent_getPlacement(handle);
    return loc == null || loc.isEmpty() ? null : loc;
  }

  public String getMode()
  {
    return noci.NocComponent_getMode(handle);
  }

  /** The colour the NoC view outlines and fills the unit in while no cell is mapped onto it. */
  public Color getDisplayColor()
  {
    return new Color(noci.NocComponent_getDisplayColor(handle));
  }

  /** The code of the unit's element in the NoC drawing. */
  public int getElementCode()
  {
    return noci.NocComponent_getElementCode(handle);
  }

  public boolean isMaster()
  {
    return getType().isMaster();
  }

  public boolean isSlave()
  {
    return getType().isSlave();
  }

  public boolean isSwitch()
  {
    return getType().isSwitch();
  }

  /** Whether the unit starts the transactions of its connections. */
  public boolean isInitiator()
  {
    return isMaster();
  }

  /** Whether the unit ends the transactions of its connections. */
  public boolean isTarget()
  {
    return isSlave();
  }

  /** The channels that leave this unit, in the engine's order. */
  public List<NocChannel> getChannels()
  {
    ArrayList<NocChannel> result = new ArrayList<>();
    int n = noci.NocComponent_getNumChannels(handle);
    for (int i = 0; i < n; i++) {
      long ptr = noci.NocComponent_getChannel(handle, i);
      if (ptr != 0) {
        result.add(new NocChannel(ptr));
      }
    }
    return result;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NOC_COMPONENT;
  }

  @Override
  public String getTypeName()
  {
    return getType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getTypeName() + " " + getName() : getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
