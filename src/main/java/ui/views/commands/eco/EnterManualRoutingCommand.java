/*
 * Enters manual routing mode for a selected net after checking that routing can begin. run first
 * handles an editor that is already read-only by offering to refresh its overlay and retry.
 * Otherwise it asks manualRoutingBlocker for a reason to refuse. If there is one, it shows that
 * reason as a balloon tip by the ECO navigator's assign-routing button; if not, it hands off to
 * the inherited run. The command reports itself unavailable and hidden by default.
 */
package ui.views.commands.eco;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ahier.HierItem;
import ui.data.floorplan.Floorplan;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.chooser.EcoNavigatorPanel;
import ui.views.commands.fed.assignrouting.dialog.EnterAssignRoutingModeCmdHandler;
import ui.views.fed.editor.FedEditor;

public class EnterManualRoutingCommand extends EnterAssignRoutingModeCmdHandler {

  // Constructors
  public EnterManualRoutingCommand( FloorplanView view ) {
    super( view );
  }

  // Public
  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public boolean isVisibleDefault() {
    return false;
  }

  @Override
  public void run() {
    FedEditor fedEditor = designView.getActiveDeviceView( true ).getEditor();
    // A read-only editor stops entry. OK refreshes the overlay and queues this same run on the
    // event thread, where the read-only check is made again. Cancel just returns.
    if( fedEditor != null && fedEditor.isReadOnly() ) {
      int choice = HOptionPane.showMessage( designView.getWindow(), "Exit manual routing mode before entering again.",
                                            "Manual Routing", JOptionPane.OK_CANCEL_OPTION);
      if( choice == JOptionPane.OK_OPTION ) {
        fedEditor.refreshOverlayState();
        SwingUtilities.invokeLater( () -> EnterManualRoutingCommand.this.run() );
      }
      return;
    }
    String msg = manualRoutingBlocker();
    if( msg != null ) {
      EcoNavigatorPanel navigator = (EcoNavigatorPanel)designView.findView( ViewType2.ECO_NAVIGATOR );
      // component is null when the navigator view is not found, and that null is still passed to
      // showTip.
      Component component = navigator != null ? navigator.findButton( CommandId.ECO_ENTER_ASSIGN_ROUTING_MODE ) : null;
      TooltipBalloon.showTip( (javax.swing.JComponent) component, msg );
    } else {
      super.run();
    }
  }

  // Private
  // Returns the reason manual routing cannot start, or null if nothing blocks it
  private String manualRoutingBlocker() {
    // Checks run only when the inherited isVisibleDefault is false; otherwise nothing blocks and
    // null comes back. The first failing check ends the method with its message.
    if( !super.isVisibleDefault() ) {
      Net net = getDesignContext().findFirst( Net.class );
      if( net == null ) {
        return "Select a single net to start manual routing";
      }

      NetlistTreeView nlTreeView = designView.getNetlistTreeView();
      Collection<HierItem> drivers = net.getDrivers( nlTreeView );
      if( drivers.isEmpty() ) {
        return net.getDisplayName( nlTreeView ) + " has no driver";
      }
      // A net needs exactly one driver: zero drivers and two or more drivers give different
      // messages.
      if( drivers.size() > 1 ) {
        return net.getDisplayName( nlTreeView ) + " has more than one driver";
      }
      HierItem driver = drivers.iterator().next();
      FloorplanSession d = designView.getDesignData();
      Floorplan floorplan = d.getFloorplanConstraints();
      if( driver instanceof InstTerm ) {
        CellInstance cellInst = ((InstTerm)driver).getCellInstance();
        if( cellInst == null ) {
          return "The driver is not placed";
        }
        // For a non-macro instance, placement is checked on each of its master instances; a macro
        // instance is checked as itself.
        if( !cellInst.isMacro() ) {
          for( CellInstance masterInst: cellInst.getMasterInstances() ) {
            if( !floorplan.isPlaced( masterInst ) )
              return masterInst.getDisplayName( nlTreeView ) + " is not placed";
          }
        } else if( !floorplan.isPlaced( cellInst ) ) {
          return cellInst.getDisplayName( nlTreeView ) + " is not placed";
        }
      } else if( driver instanceof Terminal ) {
        if( !floorplan.isPlaced( (Terminal)driver ) ) {
          return ((Terminal)driver).getDisplayName( nlTreeView ) + " is not placed";
        }
      }

      Collection<InstTerm> loads = net.getLoads( nlTreeView );
      if( loads.isEmpty() ) {
        return net.getDisplayName( nlTreeView ) + " has no loads";
      }
      for( InstTerm load: loads ) {
        CellInstance cellInst = load.getCellInstance();
        if( cellInst != null ) {
          if( !cellInst.isMacro() ) {
            for( CellInstance masterInst: cellInst.getMasterInstances() ) {
              if( !floorplan.isPlaced( masterInst ) )
                return masterInst.getDisplayName( nlTreeView ) + " is not placed";
              // Besides being placed, each master instance of a non-macro load needs a non-empty
              // route solder list for this net and load, or the user is told to run Place Design.
              if( d.getRouteApiOrCreate().getRouteSolderList( net, load, null ).isEmpty() ) {
                return "Manual routing could not be started. Please run Place Design and try again.";
              }
            }
          } else if( !floorplan.isPlaced( cellInst ) ) {
            return cellInst.getDisplayName( nlTreeView ) + " is not placed";
          }
        } else {
          return load.getDisplayName( nlTreeView ) + " is not placed";
        }
      }
      // Reaching this point means every check passed, yet a message is still returned, so whenever
      // the checks run this method never returns null.
      return net.getDisplayName( nlTreeView ) + " can not be manually routed";
    }
    return null;
  }
}
