/*
 * Removes placement from selected instances and from signals reached through the selection, after
 * the user confirms. isAvailable scans the selection: a locked instance met before any unplaceable
 * one disables the command, and an unplaceable instance or port enables it. Failing that, any
 * unplaceable signal derived from the selection enables it. run orders the instance and signal
 * paths by selection type and stops after the first one the user confirms. On success it registers
 * this command through the design's selection.
 */
package ui.views.delete;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.device.packaging.PackagePin;
import ui.data.floorplan.Floorplan;
import ui.data.netlist.Terminal;
import ui.data.signal.Signal2;
import ui.dlg.ConfirmDeleteDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Unplaces the currently placed objects of the selection.
 */
public class UnplaceAction extends ProjectCommand {

  // keep track of whether the unplace was successful or not
  protected boolean unplaced;

  public UnplaceAction( FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isExcluded() {
    return true;
  }

  @Override
  public boolean isAvailable() {
    SelectionModel2 model = designView.getDataModel();
    for( Iterator itr = model.iterator(); itr.hasNext(); ) {
      SelectableObject so = (SelectableObject)itr.next();
      // Selected objects whose type is not an ObjectType are skipped.
      if( !(so.getObjectType() instanceof ObjectType) )
        continue;
      switch( (ObjectType)so.getObjectType() ) {
      case INSTANCE:
        CellInstance ci = (CellInstance)so;
        // A locked instance returns false at once, even if later objects could be unplaced; an
        // unplaceable object seen earlier has already returned true.
        if( ci.isLocked() ) {
          return false;
        } else if( getDesignData().getFloorplanConstraints().canUnplace( ci ) ) {
          return true;
        }
        break;
      case PORT:
        Signal2 signal = (Signal2)so;
        Terminal terminal = signal.getTerminal();
        if( getDesignData().getFloorplanConstraints().canUnplace( terminal ) ) {
          return true;
        }
        break;
      }
    }

    Collection signals = getDesignData().getNetlistApi().getSigTree().getSignalsFor( (FloorplanSession)getDesignData(), (Object)model.getSelectedObjects() );
    Floorplan floorplan = getDesignData().getFloorplanConstraints();
    ArrayList ports = null;
    for( Iterator itr = signals.iterator(); itr.hasNext(); ) {
      Signal2 port = (Signal2)itr.next();
      // only check terminal status if it is essentially small to avoid recomputing every time
      if( signals.size() > 1000 ) {
        if( ports == null ) {
          ports = getDesignData().getFloorplanConstraints().getUnplaceableSignals();
        }
        if( ports.contains( port ) ) {
          return true;
        }
      } else {
        if( floorplan.canUnplace( port.getTerminal() ) ) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public boolean isVisibleDefault() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public void run() {
    if( !designView.checkDesignModified() ) {
      return;
    }

    SelectionModel2 selModel = designView.getDataModel();
    switch( (ObjectType)selModel.getSelectionType() ) {
      case PORT : 
      case PORT_INTERFACE :
      case PORT_BUS :
      case PACKAGE_PIN :
      case IOBANK : 
        // port-like selections try the signals first
        unplaced = unplaceAll() || unplaceInstances(); 
        break;
      default :
        // Other selection types try instances first, then signals.
        unplaced = unplaceInstances() || unplaceAll();
    }

    if( unplaced ) {
      // Only a confirmed unplace registers this command.
      getDesignData().getSelection().addCommand( this );
    }
  }
  
  @Override
  public String getHandlerName() {
    return "EditUnplace";
  }

  /**
   * Each instance is replaced by its mapInstanceIn result when one exists. Only those accepted by
   * canUnplace go to the confirmation dialog, whose isFinished becomes the result; with no
   * candidates, no dialog opens and the result is false.
   */
  private boolean unplaceInstances() {
    // ask the user to confirm unplacing the placed instances of the selection
    Collection rawSel = designView.getDataModel().getObjectsOfType( ObjectType.INSTANCE );
    boolean unplaced = false;
    ArrayList v = new ArrayList();
    for( Iterator itr = rawSel.iterator(); itr.hasNext(); ) {
      CellInstance ci = (CellInstance)itr.next();
      CellInstance ciNew = getDesignData().getNetlistApi().mapInstanceIn( ci );
      if( ciNew != null )
        ci = ciNew;
      // determine if this instance can be unplaced
      if( getDesignData().getFloorplanConstraints().canUnplace( ci ) ) {
        v.add( ci );
      }
    }
    if( v.size() > 0 ) {
      ConfirmDeleteDialog dlg = new ConfirmDeleteDialog( designView, v, ConfirmDeleteDialog.ConfirmAction.UNPLACE );
      dlg.submit();
      unplaced = dlg.isFinished();
    }
    return unplaced;
  }

  /**
   * Collects the signals for the selection and confirms only those whose terminal can be unplaced
   * and that PackagePin.isPinnedTo does not report. keep holds the excluded signals, which are
   * removed from v before the dialog.
   */
  private boolean unplaceAll() {
    boolean unplaced = false;
    SelectionModel2 dataModel = designView.getDataModel();
    Collection v = getDesignData().getNetlistApi().getSigTree().getSignalsFor( (FloorplanSession)getDesignData(), (Object)dataModel.getSelectedObjects() );
    Floorplan floorplan = getDesignData().getFloorplanConstraints();
    
    // drop signals that cannot be unplaced or are pinned
    Set keep = new HashSet();
    for( Iterator itr = v.iterator(); itr.hasNext(); ) {
      Signal2 signal = (Signal2)itr.next();
      if( !floorplan.canUnplace( signal.getTerminal() ) || PackagePin.isPinnedTo( designView.getDesignData(), signal ) ) {
        keep.add( signal );
      }
    }
    if( !keep.isEmpty() ) {
      v.removeAll( keep );
    }
    if( !v.isEmpty() ) {
      ConfirmDeleteDialog dlg = new ConfirmDeleteDialog( designView, v, ConfirmDeleteDialog.ConfirmAction.UNPLACE );
      dlg.submit();
      unplaced = dlg.isFinished();
    }
    return unplaced;
  }
  
}
