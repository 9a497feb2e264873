/*
 * Gathers the netlist items from the current selection and gives them to a dialog whose parent is
 * the design view's host. The ECO subclass reuses this gathering but gives the dialog a different
 * parent.
 */
package ui.views.commands.eco;

import java.util.HashSet;
import java.util.Set;

import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.dlg.connectnet.ConnectNetDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Opens the connect net dialog for the selected pins, ports and nets.
 */
public class ConnectNetAction extends ProjectCommand {

  public ConnectNetAction( final FloorplanView view ) {
    super( view );
  }

  /**
   * @return the selected netlist items
   */
  protected Set<HierItem> getSelectedItems() {
    // A set, so an item selected twice is passed once. Objects that are not HierItem instances are
    // dropped, and an empty selection yields an empty set.
    Set<HierItem> items = new HashSet<HierItem>();
    for ( SelectableObject object : getSelectedObjects() ) {
      if ( object instanceof HierItem ) {
        items.add( (HierItem)object );
      }
    }
    return items;
  }

  @Override
  protected boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ConnectNet";
  }

  @Override
  protected void run() {
    new ConnectNetDialog( designView.getHost2(), designView, getSelectedItems() ).showCentered();
  }

}
