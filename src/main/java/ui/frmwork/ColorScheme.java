package ui.frmwork;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.pdm.core.PdmPreferences;
import ui.preferences.ReportPreferences;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;

/**
 * The user preferences of the application: named settings (flags, numbers, text, lists), the
 * colours and display flags of the object kinds ({@link ColorKey}), the styles of the device
 * objects ({@link NamedKey}), the bundle-net bins and the saved views of the block design.
 * <p>
 * Settings are kept as text under their key and written to an XML file. Subclasses add their own
 * data through the hooks (initViews, loadSiteStyles, writeXmlExtras, ...), which do nothing here.
 * Listeners hear of changes through GUI events.
 */
public class ColorScheme {

	/** The mode of the scheme built for site-level views. */
	public static int defaultMode = 0;
	/** The mode of the scheme built for architecture-level views. */
	public static int altMode = 1;
	/** When false, saveIfEnabled does not write the preferences file. */
	public static boolean autoSave = true;
	/** The scale factors, in percent, offered for a user-defined scale. */
	public static final List<Integer> integerList = Collections.unmodifiableList(Arrays.asList(100, 125, 150, 175, 200, 250, 300));

	/** The number of pblock colour keys. */
	private static final ColorKey[] PBLOCK_KEYS = { ColorKey.PBLOCK_1 };

	/** Id of the GUI event posted when a setting changes; the event carries the key. */
	public static final int SETTING_CHANGED = 245;

	private static ColorScheme instance;

	/**
	 * The kinds of objects whose colour and display flags the user can set.
	 */
	public enum ColorKey {
		AIE_ARRAY_BACKGROUND, AIE_ARRAY_BROADCAST_NET, AIE_ARRAY_BUFFER, AIE_ARRAY_CASCADE_NET, AIE_ARRAY_CORE, AIE_ARRAY_CTRL, AIE_ARRAY_CTRL_INSTANCE, AIE_ARRAY_DMA, AIE_ARRAY_DMA_INSTANCE, AIE_ARRAY_FIFO, AIE_ARRAY_FIFO_BUFFER, AIE_ARRAY_FOREGROUND, AIE_ARRAY_FUNCTION, AIE_ARRAY_LOCK, AIE_ARRAY_LUT_BUFFER, AIE_ARRAY_MARKERS, AIE_ARRAY_MEMORY, AIE_ARRAY_NET, AIE_ARRAY_PACKET_NET, AIE_ARRAY_PKT_INSTANCE, AIE_ARRAY_PL, AIE_ARRAY_PL_FUNCTION, AIE_ARRAY_PL_IO, AIE_ARRAY_RESERVED_BUFFER, AIE_ARRAY_RTP_BUFFER, AIE_ARRAY_SELECTION, AIE_ARRAY_STALLED_CORE, AIE_ARRAY_STALLED_FUNCTION, AIE_ARRAY_STALLED_LOCK_REQUEST, AIE_ARRAY_STALLED_NET, AIE_ARRAY_STALLED_PORT, AIE_ARRAY_STREAM_SWITCH, AIE_ARRAY_TRACE, AIE_ARRAY_TRACE_NET, AIE_ARRAY_USED_CORE, AIE_ARRAY_USED_CTRL, AIE_ARRAY_USED_DMA, AIE_ARRAY_USED_FIFO, AIE_ARRAY_USED_LOCK, AIE_ARRAY_USED_MEMORY, AIE_ARRAY_USED_PL, AIE_ARRAY_USED_STREAM_SWITCH, AIE_ARRAY_USED_TRACE, AIE_ARRAY_WINDOW_NET, ASSIGNED_INSTANCE, BEL, BUNDLE_NET, CLOCK_CAPABLE_PIN, CLOCK_DISTRIBUTION, CLOCK_INTERACTION_AXIS, CLOCK_INTERACTION_GRID, CLOCK_INTERACTION_NO_PATH, CLOCK_INTERACTION_PAIR_DATAPATH_ONLY, CLOCK_INTERACTION_PARTIAL_FALSE_PATH, CLOCK_INTERACTION_PARTIAL_FALSE_PATH_UNSAFE, CLOCK_INTERACTION_SELECTION, CLOCK_INTERACTION_TICK, CLOCK_INTERACTION_TIMED, CLOCK_INTERACTION_TIMED_UNSAFE, CLOCK_INTERACTION_USER_IGNORED_PATHS, CLOCK_REGION, CODE_EDITOR_BACKGROUND, CODE_EDITOR_BREAKPOINT_BACKGROUND, CODE_EDITOR_CURSOR_COLOR, CODE_EDITOR_FIND_HIGHLIGHT_BACKGROUND, CODE_EDITOR_FOREGROUND, CODE_EDITOR_LINE_HIGHLIGHT, CODE_EDITOR_MATCHING_WORD_HIGHLIGHT_BACKGROUND, CODE_EDITOR_SELECTION_BACKGROUND, CONFIG_PIN, CONFLICT_NET, CONGESTION_LEVEL_1, CONGESTION_LEVEL_2, CONGESTION_LEVEL_3, CONGESTION_LEVEL_4, CONGESTION_LEVEL_5, CONGESTION_LEVEL_6, CONGESTION_LEVEL_7, CONGESTION_LEVEL_8, CONSOLE_BACKGROUND, CONSOLE_COMMAND_TEXT, CONSOLE_CURSOR_COLOR, CONSOLE_ERROR_TEXT, CONSOLE_FIND_HIGHLIGHT_BACKGROUND, CONSOLE_FOREGROUND, CONSOLE_MATCHING_WORD_HIGHLIGHT_BACKGROUND, CONSOLE_SELECTION_BACKGROUND, CONSOLE_WARNING_TEXT, DEVICE_BACKGROUND, DEVICE_FOREGROUND, DEVICE_MARKERS, DEVICE_SELECTION, FIXED_INSTANCE, FIXED_NOC_COMPONENT, FIXED_PORT, FRANK_AIE_GRAPH_SELECTION, FRANK_DEVICE_COMPUTE_UNIT, FRANK_DEVICE_DYNAMIC_REGION, FRANK_DEVICE_MAP_BACKGROUND, FRANK_DEVICE_MAP_FOREGROUND, FRANK_DEVICE_MAP_MARKER, FRANK_DEVICE_MAP_SELECTION, FRANK_DEVICE_PLRAM, FRANK_DEVICE_SLR, FRANK_DEVICE_STATIC_REGION, FRANK_DEVICE_TILE_GRID, FRANK_DEVICE_TILE_LABEL, FRANK_DEVICE_UNUSED_DDR, FRANK_DEVICE_UNUSED_HBM, FRANK_DEVICE_USED_DDR, FRANK_DEVICE_USED_HBM, FRANK_METRICS_ANNOTATION, FRANK_METRICS_AXIS, FRANK_METRICS_BACKGROUND, FRANK_METRICS_BAR, FRANK_METRICS_GRID, FRANK_METRICS_SELECTION, FRANK_METRICS_TICK, FRANK_SYS_BACKGROUND, FRANK_SYS_BUS, FRANK_SYS_COMMENT_BORDER, FRANK_SYS_COMMENT_TEXT, FRANK_SYS_EXPANDED_HIERARCHY_FILL, FRANK_SYS_HIERARCHY_FILL, FRANK_SYS_INSTANCE_BORDER, FRANK_SYS_INSTANCE_FILL, FRANK_SYS_INSTANCE_TEXT, FRANK_SYS_MARKERS, FRANK_SYS_NET, FRANK_SYS_PIN_TEXT, FRANK_SYS_PORT, FRANK_SYS_PORT_FILL, FRANK_SYS_PORT_TEXT, FRANK_SYS_SELECTION, FULLY_ROUTED_NET, GE_BACKGROUND, GE_FOREGROUND, GE_SELECTION, GLOBAL_CLOCK_PIN, GND_PIN, GT_PIN, HIGHLIGHT_DEFAULT, HIGHLIGHT_1, HIGHLIGHT_2, HIGHLIGHT_3, HIGHLIGHT_4, HIGHLIGHT_5, HIGHLIGHT_6, HIGHLIGHT_7, HIGHLIGHT_8, HIGHLIGHT_9, HIGHLIGHT_10, HIGHLIGHT_11, HIGHLIGHT_12, HIGHLIGHT_13, HIGHLIGHT_14, HIGHLIGHT_15, HIGHLIGHT_16, HIGHLIGHT_17, HIGHLIGHT_18, HIGHLIGHT_19, HIGHLIGHT_20, HISTOGRAM_ANNOTATION_FAIL, HISTOGRAM_ANNOTATION_PASS, HISTOGRAM_AXIS, HISTOGRAM_BACKGROUND, HISTOGRAM_FAIL, HISTOGRAM_GRID, HISTOGRAM_PASS, HISTOGRAM_SELECTION, HISTOGRAM_TICK, INPUT_PIN, INST_HIER_BACKGROUND, INST_HIER_FILL, INST_HIER_FOREGROUND, INST_HIER_LEAF_CELL_FILL, INST_HIER_LINE, INST_HIER_MARKERS, INST_HIER_SELECTION, INST_HIER_TEXT, IO_NET, IO_PIN, LOG_BACKGROUND, LOG_CURSOR_COLOR, LOG_FIND_HIGHLIGHT_BACKGROUND, LOG_FOREGROUND, LOG_LINE_HIGHLIGHT, LOG_MATCHING_WORD_HIGHLIGHT_BACKGROUND, LOG_SELECTION_BACKGROUND, MARK_DEFAULT, MARK_1, MARK_2, MARK_3, MARK_4, MARK_5, MARK_6, MARK_7, MARK_8, MARK_9, MARK_10, MARK_11, MARK_12, MARK_13, MARK_14, MARK_15, MARK_16, MARK_17, MARK_18, MARK_19, MARK_20, NOC_BACKGROUND, NOC_FOREGROUND, NOC_MARKERS, NOC_SELECTION, OCCUPIED_NOC_CHANNEL, PACKAGE_BACKGROUND, PACKAGE_FOREGROUND, PACKAGE_MARKERS, PACKAGE_SELECTION, PARTIALLY_ROUTED_NET, PARTITION_PIN, PATH, PBLOCK_1, PHYSICAL_INSTANCE, PLACED_INSTANCE, PLACED_ME_DATA_BUFFER, PLACED_ME_RESERVED_BUFFER, PLACED_NOC_COMPONENT, PLACED_NOC_PORT, PLACED_PORT, RSB_AXI3_CONNECTION, RSB_AXI4LITE_CONNECTION, RSB_AXI4MM_CONNECTION, RSB_AXI4STREAM_CONNECTION, RSB_AXIINI_CONNECTION, RSB_BACKGROUND, RSB_BUS, RSB_CLOCK_ENABLE_NET, RSB_CLOCK_NET, RSB_COMMENT_BORDER, RSB_COMMENT_TEXT, RSB_DATA_NET, RSB_EXPANDED_HIERARCHY_FILL, RSB_HIERARCHY_FILL, RSB_INSTANCE_BORDER, RSB_INSTANCE_FILL, RSB_INSTANCE_TEXT, RSB_INTERFACE_CONNECTION, RSB_INTERFACE_PORT, RSB_INTERFACE_PORT_FILL, RSB_INTERRUPT_NET, RSB_MOVE_INSTANCE_COLOR, RSB_NET, RSB_PIN_TEXT, RSB_PORT, RSB_PORT_FILL, RSB_PORT_TEXT, RSB_RESET_NET, RSB_SELECTION, SCHEM_ATTRIBUTE, SCHEM_BACKGROUND, SCHEM_BUS, SCHEM_BUS_RIPPER, SCHEM_CELL_TEXT, SCHEM_EXPANDED_HIER_FILL, SCHEM_FILL_0, SCHEM_FILL_1, SCHEM_FILL_2, SCHEM_FOREGROUND, SCHEM_INSTANCE_TEXT, SCHEM_INST_0, SCHEM_INST_1, SCHEM_INST_2, SCHEM_MARKERS, SCHEM_NEG_SLACK, SCHEM_NET, SCHEM_PIN_TEXT, SCHEM_PORT, SCHEM_PORT_TEXT, SCHEM_SELECTION, SITE, TILE, UNROUTED_NET, USED_ME_CHANNEL, USED_ME_CORE, USED_ME_MEMORY_BANK, USED_ME_PORT, USED_ME_SWITCH, USED_NOC_SWITCH, USED_STUB, VCC_PIN, VSI_SYS_AXI3_CONNECTION, VSI_SYS_AXI4LITE_CONNECTION, VSI_SYS_AXI4MM_CONNECTION, VSI_SYS_AXI4STREAM_CONNECTION, VSI_SYS_AXIINI_CONNECTION, VSI_SYS_BACKGROUND, VSI_SYS_BUS, VSI_SYS_CLOCK_ENABLE_NET, VSI_SYS_CLOCK_NET, VSI_SYS_COMMENT_BORDER, VSI_SYS_COMMENT_TEXT, VSI_SYS_DATA_NET, VSI_SYS_EXPANDED_HIERARCHY_FILL, VSI_SYS_HIERARCHY_FILL, VSI_SYS_INSTANCE_BORDER, VSI_SYS_INSTANCE_FILL, VSI_SYS_INSTANCE_TEXT, VSI_SYS_INTERFACE_CONNECTION, VSI_SYS_INTERFACE_PORT, VSI_SYS_INTERFACE_PORT_FILL, VSI_SYS_INTERRUPT_NET, VSI_SYS_MOVE_INSTANCE_COLOR, VSI_SYS_NET, VSI_SYS_PIN_TEXT, VSI_SYS_PORT, VSI_SYS_PORT_FILL, VSI_SYS_PORT_TEXT, VSI_SYS_RESET_NET, VSI_SYS_SELECTION, WAVEFORM_BACKGROUND, WINDOW_BACKGROUND, WINDOW_FOREGROUND, WORLDVIEW_VIEWABLE_AREA;

