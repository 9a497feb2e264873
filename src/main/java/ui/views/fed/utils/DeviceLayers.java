/*
 * Holds the shared, static layer state for the device view and the rules that decide what is
 * drawn. Icons are looked up by display name from a fixed map. Drawing elements and colour-scheme
 * toggle keys are fetched once from ElementRegistry by initLayers. The predicates then combine
 * each element's own state (enabled, hidden, minimum zoom) with toggle state from the ColorScheme
 * singleton. Every method that dereferences a layer or toggle field needs initLayers to have run
 * first, since those fields start as null. The rest parses element type names for I/O bank numbers
 * and clock-region grid coordinates, and resolves colours for banks, clock regions and SLRs
 * through ThemeColors and each view's bank colour pairs.
 */
package ui.views.fed.utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ui.data.device.oracle.DeviceGrid;
import ui.data.device.site.Site;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.proto.ElementKind;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.theme.ThemeColors;
import ui.views.fed.device.DeviceView;
import ui.views.routing.style.RouteStyles;

public class DeviceLayers {
  
  /**
   * The double-brace initializer fills an anonymous HashMap subclass that is then wrapped
   * unmodifiable, so later put calls throw UnsupportedOperationException. Keys are exact display
   * names, and "BELs" and "I/O BELs" share one icon.
   */
  private static final Map<String,ImageIcon> LAYER_ICONS = Collections.unmodifiableMap
      (new HashMap<String,ImageIcon>() {{
       
      // Resource Layers
      put("Cells",                Icons.INST_PRIM.getIcon());
      put("Nets",                 Icons.NET.getIcon());
      put("Ports",                Icons.PORT_INOUT.getIcon());
      put("Pblocks",              Icons.PBLOCK_WITH_RECTS.getIcon());
      put("Bundle Nets",          Icons.BUNDLE.getIcon());
      
      // Device Layers
      put("I/O Banks",            Icons.IOBANK.getIcon());
      put("Unbonded",             Icons.UNUSED_IOBANK.getIcon());
      put("Clock Regions",        Icons.CLOCK_REGION.getIcon());
      put("Sites",                Icons.SITE.getIcon());
      put("Wires",                Icons.WIRE.getIcon());
      put("Tiles",                Icons.TILE.getIcon());
      put("BELs",                 Icons.BEL.getIcon());
      put("Switchboxes",          Icons.SWITCHBOX.getIcon());
      put("Connectivity Boxes",   Icons.CONNBOX.getIcon());
      put("Pips",                 Icons.PIP_JUNCTION.getIcon());  
      put("I/O BELs",             Icons.BEL.getIcon());
      put("SLRs",                 Icons.SLR.getIcon());
      
    }}
  );  
  
  /**
   * Plain Map.get with a case-sensitive key: a name not in the table, for example "Bels" instead
   * of "BELs", yields null, so callers must handle a missing icon.
   */
  public static Icon getLayerIcon(String key) {
    return LAYER_ICONS.get(key);
  }

  // Layer Element Keys
  private static final String KEY_CLOCK_REGION = "XGD_CLOCK_REGION";
  private static final String KEY_IO_BANK = "XGD_IO_BANK";
  private static final String KEY_SL_REGION = "XGD_SL_REGION";

  private static final String KEY_TILE_OUTLINE = "XGD_TILE_OUTLINE";
  private static final String KEY_TILE_LABELS  = "XGD_TILE_LABELS";

  private static final String KEY_SLICEM        = "XGD_SLICEM";
  /**
   * This holds the same string as KEY_SLICEM, so SLICEM_TOGGLE_ALT and SLICEM_TOGGLE are resolved
   * from the same key in initLayers.
   */
  private static final String KEY_SLICEM_ALT    = "XGD_SLICEM";
  private static final String KEY_SLICEL        = "XGD_SLICEL";
  private static final String KEY_BRAM          = "XGD_BRAM";
  private static final String KEY_DSP           = "XGD_DSP";
  private static final String KEY_CLOCK_MANAGEMENT = "XGD_CLOCK_MANAGEMENT";
  private static final String KEY_CLOCK_RESOURCE   = "XGD_CLOCK_RESOURCE";
  private static final String KEY_CFG           = "XGD_CFG";
  private static final String KEY_GTX           = "XGD_GTX";
  private static final String KEY_PCIE          = "XGD_PCIE";
  private static final String KEY_SYSMON        = "XGD_SYSMON";
  private static final String KEY_SITE_LABELS   = "XGD_SITE_LABELS";
  private static final String KEY_TEST_SITE     = "XGD_TEST_SITE";
  private static final String KEY_RESERVED_SITE = "XGD_RESERVED_SITE";
  private static final String KEY_SITE_PINS     = "XGD_SITE_PINS";
  private static final String KEY_SITE_PIN_LABELS   = "XGD_SITE_PIN_LABELS";

  private static final String KEY_SITE_OUTLINE  = "XGD_SITE_OUTLINE";

  private static final String KEY_BEL_LABELS    = "XGD_BEL_LABELS";
  private static final String KEY_BEL_OUTLINE   = "XGD_BEL_OUTLINE";
  private static final String KEY_BEL_PINS      = "XGD_BEL_PINS";
  private static final String KEY_BEL_PIN_LABELS   = "XGD_BEL_PIN_LABELS";
  private static final String KEY_IO_BEL_OUTLINE = "XGD_IO_BEL_OUTLINE";
  private static final String KEY_IO_BEL_PIN_LABELS = "XGD_IO_BEL_PIN_LABELS";

  private static final String KEY_SWITCHBOXES     = "XGD_SWITCHBOXES";
  private static final String KEY_SWITCHBOX_LABELS = "XGD_SWITCHBOX_LABELS";
  private static final String KEY_CONNBOXES        = "XGD_CONNBOXES";
  private static final String KEY_CONNBOX_LABELS    = "XGD_CONNBOX_LABELS";
  private static final String KEY_CONNBOX_PORTS     = "XGD_CONNBOX_PORTS";

  private static final String KEY_LOCALWIRES    = "XGD_LOCALWIRES";
  private static final String KEY_LONGWIRES     = "XGD_LONGWIRES";
  private static final String KEY_PINWIRES      = "XGD_PINWIRES";
  private static final String KEY_WIRE_LABELS    = "XGD_WIRE_LABELS";

  private static final String KEY_ARCS          = "XGD_ARCS";
  private static final String KEY_IO_PAD        = "XGD_IO_PAD";
  private static final String KEY_ARC_DIRECTION = "XGD_ARC_DIRECTION";  
  private static final String KEY_PIP_JUNCTIONS = "XGD_PIP_JUNCTIONS";  

