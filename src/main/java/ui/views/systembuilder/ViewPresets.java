/*
 * Defines seven named display presets for the system builder view and registers them in the shared
 * ColorScheme store. createViews walks the preset names in a fixed order. A name that ColorScheme
 * does not list yet gets a fresh PreferenceBundle, assembled from layer visibility strings,
 * boolean flags and a color map. Each of these starts from the current view state or global
 * settings, and some presets force their own values. A name that ColorScheme already lists keeps
 * its stored values, and applyViewDefaults only adds the keys that bundle lacks. Apart from the
 * design reference, all state read and written here lives in the ColorScheme singleton.
 */
package ui.views.systembuilder;

import static ui.frmwork.ColorScheme.ColorKey.*;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.BoolMaps;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.ColorScheme.ColorOverrides;
import ui.frmwork.ColorScheme.ColorSettings;
import ui.frmwork.ColorScheme.LayerSettings;
import ui.frmwork.ColorScheme.PreferenceBundle;
import ui.utils.swing.theme.ThemeColors;

/**
 * An instance holds only the design reference. Every bundle it builds or tops up is stored in or
 * read from ColorScheme.getInstance(), so all instances share one store.
 */
public class ViewPresets {
  /**
   * Each string here serves as the shown preset name and as the bundle key in ColorScheme. The
   * builders compare names with equals to pick per-preset overrides. If one of these strings
   * changes, a bundle stored under the old text no longer matches, so createViews builds a new
   * bundle under the new text.
   */
  private String defaultView = "Default View";
  private String interfacesView = "Interfaces View";
  private String reducedJogsView = "Reduced Jogs";
  private String noLoopsView = "No Loops";
  private String groupingNoLoopsView = "Grouping and No Loops";
  private String colorCodedView = "Color Coded";
  private String addressingView = "Addressing View";
  /**
   * createViews processes presets in this order, and getViewNames reports them in this order.
   */
  private String[] viewNames = new String[]{defaultView, interfacesView,
      reducedJogsView, noLoopsView, groupingNoLoopsView, colorCodedView, addressingView};

  /**
   * Supplies the display attribute table that seeds new layer settings, and the theme kind that
   * decides which color key family is filled.
   */
  private SystemBuilderView design;

  /**
   * Only stores the view; nothing is built until createViews is called.
   */
  public ViewPresets(SystemBuilderView design) {
    this.design = design;
  }

  public void createViews() {
    // This snapshot is taken once before the loop. The seven names are distinct, so a bundle added
    // during the loop cannot change the result for a later name.
    Collection<String> colorSchemeViewNames = ColorScheme.getInstance().getViewNames();
    for (String name : viewNames) {
      if (!colorSchemeViewNames.contains(name)) {
        // All three maps reflect the view and global settings at the moment this preset is first
        // created; later changes to those settings do not reach an already stored bundle.
        HashMap<String, String> properties = buildProperties(name);
        HashMap<String, Boolean> generalProperties = buildBooleanSettings(name);
        HashMap<ColorKey, Color> colors = buildColorMap(name);

        // A new preset always starts with no color overrides.
        HashMap<ColorKey, Color> overrides = new LinkedHashMap<ColorKey, Color>();
        // The second argument is a separate LinkedHashMap copy of the first, so both maps start
        // equal but later edits to one do not appear in the other. The addXIfAbsent helpers write
        // each new key to both maps of a pair so that they stay in step.
        LayerSettings layerSettings =
            new LayerSettings(properties, new LinkedHashMap<String, String>(properties));
        // Same pairing as the layer settings: the given map plus an independent copy with equal
        // content.
        BoolMaps boolMaps = new BoolMaps(generalProperties, new LinkedHashMap<String, Boolean>(generalProperties));
        ColorSettings colorSettings =
            new ColorSettings(colors, new LinkedHashMap<ColorKey, Color>(colors));
        // Both maps of the override pair are empty, and each is its own map object.
        ColorOverrides colorOverrides =
            new ColorOverrides(overrides, new LinkedHashMap<ColorKey, Color>(overrides));
        PreferenceBundle bundle =
            new PreferenceBundle(name, layerSettings, boolMaps, colorSettings, colorOverrides);

        // After this put the name is listed by ColorScheme, so a later createViews call takes the
        // else branch for it.
        ColorScheme.getInstance().putNamedBundle(name, bundle);
      } else {
        // The stored bundle is not rebuilt, so values already saved for this preset are kept; only
        // missing keys are added.
        applyViewDefaults(name);
      }
    }
  }

  /**
   * Returns the array held by this object, listing the seven preset names in declaration order.
   */
  public String[] getViewNames() {
    return viewNames;
  }

  /**
   * Uses an exact, case-sensitive match against the seven preset names. A null name gives false
   * because v.equals(null) is false. Any other view name known to ColorScheme also gives false.
   */
  public boolean isViewName(String name) {
    for (String v : viewNames)
      if (v.equals(name))
        return true;
    return false;
  }

