package ui.views;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.LayoutHolderPanel;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.TimingPath;
import ui.frmwork.CommandId;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.canvas.Overlay;
import ui.frmwork.interaction.InteractionListener;
import ui.frmwork.resource.Resource2;
import ui.menu.CommandMenuBuilder;
import ui.menu.ResourceMenu;
import ui.menu.ZoomMenuActions;
import ui.resources.PAResource3;
import ui.utils.hints.Rulers;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.fed.utils.FedUtils;

public abstract class GraphicalViewBase extends Overlay {
  public ProjectDesignWindow diagram;
  public AppWindow parentView;
  /**
   * Read once in the constructor; later changes to the diagram's design are not seen here.
   */
  public final FloorplanDesign diagramData;
  private ResourceToggleButton selectAreaButton;
  
  public GraphicalViewBase(ProjectDesignWindow diagram, AppWindow parentView,
      DockableView view, Resource2 id) {
    super(diagram, view, id);
    
    this.diagram = diagram;
    this.parentView = parentView;
    diagramData = diagram.getFloorplanDesign();

    initialize();
  }
  
  @Override
  public PlanaheadTab getCanvas() {
    return parentView.getDesignView();
  }

  @Override
  public PlanaheadTab getDiagram() {
    return diagram;
  }

  /**
   * Cast assumes getDiagram() returns a FloorplanView.
   */
  public FloorplanView getDiagramModel() {
    return (FloorplanView)getDiagram();
  }
  
  public FloorplanDesign getDiagramData() {
    return diagramData;
  }

  /** The selection model of the view's diagram. */
  public ui.data.SelectionModel2 getDataModel() {
    return getDiagram().getDataModel();
  }

  /** The design the view shows: that of its design window. */
  public FloorplanDesign getDesign() {
    return diagramData;
  }
  
  protected void addSelectionMenuItems(JPopupMenu contextMenu, MouseEvent e,
      Collection<SelectableObject> items) {
    CommandMenuBuilder builder = new CommandMenuBuilder(diagram);
    contextMenu.add(builder.dciCascadeCreateItem(), items);
    contextMenu.add(builder.dciCascadeRemoveBanksItem(), items);
  }
  
  /** Adds the items for the selected objects to the context menu of a mouse event. */
  protected void addContextItems(JPopupMenu contextMenu, MouseEvent e) {
    if (diagramData != null)
      addSelectionMenuItems(contextMenu, e, diagramData.getSelection().getSelectedObjects());
  }

  protected void addDiagramMenuItems(JPopupMenu contextMenu,
      ProjectDesignWindow diagram) {
    CommandMenuBuilder builder = new CommandMenuBuilder(diagram);
    contextMenu.add(builder.showWorldViewItem());
    contextMenu.add(builder.hideWorldViewItem());
  }
  
  /**
   * With asMenu the zoom items go into a "View" submenu; otherwise they are added straight to the
   * popup. The selection items appear only when the diagram has project data.
   */
  protected void addViewMenuItems(JPopupMenu menu, ProjectDesignWindow designWindow, boolean asMenu) {
    ZoomMenuActions acts = new ZoomMenuActions(designWindow);
    if (asMenu) {
      JMenu viewMenuItem = new ResourceMenu("View", PAResource3.PAGraphicalView_VIEW);
      menu.add(viewMenuItem);

      viewMenuItem.add(acts.getZoomIn());
      viewMenuItem.add(acts.getZoomOut());
      viewMenuItem.add(acts.getZoomFit());
      viewMenuItem.add(acts.getZoomArea());
      if (designWindow.hasProjectData()) {
        viewMenuItem.addSeparator();
        viewMenuItem.add(acts.getFitSelectionItem());
        viewMenuItem.add(acts.getCenterSelectionItem());
        viewMenuItem.add(acts.getShowSelectionItem());
        viewMenuItem.add(acts.getHideSelectionItem());
      }
    } else {
      menu.add(acts.getZoomIn());
      menu.add(acts.getZoomOut());
      menu.add(acts.getZoomFit());
      menu.add(acts.getZoomArea());
      if (designWindow.hasProjectData()) {
        menu.addSeparator();
        menu.add(acts.getFitSelectionItem());
        menu.add(acts.getCenterSelectionItem());
        menu.add(acts.getShowSelectionItem());
        menu.add(acts.getHideSelectionItem());
      }
    }
  }