  private static final String KEY_IO_BANK_HIGH_PERFORMANCE = "XGD_IO_BANK_HIGH_PERFORMANCE";
  private static final String KEY_IO_BANK_HIGH_RANGE = "XGD_IO_BANK_HIGH_RANGE";
  private static final String KEY_IO_BANK_DEDICATED = "XGD_IO_BANK_DEDICATED";

  private static final String KEY_CLOCK_CAPABLE_IO_PAD = "XGD_CLOCK_CAPABLE_IO_PAD";
  private static final String KEY_GLOBAL_CLOCK_IO_PAD  = "XGD_GLOBAL_CLOCK_IO_PAD";
  private static final String KEY_UNBONDED_IO_PAD = "XGD_UNBONDED_IO_PAD";

  private static final String KEY_INCLUDE_TEST_FEATURES = "XGD_INCLUDE_TEST_FEATURES";
  private static final String KEY_EXCLUDE_TEST_FEATURES = "XGD_EXCLUDE_TEST_FEATURES";

  private static final String KEY_BLOCKED_SITE = "XGD_BLOCKED_SITE";
  private static final String KEY_BLOCKED_BEL = "XGD_BLOCKED_BEL";
  
  /**
   * Every is...Toggled method below asks this shared scheme whether the label for one toggle key
   * is enabled, so toggle state is global rather than per view.
   */
  private final static ColorScheme VISIBILITY = ColorScheme.getInstance();

  // Tile/Site/Bel layers
  public static DeviceElement TILE_OUTLINE_LAYER     = null;
  /**
   * Inside this class these layer fields are assigned only in initLayers, and they stay null until
   * it runs; any zoom or colour check that reads one before then throws NullPointerException.
   */
  public static DeviceElement TILE_LABELS_LAYER      = null;
  public static DeviceElement SLICEM_LAYER           = null;
  public static DeviceElement SITE_LABELS_LAYER      = null;
  public static DeviceElement TEST_SITE_LAYER        = null;
  public static DeviceElement RESERVED_SITE_LAYER    = null;     
  public static DeviceElement SITE_PINS_LAYER        = null;
  public static DeviceElement SITE_PIN_LABELS_LAYER  = null;
  /** The layer site outlines, pads and element outlines of placed sites are drawn on. */
  public static DeviceElement SITE_OUTLINE_ELEMENT   = null;
  public static DeviceElement BEL_OUTLINE_LAYER      = null;
  public static DeviceElement BEL_LABELS_LAYER       = null;
  public static DeviceElement BEL_PINS_LAYER         = null;
  public static DeviceElement BEL_PIN_LABELS_LAYER   = null;
  public static DeviceElement IO_BEL_OUTLINE_LAYER   = null;

  // Interconnect layers
  public static DeviceElement LOCAL_WIRES_LAYER      = null;
  public static DeviceElement LONG_WIRES_LAYER       = null;
  public static DeviceElement PIN_WIRES_LAYER        = null;
  public static DeviceElement WIRE_LABELS_LAYER       = null;
  
  public static DeviceElement SWITCHBOXES_LAYER      = null;
  public static DeviceElement SWITCHBOX_LABELS_LAYER = null;
  public static DeviceElement CONNBOXES_LAYER        = null;
  public static DeviceElement CONNBOX_LABELS_LAYER   = null;
  public static DeviceElement CONNBOX_PORTS_LAYER    = null;
  
  public static DeviceElement ARCS_LAYER             = null;
  public static DeviceElement ARC_DIRECTION_LAYER    = null;
  public static DeviceElement PIP_JUNCTIONS_LAYER    = null; 

  // IO resource layers
  public static DeviceElement IO_BANK_HIGH_PERF_LAYER = null;
  public static DeviceElement IO_BANK_HIGH_RANGE_LAYER = null;
  public static DeviceElement IO_BANK_DEDICATED_LAYER = null;
  public static DeviceElement IO_PAD_LAYER            = null;
  public static DeviceElement CLOCK_CAPABLE_IO_PAD_LAYER = null;
  public static DeviceElement GLOBAL_CLOCK_IO_PAD_LAYER = null;
  public static DeviceElement UNBONDED_IO_PAD_LAYER = null;

  // Test feature layers
  public static DeviceElement INCLUDE_TEST_FEATURES_LAYER = null;
  public static DeviceElement EXCLUDE_TEST_FEATURES_LAYER = null;

  // Blocked layers
  public static DeviceElement BLOCKED_SITE_LAYER = null;
  public static DeviceElement BLOCKED_BEL_LAYER = null;

  // Toggle layer keys
  public static ColorScheme.ColorKey TILE_OUTLINE_TOGGLE = null;
  /**
   * Like the layer fields, these toggle keys are null until initLayers resolves them, and each one
   * is passed straight to VISIBILITY.isLabelEnabled.
   */
  public static ColorScheme.ColorKey TILE_LABELS_TOGGLE = null;
  public static ColorScheme.ColorKey SLICEM_TOGGLE_ALT = null;
  public static ColorScheme.ColorKey SLICEM_TOGGLE = null;
  public static ColorScheme.ColorKey SLICEL_TOGGLE = null;
  public static ColorScheme.ColorKey BRAM_TOGGLE = null;
  public static ColorScheme.ColorKey DSP_TOGGLE = null;
  public static ColorScheme.ColorKey CLOCK_MANAGEMENT_TOGGLE = null;
  public static ColorScheme.ColorKey CLOCK_RESOURCE_TOGGLE = null;
  public static ColorScheme.ColorKey CFG_TOGGLE = null;
  public static ColorScheme.ColorKey GTX_TOGGLE = null;
  public static ColorScheme.ColorKey PCIE_TOGGLE = null;
  public static ColorScheme.ColorKey SYSMON_TOGGLE = null;
  public static ColorScheme.ColorKey SITE_LABELS_TOGGLE = null;
  public static ColorScheme.ColorKey TEST_SITE_TOGGLE = null;
  public static ColorScheme.ColorKey RESERVED_SITE_TOGGLE = null;
  public static ColorScheme.ColorKey SITE_PINS_TOGGLE = null;
  public static ColorScheme.ColorKey SITE_PIN_LABELS_TOGGLE = null;
  public static ColorScheme.ColorKey SITE_OUTLINES = null;

