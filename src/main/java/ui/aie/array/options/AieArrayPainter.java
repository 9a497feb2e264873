/*
 * Paints a diagram of a tile array onto a Graphics2D and answers the view's hit tests, selection
 * checks and fit requests for it. CanvasLayout supplies every rectangle, centre and route point,
 * and AieGraphModel says which sites, ports, nets and buffers are in use, which picks between
 * plain and "used" colours. paintContent sets per-frame state (cell sizes, strokes, pad, outlined,
 * drawnSegments), which the draw helpers read, so they only work inside a paint pass. Layers go in
 * a fixed order: grid and sites, PL region, functions, buffers, instances, nets, tile labels,
 * stalls, highlights, port links and finally the selection. drawnSegments is shared by the
 * line-drawing helpers so a segment is stroked once per layer, and it is reset between layers.
 */
package ui.aie.array.options;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import ui.aie.buffer.table.AieGraphMenu;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.BufferPortConnection;
import ui.aie.buffer.ControlSite;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.GraphNode;
import ui.aie.buffer.InterfaceTileTrace;
import ui.aie.buffer.LockStall;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.MemoryTraceSite;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.PortDescriptor;
import ui.aie.buffer.RouteNode;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.StallMap;
import ui.aie.buffer.StreamSwitch;
import ui.aie.buffer.Tile;
import ui.aie.buffer.TraceSite;
import ui.frank2.FrankObjectType;
import ui.c.n.interaction.AbstractDataView;
import ui.workspace.MainWorkspaceView;
import ui.data.ObjectHighlighter;
import ui.data.SelectableObject;
import ui.data.Highlighter2;
import ui.data.CellInstance;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.collections.tuples.Pair2;

/**
 * AbstractDataView subclass whose overrides supply item filtering, labels, hit testing, fitting
 * and colours, while the private helpers do the drawing for paintContent.
 */
public class AieArrayPainter extends AbstractDataView {

  /**
   * Report view that owns this painter; it supplies labels, the data model and the optional stall
   * graph read during painting.
   */
  private ArrayReportView reportView;
  /**
   * Geometry source for every drawn or picked item. Taken from the diagram panel's getFilter at
   * construction and replaceable through setCanvas.
   */
  private CanvasLayout canvas;
  private ArrayDiagramPanel diagramPanel;
  private AieGraphModel model;
  /**
   * On-screen size in pixels of one tile (width) and one stream switch (height), sampled at (0,0)
   * and multiplied by the zoom each paint. Thresholds of 25, 50 and 100 on these pick how much
   * detail is drawn and picked.
   */
  private double cellWidth, cellHeight;
  /**
   * thickStroke is a dash stroke built from 2 * pad. thinStroke has width 4 / zoom, so at zoom 2
   * it is 2.0 and at zoom 0.5 it is 8.0.
   */
  private BasicStroke thickStroke, thinStroke;
  /**
   * Alpha composite used for the translucent fill that drawRectBox lays over an outlined box.
   */
  AlphaComposite fillComposite;
  /**
   * Point pairs already stroked in the current layer. drawNet, drawConnection, drawConnectionTo
   * and drawPortLinks skip any pair already in the set, so a segment shared by several nets or
   * links is drawn only once, in the first colour used.
   */
  private HashSet<Pair2<Point, Point>> drawnSegments;
  /**
   * True when cellWidth exceeds 50. It turns on wide line outlines, net labels and net hit
   * testing. drawSelectedConnections forces it true for its own pass and then restores it.
   */
  private boolean outlined;
  /**
   * scaled(1), taken at paint time; the base unit for text offsets in drawFitted and for buffer
   * text padding.
   */
  private int pad;
  /**
   * Read from the colour scheme at the start of each paint. hierTextColor is the fallback when
   * drawFitted receives a null colour.
   */
  private Color hierLineColor, hierTextColor;

  /**
   * Wires the painter to its report view: the panel, its canvas layout and the data model are all
   * fetched once here, so later changes to the view's model are not picked up unless the painter
   * is rebuilt.
   */
  public AieArrayPainter (MainWorkspaceView parent, ArrayReportView reportView) {
    super (parent, reportView);
    this.reportView = reportView;
    diagramPanel = reportView.getPanel();
    canvas = diagramPanel.getFilter();
    model = reportView.getDataModel();
  }

  @Override
  protected boolean isItemVisible (SelectableObject item) {
    return item instanceof PlacedSite ||
               item instanceof BlockInstance ||
               item instanceof BlockPort ||
               item instanceof Net ||
               item instanceof Buffer;
  }

  @Override
  protected String getItemLabel (SelectableObject item) {
    // Labels come from the report view, so tooltips and lists match what the report shows.
    return reportView.getItemLabel (item);
  }


  @Override
  public void showContextMenu (MouseEvent event) {
    ResourcePopupMenu popupMenu = new ResourcePopupMenu();
    AieGraphMenu menuGen = new AieGraphMenu (reportView.getDataModel());
    menuGen.addGotoItems (popupMenu);
    menuGen.addSelectItems (popupMenu);
    menuGen.addLayoutItems (popupMenu);
    menuGen.addNodeItems (reportView, popupMenu);
    ComponentUtils.showMenuAtEvent (popupMenu, this, event);
  }

