package ui.data.signal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.grip.grip;

/**
 * A memory controller of the I/O planner: a named set of signal groups (byte groups of port
 * signals) that are planned together.
 */
public class Signal extends NativeWrapper implements SelectableObject
{
  public Signal(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return grip.GripController_getName(getPointer());
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.CONTROLLER;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /**
    The signal groups of the controller.
    */
  public List<SignalGroup> getGroups()
  {
    return new SignalGroupVec(grip.GripController_getGroups(getPointer()), true).toList();
  }

  /** Same as getGroups. */
  public List<SignalGroup> getSignalGroups()
  {
    return getGroups();
  }

  /**
    The port signals of all groups of the controller, group after group.
    */
  public Collection<Signal2> getAllSignals()
  {
    List<Signal2> signals = new ArrayList<Signal2>();
    for (SignalGroup group : getGroups())
    {
      for (Signal2 signal : group.getPorts())
      {
        signals.add(signal);
      }
    }
    return signals;
  }

  /** Creates an iterator over the port signals of the controller. */
  public SignalIterator createSignalIter()
  {
    return new PortIterator(getAllSignals()).createIter();
  }

  /** The bus of the controller's data signals, or null. */
  public SignalBus getBus()
  {
    long bus = grip.GripController_getBus(getPointer());
    return (bus != 0) ? new SignalBus(bus) : null;
  }
}