  /**
   * The returned name is also the first entry of viewNames.
   */
  public String getDefaultView() {
    return defaultView;
  }

  /*
   * Builds the layer visibility preferences of a new named view from the display attributes
   * of the system builder view.
   */
  private HashMap<String, String> buildProperties(String name) {
    // LinkedHashMap keeps insertion order: attribute labels come in the order the model reports
    // them, followed by the two forced keys.
    HashMap<String, String> properties = new LinkedHashMap<String, String>();
    DisplayAttributeTableModel model = design.getSelectionController();
    // Entries are keyed by the attribute label, not by the attribute key. If two attributes share
    // a label, they end up as one entry, and the value of the last one wins.
    for (String key : model.getVisibleAttributeKeys()) {
      // Stored as the text "true" or "false" because the layer maps hold String values.
      String val = Boolean.toString(model.isAttributeEnabled(key));
      properties.put(model.getAttributeLabel(key), val);
    }
    // These puts come after the loop, so they replace any attribute entry with the same label. For
    // example, an enabled attribute labelled "Nets" ends up as "false" in the Interfaces View.
    properties.put("Interface Connections", Boolean.toString(true));

    // Only the Interfaces View and the Addressing View hide nets; the other five presets get
    // "Nets" as "true".
    if (name.equals(interfacesView) || name.equals(addressingView)) {
      properties.put("Nets", Boolean.toString(false));
    } else {
      properties.put("Nets", Boolean.toString(true));
    }

    return properties;
  }

