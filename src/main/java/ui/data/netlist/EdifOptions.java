package ui.data.netlist;

import ui.data.common.OwnedWrapper;

/**
 * The netlist options of a design file set: the top netlist file and how it is read.
 */
public class EdifOptions extends OwnedWrapper
{
  public EdifOptions(long handle, boolean own)
  {
    super(handle, own);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_EDIFOptions(handle);
  }

  public String getTopFile()
  {
    return netlisti.EDIFOptions_getTopFile(handle);
  }

  /** The name of the netlist file the design was read from, without its directory. */
  public String getSourceFileName()
  {
    String top = getTopFile();
    if (top == null || top.isEmpty())
    {
      return "";
    }
    return new java.io.File(top).getName();
  }
}
