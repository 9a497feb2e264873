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
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.ColorScheme;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.worldview.WorldViewOverview;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import ui.frmwork.interaction.InteractionListener;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.swing.text.FontFitter;
import ui.views.GraphicalViewBase;

/**
 * Implementation of the GraphicalViewBase with some convenience functionality.
 */
public abstract class AbstractDataView extends GraphicalViewBase implements GuiEventListener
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
  /** The mouse handler of the view, made while the surface is built. */
  private ViewMouseHandler mouseHandler;
  /** The colour settings the views paint with. */
  protected final ColorScheme colorScheme = ColorScheme.getInstance();
  /** The same settings, under the name the device map reads them by. */
  protected final ColorScheme colorProvider = colorScheme;
  /** The zoom of the view, as the painters read it. */
  protected final ZoomState zoomState = new ZoomState();
  /** The overview that scrolls this view, or null. */
  private WorldViewOverview scrollable;
  /** Height of a text line, set by prepareText. */
  private int lineHeight = 12;
  private FontFitter primaryMetrics;
  private FontFitter monoMetrics;
  private ReportPanel viewResource;
  /** A zoom asked for while the view had no size yet, done when it gets one; or null. */
  private Runnable zoomAtSize;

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

  /** True when the selection has objects the view can show; the views give this as canDeleteSelection. */
  public boolean canFocusSelection()
  {
    return canDeleteSelection();
  }

  public void focusSelection()
  {
    focusObjects( selectionModel.getSelectedObjects() );
  }

  /** True when the highlights have objects the view can show; the views give this as canSelectAll. */
  public boolean canFocusHighlighted()
  {
    return canSelectAll();
  }

  public void focusHighlighted()
  {
    focusObjects( styles.getHighlightedObjects() );
  }

  /** Shows the objects; the views give this as fitToItems or fitItems. */
  protected void focusObjects( Collection<SelectableObject> objects )
  {
    fitToItems( objects );
  }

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
    return mouseHandler = createMouseHandler();
  }


  // ---------------------------------------------------------------------------------------
  // The canvas of the data views: zoom, picking, painting and colour hooks under the names the
  // views use. The views override one name of each hook; the others reach it.
  // ---------------------------------------------------------------------------------------

  /** The zoom of the view. */
  public class ZoomState
  {
    public double getZoom()
    {
      return AbstractDataView.this.getZoom();
    }

    public double getZoomFactor()
    {
      return getZoom();
    }
  }

  /** Draws markers at world points; points outside the view are skipped unless drawAll. */
  protected void drawMarkers( Graphics2D g, ArrayList<Point> points, Color outer, Color middle, Color pen, boolean drawAll )
  {
    drawPoints( g, points, outer, middle, pen, !drawAll );
  }

  /** True while the whole world is drawn at once (the overview), so nothing is culled. */
  protected boolean isDrawingAll()
  {
    return isTransformDisabled();
  }

  /** Marks the view as painting for the overview (all of it) or not. */
  public void setRendering( boolean rendering )
  {
    setPaintingThumbnail( rendering );
  }

  /** Paints the view again. */
  protected void invalidateView()
  {
    refreshView();
  }

  /** Paints the view again, as after its data changed. */
  public void refresh()
  {
    refreshView( true );
  }

  /** n screen pixels as a length in the world. */
  protected int scaled( int n )
  {
    double zoom = getZoom();
    return zoom > 0 ? (int) Math.ceil( n / zoom ) : n;
  }

  /** Same as {@link #scaled(int)}. */
  protected int scalePx( int n )
  {
    return scaled( n );
  }

  /** True when a world rectangle shows in the view. */
  protected boolean isInView( Rectangle rect )
  {
    return isAreaVisible( rect );
  }

  /** Same as {@link #isInView(Rectangle)}. */
  protected boolean isOnScreen( Rectangle rect )
  {
    return isInView( rect );
  }

  /** The world point under a screen point. */
  protected Point toDataPoint( int x, int y )
  {
    java.awt.geom.Point2D p = toWorld( x, y );
    return new Point( (int) Math.floor( p.getX() ), (int) Math.floor( p.getY() ) );
  }

  /** Same as {@link #toDataPoint(int, int)}. */
  public Point toModelPoint( int x, int y )
  {
    return toDataPoint( x, y );
  }

  /** The screen point of the world's origin. */
  protected Point getViewOrigin()
  {
    return toViewPoint( 0, 0 );
  }

  /** The visible part of the world. */
  public Rectangle getViewRect()
  {
    return getViewBounds();
  }

  /** Scrolls the view so that the world rectangle starts at its top left, keeping the zoom. */
  public void setViewRect( Rectangle rect )
  {
    if( rect != null )
    {
      double zoom = getZoom();
      setView( new double[] { zoom, rect.x * zoom, rect.y * zoom } );
    }
  }

  /** Zooms so that the world rectangle fills the view, centred; with margin a border is kept. */
  public void zoomToRect( Rectangle rect, boolean margin )
  {
    if( rect == null || rect.width <= 0 || rect.height <= 0 )
      return;
    zoomAtSize = getWidth() <= 0 || getHeight() <= 0 ? () -> zoomToRect( rect, margin ) : null;
    if( zoomAtSize != null )
      return;
    double fill = margin ? 0.9 : 1.0;
    double zoom = fill * Math.min( getWidth() / (double) rect.width, getHeight() / (double) rect.height );
    zoom = Math.min( zoom, getMaximumZoom() );
    setView( new double[] { zoom, rect.getCenterX() * zoom - getWidth() / 2.0, rect.getCenterY() * zoom - getHeight() / 2.0 } );
  }

  @Override
  public void setBounds( int x, int y, int width, int height )
  {
    super.setBounds( x, y, width, height );
    if( zoomAtSize != null && width > 0 && height > 0 )
      zoomAtSize.run();
  }

  /** Shows the whole world; with margin a border is kept. */
  public void fitToView( boolean margin )
  {
    zoomToRect( new Rectangle( 0, 0, Math.max( 1, getWorldWidth() ), Math.max( 1, getWorldHeight() ) ), margin );
  }

  /** Shows the whole world with a border. */
  public void fitContent()
  {
    fitToView( true );
  }

  public boolean canZoomIn()
  {
    return getZoom() < getMaximumZoom();
  }

  /** True while part of the world is outside the view. */
  public boolean canZoomOut()
  {
    return needsScrollBars();
  }

  /** Zooms in around a screen point, or around the centre of the view for null. */
  public void zoomIn( Point at )
  {
    zoomInAt( at != null ? at : new Point( getWidth() / 2, getHeight() / 2 ) );
  }

  /** Zooms out around a screen point, or around the centre of the view for null. */
  public void zoomOut( Point at )
  {
    zoomOutAt( at != null ? at : new Point( getWidth() / 2, getHeight() / 2 ) );
  }

  /** Adds the view's buttons to a tool bar. */
  public void attachToolBar( ToolBarPanel toolBar )
  {
    populateToolBar( toolBar );
  }

  /** Runs a tool-bar command of the view: zooming in, out or to fit. */
  public void actionPerformed( ActionEvent e )
  {
    String command = e.getActionCommand();
    if( command == null )
      return;
    String c = command.toLowerCase();
    if( c.contains( "fit" ) )
      fitContent();
    else if( c.contains( "zoom_in" ) || c.contains( "zoomin" ) )
      zoomIn( null );
    else if( c.contains( "zoom_out" ) || c.contains( "zoomout" ) )
      zoomOut( null );
  }

  /** The key handler of the view: its mouse handler. */
  public KeyListener getKeyListener()
  {
    return mouseHandler;
  }

  /** The overview that scrolls this view. */
  public void setScrollable( WorldViewOverview overview )
  {
    this.scrollable = overview;
  }

  public WorldViewOverview getScrollable()
  {
    return scrollable;
  }

  /** True while a zoom-area, selection-area or custom drag is under way. */
  protected boolean isInteracting()
  {
    return getDragState() != 0;
  }

  /** The state of the mouse handler: 0 when idle. */
  protected int getDragState()
  {
    return mouseHandler != null ? mouseHandler.getInteractionState() : 0;
  }

  /** True when the view is not on screen. */
  protected boolean isHidden()
  {
    return !isShowing();
  }

  /** Reads the height of a text line from the view's font. */
  protected void prepareText()
  {
    if( getFont() != null )
    {
      FontMetrics fm = getFontMetrics( getFont() );
      lineHeight = fm.getHeight();
    }
  }

  /** The height of a text line in the world. */
  protected int getLineHeight()
  {
    return scaled( lineHeight );
  }

  /** Labels are not painted in the overview. */
  protected boolean isLabelPaintingSuppressed()
  {
    return isDrawingAll();
  }

  /** The smallest world height worth a label. */
  protected int getMinLabelHeight()
  {
    return scaled( getFontThreshold() * 2 );
  }

  /** The largest world height a label may take. */
  protected int getMaxLabelHeight()
  {
    return scaled( 16 );
  }

  // Hooks of the views.

  /** True when Select All applies to the view; false by default. */
  public boolean canSelectAll()
  {
    return false;
  }

  /** True when the selection can be deleted in the view; false by default. */
  public boolean canDeleteSelection()
  {
    return false;
  }

  /** Shows the workspace selection in the view. */
  public void applySelection()
  {
    invalidateView();
  }

  /** Shows the workspace highlights and styles in the view. */
  public void applyStyles()
  {
    invalidateView();
  }

  /** Shows the objects; the base gives them to fitItems. */
  protected void fitToItems( Collection<SelectableObject> items )
  {
    fitItems( items );
  }

  /** Shows the objects; nothing by default. */
  protected void fitItems( Collection<SelectableObject> items )
  {
  }

  /** A plain click on the view selects the object under it; the view is told through onMouseClicked. */
  @Override
  public void handleClick( MouseEvent e )
  {
    super.handleClick( e );
    onMouseClicked( e );
  }

  /** Told of a plain left click; nothing by default. */
  public void onMouseClicked( MouseEvent e )
  {
  }

  /** Shows the view's context menu at a mouse event. */
  @Override
  public void showPopupMenu( MouseEvent e )
  {
    showContextMenu( e );
  }

  /** Shows the view's context menu; none by default. */
  public void showContextMenu( MouseEvent e )
  {
  }

  @Override
  public SelectableObject findObjectAt( Point coordinates, ArrayList<SelectableObject> list )
  {
    return pickItem( coordinates, list );
  }

  /** The object at a screen point, collecting every hit into stack; none by default. */
  public SelectableObject pickItem( Point point, ArrayList<SelectableObject> stack )
  {
    return null;
  }

  @Override
  protected Collection<SelectableObject> collectObjectsIn( Rectangle r )
  {
    return getItemsIn( r );
  }

  /** The objects in a world rectangle; the base asks findItemsIn. */
  protected Collection<SelectableObject> getItemsIn( Rectangle rect )
  {
    return findItemsIn( rect );
  }

  /** The objects in a world rectangle; none by default. */
  protected Collection<SelectableObject> findItemsIn( Rectangle rect )
  {
    return new ArrayList<SelectableObject>();
  }

  @Override
  public int getContentWidth()
  {
    return getRightEdge();
  }

  @Override
  public int getContentHeight()
  {
    return getTotalHeight();
  }

  /** The width of the world; the base asks getPreferredWidth. */
  public int getRightEdge()
  {
    return getPreferredWidth();
  }

  /** The height of the world; the base asks getPreferredHeight. */
  public int getTotalHeight()
  {
    return getPreferredHeight();
  }

  /** The width of the world; the component's width by default. */
  public int getPreferredWidth()
  {
    return getWidth();
  }

  /** The height of the world; the component's height by default. */
  public int getPreferredHeight()
  {
    return getHeight();
  }

  /** Paints the content, then the markers of the selected objects. */
  @Override
  public void paintLayers( Graphics2D g )
  {
    paintContent( g );
    for( SelectableObject object : selectionModel.getSelectedObjects() )
      drawObject( g, object );
  }

  /** Paints the content of the view; the base asks paintMap. */
  public void paintContent( Graphics2D g )
  {
    paintMap( g );
  }

  /** Paints the content of the view; nothing by default. */
  public void paintMap( Graphics2D g )
  {
  }

  /** Marks a selected object; the base asks paintItemOutline. */
  protected void drawObject( Graphics2D g, SelectableObject object )
  {
    paintItemOutline( g, object );
  }

  /** Marks a selected object; nothing by default. */
  protected void paintItemOutline( Graphics2D g, SelectableObject object )
  {
  }

  /** Paints the highlight of the object under the pointer; nothing by default. */
  protected void paintHoverHighlight( Graphics2D g, ui.utils.swing.treemap.TransformedCanvas canvas )
  {
  }

  @Override
  public Color getCanvasBackground()
  {
    return getBackgroundColor();
  }

  /** The background of the view. */
  public Color getBackgroundColor()
  {
    return getDeviceBackground();
  }

  /** The colour of text and lines where objects set none. */
  public Color getForegroundColor()
  {
    return getDeviceForeground();
  }

  /** The colour of the object markers. */
  public Color getMarkerColor()
  {
    return getSelectionColor();
  }
}
