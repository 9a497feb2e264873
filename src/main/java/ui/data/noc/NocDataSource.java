package ui.data.noc;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ui.data.xgd.XgdSession;
import ui.data.xgd.drawing.element.layer.DeviceElement;

/**
 * Reads the drawing of the network on chip of a part, as a stream the NoC view loads into its
 * drawing session.
 */
public class NocDataSource
{
  private String partName = "";

  /** A fresh, empty element table for a NoC drawing; the drawing fills it as it loads. */
  public static DeviceElement[] createElementTable()
  {
    return new DeviceElement[0];
  }

  /**
   * Prepares a loaded NoC drawing for use: every key is enabled, and the sets of visible and
   * selectable keys exist for the layers to fill.
   */
  public static void configure(XgdSession session)
  {
    if (session.enabledKeys == null) {
      session.enabledKeys = new HashSet<Long>();
    }
    if (session.visibleKeys == null) {
      session.visibleKeys = new HashSet<Long>();
    }
    if (session.selectableKeys == null) {
      session.selectableKeys = new HashSet<Long>();
    }
  }

  /** Chooses the part whose drawing is read; the alias wins when it names one. */
  public void setPart(Object partAlias, String name)
  {
    String alias = partAlias != null ? partAlias.toString() : "";
    partName = !alias.isEmpty() ? alias : (name != null ? name : "");
  }

  /** The drawing of the part, or null when the engine has none for it. */
  public ByteArrayInputStream openStream()
  {
    byte[] data = noci.NocDataSource_readDrawing(partName);
    return data != null && data.length > 0 ? new ByteArrayInputStream(data) : null;
  }

  /** The NoC units of the part, in the engine's order. */
  public List<NocComponent> getComponents()
  {
    List<NocComponent> components = new ArrayList<NocComponent>();
    int n = noci.NocDataSource_getNumComponents(partName);
    for (int i = 0; i < n; i++) {
      long ptr = noci.NocDataSource_getComponent(partName, i);
      if (ptr != 0) {
        components.add(new NocComponent(ptr));
      }
    }
    return components;
  }
}