		/**
		 * @return the key under which the settings of this kind are stored, the constant name
		 */
		public String getKey() {
			return name();
		}

		/**
		 * @return the display name, the constant name in words: PLACED_PORT gives "Placed Port"
		 */
		public String getName() {
			StringBuilder sb = new StringBuilder();
			for (String word : name().split("_")) {
				if (sb.length() > 0)
					sb.append(' ');
				sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
			}
			return sb.toString();
		}
	}

	/**
	 * The flags of a saved view: current values and the defaults they were made from.
	 */
	public static class BoolMaps {
		private final Map<String, Boolean> generalProperties;
		private final Map<String, Boolean> defaultGeneralProperties;

		public BoolMaps(Map<String, Boolean> generalProperties, Map<String, Boolean> defaultGeneralProperties) {
			this.generalProperties = generalProperties;
			this.defaultGeneralProperties = defaultGeneralProperties;
		}

		public Map<String, Boolean> getGeneralProperties() {
			return generalProperties;
		}

		public Map<String, Boolean> getDefaultGeneralProperties() {
			return defaultGeneralProperties;
		}
	}

	/**
	 * The layer settings of a saved view.
	 */
	public static class LayerSettings {
		private final Map<String, String> layers;
		private final Map<String, String> defaultLayers;

		public LayerSettings(Map<String, String> layers, Map<String, String> defaultLayers) {
			this.layers = layers;
			this.defaultLayers = defaultLayers;
		}

		public Map<String, String> getLayers() {
			return layers;
		}

		public Map<String, String> getDefaultLayers() {
			return defaultLayers;
		}
	}

	/**
	 * The colours of a saved view.
	 */
	public static class ColorSettings {
		private final Map<ColorKey, Color> colors;
		private final Map<ColorKey, Color> defaultColors;

		public ColorSettings(Map<ColorKey, Color> colors, Map<ColorKey, Color> defaultColors) {
			this.colors = colors;
			this.defaultColors = defaultColors;
		}

		public Map<ColorKey, Color> getColors() {
			return colors;
		}

		public Map<ColorKey, Color> getDefaultColors() {
			return defaultColors;
		}
	}

	/**
	 * The colours that a saved view overrides.
	 */
	public static class ColorOverrides {
		private final Map<ColorKey, Color> colors;
		private final Map<ColorKey, Color> defaultColors;

		public ColorOverrides(Map<ColorKey, Color> colors, Map<ColorKey, Color> defaultColors) {
			this.colors = colors;
			this.defaultColors = defaultColors;
		}

		public Map<ColorKey, Color> getColors() {
			return colors;
		}

		public Map<ColorKey, Color> getDefaultColors() {
			return defaultColors;
		}
	}

	/**
	 * A saved view of the block design: its name, layers, flags and colours.
	 */
	public static class PreferenceBundle {
		private final String name;
		private final LayerSettings layers;
		private final BoolMaps boolMaps;
		private final ColorSettings colorSettings;
		private final ColorOverrides colorOverrides;

		public PreferenceBundle(String name, LayerSettings layers, BoolMaps boolMaps, ColorSettings colorSettings,
				ColorOverrides colorOverrides) {
			this.name = name;
			this.layers = layers;
			this.boolMaps = boolMaps;
			this.colorSettings = colorSettings;
			this.colorOverrides = colorOverrides;
		}

		public String getName() {
			return name;
		}

		public LayerSettings getLayers() {
			return layers;
		}

		public BoolMaps getBoolMaps() {
			return boolMaps;
		}

		public ColorSettings getColorSettings() {
			return colorSettings;
		}

		public ColorOverrides getColorOverrides() {
			return colorOverrides;
		}
	}

	/** The settings, as text under their keys. */
	protected Properties properties = new Properties();
	/** The display style of each object kind that has one. */
	protected Map<ColorKey, ColorStyle> styleMap = new EnumMap<ColorKey, ColorStyle>(ColorKey.class);
	/** Font style flags (Font.BOLD, Font.ITALIC and the underline and strikeout bits) per kind. */
	private final Map<ColorKey, Integer> fontStyles = new EnumMap<ColorKey, Integer>(ColorKey.class);
	private final Map<ColorKey, Color> altColors = new EnumMap<ColorKey, Color>(ColorKey.class);
	private final Map<String, PreferenceBundle> views = new TreeMap<String, PreferenceBundle>();
	private final List<Color> highlightColors = new ArrayList<Color>();
	private final GuiEventDispatcher listeners = new GuiEventDispatcher();
	private final int mode;
	private String themeName = "";
	private File file;
	/** The elements of the file that this mode does not take (another mode's lists and styles): saved back as they were. */
	private final Map<String, Node> otherElements = new LinkedHashMap<String, Node>();
	/** Set when getInstance read the file: the first loadDefaults, which the start calls after it, reads the file again. */
	private boolean readAgain;

	public ColorScheme() {
		this(defaultMode);
	}

	/**
	 * Builds a scheme with the default styles: the architecture styles for {@link #altMode}, the
	 * site styles otherwise.
	 */
	public ColorScheme(int mode) {
		this.mode = mode;
		initViews();
		loadDefaults();
	}

	/**
	 * @return the preferences of the application, loaded from the preferences file on first use
	 */
	public static synchronized ColorScheme getInstance() {
		if (instance == null) {
			ColorScheme scheme;
			if (AppEnvironment.hasZoomEnabled()) {
				scheme = new ReportPreferences();
			} else if (AppEnvironment.isPdmMode()) {
				scheme = new PdmPreferences();
			} else {
				scheme = new CongestionDisplayProps();
			}
			instance = scheme;
			File prefs = new File(getDefaultResourcePath(), getXmlFileName());
			scheme.file = prefs;
			if (prefs.isFile()) {
				scheme.loadTheme(prefs.getPath(), false);
				scheme.readAgain = true;
			}
		}
		return instance;
	}

	/**
	 * @return the directory of the preferences file
	 */
	public static String getDefaultResourcePath() {
		return System.getProperty("user.home") + File.separator + "." + AppEnvironment.getProductName().replace(' ', '_');
	}

	public static String getIniFileName() {
		return "preferences.ini";
	}

	public static String getXmlFileName() {
		return "preferences.xml";
	}

	private static String defaultCacheDir() {
		return getDefaultResourcePath() + File.separator + "cache";
	}

	/**
	 * @return whether the preferences were loaded
	 */
	public static boolean isActive() {
		return instance != null;
	}

	// ------------------------------------------------------------------
	// Listeners

	public void addListener(GuiEventListener listener) {
		listeners.addListener(listener);
	}

	public void removeListener(GuiEventListener listener) {
		listeners.removeListener(listener);
	}

	/**
	 * Sends an event to the listeners.
	 */
	public void postEvent(GuiEvent event) {
		listeners.dispatch(event);
	}

	/** The listeners read the event's object as the changed key's name: "" when no one key changed. */
	private void changed(String key) {
		postEvent(new GuiEvent(SETTING_CHANGED, this, key == null ? "" : key));
	}