  public static ColorScheme.ColorKey GLOBAL_CLOCK_IO_PAD_TOGGLE   = null;
  public static ColorScheme.ColorKey CLOCK_CAPABLE_IO_PAD_TOGGLE   = null;
  public static ColorScheme.ColorKey IO_PAD_TOGGLE = null;
  public static ColorScheme.ColorKey UNBONDED_IO_PAD_TOGGLE = null;
  public static ColorScheme.ColorKey INCLUDE_TEST_FEATURES_TOGGLE = null;
  public static ColorScheme.ColorKey EXCLUDE_TEST_FEATURES_TOGGLE = null;
    
  public static ColorScheme.ColorKey BEL_OUTLINE_TOGGLE = null;
  public static ColorScheme.ColorKey BEL_LABELS_TOGGLE = null;
  public static ColorScheme.ColorKey BEL_PINS_TOGGLE = null;
  public static ColorScheme.ColorKey BEL_PIN_LABELS_TOGGLE = null;
  public static ColorScheme.ColorKey IO_BEL_OUTLINE_TOGGLE = null;
  public static ColorScheme.ColorKey IO_BEL_PIN_LABELS_TOGGLE = null;
  
  public static ColorScheme.ColorKey SWITCHBOXES_TOGGLE = null;
  public static ColorScheme.ColorKey SWITCHBOX_LABELS_TOGGLE = null;
  public static ColorScheme.ColorKey CONNBOXES_TOGGLE = null;
  public static ColorScheme.ColorKey CONNBOX_LABELS_TOGGLE = null;
  public static ColorScheme.ColorKey CONNBOX_PORTS_TOGGLE = null;
  
  public static ColorScheme.ColorKey LOCAL_WIRES_TOGGLE = null;
  public static ColorScheme.ColorKey LONG_WIRES_TOGGLE = null;
  public static ColorScheme.ColorKey PIN_WIRES_TOGGLE = null;
  public static ColorScheme.ColorKey WIRE_LABELS_TOGGLE = null;

  public static ColorScheme.ColorKey ARCS_TOGGLE = null;
  public static ColorScheme.ColorKey ARC_DIRECTION_TOGGLE = null;
  public static ColorScheme.ColorKey PIP_JUNCTIONS_TOGGLE = null;

  public static ColorScheme.ColorKey BLOCKED_BEL_TOGGLE = null;
  public static ColorScheme.ColorKey BLOCKED_SITE_TOGGLE = null;
  

  /**
   * A prefix match, so it accepts any type name beginning with "XGD_IO_BANK", which includes the
   * three bank-category keys as well as numbered banks.
   */
  public static boolean isIoBank(DeviceElement e) {
    return e.getType().toString().startsWith(KEY_IO_BANK);
  }

  /**
   * The prefix "XGD_IO_BANK_" is 12 characters long, so for a type named "XGD_IO_BANK_34" the
   * remainder "34" parses to 34. A non-numeric remainder or one beyond the short range throws
   * NumberFormatException.
   */
  public static short getIoBankNumber(DeviceElement e) {
    // skip the "XGD_IO_BANK_" prefix
    return Short.parseShort(e.getType().toString().substring(12));
  }

  /**
   * Reads BLOCKED_SITE_LAYER directly, so it needs initLayers to have run; getBlockedBelColor
   * below has the same requirement for its layer.
   */
  public static Color getBlockedSiteColor() {
    return BLOCKED_SITE_LAYER.getColor();
  }

  public static Color getBlockedBelColor() {
    return BLOCKED_BEL_LAYER.getColor();
  }

  /**
   * Turns the element's bank number into a palette index through the view's bank colour pairs. It
   * returns null when that view has no pair for the bank; otherwise it picks from the palette
   * named by m_colorName.
   */
  public static Color getLayerColor(DeviceElement e, DeviceView dv) {
    short colorIndex = getBankColorIndex(e, dv);
    if (colorIndex == -1) return null;
    return ThemeColors.getColor(e.m_colorName, colorIndex, false);
  }
  
  /**
   * "XGD_CLOCK_REGION_" is 17 characters, so "XGD_CLOCK_REGION_X2Y3" gives "X2Y3". A type name
   * shorter than 17 characters throws StringIndexOutOfBoundsException.
   */
  public static String getNameSuffix(DeviceElement l) { 
    String name = l.getType().toString();
    // skip the "XGD_CLOCK_REGION_" prefix
    return name.substring(17);
  }
   
  /**
   * Parses everything after the first 'Y' in the suffix, so "X2Y3" gives 3. With no 'Y', indexOf
   * returns -1 and the whole suffix is parsed, which throws NumberFormatException for a value like
   * "X2".
   */
  public static int getRowIndex(DeviceElement l) { 
    String suffix = getNameSuffix(l);
    int start = suffix.indexOf('Y');
    return Integer.parseInt(suffix.substring(start + 1));
  }

  /**
   * Takes the digits between the first 'X' and the first 'Y', so "X12Y3" gives substring(1, 3) =
   * "12" and returns 12. A suffix without 'Y' makes endIdx -1 and the substring call throws.
   */
  public static int getColumnIndex(DeviceElement l) { 
     String suffix = getNameSuffix(l);
     int endIdx = suffix.indexOf('Y');
     int start = suffix.indexOf('X');
     return Integer.parseInt(suffix.substring(start + 1, endIdx));
  }

  /**
   * Character.getNumericValue on the last character of the type name: "…Y3" gives 3, a letter
   * gives its radix value 10 to 35, and a character with no numeric value gives -1.
   */
  public static int getTrailingDigit(DeviceElement l) {
    return Character.getNumericValue(StringUtils2.lastChar(l.getType().toString())); 
  }
  
  /**
   * Compares the element's category, not its type name, against the three bank categories, so any
   * one of them counts.
   */
  public static boolean isHighPerformanceBank(DeviceElement l) {
    return l.m_category == ElementKind.ElementTypeKey.XGD_IO_BANK_HIGH_PERFORMANCE ||
        l.m_category == ElementKind.ElementTypeKey.XGD_IO_BANK_HIGH_RANGE ||
        l.m_category == ElementKind.ElementTypeKey.XGD_IO_BANK_DEDICATED;
  }

  /**
   * True when at least one of the three helpers below returns true; each helper returns the
   * negation of its layer's isHidden().
   */
  public static boolean isAnyIoBankEnabled() {
    return isHighPerformanceBankHidden() || isHighRangeBankHidden() || isDedicatedBankHidden();
  }

  public static boolean isHighPerformanceBankHidden() {
    return !IO_BANK_HIGH_PERF_LAYER.isHidden();
  }

  public static boolean isHighRangeBankHidden() {
    return !IO_BANK_HIGH_RANGE_LAYER.isHidden();
  }