  private HashMap<String, Boolean> buildBooleanSettings(String name) {
    // Each flag is either a fixed value forced by the preset or the value currently reported by
    // ColorScheme.
    HashMap<String, Boolean> generalsParam = new LinkedHashMap<>();

    ColorScheme colorScheme = ColorScheme.getInstance();
    // The second argument passed to getNamedFlag is the default given for that flag name.
    generalsParam.put("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", colorScheme.getNamedFlag("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false));
    generalsParam.put("RSB_ALLOW_MOVING_PINNED_OBJ", colorScheme.getNamedFlag("RSB_ALLOW_MOVING_PINNED_OBJ", true));

    // Reduced Jogs, No Loops and Grouping and No Loops force flexible pin gaps on. The other four
    // presets copy the global setting.
    if (name.equals(reducedJogsView) || name.equals(noLoopsView) || name.equals(groupingNoLoopsView))
      generalsParam.put("RSB_FLEXIBLE_PIN_GAPS", true);
    else
      generalsParam.put("RSB_FLEXIBLE_PIN_GAPS", ColorScheme.isFlexiblePinGaps());

    // Only Grouping and No Loops forces the bundling flags: nets are bundled by pin direction and
    // by type, and hardened connections are not bundled. For example, even when
    // ColorScheme.isBundleNets() is false, this preset still stores RSB_BUNDLE_NETS as true.
    if (name.equals(groupingNoLoopsView)) {
      generalsParam.put("RSB_BUNDLE_NETS",true);
      generalsParam.put("RSB_BUNDLE_NETS_BY_PIN_DIRECTION", true);
      generalsParam.put("RSB_BUNDLE_NETS_BY_TYPE", true);
      generalsParam.put("RSB_BUNDLE_HARDENED_CONNECTIONS", false);
    } else {
      generalsParam.put("RSB_BUNDLE_NETS", ColorScheme.isBundleNets());
      generalsParam.put("RSB_BUNDLE_NETS_BY_PIN_DIRECTION", ColorScheme.isBundleNetsByPinDirection());
      generalsParam.put("RSB_BUNDLE_NETS_BY_TYPE", ColorScheme.isBundleNetsByType());
      generalsParam.put("RSB_BUNDLE_HARDENED_CONNECTIONS", ColorScheme.isBundleHardenedConnections());
    }

    // Loop avoidance is forced only for No Loops and Grouping and No Loops. Reduced Jogs gets
    // RSB_FLEXIBLE_PIN_GAPS true, but its RSB_AVOID_LOOPS value comes from
    // ColorScheme.isAvoidLoops().
    if (name.equals(noLoopsView) || name.equals(groupingNoLoopsView))
      generalsParam.put("RSB_AVOID_LOOPS", true);
    else
      generalsParam.put("RSB_AVOID_LOOPS", ColorScheme.isAvoidLoops());

    generalsParam.put("IPI_ELIDE_LONG_TEXT", colorScheme.getNamedFlag("IPI_ELIDE_LONG_TEXT", false));
    generalsParam.put("SHOW_DISPLAY_STRING_NAMES", colorScheme.getNamedFlag("SHOW_DISPLAY_STRING_NAMES", false));
    generalsParam.put("DISPLAY_SIGNAL_NAMES", colorScheme.getNamedFlag("DISPLAY_SIGNAL_NAMES", false));

    // This value is fixed rather than read from global settings: false only for the Addressing
    // View, true for the other six presets.
    if (name.equals(addressingView))
      generalsParam.put("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", false);
    else
      generalsParam.put("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", true);

    // For the Interfaces View and the Addressing View, all six kinds of unconnected or
    // interface-less items are hidden; every other preset shows them. These values are fixed and
    // never read from ColorScheme.
    if (name.equals(interfacesView) || name.equals(addressingView)) {
      generalsParam.put("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", false);
      generalsParam.put("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", false);
      generalsParam.put("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", false);
      generalsParam.put("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", false);
      generalsParam.put("RSB_SHOW_UNCONNECTED_BLOCK_PINS", false);
      generalsParam.put("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", false);
    } else {
      generalsParam.put("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", true);
      generalsParam.put("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", true);
      generalsParam.put("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", true);
      generalsParam.put("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", true);
      generalsParam.put("RSB_SHOW_UNCONNECTED_BLOCK_PINS", true);
      generalsParam.put("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", true);
    }
    // createViews wraps this map and a copy of it in a BoolMaps pair.
    return generalsParam;
  }

  /*
   * The colors of a new named view are either fixed presets (Color Coded view) or taken from
   * the color scheme for the currently active theme.
   */

  private Color getThemeColor(ColorKey key)
  {
      // Reads from the singleton on each call, so the color reflects the scheme at the moment a
      // bundle is built or topped up.
      return ColorScheme.getInstance().getColor(key);
  }

  /**
   * Color Coded fills both the VSI_SYS_ and the RSB_ key families with the same 29 fixed values.
   * Every other preset fills only the family that matches the active theme, taking 29 colors from
   * ColorScheme.
   */
  private HashMap<ColorKey, Color> buildColorMap(String name) {
    HashMap<ColorKey, Color> colors = new LinkedHashMap<ColorKey, Color>();

    if (name.equals(colorCodedView)) {
      // Each value in this list is repeated for its RSB_ counterpart further down; changing one
      // list without the other gives the preset different colors depending on the theme family in
      // use.
      colors.put(VSI_SYS_BACKGROUND, ThemeColors.parseColor("ffffff"));
      colors.put(VSI_SYS_SELECTION, ThemeColors.parseColor("fd862b"));

      colors.put(VSI_SYS_INSTANCE_TEXT, ThemeColors.parseColor("0"));
      colors.put(VSI_SYS_INSTANCE_BORDER, ThemeColors.parseColor("41619f"));
      colors.put(VSI_SYS_INSTANCE_FILL, ThemeColors.parseColor("edf6fe"));
      colors.put(VSI_SYS_HIERARCHY_FILL, ThemeColors.parseColor("aac4f7"));
      colors.put(VSI_SYS_EXPANDED_HIERARCHY_FILL, ThemeColors.parseColor("fafdfe"));
      colors.put(VSI_SYS_PIN_TEXT, ThemeColors.parseColor("0"));
      colors.put(VSI_SYS_PORT_TEXT, ThemeColors.parseColor("0"));

      colors.put(VSI_SYS_CLOCK_NET, ThemeColors.parseColor("ff00"));
      colors.put(VSI_SYS_RESET_NET, ThemeColors.parseColor("8000"));
      colors.put(VSI_SYS_INTERRUPT_NET, ThemeColors.parseColor("102235"));
      colors.put(VSI_SYS_CLOCK_ENABLE_NET, ThemeColors.parseColor("102235"));
      colors.put(VSI_SYS_DATA_NET, ThemeColors.parseColor("102235"));
      colors.put(VSI_SYS_NET, ThemeColors.parseColor("102235"));
      colors.put(VSI_SYS_AXI4MM_CONNECTION, ThemeColors.parseColor("41619f"));
      colors.put(VSI_SYS_AXI4LITE_CONNECTION, ThemeColors.parseColor("ffff"));
      colors.put(VSI_SYS_AXI4STREAM_CONNECTION, ThemeColors.parseColor("b22222"));
      colors.put(VSI_SYS_AXI3_CONNECTION, ThemeColors.parseColor("41619f"));
      colors.put(VSI_SYS_AXIINI_CONNECTION, ThemeColors.parseColor("41619f"));
      colors.put(VSI_SYS_INTERFACE_CONNECTION, ThemeColors.parseColor("999999"));
      colors.put(VSI_SYS_BUS, ThemeColors.parseColor("469cb9"));
      colors.put(VSI_SYS_PORT, ThemeColors.parseColor("102235"));
      colors.put(VSI_SYS_PORT_FILL, ThemeColors.parseColor("ddd4d0"));
      colors.put(VSI_SYS_INTERFACE_PORT, ThemeColors.parseColor("2a5e6f"));
      colors.put(VSI_SYS_INTERFACE_PORT_FILL, ThemeColors.parseColor("ddd4d0"));
      colors.put(VSI_SYS_MOVE_INSTANCE_COLOR, ThemeColors.parseColor("c89900"));
      colors.put(VSI_SYS_COMMENT_BORDER, ThemeColors.parseColor("0"));
      colors.put(VSI_SYS_COMMENT_TEXT, ThemeColors.parseColor("0"));

      // Mirrors the VSI_SYS_ entries above key by key, with the same value text for each element.
      colors.put(RSB_BACKGROUND, ThemeColors.parseColor("ffffff"));
      colors.put(RSB_SELECTION, ThemeColors.parseColor("fd862b"));

      colors.put(RSB_INSTANCE_TEXT, ThemeColors.parseColor("0"));
      colors.put(RSB_INSTANCE_BORDER, ThemeColors.parseColor("41619f"));
      colors.put(RSB_INSTANCE_FILL, ThemeColors.parseColor("edf6fe"));
      colors.put(RSB_HIERARCHY_FILL, ThemeColors.parseColor("aac4f7"));
      colors.put(RSB_EXPANDED_HIERARCHY_FILL, ThemeColors.parseColor("fafdfe"));
      colors.put(RSB_PIN_TEXT, ThemeColors.parseColor("0"));
      colors.put(RSB_PORT_TEXT, ThemeColors.parseColor("0"));

      colors.put(RSB_CLOCK_NET, ThemeColors.parseColor("ff00"));
      colors.put(RSB_RESET_NET, ThemeColors.parseColor("8000"));
      colors.put(RSB_INTERRUPT_NET, ThemeColors.parseColor("102235"));
      colors.put(RSB_CLOCK_ENABLE_NET, ThemeColors.parseColor("102235"));
      colors.put(RSB_DATA_NET, ThemeColors.parseColor("102235"));
      colors.put(RSB_NET, ThemeColors.parseColor("102235"));
      colors.put(RSB_AXI4MM_CONNECTION, ThemeColors.parseColor("41619f"));
      colors.put(RSB_AXI4LITE_CONNECTION, ThemeColors.parseColor("ffff"));
      colors.put(RSB_AXI4STREAM_CONNECTION, ThemeColors.parseColor("b22222"));
      colors.put(RSB_AXI3_CONNECTION, ThemeColors.parseColor("41619f"));
      colors.put(RSB_AXIINI_CONNECTION, ThemeColors.parseColor("41619f"));
      colors.put(RSB_INTERFACE_CONNECTION, ThemeColors.parseColor("999999"));
      colors.put(RSB_BUS, ThemeColors.parseColor("469cb9"));
      colors.put(RSB_PORT, ThemeColors.parseColor("102235"));
      colors.put(RSB_PORT_FILL, ThemeColors.parseColor("ddd4d0"));
      colors.put(RSB_INTERFACE_PORT, ThemeColors.parseColor("2a5e6f"));
      colors.put(RSB_INTERFACE_PORT_FILL, ThemeColors.parseColor("ddd4d0"));
      colors.put(RSB_MOVE_INSTANCE_COLOR, ThemeColors.parseColor("c89900"));
      colors.put(RSB_COMMENT_BORDER, ThemeColors.parseColor("0"));
      colors.put(RSB_COMMENT_TEXT, ThemeColors.parseColor("0"));

    } else {
      // There is a unique mapping for some themes
      if (design.getDesignModel().isVsiTheme()) {
        // isVsiTheme decides which family is stored; keys of the other family are left out of the
        // map entirely.
        colors.put(VSI_SYS_BACKGROUND, getThemeColor(VSI_SYS_BACKGROUND));
        colors.put(VSI_SYS_SELECTION, getThemeColor(VSI_SYS_SELECTION));

        colors.put(VSI_SYS_INSTANCE_TEXT, getThemeColor(VSI_SYS_INSTANCE_TEXT));
        colors.put(VSI_SYS_INSTANCE_BORDER, getThemeColor(VSI_SYS_INSTANCE_BORDER));
        colors.put(VSI_SYS_INSTANCE_FILL, getThemeColor(VSI_SYS_INSTANCE_FILL));
        colors.put(VSI_SYS_HIERARCHY_FILL, getThemeColor(VSI_SYS_HIERARCHY_FILL));
        colors.put(VSI_SYS_EXPANDED_HIERARCHY_FILL, getThemeColor(VSI_SYS_EXPANDED_HIERARCHY_FILL));
        colors.put(VSI_SYS_PIN_TEXT, getThemeColor(VSI_SYS_PIN_TEXT));
        colors.put(VSI_SYS_PORT_TEXT, getThemeColor(VSI_SYS_PORT_TEXT));

        colors.put(VSI_SYS_CLOCK_NET, getThemeColor(VSI_SYS_CLOCK_NET));
        colors.put(VSI_SYS_RESET_NET, getThemeColor(VSI_SYS_RESET_NET));
        colors.put(VSI_SYS_INTERRUPT_NET, getThemeColor(VSI_SYS_INTERRUPT_NET));
        colors.put(VSI_SYS_CLOCK_ENABLE_NET, getThemeColor(VSI_SYS_CLOCK_ENABLE_NET));
        colors.put(VSI_SYS_DATA_NET, getThemeColor(VSI_SYS_DATA_NET));
        colors.put(VSI_SYS_NET, getThemeColor(VSI_SYS_NET));
        colors.put(VSI_SYS_AXI4MM_CONNECTION, getThemeColor(VSI_SYS_AXI4MM_CONNECTION));
        colors.put(VSI_SYS_AXI4LITE_CONNECTION, getThemeColor(VSI_SYS_AXI4LITE_CONNECTION));
        colors.put(VSI_SYS_AXI4STREAM_CONNECTION, getThemeColor(VSI_SYS_AXI4STREAM_CONNECTION));
        colors.put(VSI_SYS_AXI3_CONNECTION, getThemeColor(VSI_SYS_AXI3_CONNECTION));
        colors.put(VSI_SYS_AXIINI_CONNECTION, getThemeColor(VSI_SYS_AXIINI_CONNECTION));
        colors.put(VSI_SYS_INTERFACE_CONNECTION, getThemeColor(VSI_SYS_INTERFACE_CONNECTION));
        colors.put(VSI_SYS_BUS, getThemeColor(VSI_SYS_BUS));
        colors.put(VSI_SYS_PORT, getThemeColor(VSI_SYS_PORT));
        colors.put(VSI_SYS_PORT_FILL, getThemeColor(VSI_SYS_PORT_FILL));
        colors.put(VSI_SYS_INTERFACE_PORT, getThemeColor(VSI_SYS_INTERFACE_PORT));
        colors.put(VSI_SYS_INTERFACE_PORT_FILL, getThemeColor(VSI_SYS_INTERFACE_PORT_FILL));
        colors.put(VSI_SYS_MOVE_INSTANCE_COLOR, getThemeColor(VSI_SYS_MOVE_INSTANCE_COLOR));
        colors.put(VSI_SYS_COMMENT_BORDER, getThemeColor(VSI_SYS_COMMENT_BORDER));
        colors.put(VSI_SYS_COMMENT_TEXT, getThemeColor(VSI_SYS_COMMENT_TEXT));
      } else {
        // Same 29 elements as the VSI_SYS_ branch, using the RSB_ keys.
        colors.put(RSB_BACKGROUND, getThemeColor(RSB_BACKGROUND));
        colors.put(RSB_SELECTION, getThemeColor(RSB_SELECTION));

        colors.put(RSB_INSTANCE_TEXT, getThemeColor(RSB_INSTANCE_TEXT));
        colors.put(RSB_INSTANCE_BORDER, getThemeColor(RSB_INSTANCE_BORDER));
        colors.put(RSB_INSTANCE_FILL, getThemeColor(RSB_INSTANCE_FILL));
        colors.put(RSB_HIERARCHY_FILL, getThemeColor(RSB_HIERARCHY_FILL));
        colors.put(RSB_EXPANDED_HIERARCHY_FILL, getThemeColor(RSB_EXPANDED_HIERARCHY_FILL));
        colors.put(RSB_PIN_TEXT, getThemeColor(RSB_PIN_TEXT));
        colors.put(RSB_PORT_TEXT, getThemeColor(RSB_PORT_TEXT));

        colors.put(RSB_CLOCK_NET, getThemeColor(RSB_CLOCK_NET));
        colors.put(RSB_RESET_NET, getThemeColor(RSB_RESET_NET));
        colors.put(RSB_INTERRUPT_NET, getThemeColor(RSB_INTERRUPT_NET));
        colors.put(RSB_CLOCK_ENABLE_NET, getThemeColor(RSB_CLOCK_ENABLE_NET));
        colors.put(RSB_DATA_NET, getThemeColor(RSB_DATA_NET));
        colors.put(RSB_NET, getThemeColor(RSB_NET));
        colors.put(RSB_AXI4MM_CONNECTION, getThemeColor(RSB_AXI4MM_CONNECTION));
        colors.put(RSB_AXI4LITE_CONNECTION, getThemeColor(RSB_AXI4LITE_CONNECTION));
        colors.put(RSB_AXI4STREAM_CONNECTION, getThemeColor(RSB_AXI4STREAM_CONNECTION));
        colors.put(RSB_AXI3_CONNECTION, getThemeColor(RSB_AXI3_CONNECTION));
        colors.put(RSB_AXIINI_CONNECTION, getThemeColor(RSB_AXIINI_CONNECTION));
        colors.put(RSB_INTERFACE_CONNECTION, getThemeColor(RSB_INTERFACE_CONNECTION));
        colors.put(RSB_BUS, getThemeColor(RSB_BUS));
        colors.put(RSB_PORT, getThemeColor(RSB_PORT));
        colors.put(RSB_PORT_FILL, getThemeColor(RSB_PORT_FILL));
        colors.put(RSB_INTERFACE_PORT, getThemeColor(RSB_INTERFACE_PORT));
        colors.put(RSB_INTERFACE_PORT_FILL, getThemeColor(RSB_INTERFACE_PORT_FILL));
        colors.put(RSB_MOVE_INSTANCE_COLOR, getThemeColor(RSB_MOVE_INSTANCE_COLOR));
        colors.put(RSB_COMMENT_BORDER, getThemeColor(RSB_COMMENT_BORDER));
        colors.put(RSB_COMMENT_TEXT, getThemeColor(RSB_COMMENT_TEXT));
      }
    }
    // createViews uses this map and a separate copy of it to build the ColorSettings pair.
    return colors;
  }

  /*
   * Adds every setting that an already stored named view is missing, so that views saved
   * earlier pick up properties introduced later with a reasonable default value.
   */
  private void applyViewDefaults(String name) {
    // Called only for names that ColorScheme already lists, so getView is asked for a bundle that
    // was stored earlier.
    PreferenceBundle bundle = ColorScheme.getInstance().getView(name);

    // LAYERS
    addPropertyIfAbsent(bundle, "Pin tie offs", "true");
    addPropertyIfAbsent(bundle, "Pins without parameter propagation", "true");
    addPropertyIfAbsent(bundle, "Mark debug", "true");
    addPropertyIfAbsent(bundle, "Display pins of hidden nets and interfaces", "true");
    addPropertyIfAbsent(bundle, "Display hardened connections", "false");
    addPropertyIfAbsent(bundle, "System ILA IP and related connections", "true");
    addPropertyIfAbsent(bundle, "AXI4-Memory Map", "true");
    addPropertyIfAbsent(bundle, "AXI4-Memory Map Lite", "true");
    addPropertyIfAbsent(bundle, "xilinx.com:interface:bram_rtl:1.0", "true");
    addPropertyIfAbsent(bundle, "xilinx.com:interface:gpio_rtl:1.0", "true");
    addPropertyIfAbsent(bundle, "Clock Nets", "true");
    addPropertyIfAbsent(bundle, "Nets", "true");
    addPropertyIfAbsent(bundle, "Reset Nets", "true");

    // Only the active theme's family is topped up. A stored Color Coded bundle keeps its fixed
    // values for keys it already has; missing keys get theme colors, and the other family is not
    // added.
    if (design.getDesignModel().isVsiTheme()) {
      // If contained in the theme, use the colors as part of the view.
      // VSI
      addColorIfAbsent(bundle, VSI_SYS_BACKGROUND, getThemeColor(VSI_SYS_BACKGROUND));
      addColorIfAbsent(bundle, VSI_SYS_SELECTION, getThemeColor(VSI_SYS_SELECTION));

      addColorIfAbsent(bundle, VSI_SYS_INSTANCE_TEXT, getThemeColor(VSI_SYS_INSTANCE_TEXT));
      addColorIfAbsent(bundle, VSI_SYS_INSTANCE_BORDER, getThemeColor(VSI_SYS_INSTANCE_BORDER));
      addColorIfAbsent(bundle, VSI_SYS_INSTANCE_FILL, getThemeColor(VSI_SYS_INSTANCE_FILL));
      addColorIfAbsent(bundle, VSI_SYS_HIERARCHY_FILL, getThemeColor(VSI_SYS_HIERARCHY_FILL));
      addColorIfAbsent(bundle, VSI_SYS_EXPANDED_HIERARCHY_FILL, getThemeColor(VSI_SYS_EXPANDED_HIERARCHY_FILL));
      addColorIfAbsent(bundle, VSI_SYS_PIN_TEXT, getThemeColor(VSI_SYS_PIN_TEXT));
      addColorIfAbsent(bundle, VSI_SYS_PORT_TEXT, getThemeColor(VSI_SYS_PORT_TEXT));

      addColorIfAbsent(bundle, VSI_SYS_CLOCK_NET, getThemeColor(VSI_SYS_CLOCK_NET));
      addColorIfAbsent(bundle, VSI_SYS_RESET_NET, getThemeColor(VSI_SYS_RESET_NET));
      addColorIfAbsent(bundle, VSI_SYS_INTERRUPT_NET, getThemeColor(VSI_SYS_INTERRUPT_NET));
      addColorIfAbsent(bundle, VSI_SYS_CLOCK_ENABLE_NET, getThemeColor(VSI_SYS_CLOCK_ENABLE_NET));
      addColorIfAbsent(bundle, VSI_SYS_DATA_NET, getThemeColor(VSI_SYS_DATA_NET));
      addColorIfAbsent(bundle, VSI_SYS_NET, getThemeColor(VSI_SYS_NET));
      addColorIfAbsent(bundle, VSI_SYS_AXI4MM_CONNECTION, getThemeColor(VSI_SYS_AXI4MM_CONNECTION));
      addColorIfAbsent(bundle, VSI_SYS_AXI4LITE_CONNECTION, getThemeColor(VSI_SYS_AXI4LITE_CONNECTION));
      addColorIfAbsent(bundle, VSI_SYS_AXI4STREAM_CONNECTION, getThemeColor(VSI_SYS_AXI4STREAM_CONNECTION));
      addColorIfAbsent(bundle, VSI_SYS_AXI3_CONNECTION, getThemeColor(VSI_SYS_AXI3_CONNECTION));
      addColorIfAbsent(bundle, VSI_SYS_AXIINI_CONNECTION, getThemeColor(VSI_SYS_AXIINI_CONNECTION));
      addColorIfAbsent(bundle, VSI_SYS_INTERFACE_CONNECTION, getThemeColor(VSI_SYS_INTERFACE_CONNECTION));
      addColorIfAbsent(bundle, VSI_SYS_BUS, getThemeColor(VSI_SYS_BUS));
      addColorIfAbsent(bundle, VSI_SYS_PORT, getThemeColor(VSI_SYS_PORT));
      addColorIfAbsent(bundle, VSI_SYS_PORT_FILL, getThemeColor(VSI_SYS_PORT_FILL));
      addColorIfAbsent(bundle, VSI_SYS_INTERFACE_PORT, getThemeColor(VSI_SYS_INTERFACE_PORT));
      addColorIfAbsent(bundle, VSI_SYS_INTERFACE_PORT_FILL, getThemeColor(VSI_SYS_INTERFACE_PORT_FILL));
      addColorIfAbsent(bundle, VSI_SYS_MOVE_INSTANCE_COLOR, getThemeColor(VSI_SYS_MOVE_INSTANCE_COLOR));
      addColorIfAbsent(bundle, VSI_SYS_COMMENT_BORDER, getThemeColor(VSI_SYS_COMMENT_BORDER));
      addColorIfAbsent(bundle, VSI_SYS_COMMENT_TEXT, getThemeColor(VSI_SYS_COMMENT_TEXT));
    } else {
      // RSB
      addColorIfAbsent(bundle, RSB_BACKGROUND, getThemeColor(RSB_BACKGROUND));
      addColorIfAbsent(bundle, RSB_SELECTION, getThemeColor(RSB_SELECTION));

      addColorIfAbsent(bundle, RSB_INSTANCE_TEXT, getThemeColor(RSB_INSTANCE_TEXT));
      addColorIfAbsent(bundle, RSB_INSTANCE_BORDER, getThemeColor(RSB_INSTANCE_BORDER));
      addColorIfAbsent(bundle, RSB_INSTANCE_FILL, getThemeColor(RSB_INSTANCE_FILL));
      addColorIfAbsent(bundle, RSB_HIERARCHY_FILL, getThemeColor(RSB_HIERARCHY_FILL));
      addColorIfAbsent(bundle, RSB_EXPANDED_HIERARCHY_FILL, getThemeColor(RSB_EXPANDED_HIERARCHY_FILL));
      addColorIfAbsent(bundle, RSB_PIN_TEXT, getThemeColor(RSB_PIN_TEXT));
      addColorIfAbsent(bundle, RSB_PORT_TEXT, getThemeColor(RSB_PORT_TEXT));

      addColorIfAbsent(bundle, RSB_CLOCK_NET, getThemeColor(RSB_CLOCK_NET));
      addColorIfAbsent(bundle, RSB_RESET_NET, getThemeColor(RSB_RESET_NET));
      addColorIfAbsent(bundle, RSB_INTERRUPT_NET, getThemeColor(RSB_INTERRUPT_NET));
      addColorIfAbsent(bundle, RSB_CLOCK_ENABLE_NET, getThemeColor(RSB_CLOCK_ENABLE_NET));
      addColorIfAbsent(bundle, RSB_DATA_NET, getThemeColor(RSB_DATA_NET));
      addColorIfAbsent(bundle, RSB_NET, getThemeColor(RSB_NET));
      addColorIfAbsent(bundle, RSB_AXI4MM_CONNECTION, getThemeColor(RSB_AXI4MM_CONNECTION));
      addColorIfAbsent(bundle, RSB_AXI4LITE_CONNECTION, getThemeColor(RSB_AXI4LITE_CONNECTION));
      addColorIfAbsent(bundle, RSB_AXI4STREAM_CONNECTION, getThemeColor(RSB_AXI4STREAM_CONNECTION));
      addColorIfAbsent(bundle, RSB_AXI3_CONNECTION, getThemeColor(RSB_AXI3_CONNECTION));
      addColorIfAbsent(bundle, RSB_AXIINI_CONNECTION, getThemeColor(RSB_AXIINI_CONNECTION));
      addColorIfAbsent(bundle, RSB_INTERFACE_CONNECTION, getThemeColor(RSB_INTERFACE_CONNECTION));
      addColorIfAbsent(bundle, RSB_BUS, getThemeColor(RSB_BUS));
      addColorIfAbsent(bundle, RSB_PORT, getThemeColor(RSB_PORT));
      addColorIfAbsent(bundle, RSB_PORT_FILL, getThemeColor(RSB_PORT_FILL));
      addColorIfAbsent(bundle, RSB_INTERFACE_PORT, getThemeColor(RSB_INTERFACE_PORT));
      addColorIfAbsent(bundle, RSB_INTERFACE_PORT_FILL, getThemeColor(RSB_INTERFACE_PORT_FILL));
      addColorIfAbsent(bundle, RSB_MOVE_INSTANCE_COLOR, getThemeColor(RSB_MOVE_INSTANCE_COLOR));
      addColorIfAbsent(bundle, RSB_COMMENT_BORDER, getThemeColor(RSB_COMMENT_BORDER));
      addColorIfAbsent(bundle, RSB_COMMENT_TEXT, getThemeColor(RSB_COMMENT_TEXT));
   }

    // Missing flags take the current global values rather than the values that
    // buildBooleanSettings forces for a preset. For example, a stored No Loops bundle that lacks
    // RSB_AVOID_LOOPS receives ColorScheme.isAvoidLoops(), not true.
    ColorScheme colorScheme = ColorScheme.getInstance();
    addBooleanIfAbsent(bundle, "RSB_SHOW_HIERARCHY_NAVIGATION_BAR", colorScheme.getNamedFlag("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false));
    addBooleanIfAbsent(bundle, "RSB_ALLOW_MOVING_PINNED_OBJ", colorScheme.getNamedFlag("RSB_ALLOW_MOVING_PINNED_OBJ", true));
    addBooleanIfAbsent(bundle, "RSB_FLEXIBLE_PIN_GAPS", Boolean.valueOf(ColorScheme.isFlexiblePinGaps()));
    addBooleanIfAbsent(bundle, "RSB_BUNDLE_NETS", Boolean.valueOf(ColorScheme.isBundleNets()));
    addBooleanIfAbsent(bundle, "RSB_BUNDLE_NETS_BY_PIN_DIRECTION", Boolean.valueOf(ColorScheme.isBundleNetsByPinDirection()));
    addBooleanIfAbsent(bundle, "RSB_BUNDLE_NETS_BY_TYPE", Boolean.valueOf(ColorScheme.isBundleNetsByType()));
    addBooleanIfAbsent(bundle, "RSB_BUNDLE_HARDENED_CONNECTIONS", Boolean.valueOf(ColorScheme.isBundleHardenedConnections()));
    addBooleanIfAbsent(bundle, "RSB_AVOID_LOOPS", Boolean.valueOf(ColorScheme.isAvoidLoops()));
    addBooleanIfAbsent(bundle, "IPI_ELIDE_LONG_TEXT", colorScheme.getNamedFlag("IPI_ELIDE_LONG_TEXT", false));
    addBooleanIfAbsent(bundle, "SHOW_DISPLAY_STRING_NAMES", colorScheme.getNamedFlag("SHOW_DISPLAY_STRING_NAMES", false));
    addBooleanIfAbsent(bundle, "DISPLAY_SIGNAL_NAMES", colorScheme.getNamedFlag("DISPLAY_SIGNAL_NAMES", false));
    // Added as true for every preset, including the Interfaces View and the Addressing View, which
    // buildBooleanSettings would set to false.
    addBooleanIfAbsent(bundle, "RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", true);

    // Matches buildBooleanSettings: only the Addressing View gets false here.
    if (name.equals(addressingView))
      addBooleanIfAbsent(bundle, "RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", false);
    else
      addBooleanIfAbsent(bundle, "RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", true);

    // These four flags are added as true for all presets when they are missing.
    addBooleanIfAbsent(bundle, "RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", true);
    addBooleanIfAbsent(bundle, "RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", true);
    addBooleanIfAbsent(bundle, "RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", true);
    addBooleanIfAbsent(bundle, "RSB_SHOW_UNCONNECTED_BLOCK_PINS", true);

    // Only the Interfaces View and the Addressing View get false for this flag; the other presets
    // get true.
    if (name.equals(interfacesView) || name.equals(addressingView))
      addBooleanIfAbsent(bundle, "RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", false);
    else
      addBooleanIfAbsent(bundle, "RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", true);

  }

  /**
   * Presence is checked only in the map from getDefaultLayers. When the key is missing there, both
   * maps receive the value, and any entry already under that key in the getLayers map is replaced.
   * Keys already present are left alone, so repeated createViews calls never change stored values.
   */
  private void addPropertyIfAbsent(PreferenceBundle bundle, String key, String value) {
    LayerSettings settings = bundle.getLayers();
    if (!settings.getDefaultLayers().containsKey(key)) {
      settings.getDefaultLayers().put(key, value);
      settings.getLayers().put(key, value);
    }
  }

  /**
   * Same rule for colors: checks only the getDefaultColors map, and when the key is missing,
   * writes the value to both color maps.
   */
  private void addColorIfAbsent(PreferenceBundle bundle, ColorKey key, Color value) {
    ColorSettings settings = bundle.getColorSettings();
    if (!settings.getDefaultColors().containsKey(key)) {
      settings.getDefaultColors().put(key, value);
      settings.getColors().put(key, value);
    }
  }

  /**
   * Same rule for flags: checks only the getDefaultGeneralProperties map, and when the key is
   * missing, writes the value to both flag maps.
   */
  private void addBooleanIfAbsent(PreferenceBundle bundle, String key, Boolean value) {
    BoolMaps maps = bundle.getBoolMaps();
    if (!maps.getDefaultGeneralProperties().containsKey(key)) {
      maps.getDefaultGeneralProperties().put(key, value);
      maps.getGeneralProperties().put(key, value);
    }
  }

}
