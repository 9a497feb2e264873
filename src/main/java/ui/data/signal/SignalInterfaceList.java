package ui.data.signal;

import java.util.Collection;

import ui.data.common.OwnedWrapper;

/**
 * A native list of signal interfaces that a port command works on.
 */
public class SignalInterfaceList extends OwnedWrapper
{
  public SignalInterfaceList()
  {
    super(signali.new_SigIfcVector(), true);
  }

  /** A new list holding the interfaces, in order. */
  public SignalInterfaceList(Collection<? extends SignalInterface> interfaces)
  {
    this();
    for (SignalInterface ifc : interfaces)
    {
      add(ifc);
    }
  }

  @Override
  public void releaseNative()
  {
    signali.delete_SigIfcVector(handle);
  }

  public void add(SignalInterface ifc)
  {
    signali.SigIfcVector_push_back(handle, ifc.getPointer());
  }

  public int size()
  {
    return signali.SigIfcVector_size(handle);
  }
}
