package ui.aie.view;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Paint;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import ui.data.Highlighter2;
import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.treemap.TransformedCanvas;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter;
import ui.workspace.MainWorkspaceView;
import ui.c.n.interaction.AbstractDataView;
import ui.resourceview.DeviceMapPopupMenu;
import ui.c.j.a.device.Coordinate;
import ui.c.j.a.device.DdrBank;
import ui.c.j.a.device.FloorplanItem;
import ui.c.j.a.device.FloorplanModel;
import ui.c.j.a.device.HbmBank;
import ui.c.j.a.device.ResourceItem;
import ui.c.j.a.device.SlrDevice;
import ui.c.j.a.device.Span2;
import ui.c.j.a.device.SpanItem;
import ui.c.j.a.device.TileDevice;

/**
 * Device floorplan view. It paints tiles, SLRs, spans and DDR and HBM banks from a FloorplanModel
 * in layers, with hover, highlight-group and selection overlays.
 */
public class DeviceMapPanel extends AbstractDataView
{
  /**
   * The model that contains the items to render.
   */
  private DeviceMapPanel2 panel;
  private FloorplanModel model;

  /**
   * The strokes, composites, tileWidth and padding are rebuilt at the start of every paintMap. The
   * drawing helpers read them, so they must only run after paintMap has set them.
   */
  private BasicStroke selectionStroke;
  private BasicStroke thinStroke;
  private AlphaComposite selectionComposite;
  private AlphaComposite outlineComposite;
  private AlphaComposite gridComposite;
  private AlphaComposite tintComposite;

  /**
   * Set of point pairs; cleared during each paint and on cleanup.
   */
  private HashSet<Pair2<Point, Point>> drawnEdges;

  /**
   * True when the tile width is large enough for labels.
   */
  private boolean showLabels;

  /**
   * The width in pixels of squares that represent nodes on the grid.
   */
  private double tileWidth;

  /**
   * The number of pixels of padding to use around the displayed text and between lines of text.
   */
  private int padding;

  /**
   * The foreground color (text) to use on the map if colors aren't set for the nodes.
   * Updated in paintMap().
   */
  private Color foregroundColor;