  /**
   * Returns null when this overlay is not inside an AppWindow.
   */
  @Override
  protected Rulers getRulers() {
    AppWindow view = AppWindow.findWindow(this);
    return (view != null) ? view.getWindowRulers() : null;
  }

  @Override
  protected String getItemLabel(SelectableObject item) {
    return FedUtils.tooltipFor(item, diagram, this);
  }
  
  @Override
  protected boolean isItemVisible(SelectableObject item) {
    return FedUtils.isVisibleObject(item, diagram);
  }
  
  /**
   * Dividing by the view scale keeps the line about 3 device pixels wide at any zoom. For example,
   * at scale 2.0 the stroke is 1.5 user units.
   */
  @Override
  protected void paintConnections(Graphics2D g2d) {
    if (!getDiagram().getDataModel().hasSelection()) {
      return;
    }
    Stroke prevStroke = g2d.getStroke();
    g2d.setStroke(StrokeFactory.createStroke((float)(3.0 / getScale())));
    // Parts of selected timing paths are collected so they are skipped below and drawn only as
    // part of their path.
    ArrayList paths = getDiagram().getDataModel().getSelectedOfType(ObjectType.PATH);
    ArrayList pathParts = new ArrayList();
    for (SelectableObject path : (ArrayList<SelectableObject>)paths) {
      pathParts.addAll(((TimingPath)path).getPathObjects());
    }
    Iterator iter = getDiagram().getDataModel().iterator();
    while (iter.hasNext()) {
      SelectableObject item = (SelectableObject)iter.next();
      if (item.getObjectType() == ObjectType.PATH ||
          pathParts.contains(item)) {
        continue;
      }
      // Ordinary items are drawn after mapping; whole paths are drawn afterwards without mapping.
      drawConnections(g2d, diagram.mapObject(item));
    }
    for (SelectableObject path : (ArrayList<SelectableObject>)paths) {
      drawConnections(g2d, path);
    }
    // Restores the caller's stroke so later painting is not thickened.
    g2d.setStroke(prevStroke);
  }
  
  @Override
  public void populateToolBar(ToolBarPanel toolBar) {
    super.populateToolBar(toolBar);
    toolBar.addSeparator();
    toolBar.addCommandToComponent(CommandId.ZOOM_IN, this,  "_graphical_view");
    toolBar.addCommandToComponent(CommandId.ZOOM_OUT, this,  "_graphical_view");
    toolBar.addCommandToComponent(CommandId.ZOOM_FIT, this,  "_graphical_view");
    toolBar.addSeparator();
    // Null until populateToolBar has run.
    selectAreaButton = toolBar.addCommandWithMenu(CommandId.SELECT_AREA, this,  "_graphical_view");
  }
  
  public ResourceToggleButton getSelectAreaButton() {
    return selectAreaButton;
  }
  
  public void setViewOption(String key, boolean value) {
    parentView.putViewOption(key, value);
  }
  
  public void removeViewOption(String key) {
    parentView.clearViewOption(key);
  }

  public void setOptionValue(String name, boolean show, int value) {
    parentView.putOptionValue(name, show, value);
  }

  /**
   * After cleanup, getWindow() returns null because parentView is cleared.
   */
  @Override
  public void cleanup() {
     super.cleanup();
     diagram = null;
     parentView = null;
  }
  
  public AppWindow getParentView() {
    return parentView;
  }
  
  @Override
  public Window getWindow() {
    if (parentView != null) {
      return parentView.getFrame();
    } else {
      return null;
    }
  }

  @Override
  public LayoutHolderPanel getDiagramLookup() {
    return getParentView();
  }
  // ---------------------------------------------------------------------------------------
  // Hooks of the graphical editors: painting, picking and visibility. The surface paints its
  // world through draw, which paints the layers of the view; the editors override the hooks
  // they need.
  // ---------------------------------------------------------------------------------------

  @Override
  public void draw(Graphics2D g) {
    paintLayers(g);
  }

  /** Paints the layers of the view, bottom to top; nothing by default. */
  public void paintLayers(Graphics2D g) {
  }

  /** Draws an object the generic drawing of the selection does not cover; nothing by default. */
  protected void drawObjectHook(Graphics2D g, SelectableObject obj) {
  }

  @Override
  protected Collection<SelectableObject> findObjectsIn(Rectangle bounds) {
    return collectObjectsIn(bounds);
  }

  /** The objects in a world rectangle; none by default. */
  protected Collection<SelectableObject> collectObjectsIn(Rectangle r) {
    return new ArrayList<SelectableObject>();
  }