  @Override
  public boolean canSelectAll() {
    for (SelectableObject item : getSelectionModel().getAllHighlighted()) {
      if (isDrawableItem (item) && model.isCurrentObject (item)) {
        if (canvas.boundsOf (item) != null) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean canDeleteSelection() {
    for (SelectableObject item : getStyles().getSelectedObjects()) {
      if (isDrawableItem (item) && model.isCurrentObject (item)) {
        if (canvas.boundsOf (item) != null) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Kinds the canvas can give bounds to; every other selectable object is ignored by fitting and
   * the selection checks.
   */
  private boolean isDrawableItem (SelectableObject item) {
    return item instanceof BlockInstance ||
               item instanceof BlockPort ||
               item instanceof Buffer ||
               item instanceof Net ||
               item instanceof PlacedSite;
  }

  @Override
  protected void fitToItems (Collection<SelectableObject> items) {
    Rectangle bounds = null;
    for (SelectableObject item : items) {
      if (isDrawableItem (item)) {
        Rectangle itemBounds = canvas.boundsOf (item);
        if (itemBounds != null) {
          if (bounds == null) {
            bounds = itemBounds;
          } else {
            bounds = bounds.union (itemBounds);
          }
        }
      }
    }
    if (bounds != null) {
      if (bounds.height > canvas.getMinGap()) {
        int hPad = 2 * canvas.getBaseWidth() - bounds.width;
        int vPad = 2 * canvas.getBaseWidth () - bounds.height;
        bounds.grow (hPad > 0 ? hPad / 2 : 0, vPad > 0 ? vPad / 2 : 0);
      }
      zoomToRect (bounds, true);
    }
  }

  @Override
  public void clearSelection () {
    ColorScheme colorScheme = ColorScheme.getInstance();
    if (colorScheme.getBoolSetting ("AUTO_FIT_SELECTION_AIE_ARRAY_VIEW", false)) {
      if (canDeleteSelection()) {
        applyStyles();
      }
    }
  }

  @Override
  public SelectableObject findObjectAt (Point availablePoint, ArrayList<SelectableObject> items) {
    Point point = toDataPoint (availablePoint.x, availablePoint.y);
    // Cells under the point, copied into a list of selectable objects so they can be treated like
    // any other hit.
    ArrayList<SelectableObject> cellCandidates = canvas.cellsAt (point).stream().map (c -> (SelectableObject) c).collect (java.util.stream.Collectors.toCollection (ArrayList::new));
    ArrayList<SelectableObject> lineItems = new ArrayList<>();
    SelectableObject match = canvas.findFunctionAt (point);
    if (items != null && match != null) {
        items.add (match);
    }
    if (outlined) {
      // Half of this size is taken on each side of the point. For example, scaled(8) = 8 gives a
      // square from x-4 to x+4 and y-4 to y+4.
      int razor = scaled (8);
      Rectangle razorBounds = new Rectangle (point.x - razor / 2, point.y - razor / 2, razor, razor);
      // Only nets crossing the cells under the point are tested, not the whole diagram.
      lineItems = new ArrayList<>(canvas.collectNetsIn (canvas.cellsAt (point), razorBounds));
      if (lineItems.size() > 0) {
        if (items != null) {
          items.addAll (lineItems);
        }
        match = lineItems.get (0);
      }
    }
    if (cellCandidates.size() == 1) {
      SelectableObject cell = cellCandidates.get (0);
      // Sub-items such as ports are picked only when a tile is wider than 25 pixels. Then a port
      // always wins, any other pick loses to a net under the point, and the pick result is used
      // when there is no net.
      if (cellWidth > 25) {
        SelectableObject portMatch = canvas.pickItem ((PlacedSite) cell, point);
        if (!(portMatch instanceof BlockPort) && lineItems.size() > 0) {
          match = lineItems.get (0);
        } else {
          match = portMatch;
        }
      } else {
        // At low zoom any function or net found earlier is dropped, so the next step returns the
        // cell itself.
        match = null;
      }
      if (match == null) {
        match = cell;  // Just the cell
      }

      if (items != null && match != null) {
        items.add (match);
      }
    }

    if (items != null) {
      if (match != null) {
        AppEnvironment.log ("Instance Tree: '" + match.getTypeName() + " - " + match.getName() + "'");
      }
    } else if (cellCandidates.size() == 1 && model.getConstraints()!=null) {
      Collection<SelectableObject> constraintTargets = model.getConstraints().getAllTargets();
      PlacedSite tile = (PlacedSite) cellCandidates.get(0);
      // Edge sites map to a memory tile and all others to a core tile. In both cases the match
      // changes only when that tile is a constraint target.
      if (tile.isOnEdge()) {
        SelectableObject memoryMatch = new MemoryTile (tile.getColumn(), tile.getRow());
        if (constraintTargets.contains (memoryMatch)) { // Only find matches that have constraints
          match = memoryMatch;
        }
      } else {
        SelectableObject corematch = new Tile (tile.getColumn(), tile.getRow());
        if (constraintTargets.contains (corematch)) { // Only find matches that have constraints
          match = corematch;
        }
      }

    }
    return match;
  }

  /**
   * Replaces the layout source. The cached sizes and strokes follow it on the next paintContent.
   */
  public void setCanvas (CanvasLayout canvas) {
    this.canvas = canvas;
  }

  public void onCellSelected (CellInstance cell) {

  }

  @Override
  protected Collection<SelectableObject> getItemsIn (Rectangle rect) {
    ArrayList<SelectableObject> inside = new ArrayList<>();
    canvas.collectItemsIn (rect, inside);
    return inside;
  }

  @Override
  public int getRightEdge() {
    return canvas.getRightEdge();
  }

  @Override
  public int getTotalHeight() {
    return canvas.getTotalHeight();
  }

  @Override
  public void paintContent (Graphics2D g) {
    cellWidth = new Tile (0, 0).getBounds(canvas).width * zoomState.getZoom();
    cellHeight = new StreamSwitch (0, 0).getBounds(canvas).height * zoomState.getZoom();
    pad = scaled (1);
    thickStroke = StrokeFactory.createDashStroke (pad * 2);
    // A new set per paint, so segments from the previous frame never suppress lines in this one.
    drawnSegments = new HashSet<>();
    outlined = cellWidth > 50;
    thinStroke = StrokeFactory.createStroke ((float) (4.0d /zoomState.getZoom()));
    fillComposite = ThemeColors.getAlphaComposite (2);
    setupGraphics (g);

    hierLineColor = colorScheme.getColor2 (ColorScheme.ColorKey.INST_HIER_LINE);
    hierTextColor = colorScheme.getColor2 (ColorScheme.ColorKey.INST_HIER_TEXT);

    // For each column index below getItemCount, the cells for rows below getInnerWidth are drawn,
    // then the memory cells for rows below getRowLimit.
    for (int c = 0; c < canvas.getItemCount(); ++c) {
      for (int r = 0; r < canvas.getInnerWidth(); ++r)
        drawCell (g, c, r);
      for (int r = 0; r < canvas.getRowLimit(); ++r)
        drawMemoryCell (g, c, r);
    }
    // The shim tiles get a separate pass, one per column.
    for (int c = 0; c < canvas.getItemCount(); ++c)
      drawShimTile (g, c);

    drawPlRegion (g);

    drawFunctions (g);

    drawPositionedNodes (g);

    drawCtrlInstances (g);
    drawDmaInstances (g);
    drawPlFunctions (g);
    drawNets (g);
    // Reset after the net layer, so later layers can restroke segments the plain nets already
    // drew, in their own colours.
    drawnSegments.clear();
    // Tile labels are drawn after the nets so the coordinates stay readable on top of the routes.
    drawSites (g);

    // With a stall graph, stalls go under the highlights and selection. Without one, stalls (only
    // selected route-node loads and lock stalls) are painted last, on top of everything.
    if (reportView.getGraph() != null) {
      drawStalls (g);
    }
    drawHighlights (g);
    paintLinks (g);
    drawSelectedConnections (g);

    if (reportView.getGraph() == null) {
      drawStalls (g);
    }
  }

  /**
   * Draws the selection on top of the diagram. A selected route node also pulls in its collected
   * paths. The connection remembered in item, first the first site connection in the styles and
   * then any selected Connection met in the list, is used to draw a connector from its wire to
   * each later selected port or buffer. The segment set is not reset here, so a segment already in
   * drawnSegments in this paint is not stroked again.
   */
  private void drawSelectedConnections (Graphics2D g) {
    Stroke originalStroke = g.getStroke();
    Composite originalComposite = g.getComposite();
    g.setColor (getSelectionColor());
    // Thick dashed lines above 100 pixels per tile, thin lines otherwise, the same threshold
    // drawRectBox uses.
    boolean thick = cellWidth > 100;
    boolean useShapes = outlined;
    SelectableObject item = getStyles().findFirstOfType (FrankObjectType.FRANK_AIE_SITE_CONNECTION);
    // Forced on so selected nets always get wide outlines and labels, whatever the zoom. The saved
    // value is restored at the end of the method.
    outlined = true;
    ArrayList<SelectableObject> links = new ArrayList<> (getStyles().getSelectedObjects());
    for (SelectableObject selected : getStyles().getSelectedObjects()) {
      if (selected instanceof RouteNode && model.isCurrentObject (selected)) {
        RouteNode site = (RouteNode) selected;
        links.addAll (site.collectPaths (model));
      }
    }
    // When a buffer-port connection is among the styles, ports are not drawn again through
    // drawPort; their links come from the BufferPortConnection branch, which draws only the
    // buffers that connection names.
    boolean drawingSelectedPorts = getStyles().hasOfType (FrankObjectType.FRANK_AIE_BUFFER_PORT_CONNECTION);
    for (SelectableObject selected : links) {
      if (!model.isCurrentObject (selected)) {
        continue;
      }
      if (selected instanceof Net) {
        // Antialiasing and stroke are set for each object and restored right after, so the
        // graphics state never carries from one selected object to the next.
        Object shapeTab = JideSwingUtilities.setupShapeAntialiasing (g);
        g.setStroke (thick ? thickStroke : thinStroke);
        drawNet (g, (Net) selected, true);
        if (outlined) {
          drawNetLabels (g, (Net) selected, getSelectionColor(), true);
        }
        JideSwingUtilities.restoreShapeAntialiasing (g, shapeTab);
        g.setStroke (originalStroke);
      } else if (selected instanceof Connection) {
        Object shapeTab = JideSwingUtilities.setupShapeAntialiasing (g);
        g.setStroke (thick ? thickStroke : thinStroke);
        // Kept so that ports and buffers later in the list are joined to this connection by
        // drawConnectionTo.
        item = selected;
        drawConnection (g, (Connection) item);
        JideSwingUtilities.restoreShapeAntialiasing (g, shapeTab);
        g.setStroke (originalStroke);

      } else if (selected instanceof BlockInstance || selected instanceof PlacedSite) {
        drawItem (g, selected);

      } else if (selected instanceof BlockPort) {

        drawItem (g, selected);
        if (item != null) {
          Object shapeTab = JideSwingUtilities.setupShapeAntialiasing (g);
          g.setStroke (thick ? thickStroke : thinStroke);
          drawConnectionTo (g, (Connection) item, selected);
          JideSwingUtilities.restoreShapeAntialiasing (g, shapeTab);
          g.setStroke (originalStroke);
        }
        Object shapeTab = JideSwingUtilities.setupShapeAntialiasing (g);
        if (!drawingSelectedPorts) {
          drawPort (g, (BlockPort) selected);
        }
        JideSwingUtilities.restoreShapeAntialiasing (g, shapeTab);
      } else if (selected instanceof Buffer) {
        drawItem(g, selected);
        if (item != null) {
          Object shapeTab = JideSwingUtilities.setupShapeAntialiasing (g);
          g.setStroke (thick ? thickStroke : thinStroke);
          drawConnectionTo (g, (Connection) item, selected);
          JideSwingUtilities.restoreShapeAntialiasing (g, shapeTab);
          g.setStroke (originalStroke);
        }
      }else if (selected instanceof BufferPortConnection) {
        BufferPortConnection bufferLink = (BufferPortConnection) selected;
        drawPortLinks (g, bufferLink.getPort(), bufferLink.getPorts());

      }
    }
    outlined = useShapes;
    g.setComposite (originalComposite);
    g.setStroke (originalStroke);
  }

  /**
   * Paints stalled objects. The set comprises the loads of each selected current route node, plus
   * all targets of the report's stall graph minus the objects getOtherSelected returns. Each
   * object takes the colour of its kind, and only current-model objects are drawn. Afterwards the
   * graph's port-buffer pairs and each selected lock stall's port-to-lock link are drawn through
   * drawPortLinks, so they appear only where that method allows links. Stroke and colour are
   * restored at the end.
   */
  private void drawStalls (Graphics2D g) {
    Stroke originalStroke = g.getStroke();
    // Width is 3 / zoom, so at zoom 1.5 it is 2.0.
    g.setStroke (StrokeFactory.createStroke ((float) (3.0d / zoomState.getZoom())));
    Color originalColor = g.getColor();

    ArrayList<SelectableObject> netCalls = new ArrayList<>();
    for (SelectableObject instance : getStyles().getSelectedObjects()) {
      if (instance instanceof RouteNode && model.isCurrentObject (instance)) {
        RouteNode site = (RouteNode) instance;
        netCalls.addAll (site.collectLoads (model));
      }
    }
    StallMap traffic = reportView.getGraph();
    if (traffic != null) {
      netCalls.addAll (traffic.getAllTargets());
      netCalls.removeAll (getStyles().getOtherSelected());
    }
    for (SelectableObject load : netCalls) {
      // Same mapping as stallColorOf, with the net, port and core cases checked again in the same
      // order.
      Color taffyColor = stallColorOf(load);
      if (load instanceof Net) {
        taffyColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_NET);

      } else if (load instanceof BlockPort) {
        taffyColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_PORT);
      } else if (load instanceof CoreSite) {
        taffyColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_CORE);
      }
      g.setColor (taffyColor);
      if (!model.isCurrentObject (load)) {
        continue;
      }
      if (load instanceof PlacedSite || load instanceof BlockInstance || load instanceof BlockPort || load instanceof Buffer) {
        drawItem (g, load);

      } else if (load instanceof Net) {
        drawNet (g, (Net) load, true);
      }
    }
    Color consockColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_LOCK_REQUEST);
    if (traffic != null) {
      // Each pair is taken as a port first and a buffer second and drawn as a single
      // port-to-buffer link.
      for (ui.utils.collections.tuples.Pair2<?, ?> modelLock : traffic.getPortBufferPairs()) {
        drawPortLinks (g, (BlockPort)modelLock.getFirst(), Collections.singletonList ((Buffer)modelLock.getSecond()));
      }
    }
    g.setColor (consockColor);
    // Reset so lock-stall links are not suppressed by the port-buffer links just drawn.
    drawnSegments.clear();
    for (SelectableObject instance : getStyles().getSelectedObjects()) {
      if (instance instanceof LockStall && model.isCurrentObject (instance)) {
        LockStall consock = (LockStall) instance;
        // A lock stall is drawn only when it resolves to a port in the current model.
        BlockPort port = consock.findConnectedSide (model);
        if (port != null) {
          drawPortLinks(g, port, Collections.singletonList (consock.getLock()));
        }
      }
    }
    g.setStroke (originalStroke);
    g.setColor (originalColor);
  }

  /**
   * Colour for a stalled object. Checks run in order net, port, core site, and the first match
   * wins. Anything else, such as a function, gets the stalled-function colour. Public and static
   * so other views can colour stalls the same way.
   */
  public static Color stallColorOf(SelectableObject n) {
    Color taffyColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_FUNCTION);
    if (n instanceof Net) {
      taffyColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_NET);

    } else if (n instanceof BlockPort) {
      taffyColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_PORT);
    } else if (n instanceof CoreSite) {
      taffyColor = ColorScheme.getInstance().getForeground (ColorScheme.ColorKey.AIE_ARRAY_STALLED_CORE);
    }
    return taffyColor;
  }

  /**
   * Outlines one object. A shared-buffer block instance is drawn as its shared buffers, each
   * through this method, instead of as its own box. A buffer also outlines each of its segment
   * rectangles, so a buffer split across banks is marked in every piece.
   */
  private void drawItem (Graphics2D g, SelectableObject instance) {
    if (instance instanceof BlockInstance && ((BlockInstance)instance).getNodeType().equals (GraphNode.NodeType.SHAREDBUFFER)) {
      for (Buffer buffer : ((BlockInstance) instance).getSharedBuffers()) {
        drawItem(g, buffer);
      }
    } else {
      drawRectBox (g, canvas.boundsOf (instance));
    }
    if (instance instanceof Buffer) {
      for (Rectangle segmentBounds : canvas.segmentBounds ((Buffer) instance)) {
        drawRectBox (g, segmentBounds);
      }
    }
  }


  /**
   * Boxes that are null or out of view are skipped. Above 100 pixels per tile the outline is
   * dashed. Otherwise a thin stroke is used on a copy of the bounds grown by scaled(1), so the
   * layout's rectangle is not changed: with a scale of 1, a 40x20 box becomes 41x21. Both cases
   * add the translucent fill, then restore stroke and composite.
   */
  private void drawRectBox (Graphics2D g, Rectangle bounds) {
    if (bounds == null || !isInView (bounds)) {
      return;
    }
    Stroke originalStroke = g.getStroke();
    Composite originalComposite = g.getComposite();
    boolean thick = cellWidth > 100;
    if (thick) {
      g.setStroke (thickStroke);
      StrokeFactory.drawOutline (g, bounds);
      g.setComposite (fillComposite);
      StrokeFactory.drawHighlight (g, bounds);
    } else {
      g.setStroke (thinStroke); // For small things, just draw them with thin strokes and borders
      Rectangle boxBounds = new Rectangle (bounds);
      int padding = scaled (1);
      boxBounds.width += padding;
      boxBounds.height += padding;
      StrokeFactory.drawOutline (g, boxBounds);
      g.setComposite (fillComposite);
      StrokeFactory.drawHighlight (g, boxBounds);
    }
    g.setStroke (originalStroke);
    g.setComposite (originalComposite);
  }

  /**
   * Draws each colour group from the highlight iterator in its group colour, skipping hidden
   * objects and objects outside the current model. Boxes go through drawItem and nets through
   * drawNet. Stroke and colour are restored afterwards.
   */
  private void drawHighlights (Graphics2D g) {
    Stroke originalStroke = g.getStroke();
    g.setStroke (StrokeFactory.createStroke ((float) (3.0d / zoomState.getZoom())));
    Composite originalComposite = g.getComposite();
    AlphaComposite theComposite = ThemeColors.getAlphaComposite (4);
    Color originalColor = g.getColor();
    ObjectHighlighter selector = getSelectionModel();
    for (Map.Entry<SelectableObject, Color> entry : selector.getObjectColors().entrySet()) {
      SelectableObject node = entry.getKey();
      g.setColor (entry.getValue());
    }
    for (Iterator<Highlighter2.ColorGroup> i = selector.highlightIterator(); i.hasNext(); ) {
      Highlighter2.ColorGroup group = i.next();
      g.setColor (group.getColor());
      for (SelectableObject instance : group) {
        if (diagram.getProjectDataJ().isHidden (instance)) {
          continue;
        }
        if (!model.isCurrentObject (instance)) {
          continue;
        }
        if (instance instanceof PlacedSite || instance instanceof BlockInstance || instance instanceof BlockPort || instance instanceof Buffer) {
          drawItem (g, instance);

        } else if (instance instanceof Net) {
          drawNet (g, (Net) instance, true);
        }
      }
    }
    g.setStroke (originalStroke);
    g.setColor (originalColor);
  }


  @Override
  protected void drawObject (Graphics2D g, SelectableObject instance) {
    Rectangle bounds = canvas.boundsOf (instance);
    drawObjectMarker (g, instance, bounds);
  }

  /**
   * Draws one core-row tile. When the tile is out of view nothing is drawn. Otherwise the tile
   * outline comes first, then each sub-site the canvas allows for this tile: core, four memory
   * banks, DMA, control, two trace sites, stream switch and FIFOs. Each takes its "used" or plain
   * colour from the model. An unconnected DMA, control or trace site also gets a stub line along
   * the first segment of its route.
   */
  private void drawCell (Graphics2D g, int col, int row) {
    Rectangle src = new Tile (col, row).getBounds (canvas);
    if (!isInView (src)) {
      return;
    }
    g.setColor (hierLineColor);
    boolean coreUsed = model.hasStackConnection (new CoreSite (col, row));
    Color memoryColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_MEMORY);
    Color coreColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_CORE);
    // The used-core colour applies only when the canvas does not allow bypass.
    if (coreUsed && !canvas.allowsBypass()) {
      coreColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_CORE);
    }
    Color dmaColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_DMA);
    Color controlColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_CTRL);
    Color traceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_TRACE);
    Color switchColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_STREAM_SWITCH);
    Color fifoColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_FIFO);
    Color ctrlInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    Color ctrlInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    Color traceInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_TRACE);
    Color dmaInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_DMA_INSTANCE);
    Color dmaInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_DMA_INSTANCE);
    Color pktSwitchInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_PKT_INSTANCE);
    Color pktSwitchInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_PKT_INSTANCE);
    Color fifoInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_FIFO);
    Color fifoInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_USED_FIFO);

    g.drawRect (src.x, src.y, src.width, src.height);
    Rectangle box = new CoreSite (col, row).getBounds (canvas);
    g.setColor (coreColor);
    if (canvas.allowsSplitter (new CoreSite (col, row))) {
      g.drawRect (box.x, box.y, box.width, box.height);
    }
    // Banks are indexed 0 to 3 in each tile, and each is drawn only when the canvas allows it.
    for (int p = 0; p < 4; ++p) {
      MemoryBankSite memSide = new MemoryBankSite (col, row, p);
      if (canvas.allowsMerger (memSide)) {
        box = memSide.getBounds(canvas);
        g.setColor(memoryColor);
        g.drawRect (box.x, box.y, box.width, box.height);
      }
    }
    DmaSite ds = new DmaSite (col, row);
    if (canvas.allowsStream (ds)) {
      box = ds.getBounds (canvas);
      boolean accInUse = model.hasRowConnection (ds);
      g.setColor(accInUse ? dmaInstanceColor : dmaColor);
      g.drawRect (box.x, box.y, box.width, box.height);
      if (!accInUse) {
        // Assumes the route of a direction-less connection from the site has at least one segment;
        // only that first segment becomes the stub.
        Pair2<Point, Point> points = new Connection (ds, null).getRoutePoints (canvas).get (0);
        g.setColor (dmaColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    ControlSite ct = new ControlSite (col, row);
    if (canvas.allowsBridge (ct)) {
      box = ct.getBounds (canvas);
      g.setColor (model.hasColumnConnection (ct) ? ctrlInstanceColor : controlColor);
      g.drawRect (box.x, box.y, box.width, box.height);
      if (!model.hasColumnConnection (ct)) {
        Pair2<Point, Point> points = new Connection (ct, null).getRoutePoints (canvas).get (0);
        g.setColor (controlColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    MemoryTraceSite mt = new MemoryTraceSite (col, row);
    if (canvas.allowsCell (mt)) {
      box = mt.getBounds (canvas);
      // For both trace sites, the colour is picked from isTileFree, and the stub is drawn only
      // when isTileFree returns false.
      g.setColor (model.isTileFree (mt) ? traceInstanceColor : traceColor);
      g.drawRect (box.x, box.y, box.width, box.height);
      if (!model.isTileFree (mt)) {
        Pair2<Point, Point> points = new Connection (mt, null).getRoutePoints (canvas).get (0);
        g.setColor (traceColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    TraceSite traceG = new TraceSite (col, row);
    if (canvas.allowsCell (traceG)) {
      box = traceG.getBounds (canvas);
      boolean traceInUse = model.isTileFree(traceG);
      g.setColor (traceInUse ? traceInstanceColor : traceColor);
      g.drawRect (box.x, box.y, box.width, box.height);
      if (!traceInUse) {
        Pair2<Point, Point> points = new Connection (traceG, null).getRoutePoints (canvas).get (0);
        g.setColor (traceColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    StreamSwitch ss = new StreamSwitch (col, row);
    if (canvas.allowsMarker (ss)) {
      // North and east stubs of a switch are drawn only when the model counts no connections
      // between the switch and the anchor found in that direction.
      StreamSwitch marker = canvas.findAnchor (ss, Connection.Direction.NORTH);

      box = ss.getBounds (canvas);
      g.setColor (model.isNearOccupied (ss) ? pktSwitchInstanceColor : switchColor);
      g.drawRect (box.x, box.y, box.width, box.height);
      g.setColor (switchColor);

      if (model.countNodeConnections (ss, marker) == 0) {
        for (Pair2<Point, Point> points : new Connection (ss, Connection.Direction.NORTH).getRoutePoints (canvas)) {
          g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
        }
      }
      marker = canvas.findAnchor (ss, Connection.Direction.EAST);
      if (model.countNodeConnections (ss, marker) == 0) {
        g.setColor (switchColor);
        for (Pair2<Point, Point> points : new Connection (ss, Connection.Direction.EAST).getRoutePoints (canvas)) {
          g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
        }
      }
    }
    // The number of FIFO sites per tile comes from the canvas span mode, not a fixed count.
    for (int f = 0; f < canvas.getSpanMode(); ++f) {
      FifoSite fs = new FifoSite (col, row, f);
      if (canvas.allowsHeader (fs)) {
        boolean lockInUse = model.hasLockConnection (fs);
        box = fs.getBounds (canvas);
        g.setColor (lockInUse ? fifoInstanceColor : fifoColor);
        g.drawRect (box.x, box.y, box.width, box.height);
      }
    }
  }

  /**
   * Memory-row version of drawCell. Sites are built with the extra true flag, banks are counted by
   * getPageCount and checked with allowsMergerSide, and there is one FIFO site per tile. Colour
   * and stub rules match drawCell.
   */
  private void drawMemoryCell (Graphics2D g, int col, int row) {
    g.setColor (hierLineColor);
    boolean coreUsed = model.hasStackConnection (new CoreSite (col, row));
    Color memoryColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_MEMORY);
    Color coreColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_CORE);
    if (coreUsed && !canvas.allowsBypass()) {
      coreColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_CORE);
    }
    Color dmaColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_DMA);
    Color controlColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_CTRL);
    Color traceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_TRACE);
    Color switchColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_STREAM_SWITCH);
    Color fifoColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_FIFO);
    Color ctrlInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    Color ctrlInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    Color traceInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_TRACE);
    Color dmaInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_DMA_INSTANCE);
    Color dmaInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_DMA_INSTANCE);
    Color pktSwitchInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_PKT_INSTANCE);
    Color pktSwitchInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_PKT_INSTANCE);
    Color fifoInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_FIFO);
    Color fifoInstanceBg = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_USED_FIFO);

    Rectangle src = new MemoryTile (col, row).getBounds (canvas);
    g.drawRect (src.x, src.y, src.width, src.height);
    g.setColor (coreColor);
    for (int page = 0; page < canvas.getPageCount(); ++page) {
      MemoryBankSite mergerSide = new MemoryBankSite (col, row, page,true);

      if (canvas.allowsMergerSide (mergerSide)) {
        src = mergerSide.getBounds(canvas);
        g.setColor(memoryColor);
        g.drawRect (src.x, src.y, src.width, src.height);
      }
    }
    DmaSite ds = new DmaSite (col, row, true);
    if (canvas.allowsStream (ds)) {
      src = ds.getBounds (canvas);
      boolean accInUse = model.hasRowConnection (ds);
      g.setColor(accInUse ? dmaInstanceColor : dmaColor);
      g.drawRect (src.x, src.y, src.width, src.height);
      if (!accInUse) {
        Pair2<Point, Point> points = new Connection (ds, null).getRoutePoints (canvas).get (0);
        g.setColor (dmaColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    ControlSite ct = new ControlSite (col, row,true);
    if (canvas.allowsBridge (ct)) {
      src = ct.getBounds (canvas);
      boolean ctrlUsed = model.hasColumnConnection (ct);
      g.setColor (ctrlUsed ? ctrlInstanceColor : controlColor);
      g.drawRect (src.x, src.y, src.width, src.height);
      if (!ctrlUsed) {
        Pair2<Point, Point> points = new Connection (ct, null).getRoutePoints (canvas).get (0);
        g.setColor (controlColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    MemoryTraceSite mt = new MemoryTraceSite (col, row,true);
    if (canvas.allowsCell (mt)) {
      src = mt.getBounds (canvas);
      g.setColor (model.isTileFree (mt) ? traceInstanceColor : traceColor);
      g.drawRect (src.x, src.y, src.width, src.height);
      if (!model.isTileFree (mt)) {
        Pair2<Point, Point> points = new Connection (mt, null).getRoutePoints (canvas).get (0);
        g.setColor (traceColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    StreamSwitch ss = new StreamSwitch (col, row,true);
    if (canvas.allowsMarker (ss)) {
      StreamSwitch marker = canvas.findAnchor (ss, Connection.Direction.NORTH);
      src = ss.getBounds (canvas);
      g.setColor (model.isNearOccupied (ss) ? pktSwitchInstanceColor : switchColor);
      g.drawRect (src.x, src.y, src.width, src.height);
      g.setColor (switchColor);
      if (model.countNodeConnections (ss, marker) == 0) {
        for (Pair2<Point, Point> points : new Connection (ss, Connection.Direction.NORTH).getRoutePoints (canvas)) {
          g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
        }
      }
      marker = canvas.findAnchor (ss, Connection.Direction.EAST);
      if (model.countNodeConnections (ss, marker) == 0) {
        g.setColor (switchColor);
        for (Pair2<Point, Point> points : new Connection (ss, Connection.Direction.EAST).getRoutePoints (canvas)) {
          g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
        }
      }
    }
    FifoSite fs = new FifoSite (col, row);
    if (canvas.allowsHeader (fs)) {
      boolean lockInUse = model.hasLockConnection (fs);
      src = fs.getBounds (canvas);
      g.setColor (lockInUse ? fifoInstanceColor : fifoColor);
      g.drawRect (src.x, src.y, src.width, src.height);
    }
  }

  /**
   * Labels every tile: all core tiles, then all memory tiles, then one shim tile for each column.
   */
  private void drawSites (Graphics2D g) {
    for (int c = 0; c < canvas.getItemCount(); ++c) {
      for (int r = 0; r < canvas.getInnerWidth(); ++r) {
        drawSite (g, new Tile (c, r));
      }
      for (int r = 0; r < canvas.getRowLimit(); ++r) {
        drawSite (g, new MemoryTile (c, r));
      }
      drawSite (g, new ShimTile (c));
    }
  }

  /**
   * Writes a tile's coordinates near its bottom-left corner, at twice the height when selected.
   * With a minimum gap of 30 the band is 20 units tall, or 40 when selected, and sits 25 units
   * above the bottom edge when not selected. When the band would be under 12 pixels on screen, it
   * is stretched upward for selected tiles, and for any tile when tiles exceed 50 pixels.
   */
  private void drawSite (Graphics2D g, PlacedSite site) {
    Rectangle bounds = site.getBounds (canvas);
    if (!isInView (bounds)) {
      return;
    }
    boolean selected = getStyles().isSelected (site);
    int height = 2 * canvas.getMinGap() / 3;
    if (selected) {
      height *= 2;
    }
    Rectangle box = new Rectangle (bounds.x + (canvas.getMinGap() / 20), bounds.y + bounds.height - height - height / 4, bounds.width, height);
    double zoomed = (double) box.height * getZoom();
    if (zoomed < 12 && (selected || cellWidth > 50)) {
      int preferredTextHeight = scaled (selected ? 12 : 10);
      // For example, a 20-unit band at zoom 0.4 is 8 pixels; selected with scaled(12) = 12, the
      // shift is 4, so y moves up 4 + 10 = 14 and the height becomes 24.
      int pixelShift = (int) ((double) preferredTextHeight - zoomed);
      box.y -= pixelShift + height / 2;
      box.height += pixelShift;
    }
    // A row of -1, as the shim-row sites use, prints just the column; otherwise the label is
    // "column,row".
    String label = site.getRow() != -1 ? site.getColumn() + "," + site.getRow() : Integer.toString (site.getColumn());
    drawText (g, label, selected ? getSelectionColor() : getForegroundColor(), box,
            FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.LEADING, FontFitter.VerticalAlignment2.BOTTOM);
  }

  /**
   * Draws one shim tile: the outline, the stream switch, two FIFO sites, switch stubs, the control
   * site and the interface trace site. Colours and stub rules follow drawCell. The switch colour
   * is chosen even when the switch itself is not drawn.
   */
  private void drawShimTile (Graphics2D g, int col) {
    g.setColor (hierLineColor);
    Rectangle src = new ShimTile (col).getBounds (canvas);
    g.drawRect(src.x, src.y, src.width, src.height);

    Color switchColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_STREAM_SWITCH);
    Color fifoColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_FIFO);
    Color pktSwitchInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_PKT_INSTANCE);
    Color fifoInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_FIFO);
    Color traceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_TRACE);
    Color traceInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_TRACE);
    Color controlColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_CTRL);
    Color ctrlInstanceColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_CTRL);
    StreamSwitch ss = new StreamSwitch (col, -1);
    g.setColor (model.isNearOccupied (ss) ? pktSwitchInstanceColor : switchColor);
    if (canvas.allowsMarker (ss)) {
      src = ss.getBounds (canvas);
      g.drawRect (src.x, src.y, src.width, src.height);
    }


    FifoSite fs;
    for (int f = 0; f < 2; ++f) {
      fs = new FifoSite (col, -1, f);
      if (canvas.allowsHeader (fs)) {
        g.setColor (model.hasLockConnection (fs) ? fifoInstanceColor : fifoColor);
        src = fs.getBounds (canvas);
        g.drawRect (src.x, src.y, src.width, src.height);
      }
    }
    // Stubs are drawn only when the anchor found to the north is allowed, and the east stub also
    // needs its own anchor to be non-null and allowed.
    StreamSwitch marker = canvas.findAnchor (ss, Connection.Direction.NORTH);
    if (canvas.allowsMarker (marker)) {
      if (model.countNodeConnections (ss, marker) == 0) {
        g.setColor (switchColor);
        for (Pair2<Point, Point> connection : new Connection (ss, Connection.Direction.NORTH).getRoutePoints (canvas)) {
          g.drawLine (connection.getFirst().x, connection.getFirst().y, connection.getSecond().x, connection.getSecond().y);
        }
      }
      marker = canvas.findAnchor (ss, Connection.Direction.EAST);
      if (marker != null && canvas.allowsMarker (marker) && model.countNodeConnections (ss, marker) == 0) {
        g.setColor (switchColor);
        for (Pair2<Point, Point> connection : new Connection (ss, Connection.Direction.EAST).getRoutePoints (canvas)) {
          g.drawLine (connection.getFirst().x, connection.getFirst().y, connection.getSecond().x, connection.getSecond().y);
        }
      }
    }

    ControlSite ctrl = new ControlSite (col);
    if (canvas.allowsBridge (ctrl)) {
      src = ctrl.getBounds (canvas);
      g.setColor (model.hasColumnConnection (ctrl) ? ctrlInstanceColor : controlColor);
      g.drawRect (src.x, src.y, src.width, src.height);
      if (!model.hasColumnConnection (ctrl)) {
        Pair2<Point, Point> points = new Connection (ctrl, null).getRoutePoints (canvas).get (0);
        g.setColor (controlColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }
    InterfaceTileTrace traceG;
    traceG = new InterfaceTileTrace (col);
    if (canvas.allowsCell (traceG)) {
      g.setColor (model.isTileFree(traceG) ? traceInstanceColor : traceColor);
      src = traceG.getBounds (canvas);
      g.drawRect (src.x, src.y, src.width, src.height);
      if (!model.isTileFree(traceG)) {
        Pair2<Point, Point> points = new Connection (traceG, null).getRoutePoints (canvas).get (0);
        g.setColor (traceColor);
        g.drawLine (points.getFirst().x, points.getFirst().y, points.getSecond().x, points.getSecond().y);
      }
    }

  }

  /**
   * Draws placed functions, only when the canvas allows bypass. Slots out of view are skipped
   * whole. Each function gets a filled box inset 2 units and an outline. The name goes in a top
   * text band, with the definition's function on a second line when the band is tall enough. Above
   * 100 pixels per tile, each port is outlined and labelled inside the box.
   */
  private void drawFunctions (Graphics2D g) {
    if (!canvas.allowsBypass()) {
      return;
    }
    Color lineColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_FUNCTION);
    g.setColor (lineColor);
    Color backColor = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_FUNCTION);
    for (Map.Entry<? extends SelectableObject, ArrayList<BlockInstance>> entry : model.getFunctionsBySlot().entrySet()) {
      if (!isInView (canvas.boundsOf(entry.getKey()))) {
        continue;
      }
      for (BlockInstance function : entry.getValue()) {
        Rectangle box = canvas.boundsOf (function);
        g.setColor (backColor);
        g.fillRect (box.x + 2, box.y + 2, box.width - 4, box.height - 4);
        g.setColor (lineColor);
        g.drawRect (box.x, box.y, box.width, box.height);
        // The padding is a twentieth of the shorter side, at least 1. For a 200x150 box with 3
        // ports, pad is 7, the band is (150 - 14) / 4 = 34, and the cap of 200 / 3 = 66 leaves it
        // at 34.
        int pad = box.width < box.height ? box.width / 20 : box.height / 20;
        if (pad == 0)
          pad = 1;
        int height = (box.height - 2 * pad) / (function.getAllPorts().size() + 1);
        if (height > box.width / 3)
          height = box.width / 3;
        // Bands shorter than ten thick-stroke widths hold only the name. Taller bands are split
        // into two halves, the second used only when the definition names a function.
        if (height < thickStroke.getLineWidth() * 10) {
          Rectangle textBounds = new Rectangle (box.x + pad, box.y + pad, box.width - 2 * pad, height);
          drawText (g, function.getName(), getForegroundColor(), textBounds,
                  FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.CENTER, FontFitter.VerticalAlignment2.CENTER);
        } else {
          Rectangle textBounds = new Rectangle (box.x + pad, box.y + pad, box.width - 2 * pad, height / 2);
          drawText(g, function.getName(), getForegroundColor(), textBounds,
                  FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.CENTER, FontFitter.VerticalAlignment2.CENTER);
          textBounds = new Rectangle (textBounds.x, textBounds.y + textBounds.height + pad, textBounds.width, height / 2);
          if (StringUtils2.hasText (function.getDefinition().getFunction())) {
            drawText (g, function.getDefinition().getFunction(), getForegroundColor(), textBounds,
                    FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.CENTER, FontFitter.VerticalAlignment2.CENTER);
          }
        }
        for (BlockPort port : function.getAllPorts()) {
          if (cellWidth > 100) {
            Rectangle bounds = canvas.boundsOf (port);
            g.setColor (getForegroundColor());
            g.drawRect (bounds.x, bounds.y, bounds.width, bounds.height);
            boolean inbound = port.getDescriptor().getDirection().equals (PortDescriptor.PortDirection.IN);
            Rectangle textBounds;
            // Inbound labels start a quarter port width right of the port and run to the box's
            // right edge, left-aligned. Outbound labels run from the box's left edge to a quarter
            // port width before the port, right-aligned. For a port at x 300, width 20, in a box
            // at x 200, that gives 95 units.
            if (inbound) {
              int left = bounds.x + bounds.width + bounds.width / 4;
              textBounds = new Rectangle (left, bounds.y, box.x + box.width - left, bounds.height);

            } else {
              textBounds = new Rectangle (box.x, bounds.y, bounds.x - box.x - (bounds.width / 4), bounds.height);
            }
            drawText (g, port.getDisplayName(), getForegroundColor(), textBounds,
                    FittedFont.Direction.HORIZONTAL, inbound ? FontFitter.Alignment.LEADING : FontFitter.Alignment.TRAILING, FontFitter.VerticalAlignment2.CENTER);
          }
        }
      }
    }
  }

  /**
   * Buffers are grouped by memory bank; a group is drawn only when its bank is in view.
   */
  private void drawPositionedNodes (Graphics2D g) {
    for (Map.Entry<MemoryBankSite, ArrayList<Buffer>> entry : model.getNodesByPosition().entrySet()) {
      if (isInView (entry.getKey().getBounds (canvas))) {
        drawBuffers (g, entry.getValue());
      }
    }
  }

  /**
   * Only when the canvas allows packet control. The line colour set here is the outline colour
   * each instance keeps.
   */
  private void drawCtrlInstances (Graphics2D g) {
    if (!canvas.allowsPktControl()) {
      return;
    }
    ColorScheme colorScheme = ColorScheme.getInstance();
    Color lineColor = colorScheme.getForeground(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    Color backColor = colorScheme.getBackground(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    g.setColor (lineColor);
    for (Map.Entry<? extends SelectableObject, ArrayList<BlockInstance>> entry : model.getPktControlFunctions().entrySet()) {
      for (BlockInstance controlFile : entry.getValue()) {
        drawCtrlInstance (g, controlFile);
      }
    }
  }

  /**
   * Instances without bounds are skipped. The box is filled with the background colour, then the
   * caller's colour is restored for the outline. The name sits in a top band of height / (ports +
   * 1), indented a twentieth of the width: a 120-unit box with 2 ports gives a 40-unit band.
   */
  private void drawCtrlInstance (Graphics2D g, BlockInstance function) {
    Rectangle box = canvas.boundsOf (function);
    if (box == null) {
      return;
    }
    Color shade = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    Color saved = g.getColor();
    g.setColor (shade);
    g.fillRect (box.x + 2, box.y + 2, box.width - 4, box.height - 4);
    g.setColor (saved);
    g.drawRect (box.x, box.y, box.width, box.height);
    Rectangle textBounds = new Rectangle (box.x + (box.width / 20), box.y, box.width, box.height / (function.getAllPorts().size() + 1));
    drawText (g, function.getName(), getForegroundColor(), textBounds,
            FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.CENTER, FontFitter.VerticalAlignment2.CENTER);
  }

  /**
   * Only when the canvas allows DMA. The colour set here becomes each instance's outline colour.
   */
  private void drawDmaInstances (Graphics2D g) {
    if (!canvas.allowsDma()) {
      return;
    }
    Color lineColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_DMA_INSTANCE);
    g.setColor (lineColor);
    for (Map.Entry<? extends SelectableObject, ArrayList<BlockInstance>> entry : model.getDmaMap().entrySet()) {
      for (BlockInstance dmaFile : entry.getValue()) {
        drawDmaInstance (g, dmaFile);
      }
    }
  }

  /**
   * Same layout as drawCtrlInstance, with the DMA instance background.
   */
  private void drawDmaInstance (Graphics2D g, BlockInstance function) {
    Rectangle box = canvas.boundsOf (function);
    Color saved = g.getColor();
    g.setColor (ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_DMA_INSTANCE));
    g.fillRect (box.x + 2, box.y + 2, box.width - 4, box.height - 4);
    g.setColor (saved);
    g.drawRect (box.x, box.y, box.width, box.height);
    Rectangle textBounds = new Rectangle (box.x + (box.width / 20), box.y, box.width, box.height / (function.getAllPorts().size() + 1));
    drawText (g, function.getName(), getForegroundColor(), textBounds,
            FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.CENTER, FontFitter.VerticalAlignment2.CENTER);
  }

  /**
   * Draws PL functions, only when the model reports no graph nodes. A node that is not a FUNCTION
   * and has exactly one port is an interface: it gets the IO colours, and its name fills the whole
   * box. Other functions get "name - function". Above 100 pixels per tile, their ports are
   * labelled with the name of the block connected to them. Each connected port also draws the
   * buffers reached through its net.
   */
  private void drawPlFunctions (Graphics2D g) {
    if (model.hasGraphNodes()) {
      return;
    }
    Color lineColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_PL_FUNCTION);
    Color backColor = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_PL_FUNCTION);
    Color lineColorIO = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_PL_IO);
    Color backColorIO = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.AIE_ARRAY_PL_IO);

    for (Map.Entry<Integer, ArrayList<BlockInstance>> entry : model.getFunctionsByGroup().entrySet()) {
      for (BlockInstance function : entry.getValue()) {
        if (!canvas.isVisible (function)) {
          continue;
        }
        boolean interfaceGN = !function.getNodeType().equals (GraphNode.NodeType.FUNCTION) && function.getAllPorts().size() == 1;
        Rectangle box = canvas.boundsOf (function);
        g.setColor (interfaceGN ? backColorIO : backColor);
        g.fillRect (box.x + 2, box.y + 2, box.width - 4, box.height - 4);
        g.setColor (interfaceGN ? lineColorIO : lineColor);
        g.drawRect (box.x, box.y, box.width, box.height);
        int pad = canvas.getMinGap() / 10;
        String functionName = function.getName();
        if (function.getNodeType().equals (GraphNode.NodeType.FUNCTION)) {
          functionName = functionName + " - " + function.getDefinition().getFunction();
        }
        // For a non-interface function, the band is (height - (ports + 2) * pad) / (ports + 1). A
        // 200-unit box with 3 ports and pad 4 gives (200 - 20) / 4 = 45.
        Rectangle textBounds = new Rectangle (box.x + pad, box.y + pad, box.width - 2 * pad,
                interfaceGN ? box.height - 2 * pad : (box.height - (function.getAllPorts().size() + 2) * pad) / (function.getAllPorts().size() + 1)
        );
        drawText (g, functionName, getForegroundColor(), textBounds,
                FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.CENTER, interfaceGN ? FontFitter.VerticalAlignment2.CENTER : FontFitter.VerticalAlignment2.CENTER);
        if (!interfaceGN) {
          for (BlockPort port : function.getAllPorts()) {
            if (cellWidth > 100) {
              Rectangle bounds = canvas.boundsOf (port);
              g.setColor (getForegroundColor());
              g.drawRect (bounds.x, bounds.y, bounds.width, bounds.height);
              boolean inbound = port.getDescriptor().getDirection().equals (PortDescriptor.PortDirection.IN);
              Rectangle tb;
              if (inbound) {
                tb = new Rectangle (bounds.x + bounds.width + bounds.width / 4, bounds.y, box.width - bounds.width - 10, bounds.height);
              } else {
                tb = new Rectangle (box.x, bounds.y, bounds.x - box.x - (bounds.width / 4), bounds.height);
              }
              functionName = port.getName();
              BlockInstance gn = port.getConnectedFile();
              if (gn != null) {
                functionName = functionName + " - " + gn.getName();
              }
              drawText(g, functionName, getForegroundColor(), tb,
                      FittedFont.Direction.HORIZONTAL, inbound ? FontFitter.Alignment.LEADING : FontFitter.Alignment.TRAILING, FontFitter.VerticalAlignment2.CENTER);
            }
            if (port.getConnections() != null) { // Now draw links
              // Assumes a non-null connections collection holds at least one net. Only the first
              // net is followed, to the port at its other end.
              Net net = port.getConnections().iterator().next();
              BlockPort portBuffs = net.getSourceNode().equals (port) ? net.getSinkNode() : net.getSourceNode();
              // Moves to the first other port on the far end's node, if there is one. That port's
              // buffers are the ones drawn.
              for (BlockPort iface : portBuffs.getNode().getAllPorts()) {
                if (!iface.equals (portBuffs)) {
                  portBuffs = iface;
                  break;
                }
              }
              if (portBuffs.getPorts() != null) {
                drawBuffers (g, portBuffs.getAllPorts());
              }
            }
          }
        }

      }
    }
  }

  /**
   * Draws visible buffers that have bounds, coloured by bufferColorKey. Above 100 pixels per tile,
   * the start address goes top-left, then name, using tile and depth or size in the middle third,
   * and the end address bottom-left. Every buffer also draws its overflow pieces.
   */
  private void drawBuffers (Graphics2D g, ArrayList<Buffer> buffers) {
    Color lineColor, backColor;
    for (Buffer buffer : buffers) {
      if (!canvas.isVisible (buffer)) {
        continue;
      }
      Rectangle box = canvas.boundsOf (buffer);
      if (box == null) {
        continue;
      }
      lineColor = ColorScheme.getInstance().getForeground(bufferColorKey (buffer));
      backColor = ColorScheme.getInstance().getBackground(bufferColorKey (buffer));
      g.setColor (backColor);
      g.fillRect (box.x + 2, box.y + 2, box.width - 4, box.height - 4);
      g.setColor (lineColor);
      g.drawRect (box.x, box.y, box.width, box.height);
      if (cellWidth > 100) {
        int pad = this.pad;
        int textHeight = this.pad * 20;
        // The text height is normally 20 pad. When that exceeds a third of the box, pad and text
        // height both become height / 20: pad 1 in a 45-unit box gives 2 and 2.
        if (textHeight > box.height / 3) {
          pad = box.height / 20;
          textHeight = box.height / 20;
        }
        Rectangle textBox = new Rectangle (box.x + pad, box.y, box.width / 2, textHeight);
        drawMonoText (g, "0x" + Integer.toString (buffer.getOffset(), 16).toUpperCase(), getForegroundColor(), textBox,
                FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.LEADING, FontFitter.VerticalAlignment2.TOP);
        ArrayList<String> lines = new ArrayList<>();
        lines.add (buffer.getName());
        if (buffer.getRegion() != null) {
          lines.add ("Used by Tile " + buffer.getRegion().getColumn() + "," + buffer.getRegion().getRow());
        }
        if (buffer.isDmaFifo()) {
          // The depth is size >> 2, so a 64-byte FIFO shows a depth of 16.
          lines.add ("Fifo Depth: " + (buffer.getSize() >> 2));
        } else {
          lines.add ("Size: " + buffer.getSize());
        }
        Rectangle textBounds = new Rectangle (box.x + pad, box.y + pad + (box.height / 3), box.width - 2 * pad, (box.height / 3) - 2 * pad);
        drawTextLines (g, lines, getForegroundColor(), textBounds, box.width / 8);
        textBox = new Rectangle (box.x + pad, box.y + box.height - textHeight - pad, box.width / 2, textHeight);
        // The end address is capped at the bank size. Offset 0x100 with size 0x80 shows 0x17F.
        // Offset 0x7F00 with size 0x200 and a limit of 0x8000 shows 0x7FFF, and the rest is drawn
        // by drawBufferAllocations.
        int lastOffEnd = buffer.isShared() ? model.getMaxBufferSize() : model.getMaxMemorySize();
        int lastOff = Math.min (buffer.getOffset() + buffer.getSize(), lastOffEnd) - 1;
        drawMonoText (g, "0x" + Integer.toString (lastOff, 16).toUpperCase(), getForegroundColor(), textBox,
                FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.LEADING, FontFitter.VerticalAlignment2.BOTTOM);
      }
      drawBufferAllocations (g, buffer);
    }
  }

  /**
   * Draws each overflow piece of a buffer in the bank the model reports. A piece sits at the top
   * of its bank, with a height proportional to its byte count over the bank size. Labels give the
   * piece's local first and last addresses, and in parentheses the buffer-relative ones.
   */
  private void drawBufferAllocations (Graphics2D g, Buffer buffer) {
    int limit = buffer.isShared() ? model.getMaxBufferSize() : model.getMaxMemorySize();
    // Buffer-relative offset where the first overflow piece starts. With a limit of 0x8000 and an
    // offset of 0x7F00 it is 0x100, so a 0x100-byte piece is labelled "0x0 ( 0x100 )" and "0xFF (
    // 0x1FF )".
    int offset = limit - buffer.getOffset();
    for (Pair2<MemoryBankSite, Integer> bankOffset : buffer.getOverflowBuffers (model)) {
      Rectangle box = bankOffset.getFirst().getBounds (canvas);
      Rectangle overflowSpan = new Rectangle (box.x, box.y, box.width, (bankOffset.getSecond()).intValue() * box.height / limit);
      Color lineColor = ColorScheme.getInstance().getForeground(bufferColorKey (buffer));
      Color backColor = ColorScheme.getInstance().getBackground(bufferColorKey (buffer));
      g.setColor (backColor);
      g.fillRect (overflowSpan.x + 2, overflowSpan.y + 2, overflowSpan.width - 4, overflowSpan.height - 4);
      g.setColor (lineColor);
      g.drawRect (overflowSpan.x, overflowSpan.y, overflowSpan.width, overflowSpan.height);
      if (cellWidth > 100) {
        int pad = this.pad;
        int textHeight = this.pad * 20;
        if (textHeight > overflowSpan.height / 3) {
          pad = overflowSpan.height / 20;
          textHeight = overflowSpan.height / 20;
        }
        Rectangle textBox = new Rectangle (overflowSpan.x + pad, overflowSpan.y, overflowSpan.width, textHeight);
        drawMonoText (g, "0x0 ( 0x" + Integer.toString(offset, 16).toUpperCase() + " )",
                getForegroundColor(), textBox, FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.LEADING, FontFitter.VerticalAlignment2.TOP);
        ArrayList<String> lines = new ArrayList<>();
        lines.add (buffer.getName());
        lines.add ("Size: " + buffer.getSize());
        Rectangle textBounds = new Rectangle (overflowSpan.x + pad, overflowSpan.y + pad + (overflowSpan.height / 3), overflowSpan.width - 2 * pad, (overflowSpan.height / 3) - 2 * pad);
        drawTextLines (g, lines, getForegroundColor(), textBounds, overflowSpan.width / 8);
        textBox = new Rectangle (overflowSpan.x + pad, overflowSpan.y + overflowSpan.height - textHeight - pad, overflowSpan.width, textHeight);
        drawMonoText (g, "0x" + Integer.toString (bankOffset.getSecond() - 1, 16).toUpperCase() +
                        " ( 0x" + Integer.toString (offset + bankOffset.getSecond() - 1, 16).toUpperCase() + " )",
                getForegroundColor(), textBox, FittedFont.Direction.HORIZONTAL, FontFitter.Alignment.LEADING, FontFitter.VerticalAlignment2.BOTTOM);

        // Each later piece starts one full bank further into the buffer.
        offset += limit;
      }
    }
  }

  /**
   * Links the port to every buffer its getAllPorts returns, subject to drawPortLinks' filters.
   */
  private void drawPort (Graphics2D g, BlockPort port) {
    drawPortLinks(g, port, port.getAllPorts());
  }

  /**
   * Draws the links between the ports of the placed functions and their buffers, when the canvas
   * shows port-to-buffer links. drawPortLinks decides which ports qualify.
   */
  private void paintLinks (Graphics2D g) {
    if (!canvas.allowsLinks()) {
      return;
    }
    // Every function's ports with a non-null buffer list are passed on.
    for (BlockInstance function : model.getFunctionsByName().values()) {
      for (BlockPort port : function.getAllPorts()) {
        if (port.getPorts() != null) {
          drawPortLinks (g, port, port.getPorts());
        }
      }
    }
  }

  /**
   * Draws straight links between a port's centre and each given buffer's centre. Only the bypass
   * view draws them, only for function or bypass nodes whose end is not -1 and whose port has a
   * buffer list, only for MEM, RTP and LUT ports, and only when the port has nets or the canvas
   * allows empty links. Visible buffers other than DMA FIFOs are linked.
   */
  private void drawPortLinks (Graphics2D g, BlockPort port, Collection<Buffer> buffers) {
    GraphNode.NodeType portNodeType = port.getNode().getDefinition().getType();
    boolean otherNodeType = !portNodeType.equals (GraphNode.NodeType.FUNCTION) &&
            !portNodeType.equals (GraphNode.NodeType.BYPASS);
    boolean endMarked = port.getNode().getEnd() != null && port.getNode().getEnd() == -1;
    // Links are only drawn in the bypass view, for function and bypass nodes
    if (!canvas.allowsBypass() || otherNodeType || endMarked || port.getPorts() == null) {
      return;
    }
    if (!port.getDescriptor().getKind().equals (PortDescriptor.PortKind.MEM) &&
            !port.getDescriptor().getKind().equals (PortDescriptor.PortKind.RTP) &&
            !port.getDescriptor().getKind().equals (PortDescriptor.PortKind.LUT)) {
      return;  // Only show memory, rtp and lut links
    }
    Point portEast = canvas.centerOf (port);
    if (port.getConnections() == null && !canvas.allowsEmptyLink()) {
      return;
    }
    Stroke originalStroke = g.getStroke();
    Object shapeTab = JideSwingUtilities.setupShapeAntialiasing (g);
    g.setStroke (thickStroke);
    for (Buffer buffer : buffers) {
      if (canvas.isVisible (buffer)) {
        if (buffer.isDmaFifo()) // Don't show fifo buffer connections
        {
          continue;
        }
        Point bufferEast = canvas.centerOf (buffer);
        // Inbound ports are stored buffer-to-port and others port-to-buffer, so the stored pair's
        // order follows the data direction.
        if (port.getDescriptor().getDirection().equals (PortDescriptor.PortDirection.IN)) {
          Pair2<Point, Point> link = new Pair2<> (bufferEast, portEast);
          if (!drawnSegments.contains (link)) {
            drawnSegments.add (link);
            g.drawLine (bufferEast.x, bufferEast.y, portEast.x, portEast.y);
            if (outlined) {
              GeomUtil.drawWideLine(g, new Line2D.Float(bufferEast.x, bufferEast.y, portEast.x, portEast.y), getZoom());
            }
          }
        } else {
          Pair2<Point, Point> link = new Pair2<> (portEast, bufferEast);
          if (!drawnSegments.contains (link)) {
            drawnSegments.add (link);
            g.drawLine (portEast.x, portEast.y, bufferEast.x, bufferEast.y);
            if (outlined) {
              GeomUtil.drawWideLine(g, new Line2D.Float(portEast.x, portEast.y, bufferEast.x, bufferEast.y), getZoom());
            }
          }
        }
      }
    }
    g.setStroke (originalStroke);
    JideSwingUtilities.restoreShapeAntialiasing (g, shapeTab);
  }

  /**
   * Draws every visible net in the colour netColorKey picks, with labels when outlined. In the
   * bypass view it then links ports that have buffers but no nets. Antialiasing and the thick
   * stroke are used only when a stream switch is over 25 pixels tall. The drawing colour is
   * restored after each net and at the end.
   */
  private void drawNets (Graphics2D g) {
    Color red = g.getColor();
    Stroke original = g.getStroke();
    Object shape = null;
    if (cellHeight > 25) {
      shape = JideSwingUtilities.setupShapeAntialiasing (g);
      g.setStroke (thickStroke);
    }
    // A fresh set, so net segments are not suppressed by links drawn in earlier layers.
    drawnSegments = new HashSet<>();
    for (Map.Entry<String, Net> entry : model.getNetsByName().entrySet()) {
      if (!canvas.isVisible (entry.getValue())) {
        continue;
      }
      Color color = ColorScheme.getInstance().getForeground(netColorKey (entry.getValue()));
      red = g.getColor();
      g.setColor (color);
      drawNet (g, entry.getValue(), false);
      if (outlined) {
        drawNetLabels(g, entry.getValue(), getForegroundColor(), false);
      }
      g.setColor (red);
    }
    g.setColor (ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_NET));
    if (canvas.allowsBypass()) {
      for (Map.Entry<? extends SelectableObject, ArrayList<BlockInstance>> entry : model.getFunctionsBySlot().entrySet()) {
        for (BlockInstance function : entry.getValue()) {
          for (BlockPort port : function.getAllPorts()) {
            if (port.getPorts() != null && port.getConnections() == null) {
              drawPort (g, port);
            }
          }
        }
      }
    }
    if (cellHeight > 25) {
      g.setStroke (original);
      JideSwingUtilities.restoreShapeAntialiasing (g, shape);
    }
    g.setColor (red);
  }

  /**
   * Checks run in a fixed order: stub, cascade, packet stream, broadcast (has a parent net or more
   * than one start connection), window (no connections but some items), then default. The first
   * match wins, so a packet net with a parent still gets the packet colour.
   */
  public ColorScheme.ColorKey netColorKey(Net node) {
    if (node.isStub()) {
      return ColorScheme.ColorKey.AIE_ARRAY_TRACE_NET;
    } else if (node.getType().equals (PortDescriptor.PortKind.CASCADE)) {
      return ColorScheme.ColorKey.AIE_ARRAY_CASCADE_NET;
    } else if (node.getType().equals (PortDescriptor.PortKind.PKTSTREAM)) {
      return ColorScheme.ColorKey.AIE_ARRAY_PACKET_NET;
    } else if (node.getParentNet() != null || node.getStartConnections().size() > 1) {
      return ColorScheme.ColorKey.AIE_ARRAY_BROADCAST_NET;
    } else if (node.getConnections().size() == 0 && node.getAllItems().size() > 0) {
      return ColorScheme.ColorKey.AIE_ARRAY_WINDOW_NET;
    } else {
      return ColorScheme.ColorKey.AIE_ARRAY_NET;
    }
  }

  /**
   * A buffer used by a tile region always gets the reserved colour, even when it is a DMA FIFO.
   * Then come the FIFO colour and, for allocated buffers, the RTP or LUT colour by the kind of the
   * allocation's source port.
   */
  public ColorScheme.ColorKey bufferColorKey(Buffer buffer) {
    if (buffer.getRegion() != null) {
      return ColorScheme.ColorKey.AIE_ARRAY_RESERVED_BUFFER;
    } else if (buffer.isDmaFifo()) {
      return ColorScheme.ColorKey.AIE_ARRAY_FIFO_BUFFER;
    } else if (buffer.getAllocation() != null) {
      if (buffer.getAllocation().getSourceNode().getDescriptor().getKind().equals (PortDescriptor.PortKind.RTP)) {
        return ColorScheme.ColorKey.AIE_ARRAY_RTP_BUFFER;
      } else if (buffer.getAllocation().getSourceNode().getDescriptor().getKind().equals (PortDescriptor.PortKind.LUT)) {
        return ColorScheme.ColorKey.AIE_ARRAY_LUT_BUFFER;
      }
    }
    return ColorScheme.ColorKey.AIE_ARRAY_BUFFER;
  }

  /**
   * Route segments come from the canvas according to the outline and travel flags. Segments
   * already stroked in this layer are skipped, and outlined mode adds a zoom-scaled wide outline
   * under each segment.
   */
  private void drawNet (Graphics2D g, Net net, boolean showTravel) {
    ArrayList<Pair2<Point, Point>> lines = canvas.pathPoints (net, outlined, showTravel, true);
    if (lines.size() > 0) {
      for (Pair2<Point, Point> nodeLine : lines) {
        if (!drawnSegments.contains (nodeLine)) {
          drawnSegments.add (nodeLine);
          g.drawLine (nodeLine.getFirst().x, nodeLine.getFirst().y, nodeLine.getSecond().x, nodeLine.getSecond().y);
          if (outlined) {
            GeomUtil.drawWideLine(g, new Line2D.Float(nodeLine.getFirst().x, nodeLine.getFirst().y, nodeLine.getSecond().x, nodeLine.getSecond().y), getZoom());
          }
        }
      }
    }
  }

  /**
   * Strokes the connection's wire path with the same skip-and-outline rules as drawNet.
   */
  private void drawConnection (Graphics2D g, Connection connection) {
    ArrayList<Pair2<Point, Point>> lines = connection.getWirePaths (canvas, model);

    for (Pair2<Point, Point> nodeLine : lines) {
      if (!drawnSegments.contains (nodeLine)) {
        drawnSegments.add (nodeLine);
        g.drawLine (nodeLine.getFirst().x, nodeLine.getFirst().y, nodeLine.getSecond().x, nodeLine.getSecond().y);
        if (outlined) {
          GeomUtil.drawWideLine(g, new Line2D.Float(nodeLine.getFirst().x, nodeLine.getFirst().y, nodeLine.getSecond().x, nodeLine.getSecond().y), getZoom());
        }
      }
    }
  }

  /**
   * Draws one connector between a connection's wire and a target object. Nothing is drawn when the
   * target has no centre. The wire path must have at least one segment. With a source, the line
   * runs from the end of that first segment to the target. Without one, it runs from the target to
   * the segment's start.
   */
  private void drawConnectionTo (Graphics2D g, Connection connection, SelectableObject targetPort) {
    Point targetSite = canvas.centerOf (targetPort);
    if (targetSite == null) {
      return;
    }
    ArrayList<Pair2<Point, Point>> lines = connection.getWirePaths (canvas, model);
    Pair2<Point, Point> lastLine = connection.getWirePaths (canvas, model).get (0);
    lines.clear();
    if (connection.getSource() != null) {
      lines.add (new Pair2<> (lastLine.getSecond(), targetSite));
    } else {
      lines.add (new Pair2<> (targetSite, lastLine.getFirst()));
    }

    for (Pair2<Point, Point> nodeLine : lines) {
      if (!drawnSegments.contains (nodeLine)) {
        drawnSegments.add (nodeLine);
        g.drawLine (nodeLine.getFirst().x, nodeLine.getFirst().y, nodeLine.getSecond().x, nodeLine.getSecond().y);
        if (outlined) {
          GeomUtil.drawWideLine(g, new Line2D.Float(nodeLine.getFirst().x, nodeLine.getFirst().y, nodeLine.getSecond().x, nodeLine.getSecond().y), getZoom());
        }
      }
    }
  }

  /**
   * The canvas encodes each label's anchor in the signs of its size. A negative width anchors at
   * the right edge and a negative height at the bottom; such boxes are flipped to positive size
   * and moved scaled(4) away from the anchor. A box with zero width or height matches no branch
   * and is not drawn.
   */
  private void drawNetLabels (Graphics2D g, Net node, Color lineColor, boolean showTravel) {
    ArrayList<Pair2<Rectangle, String>> boxes = new ArrayList<>(canvas.labelBoxes(node, showTravel));
    Rectangle box;
    for (Pair2<Rectangle, String> name : boxes) {
      if (name != null && isInView (name.getFirst())) {
        box = name.getFirst();
        int pad = scaled (4);
        if (box.width < 0 && box.height < 0) {
          // Trailing x, bottom y
          box = new Rectangle (box.x + box.width - pad, box.y + box.height - pad, -1 * box.width, -1 * box.height);
          drawText(g, name.getSecond(), lineColor, box,
                  FittedFont.Direction.HORIZONTAL,
                  FontFitter.Alignment.TRAILING,
                  FontFitter.VerticalAlignment2.BOTTOM
          );
        } else if (box.width > 0 && box.height < 0) {
          // Leading x, bottom y
          box = new Rectangle(box.x + pad, box.y + box.height - pad, box.width, -1 * box.height);
          drawText(g, name.getSecond(), lineColor, box,
                  FittedFont.Direction.HORIZONTAL,
                  FontFitter.Alignment.LEADING,
                  FontFitter.VerticalAlignment2.BOTTOM
          );
        } else if (box.width < 0 && box.height > 0) {
          // Trailing x, top y
          box = new Rectangle(box.x + box.width - pad, box.y + pad, -1 * box.width, box.height);
          drawText(g, name.getSecond(), lineColor, box,
                  FittedFont.Direction.HORIZONTAL,
                  FontFitter.Alignment.TRAILING,
                  FontFitter.VerticalAlignment2.TOP
          );
        } else if (box.width > 0 && box.height > 0) {
          // Center x, center y
          drawText(g, name.getSecond(), lineColor, name.getFirst(),
                  FittedFont.Direction.HORIZONTAL,
                  FontFitter.Alignment.CENTER,
                  FontFitter.VerticalAlignment2.CENTER
          );

        }

      }

    }

  }

  /**
   * Outlines the PL region only when the canvas allows the default layout. The used colour applies
   * when the model has any function groups.
   */
  private void drawPlRegion (Graphics2D g) {
    if (canvas.allowsDefault()) {
      // PL region
      Color plColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_PL);
      if (model.getFunctionsByGroup().size() > 0) {
        plColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_USED_PL);
      }

      g.setColor (plColor);
      Rectangle plBox = canvas.getBottomBounds();
      g.drawRect (plBox.x, plBox.y, plBox.width, plBox.height);
    }
  }

  /**
   * Stacks lines in the box. The gap is 4 pad, capped at a twentieth of the height and at least 1.
   * Line heights are equal, capped at height and centred. For a 60-unit box with 3 lines, pad 1
   * and a cap of 12, the gap is 3, lines are 12 units tall, and the tops fall at 9, 24 and 39.
   * Callers here always pass at least the name, so the division never sees zero lines.
   */
  private void drawTextLines (Graphics2D g, ArrayList<String> lines, Color color, Rectangle origBox, int height) {
    int linePad = pad * 4;
    if (linePad > origBox.height / 20) {
      linePad = origBox.height / 20;
    }
    if (linePad == 0) {
      linePad = 1;
    }
    int top = 0;// y always measured from top of rect in px
    int lineHeight = (origBox.height - (linePad * (lines.size() - 1))) / lines.size();
    if (lineHeight > height) {
      lineHeight = height;
      top = (origBox.height - ((lines.size() * lineHeight) + (linePad * (lines.size() - 1)))) / 2;  // Difference from size of rect
    }
    for (String line : lines) {
      drawText(g, line,
              color, new Rectangle (origBox.x, origBox.y + top, origBox.width, lineHeight),
              FittedFont.Direction.HORIZONTAL,
              FontFitter.Alignment.CENTER,
              FontFitter.VerticalAlignment2.CENTER
      );
      top += (linePad + lineHeight);
    }
  }

  /**
   * Text in the primary font, used for names and labels.
   */
  private void drawText (Graphics2D g, String text, Color color, Rectangle box, FittedFont.Direction direction, FontFitter.Alignment alignment, FontFitter.VerticalAlignment2 vert) {
    drawFitted (g, getPrimaryMetrics(), text, color, box, direction, alignment, vert);
  }

  /**
   * Text in the monospaced font, used for the hex addresses.
   */
  private void drawMonoText (Graphics2D g, String text, Color color, Rectangle box, FittedFont.Direction direction, FontFitter.Alignment alignment, FontFitter.VerticalAlignment2 vert) {
    drawFitted (g, getMonoMetrics(), text, color, box, direction, alignment, vert);
  }

  /**
   * Does nothing while the view is hidden. A null direction becomes horizontal and a null
   * alignment leading. The box is changed in place. Horizontal text taller than one line shrinks
   * the box to a single line: for y 100, height 40 and a line height of 16, CENTER gives y 112 and
   * BOTTOM gives y 124. Vertical text clamps the width to one line. Text is drawn only when the
   * fitter finds a font, offset by pad to the right and up, in hierTextColor when no colour is
   * given.
   */
  private void drawFitted (Graphics2D g, FontFitter metrics, String text, Color color, Rectangle box, FittedFont.Direction direction,
                           FontFitter.Alignment alignment, FontFitter.VerticalAlignment2 vert) {
    if (isHidden()) {
      return;
    }
    prepareText();
    if (direction == null) {
      direction = FittedFont.Direction.HORIZONTAL;
    }
    if (alignment == null) {
      alignment = FontFitter.Alignment.LEADING;
    }
    int textHeight = getLineHeight();
    if (direction == FittedFont.Direction.HORIZONTAL) {
      if (box.height > textHeight) {
        if (vert == FontFitter.VerticalAlignment2.BOTTOM) {
          box.y += box.height - textHeight;
        } else if (vert == FontFitter.VerticalAlignment2.CENTER) {
          box.y += (box.height - textHeight) / 2;
        }
        box.height = textHeight;
      }

    } else {
      box.width = Math.min (box.width, getLineHeight());
    }
    FittedFont fitted = metrics.fitText (g, box, text, direction,
            vert == FontFitter.VerticalAlignment2.BOTTOM ? FontFitter.Edge.TRAILING : FontFitter.Edge.LEADING,
            alignment);
    if (fitted.font != null) {
      g.setFont (fitted.font);
      if (color == null) {
        g.setColor (hierTextColor);
      } else {
        g.setColor (color);
      }
      g.drawString (text, fitted.x + pad, fitted.y - pad);
    }
  }

  public void handleMouse (MouseEvent event) {
  }

  @Override
  public Color getBackgroundColor () {
    // Colours come from the view's colour scheme under the array-specific keys.
    return colorScheme.getColor2(ColorScheme.ColorKey.AIE_ARRAY_BACKGROUND);
  }

  @Override
  public Color getForegroundColor () {
    return colorScheme.getColor2(ColorScheme.ColorKey.AIE_ARRAY_FOREGROUND);
  }

  @Override
  public Color getSelectionColor () {
    return colorScheme.getColor2(ColorScheme.ColorKey.AIE_ARRAY_SELECTION);
  }

  @Override
  public Color getMarkerColor () {
    return colorScheme.getColor2(ColorScheme.ColorKey.AIE_ARRAY_MARKERS);
  }

  @Override
  public void cleanup() {
    if (drawnSegments != null) {
      drawnSegments.clear();
    }
    super.cleanup();
  }
}
