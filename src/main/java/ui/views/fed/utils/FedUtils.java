/*
 * Static helpers for the device editor views, sharing one ColorScheme and a few static flags. A
 * large group packs and unpacks int tags for device elements: element indices sit above the low 8
 * bits that stripTypeBits drops, and site and clock region tags add their own bit fields. The *Of
 * and *FromTag decoders rebuild tiles, sites, wires and arcs from those tags through a RouteApi,
 * DeviceView or DeviceGrid. Other helpers filter selections, colour groups and highlighters by
 * object type, walk route segment lists for nodes, pins and hop counts, and build HTML tooltips
 * line by line through appendLine. Zoom and object count thresholds pick stroke widths, simplified
 * or detailed drawing and grid steps; routing is refreshed synchronously in batch or Tcl runs and
 * as a background task otherwise, and two startup warnings are posted to the event thread and
 * shown at most once through static flags.
 */
package ui.views.fed.utils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.views.ProjectDesignWindow;
import ui.TclCommandManager;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.Highlighter2.ColorGroup;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.device.site.SiteTypeNet;
import ui.data.ObjectType;
import ui.data.ObjectTypes;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.BusNet;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.Net;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.device.NetGap;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.arc.Arc;
import ui.data.device.arc.PinInstance;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.BelPinRef;
import ui.data.device.bel.BelProxy;
import ui.data.device.bel.ElementPin;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnboxPort;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.iobank.IOBank;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.oracle.DeviceOracle;
import ui.data.device.xgdcache.XgdFiles;
import ui.data.device.packaging.PackagePin;
import ui.data.device.lists.RouteSegmentList;
import ui.data.device.route.RouteSegmentSet;
import ui.data.device.site.Site;
import ui.data.device.site.Site2;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteType;
import ui.data.device.site.SiteTypeConnInstance;
import ui.data.device.tile.Tile;
import ui.data.device.tile.TileType;
import ui.data.fed.FedCommands;
import ui.data.fed.NetClassifier;
import ui.data.fed.RouteApi;
import ui.data.fed.route.model.ConnectionMode;
import ui.data.fed.route.model.Route;
import ui.data.fed.route.model.RouteGroup;
import ui.data.fed.route.model.RouteResult;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRangeFormatter;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.netlist.me.MeSolutionInst;
import ui.data.physdb.NetProxy;
import ui.data.physdb.NetProxyRef;
import ui.data.physdb.PhysSpec;
import ui.data.place.PlaceApi;
import ui.data.signal.Signal2;
import ui.data.timing.TimingPath;
import ui.data.render.paint.ComponentModel;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.convert.XgdLoadUtils;
import ui.data.xgd.convert.XgdTypeMapper;
import ui.data.xgd.proto.ElementKind;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.Task;
import ui.frmwork.events.HangMonitorQueue;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.text.TextFormatter;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.GraphicalViewBase;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.fed.device.DeviceView;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.panel.DevicePanel;
import ui.views.routing.style.RouteStyles;
import ui.views.floorplan.Floorplan;
import ui.resources.PAResource;

/**
 * Utility methods for the Device Editor (FED)
 */
public final class FedUtils {

  /**
   * Both path switches are read from AppEnvironment once, when the class loads, so a later change
   * in the environment is not seen by isFastPathEnabled or isLegacyPathEnabled.
   */
  private static final boolean fastPathEnabled = AppEnvironment.isFastPathEnabled();
  private static final boolean legacyPathEnabled = AppEnvironment.isLegacyPathEnabled();

  /**
   * Every colour, layer flag and preference accessor here reads through this one ColorScheme
   * instance and caches nothing, so a change made through it, as showHighNetCountMessage makes
   * when it disables layers, is seen by all later callers.
   */
  private static final ColorScheme settings = ColorScheme.getInstance();

  /**
   * Serves as both line break and indent in tooltips: appendText puts it before each new line, so
   * every tooltip built that way begins with a break, and wrapped lists have their newlines
   * replaced by it.
   */
  private static final String htmlIndent = "<br>&nbsp;&nbsp;&nbsp;";
  /**
   * The composites are built once from the theme when the class loads and then handed out as they
   * are by the accessor methods further down, instead of being created on each paint.
   */
  private static final AlphaComposite alphaCompositeSeven = ThemeColors.alphaComposite(7);
  private static final AlphaComposite alphaCompositeEight = ThemeColors.alphaComposite(8);
  private static final AlphaComposite alphaCompositeThree = ThemeColors.alphaComposite(3);
  private static final AlphaComposite alphaCompositeSevenAlt = ThemeColors.alphaComposite(7);
  private static final AlphaComposite alphaCompositeOne = ThemeColors.alphaComposite(1);
  private static final AlphaComposite alphaCompositeThreeAlt = ThemeColors.alphaComposite(3);

  private static final AlphaComposite alphaCompositeTwo = ThemeColors.alphaComposite(2);
  private static final AlphaComposite alphaCompositeFour = ThemeColors.alphaComposite(4);

  private static final AlphaComposite alphaCompositeThreeBold = ThemeColors.alphaComposite(3);
  private static final AlphaComposite alphaCompositeTen = ThemeColors.alphaComposite(10);

  /**
   * Public and static, so one value is shared by every view; applyHighlightMode sets it before it
   * asks for a redraw.
   */
  public static boolean highlightMode = false;

  // Messages shown when opening a device
  private static PreferenceConfirmDialog incompleteDialog;
  /**
   * Set when the high net count dialog is built and never cleared, so showHighNetCountMessage
   * warns at most once for as long as this class stays loaded, across all editors.
   */
  private static boolean highNetsWarningShown;
  /**
   * Set by showIncompleteMessage as its dialog opens; scheduleIncompleteMessage and
   * showIncompleteMessage both test it, so the incomplete display message is shown at most once
   * while the class stays loaded.
   */
  private static boolean incompleteMessageShown;

  // Stroke helpers. Widths in screen pixels.
  public static BasicStroke zoomStroke(int zoomLevel, double currentZoom) {

    // Width grows linearly with the zoom level and is then halved and clamped to 1.5..5 pixels.
    // For level 8 it is 1.3 + 1.1 * 2 = 3.5, halved to 1.75, which lies inside the clamp; the
    // division by 4.0f is done in float, so odd levels give fractional steps.
    float width = 1.3f + 1.1f * (zoomLevel / 4.0f);
    width = Math.max(1.5f, Math.min(5.0f, width / 2.0f));
    // strokeForWidth divides by the current zoom, so the stroke keeps a steady width on screen;
    // 1.75 at zoom 0.5 becomes 3 after truncation.
    return strokeForWidth(width, currentZoom);
  }

  public static BasicStroke strokeForWidth(float width, double currentZoom) {
    // A zero width is mapped to a one unit stroke, skipping the division by zoom.
    if (width == 0) return StrokeFactory.forWidth(1);
    // The cast truncates toward zero, so the result moves in whole steps: width 3.5 at zoom 2
    // gives 1, and width 3.5 at zoom 0.5 gives 7.
    int w = (int) ((double) width / currentZoom);
    return StrokeFactory.forWidth(w);
  }

  public static void refreshRouting(FloorplanView floorplanView) {
    // updateDesignRouting with no editor, so only the RouteApi storage and the assign routing
    // panel are refreshed; no editor repaint or layer state reset happens.
    updateDesignRouting(floorplanView, null);
  }

  /**
   * Update design routing from RouteAPI data
   */
  public static void updateDesignRouting(FloorplanView floorplanView, FedEditor fed) {
    // Nothing is done when the view has no RouteApi, while its initial route storage load is still
    // running, or when the RouteApi reports no pending update; so updateRouteStorage is never
    // started during the initial load.
    if ( floorplanView.getRouteApi() == null ||
         floorplanView.getRouteApi().isInitRouteStorageRunning() ||
         !floorplanView.getRouteApi().requiresUpdate()) {
      return;
    }


    // Batch mode and a running Tcl command both take the synchronous branch: the update runs on
    // the calling thread and no progress dialog is opened.
    if ( AppEnvironment.isBatchMode() || AppEnvironment.isTclCommandRunning()) {
      if ( AppEnvironment.isTclCommandRunning() ) {
        TaskStatus taskStatus = TclCommandManager.getCurrentStatus();
        if ( taskStatus != null ) {
          // Keeps the Tcl task status in step with the work, so a script user sees what the
          // command is waiting on.
          taskStatus.changeStatus("Updating Design Routing...");
        }
      }
      // The busy marks bracket the blocking updateRouteStorage call, so the hang monitor is told a
      // pause here is expected work; they are set only on this synchronous branch.
      HangMonitorQueue.markBusy(true);
      floorplanView.getRouteApi().updateRouteStorage();
      HangMonitorQueue.markBusy(false);
      if (fed != null) {
        // The editor resets its layer state and repaints only after the storage is updated, so it
        // never draws from half-updated routes.
        fed.setLayerState(-1, false);
        fed.repaintView();
      }
      // The assign routing panel is refreshed directly here, since this branch already runs where
      // the caller runs.
      if (floorplanView.getAssignRoutingPanel() != null) {
        floorplanView.getAssignRoutingPanel().refresh();
      }
    } else {
      // Interactive case: the same update wrapped in a Task that cannot be cancelled, runs in the
      // background, shows no progress bar and is started through a ProgressDialog.
      Task task = new Task() {

        @Override public String getTitle() {
          return "Updating Design Routing";
        }

        @Override public String getMessage() {
          return "Updating Design Routing...";
        }

        @Override public boolean isCancelable() {
          return false;
        }

        // Runs off the caller's thread, so it only updates route storage and touches no Swing
        // component.
        @Override public void execute() {
          floorplanView.getRouteApi().updateRouteStorage();
        }

        // finished runs whatever the status; the disposal check keeps a closed editor from
        // repainting, and the panel refresh is posted with invokeLater so that Swing work happens
        // on the event thread.
        @Override public void finished(int status) {
          if (fed != null) {
            fed.setLayerState(-1, false);
            if (!fed.isDisposed())
              fed.repaintView();
          }
          SwingUtilities.invokeLater(() -> {
            if (floorplanView.getAssignRoutingPanel() != null) {
              floorplanView.getAssignRoutingPanel().refresh();
            }
          });
        }

        @Override public boolean runsInBackground() {
          return true;
        }

        @Override public boolean hasProgressBar() {
          return false;
        }
      };

      // The dialog is parented to the editor's frame when there is an editor, otherwise to the
      // application main frame.
      new ProgressDialog(fed != null ? fed.getFrame() : AppEnvironment.getMainFrame(), task).start();
    }
  }

  /**
   * Once a view is in low detail it stays there: a true previous value short-circuits. Otherwise
   * low detail starts below zoom 0.5 whatever the count, below 1.1 when more than 10,000 nodes are
   * drawn, and below 0.8 when more than 5,000 are.
   */
  public static boolean isLowDetail(boolean previous, float zoomLevel, long nodeCount) {

    if (previous)
      return true;

    boolean isLow = zoomLevel < 0.5f;

    if (!isLow) {
      // The larger count is tested first because its zoom threshold is higher. For 12,000 nodes at
      // zoom 1.0 the first test already gives low detail; 7,000 nodes at zoom 1.0 stay detailed,
      // since 1.0 is not below 0.8.
      if (nodeCount > 10000 && zoomLevel < 1.1f) {
        isLow = true;
      } else if (nodeCount > 5000 && zoomLevel < 0.8f) {
        isLow = true;
      }
    }
    return isLow;
  }

  // Tag handling methods

  public static int tileTag(Tile tile) {
    // The tile's index is narrowed to int before tileTagOf packs it as an XGD_TILE key.
    return tileTagOf((int) tile.getTileIndex());
  }

  /**
   * One tag per tile in iteration order, so positions in the result match the collection's order;
   * the list is sized up front.
   */
  public static ArrayList<Integer> tileTags(Collection<Tile> tiles) {
    ArrayList<Integer> result = new ArrayList<Integer>(tiles.size());
    for (Tile tile : tiles) {
      result.add(tileTag(tile));
    }
    return result;
  }

  /**
   * Same pattern for wires: one XGD_WIRE tag per wire, in list order.
   */
  public static ArrayList<Integer> wireTags(ArrayList<Wire> wires) {
    ArrayList<Integer> result = new ArrayList<Integer>(wires.size());
    for (Wire wire : wires) {
      result.add(wireTag(wire));
    }
    return result;
  }

  /**
   * Scans in list order and returns the tag of the first TILE; -1 means there is none, the value
   * tileFromTag and tileAt also take as no tile.
   */
  public static int firstTileTag(ArrayList<SelectableObject> selectedObjects) {
    for (SelectableObject o : selectedObjects) {
      if (o.getObjectType() == ObjectType.TILE) {
        return tileTag((Tile) o);
      }
    }
    return -1;
  }

  /**
   * The clock region lists its own tiles from the grid; their tags come back in that order.
   */
  public static ArrayList<Integer> clockRegionTileTags(ClockRegion cr, DeviceGrid grid) {
    return tileTags(cr.getTiles(grid));
  }

  public static ArrayList<Integer> nodeTileTags(Node2 node) {
    return tileTags(node.getTiles());
  }

  /**
   * Key 0 is taken as no object and gives null without resolving; any other key builds a new
   * NetProxyRef and resolves it, on every call.
   */
  public static NetProxy physObjectOf(long physNetObjectKey) {
    if (physNetObjectKey == 0) return null;
    return new NetProxyRef(physNetObjectKey).resolve();
  }

  /**
   * The high 32 bits of a 64-bit tag, where packLong stores its high argument; the arithmetic
   * shift keeps the sign of that half.
   */
  public static int tagHighInt(long tag64) {
    return (int) (tag64 >> 32);
  }

  /**
   * The low 32 bits by plain narrowing; tagLowBits does exactly the same.
   */
  public static int tagLowInt(long tag64) {
    return (int) tag64;
  }

  /**
   * Bits 8 to 20, the 13-bit field sitePinTag uses for the site type index. For a tag of 0x12345
   * the shift gives 0x123, which the 0x1FFF mask leaves as it is.
   */
  public static int tagMidBits(long tag64) {
    return (int) (tag64 >>> 8) & ((1 << 13) - 1);
  }

  public static int tagLowBits(long tag64) {
    return (int) tag64;
  }

  /**
   * Packs four 32-bit fields with a at bit 96 and up, b at 64, c at 32 and d at 0. A -1 ends the
   * packing and drops every later field with it: packBigTag(1, 2, -1, 5) yields 1 << 96 | 2 << 64
   * only, ignoring 5.
   */
  public static BigInteger packBigTag(int a, int b, int c, int d) {
    // a is always placed, even when it is -1; BigInteger keeps the sign, so a negative a gives a
    // negative result.
    BigInteger tag128 = BigInteger.valueOf(a).shiftLeft(96);

    if (b != -1) {
      BigInteger bI = BigInteger.valueOf(b).shiftLeft(64);
      if (c != -1) {
        BigInteger cI = BigInteger.valueOf(c).shiftLeft(32);
        if (d != -1) {
          BigInteger dI = BigInteger.valueOf(d);
          tag128 = tag128.or(bI).or(cI).or(dI);
        } else {
          tag128 = tag128.or(bI).or(cI);
        }
      } else {
        tag128 = tag128.or(bI);
      }
    }

    return tag128;
  }