	// ------------------------------------------------------------------
	// Named settings

	public String getString(String key, String def) {
		String value = properties.getProperty(key);
		return value == null ? def : value;
	}

	/**
	 * @return the setting, or null when it is not set
	 */
	public String getString(String key) {
		return getString(key, null);
	}

	public void setString(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
		changed(key);
	}

	public boolean getBoolean(String key, boolean def) {
		String value = properties.getProperty(key);
		return value == null ? def : Boolean.parseBoolean(value.trim());
	}

	public void setBoolean(String key, boolean value) {
		setString(key, Boolean.toString(value));
	}

	public int getInt(String key, int def) {
		String value = properties.getProperty(key);
		if (value == null)
			return def;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void setInt(String key, Integer value) {
		setString(key, value == null ? null : value.toString());
	}

	public boolean hasSetting(String key) {
		return properties.containsKey(key);
	}

	public void remove(String key) {
		properties.remove(key);
		changed(key);
	}

	/**
	 * A list is kept as its items separated by semicolons, apart from a plain string of the same
	 * name: readers such as the recent lists take a string under the name for an older form of the
	 * list.
	 */
	public ArrayList<String> getStringList(String key, List<String> def) {
		String value = properties.getProperty(key + LIST_SUFFIX);
		if (value == null)
			return def == null ? new ArrayList<String>() : new ArrayList<String>(def);
		ArrayList<String> result = new ArrayList<String>();
		for (String item : value.split(";")) {
			if (!item.isEmpty())
				result.add(item);
		}
		return result;
	}

	public void setStringList(String key, List<String> values) {
		setString(key + LIST_SUFFIX, values == null ? null : String.join(";", values));
	}

	private static final String LIST_SUFFIX = ".list";

	public int[] getIntArray(String key, int[] def) {
		String value = properties.getProperty(key);
		if (value == null)
			return def;
		try {
			return Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void setIntArray(String key, int[] values) {
		StringBuilder sb = new StringBuilder();
		for (int v : values) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(v);
		}
		setString(key, sb.toString());
	}

	public Rectangle getRectangle(String key, Rectangle def) {
		int[] v = getIntArray(key, null);
		return v == null || v.length != 4 ? def : new Rectangle(v[0], v[1], v[2], v[3]);
	}

	public void setRectangle(String key, Rectangle rect) {
		if (rect == null)
			remove(key);
		else
			setIntArray(key, new int[] { rect.x, rect.y, rect.width, rect.height });
	}

	public File getFile(String key, File def) {
		String value = properties.getProperty(key);
		return value == null ? def : new File(value);
	}

	public void putFile(String key, File value) {
		setString(key, value == null ? null : value.getPath());
	}

	/**
	 * @return the recent entries stored under the key; the subclass lists come first
	 */
	public List<String> getRecentList(String key, boolean copy) {
		List<String> list = getRecentList(key, (String) null);
		if (list == null)
			list = getNamedList(key, null);
		if (list == null)
			list = recentListFor(key, null);
		if (list == null)
			return getStringList(key, null);
		return copy ? new ArrayList<String>(list) : list;
	}

	/**
	 * Stores a list: in the subclass list of that name when there is one, else as a setting.
	 */
	public void setList(String key, List<String> values) {
		if (setRecentList(key, values) || putNamedList(key, values) || copyRecentList(key, values))
			return;
		setStringList(key, values);
	}

	/** The same as {@link #getString(String, String)}. */
	public String getStringOrDefault(String key, String def) {
		return getString(key, def);
	}

	/** The list stored under the key; empty when none is. */
	public ArrayList<String> getStringList(String key) {
		return getStringList(key, null);
	}

	/** The same as {@link #setList(String, List)}. */
	public void putList(String key, List<String> values) {
		setList(key, values);
	}

	public ArrayList<String> getList(String key, List<String> def) {
		List<String> list = getRecentList(key, (String) null);
		if (list == null)
			list = getNamedList(key, null);
		if (list == null)
			list = recentListFor(key, null);
		return list != null ? new ArrayList<String>(list) : getStringList(key, def);
	}

	/**
	 * Sets the named settings back to their defaults by removing them.
	 */
	public void resetSettings(List<String> keys) {
		for (String key : keys)
			properties.remove(key);
		changed(null);
	}

	// Other names of the setting accessors that callers use.

	public boolean getBool(String key, boolean def) { return getBoolean(key, def); }
	public boolean getBoolSetting(String key, boolean def) { return getBoolean(key, def); }
	public boolean getBoolValue(String key, boolean def) { return getBoolean(key, def); }
	public boolean getBooleanValue(String key, boolean def) { return getBoolean(key, def); }
	public boolean getBooleanSetting(String key, boolean def) { return getBoolean(key, def); }
	public boolean getBooleanPreference(String key, boolean def) { return getBoolean(key, def); }
	public boolean getBooleanOr(String key, boolean def) { return getBoolean(key, def); }
	public boolean getFlag(String key, boolean def) { return getBoolean(key, def); }
	public boolean getNamedFlag(String key, boolean def) { return getBoolean(key, def); }
	/**
	 * The flag a view stored for the named view, or null when none is stored. Views store their
	 * flags under the setting's own key (SystemBuilderView.setViewFlag), so the name does not
	 * change the key.
	 */
	public Boolean getNamedFlag(String name, String key) {
		String value = getString(key);
		return value == null ? null : Boolean.valueOf(value.trim());
	}
	public boolean getNamedBoolean(String key, boolean def) { return getBoolean(key, def); }
	public void setBoolSetting(String key, boolean value) { setBoolean(key, value); }
	public void setBoolValue(String key, boolean value) { setBoolean(key, value); }
	public void setBooleanValue(String key, boolean value) { setBoolean(key, value); }
	public void setBooleanSetting(String key, boolean value) { setBoolean(key, value); }
	public void putBoolean(String key, boolean value) { setBoolean(key, value); }
	public void putBooleanPreference(String key, boolean value) { setBoolean(key, value); }
	public void setFlag(String key, boolean value) { setBoolean(key, value); }
	public void setNamedFlag(String key, boolean value) { setBoolean(key, value); }
	public void setNamedFlagValue(String key, boolean value) { setBoolean(key, value); }
	public void putNamedFlag(String key, boolean value) { setBoolean(key, value); }
	public void setNamedBoolean(String key, boolean value) { setBoolean(key, value); }
	public void setOption(String key, boolean value) { setBoolean(key, value); }
	public void setDontShowAgain(String key, boolean value) { setBoolean(key, value); }
	public void toggle(String key, boolean value) { setBoolean(key, value); }
	public int getIntSetting(String key, int def) { return getInt(key, def); }
	public int getIntValue(String key, int def) { return getInt(key, def); }
	public void setIntSetting(String key, Integer value) { setInt(key, value); }
	public void putInt(String key, Integer value) { setInt(key, value); }
	public String getStringSetting(String key, String def) { return getString(key, def); }
	public String getStringValue(String key, String def) { return getString(key, def); }
	public String getStringOr(String key, String def) { return getString(key, def); }
	public String getProperty(String key, String def) { return getString(key, def); }
	public String getValue(String key, String def) { return getString(key, def); }
	public String getSetting(String key, String def) { return getString(key, def); }
	public String getPreference(String key) { return getString(key, null); }
	public String getPreference(String key, String def) { return getString(key, def); }
	public String getPreferenceOrDefault(String key, String def) { return getString(key, def); }
	public String getPreferenceValue(String key, String def) { return getString(key, def); }
	public void setStringSetting(String key, String value) { setString(key, value); }
	public void setStringValue(String key, String value) { setString(key, value); }
	public void putString(String key, String value) { setString(key, value); }
	public void putValue(String key, String value) { setString(key, value); }
	public void setProperty(String key, String value) { setString(key, value); }
	public void setPreference(String key, String value) { setString(key, value); }
	public void setPreferenceValue(String key, String value) { setString(key, value); }
	public void setNamedText(String key, String value, boolean save) { setString(key, value); if (save) saveIfEnabled(); }
	public boolean containsPreference(String key) { return hasSetting(key); }
	public void removeKey(String key) { remove(key); }
	public void removeProperty(String key) { remove(key); }
	public void removeSetting(String key) { remove(key); }
	public void removeStringSetting(String key) { remove(key); }
	public void removePreference(String key) { remove(key); }
	public void resetSetting(String key) { remove(key); }
	public void restoreDefault(String key) { remove(key); }
	public void restoreSetting(String key) { remove(key); }
	public void restoreDefaults(List<String> keys) { resetSettings(keys); }
	public void restoreList(List<String> keys) { resetSettings(keys); }
	public void setFile(String key, File value) { putFile(key, value); }

	public static boolean isAlwaysTabLineIfSelection() {
		return getInstance().getBoolean("ALWAYS_TAB_LINE_IF_SELECTION", false);
	}

	public boolean isToolTipsEnabled() {
		return getBoolean("TOOLTIPS_ENABLED", true);
	}

	/**
	 * Whether the settings turn off the multi-clock phase option of the noise report; false
	 * unless set. The key sits beside the report's RunSSNOpenNewTab.
	 */
	public boolean isPhaseDisabled() {
		return getBoolean("RunSSNPhaseDisabled", false);
	}

	public void setMode(Integer value) {
		setInt("DISPLAY_MODE", value);
	}

	// ------------------------------------------------------------------
	// Colours and display flags of the object kinds

	private ColorStyle style(ColorKey key) {
		ColorStyle style = styleMap.get(key);
		if (style == null) {
			// The editors' selection, find and current-line marks take the code editor's own colours,
			// the console's error and warning lines red and brown, the highlight and mark colours each a hue of its own.
			String name = key.name();
			Color color = key == ColorKey.CONSOLE_ERROR_TEXT ? Color.RED
					: key == ColorKey.CONSOLE_WARNING_TEXT ? new Color(176, 96, 0)
					: name.endsWith("SELECTION_BACKGROUND") ? new Color(160, 179, 240)
					: name.endsWith("FIND_HIGHLIGHT_BACKGROUND") ? Color.YELLOW
					: name.endsWith("MATCHING_WORD_HIGHLIGHT_BACKGROUND") ? new Color(220, 220, 255)
					: name.endsWith("LINE_HIGHLIGHT") ? new Color(255, 255, 215)
					: name.matches("(HIGHLIGHT|MARK)_(\\d+|DEFAULT)") ? Color.getHSBColor(Integer.parseInt("0" + name.replaceAll("\\D", "")) / 21f + (name.startsWith("MARK") ? 0.02f : 0f), 1f, name.startsWith("MARK") ? 0.75f : 1f)
					: name.contains("BACKGROUND") ? Color.WHITE : Color.BLACK;
			style = new ColorStyle(true, true, true, color, false, true, color);
			styleMap.put(key, style);
		}
		return style;
	}

	/**
	 * @return the colour of the kind; kinds without one are white for backgrounds, else black, but for the editors' marks
	 *         and the console's error and warning text
	 */
	public Color getColor(ColorKey key) {
		return style(key).lineColor;
	}

	public void setColor(ColorKey key, Color color) {
		ColorStyle style = style(key);
		style.lineColor = color;
		style.fillColor = color;
		changed(key.getKey());
	}

	/** The outline (frame) and fill of a kind, and whether the options may change them. */
	public Color getFrameColor(ColorKey key) { return style(key).lineColor; }
	public Color getFillColor(ColorKey key) { return style(key).fillColor; }
	public Color getDeviceColor(ColorKey key) { return getColor(key); }
	public boolean hasFrame(ColorKey key) { return style(key).drawLine; }
	public boolean hasFill(ColorKey key) { return style(key).drawFill; }
	public boolean canEditFrame(ColorKey key) { return style(key).showOutline; }
	public boolean canEditFill(ColorKey key) { return style(key).fillAllowed; }
	/** The colours of a label toggle, which is a kind like the others. */
	public Color getLabelFrame(ColorKey toggle) { return getFrameColor(toggle); }
	public Color getLabelFill(ColorKey toggle) { return getFillColor(toggle); }
	public void setLabelEnabled(ColorKey toggle, boolean enabled, boolean refresh) { setEnabled(toggle, enabled, refresh); }
	/** Tells the listeners of the scheme about the event. */
	public void fireEvent(GuiEvent event) { postEvent(event); }
	public void setInteger(String key, int value) { setInt(key, value); }

	/** True when the kind's fill has a colour of its own, apart from its outline colour. */
	public boolean isOverridden(ColorKey key) {
		ColorStyle s = style(key);
		return s.fillColor != null && !s.fillColor.equals(s.lineColor);
	}

	public Color getForeground(ColorKey key) { return getColor(key); }
	public void setForeground(ColorKey key, Color color) { style(key).lineColor = color; changed(key.getKey()); }
	public Color getBackground(ColorKey key) { return style(key).fillColor; }
	public void setBackground2(ColorKey key, Color color) { style(key).fillColor = color; changed(key.getKey()); }
	public Color getColor2(ColorKey key) { return getColor(key); }
	public Color getColor3(ColorKey key) { return getColor(key); }
	public Color getLayerColor(ColorKey key) { return getColor(key); }
	public Color getHighlightColor(ColorKey key) { return getColor(key); }
	public Color getDefaultColor(ColorKey key) { return getColor(key); }

	/**
	 * @return the colour of the kind in a saved view, or the current colour when the view does not
	 *         set it
	 */
	public Color getColor3(String viewName, ColorKey key) {
		PreferenceBundle view = views.get(viewName);
		if (view != null && view.getColorSettings() != null && view.getColorSettings().getColors() != null) {
			Color color = view.getColorSettings().getColors().get(key);
			if (color != null)
				return color;
		}
		return getColor(key);
	}

	public Color getSchemeColor(String viewName, ColorKey key) { return getColor3(viewName, key); }
	public Color getLayoutColor(String viewName, ColorKey key) { return getColor3(viewName, key); }
	public Color getThemedColor(String viewName, ColorKey key) { return getColor3(viewName, key); }

	/**
	 * @return the alternate colour of the kind, or its colour when none is set
	 */
	public Color getAltColor(ColorKey key) {
		Color color = altColors.get(key);
		return color != null ? color : getColor(key);
	}

	public boolean isEnabled(ColorKey key) {
		return style(key).shown;
	}

	/**
	 * Shows or hides the kind; with refresh, listeners hear of it.
	 */
	public void setEnabled(ColorKey key, Boolean enabled, boolean refresh) {
		style(key).shown = enabled != null && enabled;
		if (refresh)
			changed(key.getKey());
	}

	public boolean isVisible(ColorKey key) { return isEnabled(key); }
	public boolean isActive(ColorKey key) { return isEnabled(key); }

	/**
	 * @return whether the toggle of a device layer (its outlines, labels, pins...) is on; the
	 *         toggles are kinds like the others, so this is {@link #isEnabled(ColorKey)}
	 */
	public boolean isLabelEnabled(ColorKey toggle) { return toggle != null && isEnabled(toggle); }

	/**
	 * The colour pages read a kind's flags as font styles: italic is a drawn frame, strikeout a
	 * drawn fill, bold and underline whether the frame and the fill may be edited.
	 */
	public boolean isBold(ColorKey key) { return canEditFrame(key); }
	public boolean isItalic(ColorKey key) { return hasFrame(key); }
	public boolean isUnderline(ColorKey key) { return canEditFill(key); }
	public boolean isStrikeout(ColorKey key) { return hasFill(key); }
	public void setItalic(ColorKey key, boolean on) { style(key).drawLine = on; changed(key.getKey()); }
	public void setStrikeout(ColorKey key, boolean on) { style(key).drawFill = on; changed(key.getKey()); }

	public static String displayNameOf(ColorKey key) { return key.getName(); }
	public static String getDescriptionOfKey(ColorKey key) { return key.getName(); }
	public static String labelOf(NamedKey key) { return key.getName(); }
	public static String getLabelOfNamedKey(NamedKey key) { return key.getName(); }

	/**
	 * @return the colour keys of the given groups, in declaration order
	 */
	private static List<ColorKey> keysWithPrefixes(String... prefixes) {
		List<ColorKey> keys = new ArrayList<ColorKey>();
		for (ColorKey key : ColorKey.values()) {
			for (String prefix : prefixes) {
				if (key.name().startsWith(prefix)) {
					keys.add(key);
					break;
				}
			}
		}
		return keys;
	}

	/** The highlight colours: the default one and the numbered ones. */
	public static List<ColorKey> getKeysWithS() { return keysWithPrefixes("HIGHLIGHT_"); }
	/** The mark colours: the default one and the numbered ones. */
	public static List<ColorKey> getKeysWithT() { return keysWithPrefixes("MARK_"); }
	/** The object kinds of the device view. */
	public static List<ColorKey> getKeysWithV() { return getFilteredKeys(); }
	/** The NoC object kinds. */
	public static List<ColorKey> getKeysWithW() { return keysWithPrefixes("FIXED_NOC_", "OCCUPIED_NOC_", "PLACED_NOC_", "USED_NOC_"); }
	/** The package pin (IO) types. */
	public static List<ColorKey> getKeysWithY() { return keysWithPrefixes("CLOCK_CAPABLE_PIN", "CONFIG_PIN", "GLOBAL_CLOCK_PIN", "GND_PIN", "GT_PIN", "INPUT_PIN", "IO_PIN", "VCC_PIN"); }

	/**
	 * @return the device object kinds; with advanced false only the basic ones, with null all
	 */
	public static Collection<ColorKey> filterKeys(Boolean advanced) {
		List<ColorKey> keys = new ArrayList<ColorKey>();
		for (ColorKey key : getFilteredKeys()) {
			if (advanced == null || advanced || !key.name().startsWith("USED_"))
				keys.add(key);
		}
		return keys;
	}

	/**
	 * @return the object kinds shown in the device views: all but the colours of other views
	 */
	public static List<ColorKey> getFilteredKeys() {
		List<ColorKey> others = keysWithPrefixes("SCHEM_", "CLOCK_INTERACTION_", "HISTOGRAM_", "RSB_", "VSI_SYS_", "WAVEFORM_",
				"WINDOW_", "FRANK_", "CODE_EDITOR_", "CONSOLE_", "AIE_ARRAY_", "INST_HIER_", "GE_", "HIGHLIGHT_", "MARK_", "LOG_", "PACKAGE_", "NOC_", "DEVICE_", "CLOCK_DISTRIBUTION");
		others.addAll(getKeysWithY());
		List<ColorKey> keys = new ArrayList<ColorKey>();
		for (ColorKey key : ColorKey.values()) {
			if (!others.contains(key))
				keys.add(key);
		}
		return keys;
	}

	public static int countVisibleKeys() {
		int count = 0;
		for (ColorKey key : getFilteredKeys()) {
			if (getInstance().isEnabled(key))
				count++;
		}
		return count;
	}

	/**
	 * @return the styled device objects, sorted by name
	 */
	public static Collection<NamedKey> getSortedKeys() {
		return sortedNamedKeys(getInstance().getNamedKeySet());
	}

	public static List<String> getSortedNames() {
		List<String> names = new ArrayList<String>();
		for (NamedKey key : getSortedKeys())
			names.add(key.getName());
		return names;
	}

	public static ColorKey getPblockKey(int level) {
		return PBLOCK_KEYS[Math.max(0, Math.min(level, PBLOCK_KEYS.length - 1))];
	}

	public static int getPblockKeyCount() {
		return PBLOCK_KEYS.length;
	}

	/**
	 * @return the number of bundle net levels: the rows of the bundle net display, from one net up
	 *         to the last level that has no upper bound (the bins 0 to 6 of the display props)
	 */
	public static int getMaxLevel() {
		return 7;
	}

	// ------------------------------------------------------------------
	// Highlight colours

	public Color getHighlightColor(int index) {
		List<Color> colors = getHighlightColors();
		return index >= 0 && index < colors.size() ? colors.get(index) : getColor(ColorKey.HIGHLIGHT_DEFAULT);
	}

	/**
	 * @return the colours of the numbered highlight keys, then the colours added since
	 */
	public List<Color> getHighlightColors() {
		List<Color> colors = new ArrayList<Color>();
		for (ColorKey key : getKeysWithS())
			if (key != ColorKey.HIGHLIGHT_DEFAULT)
				colors.add(getColor(key));
		for (Color color : highlightColors)
			if (!colors.contains(color))
				colors.add(color);
		return colors;
	}

	public int getHighlightIndex(Color color) {
		return getHighlightColors().indexOf(color);
	}

	public int indexOfColor(Color color) {
		return getHighlightIndex(color);
	}

	public Color getDefaultHighlightColor() {
		return getColor(ColorKey.HIGHLIGHT_DEFAULT);
	}

	/**
	 * @return the number of highlight colours besides the default one
	 */
	public static int countNonDefaultHighlights() {
		return getInstance().getHighlightColors().size();
	}

	/**
	 * Adds a colour to the highlight colours and to the palette the caller keeps.
	 */
	public void addHighlightColor(Color color, Collection<Color> palette) {
		if (!getHighlightColors().contains(color))
			highlightColors.add(color);
		if (palette != null && !palette.contains(color))
			palette.add(color);
	}

	/**
	 * @return the default colours of the clock interaction report
	 */
	public Map<ColorKey, Color> getDefaultClockInteractionColors() {
		ColorScheme defaults = new ColorScheme(mode);
		Map<ColorKey, Color> colors = new EnumMap<ColorKey, Color>(ColorKey.class);
		for (ColorKey key : keysWithPrefixes("CLOCK_INTERACTION_"))
			colors.put(key, defaults.getColor(key));
		return colors;
	}

	public void setClockInteractionColors(Map<ColorKey, Color> colors) {
		for (Map.Entry<ColorKey, Color> e : colors.entrySet())
			setColor(e.getKey(), e.getValue());
	}

	/**
	 * Sets the block design colours back to their defaults.
	 */
	public void setDefaultColors(boolean refresh) {
		for (ColorKey key : keysWithPrefixes("RSB_", "VSI_SYS_"))
			styleMap.remove(key);
		if (refresh)
			changed(null);
	}

	/**
	 * @return whether the alternate colours are in use
	 */
	public boolean useAlternateColors() {
		return getBoolean("USE_ALTERNATE_COLORS", false);
	}

	/** The style schemas of the settings pages, made from the defaults when first asked for. */
	private final java.util.Map<ui.views.codeedit.EditorStyles.SchemeType, com.jidesoft.editor.SyntaxStyleSchema> schemas =
			new java.util.EnumMap<ui.views.codeedit.EditorStyles.SchemeType, com.jidesoft.editor.SyntaxStyleSchema>(ui.views.codeedit.EditorStyles.SchemeType.class);

	/**
	 * @return the style schema of one group of styles (a language, or the syntax check markers)
	 */
	public synchronized com.jidesoft.editor.SyntaxStyleSchema getSchema(ui.views.codeedit.EditorStyles.SchemeType type) {
		com.jidesoft.editor.SyntaxStyleSchema schema = schemas.get(type);
		if (schema == null) {
			schema = ui.views.codeedit.EditorStyles.createSchema();
			ui.views.codeedit.SyntaxSettings.addNoteStyle(schema);
			schemas.put(type, schema);
		}
		return schema;
	}

	/**
	 * Keeps the style schema of one group of styles; {@link #getSchema} returns it afterwards.
	 */
	public synchronized void setSchema(ui.views.codeedit.EditorStyles.SchemeType type, com.jidesoft.editor.SyntaxStyleSchema schema) {
		schemas.put(type, schema);
	}

	/** The prefix of the settings that keep the styles of the schemas in the file; the type and the style id follow. */
	private static final String SCHEMA_PREFIX = "SYNTAX_STYLE.";

	private static String hexOrEmpty(Color color) {
		return color == null ? "" : toHex(color);
	}

	private static Color colorOrNull(String hex) {
		return hex.isEmpty() ? null : parseColor(hex);
	}

	/**
	 * @return the default style schema of the code editors
	 */
	public com.jidesoft.editor.SyntaxStyleSchema getDefaultSchema() {
		return ui.views.codeedit.SyntaxSettings.getInstance().getStyles();
	}

	// ------------------------------------------------------------------
	// Remote hosts and launch runs

	/**
	 * @return the remote hosts: name, number of jobs and whether the host is used
	 */
	public List<ui.utils.collections.tuples.Triple<String, Integer, Boolean>> getRemoteHosts() {
		List<ui.utils.collections.tuples.Triple<String, Integer, Boolean>> hosts = new ArrayList<ui.utils.collections.tuples.Triple<String, Integer, Boolean>>();
		for (String entry : getStringList("REMOTE_HOSTS", null)) {
			String[] parts = entry.split(":");
			if (parts.length != 3)
				continue;
			try {
				hosts.add(new ui.utils.collections.tuples.Triple<String, Integer, Boolean>(parts[0], Integer.valueOf(parts[1]), Boolean.valueOf(parts[2])));
			} catch (NumberFormatException e) {
				// a bad entry is left out
			}
		}
		return hosts;
	}

	public List<ui.utils.collections.tuples.Triple<String, Integer, Boolean>> getSavedHosts() { return getRemoteHosts(); }

	public ArrayList<ui.utils.collections.tuples.Triple<String, Integer, Boolean>> getHostPairs() { return new ArrayList<ui.utils.collections.tuples.Triple<String, Integer, Boolean>>(getRemoteHosts()); }

	/**
	 * @return the saved launch runs
	 */
	public List<String> getRuns() {
		return getStringList("LAUNCH_RUNS", null);
	}

	/**
	 * @return whether the preferences file can be written
	 */
	public boolean isWritable() {
		File target = file != null ? file : new File(getDefaultResourcePath(), getXmlFileName());
		return target.exists() ? target.canWrite() : target.getParentFile() == null || !target.getParentFile().exists() || target.getParentFile().canWrite();
	}

	/**
	 * Writes the preferences file now; with force also when saving is turned off.
	 */
	public void saveTheme(boolean force) {
		if (force)
			save();
		else
			saveIfEnabled();
	}

	// ------------------------------------------------------------------
	// Fonts and theme

	public Font getFont2() {
		return Font.decode(getString("UI_FONT", "Dialog-PLAIN-12"));
	}

	public void setFont2(Font font) {
		setString("UI_FONT", encodeFont(font));
	}

	public Font getUiFont() { return getFont2(); }
	public void setUiFont(Font font) { setFont2(font); }

	public Font getEditorFont() {
		return Font.decode(getString("EDITOR_FONT", "Monospaced-PLAIN-12"));
	}

	private static String encodeFont(Font font) {
		String style = font.isBold() ? (font.isItalic() ? "BOLDITALIC" : "BOLD") : (font.isItalic() ? "ITALIC" : "PLAIN");
		return font.getName() + "-" + style + "-" + font.getSize();
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String name) {
		themeName = name == null ? "" : name;
	}

	/**
	 * @return true when the window background is dark
	 */
	public boolean isDark() {
		Color bg = getColor(ColorKey.WINDOW_BACKGROUND);
		return (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000 < 128;
	}

	// ------------------------------------------------------------------
	// Saved views of the block design

	public PreferenceBundle getView(String name) {
		return views.get(name);
	}

	public void putView(String name, PreferenceBundle view) {
		views.put(name, view);
	}

	public void putNamedBundle(String name, PreferenceBundle view) { putView(name, view); }

	public void removeNamedBundle(String name) {
		views.remove(name);
	}

	public Collection<String> getViewNames() {
		return new ArrayList<String>(views.keySet());
	}

	// ------------------------------------------------------------------
	// Bundle-net bins; the subclass that has bins overrides the getters

	public int findBinIndex(int lineCount) { return -1; }
	public int getBinMin(int binIndex) { return 0; }
	public void setBinMin(int binIndex, int lowerBound) { }
	public int getBinMax(int binIndex) { return 0; }
	public void setBinMax(int binIndex, int upperBound) { }
	public boolean isBinEnabled(int binIndex) { return false; }
	public void setBinEnabled(int binIndex, boolean enabled) { }
	public int getBinThickness(int binIndex) { return 1; }
	public void setBinThickness(int binIndex, int width) { }
	public Color getBinColor(int binIndex) { return getColor(ColorKey.BUNDLE_NET); }
	public void setBinColor(int binIndex, Color color) { }

	public int getBundleFrom(int bin) { return getBinMin(bin); }
	public int getFrom(int bin) { return getBinMin(bin); }
	public void setBundleFrom(int bin, Integer value) { setBinMin(bin, value); }
	public void setFrom(int bin, int value) { setBinMin(bin, value); }
	public int getBundleTo(int bin) { return getBinMax(bin); }
	public int getTo(int bin) { return getBinMax(bin); }
	public void setBundleTo(int bin, Integer value) { setBinMax(bin, value); }
	public void setTo(int bin, Integer value) { setBinMax(bin, value); }
	public int getBundleWidth(int bin) { return getBinThickness(bin); }
	public int getWidth(int bin) { return getBinThickness(bin); }
	public void setBundleWidth(int bin, Integer value) { setBinThickness(bin, value); }
	public void setWidth(int bin, Integer value) { setBinThickness(bin, value); }
	public boolean isBundleDisplayed(int bin) { return isBinEnabled(bin); }
	public boolean getDisplay(int bin) { return isBinEnabled(bin); }
	public void setBundleDisplayed(int bin, Boolean value) { setBinEnabled(bin, value); }
	public void setDisplay(int bin, Boolean value) { setBinEnabled(bin, value); }
	public int getBundleRangeStart(int bin) { return getBinMin(bin); }
	public int getBundleRangeEnd(int bin) { return getBinMax(bin); }
	/** The name of a bin as the options show it: the range of net counts it holds. */
	public String getBundleName(int bin) {
		int from = getBinMin(bin);
		int to = getBinMax(bin);
		return from == to ? String.valueOf(from) : from + " - " + to;
	}
	public Color getBundlePaint(int bin) { return getBinColor(bin); }
	public boolean isBundleEnabled(int bin) { return isBinEnabled(bin); }
	public boolean isBundleVisible(int bin) { return isBinEnabled(bin); }
	public void setBundleEnabled(Integer bin, boolean enabled) { setBinEnabled(bin, enabled); }
	/** The bin of a bundle of the given number of nets, or -1. */
	public int getBundleColorIndex(int lineCount) { return findBinIndex(lineCount); }
	public Color getBundleColor(int bin) { return getBinColor(bin); }
	public Color getColor(int bin) { return getBinColor(bin); }
	public void setBundleColor(int bin, Color color) { setBinColor(bin, color); }
	public void setColor(int bin, Color color) { setBinColor(bin, color); }

	// ------------------------------------------------------------------
	// Styles of the device objects; the subclass that has them overrides these

	public void setPrimaryObjectStyle(NamedKey type, boolean showOutline, boolean drawLine, boolean fillAllowed, Color fillColor,
			boolean drawFill, boolean shown, Color lineColor) { }
	public void setSecondaryObjectStyle(NamedKey type, boolean showOutline, boolean drawLine, boolean fillAllowed, Color fillColor,
			boolean drawFill, boolean shown, Color lineColor) { }
	public HashMap<NamedKey, ColorStyle> getNamedStyles() { return new HashMap<NamedKey, ColorStyle>(); }
	public HashMap<NamedKey, ColorStyle> getNamedStyleMap() { return getNamedStyles(); }
	public Set<NamedKey> getNamedKeys() { return getNamedStyles().keySet(); }
	public Set<NamedKey> getNamedKeySet() { return getNamedKeys(); }
	public Set<NamedKey> getNamedKeyList() { return getNamedKeys(); }
	public HashMap<Integer, BundleNetDisplayProps> getIndexedStyles() { return new HashMap<Integer, BundleNetDisplayProps>(); }
	public ColorStyle getObjectStyle(NamedKey namedKey) { return getNamedStyles().get(namedKey); }
	public void applyLabelFlags(NamedKey namedKey, boolean isChecked, boolean isRefresh) { }
	public void applyLabelFlags(NamedKey namedKey, Boolean isChecked, boolean isRefresh) { applyLabelFlags(namedKey, isChecked != null && isChecked.booleanValue(), isRefresh); }
	public boolean isLabelEnabled(NamedKey type) { return false; }
	public boolean isLabelHidden(NamedKey type) { return false; }
	public boolean isLabelLocked(NamedKey type) { return false; }
	public boolean isLabelPinned(NamedKey type) { return false; }
	public boolean isLabelSelected(NamedKey type) { return false; }
	public void applyLabelToggle(NamedKey namedKey, boolean isChecked) { }
	public void applyLabelState(NamedKey name, boolean isFilled) { }
	public Color getLabelColor(NamedKey type) { return null; }
	public void applyLabelColor(NamedKey type, Color lineColor) { }
	public Color getLabelBackground(NamedKey type) { return null; }
	public void applyLabelBackground(NamedKey type, Color color) { setObjectFontColor(type, color); }
	public void applyLabelFill(NamedKey type, Color color) { setObjectFontColor(type, color); }
	public void setObjectFontColor(NamedKey name, Color fontColor) { }
	/** The label colours of a device object and whether the options may change them. */
	public Color getLabelFrame(NamedKey type) { return getLabelColor(type); }
	public Color getLabelFill(NamedKey type) { return getLabelBackground(type); }
	public boolean hasLabelFrame(NamedKey type) { ColorStyle style = getObjectStyle(type); return style != null && style.drawLine; }
	public boolean hasLabelFill(NamedKey type) { ColorStyle style = getObjectStyle(type); return style != null && style.drawFill; }
	public boolean canEditLabelFrame(NamedKey type) { ColorStyle style = getObjectStyle(type); return style != null && style.showOutline; }
	public boolean canEditLabelFill(NamedKey type) { ColorStyle style = getObjectStyle(type); return style != null && style.fillAllowed; }
	public void setLabelEnabled(NamedKey type, boolean enabled, boolean refresh) { applyLabelFlags(type, enabled, refresh); }
	/** Whether the device view shows nets over a faded device. */
	public boolean isNetMode() { return getBoolean("NET_MODE", false); }
	public boolean isXgdPrimary() { return mode != altMode; }
	public boolean isNocPrimary() { return mode != altMode; }

	// ------------------------------------------------------------------
	// Metric display groups; the subclasses that have them override these

	public void applyMetrics(ui.data.metrics.Metric metric) { }
	public Map<String, Object> collectMetrics(ui.data.metrics.Metric metric) { return new HashMap<String, Object>(); }
	public void attachPanel(MetricBinGroup panel) { }
	public void detachPanel(MetricBinGroup panel) { }
	public MetricBinGroup getPanel(String name) { return getPanelByKey(name); }
	public MetricBinGroup getPanelByKey(String key) { return null; }

	// Editor, display and layout settings kept under fixed keys.
	public static boolean isAltKeyForColumnSelection() {
		return getInstance().getBoolean("CODE_EDITOR_USE_ALT_KEY_FOR_COLUMN_SELECTION", true);
	}

	public static boolean isUseAltKeyForColumnSelection() {
		return getInstance().getBoolean("CODE_EDITOR_USE_ALT_KEY_FOR_COLUMN_SELECTION", true);
	}

	public static boolean isAutoOpenEnabled() {
		return getInstance().getBoolean("AUTO_OPEN", true);
	}

	public static boolean isAutoShowEnabled() {
		return getInstance().getBoolean("AUTO_SHOW", true);
	}

	public static boolean isAvoidLoops() {
		return getInstance().getBoolean("RSB_AVOID_LOOPS", false);
	}

	public static boolean getAvoidLoopsDefault() {
		return getInstance().getBoolean("RSB_AVOID_LOOPS_DEFAULT", false);
	}

	public static boolean isBundleByPinDirection() {
		return getInstance().getBoolean("BUNDLE_BY_PIN_DIRECTION", false);
	}

	public static boolean isBundleNetsByPinDirection() {
		return getInstance().getBoolean("BUNDLE_BY_PIN_DIRECTION", false);
	}

	public static boolean isBundleByPinDirectionDefault() {
		return getInstance().getBoolean("BUNDLE_BY_PIN_DIRECTION_DEFAULT", false);
	}

	public static boolean isBundleByType() {
		return getInstance().getBoolean("BUNDLE_BY_TYPE", false);
	}

	public static boolean isBundleNetsByType() {
		return getInstance().getBoolean("BUNDLE_BY_TYPE", false);
	}

	public static boolean isBundleByTypeDefault() {
		return getInstance().getBoolean("BUNDLE_BY_TYPE_DEFAULT", false);
	}

	public static boolean isBundleHardenedConnections() {
		return getInstance().getBoolean("BUNDLE_HARDENED", false);
	}

	public static boolean isBundleHardenedDefault() {
		return getInstance().getBoolean("BUNDLE_HARDENED_DEFAULT", false);
	}

	public static boolean isBundleNets() {
		return getInstance().getBoolean("BUNDLE_NETS", false);
	}

	public static boolean isBundleNetsEnabled() {
		return getInstance().getBoolean("BUNDLE_NETS", false);
	}

	public static boolean isBundleNetsDefault() {
		return getInstance().getBoolean("BUNDLE_NETS_DEFAULT", false);
	}

	public static boolean isCacheLimitEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_LSP_CACHE_SIZE_CHECK_ENABLED", true);
	}

	public static boolean isLspCacheSizeCheckEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_LSP_CACHE_SIZE_CHECK_ENABLED", true);
	}

	public static boolean isCodeFoldingEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_ENABLE_CODE_FOLDING", true);
	}

