package ui.data.noc;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;

/**
 * The network-on-chip elements of a device, found by the codes of their elements in the NoC
 * drawing or listed by how their traffic is placed.
 */
public class NocElementPool extends NativeWrapper
{
  public NocElementPool(long handle)
  {
    super(handle);
  }

  /** The unit drawn with the code; null when no unit has it. */
  public NocComponent findComponent(int code)
  {
    long ptr = noci.NocElementPool_findComponent(handle, code);
    return ptr != 0 ? new NocComponent(ptr) : null;
  }

  public NocPort findPort(int code)
  {
    long ptr = noci.NocElementPool_findPort(handle, code);
    return ptr != 0 ? new NocPort(ptr) : null;
  }

  public NocChannel findChannel(int code)
  {
    long ptr = noci.NocElementPool_findChannel(handle, code);
    return ptr != 0 ? new NocChannel(ptr) : null;
  }

  /** The units whose traffic instances are placed on a BEL. */
  public List<NocComponent> getBelComponents()
  {
    ArrayList<NocComponent> result = new ArrayList<>();
    for (NocComponent c : getComponents()) {
      if (c.getType().isBelBased()) {
        result.add(c);
      }
    }
    return result;
  }

  /** The units whose traffic instances are placed on a whole site. */
  public List<NocComponent> getSiteComponents()
  {
    ArrayList<NocComponent> result = new ArrayList<>();
    for (NocComponent c : getComponents()) {
      if (!c.getType().isBelBased()) {
        result.add(c);
      }
    }
    return result;
  }

  private List<NocComponent> getComponents()
  {
    ArrayList<NocComponent> result = new ArrayList<>();
    int n = noci.NocElementPool_getNumComponents(handle);
    for (int i = 0; i < n; i++) {
      long ptr = noci.NocElementPool_getComponent(handle, i);
      if (ptr != 0) {
        result.add(new NocComponent(ptr));
      }
    }
    return result;
  }
}