  /**
   * The high half holds the tile's XGD_TILE key and the low half the given index, so tagHighInt
   * and tagLowInt take the value apart again.
   */
  public static long packedTileKey(Tile tile, int index) {
    int tileKey = XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_TILE, tile.getTileIndex());
    long tileKey64 = packLong(tileKey, index);
    return tileKey64;
  }

  /**
   * low is sign-extended when widened, so a negative low also sets every bit of the upper half;
   * with a non-negative low, packLong(3, 7) is 3 * 2^32 + 7.
   */
  public static long packLong(int high, int low) {return (((long) high) << 32) | low;}

  /**
   * Drops the low byte, the same shift stripTypeBits and stripTypeBitsAlt use.
   */
  public static int stripLowByte(int packKey) {
    return packKey >>> 8;
  }

  /**
   * -1 means no tag, and only sub is returned. Otherwise the stripped tag is moved to bits 24..31
   * and combined with sub: tag 0x305 strips to 0x3 and gives 0x03000000 | sub. Only the low 8 bits
   * of the stripped tag survive the shift.
   */
  public static int packTagWithSub(int tag, int sub) {
    if (tag == -1) return sub;
    return (stripLowByte(tag) << 24) | sub;
  }

  /**
   * Site index in tile at bit 21 and up, site type index at bits 8..20 and a fixed low byte.
   * siteFromTag and siteOfTile read the site back from bits 21..30 and tagMidBits reads the type,
   * so the site index must stay below 1024 and the type index below 8192 to come back intact.
   */
  public static int sitePinTag(Site site, SiteType type) {
    int index = 0xF;
    return (site.getIndexInTile() << 21) | (type.getIndex() << 8) | index;
  }

  /**
   * Like the other packKey helpers, this tags an element by its kind and index; siteWireOf drops
   * the low 8 bits of such a tag to get the index back, so the index travels above them.
   */
  public static int siteWireTag(Site2 site2) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_SITE_TYPE_NET, site2.getIndex());
  }

  /**
   * The connection's id, not a position, is what is packed, and siteConnOf hands the stripped
   * value back to getSiteConn.
   */
  public static int siteConnTag(SiteTypeConnInstance stci) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_SITE_TYPE_CONN, stci.getId());
  }

  /**
   * sitePinOf strips this tag and looks the pin up on the site by the recovered index.
   */
  public static int sitePinIndexTag(SitePin sp) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_SITE_PIN, sp.getIndex());
  }

  /**
   * Row at bits 16..23, column at bits 8..15 and a fixed low byte; clockRegionOf undoes it. Row 2,
   * column 3 packs to 0x2031C, which strips to 0x203 and reads back as column 3, row 2. Row and
   * column must stay below 256.
   */
  public static int clockRegionTag(ClockRegion c) {
    int index = 0x1C;
    return (c.getRow() << 16) | (c.getColumn() << 8) | index;
  }

  /**
   * The bank is tagged by its id; ioBankOf strips the tag and looks the bank up in the package by
   * that id.
   */
  public static int ioBankTag(IOBank b) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_IO_BANK, b.getId());
  }

  /**
   * The tag carries the element type's index, so every placement of the same element type shares
   * it.
   */
  public static int belTag(OptionalInverter bel) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_BEL, bel.getBelIndex());
  }

  public static int belPinTag(ElementPin pin) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_BEL_PIN, pin.getIndex());
  }

  /**
   * Same kind as belPinTag, but the index comes from a pin reference instead of a pin, so both
   * forms give equal tags for the same index.
   */
  public static int belPinIndexTag(BelPinRef bpr) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_BEL_PIN, bpr.getIndex());
  }

  /**
   * Tags by the element type of the location, not by the location itself; two locations with the
   * same element type get the same tag, and belObjTag does the same for proxies.
   */
  public static int placeLocTag(Bel placeLoc) {
    return belTag(placeLoc.getBelType());
  }

  public static int belObjTag(BelProxy bel) {
    return belTag(bel.getBelType());
  }

  /**
   * Goes through the pin's element pin, so equal pins on different locations give equal tags.
   */
  public static int placeLocPinTag(BelPin placeLocPin) {
    return belPinTag(placeLocPin.getPin());
  }

  /**
   * The chip is tagged with the XGD_SLR kind by its index.
   */
  public static int chipTag(Chip chip) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_SLR, chip.getIndex());
  }

  public static int wireTag(Wire wire) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_WIRE, wire.getIndex());
  }

  public static int arcTag(Arc arc) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_ARC, arc.getIndex());
  }

  /**
   * Switchboxes carry their own tag; nothing is packed here, and getAid reads the same tag from a
   * tile's first switchbox.
   */
  public static int switchboxTag(Switchbox switchbox) {
    return switchbox.getTag();
  }

  /**
   * True only when each of the three pairs matches within itself; values are never compared across
   * pairs.
   */
  public static boolean sameSixIds(int id1a, int id1b, int id2a, int id2b, int id3a, int id3b) {
    return id1a == id1b && id2a == id2b && id3a == id3b;
  }

  /**
   * -1 is the no-tile tag and gives null without a lookup; a lookup miss is reported only through
   * a debug print and also returns null, so callers get null in both cases.
   */
  public static Tile tileFromTag(int tileTag, RouteApi routeApi) {
    if (tileTag == -1) return null;
    Tile tile = routeApi.getTileFromTag(tileTag);
    if (tile == null)
      DeviceRenderHelper.debugPrint("Can't get Tile object from tile tag: " + tileTag);
    return tile;
  }

  /**
   * Decodes by position in the view's grid rather than through the RouteApi, with the view's
   * tileColumns as the row width.
   */
  public static Tile tileFromTagInView(int tileTag, DeviceView deviceView) {
    return tileAt(tileTag, deviceView.tileColumns, deviceView.device);
  }

  /**
   * The FedCommands object maps a tag that still holds its type bits to a tile type index;
   * tileIndexOf builds that tag from a tile first.
   */
  public static int packedTypeIndex(int tagWithType, FedCommands fed) {
    return fed.getTileTypeIndexForPackedTile(tagWithType);
  }

  public static int tileIndexOf(Tile tile, FedCommands fed) {
    return packedTypeIndex(tileTag(tile), fed);
  }

  /**
   * The stripped tag is a row-major ordinal: with width 100, ordinal 250 is x 50, y 2. Tiles the
   * grid marks invalid come back as null, and so does tag -1.
   */
  public static Tile tileAt(int tagWithType, int width, DeviceGrid grid) {
    if (tagWithType == -1) return null;
    int tileIndex = stripTypeBits(tagWithType);
    int x = tileIndex % width;
    int y = tileIndex / width;

    Tile tile = grid.getTile(x, y);
    if (tile.isValid())
      return tile;
    return null;
  }

  /**
   * The empty check only spares an allocation; entries can be null for tags that do not resolve,
   * so the result always has one slot per tag, in tag order.
   */
  public static ArrayList<Tile> tilesFromTags(ArrayList<Integer> tileTags, RouteApi routeApi) {
    if (tileTags.isEmpty()) return new ArrayList<Tile>();
    ArrayList<Tile> tiles = new ArrayList<Tile>(tileTags.size());
    for (int tileTag : tileTags) {
      tiles.add(tileFromTag(tileTag, routeApi));
    }
    return tiles;
  }

  /**
   * The site index is read from bits 21..30 of the site tag, as sitePinTag packs it; getSite is
   * called on the looked-up tile directly, so the tile tag has to resolve.
   */
  public static Site siteFromTag(int tileTag, int siteTag, DeviceView deviceView) {
    return tileFromTag(tileTag, deviceView.routeApi).getSite(siteTag >> 21 & 0x3ff, deviceView.device);
  }

  /**
   * Same decoding as siteFromTag for a caller that already holds the tile.
   */
  public static Site siteOfTile(Tile tile, int siteTag, DeviceGrid dg) {
    return tile.getSite(siteTag >> 21 & 0x3ff, dg);
  }

  /**
   * belFromTags and belFromIndices differ only in whether the tile is given or looked up from its
   * tag; both end in belOfSite.
   */
  public static Bel belFromTags(Tile tile, int siteTag, int belTag, DeviceView dv) {
    return belOfSite(siteOfTile(tile, siteTag, dv.device), belTag, dv);
  }

  public static Bel belFromIndices(int tileTag, int siteTag, int belTag, DeviceView dv) {
    return belOfSite(siteFromTag(tileTag, siteTag, dv), belTag, dv);
  }

  /**
   * The element comes from the view's site type for the site, as the tooltip code also uses for
   * FedEditor views, not from the site's own getSiteType; a new Bel pairing site and element is
   * built on every call.
   */
  public static Bel belOfSite(Site site, int belTag, DeviceView dv) {
    belTag = stripTypeBits(belTag);
    OptionalInverter oi = dv.getSiteType(site).getElement(belTag);
    Bel result = new Bel(site, oi);
    return result;
  }

  /**
   * PLACE_LOC objects are Bels already; every other object is cast to BelProxy, so only PLACE_LOC
   * and BEL objects may be passed in.
   */
  public static Bel asPlaceLoc(SelectableObject selectedObject) {
    if (selectedObject.getObjectType() == ObjectType.PLACE_LOC) {
      return (Bel) selectedObject;
    } else {
      return ((BelProxy) selectedObject).getPlaceLoc();
    }
  }

  /**
   * The pin index is taken from the tag and looked up on the location's element type; a new BelPin
   * holding the location's site, the location and that pin is returned.
   */
  public static BelPin belPinOf(Bel loc, int placeLocPinIndexTag) {
    placeLocPinIndexTag = stripTypeBits(placeLocPinIndexTag);
    return new BelPin(loc.getSite(), loc, loc.getBelType().getPin(placeLocPinIndexTag));
  }

  /**
   * The site type is passed in, so the pin is looked up in the type the caller chose rather than
   * the site's own.
   */
  public static SitePin sitePinOf(Site site, SiteType type, int sitePinIndexTag) {
    sitePinIndexTag = stripTypeBits(sitePinIndexTag);
    return site.getSitePin(type, sitePinIndexTag);
  }

  /**
   * The site wire is resolved by the site type for the given site, with the tag's type bits
   * dropped first.
   */
  public static Site2 siteWireOf(Site site, SiteType type, int siteWireIndexTag) {
    siteWireIndexTag = stripTypeBits(siteWireIndexTag);
    return type.getSiteWire(site, siteWireIndexTag);
  }

  public static SiteTypeConnInstance siteConnOf(Site site, SiteType type, int siteConnIndexTag) {
    siteConnIndexTag = stripTypeBits(siteConnIndexTag);
    return type.getSiteConn(site, siteConnIndexTag);
  }

  /**
   * The bank index is looked up in the grid's package after the tag's type bits are dropped.
   */
  public static IOBank ioBankOf(int ioBankIndexTag, DeviceGrid dg) {
    ioBankIndexTag = stripTypeBits(ioBankIndexTag);
    return dg.getPackage().getIoBank(ioBankIndexTag);
  }

  /**
   * Looks the tile up through the RouteApi, then takes the wire at the stripped index in its tile
   * type; a new Wire tying that type wire to this tile is built on each call.
   */
  public static Wire wireOf(int tileTag, int wireTag, RouteApi routeApi) {
    Tile tile = tileFromTag(tileTag, routeApi);
    wireTag = stripTypeBits(wireTag);
    TileType tt = tile.getTileType();
    return new Wire(tile, tt.getWire(wireTag));
  }

  /**
   * Reads the tile's own type and passes it to the three-argument form.
   */
  public static Wire wireOfTile(Tile tile, int wireTag) {
    TileType tt = tile.getTileType();
    return wireOfTile(tile, tt, wireTag);
  }

  /**
   * For callers that already hold the tile type and want to skip getTileType; the two-argument
   * form passes the tile's own type.
   */
  public static Wire wireOfTile(Tile tile, TileType tt, int wireTag) {
    wireTag = stripTypeBits(wireTag);
    return new Wire(tile, tt.getWire(wireTag));
  }

  /**
   * The arc is resolved within the given switchbox of the tile's type, at the stripped index.
   */
  public static PinInstance arcOf(int tileTag, Switchbox switchbox, int arcTag, RouteApi routeApi) {
    Tile tile = tileFromTag(tileTag, routeApi);
    arcTag = stripTypeBits(arcTag);
    return tile.getTileType().getArc(tile, switchbox, arcTag);
  }

  /**
   * As arcOf, but with the tile already at hand, so no RouteApi lookup is made.
   */
  public static PinInstance arcOfTile(Tile tile, Switchbox switchbox, int arcTag) {
    arcTag = stripTypeBits(arcTag);
    return tile.getTileType().getArc(tile, switchbox, arcTag);
  }

  /**
   * The wire index is stripped for the lookup, but the junction keeps the full wireTag with its
   * type bits; connboxPortOf follows the same pattern.
   */
  public static PipJunction pipJunctionOf(Tile tile, Switchbox switchbox, int wireTag) {
    TileType tt = tile.getTileType();
    Wire wire = new Wire(tile, tt.getWire(stripTypeBits(wireTag)));
    return new PipJunction(switchbox, wire, wireTag);
  }

  /**
   * No lookup happens: a new Switchbox is built for the tile at the given position and name on
   * each call.
   */
  public static Switchbox switchboxOf(Tile tile, int x, int y, String name) {

    return new Switchbox(tile, x, y, name);
  }

  public static ConnectivityBox connboxOf(Tile tile, int x, int y, String name) {

    return new ConnectivityBox(tile, x, y, name);
  }

  /**
   * The port's wire is resolved in the tile's type, and the port keeps the original tag beside it.
   */
  public static ConnboxPort connboxPortOf(Tile tile, ConnectivityBox box, int wireTag) {
    TileType tt = tile.getTileType();
    Wire wire = new Wire(tile, tt.getWire(stripTypeBits(wireTag)));
    return new ConnboxPort(box, wire, wireTag);
  }

  /**
   * After stripping, the low byte is the column and the next byte the row, matching
   * clockRegionTag; they go to getClockRegion in column, row order.
   */
  public static ClockRegion clockRegionOf(int clockRegionIndexTag, DeviceGrid dg) {
    clockRegionIndexTag = stripTypeBits(clockRegionIndexTag);
    return dg.getClockRegionGrid().getClockRegion(clockRegionIndexTag & 255, clockRegionIndexTag >>> 8 & 255);
  }

  /**
   * Asks the package whether the bank's id is in use; isIoBankTag passes its argument through
   * unstripped, so it expects a plain id, not a packed tag.
   */
  public static boolean isIoBankUsed(IOBank ioBank, DeviceGrid dg) {
    return isIoBankTag(ioBank.getId(), dg);
  }

  public static boolean isIoBankTag(int ioBankIdxTag, DeviceGrid dg) {
    return dg.getPackage().isIoBankUsed(ioBankIdxTag);
  }

  /**
   * The view's scaledThreshold flag decides whether unbonded sites count as restricted; a reserved
   * site always does.
   */
  public static boolean isSiteUsed(Site site, CoordHolder cd) {
    return isSiteRestricted(site, cd.scaledThreshold);
  }

  /**
   * With hideRestricted false only reserved sites count; with it true, unbonded sites are added.
   */
  public static boolean isSiteRestricted(Site site, boolean hideRestricted) {
    if (hideRestricted) {
      return site.isReserved() || site.isUnbonded();
    }
    return site.isReserved();
  }

  /**
   * Every decoder in this class recovers an element index this way. The unsigned shift turns a
   * negative tag into a large positive index: -1 becomes 16777215, which is why the decoders test
   * for -1 before stripping.
   */
  public static int stripTypeBits(int tagWithType) {
    return tagWithType >>> 8;
  }

  /**
   * Same scan as firstTileTag, returning the tile itself, or null when the list holds none.
   */
  public static Tile firstTile(ArrayList<SelectableObject> objects) {
    for (SelectableObject o : objects) {
      if (o.getObjectType() == ObjectType.TILE)
        return (Tile) o;
    }
    return null;
  }

  /**
   * Entries are scanned in order, and the first whose third value is 0 gives its first value as
   * the result; the casts expect Short and Integer entries, and -1 means no entry matched.
   */
  public static int constantPinValue(ComponentModel componentModel) {
    for (Triple t : componentModel.getEntries()) {
      if ((Short) t.getThird() == 0)
        return (Integer) t.getFirst();
    }
    return -1;
  }

  /**
   * The same shift as stripTypeBits; splitTagIndex uses this form.
   */
  public static int stripTypeBitsAlt(int value) {
    return value >>> 8;
  }

  /**
   * The inverse of the tile decoders: tileAt and tileFromTagInView strip what this packs to get
   * the ordinal back.
   */
  public static int tileTagOf(int index) {
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_TILE, index);
  }

  /**
   * The name returned is the tile type's, so all tiles of one type share it.
   */
  public static String tileName(Tile tile) {
    return tile.getTileType().getName();
  }

  /**
   * Returns the tile type's index, not the tile's own index that tileTag packs.
   */
  public static int tileIndex(Tile tile) {
    return tile.getTileType().getIndex();
  }
  // Simple helper methods

  public static int divide(int a, int b) {
    // Integer division truncating toward zero; b of 0 throws ArithmeticException.
    return a / b;
  }

  public static int modulo(int a, int b) {
    // Java's remainder keeps the sign of a, so a negative index gives a negative remainder.
    return a % b;
  }

  public static int linearIndex(int row, int col, int width) {
    // Row-major ordinal, the inverse of splitIndex: linearIndex(2, 50, 100) is 250, and
    // splitIndex(250, 100) is (50, 2).
    return row * width + col;
  }

  public static int linearIndexOf(int row, int col, int width) {
    return linearIndex(row, col, width);
  }

  // When the pair is (a,b) a = remainder and b = quotient
  public static Pair2<Integer, Integer> splitIndex(int index, int base) {
    // For 250 and base 100 the pair is (50, 2); with a row width as base that is (column, row), as
    // tileAt computes it.
    return new Pair2<Integer, Integer>(modulo(index, base), divide(index, base));
  }

  // When the pair is (a,b) a = remainder and b = quotient
  public static Pair2<Integer, Integer> splitTagIndex(int tagIndex, int base) {
    // The type bits are stripped first, so a tile tag and a column count give the tile's (x, y) as
    // tileAt finds them.
    return splitIndex(stripTypeBitsAlt(tagIndex), base);
  }

  /**
   * Looks only at the first two entries: when the list holds both an IOBank and a Tile and starts
   * with a tile followed by an I/O bank, those two are swapped so the I/O bank comes first. Every
   * other order is left alone.
   */
  public static void orderTilesFirst(ArrayList<SelectableObject> selectedObjects) {
    if (selectedObjects.size() < 2)
      return;

    // The raw Collection cast lets ObjectTypes.containsClass take the list of SelectableObject;
    // both classes must appear somewhere in the list before any swap.
    if (!(ObjectTypes.containsClass((Collection) selectedObjects, IOBank.class) &&
          ObjectTypes.containsClass((Collection) selectedObjects, Tile.class)))
      return;

    if (selectedObjects.get(0).getObjectType() == ObjectType.TILE &&
        selectedObjects.get(1).getObjectType() == ObjectType.IOBANK)
      Collections.swap(selectedObjects, 0, 1);
  }

  /**
   * Determine whether the "detail" XGD file exists for the given SLR.
   */
  public static boolean isDetailFileReady(DeviceGrid dg, int slrIndex) {
    // Looks in the SLR's tile directory for a file named from that directory's base name with
    // "_detail" appended and the xgd extension.
    File tileDir = dg.getFileCache().getTileDir(slrIndex);
    boolean ready = FileUtils3.existsInDir(tileDir,
        FileUtils3.withExtension(FileUtils3.baseName(tileDir) + "_detail", "xgd"));
    return ready;
  }

  /**
   * Determine whether routing resources should be visible based on user settings
   * in Device Options.
   *
   * @return true if routing resources should be shown
   */
  public static boolean showRoutingResources(ProjectDesignWindow window) {
    // With a window that has a device, the answer follows the design stage and whether the device
    // has routing resources; otherwise only the planning preference is read.
    if (window != null && window.getDevice() != null) {
      return isRoutingResourcesVisible(
        DesignStage.isResultsView(window),
        window.getDeviceGroup());
    }
    // An unset preference defaults to shown in interactive sessions and hidden otherwise.
    return settings.getBoolean("SHOW_ROUTING_RESOURCES_PLANNING", AppEnvironment.isInteractive());
  }

  /**
   * Determine whether routing resources should be visible.
   *
   * @param isResults true if the current design stage is results/analysis view
   * @param deviceOracle device oracle for the loaded device
   * @return true if routing resources should be shown
   */
  public static boolean isRoutingResourcesVisible(boolean isResults, DeviceOracle deviceOracle) {
    // Both must hold: a device without routing resources hides them whatever the stage preference
    // says.
    return settings.getBoolean(routingResourcesKeyFor(isResults),
                           AppEnvironment.isInteractive())
                   && deviceOracle.hasRoutingResources();
  }

  public static String routingResourcesKey(ProjectDesignWindow window) {
    // routingResourcesKey and routingResourcesKeyFor yield the same two keys; the first reads the
    // stage from the window, the second takes it as a flag.
    return DesignStage.isResultsView(window) ? "SHOW_ROUTING_RESOURCES_RESULTS_ANALYSIS" :
                                               "SHOW_ROUTING_RESOURCES_PLANNING";
  }

  public static String routingResourcesKeyFor(boolean isResults) {
    return isResults ? "SHOW_ROUTING_RESOURCES_RESULTS_ANALYSIS" :
                       "SHOW_ROUTING_RESOURCES_PLANNING";
  }

  public static void setRoutingResourcesShown(boolean show, ProjectDesignWindow window) {
    // Writes the key for the window's current stage, so a change made in the results view leaves
    // the planning setting as it was.
    settings.setBoolean(routingResourcesKey(window), show);
  }

  /**
   * Each colour accessor reads the layer colour for one ColorKey from the shared ColorScheme on
   * every call; nothing is kept here.
   */
  public static Color usedStubColor() {
    return settings.getLayerColor(ColorKey.USED_STUB);
  }

  public static Color conflictNetColor() {
    return settings.getLayerColor(ColorKey.CONFLICT_NET);
  }

  public static Color fixedInstanceColor() {
    return settings.getLayerColor(ColorKey.FIXED_INSTANCE);
  }

  public static boolean usedStubEnabled() {
    return settings.isEnabled(ColorKey.USED_STUB);
  }

  public static Color partitionPinColor() {
    return settings.getLayerColor(ColorKey.PARTITION_PIN);
  }
  public static boolean partitionPinEnabled() {
    return settings.isEnabled(ColorKey.PARTITION_PIN);
  }
  public static boolean unroutedNetEnabled() {
    return settings.isEnabled(ColorKey.UNROUTED_NET);
  }

  public static Color unroutedNetColor() {
    return settings.getLayerColor(ColorKey.UNROUTED_NET);
  }

  public static boolean partiallyRoutedNetEnabled() {
    return settings.isEnabled(ColorKey.PARTIALLY_ROUTED_NET);
  }
  public static Color partiallyRoutedNetColor() {
    return settings.getLayerColor(ColorKey.PARTIALLY_ROUTED_NET);
  }

  public static boolean fullyRoutedNetEnabled() {
    return settings.isEnabled(ColorKey.FULLY_ROUTED_NET);
  }

  public static Color fullyRoutedNetColor() {
    return settings.getLayerColor(ColorKey.FULLY_ROUTED_NET);
  }

  public static boolean showInputConnections() {
    // A cell limit of 0 or less turns input connections off whatever the show flag says; the limit
    // defaults to 1000 and the flag to off.
    int maxCellsForConn = settings.getInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000);
    return (maxCellsForConn > 0) && settings.getBoolean("SHOW_INSTANCE_INPUT_CONNECTIONS", false);
  }

  public static boolean showOutputConnections() {
    int maxCellsForConn = settings.getInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000);
    return (maxCellsForConn > 0) && settings.getBoolean("SHOW_INSTANCE_OUTPUT_CONNECTIONS", false);
  }

  public static ConnectionMode connectionMode() {
    // Input off gives FANOUT_ONLY whatever the output setting; input on with output off gives
    // SELECTED_CELL_FANIN_ONLY; both on keep the default FANOUT_AND_SELECTED_CELL_FANIN.
    ConnectionMode mode = ConnectionMode.FANOUT_AND_SELECTED_CELL_FANIN;
    if (!showInputConnections()) {
      mode = ConnectionMode.FANOUT_ONLY;
    } else if (!showOutputConnections()) {
      mode = ConnectionMode.SELECTED_CELL_FANIN_ONLY;
    }
    return mode;
  }

  public static Color ioNetColor() {
    return settings.getLayerColor(ColorKey.IO_NET);
  }

  /**
   * On Place Change mode.
   * @return True if placer change mode is unroute pins only, false otherwise.
   */
  public static boolean isUnrouteOnPlaceChange() {
    // An unset mode reads as empty and matches neither UNROUTE_PINS nor REROUTE_PINS, so both
    // checks are false; the comparison is exact and case sensitive.
    String value = settings.getString("FED_ON_PLACE_CHANGE_MODE", "");
    return value.equals("UNROUTE_PINS");
  }

  /**
   * On Place Change mode.
   * @return True if placer change mode is reroute pins only, false otherwise.
   */
  public static boolean isRerouteOnPlaceChange() {
    String value = settings.getString("FED_ON_PLACE_CHANGE_MODE", "");
    return value.equals("REROUTE_PINS");
  }

  /**
   * Tries the site types compatible with placeLoc in the order they come, puts each type's default
   * element on the given site and returns the first the CoordHolder calls routable. Types without
   * a default element are skipped; null when none fits. placeLoc only supplies the types; its own
   * site is not used.
   */
  public static Bel routableBelOnSite(CoordHolder coordHolder, Site site, Bel placeLoc) {

    for (SiteType t : placeLoc.getCompatibleSiteTypes(coordHolder.getPartHolder())) {
      OptionalInverter oi = t.getDefaultBelType();
      if (oi != null) {
        Bel pl = new Bel(site, oi);
        if (coordHolder.isRoutable(pl))
          return pl;
      }
    }
    return null;
  }

  //---------------------------------------------------------------------------
  //  PROXY METHODS
  //---------------------------------------------------------------------------

  public static ArrayList<Net> netsFrom(ColorGroup cg, NetlistTreeView nltv) {
    // Keeps first-seen order while dropping duplicates; two nets that map to the same object in
    // the tree view's context count once.
    ArrayList<Net> result = new ArrayList<Net>();
    HashSet<Net> alreadyAdded = new HashSet<Net>();
    for (SelectableObject o : cg) {
      if (o.getObjectType() == ObjectType.NET) {
        Net n = (Net) o;
        // Each net is mapped into the view's hierarchy before the duplicate check, so the check
        // compares mapped nets.
        if (nltv != null)
          n = n.inContext((Hierarchy) nltv);

        // Filter out nets belonging to the same hierarchy path
        if (alreadyAdded.contains(n))
          continue;
        alreadyAdded.add(n);
        result.add(n);
      }
    }
    return result;
  }

  /**
   * Keeps the group's order; NET_PROXY objects are taken as they are, with no duplicate check,
   * unlike netsFrom.
   */
  public static ArrayList<NetProxy> netProxiesFrom(ColorGroup cg) {
    ArrayList<NetProxy> result = new ArrayList<NetProxy>();
    for (SelectableObject o : cg) {
      if (o.getObjectType() == ObjectType.NET_PROXY) {
        NetProxy np = (NetProxy) o;
        result.add(np);
      }
    }
    return result;
  }

  /** The nets among the selected objects, as netsFrom does for a colour group. */
  public static ArrayList<Net> netsFrom(SelectionModel2 selection, NetlistTreeView nltv) {
    // A throwaway colour group built with a null argument only carries the selection into the
    // group form of netsFrom.
    ColorGroup cg = new ColorGroup(null);
    for (SelectableObject o : selection) {
      cg.add(o);
    }
    return netsFrom(cg, nltv);
  }

  /** The net proxies among the selected objects, as netProxiesFrom does for a colour group. */
  public static ArrayList<NetProxy> netProxiesFrom(SelectionModel2 selection) {
    // The same wrapping, feeding netProxiesFrom.
    ColorGroup cg = new ColorGroup(null);
    for (SelectableObject o : selection) {
      cg.add(o);
    }
    return netProxiesFrom(cg);
  }

  /**
   * PLACE_LOC objects go in as they are, BEL objects through their proxy's place location; any
   * other type is skipped, and the collection's order is kept.
   */
  public static ArrayList<Bel> placeLocsFrom(Collection<SelectableObject> coll) {
    ArrayList<Bel> result = new ArrayList<Bel>();
    for (SelectableObject o : coll) {
      if (o.getObjectType() == ObjectType.PLACE_LOC) {
        Bel pl = (Bel) o;
        result.add(pl);
      } else if (o.getObjectType() == ObjectType.BEL) {
        Bel pl = ((BelProxy) o).getPlaceLoc();
        result.add(pl);
      }
    }
    return result;
  }

  /**
   * Proxies without a net are skipped, so the result can be shorter than the input and its
   * positions need not line up with it.
   */
  public static ArrayList<Net> netsOfProxies(ArrayList<NetProxy> netProxies) {
    ArrayList<Net> result = new ArrayList<Net>(netProxies.size());
    for (NetProxy np : netProxies) {
      ui.data.netlist.Net n = np.getNet();
      if (n != null)
        result.add(n);
    }
    return result;
  }

  /**
   * Keeps the input order, filtering on isRouted.
   */
  public static ArrayList<NetProxy> routedProxies(ArrayList<NetProxy> netProxies) {
    ArrayList<NetProxy> result = new ArrayList<NetProxy>(netProxies.size());
    for (NetProxy np : netProxies) {
      if (np.isRouted())
        result.add(np);
    }
    return result;
  }

  /**
   * Walks every colour group of the highlighter and collects ARC objects; the early return only
   * spares creating an iterator when there are no groups.
   */
  public static ArrayList<PinInstance> arcsFrom(ObjectHighlighter oh) {
    ArrayList<PinInstance> result = new ArrayList<PinInstance>();
    if (!oh.hasGroups())
      return result;

    Iterator<ColorGroup> iterator = oh.getGroups();
    while (iterator.hasNext()) {
      for (SelectableObject o : iterator.next()) {
        if (o.getObjectType() == ObjectType.ARC) {
          PinInstance a = (PinInstance) o;
          result.add(a);
        }
      }
    }

    return result;
  }

  /**
   * Same walk as arcsFrom, collecting PIP_JUNCTION objects instead.
   */
  public static ArrayList<PipJunction> pipJunctionsFrom(ObjectHighlighter oh) {
    ArrayList<PipJunction> result = new ArrayList<PipJunction>();
    if (!oh.hasGroups())
      return result;

    Iterator<ColorGroup> iterator = oh.getGroups();
    while (iterator.hasNext()) {
      for (SelectableObject o : iterator.next()) {
        if (o.getObjectType() == ObjectType.PIP_JUNCTION) {
          PipJunction pj = (PipJunction) o;
          result.add(pj);
        }
      }
    }

    return result;
  }

  /**
   * The nets are gathered first and removed afterwards, since removing from getObjects while the
   * loop still walks it would break the iteration; each gathered net leads to one remove call.
   */
  public static void removeNets(SelectionModel2 sm) {
    if (!sm.containsType(ObjectType.NET))
      return;

    ArrayList<Net> nets = new ArrayList<Net>();
    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.NET)
        nets.add((Net) o);
    }
    if (nets.isEmpty())
      return;

    for (Net n : nets) {
      sm.getObjects().remove(n);
    }
  }

  /**
   * netsIn builds its list from a HashSet, so with several nets and onlyPick false, which one
   * comes back follows hash order, not selection order. With onlyPick, a net is returned only when
   * it is the one object selected.
   */
  public static Net singleNet(SelectionModel2 sm, boolean onlyPick) {
    ArrayList<Net> wookieNet = netsIn(sm, null);
    if (wookieNet.isEmpty())
      return null;

    if (onlyPick) {
      // If we aren't exclusively picking nets, we ignore the number of non-nets
      if (wookieNet.size() != 1 || sm.getObjectCount() != 1)
        return null;
    }

    return wookieNet.get(0);
  }

  /**
   * The type check spares the scan when the model holds no net; duplicates after context mapping
   * are dropped through the set.
   */
  public static ArrayList<Net> netsIn(SelectionModel2 sm, NetlistTreeView instanceView) {
    HashSet<Net> result = new HashSet<Net>();
    if (!sm.containsType(ObjectType.NET))
      return new ArrayList<Net>();

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.NET) {
        Net n = (Net) o;
        if (instanceView != null)
          n = n.inContext((Hierarchy) instanceView);
        if (!result.contains(n)) {
          result.add(n);
        }
      }
    }
    // The list is filled from the set, so its order is the set's iteration order, not the
    // selection's.
    ArrayList<Net> netList = new ArrayList<Net>();
    netList.addAll(result);
    return netList;
  }

  /**
   * Keeps the selection's order, with no duplicate check.
   */
  public static ArrayList<NetProxy> netProxiesIn(SelectionModel2 sm) {
    ArrayList<NetProxy> result = new ArrayList<NetProxy>();
    if (!sm.containsType(ObjectType.NET_PROXY))
      return result;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.NET_PROXY)
        result.add((NetProxy) o);
    }

    return result;
  }

  /**
   * processedKeys is shared across calls, so each key is resolved and added only once; key 0 is
   * never added. The key is recorded after the add, and the proxy added is whatever physObjectOf
   * resolves.
   */
  public static void addPhysNet(long physNetObjectKey, ArrayList<NetProxy> nets,
      HashSet<Long> processedKeys) {
    if (physNetObjectKey == 0)
      return;

    if (processedKeys.contains(physNetObjectKey))
      return;

    nets.add(FedUtils.physObjectOf(physNetObjectKey));
    processedKeys.add(physNetObjectKey);
  }

  /**
   * A cached null counts as a miss, so a key that resolves to null, such as 0, is resolved again
   * on every call and its null stored again.
   */
  public static NetProxy physNetCached(long physNetObjectKey, HashMap<Long, NetProxy> cache) {
    NetProxy np = cache.get(physNetObjectKey);
    if (np != null) {
      return np;
    }

    np = physObjectOf(physNetObjectKey);
    cache.put(physNetObjectKey, np);
    return np;
  }

  /**
   * Same filter pattern for NODE objects, in selection order.
   */
  public static ArrayList<Node2> nodesIn(SelectionModel2 sm) {
    ArrayList<Node2> result = new ArrayList<Node2>();
    if (!sm.containsType(ObjectType.NODE))
      return result;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.NODE)
        result.add((Node2) o);
    }
    return result;
  }

  // Check if the given selectable object array has the given node
  public static boolean containsNode(ArrayList<? extends SelectableObject> objects, Node2 node) {
    // The type check comes before equals, so only NODE entries are compared; the list is scanned
    // linearly.
    for (SelectableObject o : objects) {
      if (o.getObjectType() == ObjectType.NODE && o.equals(node))
        return true;
    }
    return false;
  }

  /**
   * Same linear scan for ARC entries.
   */
  public static boolean containsArc(ArrayList<? extends SelectableObject> objects, PinInstance arc) {
    for (SelectableObject o : objects) {
      if (o.getObjectType() == ObjectType.ARC && o.equals(arc))
        return true;
    }
    return false;
  }

  // Remove first found instance of node from object list
  public static void removeNode(ArrayList<SelectableObject> objects, Node2 node) {
    // Removes by index and returns at once, so only the first match goes and the loop never runs
    // on over the shifted list.
    for (int i = 0; i < objects.size(); ++i) {
      SelectableObject o = objects.get(i);
      if (o.getObjectType() == ObjectType.NODE && o.equals(node)) {
        objects.remove(i);
        return;
      }
    }
  }

  //---------------------------------------------------------------------------
  //  PHYSSPEC ACCESSOR METHODS
  //---------------------------------------------------------------------------

  public static RouteSegmentList netOfPin(RouteSegmentSet rss, PhysSpec spec) {
    // The pin's node is looked up through netOfNode; a spec without a node gives null.
    return netOfNode(rss, spec.getNode());
  }

  /**
   * True when any segment list of the set holds the node, by the same search netOfNode makes.
   */
  public static boolean hasNetFor(RouteSegmentSet rss, Node2 node) {
    return netOfNode(rss, node) != null;
  }

  // Search for first net that uses the given node
  public static RouteSegmentList netOfNode(RouteSegmentSet rss, Node2 node) {
    // Segment lists are searched in the set's order, each from its first spec, and the first list
    // holding the node wins; a null or empty set, or a null node, gives null without searching.
    if (rss == null || node == null || rss.isEmpty())
      return null;

    for (RouteSegmentList rsl : rss.getSegmentLists()) {
      for (PhysSpec spec : rsl.getSpecs()) {
        Node2 n = spec.getNode();
        if (n != null && n.equals(node))
          return rsl;
      }
    }
    return null;
  }

  // Search for pin related to given node if one exists
  public static PhysSpec pinOfNode(RouteSegmentSet rss, Node2 node) {
    if (rss == null || node == null || rss.isEmpty())
      return null;
    // Delegates to pinForNode over all specs of the set, so gap nodes are matched the same way
    // there.
    return pinForNode(rss.getSpecs(), node);
  }

  // Search for pin related to given node if one exists
  public static boolean listHasNode(ArrayList<PhysSpec> pinList, Node2 node) {
    // True when pinForNode finds a spec, so gap nodes are counted by the same rule.
    return pinForNode(pinList, node) != null;
  }

  // Get the number of hops the node is away from nearest pin, if no pin return -1
  public static int hopCount(RouteSegmentSet rss, Node2 node) {
    // The count is the node's 1-based position in the first segment list that reports it, every
    // spec counted, including those without a node: for specs A, B, C and node C it is 3. A null
    // or empty set, or a null node, gives 0; -1 when no list reports the node.
    if (rss == null || node == null || rss.isEmpty())
      return 0;

    for(RouteSegmentList list : rss.getSegmentLists()) {
      if (list.containsNode(node)) {
        int hopCount = 0;
        for (PhysSpec ps : list.getSpecs()) {
          Node2 n = ps.getNode();
          hopCount++;
          if (n != null && n.equals(node)) {
            return hopCount;
          }
        }
      }
    }

    return -1;
  }

  // Get hop counts for each given target node, a hop count of -1 indicates there is no net for that node in given set of routes
  public static HashMap<Node2, Integer> hopCounts(RouteSegmentSet rss, ArrayList<Node2> targetNodes) {
    // The debug timer only feeds debugPrintSlow; it does not change the result.
    long tick = DeviceRenderHelper.getDebugTime();

    // The map is sized for the targets; with no set or no targets it comes back empty, so a
    // missing key means nothing was computed, while -1 means no list held that node.
    HashMap<Node2, Integer> hops = new HashMap<Node2, Integer>(targetNodes.size());
    if (rss == null || targetNodes.isEmpty() || rss.isEmpty())
      return hops;

    for (Node2 node : targetNodes) {
      int hc = hopCount(rss, node);
      hops.put(node, hc);
    }
    DeviceRenderHelper.debugPrintSlow("GUI.FedUtils.getNumberOfHopsHM", tick, 1f);

    return hops;
  }

  /**
   * Specs without a node are gap candidates: for a NetGap node, the k-th spec that has no node and
   * is a gap matches the gap of index k, counting from 0. The counter only moves while the node
   * itself is a gap, since && stops before it otherwise. Other nodes match a spec whose node
   * equals them.
   */
  public static PhysSpec pinForNode(ArrayList<PhysSpec> pinList, Node2 node) {
    if (pinList == null || node == null || pinList.isEmpty())
      return null;

    int gapIndex = 0;
    for (PhysSpec spec : pinList) {
      Node2 n = spec.getNode();
      if (n == null) {
        if (node.isGap() && spec.isGap() && ((NetGap) node).getIndex() == gapIndex++) {
          return spec;
        }
      } else if (n.equals(node)) {
        return spec;
      }
    }
    return null;
  }

  /**
   * Gap specs become NetGaps numbered 0, 1, 2 in spec order, each holding its neighbour specs,
   * null at either end, and the net; specs with a node give that node; other specs are skipped.
   * When gap specs carry no node, pinForNode counts gaps in this same order and finds each
   * NetGap's spec again.
   */
  public static ArrayList<Node2> nodesForNet(ArrayList<PhysSpec> pinList, Net net) {
    ArrayList<Node2> result = new ArrayList<Node2>();
    int gapIdx = 0;

    for (int i = 0; i < pinList.size(); ++i) {
      PhysSpec spec = pinList.get(i);
      if (spec.isGap()) {
        PhysSpec fromSpec = null;
        PhysSpec toSpec = null;
        if (i != 0)
          fromSpec = pinList.get(i - 1);
        if (i + 1 < pinList.size())
          toSpec = pinList.get(i + 1);
        result.add(new NetGap(gapIdx++, spec, fromSpec, toSpec, net));
      } else if (spec.hasNode()) {
        result.add(spec.getNode());
      }
    }
    return result;
  }

  // Nodes from objects in selectable object array
  // If allowWires is set, will collect nodes for any wire objects too, otherwise ignores them
  public static ArrayList<Node2> nodesFromObjects(Collection<? extends SelectableObject> objects, boolean allowWires) {
    // Duplicates are dropped with a linear contains check, keeping first-seen order; solder points
    // always give their node, whereas wires do only when allowWires is set.
    ArrayList<Node2> nodes = new ArrayList<Node2>();
    for (SelectableObject o : objects) {
      if (o.getObjectType() == ObjectType.NODE) {
        Node2 n = (Node2) o;
        if (!nodes.contains(n)) {
          nodes.add(n);
        }
      } else if (allowWires && o.getObjectType() == ObjectType.WIRE) {
        Wire wire = (Wire) o;
        Node2 n = wire.getNode();
        if (n != null && !nodes.contains(n)) {
          nodes.add(n);
        }
      } else if (o.getObjectType() == ObjectType.ROUTE_SOLDER) {
        PhysSpec spec = (PhysSpec) o;
        Node2 n = spec.getNode();
        if (n != null && !nodes.contains(n)) {
          nodes.add(n);
        }
      }
    }
    return nodes;
  }

  // Nodes of the given wires
  public static ArrayList<Node2> nodesFromWires(ArrayList<Wire> wires) {
    // Conversion is left to Node2.fromWires.
    return Node2.fromWires(wires);
  }

  // Get routes associated to all nets of a given tile
  public static ArrayList<Pair2<Wire, Route>> netRoutesOfTile(CoordHolder cd, Tile tile) {
    // Each wire index of each route group is paired with that group's route. The values pass
    // through wireOfTile, which drops their low 8 bits, so they are taken as wire tags.
    ArrayList<Pair2<Wire, Route>> rs = new ArrayList<Pair2<Wire, Route>>();

    List<RouteGroup> routeGroups = cd.routeApi.getRouteGroups(FedUtils.tileTag(tile), cd);
    if (routeGroups.isEmpty())
      return rs;

    for (RouteGroup rg : routeGroups) {
      Route route = rg.getRoute();
      for (int wiI : rg.getWireIndices()) {
        rs.add(new Pair2<Wire, Route>(FedUtils.wireOfTile(tile, wiI), route));
      }
    }

    return rs;
  }

  // Search for pin related to given node or arc if one exists
  public static PhysSpec pinForObject(Collection<SelectableObject> objects, ArrayList<PhysSpec> pinList) {
    // Objects are tried in collection order, each checked against every pin before the next
    // object; nodes match a pin's node by equality, arcs match getArc(true) of pins that have an
    // arc. The first hit wins, null if none.
    for (SelectableObject o : objects) {
      if (o.getObjectType() == ObjectType.NODE) {
        Node2 n = (Node2) o;
        for (PhysSpec pin : pinList) {
          if (n.equals(pin.getNode()))
            return pin;
        }
      } else if (o.getObjectType() == ObjectType.ARC) {
        PinInstance a = (PinInstance) o;
        for (PhysSpec pin : pinList) {
          if (pin.hasArc() && pin.getArc(true).equals(a)) {
            return pin;
          }
        }
      }
    }
    return null;
  }

  /**
   * Keeps collection order; no duplicate check.
   */
  public static ArrayList<PipJunction> pipJunctionsIn(Collection<SelectableObject> objects) {
    ArrayList<PipJunction> result = new ArrayList<PipJunction>();
    for (SelectableObject o : objects) {

      if (o.getObjectType() == ObjectType.PIP_JUNCTION) {
        PipJunction pj = (PipJunction) o;
        result.add(pj);
      }
    }
    return result;
  }

  /**
   * Same filter for ARC objects; arcsInWindow does the same over a selection model, skipping the
   * scan when it holds no arc.
   */
  public static ArrayList<PinInstance> arcsIn(Collection<SelectableObject> objects) {
    ArrayList<PinInstance> result = new ArrayList<PinInstance>();
    for (SelectableObject o : objects) {

      if (o.getObjectType() == ObjectType.ARC) {
        PinInstance a = (PinInstance)o;
        result.add(a);
      }
    }
    return result;
  }

  public static ArrayList<PinInstance> arcsInWindow(SelectionModel2 sm) {
    ArrayList<PinInstance> arcs = new ArrayList<PinInstance>();
    if (!sm.containsType(ObjectType.ARC))
      return arcs;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.ARC) {
        PinInstance a = (PinInstance) o;
        arcs.add(a);
      }
    }

    return arcs;
  }

  // Get bels that are in the selection
  public static ArrayList<Bel> placeLocsIn(SelectionModel2 sm) {
    ArrayList<Bel> belList = new ArrayList<Bel>();
    // A selection holding either element form is scanned; BEL objects are converted through their
    // proxy, as in placeLocsFrom.
    if (!(sm.containsType(ObjectType.PLACE_LOC) || sm.containsType(ObjectType.BEL)))
      return belList;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.PLACE_LOC) {
        Bel l = (Bel) o;
        belList.add(l);
      } else if (o.getObjectType() == ObjectType.BEL) {
        Bel l = ((BelProxy) o).getPlaceLoc();
        belList.add(l);
      }
    }
    return belList;
  }

  // Get place location pins that are in the selection
  public static ArrayList<BelPin> placeLocPinsIn(SelectionModel2 sm) {
    // Only PLACE_LOC_PIN objects are collected; element pins in other forms are not converted.
    ArrayList<BelPin> belPinList = new ArrayList<BelPin>();
    if (!(sm.containsType(ObjectType.PLACE_LOC_PIN)))
      return belPinList;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.PLACE_LOC_PIN) {
        BelPin lp = (BelPin) o;
        belPinList.add(lp);
      }
    }
    return belPinList;
  }

  /**
   * Keeps the group's order; PATH objects are cast to TimingPath.
   */
  public static ArrayList<TimingPath> pathsFrom(ColorGroup cg) {
    ArrayList<TimingPath> result = new ArrayList<TimingPath>();
    for (SelectableObject o : cg) {
      if (o.getObjectType() == ObjectType.PATH) {
        TimingPath np = (TimingPath) o;
        result.add(np);
      }
    }

    return result;
  }

  //-----------------------------------------------------------------------
  // Get net segments
  //-----------------------------------------------------------------------
  public static ArrayList<Floorplan> netSegmentsFrom(ColorGroup cg) {
    // NET_SEGMENT objects are cast to Floorplan, the class the tooltip also reads source,
    // destination and path from.
    ArrayList<Floorplan> netSegments = new ArrayList<Floorplan>();
    for (SelectableObject o : cg) {
      if (o.getObjectType() == ObjectType.NET_SEGMENT) {
        Floorplan ns = (Floorplan) o;
        netSegments.add(ns);
      }
    }

    return netSegments;
  }

  // Get the timing paths that are in the selection
  public static ArrayList<TimingPath> pathsIn(SelectionModel2 sm) {
    // Selection order is kept; the type check spares the scan when no path is selected.
    ArrayList<TimingPath> pathList = new ArrayList<TimingPath>();
    if (!sm.containsType(ObjectType.PATH))
      return pathList;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.PATH) {
        TimingPath p = (TimingPath) o;
        pathList.add(p);
      }
    }
    return pathList;
  }

  // Get net segments in selection
  public static ArrayList<Floorplan> netSegmentsIn(SelectionModel2 sm) {
    ArrayList<Floorplan> netSegments = new ArrayList<Floorplan>();
    if (!sm.containsType(ObjectType.NET_SEGMENT))
      return netSegments;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.NET_SEGMENT) {
        Floorplan ns = (Floorplan) o;
        netSegments.add(ns);
      }
    }

    return netSegments;
  }

  // Get instances in selection
  public static ArrayList<CellInstance> instancesIn(SelectionModel2 sm) {
    // Keeps selection order, so singleInstance gets the first selected instance.
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    if (!sm.containsType(ObjectType.INSTANCE))
      return instances;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.INSTANCE) {
        CellInstance i = (CellInstance) o;
        instances.add(i);
      }
    }

    return instances;
  }

  /**
   * Same rule as singleNet, but instancesIn keeps selection order, so without onlyPick the first
   * selected instance is returned.
   */
  public static CellInstance singleInstance(SelectionModel2 sm, boolean onlyPick) {
    ArrayList<CellInstance> wookieInstances = instancesIn(sm);
    if (wookieInstances.isEmpty())
      return null;

    if (onlyPick) {
      // If we aren't exclusively picking instances, we ignore the number of non-instances
      if (wookieInstances.size() != 1 || sm.getObjectCount() != 1)
        return null;
    }

    return wookieInstances.get(0);
  }

  public static ArrayList<InstTerm> netlistCellsOf(FloorplanSession session) {
    // Collects the InstTerms the session relates to the selected objects and copies them into a
    // list in the collection's order.
    List<SelectableObject> selectedObjects = session.getSelection().getObjects();

    Collection<InstTerm> netlistCells =
        FloorplanSession.collect(session, selectedObjects, InstTerm.class);

    return new ArrayList<InstTerm>(netlistCells);
  }

  // Get terminals in selection including connected ports
  public static ArrayList<Terminal> terminalsIn(SelectionModel2 sm) {
    ArrayList<Terminal> termList = new ArrayList<Terminal>();
    // Ports are reported through their terminals, so a caller sees one Terminal type for both.
    if (!(sm.containsType(ObjectType.TERMINAL) || sm.containsType(ObjectType.PORT)))
      return termList;

    for (SelectableObject o : sm.getObjects()) {
      if (o.getObjectType() == ObjectType.TERMINAL) {
        Terminal t = (Terminal) o;
        termList.add(t);
      } else if (o.getObjectType() == ObjectType.PORT) {
        Signal2 p = (Signal2) o;
        termList.add(p.getTerminal());
      }
    }
    return termList;
  }

  // Determine whether the design can be edited from the given command
  public static boolean canEditDesign(ViewCommand command, boolean checkSelection, boolean requireDeviceView, boolean requiresLicense) {
    // Checks run in order and the first failure wins: licence, waived while unrouted display is
    // on; no session or the route load engine active; routing unavailable; read-only project or
    // non-editable view; the device view rule; last, the selection's own editability when
    // checkSelection is set.
    if (requiresLicense && !AppEnvironment.isLicensed() && !RouteStyles.isShowUnroute()) {
      return false;
    }

    // The command's source must be a FloorplanView; the cast assumes it.
    FloorplanView fv = (FloorplanView) command.getSource();
    if (fv.getSession() == null || fv.getSession().getRouteApi().isLoadEngineActive())
      return false;

    if (fv.getSession().getRouteApi().isRouteUnavailable())
      return false;

    if (fv.getProjectBase().isReadOnly() || !fv.isEditable())
      return false;

    // Some edits are only allowed from the device view
    if (requireDeviceView) {
      // The device view rule is met only when the command's detail view exists and is of type
      // DEVICE.
      DockableView dv = command.getDetailView();
      if (dv == null || dv.getViewType() != ViewType2.DEVICE)
        return false;
    }

    return (!checkSelection || fv.getSession().getSelection().isEditable());
  }