  public static boolean isDedicatedBankHidden() {
    return !IO_BANK_DEDICATED_LAYER.isHidden();
  }

  /**
   * Example: a type named "XGD_IO_BANK_34" in a view whose pairs are (33,0) and (34,2) gives bank
   * 34 and index 2. A bank with no pair gives -1.
   */
  public static short getBankColorIndex(DeviceElement m, DeviceView dv) {
    short bank = getIoBankNumber(m);
    return lookupColorIndex(bank, dv);
  }

  /**
   * Linear scan in the view's pair order; the first pair whose first value equals the bank wins,
   * so a duplicate bank entry later in the list is never used. The short is boxed for equals, so
   * the comparison is by value.
   */
  public static short lookupColorIndex(short bank, DeviceView dv) {
    
    for (Pair2<Short,Short> p : dv.getBankColorPairs()) {
      if (p.getFirst().equals(bank)) return p.getSecond();
    }
    return -1;
  }

  /**
   * Prefix test on the type name; getNameSuffix, getRowIndex and getColumnIndex depend on names
   * that pass it.
   */
  public static boolean isClockRegion(DeviceElement e) {
    return e.getType().toString().startsWith(KEY_CLOCK_REGION);
  }

  /**
   * The ordinal follows declaration order in ElementKind.ElementTypeKey, so reordering that enum shifts the
   * colour index each clock region gets from getClockRegionColor.
   */
  public static short getClockRegionOrdinal(DeviceElement e) {
    return (short)e.getType().ordinal();
  }

  /**
   * The palette is named by the full type name and indexed by the enum ordinal from
   * getClockRegionOrdinal.
   */
  public static Color getClockRegionColor(DeviceElement e) {
    return ThemeColors.getColor(e.getType().toString(), getClockRegionOrdinal(e), false);
  }

  /**
   * Scans the whole registry and returns the first clock region whose m_name ends with colKey, or
   * null. A key that ends several names, such as "1Y1" for both "X1Y1" and "X11Y1", picks
   * whichever comes first in registry order.
   */
  public static DeviceElement findClockRegionLayer(String colKey) {
    for (DeviceElement m : ElementRegistry.getElements()) {
      if (isClockRegion(m) && m.m_name.endsWith(colKey)) return m;
    }
    return null;
  }

  /**
   * Same suffix match as findClockRegionLayer, but over one view's elements and with no type
   * filter, so any element kind can match.
   */
  public static DeviceElement findLayerBySuffix(DeviceView dv, String colKey) {
    for (DeviceElement m : dv.getElements()) {
      if (m.m_name.endsWith(colKey)) return m;
    }
    return null;
  }

  /**
   * The top row is taken as rowCount - 1; for a table with 5 rows, regions named …Y4 are
   * collected. isClockRegion is checked first, so getRowIndex, which throws on other names, only
   * parses clock-region types. The capacity of 2 is only an initial size.
   */
  public static ArrayList<DeviceElement> getTopRowClockRegions(DeviceGrid grid) {
    ArrayList<DeviceElement> topRowClocks = new ArrayList<DeviceElement>(2);
    final int topRowIdx = grid.getTable().getRowCount()-1;

    for (DeviceElement m : ElementRegistry.getElements()) {
       if (isClockRegion(m) && DeviceLayers.getRowIndex(m) == topRowIdx) topRowClocks.add(m);
    }
    return topRowClocks;
  }

  /**
   * Both getters return the raw field, which is null before initLayers runs or if the registry had
   * no such element.
   */
  public static DeviceElement getIncludeTestFeatures() {
    return INCLUDE_TEST_FEATURES_LAYER;
  }

  public static DeviceElement getExcludeTestFeatures() {
    return EXCLUDE_TEST_FEATURES_LAYER;
  }

  /**
   * Prefix test against "XGD_SL_REGION"; getSlrColor and findSlrRegionLayer rely on it.
   */
  public static boolean isSlrRegion(DeviceElement e) {
    return e.getType().toString().startsWith(KEY_SL_REGION);
  }

  /**
   * As with clock regions, the SLR colour index is the enum ordinal and moves if ElementKind.ElementTypeKey
   * is reordered.
   */
  public static short getSlrOrdinal(DeviceElement e) {
    return (short)e.getType().ordinal();
  }

  public static Color getSlrColor(DeviceElement e) {
    return ThemeColors.getColor(e.getType().toString(), getSlrOrdinal(e), false);
  }

  /**
   * Mirrors findClockRegionLayer for SLR elements: first registry match by m_name suffix, or null
   * when none matches.
   */
  public static DeviceElement findSlrRegionLayer(String colKey) {
    for (DeviceElement m : ElementRegistry.getElements()) {
      if (isSlrRegion(m) && m.m_name.endsWith(colKey)) return m;
    }
    return null;
  }

  /**
   * Resolves the element through ElementRegistry.getElementById using the short as the id, then
   * applies the same enabled, hidden and zoom rules as isVisibleAtZoom.
   */
  public static boolean isVisibleAtZoomIndex(short bank, float zoom) {
    return isVisibleAtZoom(ElementRegistry.getElementById(bank), zoom);
  }

  /**
   * A disabled or hidden element is never visible. Otherwise a zoom-independent element always is,
   * and any other needs zoom of at least m_minZoom: with m_minZoom 2.0, zoom 1.5 fails and 2.0
   * passes.
   */
  public static boolean isVisibleAtZoom(DeviceElement l, float zoom) {
    if (!l.isEnabled()) return false;
    if (!l.isHidden()) {
      if (l.isZoomIndependent()) return true;
      if (zoom >= l.m_minZoom) return true;
    }
    return false;

  }

  /**
   * Ignores zoom entirely; isVisibleAtZoom adds the zoom threshold on top of this same
   * enabled-and-not-hidden check.
   */
  public static boolean isActiveLayer(DeviceElement l) {
    return l.isEnabled() && !l.isHidden();
  }
  
  /**
   * Needs the pip junction layer active plus both its own toggle and the switchbox toggle, so
   * switching switchboxes off also removes pip junctions.
   */
  public static boolean isPipJunctionsOn() {
    return isActiveLayer(PIP_JUNCTIONS_LAYER) && isPipJunctionsToggled() && isSwitchboxesToggled();  
  }
  
  /**
   * Arcs chain onto isPipJunctionsOn. Clearing the switchbox toggle, the pip junction toggle or
   * the pip junction layer therefore turns arcs off as well.
   */
  public static boolean isArcsOn() {
    return isActiveLayer(ARCS_LAYER) && isArcsToggled() && isPipJunctionsOn(); 
  }
  