	public static boolean isFoldingEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_ENABLE_CODE_FOLDING", true);
	}

	public static boolean getCodeFolding() {
		return getInstance().getBoolean("CODE_EDITOR_ENABLE_CODE_FOLDING", true);
	}

	public static boolean isDisplayLineNumbers() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_LINE_NUMBERS", true);
	}

	public static boolean isLineNumberVisible() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_LINE_NUMBERS", true);
	}

	public static boolean isLineNumbersDisplayed() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_LINE_NUMBERS", true);
	}

	public static boolean getDisplayLineNumbers() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_LINE_NUMBERS", true);
	}

	public static boolean isDisplayMatchingWords() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_MATCHING_WORDS", true);
	}

	public static boolean isMatchingWordHighlightEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_MATCHING_WORDS", true);
	}

	public static boolean isMatchingWordsDisplayed() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_MATCHING_WORDS", true);
	}

	public static boolean getDisplayMatchingWords() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_MATCHING_WORDS", true);
	}

	public static boolean isDisplaySyntaxNotes() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_SYNTAX_NOTES", true);
	}

	public static boolean isInfoMarkersEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_SYNTAX_NOTES", true);
	}

	public static boolean getDisplayNotes() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_SYNTAX_NOTES", true);
	}

	public static boolean isDisplaySyntaxWarnings() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS", true);
	}

	public static boolean isWarningMarkersEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS", true);
	}

	public static boolean getDisplayWarnings() {
		return getInstance().getBoolean("CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS", true);
	}

	public static boolean isFlexiblePinGaps() {
		return getInstance().getBoolean("FLEXIBLE_PIN_GAPS", false);
	}

	public static boolean getFlexiblePinGapsDefault() {
		return getInstance().getBoolean("FLEXIBLE_PIN_GAPS_DEFAULT", false);
	}

	public static boolean isGoToBreakpointSimulation() {
		return getInstance().getBoolean("CODE_EDITOR_GO_TO_BREAKPOINT_SIMULATION", true);
	}

	public static boolean isOpenOnBreakSimulation() {
		return getInstance().getBoolean("CODE_EDITOR_OPEN_ON_BREAK_SIMULATION", true);
	}

	public static boolean isIndentGuidesVisible() {
		return getInstance().getBoolean("INDENT_GUIDES", false);
	}

	public static boolean isIndentOnPasting() {
		return getInstance().getBoolean("CODE_EDITOR_INDENT_ON_PASTING", false);
	}

	public static boolean getIndentOnPaste() {
		return getInstance().getBoolean("CODE_EDITOR_INDENT_ON_PASTING", false);
	}

	public static boolean isIndentSelectionEnabled() {
		return isAlwaysTabLineIfSelection();
	}

	public static boolean isInspectionEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_ENABLE_SYNTAX_CHECKING", true);
	}

	public static boolean isSyntaxCheckingEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_ENABLE_SYNTAX_CHECKING", true);
	}

	public static boolean isLspEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_LSP_ENABLE_2022_2__", false);
	}

	public static boolean isMonacoEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_MONACO", false);
	}

	public static boolean isMonacoThemeEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_MONACO_THEME", false);
	}

	public static boolean isReadOnlyBarVisible() {
		return getInstance().getBoolean("READ_ONLY_BAR", true);
	}

	public static boolean isReplaceTabWithSpace() {
		return getInstance().getBoolean("REPLACE_TAB_WITH_SPACE", false);
	}

	public static boolean isRestorableByDefault() {
		return getInstance().getBoolean("RESTORABLE_BY_DEFAULT", true);
	}

	public static boolean isShowFilePath() {
		return getInstance().getBoolean("SHOW_PATH_IN_EDITOR", false);
	}

	public static boolean isShowPathInEditor() {
		return getInstance().getBoolean("SHOW_PATH_IN_EDITOR", false);
	}

	public static boolean getShowFilePath() {
		return getInstance().getBoolean("SHOW_PATH_IN_EDITOR", false);
	}

	public static boolean isSigasiEnabled() {
		return getInstance().getBoolean("SIGASI_ENABLED", false);
	}

	public static boolean isSkipEmptyLinesOnLineComments() {
		return getInstance().getBoolean("CODE_EDITOR_SKIP_EMPTY_LINES_ON_LINE_COMMENTS", true);
	}

	public static boolean isSplitScrollSyncEnabled() {
		return getInstance().getBoolean("CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", true);
	}

	public static boolean isSplitViewScrollingSynchronized() {
		return getInstance().getBoolean("CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", true);
	}

	public static boolean isSynchronizeSplitViewScrolling() {
		return getInstance().getBoolean("CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", true);
	}

	public static boolean isWhitespaceVisible() {
		return getInstance().getBoolean("SHOW_WHITESPACE", false);
	}

	public static boolean getDefaultDebugFilesSetting() {
		return getInstance().getBoolean("DEBUG_FILES", false);
	}

	public static int getCodeCompletionTimerDelay() {
		return getInstance().getInt("CODE_EDITOR_AUTO_INTELLIHINTS_DELAY", 500);
	}

	public static int getCompletionDelay() {
		return getInstance().getInt("CODE_EDITOR_AUTO_INTELLIHINTS_DELAY", 500);
	}

	public static int getMaxFindHistoryLength() {
		return getInstance().getInt("CODE_EDITOR_MAX_FIND_HISTORY_LENGTH", 20);
	}

	public static int getMaxHistoryLength() {
		return getInstance().getInt("MAX_HISTORY", 100);
	}

	public static int getMaxRecentItems() {
		return getInstance().getInt("MAX_RECENT_ITEMS", 10);
	}

	public static int getMessageDisplayLimit() {
		return getInstance().getInt("MESSAGE_DISPLAY_LIMIT", 100);
	}

	public static int getMessageLimit() {
		return getInstance().getInt("MESSAGE_LIMIT", 100);
	}

	public static int getRepeatThreshold() {
		return getInstance().getInt("MESSAGE_REPEAT_THRESHOLD", 100);
	}

	/** 2: the OS font scaling, as the settings offer it first; 3: a scale the user defined. */
	public static int getScaleMode() {
		return getInstance().getInt("SCALE_MODE", 2);
	}

	public static int getTabSize() {
		return getInstance().getInt("TAB_SIZE", 4);
	}

	public static int getUndoLimit() {
		return getInstance().getInt("CODE_EDITOR_UNDO_LIMIT", 100);
	}

	public static int getUserScale() {
		return getInstance().getInt("USER_SCALE", 100);
	}

	public static String getCodeCompletionMode() {
		return getInstance().getString("CODE_COMPLETION_MODE", "Automatic");
	}

	public static String getSavedCompletionMode() {
		return getInstance().getString("CODE_COMPLETION_MODE", "Automatic");
	}

	public static String getDensity() {
		return getInstance().getString("DISPLAY_DENSITY", "Comfortable");
	}

	public static String getDisplayDensity() {
		return getInstance().getString("DISPLAY_DENSITY", "Comfortable");
	}

	public static String getCacheRootPath() {
		return getLspCacheDir();
	}

	/** The Syntax Checking page stores the default directory as an empty setting. */
	public static String getLspCacheDir() {
		String dir = getInstance().getString("CODE_EDITOR_LSP_CACHE", "");
		return dir.isEmpty() ? defaultCacheDir() : dir;
	}

	public static void setAlwaysTabLineIfSelection(boolean value) {
		getInstance().setBoolean("ALWAYS_TAB_LINE_IF_SELECTION", value);
	}

	public static void setCodeCompletionMode(String value) {
		getInstance().setString("CODE_COMPLETION_MODE", value);
	}

	public static void setDensity(String value) {
		getInstance().setString("DISPLAY_DENSITY", value);
	}

	public static void setDisplayDensity(String value) {
		getInstance().setString("DISPLAY_DENSITY", value);
	}

	public static void setMessageDisplayLimit(int value) {
		getInstance().setInt("MESSAGE_DISPLAY_LIMIT", value);
	}

	public static void setMessageLimit(Integer value) {
		getInstance().setInt("MESSAGE_LIMIT", value);
	}

	public static void setReplaceTabWithSpace(boolean value) {
		getInstance().setBoolean("REPLACE_TAB_WITH_SPACE", value);
	}

	public static void setScaleMode(int value) {
		getInstance().setInt("SCALE_MODE", value);
	}

	public static void setTabSize(int value) {
		getInstance().setInt("TAB_SIZE", value);
	}

	public static void setUserScale(int value) {
		getInstance().setInt("USER_SCALE", value);
	}

	// ------------------------------------------------------------------
	// Defaults, copies and comparison

	/**
	 * Loads the default styles: the architecture styles in the alternate mode, else the site
	 * styles. The first call after getInstance read the file (the start's) keeps the user's file over them.
	 */
	public void loadDefaults() {
		if (mode == altMode) {
			loadArchitectureStyles();
		} else {
			loadSiteStyles();
		}
		if (readAgain) {
			readAgain = false;
			loadTheme(file.getPath(), false);
		}
	}

	public void restoreColors() {
		styleMap.clear();
		altColors.clear();
		loadDefaults();
		changed(null);
	}

	public void restoreEditorColors() {
		for (ColorKey key : keysWithPrefixes("CODE_EDITOR_", "CONSOLE_")) {
			styleMap.remove(key);
			fontStyles.remove(key);
		}
		changed(null);
	}

	public void restoreStyles() {
		fontStyles.clear();
		changed(null);
	}

	public void restoreFonts() {
		properties.remove("UI_FONT");
		properties.remove("EDITOR_FONT");
		changed(null);
	}

	public void loadSchematicColors(boolean refresh) {
		for (ColorKey key : keysWithPrefixes("SCHEM_"))
			styleMap.remove(key);
		if (refresh)
			changed(null);
	}

	/**
	 * Sets the device view colours back to their defaults: the device keys and the default
	 * styles of the scheme's mode.
	 */
	public void loadPhysicalColors(boolean refresh) {
		for (ColorKey key : keysWithPrefixes("DEVICE_"))
			styleMap.remove(key);
		loadDefaults();
		if (refresh)
			changed(null);
	}

	public void setCongestionColors() {
		for (ColorKey key : keysWithPrefixes("CONGESTION_LEVEL_"))
			styleMap.remove(key);
		changed(null);
	}

	/** The settings of the scheme this one was copied from, as they were then; null if not a copy. */
	private Properties copiedProperties;

	/**
	 * @return a scheme of the same class with the same settings
	 */
	public ColorScheme copy() {
		ColorScheme copy;
		try {
			copy = getClass().getConstructor(int.class).newInstance(mode);
		} catch (ReflectiveOperationException e) {
			copy = new ColorScheme(mode);
		}
		copy.copyFrom(this);
		copy.copiedProperties = (Properties) properties.clone();
		return copy;
	}

	/**
	 * Takes over all settings of another scheme. From a copy made to be edited (as the settings
	 * dialog's), only the settings changed in the copy are taken, so settings stored in this scheme
	 * meanwhile stay.
	 */
	public void copyFrom(ColorScheme other) {
		if (other.copiedProperties == null) {
			properties = (Properties) other.properties.clone();
			copiedProperties = copiedProperties == null ? null : (Properties) other.properties.clone();
		} else {
			for (String key : other.properties.stringPropertyNames()) {
				String value = other.properties.getProperty(key);
				if (!value.equals(other.copiedProperties.getProperty(key))) {
					properties.setProperty(key, value);
				}
			}
			for (String key : other.copiedProperties.stringPropertyNames()) {
				if (!other.properties.containsKey(key)) {
					properties.remove(key);
				}
			}
		}
		styleMap.clear();
		for (Map.Entry<ColorKey, ColorStyle> e : other.styleMap.entrySet())
			styleMap.put(e.getKey(), e.getValue().copy());
		fontStyles.clear();
		fontStyles.putAll(other.fontStyles);
		altColors.clear();
		altColors.putAll(other.altColors);
		views.clear();
		views.putAll(other.views);
		highlightColors.clear();
		highlightColors.addAll(other.highlightColors);
		schemas.clear();
		for (Map.Entry<ui.views.codeedit.EditorStyles.SchemeType, com.jidesoft.editor.SyntaxStyleSchema> e : other.schemas.entrySet())
			schemas.put(e.getKey(), ui.views.codeedit.EditorStyles.copy(e.getValue()));
		themeName = other.themeName;
		copyExtrasFrom(other);
		other.copyExtrasTo(this);
	}

	public boolean hasSameSettings(ColorScheme other) {
		return other != null && properties.equals(other.properties) && fontStyles.equals(other.fontStyles);
	}

	// ------------------------------------------------------------------
	// Saving and loading

	/**
	 * Writes the preferences file unless saving is turned off.
	 */
	public void saveIfEnabled() {
		if (autoSave)
			save();
	}

	public void save() {
		File target = file != null ? file : new File(getDefaultResourcePath(), getXmlFileName());
		target.getParentFile().mkdirs();
		savePreferences(target.getPath(), false);
	}

	public void flush() {
		save();
	}

	/**
	 * Writes the settings to an XML file; with script, also the settings as text beside it.
	 */
	public void savePreferences(String path, boolean script) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("preferences");
			root.setAttribute("version", Integer.toString(VERSION));
			root.setAttribute("theme", themeName);
			doc.appendChild(root);
			Properties all = new Properties();
			all.putAll(properties);
			for (Map.Entry<ColorKey, ColorStyle> e : styleMap.entrySet())
				all.setProperty(e.getKey().getKey(), e.getValue().toString());
			for (Map.Entry<ColorKey, Integer> e : fontStyles.entrySet())
				all.setProperty(e.getKey().getKey() + FONT_SUFFIX, e.getValue().toString());
			for (Map.Entry<ui.views.codeedit.EditorStyles.SchemeType, com.jidesoft.editor.SyntaxStyleSchema> e : schemas.entrySet()) {
				for (int id = 0; id < com.jidesoft.editor.tokenmarker.Token.ID_COUNT; id++) {
					com.jidesoft.editor.SyntaxStyle s = e.getValue().getStyle(id);
					if (s != null)
						all.setProperty(SCHEMA_PREFIX + e.getKey() + "." + id, s.getFontStyle() + "," + hexOrEmpty(s.getForeground()) + ","
								+ hexOrEmpty(s.getBackground()) + "," + s.getEffect() + "," + hexOrEmpty(s.getEffectColor()) + "," + hexOrEmpty(s.getStripeColor()));
				}
			}
			for (String key : sortedStrings(all.stringPropertyNames())) {
				Element item = doc.createElement("property");
				item.setAttribute("name", key);
				item.setAttribute("value", all.getProperty(key));
				root.appendChild(item);
			}
			writeRecentLists(doc, root);
			writeXmlExtras(doc, root);
			writeXmlExtras(null, doc, root);
			writeXmlMetrics(null, doc, root);
			for (Node other : otherElements.values())
				if (selectNodes(root, other.getNodeName(), null, null).getLength() == 0)
					root.appendChild(doc.importNode(other, true));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
				t.transform(new DOMSource(doc), new StreamResult(out));
			}
			if (script) {
				File text = new File(new File(path).getParentFile(), getIniFileName());
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(text))) {
					for (String key : sortedStrings(all.stringPropertyNames())) {
						writer.write(key + "=" + all.getProperty(key));
						writer.newLine();
					}
					writeTextExtras(writer, null);
				}
			}
		} catch (Exception e) {
			AppEnvironment.logThrowable(e);
		}
	}

	/**
	 * Reads settings written by savePreferences.
	 *
	 * @return false when the file cannot be read
	 */
	public boolean loadTheme(String path, boolean refresh) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
			Element root = doc.getDocumentElement();
			int version = 0;
			try {
				version = Integer.parseInt(root.getAttribute("version"));
			} catch (NumberFormatException e) {
				// files without a version are migrated from the start
			}
			if (root.hasAttribute("theme"))
				themeName = root.getAttribute("theme");
			Properties loaded = new Properties();
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE || isIgnoredNode(child) || shouldSkip(child))
					continue;
				if ("property".equals(child.getNodeName())) {
					Element item = (Element) child;
					loaded.setProperty(item.getAttribute("name"), item.getAttribute("value"));
				} else {
					List<String> list = new ArrayList<String>();
					loadRecent(child, list);
					String name = child.getNodeName();
					if (!setRecentList(name, list) && !putNamedList(name, list) && !copyRecentList(name, list))
						otherElements.put(name, child);
				}
			}
			migrateVersion(version, loaded);
			applyProperties(loaded);
			if (refresh)
				changed(null);
			return true;
		} catch (Exception e) {
			AppEnvironment.logThrowable(e);
			return false;
		}
	}

	/**
	 * Takes the loaded settings: colour styles and font styles of the kinds, the rest as named
	 * settings.
	 */
	protected void applyProperties(Properties props) {
		for (String key : props.stringPropertyNames()) {
			String value = props.getProperty(key);
			ColorKey colorKey = colorKeyOf(key);
			if (colorKey != null) {
				ColorStyle style = style(colorKey);
				style.parse(value);
			} else if (key.endsWith(FONT_SUFFIX) && colorKeyOf(key.substring(0, key.length() - FONT_SUFFIX.length())) != null) {
				try {
					fontStyles.put(colorKeyOf(key.substring(0, key.length() - FONT_SUFFIX.length())), Integer.valueOf(value));
				} catch (NumberFormatException e) {
					// a bad entry keeps the default style
				}
			} else if (key.startsWith(SCHEMA_PREFIX)) {
				try {
					String[] name = key.substring(SCHEMA_PREFIX.length()).split("\\.");
					String[] v = value.split(",", -1);
					com.jidesoft.editor.SyntaxStyle style = new ui.views.codeedit.SyntaxStyle2(colorOrNull(v[1]), Integer.parseInt(v[0]));
					style.setBackground(colorOrNull(v[2]));
					style.setEffect(Integer.parseInt(v[3]));
					style.setEffectColor(colorOrNull(v[4]));
					style.setStripeColor(colorOrNull(v[5]));
					getSchema(ui.views.codeedit.EditorStyles.SchemeType.valueOf(name[0])).addStyle(Integer.parseInt(name[1]), style);
				} catch (IllegalArgumentException e) {
					// a bad entry keeps the default style
				}
			} else {
				properties.setProperty(key, value);
			}
		}
	}

	private static ColorKey colorKeyOf(String key) {
		try {
			return ColorKey.valueOf(key);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static final int VERSION = 8;
	private static final String FONT_SUFFIX = ".font";

	// ------------------------------------------------------------------
	// Hooks for the subclasses; they do nothing here

	protected void initViews() { }
	protected void loadArchitectureStyles() { }
	protected void loadSiteStyles() { }
	public void onShow() { }
	public void onHide() { }
	public void onResize() { }
	public void onReset() { }
	protected boolean isIgnoredNode(Node node) { return false; }
	protected boolean shouldSkip(Node node) { return false; }
	protected void migrateVersion(int version, Properties props) { }
	protected void writeXmlExtras(Document doc, Element parent) { }
	protected void writeXmlExtras(BufferedWriter writer, Document doc, Element parent) throws IOException { }
	protected void writeXmlMetrics(BufferedWriter writer, Document doc, Element parent) throws IOException { }
	protected void writeTextExtras(BufferedWriter writer, BufferedWriter scriptWriter) throws IOException { }
	protected void writeRecentLists(Document doc, Element parent) { }
	protected List<String> recentListFor(String recentKey, String numRecentKey) { return null; }
	protected List<String> getRecentList(String name, String alt) { return null; }
	protected List<String> getNamedList(String name, String attr) { return null; }
	protected boolean copyRecentList(String recentKey, List<String> values) { return false; }
	protected boolean setRecentList(String name, List<String> values) { return false; }
	protected boolean putNamedList(String name, List<String> values) { return false; }
	protected ColorStyle findStyle(String propName, String propValue) { return null; }
	protected void copyExtrasTo(ColorScheme destScheme) { }
	protected void copyExtrasFrom(ColorScheme sourceScheme) { }

	/**
	 * Marks the key of a bundle bin as written; the base class keeps no record of bins.
	 */
	protected void ensureBin(String binKey) { }

	// ------------------------------------------------------------------
	// Helpers for the subclasses

	/**
	 * Parses a colour given as hexadecimal RGB, such as "ff6600" or "0".
	 */
	public static Color parseColor(String hex) {
		try {
			return new Color(Integer.parseInt(hex.trim().replace("#", ""), 16));
		} catch (NumberFormatException e) {
			return Color.BLACK;
		}
	}

	public static Color decodeColor(String hex) {
		return parseColor(hex);
	}

	/**
	 * @return the colour as six hexadecimal digits
	 */
	protected static String toHex(Color color) {
		return String.format("%06x", color.getRGB() & 0xffffff);
	}

	protected static void replaceList(List<String> target, List<String> values) {
		if (target == values)
			return;
		target.clear();
		if (values != null)
			target.addAll(values);
	}

	protected static void copyInto(List<String> target, List<String> values) {
		replaceList(target, values);
	}

	/**
	 * Reads the entries of a list element written by writeRecent into the list.
	 */
	protected static void loadRecent(Node node, List<String> list) {
		list.clear();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String value = ((Element) child).getAttribute("value");
				if (!value.isEmpty())
					list.add(value);
			}
		}
	}

	/**
	 * Writes a list as an element of that name with one item element per entry.
	 */
	protected static void writeRecent(Document doc, Element parent, String name, List<String> list) {
		Element element = doc.createElement(name);
		parent.appendChild(element);
		for (String value : list) {
			Element item = doc.createElement("item");
			item.setAttribute("value", value);
			element.appendChild(item);
		}
	}

	/**
	 * Moves a list kept in the old text form (entries separated by semicolons, with its length
	 * under a count key) from the properties into the list.
	 */
	protected static void loadTokenList(Properties props, List<String> list, String key, String countKey, int defaultCount) {
		int count = defaultCount;
		String countText = props.getProperty(countKey);
		if (countText != null) {
			try {
				count = Integer.parseInt(countText.trim());
			} catch (NumberFormatException e) {
				// keep the default count
			}
		}
		String text = props.getProperty(key);
		props.remove(key);
		if (text == null)
			return;
		list.clear();
		for (String token : text.split(";")) {
			if (!token.isEmpty() && list.size() < count)
				list.add(token);
		}
	}

	protected static List<String> sortedStrings(Set<String> values) {
		return new ArrayList<String>(new TreeSet<String>(values));
	}

	protected static List<Integer> sortedIntegers(Set<Integer> values) {
		return new ArrayList<Integer>(new TreeSet<Integer>(values));
	}

	protected static List<NamedKey> sortedNamedKeys(Set<NamedKey> values) {
		List<NamedKey> keys = new ArrayList<NamedKey>(values);
		keys.sort((a, b) -> a.getKey().compareTo(b.getKey()));
		return keys;
	}

	/**
	 * @return the child elements with the tag, and with the attribute value when one is given
	 */
	protected static NodeList selectNodes(Node parent, String tag, String attribute, String value) throws XPathExpressionException {
		String expr = attribute == null ? tag : tag + "[@" + attribute + "=" + xpathLiteral(value) + "]";
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(expr, parent, XPathConstants.NODESET);
	}

	/**
	 * @return the value as an XPath string literal, quoted so that any apostrophes and quotes match as written
	 */
	private static String xpathLiteral(String value) {
		if (value.indexOf('\'') < 0)
			return "'" + value + "'";
		if (value.indexOf('"') < 0)
			return "\"" + value + "\"";
		return "concat('" + value.replace("'", "', \"'\", '") + "')";
	}

	/**
	 * @return the first child element matching tag and attribute, made when there is none
	 */
	protected static Node findOrCreateElement(Node parent, String tag, String attribute, String value) throws XPathExpressionException {
		NodeList found = selectNodes(parent, tag, attribute, value);
		if (found.getLength() > 0)
			return found.item(0);
		Document doc = parent.getNodeType() == Node.DOCUMENT_NODE ? (Document) parent : parent.getOwnerDocument();
		Element element = doc.createElement(tag);
		if (attribute != null)
			element.setAttribute(attribute, value);
		parent.appendChild(element);
		return element;
	}

	/**
	 * Adds a child element with the pairs as attributes.
	 */
	protected static Element appendElement(Document doc, Element parent, String name, List<Pair2<String, String>> attributes) {
		Element element = doc.createElement(name);
		for (Pair2<String, String> pair : attributes)
			element.setAttribute(pair.getFirst(), pair.getSecond());
		parent.appendChild(element);
		return element;
	}

	/**
	 * @return the attributes of an element as a map
	 */
	protected static Map<String, String> attributesOf(Node node) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		NamedNodeMap attrs = node.getAttributes();
		for (int i = 0; attrs != null && i < attrs.getLength(); i++)
			result.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		return result;
	}
}