//---------------------------------------------------------------------------
//  CONTENT METHODS
//---------------------------------------------------------------------------

  /**
   * Check if a context object is visible with the current view settings.
   * @param o          Context object
   * @param controller Application controller
   * @return True if the object is visible, otherwise false.
   */
  public static boolean isVisibleObject(SelectableObject o, ProjectDesignWindow controller) {
    // Defined only as the negation of isHiddenObject, so the two always agree.
    return !FedUtils.isHiddenObject(o, controller);
  }

  /**
   * Check if a context object is hidden with the current view settings.
   * @param o          Context object
   * @param controller Application controller
   * @return True if the object is hidden, otherwise false.
   */
  public static boolean isHiddenObject(SelectableObject o, ProjectDesignWindow controller) {

    // Only sites, elements and place locations can be hidden; any other type is reported visible.
    FloorplanSession session = controller.getSession();
    ObjectType objectType = (ObjectType) o.getObjectType();

    boolean hiddenObject = false;

    switch (objectType) {
      case SITE:
        Site site = (Site) o;
        // With no session unbonded sites count as restricted; with one, the package's
        // unbonded-hidden setting decides.
        hiddenObject = FedUtils.isSiteRestricted(site, session == null || session.getDevicePackage().isUnbondedHidden());
        // While the unbonded style is on, a hidden site is shown anyway, whatever made it hidden,
        // reserved included.
        if (hiddenObject && RouteStyles.isUnbonded()) {
          hiddenObject = false;
        }
        break;

      case BEL:
      case PLACE_LOC:
        // Elements and place locations are hidden by the reserved flag of their place location,
        // with the same unbonded override.
        hiddenObject = asPlaceLoc(o).isReserved();
        if (hiddenObject && RouteStyles.isUnbonded()) {
          hiddenObject = false;
        }
        break;

      default:
        break;
    }

    return hiddenObject;
  }

  /**
   * Build the HTML tooltip text for the given context object.
   * @param o          Context object
   * @param controller Application controller
   * @return Tooltip text.
   */
  public static String tooltipFor(SelectableObject o, ProjectDesignWindow controller, GraphicalViewBase fv) {
    // Builds the text as a sequence of appendLine calls, one per fact, each starting with the
    // indent break, with appendText for suffixes on the last line. Each case reads only the
    // session pieces it uses and treats a missing session as missing data; an object type with no
    // case gives the empty string.
    ObjectType objectType = (ObjectType) o.getObjectType();

    FloorplanSession session = controller.getSession();
    // All four pieces are null without a session, and each case checks the one it uses before
    // calling into it.
    DeviceInfo info = session != null ? session.getPart() : null;
    DeviceGrid grid = session != null ? session.getDeviceGrid() : null;
    RouteApi routeApi = session != null ? session.getRouteApi() : null;
    PlaceApi placeApi = session != null ? session.getPlaceApi() : null;

    String toolTip = "";

    switch (objectType) {

      case SITE: {
        Site site = (Site) o;
        // A hidden site gets no tooltip at all; the empty string is returned.
        if (isHiddenObject(o, controller))
          break;

        SiteType siteType = site.getSiteType();
        // In a FedEditor the active view's site type replaces the site's own.
        if (fv != null && fv instanceof FedEditor) {
          siteType = ((FedEditor) fv).activeView.getSiteType(site);
        }
        String sCtx = siteType.getName();
        if (site.isIob()) {
          sCtx += " (IOB)";
        }
        // The name is escaped, since it goes into HTML; the other name lines do the same.
        toolTip = FedUtils.appendLine(toolTip, "Type: " + TextFormatter.escapeHtml(sCtx));
        if (site.isIob()) {
          // The package pin, alias and bank lines need a session and appear only for IOB sites.
          PackagePin packagePin = session != null ? site.getPackagePin(session) : null;
          if (packagePin != null) {
            toolTip = FedUtils.appendLine(toolTip, "IOB alias: " + packagePin.getAlias());
            toolTip = FedUtils.appendLine(toolTip, "Pin name: " + packagePin.getPinName());
            IOBank ioBank = site.getIoBank(session);
            if (ioBank != null) {
              toolTip = FedUtils.appendLine(toolTip, "I/O bank: " + TextFormatter.escapeHtml(ioBank.getName()));
            }
          }
        }
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(site.getTile().getName()));
        // Only a FloorplanView controller yields a CoordHolder; other controllers pass null to
        // getClockRegion.
        CoordHolder cd = controller instanceof FloorplanView ? ((FloorplanView) controller).getCoordHolder(site) : null;
        ClockRegion cr = session != null ? site.getClockRegion(grid, cd) : null;
        if (cr != null) {
          toolTip = FedUtils.appendLine(toolTip, "Clock region: " + TextFormatter.escapeHtml(cr.getName()));
        }
        // The invalid programming note comes from the RouteApi and needs one.
        if (routeApi != null && !routeApi.hasValidRoutedSite(site)) {
          toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: This site contains invalid programming");
        }
        // The same restriction test as isHiddenObject: a restricted site only gets here when the
        // unbonded style shows it, and the note tells test sites from reserved ones.
        if (FedUtils.isSiteRestricted(site, session == null || session.getDevicePackage().isUnbondedHidden())) {
          if (site.isTest()) {
            toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: This is a 'test' site");
          } else {
            toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: This is a 'reserved' site");
          }
        }
        break;
      }

      case BEL:
      case PLACE_LOC: {
        // The hidden check uses the original object, while the facts come from its place location.
        Bel bel = asPlaceLoc(o);
        if (isHiddenObject(o, controller))
          break;

        if (placeApi != null) {
          // The type name needs the PlaceApi; without one the tooltip has no type line.
          String b = bel.getTypeName(true, placeApi);
          if (bel.isIob()) {
            b += " (IOB)";
          }
          toolTip = FedUtils.appendLine(toolTip, "Type: " + TextFormatter.escapeHtml(b));
        }
        // The cell equation line needs the RouteApi and appears only when the element has one.
        if (routeApi != null && bel.hasCellEquation(routeApi)) {
          toolTip = FedUtils.appendLine(toolTip, "Physical cell equation: " + TextFormatter.escapeHtml(bel.getCellEquation(routeApi)));
        }

        // The site's display name is given the part, which may be null without a session.
        toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(bel.getSite().getDisplayName(info)));
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(bel.getTile().getName()));
        if (bel.isIob()) {
          PackagePin packagePin = session != null ? bel.getPackagePin(session.getDevicePackage()) : null;
          if (packagePin != null) {
            toolTip = FedUtils.appendLine(toolTip, "IOB alias: " + TextFormatter.escapeHtml(packagePin.getAlias()));
            IOBank ioBank = bel.getIoBank(session);
            if (ioBank != null) {
              toolTip = FedUtils.appendLine(toolTip, "I/O bank: " + TextFormatter.escapeHtml(ioBank.getName()));
            }
          }
        }
        // As for sites, a reserved element only gets here when the unbonded style shows it.
        if (bel.isReserved()) {
          if (bel.isTest()) {
            toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: This is a 'test' BEL");
          } else {
            toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: This is a 'reserved' BEL");
          }
        }
        break;
      }

      case CLOCK_REGION: {
        ClockRegion clockRegion = (ClockRegion) o;
        // Clock regions show their four grid bounds, left, top, right and bottom, in that order.
        toolTip = FedUtils.appendLine(toolTip, "X left: " + clockRegion.getLeft());
        toolTip = FedUtils.appendLine(toolTip, "Y top: " + clockRegion.getTop());
        toolTip = FedUtils.appendLine(toolTip, "X right: " + clockRegion.getRight());
        toolTip = FedUtils.appendLine(toolTip, "Y bottom: " + clockRegion.getBottom());
        // grid is set whenever session is, as both come from it; the SLR line appears only on
        // multi-SLR devices.
        if (session != null && grid.isMultiSlr() && clockRegion.getSlr() != null) {
          toolTip = FedUtils.appendLine(toolTip, "" + clockRegion.getSlr());
        }
        break;
      }

      case IOBANK: {
        IOBank ioBank = (IOBank) o;
        if (session != null) {
          // Same rule as for clock regions: the SLR is named only on multi-SLR devices.
          if (session.getDeviceGrid().isMultiSlr() && ioBank.getSlr() != null) {
            toolTip = FedUtils.appendLine(toolTip, "" + ioBank.getSlr());
          }
          // Long lists are wrapped at 50 characters and their newlines turned into htmlIndent
          // breaks; once wrapping has broken a list, its <br> keeps appendText from cutting it at
          // 90 characters. A comma picks the plural label.
          String clockRegions = ioBank.getClockRegionNames(info);
          if (StringUtils2.isNotEmpty(clockRegions)) {
            clockRegions = StringUtils2.wrap(TextFormatter.escapeHtml(clockRegions), 50, -1, " ");
            clockRegions = StringUtils2.replace(clockRegions, "\n", htmlIndent);
            if (clockRegions.contains(",")) {
              toolTip = FedUtils.appendLine(toolTip, "Clock Regions: " + clockRegions);
            } else {
              toolTip = FedUtils.appendLine(toolTip, "Clock Region: " + clockRegions);
            }
          }
        }
        break;
      }

      case TILE: {
        Tile tile = (Tile) o;
        // Tiles report their row and column first, with no session needed.
        toolTip = FedUtils.appendLine(toolTip, "Row: " + tile.getRowIndex());
        toolTip = FedUtils.appendLine(toolTip, "Column: " + tile.getColumnIndex());
        String siteList = session != null ? tile.getSiteNames(grid) : null;
        if (StringUtils2.isNotEmpty(siteList)) {
          siteList = StringUtils2.wrap(TextFormatter.escapeHtml(siteList), 50, -1, " ");
          siteList = StringUtils2.replace(siteList, "\n", htmlIndent);
          if (siteList.contains(",")) {
            toolTip = FedUtils.appendLine(toolTip, "Sites: " + siteList);
          } else {
            toolTip = FedUtils.appendLine(toolTip, "Site: " + siteList);
          }
        }
        CoordHolder cd2 = controller instanceof FloorplanView ? ((FloorplanView) controller).getCoordHolder(tile) : null;
        // Only the first clock region of the tile is named.
        ArrayList<ClockRegion> clockRegions = session != null ? tile.getClockRegions(grid, cd2) : new ArrayList<ClockRegion>();
        if (!clockRegions.isEmpty()) {
          toolTip = FedUtils.appendLine(toolTip, "Clock region: " + TextFormatter.escapeHtml(clockRegions.get(0).getName()));
        }
        // The NULL tile note is added last, after the location facts.
        if (tile.isNullTile()) {
          toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: this is a 'NULL' tile");
        }
        break;
      }

      case SITE_PIN: {
        SitePin sitePin = (SitePin) o;
        // Direction and speed index come from the pin itself, with no session needed.
        toolTip = FedUtils.appendLine(toolTip, "Direction: " + TextFormatter.escapeHtml(sitePin.getDirectionName()));
        toolTip = FedUtils.appendLine(toolTip, "Speed index: " + sitePin.getSpeedIndex());
        toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(sitePin.getSite().getDisplayName(info)));
        Site2 siteWire = sitePin.getSiteWire();
        if (siteWire != null)
          toolTip = FedUtils.appendLine(toolTip, "Site wire: " + TextFormatter.escapeHtml(siteWire.getName()));
        Node2 sitePinNode = sitePin.getNode();
        if (sitePinNode != null)
          toolTip = FedUtils.appendLine(toolTip, "Node: " + TextFormatter.escapeHtml(sitePinNode.getName()));
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(sitePin.getTile().getName()));
        break;
      }

      case PLACE_LOC_PIN: {
        BelPin locPin = (BelPin) o;
        toolTip = FedUtils.appendLine(toolTip, "Direction: " + TextFormatter.escapeHtml(locPin.getDirectionName()));
        // The cell pin placed on this element pin is found through the PlaceApi; without one the
        // line is left out.
        InstTerm instTerm = placeApi != null ? locPin.getInstTerm(placeApi) : null;
        if (instTerm != null)
          toolTip = FedUtils.appendLine(toolTip, "Cell pin: " + instTerm.getName());
        toolTip = FedUtils.appendLine(toolTip, "BEL: " + TextFormatter.escapeHtml(locPin.getBel().getName()));
        toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(locPin.getSite().getDisplayName(info)));
        Site2 siteWire2 = locPin.getSiteWire();
        if (siteWire2 != null) {
          toolTip = FedUtils.appendLine(toolTip, "Site wire: " + TextFormatter.escapeHtml(siteWire2.getName()));
        }
        break;
      }

      case NODE: {
        Node2 node = ((Node2) o);
        // The site pin is found through the session's part; its direction is taken from the node's
        // input flag.
        SitePin pin = session != null ? node.getSitePin(session.getPart()) : null;
        if (pin != null) {
           toolTip = FedUtils.appendLine(toolTip, "Site pin: " + TextFormatter.escapeHtml(pin.getName()));
           toolTip = FedUtils.appendLine(toolTip, "Site pin direction: " +
                                                  (node.isInput() ? "Input" : "Output"));
        }

        String costTypeName = "Cost code";

        if (session != null) {
          // The label follows the grid, intent codes when the device uses them and cost codes
          // otherwise; the code is printed either way, its name only with a session.
          if(grid.usesIntentCodes())
            costTypeName = "Intent code";
        }
        toolTip = FedUtils.appendLine(toolTip, costTypeName + ": " + node.getCostCode());

        if (session != null) {
          toolTip = FedUtils.appendLine(toolTip,
                                        costTypeName + " name: " + TextFormatter.escapeHtml(node.getCostCodeName(session)));
        }

        // Only the first net and the first routed physical net are named, even when several routes
        // use the node.
        ArrayList<NetProxy> netInfo = routeApi != null ? routeApi.getRoutesFromNode(node) : new ArrayList<NetProxy>();
        if (!netInfo.isEmpty()) {
          ArrayList<Net> nets = netsOfProxies(netInfo);
          ArrayList<NetProxy> proxies = routedProxies(netInfo);
          if (!nets.isEmpty()) {
            toolTip = FedUtils.appendLine(toolTip, "Net: " + nets.get(0).getName());
          }
          if (!proxies.isEmpty()) {
            toolTip = FedUtils.appendLine(toolTip, "Physical net: " + proxies.get(0).getName());
          }
        }

        // Base tile and base clock region come from the node; the clock region also needs a
        // CoordHolder from a FloorplanView controller.
        toolTip = FedUtils.appendLine(toolTip, "Base tile: " + TextFormatter.escapeHtml(node.getBaseTile().getName()));
        CoordHolder cd3 = controller instanceof FloorplanView ? ((FloorplanView) controller).getCoordHolder(node) : null;
        ClockRegion baseCR = session != null ? node.getBaseClockRegion(grid, cd3) : null;
        if (baseCR != null) {
          toolTip = FedUtils.appendLine(toolTip, "Base clock region: " + TextFormatter.escapeHtml(baseCR.getName()));
        }
        if ((fv != null) && (fv instanceof FedEditor)) {
          FedEditor fed = (FedEditor) fv;
          // The assign-routing notes appear only when the project frame's FED flag is set: a node
          // in the assigned list is noted as such; otherwise a node on one of the routes gets its
          // hop count from hopCount, and a count of 1 or less reads one hop.
          if (fed.getProjectFrame().isFedFlagSet()) {
            DerivedClockEntry dce = fed.getHierDataSource(false);
            // The data source's third and fourth values are cast to the assigned spec list and the
            // route set, so they must hold those types.
            if (FedUtils.listHasNode((ArrayList<PhysSpec>) dce.getThird(), node)) {
              toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: this node is in the 'assign routing' assigned node list");
            } else if (FedUtils.hasNetFor((RouteSegmentSet) dce.getFourth(), node)) {
              int hc = FedUtils.hopCount((RouteSegmentSet) dce.getFourth(), node);
              if (hc > 1) {
                toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: this node is " + StringUtils2.formatCount(hc, false) + " hops from selected assigned node");
              } else {
                toolTip = FedUtils.appendLine(toolTip, "<i><b>Note: this node is one hop from selected assigned node");
              }
            }
          }
        }
        break;
      }

      case WIRE: {
        Wire wire = (Wire) o;
        Node2 wireNode = wire.getNode();
        if (wireNode != null)
          toolTip = FedUtils.appendLine(toolTip, "Node: " + TextFormatter.escapeHtml(wireNode.getName()));
        // Wires give their node, when they have one, and their tile.
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(wire.getTile().getName()));
        break;
      }

      case SITE_TYPE_NET: {
        Site2 sNet = (Site2) o;
        // Site type nets give their driver pin, site and tile.
        toolTip = FedUtils.appendLine(toolTip, "Driver pin: " + TextFormatter.escapeHtml(sNet.getDriverPinName()));
        toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(sNet.getSite().getDisplayName(info)));
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(sNet.getTile().getName()));
        break;
      }

      case ARC: {
        PinInstance arc = (PinInstance) o;
        // The speed model is looked up with the session, which may be null here.
        toolTip = FedUtils.appendLine(toolTip, "Speed index: " + arc.getSpeedIndex());
        toolTip = FedUtils.appendLine(toolTip, "Speed model: " + TextFormatter.escapeHtml(arc.getSpeedModel(session)));
        // Pip junctions are shown when the arc has them; otherwise its two nodes are, so getNodes
        // must give a pair in that case.
        Pair2<PipJunction, PipJunction> pj = arc.getPipJunctions();
        if (pj != null) {
          if (pj.getLeft() != null) {
            toolTip = FedUtils.appendLine(toolTip, "First pip junction: " + TextFormatter.escapeHtml(pj.getLeft().getName()));
          }
          if (pj.getRight() != null) {
            toolTip = FedUtils.appendLine(toolTip, "Second pip junction: " + TextFormatter.escapeHtml(pj.getRight().getName()));
          }
        } else {
          Pair2<Node2, Node2> nt = arc.getNodes();
          if (nt.getLeft() != null) {
            toolTip = FedUtils.appendLine(toolTip, "First node: " + TextFormatter.escapeHtml(nt.getLeft().getName()));
          }
          if (nt.getRight() != null) {
            toolTip = FedUtils.appendLine(toolTip, "Second node: " + TextFormatter.escapeHtml(nt.getRight().getName()));
          }
        }
        // Switchbox and tile lines appear only when the arc has them.
        Switchbox switchbox = arc.getSwitchbox();
        if (switchbox != null) {
          toolTip = FedUtils.appendLine(toolTip, "Switchbox: " + TextFormatter.escapeHtml(switchbox.getName()));
        }
        Tile baseTile = arc.getTile();
        if (baseTile != null) {
          toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(baseTile.getName()));
        }
        break;
      }

      case PIP_JUNCTION: {
        PipJunction pipJunction = (PipJunction) o;
        Node2 pipNode = pipJunction.getNode();
        if (pipNode != null) {
          // Only junctions of pin type 1 name their arc; every junction with a node names that
          // node.
          if (pipJunction.getPinType() == 1) {
            PinInstance pip = pipJunction.getArc();
            if (pip != null) {
              toolTip = FedUtils.appendLine(toolTip, "Pip: " + pip.getName());
            }
          }
          toolTip = FedUtils.appendLine(toolTip, "Node: " + TextFormatter.escapeHtml(pipNode.getName()));
        }
        // The tile line is added whether or not the junction has a node.
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(pipJunction.getTile().getName()));
        break;
      }

      case SWITCHBOX: {
        Switchbox switchbox2 = (Switchbox) o;
        // The switchbox's tile supplies the name, the CoordHolder and the clock region.
        CoordHolder cd4 = controller instanceof FloorplanView ? ((FloorplanView) controller).getCoordHolder(switchbox2.getTile()) : null;
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(switchbox2.getTile().getName()));
        ClockRegion scr = session != null ? switchbox2.getTile().getClockRegion(grid, cd4) : null;
        if (scr != null)
          toolTip = FedUtils.appendLine(toolTip, "Clock region: " + TextFormatter.escapeHtml(scr.getName()));
        break;
      }

      case CONNBOX: {
        ConnectivityBox cbox = (ConnectivityBox) o;
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(cbox.getTile().getName()));
        // Clock region and SLR come straight from the connectivity box's tile.
        ClockRegion cboxCR = cbox.getTile().getClockRegion(grid);
        Chip cboxSLR = cbox.getTile().getSlr();
        if (cboxCR != null) {
          toolTip = FedUtils.appendLine(toolTip, "Clock Region: " + TextFormatter.escapeHtml(cboxCR.getName()));
        }
        if (cboxSLR != null) {
          toolTip = FedUtils.appendLine(toolTip, "SLR: " + TextFormatter.escapeHtml(cboxSLR.getName()));
        }
        break;
      }

      case CONNBOX_PORT: {
        ConnboxPort port = (ConnboxPort) o;
        // Ports name their connectivity box, their node when they have one, and their tile.
        toolTip = FedUtils.appendLine(toolTip, "Connbox: " + TextFormatter.escapeHtml(port.getConnbox().getName()));
        if (port.hasNode())
          toolTip = FedUtils.appendLine(toolTip, "Node: " + TextFormatter.escapeHtml(port.getNode().getName()));
        toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(port.getTile().getName()));
        break;
      }

      case INSTANCE: {
        CellInstance instance = (CellInstance) o;
        // The reference name is left out for instances the project state hides.
        if (!controller.getProjectState().isHidden(instance)) {
          toolTip = FedUtils.appendLine(toolTip, "Reference name: " + instance.getMasterName());
        }
        if (session != null) {
          // The primitive group name needs a session.
          toolTip = FedUtils.appendLine(toolTip, "Type: " + session.getPrimitiveGroupName(instance));
        }
        Bel instLoc = placeApi != null ? placeApi.getInstLoc(instance) : null;
        // placeApi is set only when session is, so the session is there for the fixed check
        // whenever a location was found.
        if (instLoc != null && instLoc.getBelType() != null) {
          toolTip = FedUtils.appendLine(toolTip, "BEL: " + TextFormatter.escapeHtml(instLoc.getName()));
          if (session.getFloorplanConstraints().isFixed(instance)) {
            // appendText without a newline puts the suffix on the element line itself.
            toolTip = FedUtils.appendText(toolTip, " (fixed)", false);
          }
          toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(instLoc.getSite().getDisplayName(info)));
        }
        break;
      }

      case INST_TERM: {
        InstTerm instPin = (InstTerm) o;
        // The partition, inverted and driver suffixes all go onto this type line.
        toolTip = FedUtils.appendLine(toolTip, "Type: " + TextFormatter.escapeHtml(instPin.getTypeName()));
        if (session != null && instPin.isPartitionPin(session.getRouteApi())) {
          toolTip = FedUtils.appendText(toolTip, " (partition pin)", false);
        }
        if (placeApi != null && instPin.isInverted(placeApi)) {
          toolTip= FedUtils.appendText(toolTip, " (inverted)", false);
        }

        // The driver suffix, like the net and route status lines below, needs a placeable session
        // in the sense of isPlaceable.
        if (FedUtils.isPlaceable(session, true) && NetClassifier.isDriver(instPin)) {
          toolTip = FedUtils.appendText(toolTip, " (driver)", false);
        }

        // For hidden pins the cell name is left out and the net name shows as <hidden>.
        boolean padObj = controller.getProjectState().isHidden(instPin);

        if (!padObj) {
          toolTip = FedUtils.appendLine(toolTip, "Cell name: " + TextFormatter.escapeHtml(instPin.getCell().getName()));
        }
        BelPin belPin = placeApi != null ? instPin.getBelPin(placeApi) : null;
        if (belPin != null) {
          boolean showBelPinList = false;
          String belPinList = null;
          // With more than one element pin the full list is shown, wrapped like the other lists;
          // if that list comes back empty the single pin's name is shown instead.
          if (instPin.getBelPinCount(placeApi) > 1) {
            showBelPinList = true;
          }
          if (showBelPinList) {
            belPinList = placeApi.getPinNames(instPin);
            if (StringUtils2.isNotEmpty(belPinList)) {
              belPinList = StringUtils2.wrap(TextFormatter.escapeHtml(belPinList), 50, -1, " ");
              belPinList = StringUtils2.replace(belPinList, "\n", htmlIndent);
            }
          }
          if (StringUtils2.isNotEmpty(belPinList)) {
            toolTip = FedUtils.appendLine(toolTip, "BEL pins: " + belPinList);
          } else {
            toolTip = FedUtils.appendLine(toolTip, "BEL pin: " + TextFormatter.escapeHtml(belPin.getName()));
          }
        }
        Net assignedNet = instPin.getNet();
        if (assignedNet != null && FedUtils.isPlaceable(session, true)) {
          toolTip = FedUtils.appendLine(toolTip, "Net: " + (padObj ? "<hidden>" : TextFormatter.escapeHtml(assignedNet.getName())));
          if (routeApi != null && routeApi.isDelayMediatorReady()) {
            // The load delay is asked for only once the RouteApi's delay mediator is ready; the
            // unit is appended here.
            toolTip = FedUtils.appendLine(toolTip, "Net load delay: " + routeApi.getNetLoadDelayText(assignedNet, instPin) + "ps");
          }
        }
        if (routeApi != null && FedUtils.isPlaceable(session, true)) {
          toolTip = FedUtils.appendLine(toolTip, "Route status: " + (routeApi.isRouted(instPin) ? "Routed" : "Unrouted"));
        }
        // Shown whatever the session state, unlike the net line above, which needs a placeable
        // session.
        if (instPin.getNet() == null) {
          toolTip = FedUtils.appendLine(toolTip, "This cell pin is not connected to net.");
        }
        if (session != null && placeApi != null) {
          Bel placeLoc = instPin.getPlaceLoc(placeApi);
          Site parentSite = instPin.getSite(placeApi);
          Tile parentTile = instPin.getTile(placeApi);

          Tile routingTile = null;
          Node2 pinNode = null;

          // A pin without a placed tile falls back to the interconnect tile and node from the
          // RouteApi; when a tile is known these two stay null and are not shown.
          if (parentTile == null) {
            routingTile = instPin.getInterconnectTile(session.getRouteApi(), true);
            pinNode = instPin.getNode(session.getRouteApi());
          }

          if (placeLoc != null && placeLoc.getBelType() != null) {
            toolTip = FedUtils.appendLine(toolTip, "BEL: " + TextFormatter.escapeHtml(placeLoc.getName()));
          }
          if (parentSite != null) {
            toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(parentSite.getDisplayName(info)));
          }
          if (parentTile != null) {
            toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(parentTile.getName()));
          } else if (routingTile != null) {
            toolTip = FedUtils.appendLine(toolTip, "Interconnect tile: " + TextFormatter.escapeHtml(routingTile.getName()));

            if (pinNode != null) {
              toolTip = FedUtils.appendLine(toolTip, "Node: " + TextFormatter.escapeHtml(pinNode.getName()));
            }
          }
        }
        break;
      }

      case BUS_PIN: {
        AHBusInstTerm busPin = (AHBusInstTerm) o;
        toolTip = FedUtils.appendLine(toolTip, "Type: " + TextFormatter.escapeHtml(busPin.getTypeName()));
        // Bus pins give only their type and, when unconnected, the not-connected line.
        if (!busPin.isConnected()) {
          toolTip = FedUtils.appendLine(toolTip, "This pin is not connected to net.");
        }
        break;
      }

      case TERMINAL: {
        Terminal prim = (Terminal) o;
        toolTip = FedUtils.appendLine(toolTip, "Type: " + TextFormatter.escapeHtml(prim.getTypeName()));
        // Same layout as the cell pin case, without the inverted flag, hidden handling, element
        // pin list or route status.
        if (session != null && prim.isPartitionPin(session.getRouteApi())) {
          toolTip = FedUtils.appendText(toolTip, " (partition pin)", false);
        }
        if (FedUtils.isPlaceable(session, true) && NetClassifier.isDriver(prim)) {
          toolTip = FedUtils.appendText(toolTip, " (driver)", false);
        }

        // The net line here needs no placeable session, unlike the cell pin case.
        Net primNet = prim.getNet();
        if (primNet != null) {
          toolTip = FedUtils.appendLine(toolTip, "Net: " + TextFormatter.escapeHtml(primNet.getName()));
        }
        if (session != null && placeApi != null) {
          Bel placeLoc = prim.getPlaceLoc(placeApi);
          Site parentSite = prim.getSite(placeApi);
          Tile parentTile = prim.getTile(placeApi);

          Tile routingTile = null;
          Node2 pinNode = null;

          if (parentTile == null) {
            routingTile = prim.getInterconnectTile(session.getRouteApi(), true);
            pinNode = prim.getNode(session.getRouteApi());
          }

          if (placeLoc != null && placeLoc.getBelType() != null) {
            toolTip = FedUtils.appendLine(toolTip, "BEL: " + TextFormatter.escapeHtml(placeLoc.getName()));
          }
          if (parentSite != null) {
            toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(parentSite.getDisplayName(info)));
          }
          if (parentTile != null) {
            toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(parentTile.getName()));
          } else if (routingTile != null) {
            toolTip = FedUtils.appendLine(toolTip, "Interconnect tile: " + TextFormatter.escapeHtml(routingTile.getName()));

            if (pinNode != null) {
              toolTip = FedUtils.appendLine(toolTip, "Node: " + TextFormatter.escapeHtml(pinNode.getName()));
            }
          }
        }
        break;
      }

      case PORT: {
        Signal2 port2 = (Signal2) o;
        toolTip = FedUtils.appendLine(toolTip, "Direction: " + TextFormatter.escapeHtml(port2.getTypeName()));
        // Ports give their direction on the type line, with the partition suffix added to it.
        if (session != null && port2.isPartitionPin(session.getRouteApi())) {
          toolTip = FedUtils.appendText(toolTip, " (partition pin)", false);
        }

        Net pNet = port2.getNet();
        if (pNet != null) {
          toolTip = FedUtils.appendLine(toolTip, "Net: " + TextFormatter.escapeHtml(pNet.getName()));
        }
        if (session != null && placeApi != null) {
          Bel placeLoc = port2.getPlaceLoc(placeApi);
          Site parentSite = port2.getSite(placeApi);
          Tile parentTile = port2.getTile(placeApi);
          // The package pin is looked up once and feeds both the site type line under the site and
          // the package pin line further on.
          PackagePin packagePin = port2.getPackagePin(session);

          Tile routingTile = null;
          Node2 pinNode = null;

          if (parentTile == null) {
            routingTile = port2.getInterconnectTile(session.getRouteApi(), true);
            pinNode = port2.getNode(session.getRouteApi());
          }

          if (placeLoc != null && placeLoc.getBelType() != null) {
            toolTip = FedUtils.appendLine(toolTip, "BEL: " + TextFormatter.escapeHtml(placeLoc.getName()));
          }
          if (parentSite != null) {
            toolTip = FedUtils.appendLine(toolTip, "Site: " + TextFormatter.escapeHtml(parentSite.getDisplayName(info)));
            // The fixed constraint is checked on the port's terminal, and the suffix lands on the
            // site line.
            if (session.getFloorplanConstraints().isFixed(port2.getTerminal())) {
              toolTip = FedUtils.appendText(toolTip, " (fixed)", false);
            }
            if (packagePin != null) {
              toolTip = FedUtils.appendLine(toolTip, "Site type: " + TextFormatter.escapeHtml(packagePin.getPinName()));
            }
          }
          if (parentTile != null) {
            toolTip = FedUtils.appendLine(toolTip, "Tile: " + TextFormatter.escapeHtml(parentTile.getName()));
          } else if (routingTile != null) {
            toolTip = FedUtils.appendLine(toolTip, "Interconnect tile: " + TextFormatter.escapeHtml(routingTile.getName()));

            if (pinNode != null) {
              toolTip = FedUtils.appendLine(toolTip, "Node: " + TextFormatter.escapeHtml(pinNode.getName()));
            }
          }
          if (packagePin != null) {
            toolTip = FedUtils.appendLine(toolTip, "Package pin: " + TextFormatter.escapeHtml(packagePin.getName()));
          }

          // The I/O bank line comes last and needs the session like the rest of this block.
          IOBank ioBank = port2.getIoBank(session);
          if (ioBank != null) {
            toolTip = FedUtils.appendLine(toolTip, "I/O Bank: " + TextFormatter.escapeHtml(ioBank.getName()));
          }
        }
        break;
      }

      case NET: {
        // The instanceof check guards the cast: an object reporting NET that is not a Net gives an
        // empty tooltip.
        if (!(o instanceof Net))
          break;
        Net net = (Net) o;

        toolTip = FedUtils.appendLine(toolTip, "Type: " + TextFormatter.escapeHtml(net.getTypeName()));
        // I/O wins over clock for a net that is both; neither suffix appears without a placeable
        // session.
        if (FedUtils.isPlaceable(session, true)) {
          if (session != null && session.isIoNet(net)) {
            toolTip = FedUtils.appendText(toolTip, " (I/O)", false);
          } else if (NetClassifier.isClock(net)) {
            toolTip = FedUtils.appendText(toolTip, " (clock)", false);
          }
        }

        // Bus bits name their bus net on a line of their own.
        if (Net.isBusBit(net)) {
          toolTip = FedUtils.appendLine(toolTip, "Bus net: " + Net.getBusNet(net).getName());
        }

        if (routeApi != null && FedUtils.isPlaceable(session, true)) {
          // Fixed routes are looked up on the controller and add a "(fixed)" suffix to the status.
          boolean netFixedState = controller.getFixedRoutes().isFixed(net);
          if (netFixedState) {
            toolTip = FedUtils.appendLine(toolTip, "Route status: " + (routeApi.getRouteStatus(net)) + " (fixed)");
          } else {
            toolTip = FedUtils.appendLine(toolTip, "Route status: " + (routeApi.getRouteStatus(net)));
          }
        }
        break;
      }

      case NET_PROXY: {
        // The same cast guard as for nets.
        if (!(o instanceof NetProxy))
          break;
        NetProxy nP = (NetProxy) o;

        toolTip = FedUtils.appendLine(toolTip, "Type: " + nP.getTypeName());
        if (routeApi != null && FedUtils.isPlaceable(session, true)) {
          toolTip = FedUtils.appendLine(toolTip, "Route status: " + routeApi.getNetProxyRoutingStateText(nP));
        }

        break;
      }

      case BUS_NET: {
        BusNet busNet = (BusNet) o;
        // Bus nets show only their bit count.
        toolTip = FedUtils.appendLine(toolTip, "Width: " + busNet.getBitCount());
        break;
      }

      case NET_SEGMENT: {
        Floorplan netSeg = (Floorplan) o;
        // Source, destination and path names are read without null checks; the net line appears
        // only when the segment has a net.
        toolTip = FedUtils.appendLine(toolTip, "Source: " + TextFormatter.escapeHtml(netSeg.getSource().getName()));
        toolTip = FedUtils.appendLine(toolTip, "Destination: " + TextFormatter.escapeHtml(netSeg.getDestination().getName()));
        toolTip = FedUtils.appendLine(toolTip, "Path: " + TextFormatter.escapeHtml(netSeg.getPath().getName()));

        if (netSeg.getNet() != null) {
          toolTip = FedUtils.appendLine(toolTip, "Net: " + TextFormatter.escapeHtml(netSeg.getNet().getName()));
        }
        break;
      }

      case PBLOCK: {
        Pblock footprint = (Pblock) o;
        int totalInstances = footprint.getCellCount();
        if (totalInstances > 0) {
          // Counts are shown only for pblocks with at least one assigned cell.
          toolTip = FedUtils.appendLine(toolTip, "Number of assigned cells: " + StringUtils2.formatNumber(footprint.getCellCount()));
          toolTip = FedUtils.appendLine(toolTip, "Number of assigned cells pins: " + StringUtils2.formatNumber(footprint.getPinCount()));
        }
        PblockRangeFormatter formatter = new PblockRangeFormatter();
        // The range text needs a session; without one it stays null and the range line is left
        // out.
        String footprintList = session != null ? formatter.format(footprint, session) : null;
        if (StringUtils2.isNotEmpty(footprintList)) {
          footprintList = StringUtils2.wrap(TextFormatter.escapeHtmlRaw(footprintList), 50, -1, " ");
          footprintList = StringUtils2.replace(footprintList, "\n", htmlIndent);
          // The range list is added with a raw htmlIndent instead of appendLine, so appendText's
          // 90-character cut never applies to it; escapeHtmlRaw replaces escapeHtml here.
          toolTip += htmlIndent;
          toolTip += "Grid range: " + footprintList;
        }
        break;
      }

      case ME_SOLUTION_INST: {
        MeSolutionInst solutionInst = (MeSolutionInst) o;
        // Reserved or data, offset and size all come from the session's solution.
        toolTip = FedUtils.appendLine(toolTip, "Type: " + (session.getMeSolution().isReserved(solutionInst) ? "Reserved" : "Data"));
        toolTip = FedUtils.appendLine(toolTip, "Offset: " + session.getMeSolution().getOffset(solutionInst));
        toolTip = FedUtils.appendLine(toolTip, "Size: " + session.getMeSolution().getSize(solutionInst));
        break;
      }

      default:
        break;
    }

    return toolTip;
  }

  public static String appendLine(String toolTip, String content) {
    // A new line: appendText with newLine true, preceded by htmlIndent.
    return appendText(toolTip, content, true);
  }

  /**
   * Empty content leaves the text as it is, so callers need not test optional values first. The
   * newLine flag picks between starting a new line and adding a suffix to the last one.
   */
  private static String appendText(String toolTip, String content, boolean newLine) {
    String result;

    if (!StringUtils2.isNotEmpty(content))
      return toolTip;
    // Content over 90 characters without a <br> is cut to its first 90 plus "...": a 120-character
    // name keeps 90. Wrapped text with breaks keeps its full length.
    if (content.length() > 90) {
      if (!content.contains("<br>")) {
        content = content.substring(0, 90) + "...";
      }
    }

    result = toolTip + (newLine ? htmlIndent : "");
    result = result + content;

    return result;
  }

  public static int totalCount(RouteResult rs, boolean nodeCounts) {
    // With nodeCounts the type and node counts are added; otherwise the three counts of getCounts.
    if (nodeCounts) {
      return rs.getTypeCount() + rs.getNodeCount();
    }
    return rs.getCounts().getFirstCount() + rs.getCounts().getSecondCount() + rs.getCounts().getThirdCount();
  }

  //---------------------------------------------------------------------------
  //  STARTUP MESSAGES
  //---------------------------------------------------------------------------

  public static void reloadParams() {
    // Reloads each group of route styles in turn, setting the two branch flags from the feature
    // flags between the display and colour reloads.
    RouteStyles.reloadRouting();
    RouteStyles.reloadPlacement();
    RouteStyles.reloadDisplay();
    RouteStyles.setUnrouteBranches(FeatureFlags.isUnrouteBranchesEnabled());
    RouteStyles.setRerouteBranches(FeatureFlags.isRerouteBranchesEnabled());
    RouteStyles.reloadColors();
    RouteStyles.reloadLayers();
    RouteStyles.reloadFilters();
  }

  // React to the last Tcl command
  public static void handleTclCommand(FedEditor fed) {
    // Matching is on the lowercased, trimmed text and by substring, so any command holding
    // "device" or "fed" anywhere, also inside a longer word, refreshes the selection, and
    // "set_param" reloads the styles; one command can trigger both.
    String command = TclCommandManager.getInstance().getLastCommand().toLowerCase().trim();
    if (!StringUtils2.isNotEmpty(command))
      return;

    if (command.contains("set_param")) {
      reloadParams();
    }
    if (command.contains("device") || command.contains("fed")) {
      // The selection is refreshed against the editor's parent view through the host's selection
      // model.
      fed.host.getSelectionModel().refresh(fed.getParentView());
    }
  }

  public static boolean warnIncompleteDisplay(Component component, RouteApi routeApi) {
    // Shown only while the initial route storage is loading; the result tells the caller whether
    // the message was shown.
    if (routeApi.isInitRouteStorageRunning()) {
      HOptionPane.showMessage(component, "Device display incomplete. Nets/Routes will appear when resource load completes.",
          "Device", JOptionPane.OK_CANCEL_OPTION);
      return true;
    }
    return false;
  }

  public static void checkHighNetCount(FedEditor fed) {
    // Only for a writable project, the primary view, after the initial route load, in a
    // non-interactive environment. It fires when either count passes 100,000 while its layer is
    // enabled, and posts the dialog to the event thread.
    if (!fed.host.getProjectBase().isReadOnly() && fed.getFloorplanState().primary
        && !fed.routeModel.isInitRouteStorageRunning() && !AppEnvironment.isInteractive()) {
      long unroutedCount = fed.routeModel.getNumUnroutedNets();
      long partialCount = fed.routeModel.getNumAnyPartialNets();
      if (unroutedCount > 100000L && unroutedNetEnabled() || partialCount > 100000L && partiallyRoutedNetEnabled()) {
        SwingUtilities.invokeLater(() -> showHighNetCountMessage(fed, unroutedCount, partialCount));
      }
    }
  }

  private static void showHighNetCountMessage(FedEditor fed, long unroutedCount, long partialCount) {
    // Disposal is checked again because the editor may have closed before the posted call ran; the
    // shown flag keeps the warning to one.
    if (fed == null || fed.isDisposed() || highNetsWarningShown)
      return;

    String message;
    PAResource resource;
    // With both counts over the limit both layers are disabled, whether or not both were enabled;
    // the flag is set before the dialog opens, so a second posted call finds it set.
    if (unroutedCount > 100000L && partialCount > 100000L) {
      message = "More than 100,000 unrouted and partially routed nets exist in this design. A high number of nets can cause long runtimes, so the unrouted and partially routed net layers have been disabled. You can re-enable the layers through the Design Layers in Device Options.";
      settings.setEnabled(ColorKey.UNROUTED_NET, false, true);
      settings.setEnabled(ColorKey.PARTIALLY_ROUTED_NET, false, true);
      resource = PAResource.FedUtils_MORE_THAN_100_000_UNROUTED_AND_PARTIALLY;
      highNetsWarningShown = true;
    } else if (unroutedCount > 100000L) {
      message = "More than 100,000 unrouted nets exist in this design. A high number of unrouted nets can cause long runtimes, so the unrouted net layer has been disabled. You can re-enable the layer through the Design Layers in Device Options.";
      settings.setEnabled(ColorKey.UNROUTED_NET, false, true);
      resource = PAResource.FedUtils_MORE_THAN_100_000_UNROUTED_NETS_EXIST;
      highNetsWarningShown = true;
    } else {
      // Reached when the unrouted count is within the limit; a partial count within it as well
      // leaves nothing to warn of, and the flag stays unset.
      if (partialCount <= 100000L)
        return;
      message = "More than 100,000 partially routed nets exist in this design. A high number of partially routed nets can cause long runtimes, so the partially routed net layer has been disabled. You can re-enable the layer through the Design Layers in Device Options.";
      settings.setEnabled(ColorKey.PARTIALLY_ROUTED_NET, false, true);
      resource = PAResource.FedUtils_MORE_THAN_100_000_PARTIALLY_ROUTED_NETS;
      highNetsWarningShown = true;
    }
    // The preference key and the resource are passed to the dialog along with the chosen message.
    PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(fed.getFrame(), 1, message,
        "FED_SHOW_HIGH_NUMBER_NETS_MSG", "High Number of Nets", true, false, resource);
    dialog.initDialog();
    dialog.display();
    // The repaint shows the view without the layers just disabled.
    fed.repaintView();
  }

  /**
   * Skipped for read-only projects and in script mode. The preference is read again on the event
   * thread, and reroute wins over unroute when the message is chosen; both dialogs share one
   * preference key and hide their cancel button.
   */
  public static void warnPlacementChangeMode(FedEditor fed) {
    if (fed.host.getProjectBase().isReadOnly())
      return;

    if (!AppEnvironment.isScriptMode() && (isRerouteOnPlaceChange() || isUnrouteOnPlaceChange())) {
      SwingUtilities.invokeLater(() -> {
        String rerouteMessage = "Unroute and reroute branches is currently enabled in Device Options (General > Routing). There will be additional runtime moving placement with this option enabled.";
        String unrouteMessage = "Unroute branches is currently enabled in Device Options (General > Routing). There will be additional runtime moving placement with this option enabled.";
        PreferenceConfirmDialog dialog;
        if (isRerouteOnPlaceChange()) {
          dialog = new PreferenceConfirmDialog(fed.getFrame(), 1, rerouteMessage,
              "FED_SHOW_UNROUTE_REROUTE_ON_PLACEMENT_CHANGE_MSG", "Unroute and Reroute Branches", true, false,
              PAResource.FedUtils_UNROUTE_AND_REROUTE_BRANCHES_CURRENTLY) {
            @Override
            public boolean showCancelButton() {
              return false;
            }
          };
        } else {
          dialog = new PreferenceConfirmDialog(fed.getFrame(), 1, unrouteMessage,
              "FED_SHOW_UNROUTE_REROUTE_ON_PLACEMENT_CHANGE_MSG", "Unroute Branches", true, false,
              PAResource.FedUtils_UNROUTE_BRANCHES_CURRENTLY_ENABLED) {
            @Override
            public boolean showCancelButton() {
              return false;
            }
          };
        }
        dialog.initDialog();
        dialog.display();
      });
    }
  }

  /**
   * Arms a one-shot timer only while initial route storage loads for a writable primary view whose
   * message has not been shown; on firing the timer stops itself and posts showIncompleteMessage
   * to the event thread.
   */
  public static void scheduleIncompleteMessage(FedEditor fed) {
    if (fed != null && !fed.isDisposed() && fed.getFloorplanState().primary && !incompleteMessageShown
        && !fed.host.getProjectBase().isReadOnly() && fed.routeModel.isInitRouteStorageRunning()) {
      new ActionTimer(5000, true, "FedUtils Device Display Incomplete Message Timer") {
        @Override
        public void timerActionPerformed() {
          stop();
          SwingUtilities.invokeLater(() -> FedUtils.showIncompleteMessage(fed));
        }
      };
    }
  }

  private static void showIncompleteMessage(FedEditor fed) {
    // Every condition is tested again, since the load may have finished or the editor closed
    // during the delay; when the load is done the message is dropped.
    if (fed != null && !fed.isDisposed() && !incompleteMessageShown
        && !fed.host.getProjectBase().isReadOnly() && fed.routeModel.isInitRouteStorageRunning()) {
      incompleteDialog = new PreferenceConfirmDialog(fed.getFrame(), 1,
          "Device display incomplete. Nets/Routes will appear when resource load completes.",
          "FED_ROUTING_RESOURCES_STILL_LOADING_MSG", "Device Display Incomplete", true,
          PAResource.FedUtils_DEVICE_DISPLAY_INCOMPLETE_NETS_ROUTES);
      // The flag is set before the dialog is displayed, so another scheduled call cannot open a
      // second one.
      incompleteMessageShown = true;
      // Non-modal and not waiting for close, so the user can go on working while the load runs;
      // the dialog stays in incompleteDialog for getIncompleteDialog.
      incompleteDialog.setModal(false);
      incompleteDialog.initDialog();
      incompleteDialog.setWaitForClose(false);
      incompleteDialog.display();
    }
  }

  public static PreferenceConfirmDialog getIncompleteDialog() {
    return incompleteDialog;
  }

  // Find the [start, end] range that contains the value; ranges are sorted by start
  public static int[] findRange(int[][] ranges, int value) {
    // The binary search needs the ranges sorted by start and not overlapping; up to 6 ranges a
    // linear scan is used, which has neither need. Both bounds are inclusive, and null means no
    // range holds the value.
    if (ranges.length <= 6) {
      return findRangeLinear(ranges, value);
    }
    return findRangeBinary(ranges, value);
  }

  /**
   * Returns the first range in array order that holds the value.
   */
  private static int[] findRangeLinear(int[][] ranges, int value) {
    for (int[] range : ranges) {
      if (value >= range[0] && value <= range[1]) {
        return range;
      }
    }
    return null;
  }

  /**
   * A value past a range's end moves right, a value at or after its start is inside, anything else
   * moves left. For [0,9], [10,19], [20,29] and value 15, the first probe at index 1 finds it.
   */
  private static int[] findRangeBinary(int[][] ranges, int value) {
    int low = 0;
    int high = ranges.length - 1;
    while (low <= high) {
      // + binds tighter than >>>, so this is (low + high) >>> 1; the unsigned shift keeps the
      // midpoint right even if the sum overflows int.
      int mid = low + high >>> 1;
      int[] range = ranges[mid];
      if (value > range[1]) {
        low = mid + 1;
        continue;
      }
      if (value >= range[0]) {
        return range;
      }
      high = mid - 1;
    }
    return null;
  }

  /**
   * Returns the value read when the class loaded.
   */
  public static boolean isFastPathEnabled() {
    return fastPathEnabled;
  }

  public static boolean isLegacyPathEnabled() {
    return legacyPathEnabled;
  }

  /**
   * Loads the layer definitions only when the resolved file exists and can be read, so a missing
   * file is passed over without error.
   */
  public static void loadLayerDefs() {
    if (hasLayerDefs()) {
      XgdLoadUtils.load(new File(XgdFiles.resolve("layerdefs.xgd")), true);
    }
  }

  /**
   * The file name is resolved again on every call, so hasLayerDefs and loadLayerDefs each resolve
   * it themselves.
   */
  public static boolean hasLayerDefs() {
    File file = new File(XgdFiles.resolve("layerdefs.xgd"));
    return file.exists() && file.canRead();
  }

  public static float zoomDepth(double zoom, double baseZoom, boolean coarse) {
    // The number of zoom steps past the base: a log in base 4, or 6.25 when coarse, floored at 0.
    // Zoom 16 over base 1 is depth 2, and any zoom below the base gives 0.
    return (float) Math.max(0.0, Math.log(zoom / baseZoom) / Math.log(coarse ? 6.25 : 4.0));
  }

  /**
   * While the initial route load runs, scale alone decides: above 800 for the primary view, above
   * 7500 for others, never in low detail. After the load the route model decides from the
   * floorplan state and the active view's detail level.
   */
  public static boolean isSimplifiedView(FedEditor fed) {
    if (fed.getFloorplanState().primary) {
      if (fed.routeModel.isInitRouteStorageRunning()) {
        return !fed.getFloorplanState().lowDetail && fed.getFloorplanState().scale > 800;
      }
      return fed.routeModel.isAbstractRouteData(fed.getFloorplanState(), fed.activeView.getDetailLevel());
    }
    if (fed.routeModel.isInitRouteStorageRunning()) {
      return !fed.getFloorplanState().lowDetail && fed.getFloorplanState().scale > 7500;
    }
    return fed.routeModel.isAbstractRouteData(fed.getFloorplanState(), fed.activeView.getDetailLevel());
  }

  public static boolean shouldDrawSimplified(FedEditor fed) {
    // Never for secondary views or fewer than 500 objects; while interacting or zooming in,
    // always.
    if (!fed.getFloorplanState().primary)
      return false;
    if (fed.getFloorplanState().objectCount < 500L)
      return false;
    if (!fed.getFloorplanState().interacting && !fed.getFloorplanState().zoomingIn) {
      // At rest, scale above 11000 simplifies and below 600 does not; in between the object count
      // sets the threshold. So 100,000 objects stay detailed at scale 900 and are simplified at
      // 1200.
      if (fed.getFloorplanState().scale > 11000)
        return true;
      if (fed.getFloorplanState().scale < 600)
        return false;
      // The larger counts are tested first, since they switch at lower scales: over 250,000 from
      // 700, over 90,000 from 1000, over 40,000 from 7000.
      if (fed.getFloorplanState().objectCount > 250000L && fed.getFloorplanState().scale > 700)
        return true;
      if (fed.getFloorplanState().objectCount > 90000L && fed.getFloorplanState().scale > 1000)
        return true;
      if (fed.getFloorplanState().objectCount > 40000L && fed.getFloorplanState().scale > 7000)
        return true;
      return false;
    }
    return true;
  }

  public static boolean canDrawDetail(FedEditor fed) {
    // Only the primary view draws detail in this state.
    if (!fed.getFloorplanState().primary)
      return false;
    // && binds tighter than ||, so this reads (neither panning nor resizing) or interacting or
    // zoomingOut; detail is drawn only while panning or resizing.
    if (!fed.getFloorplanState().panning && !fed.getFloorplanState().resizing || fed.getFloorplanState().interacting || fed.getFloorplanState().zoomingOut)
      return false;
    // Scale must then stay below 10000 with over 100,000 objects drawn, below 30000 otherwise.
    if (fed.getFloorplanState().objectCount > 100000L)
      return fed.getFloorplanState().scale < 10000;
    return fed.getFloorplanState().scale < 30000;
  }

  public static boolean hasAnyCount(RouteResult rs) {
    // True when the result or its secondary has a non-zero node count.
    return hasNodeCount(rs) || hasNodeCountAlt(rs);
  }
  public static boolean hasNodeCount(RouteResult rs) {
    return rs.getNodeCount() != 0;
  }

  public static boolean hasNodeCountAlt(RouteResult rs) {
    return rs.getSecondary().getNodeCount() != 0;
  }

  /**
   * Each hasTypeCount helper tests one count: A and B the type count of the result and of its
   * secondary, C, E and F the second, first and third values of getCounts, D the secondary's other
   * count; the hasAnyCount forms join two of them.
   */
  public static boolean hasTypeCountA(RouteResult rs) {
    return rs.getTypeCount() != 0;
  }

  public static boolean hasTypeCountB(RouteResult rs) {
    return rs.getSecondary().getTypeCount() != 0;
  }

  public static boolean hasTypeCountC(RouteResult rs) {
    return rs.getCounts().getSecondCount() != 0;
  }

  public static boolean hasTypeCountD(RouteResult rs) {
    return rs.getSecondary().getOtherCount() != 0;
  }

  public static boolean hasTypeCountE(RouteResult rs) {
    return rs.getCounts().getFirstCount() != 0;
  }

  public static boolean hasTypeCountF(RouteResult rs) {
    return rs.getCounts().getThirdCount() != 0;
  }

  public static boolean hasAnyCountA(RouteResult rs){
    return hasTypeCountC(rs) || hasTypeCountD(rs);
  }

  public static boolean hasAnyCountB(RouteResult rs)
  {
    return hasTypeCountA(rs) || hasTypeCountB(rs);
  }

  public static boolean hasAnyCountC(RouteResult rs)
  {
    return hasTypeCountE(rs) || hasTypeCountF(rs);
  }

  /**
   * hasCountX tests the error count and hasCountY the warning count.
   */
  public static boolean hasCountX(RouteResult rs)
  {
    return rs.getErrorCount() != 0;
  }
  public static boolean hasCountY(RouteResult rs)
  {
    return rs.getWarningCount() != 0;
  }

  //---------------------------------------------------------------------------
  //  FedEditor methods
  //---------------------------------------------------------------------------

  public static int gridStep(FedEditor fed) {
    // A step is given only when zooming out or at scale above 15000; the primary view uses the
    // full grid size and others a third, by integer division, so 30 gives 10. Otherwise 0.
    if (fed.getFloorplanState().zoomingOut || fed.getFloorplanState().scale > 15000) {
      return fed.getFloorplanState().gridSize / (fed.getFloorplanState().primary ? 1 : 3);
    } else {
      return 0;
    }
  }

  public static int gridStepAlt(FedEditor fed) {
    // The step is given when zooming in past scale 8000 or whenever the grid has fewer than 10,000
    // tiles, else 0; either way the result is capped at 10000.
    return Math.min(10000,
        (fed.getFloorplanState().zoomingIn && fed.getFloorplanState().scale > 8000) || fed.getFloorplanState().tileCount < 10000 ?
            fed.getFloorplanState().gridSize / (fed.getFloorplanState().primary ? 1 : 3) : 0);
  }

  public static boolean isRouteVisible(FedCommands fed, Pair2<Net, ArrayList<PhysSpec>> routeTag) {
    // The raw Collection cast hands the spec list to isRouteVisible as it is.
    return fed.isRouteVisible(routeTag.getFirst(), (Collection) routeTag.getSecond());
  }

  //---------------------------------------------------------------------------
  //  ProjectDesignWindow METHODS
  //---------------------------------------------------------------------------

  public static void setLayerA(ProjectDesignWindow pw, boolean visible) {
    // setLayerA and setLayerB both set routing layer visibility, setLayerC and setLayerD both set
    // placement; a null window is ignored by all four.
    if (pw == null)
      return;

    pw.setRoutingLayerVisible(visible);
  }

  public static void setLayerB(ProjectDesignWindow pw, boolean state) {
    if (pw == null)
      return;

    pw.setRoutingLayerVisible(state);
  }

  public static void setLayerC(ProjectDesignWindow pw, boolean state) {
    if (pw == null)
      return;

    pw.setPlacementLayerVisible(state);
  }

  public static void setLayerD(ProjectDesignWindow pw, boolean state) {
    if (pw == null)
      return;

    pw.setPlacementLayerVisible(state);
  }

  //---------------------------------------------------------------------------
  //  FloorplanSession METHODS
  //---------------------------------------------------------------------------

  /**
   * Check whether the given database object is selected. Solder points are matched
   * through their node.
   * @return <code>true</code> if the context object is selected, <code>false</code>
   * otherwise.
   */
  public static boolean isSelectedA(FloorplanSession interactiveSession, SelectableObject o) {
    if (o == null) return false;

    if (o.getObjectType() == ObjectType.ROUTE_SOLDER) {
      // A solder point is checked through its node by one recursive call; one without a node stops
      // at the null check and gives false.
      return isSelectedA(interactiveSession, ((PhysSpec) o).getNode());
    }
    return interactiveSession.getSelection().isSelected(o);
  }

  /**
   * Check whether the given database object is highlighted. Solder points are matched
   * through their node.
   * @return <code>true</code> if the context object is highlighted, <code>false</code>
   * otherwise.
   */
  public static boolean isSelectedB(FloorplanSession interactiveSession, SelectableObject o) {
    if (o == null) return false;

    if (o.getObjectType() == ObjectType.ROUTE_SOLDER) {
      // Same node rule as isSelectedA, checked against the session's highlighter.
      return isSelectedB(interactiveSession, ((PhysSpec) o).getNode());
    }
    return interactiveSession.getHighlighter().isHighlighted(o);
  }

  public static boolean isSelectedAny(FloorplanSession interactiveSession, SelectableObject o) {
    if (o == null) return false;

    // The selection is checked first, so the highlighter is only asked about unselected objects.
    return isSelectedA(interactiveSession, o) || isSelectedB(interactiveSession, o);
  }

  public static Color selectionColor(FloorplanSession interactiveSession, SelectableObject o) {
    if (o == null) return null;

    Color color;
    if (o.getObjectType() == ObjectType.ROUTE_SOLDER) {
      // Solder points take the highlight colour of their node, as the selection checks do.
      color = interactiveSession.getHighlighter().getHighlightColor(((PhysSpec) o).getNode());
    } else {
      color = interactiveSession.getHighlighter().getHighlightColor(o);
    }
    // An object with no highlight colour falls back to the device selection colour.
    return color != null ? color : settings.getColor(ColorKey.DEVICE_SELECTION);
  }

  //---------------------------------------------------------------------------
  //  OBJECT CACHING
  //---------------------------------------------------------------------------

  public static void applyHighlightMode(FloorplanView floorplanView, boolean enableHighlightMode, boolean redraw, boolean noCache) {
    // The flag is set even when no redraw is asked for, so later paints already see it.
    highlightMode = enableHighlightMode;
    if (redraw) {
      // These device views are a different DeviceView class from the imported one, so the name is
      // written out in full.
      ArrayList<ui.views.device.view.DeviceView> deviceViews = floorplanView.getDeviceViews();
      for (ui.views.device.view.DeviceView view : deviceViews) {
        FedEditor fed = view.getEditor();
        // Only the first primary editor found is refreshed, and the method returns there; without
        // one, the first device view's editor view is refreshed when it has one.
        if (fed != null && fed.getFloorplanState().primary) {
          fed.refreshAfterChange(noCache);
          return;
        }
      }
      if (!deviceViews.isEmpty() && deviceViews.get(0).getEditorView() != null) {
        deviceViews.get(0).getEditorView().refreshAfterChange(noCache);
      }
    }
  }

  public static boolean isTileOutlineToggled() {
    return DeviceLayers.isTileOutlineToggled();
  }

  public static boolean isBelOutlineToggled() {
    return DeviceLayers.isBelOutlineToggled();
  }

  /**
   * Check whether the color entry is enabled.
   * @return <code>true</code> if the entry is enabled, <code>false</code> otherwise.
   */
  public static boolean isEnabled(ColorKey key) {
    // The layer accessors below read the shared ColorScheme on each call.
    return settings.isEnabled(key);
  }
  public static boolean isVisible(ColorKey key) {
    return settings.isVisible(key);
  }
  public static boolean isActive(ColorKey key) {
    return settings.isActive(key);
  }
  //---------------------------------------------------------------------------
  //  DEVICE SETTINGS
  //---------------------------------------------------------------------------
  public static Color altColor(ColorKey key) {
    return settings.getAltColor(key);
  }
  public static Color layerColor(ColorKey key) {
    return settings.getLayerColor(key);
  }

  public static boolean isBundleNetEnabled() {
    // The bundle layer's enabled state, by the same lookup as isEnabled.
    return isEnabled(ColorKey.BUNDLE_NET);
  }

  public static Color bundleColor() {
    return settings.getLayerColor(DeviceLayers.TILE_OUTLINE_TOGGLE);
  }

  public static Color deviceBackground() {
    return settings.getColor(ColorKey.DEVICE_BACKGROUND);
  }

  public static Color deviceForeground() {
    return settings.getColor(ColorKey.DEVICE_FOREGROUND);
  }

  public static Color getSelectionColor() {
    return settings.getColor(ColorKey.DEVICE_SELECTION);
  }

  public static Color deviceMarkers() {
    return settings.getColor(ColorKey.DEVICE_MARKERS);
  }

  /**
   * alphaCompositeSevenView returns alphaCompositeSevenAlt and alphaCompositeSevenAltView returns
   * alphaCompositeSeven; both were built from 7, so each gives an equal composite.
   */
  public static AlphaComposite alphaCompositeSevenView() {
    return alphaCompositeSevenAlt;
  }

  public static AlphaComposite alphaCompositeThreeView() {
    return alphaCompositeThree;
  }

  public static AlphaComposite alphaCompositeOneView() {
    return alphaCompositeOne;
  }

  public static AlphaComposite alphaCompositeSevenAltView() {
    return alphaCompositeSeven;
  }

  public static AlphaComposite alphaCompositeEightView() {
    return alphaCompositeEight;
  }

  public static AlphaComposite alphaForFed(CoordHolder cd) {
    // Above zoom 4 the composite built from 2 is used, otherwise the one built from 3;
    // alphaForFedAlt switches between those built from 3 and 4 at the same zoom.
    return cd.zoom > 4f ? alphaCompositeTwo : alphaCompositeThreeAlt;
  }

  public static AlphaComposite alphaForFedAlt(CoordHolder cd) {
    return cd.zoom > 4f ? alphaCompositeThreeBold : alphaCompositeFour;
  }

  public static AlphaComposite alphaCompositeTenView() {
    return alphaCompositeTen;
  }

  public static boolean isPlaceable(FloorplanSession session, boolean allowNoLicense) {
    // Needs a session with a RouteApi whose routing is available; with allowNoLicense true the
    // session must also not be read-only, and with it false read-only state is not checked.
    return session != null
           && session.getRouteApi() != null
           && !session.getRouteApi().isRouteUnavailable()
           && (!allowNoLicense || !session.isReadOnly());
  }

  /**
   * The form of isPlaceable the property dialogs call: whether the session's route features are
   * enabled; it answers through isPlaceable.
   */
  public static boolean isEnabled(FloorplanSession session, boolean allowNoLicense) {
    // Adds nothing: the result is exactly isPlaceable's.
    return isPlaceable(session, allowNoLicense);
  }

  //---------------------------------------------------------------------------
  //  DEVICE VIEW TAGS
  //---------------------------------------------------------------------------

  /** The tile type index of a tile, by its tag, from the type of each tile ordinal. */
  public static int getTileTypeIndex(int tileTag, int[] tileTypes) {
    // The stripped tag is the tile ordinal; -1 for a missing table or an ordinal outside it, so a
    // -1 tag, which strips to 16777215, gives -1 for any shorter table.
    int ordinal = stripTypeBits(tileTag);
    if (tileTypes == null || ordinal < 0 || ordinal >= tileTypes.length) return -1;
    return tileTypes[ordinal];
  }

  /**
   * The tag of the switch box a tile's wires and arcs are drawn in: the tile's first switch box,
   * or 30, the default switch box tag, when the tile has none.
   */
  public static int getAid(int tileTag, DeviceView dv) {
    // The tile is found by position in the view's grid, and the view's display settings pick which
    // switchboxes count; the first one's tag is used.
    Tile tile = tileFromTagInView(tileTag, dv);
    if (tile != null) {
      ArrayList<Switchbox> boxes = tile.getSwitchboxes(dv.displaySettings, false);
      if (boxes != null && !boxes.isEmpty()) return boxes.get(0).getTag();
    }
    return 30;
  }

  public static int getSiteTypeNetTag(SiteTypeNet net) {
    // Same kind as siteWireTag, so a site type net and a site wire of equal index get equal tags.
    return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_SITE_TYPE_NET, net.getIndex());
  }

  /** An I/O bank is shown when the part's package uses it. */
  public static boolean isIoBankShown(IOBank bank, DeviceInfo part) {
    // Null-safe on part and package; a missing one means not shown.
    return part != null && part.getPackage() != null && part.getPackage().isIoBankUsed(bank.getId());
  }

  //---------------------------------------------------------------------------
  //  ROUTE RESULT CONTENTS
  //---------------------------------------------------------------------------

  public static boolean hasInstanceRoutes(RouteResult rs) {
    // Presence checks on a route result: lists are tested for emptiness, and parts that may be
    // missing are tested for null first.
    return !rs.getInstanceRoutes().isEmpty();
  }

  public static boolean hasFeatureRoutes(RouteResult rs) {
    return !rs.getFeatureRoutes().isEmpty();
  }

  public static boolean hasTileLinks(RouteResult rs) {
    // Missing link data counts as no tile links.
    return rs.getLinkRouteData() != null && rs.getLinkRouteData().getTileLinkCount() > 0;
  }

  public static boolean hasLinkRoutes(RouteResult rs) {
    return rs.getLinkRouteData() != null && !rs.getLinkRouteData().getNodes().isEmpty();
  }

  public static boolean hasPinRoutes(RouteResult rs) {
    // Pin route data counts when it has pin groups or buses.
    return rs.getPinRouteData() != null
        && (!rs.getPinRouteData().getPinGroups().isEmpty() || !rs.getPinRouteData().getBuses().isEmpty());
  }

  /** Abstract routed lines: the full nets of a result drawn without detail. */
  public static boolean hasAbstractRoutedLines(RouteResult rs) {
    // Any full net of the result counts.
    return !rs.getFullNets().isEmpty();
  }

  /** Fully routed nets are the first count of a result. */
  public static boolean hasFullyRoutedLines(RouteResult rs) {
    // The same test as hasTypeCountE, under the name the drawing code uses.
    return hasTypeCountE(rs);
  }

  /** Partially routed nets are the second count of a result. */
  public static boolean hasPartiallyRoutedLines(RouteResult rs) {
    return hasTypeCountC(rs);
  }

  public static boolean hasDetailedRoutedLines(RouteResult rs) {
    // Detailed lines need detail data and a non-zero fully or partially routed count.
    return rs.getDetail() != null && (hasFullyRoutedLines(rs) || hasPartiallyRoutedLines(rs));
  }

  /** Unrouted nets are the third count of a result. */
  public static boolean hasDetailedUnrouteData(RouteResult rs) {
    // Detail data and a non-zero third count are both needed.
    return rs.getDetail() != null && hasTypeCountF(rs);
  }

  //---------------------------------------------------------------------------
  //  LAYER COLOURS AND STYLES
  //---------------------------------------------------------------------------

  public static Color getFillColor(ColorKey key) {
    // The fill colour is the layer's background entry.
    return settings.getBackground(key);
  }

  /** True when the objects of the layer are filled. */
  public static boolean isFilled(ColorKey key) {
    return settings.hasFill(key);
  }

  /** True when the objects of the layer are outlined. */
  public static boolean isOutlined(ColorKey key) {
    return settings.hasFrame(key);
  }

  /** The background around the device. */
  public static Color getPlaneBackground() {
    return settings.getColor(ColorKey.WINDOW_BACKGROUND);
  }

  /** Routes are drawn in the colours of their route status when the status layers are shown. */
  public static boolean isRouteColoring() {
    // On when any of the three route status layers is enabled.
    return fullyRoutedNetEnabled() || partiallyRoutedNetEnabled() || unroutedNetEnabled();
  }

  public static Color getRouteColor() {
    // The fully routed layer's colour stands for routes in general.
    return fullyRoutedNetColor();
  }

  /** The colour marked routes are mixed with. */
  public static Color getMixColor() {
    return settings.getColor(ColorKey.MARK_DEFAULT);
  }

  public static boolean isHierRouteEnabled() {
    // Hierarchical routes follow the I/O net layer's enabled state.
    return isEnabled(ColorKey.IO_NET);
  }

  public static boolean isHierFlylineEnabled() {
    // Hierarchical flylines follow the unrouted net layer.
    return isEnabled(ColorKey.UNROUTED_NET);
  }

  /** Tiles are drawn as abstract boxes while the tile layer is on. */
  public static boolean showAbstractTiles() {
    return isEnabled(ColorKey.TILE);
  }

  /**
   * The stroke of a route of a stroke type at a view scale: type 0 is a plain line, each higher
   * type one pixel wider.
   */
  public static BasicStroke getRouteStroke(int strokeType, float scale) {
    // Negative stroke types count as 0; type 2 at scale 1 gives width 3, and strokeForWidth
    // divides by the scale so the line keeps its screen width.
    return strokeForWidth(1.0f + Math.max(0, strokeType), scale);
  }

  /** The composite routes are drawn with: lighter when zoomed out. */
  public static AlphaComposite getComposite(CoordHolder cd) {
    // The same switch at zoom 4 that alphaForFed makes.
    return alphaForFed(cd);
  }

  //---------------------------------------------------------------------------
  //  SITES AND SELECTION
  //---------------------------------------------------------------------------

  /** A site is hidden when it is restricted for the view: reserved, or unbonded when hidden. */
  public static boolean isSiteHidden(Site site, CoordHolder cd) {
    // isSiteUsed makes the same restriction test that isSiteHatched makes, so hidden and hatched
    // always agree for a site and view.
    return isSiteUsed(site, cd);
  }

  /** Restricted sites are drawn hatched. */
  public static boolean isSiteHatched(Site site, CoordHolder cd) {
    return isSiteRestricted(site, cd.scaledThreshold);
  }

  /** The elements among selected objects, as selectable objects. */
  public static ArrayList<SelectableObject> getBels(Collection<SelectableObject> objects) {
    // Converts through placeLocsFrom, so both element forms are included and other objects
    // skipped.
    return new ArrayList<SelectableObject>(placeLocsFrom(objects));
  }

  /**
   * The routed physical nets among proxies, as selectable objects: a physical net is picked by
   * its routed pins, which only routed nets have.
   */
  public static ArrayList<SelectableObject> getProxyPins(ArrayList<NetProxy> proxies) {
    ArrayList<SelectableObject> pins = new ArrayList<>();
    // Each routed proxy itself is added; unrouted ones are left out.
    for (NetProxy proxy : routedProxies(proxies)) {
      pins.add(proxy);
    }
    return pins;
  }

  /** How many levels of input connections are drawn for a selected instance. */
  public static int getInputDepth() {
    // Defaults to one level when the preference is unset.
    return settings.getInt("FED_INPUT_DEPTH", 1);
  }

  //---------------------------------------------------------------------------
  //  EDITOR STATE
  //---------------------------------------------------------------------------

  /** Reloads the route settings after the view scale changed. */
  public static void refresh() {
    // Only reloadParams runs; no scale is read here.
    reloadParams();
  }

  /** A view shows coarse shapes while it draws simplified. */
  public static boolean shouldUseCoarseView(FedEditor fed) {
    // The same answer as isSimplifiedView.
    return isSimplifiedView(fed);
  }

  /** A view is sparse while it cannot draw detail. */
  public static boolean isSparseView(FedEditor fed) {
    // The negation of canDrawDetail, so a secondary view is always sparse.
    return !canDrawDetail(fed);
  }

  /** Acts on the last Tcl command after the routing state changed. */
  public static void checkSearchTerm(FedEditor fed) {
    // Only forwards to handleTclCommand.
    handleTclCommand(fed);
  }

  /** Brings a new editor's routing up to date. */
  public static void updateEditor(FedEditor fed) {
    // The editor's host is the floorplan view whose routing is brought up to date, and the editor
    // itself is repainted after.
    updateDesignRouting(fed.host, fed);
  }

  /** Ends the setup of a new editor: the high net count and incomplete display messages. */
  public static void finishEditorSetup(FedEditor fed) {
    // checkHighNetCount acts only after the initial route load and scheduleIncompleteMessage only
    // during it, so at the time of the call at most one of the two does anything.
    checkHighNetCount(fed);
    scheduleIncompleteMessage(fed);
  }
  /**
   * True when more objects are drawn than the view has room for: one object per square of
   * RouteStyles.PIXEL_LIMIT screen pixels, and never fewer than RouteStyles.MIN_ZOOM_ITEMS. A view
   * without bounds allows RouteStyles.DRAW_LIMIT_LOW objects.
   */
  public static boolean exceedsLimit(java.awt.Rectangle viewBounds, float zoomScale, int count) {
    // Without bounds the fixed DRAW_LIMIT_LOW is the limit.
    if (viewBounds == null) return count > RouteStyles.DRAW_LIMIT_LOW;
    // The visible area is scaled by zoomScale in both directions, so doubling the zoom quadruples
    // the room.
    double pixels = viewBounds.getWidth() * zoomScale * viewBounds.getHeight() * zoomScale;
    // The product is formed in double, so a large PIXEL_LIMIT cannot overflow int.
    double room = pixels / ((double) RouteStyles.PIXEL_LIMIT * RouteStyles.PIXEL_LIMIT);
    // MIN_ZOOM_ITEMS sets the floor, so a very small view still allows that many objects.
    return count > Math.max(RouteStyles.MIN_ZOOM_ITEMS, room);
  }
}