  /**
   * Port drawing depends on the connectivity box toggle as well as its own, mirroring how pip
   * junctions depend on switchboxes.
   */
  public static boolean isConnboxPortsOn() { 
    return isActiveLayer(CONNBOX_PORTS_LAYER) && isConnboxPortsToggled() && isConnboxesToggled();
  }

  public static boolean isLocalWiresOn() {
    return isActiveLayer(LOCAL_WIRES_LAYER) && isLocalWiresToggled();
  }

  /**
   * isLocalWiresOn already requires the layer to be active, so the second call adds only the zoom
   * threshold and the zoom-independent case.
   */
  public static boolean isLocalWiresVisibleAtZoomOn(float zoom) {
    return isLocalWiresOn() && isVisibleAtZoom(LOCAL_WIRES_LAYER, zoom);
  }

  /**
   * Each of the following toggle predicates asks VISIBILITY.isLabelEnabled about a single key
   * resolved in initLayers. None of them looks at the layer's enabled, hidden or zoom state.
   */
  public static boolean isTileOutlineToggled() {
    return VISIBILITY.isLabelEnabled(TILE_OUTLINE_TOGGLE);
  }
  public static boolean isTileLabelsToggled() {
    return VISIBILITY.isLabelEnabled(TILE_LABELS_TOGGLE);
  }

  public static boolean isBelOutlineToggled() {
    return VISIBILITY.isLabelEnabled(BEL_OUTLINE_TOGGLE);
  }

  public static boolean isIoBelOutlineToggled() {
    return VISIBILITY.isLabelEnabled(IO_BEL_OUTLINE_TOGGLE);
  }

  public static boolean isBelLabelsToggled() {
    return VISIBILITY.isLabelEnabled(BEL_LABELS_TOGGLE);
  }

  public static boolean isBelPinsToggled() {
    return VISIBILITY.isLabelEnabled(BEL_PINS_TOGGLE);
  }

  public static boolean isBelPinLabelsToggled() {
    return VISIBILITY.isLabelEnabled(BEL_PIN_LABELS_TOGGLE);
  }

  public static boolean isSitePinsToggled() {
    return VISIBILITY.isLabelEnabled(SITE_PINS_TOGGLE);
  }
  
  public static boolean isSitePinLabelsToggled() {
    return VISIBILITY.isLabelEnabled(SITE_PIN_LABELS_TOGGLE);
  }
  
  public static boolean isSiteLabelsToggled() {
    return VISIBILITY.isLabelEnabled(SITE_LABELS_TOGGLE);
  }

  public static boolean isTestSiteToggled() {
    return VISIBILITY.isLabelEnabled(TEST_SITE_TOGGLE);
  }

  public static boolean isReservedSiteToggled() {
    return VISIBILITY.isLabelEnabled(RESERVED_SITE_TOGGLE);
  }

  public static boolean isIoPadToggled() {
    return VISIBILITY.isLabelEnabled(IO_PAD_TOGGLE);
  }
  
  public static boolean isSliceMToggled() {
    return VISIBILITY.isLabelEnabled(SLICEM_TOGGLE);
  }

  public static boolean isSliceLToggled() {
    return VISIBILITY.isLabelEnabled(SLICEL_TOGGLE);
  } 
  
  public static boolean isBramToggled() {
    return VISIBILITY.isLabelEnabled(BRAM_TOGGLE);
  } 
  
  public static boolean isDspToggled() {
    return VISIBILITY.isLabelEnabled(DSP_TOGGLE);
  }   
 
  public static boolean isClockManagementToggled() {
    return VISIBILITY.isLabelEnabled(CLOCK_MANAGEMENT_TOGGLE);
  }
  
  public static boolean isClockResourceToggled() {
    return VISIBILITY.isLabelEnabled(CLOCK_RESOURCE_TOGGLE);
  }

  public static boolean isCfgToggled() {
    return VISIBILITY.isLabelEnabled(CFG_TOGGLE);
  }  

  public static boolean isGtxToggled() {
    return VISIBILITY.isLabelEnabled(GTX_TOGGLE);
  }  

  public static boolean isPcieToggled() {
    return VISIBILITY.isLabelEnabled(PCIE_TOGGLE);
  }  

  public static boolean isSysmonToggled() {
    return VISIBILITY.isLabelEnabled(SYSMON_TOGGLE);
  }  
  
  public static boolean isLongWiresToggled() {
    return VISIBILITY.isLabelEnabled(LONG_WIRES_TOGGLE);
  }
  
  public static boolean isLocalWiresToggled() {
    return VISIBILITY.isLabelEnabled(LOCAL_WIRES_TOGGLE);
  } 
  
  public static boolean isWireLabelsToggled() {
    return VISIBILITY.isLabelEnabled(WIRE_LABELS_TOGGLE);
  }
  
  public static boolean isSwitchboxesToggled() {
    return VISIBILITY.isLabelEnabled(SWITCHBOXES_TOGGLE);
  }
  
  public static boolean isSwitchboxLabelsToggled() {
    return VISIBILITY.isLabelEnabled(SWITCHBOX_LABELS_TOGGLE); 
  }
  
  public static boolean isPipJunctionsToggled() {
    return VISIBILITY.isLabelEnabled(PIP_JUNCTIONS_TOGGLE);
  }
  
  public static boolean isArcsToggled() {
    return VISIBILITY.isLabelEnabled(ARCS_TOGGLE);
  }  
  
  public static boolean isArcDirectionToggled() {
    return VISIBILITY.isLabelEnabled(ARC_DIRECTION_TOGGLE);
  }
  
  public static boolean isConnboxesToggled() {
    return VISIBILITY.isLabelEnabled(CONNBOXES_TOGGLE);
  }
  
  public static boolean isConnboxLabelsToggled() {
    return VISIBILITY.isLabelEnabled(CONNBOX_LABELS_TOGGLE);
  }
  
  public static boolean isConnboxPortsToggled() {
    return VISIBILITY.isLabelEnabled(CONNBOX_PORTS_TOGGLE); 
  }

  /**
   * True if either blocked toggle is on; the two are kept separate so sites and BELs can be shown
   * independently.
   */
  public static boolean isBlockedToggled() {
    return isBlockedBelToggled() || isBlockedSiteToggled();
  }

  public static boolean isBlockedSiteToggled() {
    return VISIBILITY.isLabelEnabled(BLOCKED_SITE_TOGGLE);
  }

  public static boolean isBlockedBelToggled() {
    return VISIBILITY.isLabelEnabled(BLOCKED_BEL_TOGGLE);
  }

