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

  /** The view the handler works on, for the mode and drag calls. */
  protected final GraphicalViewBase ownerView;
  /** The last left press, and where it was. */
  protected MouseEvent pressEvent;
  protected Point pressPoint;
  /** The area being drawn, in screen coordinates, or null. */
  private java.awt.Rectangle dragArea;

  public ViewMouseHandler( GraphicalViewBase view )
  {
    super( view );
    this.view = view;
    this.ownerView = view;
  }

  public int getInteractionState()
  {
    return interactionState;
  }

  /** The area being drawn by a zoom-area or selection-area drag, in screen coordinates. */
  public java.awt.Rectangle getDragArea()
  {
    return dragArea;
  }

  /** The cursor for the pointer: a cross while drawing an area, the default otherwise. */
  public int getCursorType( MouseEvent e )
  {
    if( interactionState == 1 || interactionState == 2 )
      return java.awt.Cursor.CROSSHAIR_CURSOR;
    if( interactionState == 3 )
      return java.awt.Cursor.MOVE_CURSOR;
    return java.awt.Cursor.DEFAULT_CURSOR;
  }

  protected void startZoomArea( MouseEvent e )
  {
    interactionState = 1;
    pressPoint = e.getPoint();
    dragArea = new java.awt.Rectangle( pressPoint );
  }

  protected void startSelectArea( MouseEvent e )
  {
    interactionState = 2;
    pressPoint = e.getPoint();
    dragArea = new java.awt.Rectangle( pressPoint );
  }

  private void growArea( MouseEvent e )
  {
    if( pressPoint == null )
      return;
    int x = Math.min( pressPoint.x, e.getX() );
    int y = Math.min( pressPoint.y, e.getY() );
    dragArea = new java.awt.Rectangle( x, y, Math.abs( e.getX() - pressPoint.x ), Math.abs( e.getY() - pressPoint.y ) );
    ownerView.repaint();
  }

  protected void updateZoomArea( MouseEvent e )
  {
    growArea( e );
  }

  protected void updateSelectArea( MouseEvent e )
  {
    growArea( e );
  }

  /** A custom drag belongs to the view, which hears it through handleDrag. */
  protected void updateCustomDrag( MouseEvent e )
  {
  }

  /** A drag without a mode moves the press point along. */
  protected void updateDefaultDrag( MouseEvent e )
  {
    pressPoint = e.getPoint();
  }

  /** Zooms the view to the area drawn, then ends the drag. */
  protected void endZoomArea( MouseEvent e )
  {
    growArea( e );
    java.awt.Rectangle area = dragArea;
    interactionState = 0;
    dragArea = null;
    if( area != null && area.width > 2 && area.height > 2 && ownerView instanceof AbstractDataView )
    {
      Point a = ((AbstractDataView) ownerView).toDataPoint( area.x, area.y );
      Point b = ((AbstractDataView) ownerView).toDataPoint( area.x + area.width, area.y + area.height );
      ((AbstractDataView) ownerView).zoomToRect( new java.awt.Rectangle( a.x, a.y, b.x - a.x, b.y - a.y ), false );
    }
    ownerView.repaint();
  }

  protected void endCustomDrag( MouseEvent e )
  {
    interactionState = 0;
  }

  /** True when the mouse event lies inside the visible part of the view. */
  protected boolean isInsideView( MouseEvent e )
  {
    return ownerView.getVisibleRect().contains( e.getPoint() );
  }

  /** Scrolls the view towards a pointer that left it, by at most the view's scroll step. */
  protected void autoScroll( MouseEvent e )
  {
    int step = ownerView.getMaxScrollDelta();
    java.awt.Rectangle r = new java.awt.Rectangle( e.getX() - step / 2, e.getY() - step / 2, step, step );
    ownerView.scrollRectToVisible( r );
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
