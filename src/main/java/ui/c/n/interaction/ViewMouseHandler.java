package ui.c.n.interaction;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import ui.frmwork.interaction.InteractionListener;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.views.GraphicalViewBase;

/**
 * Mouse handler for GraphicalViewBase. It sends plain left clicks to view.handleClick and releases
 * the select-area button when an area selection ends.
 */
public class ViewMouseHandler extends InteractionListener
{
  private GraphicalViewBase view;
  /**
   * True only while view.handleClick runs, so code called from there can detect it through
   * getDispatching.
   */
  private boolean dispatching = false;

  public ViewMouseHandler( GraphicalViewBase view )
  {
    super( view );
    this.view = view;
  }

  public boolean getDispatching()
  {
    return dispatching;
  }

  @Override
  public void mousePressed( MouseEvent e )
  {
    super.mousePressed( e );
    if( SwingUtilities.isLeftMouseButton( e ) )
    {
      LabeledItem mode = ownerView.getCanvas().getPrimaryMode();
      pressEvent = e;
      if( mode == InteractionMode.ZOOM_AREA_MODE )
        startZoomArea( e );
      else if( mode == InteractionMode.SELECT_AREA_MODE )
        startSelectArea( e );
      else
        pressPoint = new Point( e.getX(), e.getY() );
    }
  }

  @Override
  public void mouseReleased( MouseEvent e )
  {
    // In state 4 only the superclass release runs. There is no click dispatch and no mouseMoved
    // replay.
    if( getInteractionState() == 4 )
    {
      super.mouseReleased( e );
      return;
    }
    super.mouseReleased( e );
    // Only a click count of exactly 2 is skipped. A count of 1 or 3 still goes through the switch.
    if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() != 2 )
    {
      switch( interactionState )
      {
        case 0:
        {
          dispatching = true;
          view.handleClick( e );
          dispatching = false;
          break;
        }
        case 1:
        {
          endZoomArea( e );
          break;
        }
        case 2:
        {
          endSelectArea( e );
          break;
        }
        case 3:
        {
          endCustomDrag( e );
          break;
        }
      }
      // Replays the release position as a move, after the interaction has ended.
      mouseMoved( e );
    }
  }

  @Override
  public void mouseDragged( MouseEvent e )
  {
    super.mouseDragged( e );
    // State 4 ignores drags completely, including the view's handleDrag.
    if( interactionState == 4 )
      return;
    ownerView.handleDrag( e );
    if( !SwingUtilities.isLeftMouseButton( e ) )
      return;
    // Read before the update methods run. Default drags in state 0 never autoscroll; the other
    // states autoscroll once the pointer leaves the view.
    boolean stale = (interactionState != 0) ? true: false;
    switch( interactionState )
    {
      case 1:
      {
        updateZoomArea( e );
        break;
      }
      case 2:
      {
        updateSelectArea( e );
        break;
      }
      case 3:
      {
        updateCustomDrag( e );
        break;
      }
      default:
      {
        updateDefaultDrag( e );
        break;
      }
    }
    if( stale )
    {
      if( !isInsideView( e ) )
        autoScroll( e );
    }
  }

  @Override
  public void dragEnter( DropTargetDragEvent dtde )
  {
    dtde.rejectDrag();
  }

  @Override
  public void dragOver( DropTargetDragEvent e )
  {
    e.rejectDrag();
    super.dragOver( e );
  }

  @Override
  public void endSelectArea( MouseEvent e )
  {
    super.endSelectArea( e );
    // Untoggles the select-area button so it matches the finished selection.
    view.getSelectAreaButton().setSelected( false );
  }

}