  /**
   * Construct the map on the given workspace.
   */
  public DeviceMapPanel(MainWorkspaceView workspace, DeviceMapPanel2 panel)
  {
    super(workspace, panel);
    this.panel = panel;
    model = panel.getMemoryModel();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean isItemVisible(SelectableObject item)
  {
    // Always "visible".
    return true;
  }

  @Override
  protected String getItemLabel(SelectableObject item)
  {
    String text = "";
    if (item instanceof FloorplanItem) {
      FloorplanItem fpItem = (FloorplanItem)item;
      text = fpItem.getDescription();
    }
    return text;
  }

  /**
   * Shows the popup menu of the device map.
   *
   * @param evt the MouseEvent.
   */
  @Override
  public void onMouseClicked(MouseEvent evt)
  {
    // Build the popup menu contents.
    ResourcePopupMenu menu = new ResourcePopupMenu();
    DeviceMapPopupMenu base = new DeviceMapPopupMenu();
    base.addResourceItems(menu);
    base.addDeviceItems(menu);

    // Show the popup menu.
    ComponentUtils.showPopupAtEvent(menu, this, evt);
  }

  @Override
  public boolean canSelectAll()
  {
    /*
     * Determine if there is anything in the highlight that we can highlight.
     */
    boolean result = false;
    // This returns false for an empty highlight, or when none of its items is drawable.
    for (final SelectableObject item : getSelectionModel().getAllHighlighted()) {
      if (isDrawable(item)) {
        result = true;
        break;
      }
    }
    return result;
  }

  @Override
  public void applySelection()
  {
    fitItems(getSelectionModel().getAllHighlighted());
  }

  @Override
  public boolean canDeleteSelection()
  {
    /*
     * Determine if there is anything in the selection set that we can highlight.
     */
    boolean result = false;
    // This returns false for an empty style set, or when none of its items is drawable.
    for (final SelectableObject item : getStyles().getStyledItems()) {
      if (isDrawable(item)) {
        result = true;
        break;
      }
    }
    return result;
  }

  private boolean isDrawable(final SelectableObject item)
  {
    // Drawable means the item is in the model, is a highlighted FloorplanItem, is a span or
    // resource, and has a rectangle. Fitting and the can-select checks all use this test.
    return (model.contains4(item)
            && (item instanceof FloorplanItem)
            && ((FloorplanItem)item).isHighlighted()
            && (   (item instanceof SpanItem)
                || (item instanceof ResourceItem))
            && model.rectOf(item) != null);
  }

  @Override
  public void applyStyles()
  {
    fitItems(getStyles().getStyledItems());
  }

  /**
   * Finds the largest bounding rectangle from the set of model items
   * and fits it to the available view.
   * @param items a Collection of SelectableObject.
   */
  @Override
  protected void fitItems(Collection<SelectableObject> items)
  {
    Rectangle selectedRect = null;

    for (SelectableObject item : items) {
      if (isDrawable(item)) {
        Rectangle rect = model.rectOf(item);
        if (rect != null) {
          if (selectedRect == null) {
            selectedRect = rect;
          } else {
            selectedRect = selectedRect.union(rect);
          }
        }
      }
    }

    // A null rect means no drawable item was found, so the view is not zoomed.
    if (selectedRect != null) {
      /*
       * Grow the rect to include a cushion of up to two cells, centered,
       * when the selection is taller than a tick.
       */
      if (selectedRect.height > model.getTickSize()) {
        final int cellW = model.getCellSize();
        final int cellH = model.getCellSize();
        int growW, growH;

        // Pads a selection smaller than two cells up to about two cells per axis. Rectangle.grow
        // adds the amount on both sides, so half the shortfall is used. With cell size 10 and
        // width 6: shortfall 14, grow 7, final width 20. An odd shortfall such as 13 grows by 6
        // per side, giving 12 in total.
        growW = cellW * 2 - (selectedRect.width);
        growH = cellH * 2 - (selectedRect.height);

        growW = (growW > 0) ? growW / 2 : 0;
        growH = (growH > 0) ? growH / 2 : 0;

        selectedRect.grow(growW, growH);
      }

      zoomToRect(selectedRect, true);
    }
  }

  /**
   * @see AbstractDataView#clearSelection()
   */
  @Override
  public void clearSelection()
  {
    // This only refits the view to the styled items, and only when the preference is on (default
    // off). Nothing is removed here.
    boolean autofit = ColorScheme.getInstance()
                                 .getBoolean("AUTO_FIT_SELECTION_DEVICE_MAP_VIEW", false);

    if (autofit && canDeleteSelection()) {
      applyStyles();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SelectableObject pickItem(Point clickPoint, ArrayList<SelectableObject> stack)
  {
    SelectableObject result;

    Point modelPoint = toModelPoint(clickPoint.x, clickPoint.y);

    result = model.itemAt(modelPoint);
    // The stack is only extended when a hit exists. A null stack skips both the push and the log
    // entry.
    if (stack != null && result != null) {
      stack.add(result);
    }

    if (stack != null && result != null) {
      AppEnvironment.log("Device Map: '"
              + result.getTypeName()
              + " - "
              + result.getName()
              + "'");
    }

    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Collection<SelectableObject> findItemsIn(Rectangle selected)
  {
    ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();

    model.collectItemsIn(selected, items);

    return items;
  }

  /**
   * Gets any memory item (node, span, bank, ...) that is representable in view.
   *
   * @param element the reference SelectableObject.
   * @return the resulting SelectableObject or null if it cannot be displayed.
   */
  private SelectableObject resolveDisplayItem(final SelectableObject element)
  {
    SelectableObject displayElement = null;

    // Items are looked up by name. Types other than SpanItem and ResourceItem return null, and
    // callers skip them.
    if (element instanceof SpanItem) {
      displayElement = model.findItem(element.getName());
    } else if (element instanceof ResourceItem) {
      displayElement = model.findMemory(element.getName());
    }

    return displayElement;
  }

  /**
   * Determine whether tile grid layers should be displayed or not.
   */
  private boolean isTileGridEnabled()
  {
    return ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.FRANK_DEVICE_TILE_GRID);
  }

  @Override
  public int getPreferredWidth()
  {
    return model.getTotalWidth() + scalePx(100);
  }

  @Override
  public int getPreferredHeight()
  {
    // Adds ten percent of the model height as slack; a height of 500 gives 550.
    return model.getTotalHeight() + model.getTotalHeight()/10;
  }

  @Override
  public void paintMap(Graphics2D g2)
  {
    TileDevice node = new TileDevice(0,0);
    Rectangle rect = model.rectOf(node);
    // tileWidth is the on-screen width of one tile, taken from the tile at (0,0). It controls
    // label visibility (over 50) and the thick-versus-thin stroke choice (over 100) in the helpers
    // below.
    tileWidth = rect.width * zoomState.getZoomFactor();

    padding = scalePx(1);
    selectionStroke = StrokeFactory.createPixelStroke(padding * 2);
    drawnEdges = new HashSet<Pair2<Point, Point>>();
    this.showLabels = (tileWidth > 50);

    // Dividing by the zoom factor keeps the line about 2 pixels wide on screen at any zoom level.
    thinStroke = StrokeFactory.createStroke((float)(2.0 / zoomState.getZoomFactor()));

    selectionComposite = ThemeColors.getComposite(6);
    outlineComposite = ThemeColors.getComposite(4);
    gridComposite = ThemeColors.getComposite(6);
    tintComposite = ThemeColors.getComposite(0);


    this.setupGraphics(g2);
    // The composite is set before the background fill, so the fill and outline use it.
    g2.setComposite(ThemeColors.getComposite(10));

    Rectangle visRect = getViewBounds();
    g2.setColor(getBackgroundColor());
    g2.fillRect(visRect.x, visRect.y, visRect.width, visRect.height);

    g2.setColor(getForeground());

    // draw the bounding rectangle (outline) of the model
    drawOutline(g2, model.getBoundsForOffset(getMarginPx()));

    /* layers */
    this.foregroundColor = this.getForegroundColor();
    paintGridCells(g2);
    paintRackOutlines(g2);
    paintEdgeGroups(g2);
    paintPanelLinks(g2);
    // drawnEdges is emptied after the link layer, so later layers start with an empty set.
    this.drawnEdges.clear();
    paintCellLabels(g2);
    paintHighlightGroups(g2);
    paintSelectedHighlights(g2);
  }

  private int getMarginPx()
  {
    return scalePx(5);
  }

  /**
   * Paints the highlight around the selected items.
   * @param g2 the Graphics2D context.
   */
  private void paintSelectedHighlights(final Graphics2D g2)
  {
    // The full graphics state is saved here. The draw helpers below change the composite and color
    // without restoring them.
    final AffineTransform origTransform = g2.getTransform();
    final Paint origPaint = g2.getPaint();
    final RenderingHints origHints = g2.getRenderingHints();
    final java.awt.Stroke origStroke = g2.getStroke();
    final Font origFont = g2.getFont();
    final Composite origComposite = g2.getComposite();

    // Temporarily turn on labeling.

    final boolean labelIsVisible = this.showLabels;
    this.showLabels = true;

    // Paint any objects that have been selected, these should be core objects
    // (nodes, spans, banks, ...)

    for (SelectableObject element : getStyles().getStyledItems()) {
      final SelectableObject dispElement = resolveDisplayItem(element);
      if (dispElement == null) {
        continue;
      }

      g2.setColor(this.getSelectionColor());
      if (dispElement instanceof FloorplanItem &&
              ((FloorplanItem)dispElement).isHighlighted()) {
        if (dispElement instanceof TileDevice) {
          paintNodeHighlight(g2, dispElement);
        } else if (dispElement instanceof SpanItem) {
          g2.setComposite(this.selectionComposite);
          drawSpan(g2, (SpanItem)dispElement);
        } else if (dispElement instanceof DdrBank) {
          g2.setComposite(this.selectionComposite);
          drawDdrBank(g2, (DdrBank)dispElement);
        } else if (dispElement instanceof HbmBank) {
          g2.setComposite(this.selectionComposite);
          drawHbmBank(g2, (HbmBank)dispElement);
        }
      }
    }

    this.showLabels = labelIsVisible;

    g2.setComposite(origComposite);
    g2.setTransform(origTransform);
    g2.setPaint(origPaint);
    g2.setRenderingHints(origHints);
    g2.setStroke(origStroke);
    g2.setFont(origFont);
  }

  private void paintNodeHighlight(final Graphics2D  g2,
                                  final SelectableObject node)
  {
    final Rectangle rect = model.rectOf(node);
    paintFrame(g2, rect);
  }

  /**
   * Paints a "frame" around a rectangle. This draws an unfilled rectangle
   * using a thick line.
   * @param g2 the Graphics2D context using an affine transformation which
   *           matches the current display scaling.
   * @param rect the unscaled rectangle to frame.
   */
  private void paintFrame(final Graphics2D g2, final Rectangle rect)
  {
    if (rect != null && isOnScreen(rect)) {
      final java.awt.Stroke origStroke = g2.getStroke();
      final Composite origComposite = g2.getComposite();

      // Above 100 pixels per tile, a thick pixel stroke is used. Otherwise the thin stroke draws a
      // copy grown by one scaled pixel in width and height, leaving the model rectangle untouched.
      if (tileWidth > 100) {
        g2.setStroke(selectionStroke);
        StrokeFactory.drawFrame(g2, rect);
        g2.setComposite(this.selectionComposite);
        StrokeFactory.fillFrame(g2, rect);
      } else {
        g2.setStroke(thinStroke);
        Rectangle rect2 = new Rectangle(rect);
        int delta = scalePx(1);
        rect2.width += delta;
        rect2.height += delta;
        StrokeFactory.drawFrame(g2, rect2);
        g2.setComposite(this.selectionComposite);
        StrokeFactory.fillFrame(g2, rect2);
      }

      g2.setStroke(origStroke);
      g2.setComposite(origComposite);
    }
  }

  private void hoverSpan(final Graphics2D  g2,
                  final SpanItem span)
  {
    final Composite origComposite = g2.getComposite();
    final Color origColor = g2.getColor();

    g2.setColor(this.getSelectionColor());
    g2.setComposite(this.outlineComposite);
    drawSpan(g2, span);
    g2.setColor(origColor);
    g2.setComposite(origComposite);
  }

  private void drawSpan(final Graphics2D g2,
                  final SpanItem span)
  {
    final java.awt.Stroke origStroke = g2.getStroke();

    // Uses the same 100-pixel tile threshold as paintFrame for choosing the stroke.
    if (tileWidth > 100) {
      g2.setStroke(selectionStroke);
    } else {
      g2.setStroke(thinStroke);
    }

    fillSpan(g2, span);
    g2.setStroke(origStroke);
  }

  private void hoverDdrBank(final Graphics2D  g2,
                  final DdrBank bank)
  {
    final Composite origComposite = g2.getComposite();
    final Color origColor = g2.getColor();

    g2.setColor(this.getSelectionColor());
    g2.setComposite(this.outlineComposite);
    drawDdrBank(g2, bank);
    g2.setColor(origColor);
    g2.setComposite(origComposite);
  }

  private void drawDdrBank(final Graphics2D g2,
                  final DdrBank bank)
  {
    final java.awt.Stroke origStroke = g2.getStroke();

    if (tileWidth > 100) {
      g2.setStroke(selectionStroke);
    } else {
      g2.setStroke(thinStroke);
    }

    fillDdrBank(g2, bank);
    outlineDdrBank(g2, bank);
    g2.setStroke(origStroke);
  }

  private void hoverHbmBank(final Graphics2D  g2,
                  final HbmBank bank)
  {
    final Composite origComposite = g2.getComposite();
    final Color origColor = g2.getColor();

    g2.setColor(this.getSelectionColor());
    g2.setComposite(this.outlineComposite);
    drawHbmBank(g2, bank);
    g2.setColor(origColor);
    g2.setComposite(origComposite);
  }

  private void drawHbmBank(final Graphics2D g2,
                  final HbmBank bank)
  {
    final java.awt.Stroke origStroke = g2.getStroke();

    if (tileWidth > 100) {
      g2.setStroke(selectionStroke);
    } else {
      g2.setStroke(thinStroke);
    }

    fillHbmBank(g2, bank);
    outlineHbmBank(g2, bank);
    g2.setStroke(origStroke);
  }

  /**
   * Paints the items of each highlight color group in the group's color.
   * @param g2 the Graphics2D context.
   */
  private void paintHighlightGroups(final Graphics2D g2)
  {
    final java.awt.Stroke origStroke = g2.getStroke();
    // A 3-pixel-on-screen stroke, independent of zoom, used for all group items.
    final Stroke dotStroke = StrokeFactory.createStroke((float)(3.0/zoomState.getZoomFactor()));
    final Color origColor = g2.getColor();
    final Composite origComposite = g2.getComposite();

    g2.setStroke(dotStroke);

    Iterator<Highlighter2.ColorGroup> it = getSelectionModel().highlightIterator();
    while (it.hasNext()) {
      Highlighter2.ColorGroup cg = it.next();
      Color color = cg.getColor();

      Iterator<SelectableObject> it2 = cg.iterator();
      while (it2.hasNext()) {
        SelectableObject element = it2.next();

        final SelectableObject dispElement = resolveDisplayItem(element);
        if (dispElement == null) {
          continue;
        }

        // Check if the element has already been selected; if it has, do nothing.
        if (diagram.getSelectionSet().isSelected(dispElement)) {
          continue;
        }

        g2.setColor(color);
        if (dispElement instanceof FloorplanItem &&
                ((FloorplanItem)dispElement).isHighlighted()) {
          if (dispElement instanceof TileDevice) {
            paintNodeHighlight(g2, dispElement);
          } else if (dispElement instanceof SpanItem) {
            g2.setComposite(this.selectionComposite);
            drawSpan(g2, (SpanItem)dispElement);
          } else if (dispElement instanceof DdrBank) {
            g2.setComposite(this.selectionComposite);
            drawDdrBank(g2, (DdrBank)dispElement);
          } else if (dispElement instanceof HbmBank) {
            g2.setComposite(this.selectionComposite);
            drawHbmBank(g2, (HbmBank)dispElement);
          }
        }
      }
    }

    g2.setComposite(origComposite);
    g2.setStroke(origStroke);
    g2.setColor(origColor);
  }

  /**
   * Draw an outline around a SelectableObject.
   * @param g2 the Graphics2D context.
   * @param item is the model object to be outlined (node, span, bank, etc.)
   */
  @Override
  protected void paintItemOutline(Graphics2D g2, SelectableObject item)
  {
    Rectangle rect = model.rectOf(item);
    drawObjectMarker(g2, item, rect);
  }

  /**
   * Draw a highlight around the item under the mouse pointer.
   *
   * @param g2 the Graphics2D context.
   * @param xformCanvas the canvas whose transformation is applied.
   */
  @Override
  protected void paintHoverHighlight(Graphics2D g2, TransformedCanvas xformCanvas)
  {
    final Point pointer_location = this.getPointerLocation();
    if (isInteracting() || !this.getVisibleRect().contains(pointer_location)) {
      return;
    }

    final AffineTransform origTransform = g2.getTransform();
    final Paint origPaint = g2.getPaint();
    final RenderingHints origHints = g2.getRenderingHints();
    final java.awt.Stroke origStroke = g2.getStroke();
    final Font origFont = g2.getFont();

    // Only draw hover highlights in select mode without an active drag.

    boolean sizeCursorPossible = (getDragState() == 0) &&
            (getParentView().getModeProvider().getPrimaryMode() == InteractionMode.SELECT_MODE);
    if (!sizeCursorPossible) {
      return;
    }

    // This requests another paint whenever a hover paint reaches this point. Painting therefore
    // repeats while the pointer is over the view in select mode.
    repaint();

    // Interpret the pointer location as a location in the model.

    Point modelPoint = toModelPoint(pointer_location.x, pointer_location.y);
    SelectableObject item = model.itemAt(modelPoint);

    // Only spans and DDR and HBM banks get a hover highlight. Tiles and SLRs are matched here but
    // not drawn.
    if (item instanceof FloorplanItem &&
        ((FloorplanItem)item).isHighlighted()) {

      // Create and set up the necessary affine transformation.
      final AffineTransform origCanvasTransform = xformCanvas.getCanvasGraphics().getTransform();
      final AffineTransform newCanvasTransform  = new AffineTransform(origCanvasTransform);
      g2.translate(getViewOrigin().getX(), getViewOrigin().y);
      g2.transform(newCanvasTransform);

      if (item instanceof SpanItem) {
        hoverSpan(g2, (SpanItem)item);
      } else if (item instanceof DdrBank) {
        hoverDdrBank(g2, (DdrBank)item);
      } else if (item instanceof HbmBank) {
        hoverHbmBank(g2, (HbmBank)item);
      }

      xformCanvas.getCanvasGraphics().setTransform(origCanvasTransform);
    }

    g2.setFont(origFont);
    g2.setStroke(origStroke);
    g2.setRenderingHints(origHints);
    g2.setPaint(origPaint);
    g2.setTransform(origTransform);
  }

  /**
   * Return the location of the pointer.
   * @return a java.awt.Point
   */
  private Point getPointerLocation()
  {
    PointerInfo pi = MouseInfo.getPointerInfo();
    // If no pointer information is available, the fixed screen point (-1,-1) is converted instead
    // of the real pointer position.
    Point pt = (pi!=null) ? pi.getLocation() : null;
    if (pt == null) pt = new Point(-1, -1);
    SwingUtilities.convertPointFromScreen(pt, this);
    return pt;
  }

  private void paintRackOutlines(Graphics2D g2)
  {
    for (FloorplanItem item : model.getItems()) {
      if (!item.isHighlighted()) {
        continue;
      }

      if (item instanceof SpanItem) {
        SpanItem span = (SpanItem)item;
        Color origColor = g2.getColor();
        Composite origComposite = g2.getComposite();

        // Highlighted spans are filled with their own fill color under the outline composite. The
        // previous color and composite are restored per span.
        g2.setComposite(this.outlineComposite);

        g2.setColor(item.getFillColor());
        fillSpan(g2, span);

        g2.setColor(origColor);
        g2.setComposite(origComposite);
      } else if (item instanceof SlrDevice) {
        SlrDevice slr = (SlrDevice)item;
        paintSlrOutline(g2, slr);
        paintSlrLabel(g2, slr);
      }
    }
  }

  /**
   * Paint each DDRBank outline
   * @param g2 the Graphics2D context.
   */
  private void paintEdgeGroups(Graphics2D g2)
  {
    Color origColor = g2.getColor();
    Composite origComposite = g2.getComposite();

    final HashMap<FloorplanItem, ArrayList<DdrBank>> ddrBanks = model.getDdrBanks();
    // A null map means there are no DDR banks to draw yet.
    if (ddrBanks == null) {
      // memory model may not be set yet
      return;
    }

    final Iterator<FloorplanItem> it = ddrBanks.keySet().iterator();
    while (it.hasNext()) {
      final FloorplanItem key = it.next();
      for (final DdrBank bank : ddrBanks.get(key)) {
        if (!bank.isHighlighted()) {
          continue;
        }

        // Fill the bank with a translucent color.
        g2.setComposite(this.outlineComposite);
        g2.setColor(bank.getFillColor());
        fillDdrBank(g2, bank);

        // Stroke an outline around the bank.
        g2.setColor(bank.getBorderColor());
        outlineDdrBank(g2, bank);
      }
    }

    g2.setColor(origColor);
    g2.setComposite(origComposite);
  }

  /**
   *
   * Fills and labels the DDR bank.
   *
   * @param g2 the Graphics2D context using an affine transformation which
   * matches the current display scaling.
   *
   * @param bank the DdrBank to draw.
   */
  private void fillDdrBank(Graphics2D g2, DdrBank bank)
  {
    final Rectangle bankRect = model.ddrBankRect(getMarginPx(), bank);

    // Paint the interior of the bank using the caller's "fill color".
    g2.fill(bankRect);

    // The label is inset by one fourteenth of the bank width, at most scalePx(5), and keeps the
    // bank's right edge. Example: width 42 gives an inset of 3.
    final int LABEL_OFFSET = Math.min(bankRect.width / 14, scalePx(5));
    final int TOP_OFFSET = scalePx(5);

    Rectangle ddrbankRect = new Rectangle(
            bankRect.x + LABEL_OFFSET, bankRect.y + TOP_OFFSET, bankRect.width - LABEL_OFFSET, bankRect.height);

    drawLabel(g2, bank.getName(), bank.getBorderColor(), ddrbankRect,
             FittedFont.Direction.HORIZONTAL,
             FontFitter.Alignment.LEADING,
             FontFitter.VerticalAlignment2.TOP);
  }

  /**
   * @param g2 the Graphics2D context using an affine transformation which
   *           matches the current display scaling.
   */
  private void outlineDdrBank(Graphics2D g2, DdrBank bank)
  {
    // Stroke an outline around the bank using the caller's "border color".
    drawGridOutline(g2, model.ddrBankRect(getMarginPx(), bank));
  }

  /**
   * Paint the links between Panels
   *
   * @param g2 the Graphics2D context using an affine transformation which
   * matches the current display scaling.
   */
  private void paintPanelLinks(Graphics2D g2)
  {
    Color origColor = g2.getColor();
    Composite origComposite = g2.getComposite();

    final ArrayList<HbmBank> hbmBanks = model.getHbmBanks();
    // A null list means there are no HBM banks to draw yet.
    if (hbmBanks == null) {
      // memory model may not be set yet
      return;
    }

    for (final HbmBank link : hbmBanks) {
      if (!link.isHighlighted()) {
        continue;
      }

      // Fill the bank with a translucent color.
      g2.setComposite(this.outlineComposite);
      g2.setColor(link.getFillColor());
      fillHbmBank(g2, link);

      // Stroke an outline around the bank.
      g2.setColor(link.getBorderColor());
      outlineHbmBank(g2, link);
    }

    g2.setColor(origColor);
    g2.setComposite(origComposite);
  }

  /**
   * Fills and labels the HbmBank.
   * @param g2 the Graphics2D context using an affine transformation which
   * matches the current display scaling.
   *
   * @param bank the HbmBank to draw.
   */
  private void fillHbmBank(Graphics2D g2, HbmBank bank)
  {
    final Rectangle bankRect = model.hbmBankRect(getMarginPx(), bank);

    // Paint the interior of the bank using the caller's "fill color".
    g2.fill(bankRect);

    // The inset is one twenty-fifth of the width, at most scalePx(3). The label box spans width /
    // 1.3, so a 130-wide bank gets a 100-wide label.
    final int LABEL_OFFSET = Math.min(bankRect.width / 25, scalePx(3));
    final int TOP_OFFSET = scalePx(5);

    // Label the panel:
    final Rectangle rect = new Rectangle(
            bankRect.x + LABEL_OFFSET,
            bankRect.y + TOP_OFFSET, (int)(bankRect.width / 1.3), bankRect.height);

    drawLabel(g2, bank.getName(), bank.getBorderColor(), rect,
             FittedFont.Direction.HORIZONTAL,
             FontFitter.Alignment.LEADING,
             FontFitter.VerticalAlignment2.TOP);
  }

  /**
   * @param g2 the Graphics2D context using an affine transformation which
   *           matches the current display scaling.
   */
  private void outlineHbmBank(Graphics2D g2, HbmBank bank)
  {
    // Stroke an outline around the bank using the caller's "border color".
    drawGridOutline(g2, model.hbmBankRect(getMarginPx(), bank));
  }

  private void paintGridCells(Graphics2D g2)
  {
    if (!isTileGridEnabled()) {
      return;
    }

    for (int x = 0; x < model.getColumnCount(); x++) {
      for (int y = 0; y < model.getRowCount(); y++) {
        paintGridCell(g2, x, y);
      }
    }
  }

  private void paintGridCell(Graphics2D g2, final int x, final int y)
  {
    TileDevice node = new TileDevice(x, y);
    Rectangle rect = model.rectOf(node);

    // Cells less than 2.8 pixels tall on screen are not outlined.
    if (rect.height * getScale() < 2.8) {
      return;
    }

    g2.setColor(node.getBorderColor());
    drawOutline(g2, rect);
  }

  private void paintCellLabels(Graphics2D g2)
  {
    if (!isTileGridEnabled()) {
      return;
    }

    for (int x = 0; x < model.getColumnCount(); x++) {
      for (int y = 0; y < model.getRowCount(); y++) {
        TileDevice node = new TileDevice(x, y);
        paintCellLabel(g2, node);
      }
    }
  }

  private void paintCellLabel(Graphics2D g2, TileDevice node)
  {
    Rectangle rect = model.rectOf(node);

    if (!isOnScreen(rect)) {
      return;
    }

    final boolean selected = getStyles().isStyled(node);

    // Label height is two thirds of a tenth of the node width, and doubled when the node is
    // styled. Example: width 30 gives insetW 3 and insetH 2, or 4 when selected. The box sits at
    // the bottom of the cell.
    final int insetW = node.getWidth() / 10;
    int insetH = 2 * insetW / 3;

    if (selected) {
      insetH *= 2;
    }

    Rectangle r2 = new Rectangle(rect.x + insetW / 20,
                                 rect.y + rect.height - insetH - (insetH / 4),
                                 rect.width, insetH);

    // shift the label up a little to not clip descenders
    double nodeH = r2.height * getScale();
    // When the label box is under 12 pixels on screen, it is grown upward to scalePx(12) when
    // selected or scalePx(10) otherwise. This only happens when the node is selected or tiles are
    // wider than 50 pixels.
    if (nodeH < 12) {
      if (selected || this.tileWidth > 50) {
        int delta = (int)(scalePx(selected ? 12 : 10) - nodeH);
        r2.y -= delta + (insetH / 2);
        r2.height += delta;
      }
    }

    // Label the cell.
    String label = (node.getRow() != -1)
                 ? node.getColumn() + "," + node.getRow()
                 : Integer.toString(node.getColumn());
    Color color = selected ? this.getSelectionColor() : node.getLabelColor();
    drawLabel(g2, label, color, r2,
      FittedFont.Direction.HORIZONTAL,
      FontFitter.Alignment.LEADING,
      FontFitter.VerticalAlignment2.BOTTOM);
  }

  /**
   * Fills the cells and segments of the span.
   * @param g2 the Graphics2D context using an affine transformation which
   *           matches the current display scaling.
   *
   * @param span the SpanItem.
   */
  private void fillSpan(Graphics2D g2, SpanItem span)
  {
    // Paint the interior of the span using the caller's "fill color".
    final HashSet<Coordinate> coords = span.getCoordinates();
    for (final Coordinate coord : coords) {
      TileDevice node = new TileDevice(coord.getColumn(), coord.getRow());
      g2.fill(model.rectOf(node));
      paintCellBorders(g2, node, span.getCoordinates());
    }

    final ArrayList<Span2> segments = new ArrayList<>(span.getSpans());
    for (final Span2 seg : segments) {
      Rectangle rect = model.rectOf(seg);
      g2.fill(rect);
      drawGridOutline(g2, rect);
    }
  }

  /**
   * Draws the sides of a span cell that do not border another cell of the span.
   */
  private void paintCellBorders(Graphics2D g2, TileDevice node, HashSet<Coordinate> coords)
  {
    Composite origComposite = g2.getComposite();

    g2.setComposite(this.gridComposite);

    final int x = node.getColumn();
    final int y = node.getRow();
    Rectangle rect = model.rectOf(node);

    // Draws only the sides that have no neighbouring cell in the same span, so adjacent span cells
    // merge into one shape. Lookups match only if Coordinate compares by column and row. The
    // neighbour in row y + 1 is drawn along the top edge (rect.y), and row y - 1 along the bottom
    // edge.
    if (!coords.contains(new Coordinate(x - 1, y))) {
      g2.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
    }
    if (!coords.contains(new Coordinate(x + 1, y))) {
      g2.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);
    }
    if (!coords.contains(new Coordinate(x, y + 1))) {
      g2.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
    }
    if (!coords.contains(new Coordinate(x, y - 1))) {
      g2.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
    }

    g2.setComposite(origComposite);
  }

  /**
   * Draw the outline of a SLR.
   * @param g2 the Graphics2D context using an affine transformation which
   *           matches the current display scaling.
   */
  private void paintSlrOutline(Graphics2D g2, SlrDevice slr)
  {
    g2.setColor(slr.getBorderColor());
    drawOutline(g2, model.rectOf(slr));
  }

  /**
   * Draws the outline of a rectangle.
   * @param g2 the Graphics2D context using an affine transformation which
   *           matches the current display scaling.
   */
  private void drawOutline(Graphics2D g2, Rectangle rect)
  {
    g2.drawRect(rect.x, rect.y, rect.width, rect.height);
  }

  /**
   * Draws the outline of a rectangle, using the gridComposite.
   * @param g2 the Graphics2D context using an affine transformation which
   *           matches the current display scaling.
   */
  private void drawGridOutline(Graphics2D g2, Rectangle rect)
  {
    final Composite origComposite = g2.getComposite();
    g2.setComposite(this.gridComposite);
    drawOutline(g2, rect);
    g2.setComposite(origComposite);
  }

  /**
   * Draw the (label) text for an SLR.
   *
   * @param g2 the Graphics2D context using an affine transformation which
   * matches the current display scaling.
   */
  private void paintSlrLabel(Graphics2D g2, SlrDevice slr)
  {
    // Do nothing if the label won't be visible.
    Rectangle rect = model.rectOf(slr);
    if (!isOnScreen(rect)) {
      return;
    }

    final boolean selected = getStyles().isStyled(slr);

    // insetH is half of one fifteenth of the SLR width, doubled when styled. Example: width 150
    // gives 10 and 5, or 10 when selected.
    final int insetW = (int)rect.getWidth() / 15;
    int insetH = 2 * insetW / 4;

    if (selected) {
      insetH *= 2;
    }

    final int OFFSET = scalePx(5);

    // Label the SLR.
    Rectangle r2 = new Rectangle(rect.x + OFFSET,
                                 rect.y + OFFSET,
                                 rect.width, insetH);

    // shift the label up a little to not clip descenders
    double nodeH = r2.height * getScale();
    if (nodeH < 12) {
      if (selected || this.tileWidth > 50) {
        int delta = (int)(scalePx(selected ? 12 : 10) - nodeH);
        r2.y -= delta + (insetH / 2);
        r2.height += delta;
      }
    }

    drawLabel(g2, slr.getName(),
             selected ? this.getSelectionColor() : slr.getBorderColor(), r2,
                 FittedFont.Direction.HORIZONTAL,
                 FontFitter.Alignment.LEADING,
                 FontFitter.VerticalAlignment2.TOP);
  }

  /**
   *
   * Draws a multi-line center-justified text in a rectangle.
   *
   * @param g2 the Graphics2D context using an affine transformation which
   * matches the current display scaling.
   *
   * @param labels the lines of text
   * @param rect the rectangle in which to draw the text
   */
  private void drawLabelLines(Graphics2D g2,
                        ArrayList<String> labels, Color color,
                        Rectangle rect, int maxHeight)
  {

      /* Limit the padding if it is too large compared to the label box */
    int padding = this.padding * 4;
    // The gap between lines is four times the base padding, capped at one twentieth of the box
    // height and never less than 1.
    if (padding > rect.height / 20) {
      padding = rect.height / 20;
    }
    if (padding == 0) {
      padding = 1;
    }

    int y_offset = 0;
    // The lines share the height equally after the gaps. labels must hold at least one line
    // because the division uses its size. Example: height 100, two lines, gap 4 gives 48 each.
    // With maxHeight 30, each line is 30 and the block is centred: y_offset = (100 - 64) / 2 = 18.
    int label_height = (rect.height - (labels.size() - 1) * padding) / labels.size();
    if (label_height > maxHeight) {
      label_height = maxHeight;
      y_offset = (rect.height - (labels.size() * label_height + (labels.size() - 1)
                      * padding)) / 2;
    }

    Iterator<String> it = labels.iterator();
    while (it.hasNext()) {
      String text = it.next();

      Rectangle r2 = new Rectangle(rect.x, rect.y + y_offset, rect.width,
                                   label_height);
      drawLabel(g2, text, color, r2,
        FittedFont.Direction.HORIZONTAL,
        FontFitter.Alignment.CENTER,
        FontFitter.VerticalAlignment2.CENTER);

      y_offset += padding + label_height;
    }
  }

  /**
   *
   * Draws text in a rectangle using the primary metrics.
   *
   * @param g2 the Graphics2D context using an affine transformation which
   * matches the current display scaling.
   *
   * @param text of type String
   * @param color the color to use for the text (if not null)
   * @param rect the rectangle in which to draw the text
   * @param direction determines if text should be aligned horizontally or
   *             vertically
   * @param labelHorizontal determines how to align the label horizontally
   * @param labelVertical determines how to align the label vertically
   */
  private void drawLabel(Graphics2D g2,
                        String text, Color color,
                        Rectangle rect,
                        FittedFont.Direction direction,
                        FontFitter.Alignment labelHorizontal,
                        FontFitter.VerticalAlignment2 labelVertical)
  {
    drawFittedLabel(g2, this.getPrimaryMetrics(), text, color, rect,
                         direction, labelHorizontal, labelVertical);
  }

  private void drawMonoLabel(Graphics2D g2,
                        String text, Color color,
                        Rectangle rect,
                        FittedFont.Direction direction,
                        FontFitter.Alignment labelHorizontal,
                        FontFitter.VerticalAlignment2 labelVertical)
  {
    drawFittedLabel(g2, this.getMonoMetrics(), text, color, rect,
         direction, labelHorizontal, labelVertical);
  }

  /**
   *
   * Draws text in a rectangle.
   *
   * @param g2 the Graphics2D context using an affine transformation which
   * matches the current display scaling.
   *
   * @param fitter the FontFitter used by the calling method.
   * @param text of type String
   * @param color the color to use for the text (if not null)
   * @param rect the rectangle in which to draw the text
   * @param direction determines if text should be aligned horizontally or
   *             vertically
   * @param labelHorizontal determines how to align the label horizontally
   * @param labelVertical determines how to align the label vertically
   */
  private void drawFittedLabel(Graphics2D g2,
                        FontFitter fitter,
                        String text, Color color,
                        Rectangle rect,
                        FittedFont.Direction direction,
                        FontFitter.Alignment labelHorizontal,
                        FontFitter.VerticalAlignment2 labelVertical)
  {
    // Nothing is drawn while label painting is suppressed or when the box is shorter than the
    // minimum label height.
    if (this.isLabelPaintingSuppressed()) {
      return;
    }

    final Color origColor = g2.getColor();
    final Composite origComposite = g2.getComposite();

    g2.setComposite(this.gridComposite);

    if (this.getMinLabelHeight() > rect.height) {
      g2.setComposite(origComposite);
      return;
    }

    if (direction == null) {
      direction = FittedFont.Direction.HORIZONTAL;
    }
    if (labelHorizontal == null) {
      labelHorizontal = FontFitter.Alignment.LEADING;
    }

    final int allowableHeight = this.getMaxLabelHeight();
    if (direction == FittedFont.Direction.HORIZONTAL) {
      if (rect.height > allowableHeight) {
        if (labelVertical == FontFitter.VerticalAlignment2.BOTTOM) {
          rect.y += rect.height - allowableHeight;
        } else if (labelVertical == FontFitter.VerticalAlignment2.CENTER) {
          rect.y += (rect.height - allowableHeight) / 2;
        }
        rect.height = allowableHeight;
      }
    } else {
      rect.width = Math.min(rect.width, this.getMaxLabelHeight());
    }

    // Bottom-aligned text is fitted against the trailing edge; every other alignment uses the
    // leading edge.
    final FittedFont fitted = fitter.fitText(
            g2, rect, text, direction,
            (labelVertical == FontFitter.VerticalAlignment2.BOTTOM)
                    ? FontFitter.Edge.TRAILING
                    : FontFitter.Edge.LEADING,
            labelHorizontal);

    // Draw the text.
    if (fitted.font != null) {
      g2.setFont(fitted.font);
      if (color == null) {
        g2.setColor(this.foregroundColor);
      } else {
        g2.setColor(color);
      }
      // The text is drawn one padding step right of and above the fitted position. A null color
      // falls back to the foreground color captured in paintMap.
      g2.drawString(text, fitted.x + this.padding, fitted.y - this.padding);
    }

    g2.setColor(origColor);
    g2.setComposite(origComposite);
  }

  @Override
  public Color getBackgroundColor()
  {
    return colorProvider.getColor(ColorScheme.ColorKey.FRANK_DEVICE_MAP_BACKGROUND);
  }

  @Override
  public Color getForegroundColor()
  {
    return colorProvider.getColor(ColorScheme.ColorKey.FRANK_DEVICE_MAP_FOREGROUND);
  }

  @Override
  public Color getSelectionColor()
  {
    return colorProvider.getColor(ColorScheme.ColorKey.FRANK_DEVICE_MAP_SELECTION);
  }

  @Override
  public Color getMarkerColor()
  {
    return colorProvider.getColor(ColorScheme.ColorKey.FRANK_DEVICE_MAP_MARKER);
  }

  @Override
  public void cleanup()
  {
    // drawnEdges is only created by paintMap, so it is still null if the view was never painted.
    if (this.drawnEdges != null) {
      this.drawnEdges.clear();
    }
    super.cleanup();
  }
}