  /** The view's own mouse handler is the one the surface installs. */
  @Override
  protected InteractionListener createInteractionListener() {
    return getInteractionListener();
  }

  /** The mouse handler of the view; none by default. */
  protected InteractionListener getInteractionListener() {
    return null;
  }

  /** True when a world rectangle shows in the view. */
  public boolean isRectVisible(Rectangle rect) {
    return rect != null && isVisible(rect);
  }

  /** True when a world rectangle shows in the view and spans at least level screen pixels. */
  public boolean isRectVisibleAtLevel(Rectangle rect, int level) {
    return isRectVisible(rect) && Math.max(rect.width, rect.height) * getZoom() >= level;
  }

  public boolean isShapeVisible(Shape shape) {
    return shape != null && isRectVisible(shape.getBounds());
  }

  /** True when a world rectangle shows in the view and covers at least a screen pixel. */
  public boolean isDrawableRect(Rectangle r) {
    return isRectVisibleAtLevel(r, 1);
  }

  public boolean isDrawableShape(Shape shape) {
    return shape != null && isDrawableRect(shape.getBounds());
  }

  /** Shows the whole world. */
  public void fitView() {
    setView(getDefaultView());
  }

  /** Shows the bounds of an object; the generic view does not know where objects lie. */
  public void zoomToObject(SelectableObject so) {
  }

  /** Marks each selected object of the design. */
  protected void paintHighlights(Graphics2D g) {
    if (diagramData == null)
      return;
    for (SelectableObject o : diagramData.getSelection().getSelectedObjects())
      paintHighlight(g, o);
  }

  /** Marks one selected object; nothing by default. */
  protected void paintHighlight(Graphics2D g, SelectableObject object) {
  }

  /** Shows a text in the status line of the window. */
  public void setStatusText(String text) {
    if (parentView != null)
      parentView.setStatusText(text);
  }

  public void resetCursor() {
    setCursor(null);
  }

  /** Shows the context menu at a mouse event; none by default. */
  public void showPopupMenu(MouseEvent e) {
  }

  /** Updates the status line from the mouse position; nothing by default. */
  public void updateStatus(MouseEvent event) {
  }

  public FloorplanView getFloorplanView() {
    return getDiagramModel();
  }

  /** The background around the world. */
  public Color getPlaneBackground() {
    return getCanvasBackground();
  }

  public Color getDeviceForeground() {
    return FedUtils.deviceForeground();
  }

  public Color getDeviceBackground() {
    return FedUtils.deviceBackground();
  }

  public Color getSelectionColor() {
    return FedUtils.getSelectionColor();
  }

  /** The number of drawing layers of the view. */
  protected int getLayerCount() {
    return getLayerNames().size();
  }

  protected List<String> getLayerNames() {
    return new ArrayList<String>();
  }

  public int getPaddingTop() {
    return getMargin();
  }

  public int getPaddingLeft() {
    return getMargin();
  }

  /** The larger side of the world. */
  protected int getMaxExtent() {
    return Math.max(getWorldWidth(), getWorldHeight());
  }

  /** How far, in pixels, the view scrolls at once while autoscrolling. */
  public int getMaxScrollDelta() {
    return 40;
  }

  /** The screen point of a world point. */
  public Point toViewPoint(int x, int y) {
    java.awt.geom.Point2D p = toScreen(x, y);
    return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
  }

  /** True when a world rectangle shows in the view. */
  public boolean isAreaVisible(Rectangle area) {
    return isRectVisible(area);
  }

  /** The object under a mouse event, collecting every hit into objects. */
  public SelectableObject findObject(MouseEvent e, ArrayList<SelectableObject> objects) {
    return findObjectAt(e.getPoint(), objects);
  }

  /** The objects in a world rectangle. */
  public Collection<SelectableObject> objectsInArea(Rectangle rect) {
    return findObjectsIn(rect);
  }

  /** Selects the objects that a screen area covers. */
  @Override
  public void selectScreenArea(Rectangle area) {
    Point a = toModelPoint(area.x, area.y);
    Point b = toModelPoint(area.x + area.width, area.y + area.height);
    Collection<SelectableObject> objects = objectsInArea(new Rectangle(a.x, a.y, b.x - a.x, b.y - a.y));
    if (diagramData != null && !objects.isEmpty())
      diagramData.getSelection().select(objects, this);
  }

  /** Design events reach the views that listen for them; the base view ignores them. */
  public void handleGuiEvent(GuiEvent e) {
  }

  public void onEvent(GuiEvent e) {
  }
}
