/*
 * Builds the context-menu items that fix, lock or unlock the NoC traffic paths picked in the
 * current selection. Each create method makes a ResourceMenuItem whose listener calls a private
 * action. The item is enabled only when no task is running and at least one selected path
 * qualifies. Lock and unlock go through the project's TrafficManager and PathRecord, while fix
 * sends one Tcl command per path. The actions read the selection again when clicked, so they work
 * on the selection at that moment, not on the one used to decide enablement.
 */
package ui.views.noc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import ui.TclCommandManager;
import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.traffic.DataPath;
import ui.data.noc.NetlistIndex;
import ui.data.traffic.PathRecord;
import ui.data.traffic.TrafficManager;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

public class NocMenuBuilder extends HighlightMenuBuilder {
  public NocMenuBuilder(ProjectDesignWindow designWindow,
                        Collection<SelectableObject> selection) {
    super(designWindow, selection);
  }
  
  /**
   * Enabled only when an implementation exists and some unlocked selected path has a target that
   * the netlist index finds by name. fixConnection applies a stricter test, because it also needs
   * the source to resolve.
   */
  public ResourceMenuItem createFixItem() {
    ResourceMenuItem item = new ResourceMenuItem("Fix NoC Connection", PAResource2.NocMenu_FIX_NOC_CONNECTION);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fixConnection();
      }
    });
    boolean enabled = false;
    // Without an implementation there is no netlist index, so the item stays disabled.
    if(view.getImplementation() != null) {
      NetlistIndex index = view.getImplementation().getNetlist().getIndex();
      for(SelectableObject obj : view.getSelectionModel().getSelectedOfType(ui.data.ObjectType.NOC_TRAFFIC_PATH)) {
        DataPath traffic_elem = (DataPath)obj;
        if(view.getProjectBase().getTrafficManager().isLocked(traffic_elem))
          continue;
        if(index.findInstance(traffic_elem.getTarget().getName()) != null) {
          enabled = true;
          break;
        }
      }
    }
    // A running task disables the item whatever the selection holds.
    item.setEnabled(!AppEnvironment.isTaskRunning() && enabled);
    return item;
  }
  
  public ResourceMenuItem createLockItem() {
    ResourceMenuItem item = new ResourceMenuItem("Lock NoC Connection", PAResource2.NocMenu_LOCK_NOC_CONNECTION);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        lockTraffic();
      }
    });
    boolean enabled = false;
    for(SelectableObject obj : view.getSelectionModel().getSelectedOfType(ui.data.ObjectType.NOC_TRAFFIC_PATH)) {
      DataPath traffic_elem = (DataPath)obj;
      if(view.getProjectBase().getTrafficManager().isLocked(traffic_elem))
        continue;

      enabled = true;
      break;
    }
    enabled &= (view.getProjectBase().getImplementedDesign() == null);
    item.setEnabled(!AppEnvironment.isTaskRunning() && enabled);
    return item;
  }
  
  /**
   * Skips paths that are already locked. The results are combined with |=, so a single true from
   * lockPath is enough to mark the project modified once.
   */
  private void lockTraffic() {
    TrafficManager traffic = view.getProjectBase().getTrafficManager();
    PathRecord path = view.getProjectBase().getPathRecord();
    Collection<SelectableObject> objs = view.getSelectionModel().getSelectedOfType(ui.data.ObjectType.NOC_TRAFFIC_PATH);
    Boolean any = false;
    for (SelectableObject obj : objs) {
      DataPath traffic_elem = (DataPath)obj;
      if(traffic.isLocked(traffic_elem))
        continue;
      any |= traffic.lockPath(path, traffic_elem.getSource(), traffic_elem.getTarget());
    }
    if(any) {
      view.getProjectBase().markModified();
    }

    // The toolbar is refreshed even when nothing changed.
    view.getToolbar().updateCurrentObject();
  }
  
  /**
   * Mirror of createLockItem: it needs at least one selected path that is already locked, and no
   * implemented design.
   */
  public ResourceMenuItem createUnlockItem() {
    ResourceMenuItem item = new ResourceMenuItem("Unlock NoC Connection", PAResource2.NocMenu_UNLOCK_NOC_CONNECTION);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        unlockTraffic();
      }
    });
    boolean enabled = false;
    for(SelectableObject obj : view.getSelectionModel().getSelectedOfType(ui.data.ObjectType.NOC_TRAFFIC_PATH)) {
      DataPath traffic_elem = (DataPath)obj;
      if(!view.getProjectBase().getTrafficManager().isLocked(traffic_elem))
        continue;
      enabled = true;
      break;
    }
    enabled &= (view.getProjectBase().getImplementedDesign() == null);
    item.setEnabled(!AppEnvironment.isTaskRunning() && enabled);
    return item;
  }
  
  /**
   * Mirror of lockTraffic. It only passes locked paths to unlockPath and marks the project
   * modified if any call returns true.
   */
  private void unlockTraffic() {
    TrafficManager traffic = view.getProjectBase().getTrafficManager();
    PathRecord path = view.getProjectBase().getPathRecord();
    Collection<SelectableObject> objs = view.getSelectionModel().getSelectedOfType(ui.data.ObjectType.NOC_TRAFFIC_PATH);
    Boolean any = false;
    for (SelectableObject obj : objs) {
      DataPath traffic_elem = (DataPath)obj;
      if(!traffic.isLocked(traffic_elem))
        continue;
      any |= traffic.unlockPath(path, traffic_elem.getSource(), traffic_elem.getTarget());
    }
    if(any) {
      view.getProjectBase().markModified();
    }
    view.getToolbar().updateCurrentObject();
  }
  
  /**
   * Relies on getImplementation() being non-null, which createFixItem checked when the menu was
   * built. Locked paths, and paths whose source or target name is not in the netlist index, are
   * skipped without any message.
   */
  private void fixConnection() {
    Collection<SelectableObject> objs = view.getSelectionModel().getSelectedOfType(ui.data.ObjectType.NOC_TRAFFIC_PATH);
    NetlistIndex index = view.getImplementation().getNetlist().getIndex();
    for (SelectableObject obj : objs) {
      DataPath traffic_elem = (DataPath)obj;
      if(view.getProjectBase().getTrafficManager().isLocked(traffic_elem))
        continue;
      CellInstance from = index.findInstance(traffic_elem.getSource().getName());
      CellInstance to = index.findInstance(traffic_elem.getTarget().getName());
      if(from == null || to == null)
        continue;
      lockConnection(from, to);
    }
  }
  
  private void lockConnection(CellInstance from, CellInstance to) {
    // Produces a command such as internal::noc::lock_noc_instances -from [get_cells {A}] -to
    // [get_cells {B}], where A and B are the instances' site regions. The braces pass each region
    // to Tcl without substitution.
    String cmd = (new StringBuilder()).append("internal::noc::lock_noc_instances -from [get_cells {").append(from.getSiteRegion(view.getImplementation().getNetlist())).append("}] -to [get_cells {").append(to.getSiteRegion(view.getImplementation().getNetlist())).append("}]").toString();
    TclCommandManager.getInstance().evalAndPrint(cmd);
  }
}
