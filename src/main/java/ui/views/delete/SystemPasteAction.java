/*
 * Pastes objects held in the shared SelectionManager into the block design shown in the current
 * system builder detail view. run keeps the pastable objects and splits off connections. It drops
 * the blocks that rsbi.canCopyBlk rejects, after asking or telling the user, pastes the rest
 * through a progress task, then applies the connections. The paste task listens for
 * RSB_COPY_OBJECT events to collect the newly created objects. When it finishes, it unsubscribes,
 * moves anchor nodes to m_location, restores the copy selection and selects what was pasted.
 * m_location is state shared between run and that callback.
 */
package ui.views.delete;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.rsbi;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.ReposBlock;
import ui.data.common.filter.StringList;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.utils.SelectionManager;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

public class SystemPasteAction extends ProjectAwareCommand {
  
  /**
   * Paste point in the detail view: the popup location, else the view centre, else null. The paste
   * task reads it when it finishes and then clears it.
   */
  private Point m_location;
  /**
   * Same view as the one given to the superclass, kept with its BlockDesignView type for
   * checkWritable and getProject.
   */
  private BlockDesignView blockView;
  
  public SystemPasteAction( BlockDesignView view ) {
    super( view );
    blockView = view;
  }

  @Override
  public boolean isAvailable() {
    DockableView view = getDetailView();
    SelectionManager sm = SelectionManager.getInstance();
    // Requires a system builder detail view and at least one pastable object, and the view's
    // project must equal the project the copy was taken from.
    return (view != null && view instanceof SystemBuilderView) && hasPastableObjects() &&
           blockView.getProject().equals( sm.getProject().getProject() );
  }
  
  @Override
  public boolean isVisibleDefault() {
    return owner.getProjectBase().isIpIntegrator();
  }
  