  /**
   * Stops at the first enabled toggle key among the view's toggle elements; an empty list gives
   * false.
   */
  public static boolean anyLayerToggled(DeviceView dv) {
    for (DeviceElement layer : dv.getToggleElements()) {
      if (VISIBILITY.isLabelEnabled(layer.getToggleKey())) return true;
    }
    return false;
  }

  /**
   * Stops at the first disabled toggle key; an empty list gives true, so with no toggle elements
   * this and anyLayerToggled disagree.
   */
  public static boolean allLayersToggled(DeviceView dv) {
    for (DeviceElement layer : dv.getToggleElements()) {
      if (!VISIBILITY.isLabelEnabled(layer.getToggleKey())) return false;
    }
    return true;
  }

  /**
   * Uses the tile outline layer's threshold only. Like every zoom check below, it compares zoom
   * with m_minZoom and ignores enabled, hidden and toggle state.
   */
  public static boolean isLayerVisibleAtZoom(float zoom) {
    return zoom >= TILE_OUTLINE_LAYER.m_minZoom;
  }

  public static boolean isTileLabelsVisibleAtZoom(float zoom) {
    return zoom >= TILE_LABELS_LAYER.m_minZoom;
   }

  public static boolean isSliceMVisibleAtZoom(float zoom) {
    return zoom >= SLICEM_LAYER.m_minZoom;
  }  
  
  public static boolean isIoPadVisibleAtZoom(float zoom) {
    return zoom >= IO_PAD_LAYER.m_minZoom;
  }
  
  /**
   * Pure alias of isSiteLabelsVisibleAtZoom; the same holds for the other Shown and Enabled
   * variants below.
   */
  public static boolean isSiteLabelsShown(float zoom) {
    return isSiteLabelsVisibleAtZoom(zoom);
  }

  public static boolean isSiteLabelsVisibleAtZoom(float zoom) {
    return zoom >= SITE_LABELS_LAYER.m_minZoom;
  }

  public static boolean isBelOutlineVisibleAtZoom(float zoom) {
    return zoom >= BEL_OUTLINE_LAYER.m_minZoom;
  }
  
  public static boolean isBelLabelsVisibleAtZoom(float zoom) {
    return zoom >= BEL_LABELS_LAYER.m_minZoom;
  }
  
  public static boolean isBelPinsVisibleAtZoom(float zoom) {
    return zoom >= BEL_PINS_LAYER.m_minZoom;
  }
  
  /**
   * Delegates unchanged, so BEL outline "shown" and "visible" share one threshold.
   */
  public static boolean isBelOutlineShownAtZoom(float zoom) {
    return isBelOutlineVisibleAtZoom(zoom);
  }  
  
  /**
   * Also delegates unchanged to isBelOutlineVisibleAtZoom, adding no enabled check of its own.
   */
  public static boolean isBelOutlineEnabledAtZoom(float zoom) {
    return isBelOutlineVisibleAtZoom(zoom);
  }
  
  public static boolean isSitePinsVisibleAtZoom(float zoom) {
    return zoom >= SITE_PINS_LAYER.m_minZoom;
  }
  
  public static boolean isSitePinLabelsVisibleAtZoom(float zoom) {
    return zoom >= SITE_PIN_LABELS_LAYER.m_minZoom;
  }
  
  /**
   * Delegates unchanged, so site pin labels use a single threshold under several names.
   */
  public static boolean isSitePinLabelsShownAtZoom(float zoom) {
    return isSitePinLabelsVisibleAtZoom(zoom);
  }  
  
  public static boolean isSitePinLabelsEnabledAtZoom(float zoom) {
    return isSitePinLabelsVisibleAtZoom(zoom);
  }  
  
  public static boolean isSwitchboxesVisibleAtZoom(float zoom) {
    return zoom >= SWITCHBOXES_LAYER.m_minZoom;
  }
  
  public static boolean isSwitchboxLabelsVisibleAtZoom(float zoom) {
    return zoom >= SWITCHBOX_LABELS_LAYER.m_minZoom;
  }
  
  public static boolean isConnboxesVisibleAtZoom(float zoom) {
    return zoom >= CONNBOXES_LAYER.m_minZoom;
  }
  
  /**
   * Combines the zoom threshold with the toggle but skips the layer's enabled and hidden flags,
   * unlike isConnboxPortsOn.
   */
  public static boolean isConnboxesVisibleAndOn(float zoom) {
    return zoom >= CONNBOXES_LAYER.m_minZoom && isConnboxesToggled();
  }
  
  public static boolean isConnboxLabelsVisibleAtZoom(float zoom) {
    return zoom >= CONNBOX_LABELS_LAYER.m_minZoom;
  }
  
  public static boolean isConnboxPortsVisibleAtZoom(float zoom) {
    return zoom >= CONNBOX_PORTS_LAYER.m_minZoom;
  }
  
  /**
   * Zoom plus toggle only; isLocalWiresVisibleAtZoomOn also checks that the layer is active.
   */
  public static boolean isLocalWiresVisibleAndOn(float zoom) {
    return zoom >= LOCAL_WIRES_LAYER.m_minZoom && isLocalWiresToggled(); 
  }

  public static boolean isLocalWiresVisibleAtZoom(float zoom) {
    return zoom >= LOCAL_WIRES_LAYER.m_minZoom;
  }
  
  public static boolean isLongWiresVisibleAtZoom(float zoom) {
    return zoom >= LONG_WIRES_LAYER.m_minZoom;
  }
  
  public static boolean isPinWiresVisibleAtZoom(float zoom) {
    return zoom >= PIN_WIRES_LAYER.m_minZoom;
  }
  
  public static boolean isArcsVisibleAtZoom(float zoom) {
    return zoom >= ARCS_LAYER.m_minZoom;
  }
  
  /**
   * Both thresholds must be met, so the effective one is the larger: with arcs at 4 and direction
   * at 3, direction marks need zoom 4.
   */
  public static boolean isArcDirectionVisibleAtZoom(float zoom) {
    return isArcsVisibleAtZoom(zoom) && zoom >= ARC_DIRECTION_LAYER.m_minZoom;
  }
  
  public static boolean isPipJunctionsVisibleAtZoom(float zoom) {
    return zoom >= PIP_JUNCTIONS_LAYER.m_minZoom;
  }

  /**
   * Reads the layer's hidden flag directly; it needs initLayers to have run.
   */
  public static boolean isBlockedSiteHidden() {
    return BLOCKED_SITE_LAYER.isHidden();
  }

