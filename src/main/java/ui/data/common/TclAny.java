/*
 * Wrapper for a native tclany: the no-argument constructor creates and owns a new one, while the
 * handle constructor borrows an existing one.
 */
package ui.data.common;

import ui.frmwork.tcltasksi;

/**
 * Manages lifecycle of native tclanys.
 */
public class TclAny extends OwnedWrapper implements Self
{
  public TclAny()
  {
    super(tcltasksi.new_tclany(), true /* owned */);
  }

  public TclAny(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    tcltasksi.delete_tclany(handle);
  }

  @Override
  public TclAny self()
  {
    return this;
  }
}