  /**
   * Returns true on the first selected object that is neither a Pin nor a BifPort, or on the first
   * Pin or BifPort whose container is BlockContainerData; an empty selection gives false. Example:
   * a selection made only of pins on other containers gives false. This test matches the filter
   * loop in run.
   */
  private boolean hasPastableObjects() {
    // blocks are always pastable
    Collection col = SelectionManager.getInstance().getSelectionFor( BlockDesign.getSelectableFilter() );    
    for( Iterator itr = col.iterator(); itr.hasNext(); ) {
      SelectableObject so = (SelectableObject)itr.next();
      if( so instanceof Pin ) {
        Pin pin = (Pin)so;
        if( pin.getContainer() instanceof BlockContainerData ) {
          return true;
        } 
      } else if( so instanceof BifPort ) {
        BifPort bpin = (BifPort)so;
        if( bpin.getContainer() instanceof BlockContainerData ) {
          return true;
        }
      } else {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void run() {
    // Stops before any change when the block design view is not writable.
    if( !blockView.checkWritable() ) return;
    
    // get the block design view
    DockableView view = getDetailView();
    
    // filter out block pins for copying
    // copying block pins not allowed
    Collection col = SelectionManager.getInstance().getSelectionFor( BlockDesign.getSelectableFilter() );
    ArrayList objects = new ArrayList();
    for( Iterator itr = col.iterator(); itr.hasNext(); ) {
      SelectableObject so = (SelectableObject)itr.next();
      if( so instanceof Pin ) {
        Pin pin = (Pin)so;
        if( pin.getContainer() instanceof BlockContainerData ) {
          objects.add( so );
        } 
      } else if( so instanceof BifPort ) {
        BifPort bpin = (BifPort)so;
        if( bpin.getContainer() instanceof BlockContainerData ) {
          objects.add( so );
        }
      } else {
        objects.add( so );
      }
    }
    
    // Nothing happens when every object was filtered out or the detail view is not a
    // SystemBuilderView.
    if( objects.size() > 0 && view != null && view instanceof SystemBuilderView ) {
      SystemBuilderView detailView = (SystemBuilderView)view;
      
      // separate out connections 
      ArrayList connections = new ArrayList();
      for( Iterator itr = objects.iterator(); itr.hasNext(); ) {
        SelectableObject so = (SelectableObject)itr.next();
        if( so instanceof BlockConnection ) {
          connections.add( (BlockConnection)so );
        }
      }      
      
      m_location = detailView.getPopupLocation();
      if( m_location == null ) {
        // Without a popup location the centre is used, but only when both sides exceed 50: a 400
        // by 300 view gives (200, 150), while a 40-pixel-wide view leaves m_location null, so
        // pasted blocks are not moved.
        if( detailView.getWidth() > 50 && detailView.getHeight() > 50 ) {
          m_location = new Point( detailView.getWidth() / 2, detailView.getHeight() / 2 );
        } 
      }
      
      // remove connections from the copy
      if( connections.size() > 0 ) {
        // Connections are not copied with the objects; they are applied separately at the end
        // through the edit controller.
        objects.removeAll( connections );
      }
      
      // copy selected objects to target block design
      if( objects.size() > 0 ) {
        // get the block container of current design view
        BlockContainer targetContainer = detailView.getDesign();
        BlockDesign targetBlockDesign = detailView.getModel11();
        
        // store all blocks that are not copyable
        ArrayList notCopyableBlocks = new ArrayList();
        ArrayList notCopyableNames = new ArrayList();
        for( Iterator itr = objects.iterator(); itr.hasNext(); ) {
          SelectableObject so = (SelectableObject)itr.next();
          if( so instanceof ReposBlock ) {
            StringList outTargetCell = new StringList();
  
            // canCopyBlk fills outTargetCell through its pointer; the cell name is stored at the
            // same index as the rejected block, which buildCannotCopyMessage relies on.
            if( !rsbi.canCopyBlk( ((ReposBlock)so).getPointer(), outTargetCell.getPointer() ) ) {
              notCopyableBlocks.add( (ReposBlock)so );
              notCopyableNames.add( outTargetCell.getName() );
            }
          }
        }
        // remove blocks that are not copyable
        objects.removeAll( notCopyableBlocks );
        // show a message if there are blocks that cannot be copied
        if( notCopyableBlocks.size() > 0 ) {
          String message;  
          // if there are objects that are copyable, show a confirmation
          if( objects.size() > 0 || connections.size() > 0 ) {
            // show message with option
            String cannotCopyMessage   = buildCannotCopyMessage( notCopyableBlocks, notCopyableNames );
            
            message = cannotCopyMessage + "<br>Do you want to copy other blocks?<br>";
            
            CopyBlocksDialog dlg = new CopyBlocksDialog( frame, "Copy Blocks", message );
            
            dlg.showCentered();
            
            if( !dlg.isFinished() ) {
              return;
            }
          } else if( notCopyableBlocks.size() > 0 ) {
            // Only rejected blocks remain here, so an error is shown and nothing is pasted or
            // connected.
            message = buildCannotCopyMessage( notCopyableBlocks, notCopyableNames );
            String title = notCopyableBlocks.size() == 1 ? "Copy Block" : "Copy Blocks";
            HOptionPane.showTranslated( getDetailView().getWindow(), message, title, JOptionPane.ERROR_MESSAGE);
            return;
          }       
        }

        // copy & paste objects now
        if( objects.size() > 0 ) {
          pasteObjects( targetBlockDesign, targetContainer.getContainerData(), objects, view.getWindow() );
        }
      }
      
      // create connections 
      if( connections.size() > 0 ) {
        // The connections are passed together with the source project held by SelectionManager.
        detailView.getEditController().applyConnections( SelectionManager.getInstance().getProject(), connections );
      }
    }
  }
  
  /**
   * Builds an HTML fragment for rejected blocks; names must align by index with objects. One block
   * gives "Block <name> cannot be copied." using the block's own name and no breaks. Several
   * blocks give a heading and then one line per block, preferring a non-blank name from canCopyBlk
   * over the block name.
   */
  private String buildCannotCopyMessage( ArrayList objects, ArrayList names ) {
    StringBuilder cannotCopyMessage = new StringBuilder();
    String fmt;
    
    if( objects.size() == 1 ) {
      fmt = objects.size() == 1 ? "Block " + ((ReposBlock)objects.get( 0 )).getName() : "Blocks"; 
      fmt += " cannot be copied.";
      return fmt;
    } else {
      cannotCopyMessage.append( "<br>" );
      cannotCopyMessage.append( "Following blocks cannot be copied." );
      cannotCopyMessage.append( "<br>" );
      int i = 0;
      for( Iterator itr = objects.iterator(); itr.hasNext(); ) {
        ReposBlock rb = (ReposBlock)itr.next();
        if( !StringUtils2.isBlankString( (String)names.get( i ) ) ) {
          cannotCopyMessage.append( (String)names.get( i ) );
        } else {
          cannotCopyMessage.append( rb.getName() );
        }
        ++i;
        cannotCopyMessage.append( "<br>" );
      }
      return cannotCopyMessage.toString();
    }
  }

  private void pasteObjects( BlockDesign targetBlockDesign, BlockContainerData targetContainerData, 
                             Collection objects, Component comp ) {
    final BlockDesign blockDesign = targetBlockDesign;
    final BlockContainerData containerData = targetContainerData; 
    // These final copies let the listener and task below capture the values; pasted is filled by
    // the listener and read in onFinished.
    final Collection finalObjects = objects;
    final Design project = SelectionManager.getInstance().getProject();
    final ArrayList pasted = new ArrayList();
    
    TclEventListener el = new TclEventListener() {
      @Override
      public void handleTclEvent( TclEvent evt ) {
        
        // Example for the existing rule: a snapshot of four items adds the items at indexes 1 and
        // 3.
        ObjectSnapshot snapshot = new ObjectSnapshot( evt.getFirstDataPtr(), false );
        int i = 0;
        // keep every second item of the snapshot
        for( Iterator itr = snapshot.getItems().iterator(); itr.hasNext(); i++ ) {
          DesignItem item = (DesignItem)itr.next();
          if( i % 2 != 0 ) {
            pasted.add( (SelectableObject)item );
          }
        }

      }
    };
    // The subscription is scoped to the target block design and is removed in onFinished; while it
    // stays, every copy event on that design keeps adding to this paste's list.
    EventBus.getInstance().subscribe( EventType.RSB_COPY_OBJECT, blockDesign, el );    
    
    // create a task for the copying and running it with a progress indicator
    Task task = new Task() {
      @Override
      public String getTitle() {
        return "Paste";
      }
      
      @Override
      public String getProgressMessage() {
        return "Pasting block design objects...";
      }
      
      @Override
      public boolean isCancelable() {
        return false;
      }
      
      @Override
      public void execute() {
        // Copies into the target container data, passing the IP block of the project the copy came
        // from.
        BlockDesignCommands.copyObjects( owner.getProject(), blockDesign, containerData, 
            SelectionManager.getInstance().getProject().getIpBlock(), finalObjects );
      }
      
      @Override
      public void onFinished( int status ) {
        // Unsubscribing first stops later copy events from reaching the pasted list.
        EventBus.getInstance().unsubscribe( el );
        DockableView view = getDetailView();
        if( view instanceof SystemBuilderView ) {
          if( m_location != null ) {
            SystemBuilderView dv = (SystemBuilderView)view;
            // Every pasted AnchorNode is moved to the same point.
            for( Iterator itr = pasted.iterator(); itr.hasNext(); ) {
              Object obj = itr.next();
              if( obj instanceof AnchorNode ) {
                dv.moveBlockTo( (AnchorNode)obj, m_location );
              }
            }
          }
        }
        // Cleared so the next paste works out its location again.
        m_location = null;
        // Writes the project and the filtered object list, with connections and rejected blocks
        // removed, back to SelectionManager, then selects the pasted objects in this view.
        SelectionManager.getInstance().setProject( project, finalObjects );
        projectView.getDataModel().setSelection( pasted.iterator(), this );
      }
      
      @Override
      public boolean showsProgress() {
        return true;
      }
      
      @Override
      public boolean isRepeatable() {
        return false;
      }
    };

    new ProgressDialog( comp, task ).start();
  }
  
  @Override
  public String getHandlerName() {
    return "EditSystemPaste";
  }
 
  /*
   * Dlg Box to display Copy options
   */
  private class CopyBlocksDialog extends BaseDialog {
    /**
     * HTML fragment with <br> breaks; layoutPanel wraps it in html tags, so it must be assigned
     * before layoutPanel runs.
     */
    private String message;
    
    public CopyBlocksDialog( Component component, String title, String message ) {
      // With the OK/Cancel option, isFinished after showCentered tells run whether to continue the
      // paste.
      super( component, title, OptionType.OK_CANCEL_OPTION );
      
      this.message = message;
      layoutPanel();
      setMaximumSize( ComponentUtils.scaledDimension( 600, 600 ) );
    }
    
    private void layoutPanel() {
      JPanel p = new JPanel( new BorderLayout() );
      
      Icon icon = UIManager.getIcon( "OptionPane.informationIcon" );
      JLabel label = new JLabel( "<html>" + message + "</html>", icon, SwingConstants.LEADING );
      label.setIconTextGap( ComponentUtils.scaleFloat( 20.0F ) );
      label.setVerticalTextPosition( SwingConstants.TOP );
      label.setBorder( ComponentUtils.createEmptyInsetsBorder( 20, 20, 20, 20 ) );
      
      p.add( new ScrollPane( label ), BorderLayout.CENTER );
      p.add( buildButtonPanel(), BorderLayout.SOUTH );
      
      setContentPane( p );
    }
  }
  
}