  /**
   * A null site gives false, and so does a site whose layer element is not hidden. Otherwise the
   * result is true when FedUtils does not restrict the site at the view's scaled threshold and the
   * unbonded style is off or the layer type is not XGD_TEST. Failing that, a test site or a
   * reserved site is still accepted when its toggle is off.
   */
  public static boolean isSiteVisible(DeviceView dv, Site s) {
    if (s == null) return false;
    DeviceElement siteLayer = dv.getSiteElement(s);
    if (!siteLayer.isHidden()) return false;
    if (!FedUtils.isSiteRestricted(s, dv.displaySettings.scaledThreshold) &&
        (!RouteStyles.isUnbonded() || siteLayer.getType() != ElementKind.ElementTypeKey.XGD_TEST)) {
      return true;
    }
    if (!isTestSiteToggled() && s.isTestSite()) return true;
    if (!isReservedSiteToggled() && s.isReservedSite()) return true;
    return false;
  }

  /**
   * The null check on TILE_OUTLINE_LAYER makes repeat calls cheap. If that lookup itself yields
   * null, the guard does not latch and a later call repeats every lookup.
   */
  public static void initLayers() {
    if (TILE_OUTLINE_LAYER != null) return;
    
    // Elements are resolved first and toggle keys second, both from the same key strings, so one
    // string names a layer and its toggle.
    TILE_OUTLINE_LAYER = ElementRegistry.findElement(KEY_TILE_OUTLINE);
    TILE_LABELS_LAYER  = ElementRegistry.findElement(KEY_TILE_LABELS);
    SLICEM_LAYER         = ElementRegistry.findElement(KEY_SLICEM);
    SITE_LABELS_LAYER    = ElementRegistry.findElement(KEY_SITE_LABELS);
    TEST_SITE_LAYER      = ElementRegistry.findElement(KEY_TEST_SITE);
    RESERVED_SITE_LAYER  = ElementRegistry.findElement(KEY_RESERVED_SITE);
    SITE_PINS_LAYER      = ElementRegistry.findElement(KEY_SITE_PINS);
    SITE_PIN_LABELS_LAYER = ElementRegistry.findElement(KEY_SITE_PIN_LABELS);
    SITE_OUTLINE_ELEMENT = ElementRegistry.findElement(KEY_SITE_OUTLINE);
    BEL_OUTLINE_LAYER    = ElementRegistry.findElement(KEY_BEL_OUTLINE);
    BEL_LABELS_LAYER     = ElementRegistry.findElement(KEY_BEL_LABELS);
    BEL_PINS_LAYER       = ElementRegistry.findElement(KEY_BEL_PINS);
    BEL_PIN_LABELS_LAYER = ElementRegistry.findElement(KEY_BEL_PIN_LABELS);
    IO_BEL_OUTLINE_LAYER = ElementRegistry.findElement(KEY_IO_BEL_OUTLINE);

    SWITCHBOXES_LAYER      = ElementRegistry.findElement(KEY_SWITCHBOXES);
    SWITCHBOX_LABELS_LAYER = ElementRegistry.findElement(KEY_SWITCHBOX_LABELS);
    CONNBOXES_LAYER        = ElementRegistry.findElement(KEY_CONNBOXES);
    CONNBOX_LABELS_LAYER   = ElementRegistry.findElement(KEY_CONNBOX_LABELS);
    CONNBOX_PORTS_LAYER    = ElementRegistry.findElement(KEY_CONNBOX_PORTS);

    LOCAL_WIRES_LAYER      = ElementRegistry.findElement(KEY_LOCALWIRES);
    LONG_WIRES_LAYER       = ElementRegistry.findElement(KEY_LONGWIRES);
    PIN_WIRES_LAYER        = ElementRegistry.findElement(KEY_PINWIRES);
    WIRE_LABELS_LAYER      = ElementRegistry.findElement(KEY_WIRE_LABELS);

    ARCS_LAYER             = ElementRegistry.findElement(KEY_ARCS);
    ARC_DIRECTION_LAYER    = ElementRegistry.findElement(KEY_ARC_DIRECTION);
    PIP_JUNCTIONS_LAYER    = ElementRegistry.findElement(KEY_PIP_JUNCTIONS);
    
    IO_BANK_HIGH_PERF_LAYER = ElementRegistry.findElement(KEY_IO_BANK_HIGH_PERFORMANCE);
    IO_BANK_HIGH_RANGE_LAYER = ElementRegistry.findElement(KEY_IO_BANK_HIGH_RANGE);
    IO_BANK_DEDICATED_LAYER = ElementRegistry.findElement(KEY_IO_BANK_DEDICATED);
    IO_PAD_LAYER            = ElementRegistry.findElement(KEY_IO_PAD);
    CLOCK_CAPABLE_IO_PAD_LAYER = ElementRegistry.findElement(KEY_CLOCK_CAPABLE_IO_PAD);
    GLOBAL_CLOCK_IO_PAD_LAYER  = ElementRegistry.findElement(KEY_GLOBAL_CLOCK_IO_PAD);
    UNBONDED_IO_PAD_LAYER = ElementRegistry.findElement(KEY_UNBONDED_IO_PAD);
    
    INCLUDE_TEST_FEATURES_LAYER = ElementRegistry.findElement(KEY_INCLUDE_TEST_FEATURES);
    EXCLUDE_TEST_FEATURES_LAYER = ElementRegistry.findElement(KEY_EXCLUDE_TEST_FEATURES);

    BLOCKED_SITE_LAYER = ElementRegistry.findElement(KEY_BLOCKED_SITE);
    BLOCKED_BEL_LAYER  = ElementRegistry.findElement(KEY_BLOCKED_BEL);

    // Toggles
    TILE_OUTLINE_TOGGLE = ElementRegistry.findToggleKey(KEY_TILE_OUTLINE);
    // Each toggle key comes from findToggleKey with the same string used for the matching element;
    // toggles that have no layer field, such as BRAM or DSP, are resolved the same way.
    TILE_LABELS_TOGGLE  = ElementRegistry.findToggleKey(KEY_TILE_LABELS);
    SLICEM_TOGGLE_ALT   = ElementRegistry.findToggleKey(KEY_SLICEM_ALT);
    SLICEM_TOGGLE       = ElementRegistry.findToggleKey(KEY_SLICEM);
    SLICEL_TOGGLE       = ElementRegistry.findToggleKey(KEY_SLICEL);
    SITE_LABELS_TOGGLE  = ElementRegistry.findToggleKey(KEY_SITE_LABELS);
    TEST_SITE_TOGGLE    = ElementRegistry.findToggleKey(KEY_TEST_SITE);
    RESERVED_SITE_TOGGLE= ElementRegistry.findToggleKey(KEY_RESERVED_SITE);
    BRAM_TOGGLE         = ElementRegistry.findToggleKey(KEY_BRAM);
    DSP_TOGGLE          = ElementRegistry.findToggleKey(KEY_DSP);
    CLOCK_MANAGEMENT_TOGGLE = ElementRegistry.findToggleKey(KEY_CLOCK_MANAGEMENT);
    CLOCK_RESOURCE_TOGGLE = ElementRegistry.findToggleKey(KEY_CLOCK_RESOURCE);
    CFG_TOGGLE          = ElementRegistry.findToggleKey(KEY_CFG);  
    GTX_TOGGLE          = ElementRegistry.findToggleKey(KEY_GTX);
    PCIE_TOGGLE         = ElementRegistry.findToggleKey(KEY_PCIE);
    SYSMON_TOGGLE       = ElementRegistry.findToggleKey(KEY_SYSMON);
   
    CLOCK_CAPABLE_IO_PAD_TOGGLE = ElementRegistry.findToggleKey(KEY_CLOCK_CAPABLE_IO_PAD);
    GLOBAL_CLOCK_IO_PAD_TOGGLE  = ElementRegistry.findToggleKey(KEY_GLOBAL_CLOCK_IO_PAD);
    UNBONDED_IO_PAD_TOGGLE      = ElementRegistry.findToggleKey(KEY_UNBONDED_IO_PAD);
    INCLUDE_TEST_FEATURES_TOGGLE = ElementRegistry.findToggleKey(KEY_INCLUDE_TEST_FEATURES);
    EXCLUDE_TEST_FEATURES_TOGGLE = ElementRegistry.findToggleKey(KEY_EXCLUDE_TEST_FEATURES);
    // IO_PAD_TOGGLE also drives isIoBankVisible, so it controls I/O bank drawing as well as pads.
    IO_PAD_TOGGLE      = ElementRegistry.findToggleKey(KEY_IO_PAD);

    // Sites/Bels
    SITE_PINS_TOGGLE     = ElementRegistry.findToggleKey(KEY_SITE_PINS);
    SITE_PIN_LABELS_TOGGLE = ElementRegistry.findToggleKey(KEY_SITE_PIN_LABELS);
    // SITE_OUTLINES keeps its own naming, but it is still the toggle keyed by KEY_SITE_OUTLINE,
    // paired with SITE_OUTLINE_ELEMENT.
    SITE_OUTLINES        = ElementRegistry.findToggleKey(KEY_SITE_OUTLINE);
    BEL_OUTLINE_TOGGLE   = ElementRegistry.findToggleKey(KEY_BEL_OUTLINE);
    BEL_LABELS_TOGGLE    = ElementRegistry.findToggleKey(KEY_BEL_LABELS);
    BEL_PINS_TOGGLE      = ElementRegistry.findToggleKey(KEY_BEL_PINS);
    BEL_PIN_LABELS_TOGGLE = ElementRegistry.findToggleKey(KEY_BEL_PIN_LABELS);
    IO_BEL_OUTLINE_TOGGLE = ElementRegistry.findToggleKey(KEY_IO_BEL_OUTLINE);
    IO_BEL_PIN_LABELS_TOGGLE = ElementRegistry.findToggleKey(KEY_IO_BEL_PIN_LABELS);

    // Interconnect
    SWITCHBOXES_TOGGLE      = ElementRegistry.findToggleKey(KEY_SWITCHBOXES);
    SWITCHBOX_LABELS_TOGGLE = ElementRegistry.findToggleKey(KEY_SWITCHBOX_LABELS);
    CONNBOXES_TOGGLE        = ElementRegistry.findToggleKey(KEY_CONNBOXES);
    CONNBOX_LABELS_TOGGLE   = ElementRegistry.findToggleKey(KEY_CONNBOX_LABELS);
    CONNBOX_PORTS_TOGGLE    = ElementRegistry.findToggleKey(KEY_CONNBOX_PORTS);

    LOCAL_WIRES_TOGGLE    = ElementRegistry.findToggleKey(KEY_LOCALWIRES);
    LONG_WIRES_TOGGLE     = ElementRegistry.findToggleKey(KEY_LONGWIRES);
    PIN_WIRES_TOGGLE      = ElementRegistry.findToggleKey(KEY_PINWIRES);
    WIRE_LABELS_TOGGLE    = ElementRegistry.findToggleKey(KEY_WIRE_LABELS);
    
    ARCS_TOGGLE           = ElementRegistry.findToggleKey(KEY_ARCS);
    ARC_DIRECTION_TOGGLE  = ElementRegistry.findToggleKey(KEY_ARC_DIRECTION);
    PIP_JUNCTIONS_TOGGLE  = ElementRegistry.findToggleKey(KEY_PIP_JUNCTIONS);
    
    // Blocked
    BLOCKED_SITE_TOGGLE  = ElementRegistry.findToggleKey(KEY_BLOCKED_SITE);
    BLOCKED_BEL_TOGGLE   = ElementRegistry.findToggleKey(KEY_BLOCKED_BEL);

    // Flags are set on the shared registry elements after lookup. Each is guarded for null, so a
    // registry without that element simply skips the flag instead of throwing.
    if (ARCS_LAYER != null) {
      ARCS_LAYER.setOptional(true);
    }
    
    if (ARC_DIRECTION_LAYER != null) {
      ARC_DIRECTION_LAYER.setOptional(true);
    }
    
    // The test-feature include and exclude layers are marked internal the same way, each only when
    // its lookup found an element.
    if (INCLUDE_TEST_FEATURES_LAYER != null) {
      INCLUDE_TEST_FEATURES_LAYER.setInternal(true);
    }
    
    if (EXCLUDE_TEST_FEATURES_LAYER != null) {
      EXCLUDE_TEST_FEATURES_LAYER.setInternal(true); 
    }
    
  }
  /**
   * isSiteVisible answers true for a site whose layer is hidden and that is not otherwise shown;
   * this is the same test under the name the painters use.
   */
  public static boolean isSiteHidden(DeviceView dv, Site s) {
    return isSiteVisible(dv, s);
  }

  /** I/O banks are shown while the I/O pad layer is toggled on. */
  public static boolean isIoBankVisible() {
    return isIoPadToggled();
  }

  /**
   * Returns one colour for all banks, taken from the I/O pad layer, unlike getLayerColor, which
   * picks a per-bank colour from the view's pairs.
   */
  public static Color getIoBankColor() {
    return IO_PAD_LAYER.getColor();
  }
}
