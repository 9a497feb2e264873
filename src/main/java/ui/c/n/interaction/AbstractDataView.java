package ui.c.n.interaction;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.core.analysis.common.view.ReportPanel;
import ui.workspace.MainWorkspaceView;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.interaction.InteractionListener;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.swing.text.FontFitter;
import ui.views.GraphicalViewBase;

/**
 * Implementation of the GraphicalViewBase with some convenience functionality.
 */
public abstract class AbstractDataView extends GraphicalViewBase
{
  /**
   * Holds the workspace style model. focusHighlighted reads its highlighted objects.
   */
  private SelectionModel2 styles;
  /**
   * Holds the workspace object highlighter. focusSelection reads from it, and this view is
   * registered as its listener.
   */
  private ObjectHighlighter selectionModel;
  private FontFitter primaryMetrics;
  private FontFitter monoMetrics;
  private ReportPanel viewResource;

  /**
   * @param workspace The workspace that will contain this view.
   * @param resource The actual report resource for the viewed data.
   */
  public AbstractDataView( MainWorkspaceView workspace, ReportPanel resource )
  {
    super( workspace, workspace.getHostView(), resource, resource.getResource() );
    viewResource = resource;
    styles = workspace.getStyleModel();
    selectionModel = workspace.getObjectHighlighter();
    // This registration is undone in cleanup. Keep the two paired so the highlighter does not keep
    // notifying a disposed view.
    selectionModel.addListener( this );
  }

  protected SelectionModel2 getStyles()
  {
    return styles;
  }

  protected ObjectHighlighter getSelectionModel()
  {
    return selectionModel;
  }

  /**
   * Null until setupGraphics has run at least once.
   */
  protected FontFitter getPrimaryMetrics()
  {
    return primaryMetrics;
  }

  /**
   * Null until setupGraphics has run at least once.
   */
  protected FontFitter getMonoMetrics()
  {
    return monoMetrics;
  }

  @Override
  protected List<String> getMenuEntries()
  {
    return null;
  }

  protected ViewMouseHandler createMouseHandler()
  {
    return new ViewMouseHandler( this );
  }

  @Override
  protected int getMargin()
  {
    return 10;
  }

  @Override
  public void handleDrag( MouseEvent e )
  {
    // No drag handling by default.
  }

  @Override
  public void updateCursor( MouseEvent e )
  {
    LabeledItem mode = getParentView().getModeProvider().getPrimaryMode();
    int cursor = Cursor.DEFAULT_CURSOR;
    Object override = null;
    if( e != null )
    {
      // The cursor follows the primary mode. MULTI_MODE lets the mouse handler pick it for the
      // pointer position.
      if( (mode == InteractionMode.ZOOM_AREA_MODE) || (mode == InteractionMode.SELECT_AREA_MODE) )
        cursor = Cursor.CROSSHAIR_CURSOR;
      else if( mode == InteractionMode.MULTI_MODE )
        cursor = mouseHandler.getCursorType( e );
      else if( mode == InteractionMode.SELECT_MODE )
      {
        // selection mode keeps the default cursor
      }
    }
    else if( mouseHandler.getInteractionState() == 4 )
      cursor = Cursor.HAND_CURSOR;
    setCursor( Cursor.getPredefinedCursor( cursor ) );
  }

  @Override
  public int getMaximumZoom()
  {
    return 100;
  }

  @Override
  public int getMinimumZoom()
  {
    return 1;
  }

  public abstract boolean canFocusSelection();

  public void focusSelection()
  {
    focusObjects( selectionModel.getSelectedObjects() );
  }

  public abstract boolean canFocusHighlighted();

  public void focusHighlighted()
  {
    focusObjects( styles.getHighlightedObjects() );
  }

  protected abstract void focusObjects( Collection<SelectableObject> objects );

  public abstract void clearSelection();

  /**
   * Both fitters are built once, from the first Graphics2D passed in, and reused afterwards.
   */
  protected void setupGraphics( Graphics2D g )
  {
    if( primaryMetrics == null )
      primaryMetrics = new FontFitter( g );
    if( monoMetrics == null )
    {
      Font font = g.getFont();
      // Keeps style and size and changes only the family, so a 12pt bold font gives Monospaced
      // 12pt bold. The caller's font is restored right after.
      g.setFont( new Font( "Monospaced", font.getStyle(), font.getSize() ) );
      monoMetrics = new FontFitter( g );
      g.setFont( font );
    }
    g.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON );
    g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
  }

  protected void drawObjectMarker( Graphics2D g, SelectableObject object, Rectangle bounds )
  {
    ObjectType2 type = object.getObjectType();
    // Only INSTANCE and PBLOCK objects get a marker, and only when bounds are present and visible.
    if( (type == ObjectType.INSTANCE || type == ObjectType.PBLOCK) && bounds != null && isAreaVisible( bounds ) )
    {
      ArrayList<Point> points = new ArrayList<Point>();
      Color baseColor = styles.getColor( object );
      // A single marker at the center, so bounds (10, 20, 30, 40) put it at (25, 40).
      points.add( new Point( (int) bounds.getCenterX(), (int) bounds.getCenterY() ) );
      drawMarkers( g, points, baseColor, baseColor, baseColor, isDrawingAll() );
    }
  }

  @Override
  public void handleGuiEvent( GuiEvent event )
  {
    int type = event.getType();
    // These event types only trigger a repaint. Type 7 clears the selection only when another
    // source raised it. The superclass always sees the event afterwards.
    if( (type == 1) || (type == 2) || (type == 80) || (type == 81) || (type == 100) || (type == 101) )
      invalidateView();
    else if( (type == 7) && (event.getSource() != this) )
      clearSelection();
    super.handleGuiEvent( event );
  }

  @Override
  public boolean isShapeVisible( Shape shape )
  {
    // Drawing everything turns off visibility culling, so every shape counts as visible.
    return isDrawingAll() || super.isShapeVisible( shape );
  }

  @Override
  public boolean isAreaVisible( Rectangle area )
  {
    return isDrawingAll() || super.isAreaVisible( area );
  }

  @Override
  public void cleanup()
  {
    selectionModel.removeListener( this );
    super.cleanup();
  }

  @Override
  protected InteractionListener createInteractionListener()
  {
    // Subclasses supply a different handler by overriding createMouseHandler.
    return createMouseHandler();
  }

}
