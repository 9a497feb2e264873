/*
 * Owns a native vector of macro handles, created with it and freed in releaseNative; iteration
 * wraps each handle in a MacroConstraint that does not own it.
 */
package ui.data.pconstr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.common.OwnedWrapper;

/**
 * A native list of the macros of a floorplan, as a query fills it.
 */
public class MacroSet extends OwnedWrapper implements Iterable<MacroConstraint>
{
  public MacroSet()
  {
    super(pconstri.new_MacroVec(), true);
  }

  @Override
  public void releaseNative()
  {
    pconstri.delete_MacroVec(handle);
  }

  public int size()
  {
    return pconstri.MacroVec_size(handle);
  }

  @Override
  public Iterator<MacroConstraint> iterator()
  {
    // The size is read once and every element copied, so the iterator is a snapshot that later
    // changes to the vector do not reach.
    int n = size();
    List<MacroConstraint> macros = new ArrayList<MacroConstraint>(n);
    for (int i = 0; i < n; i++) {
      macros.add(new MacroConstraint(pconstri.MacroVec_get(handle, i)));
    }
    return macros.iterator();
  }
}
