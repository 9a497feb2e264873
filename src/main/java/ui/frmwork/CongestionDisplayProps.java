package ui.frmwork;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ui.data.common.FeatureFlags;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricProperty;
import ui.frmwork.events.GuiEvent;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.XHubUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.theme.ThemeColors;

/**
 * A ColorScheme whose overridden hooks manage two families of named object styles, indexed
 * bundle-net bins and metric bin groups. Every style lookup below checks xgdObjects before
 * nocObjects, so a NamedKey present in both maps resolves to its xgdObjects entry.
 */
public final class CongestionDisplayProps extends ColorScheme {

    /**
     * Element name whose metric_spec children parseCongestionData reads and writeCongestionData
     * rewrites directly under the document element, not under the parent that the other writers
     * use.
     */
    public static final String CONGESTION_DATA_TAG = "congestion_data";
    /**
     * Element name for saved board and example repository paths; parseXhubEngineData reads it and
     * writeXhubEngineData rewrites it under the document element.
     */
    public static final String XHUB_ENGINE_DATA_TAG = "xhub_engine_data";
    /**
     * Element name that writeNocHeatmapDisplay appends under the given parent and that
     * isIgnoredNode routes to readNocHeatmapDisplay.
     */
    public static final String NOC_HEATMAP_DISPLAY_TAG = "noc_heatmap_display";
    
    /**
     * Key strings accepted by setPrimaryObjectStyle while useAlternateSet is true; a key outside
     * this array is dropped there. The eleven entries are the key strings of the eleven NamedKey
     * constants below.
     */
    public static final String[] XGD_OBJECT_KEYS = new String[] { "XGD_NOC_TEXT", "XGD_NOC_DDRC", "XGD_NOC_MASTER", "XGD_NOC_SLAVE", "XGD_NOC_SWITCH", "XGD_NOC_PORT", "XGD_NOC_WIRE", "XGD_NOC_BOUNDARY", "XGD_ME_CHANNEL", "XGD_ME_PLSHIM", "XGD_ME_NOCSHIM" };

    /**
     * Each constant pairs the key string used in saved files with a display name; onReset builds
     * NamedKeys with the same key and name pairs when it restores the built-in NoC styles.
     */
    public static final NamedKey AIE_CHANNEL_KEY = new NamedKey("XGD_ME_CHANNEL", "AIE Channel");
    public static final NamedKey AIE_NOCSHIM_KEY = new NamedKey("XGD_ME_NOCSHIM", "AIE NOCShim");
    public static final NamedKey AIE_PLSHIM_KEY = new NamedKey("XGD_ME_PLSHIM", "AIE PLShim");
    public static final NamedKey NOC_BOUNDARY_KEY = new NamedKey("XGD_NOC_BOUNDARY", "NoC Boundary");
    public static final NamedKey NOC_DDRC_KEY = new NamedKey("XGD_NOC_DDRC", "NoC DDRC");
    public static final NamedKey NOC_MASTER_KEY = new NamedKey("XGD_NOC_MASTER", "NoC Master");
    public static final NamedKey NOC_PORT_KEY = new NamedKey("XGD_NOC_PORT", "NoC Port");
    public static final NamedKey NOC_SLAVE_KEY = new NamedKey("XGD_NOC_SLAVE", "NoC Slave");
    public static final NamedKey NOC_SWITCH_KEY = new NamedKey("XGD_NOC_SWITCH", "NoC Switch");
    public static final NamedKey NOC_TEXT_KEY = new NamedKey("XGD_NOC_TEXT", "NoC Text");
    public static final NamedKey NOC_WIRE_KEY = new NamedKey("XGD_NOC_WIRE", "NoC Channel");

    /**
     * Live styles of the first object family, keyed by NamedKey. onShow and onResize replace its
     * whole content with copies of a default map, and getNamedStyles returns this map itself.
     */
    protected HashMap<NamedKey, ColorStyle> xgdObjects;
    /**
     * Live styles of the second family. onReset overwrites its built-in entries, and every lookup
     * falls back to this map when xgdObjects has no entry for a key.
     */
    protected HashMap<NamedKey, ColorStyle> nocObjects;
    /**
     * Bundle-net bins keyed by index; after loadArchitectureStyles or loadSiteStyles the keys are
     * 0 to 6, and findBinIndex searches their index ranges.
     */
    protected HashMap<Integer, BundleNetDisplayProps> bundleNetBins;
    /**
     * Static, so shared by all instances: setPrimaryObjectStyle fills it while useAlternateSet is
     * false, onResize copies it into xgdObjects, and writeTextExtras uses it as the baseline when
     * isXgdPrimary() is true.
     */
    protected static HashMap<NamedKey, ColorStyle> xgdPrimaryDefaults = new HashMap<NamedKey, ColorStyle>(50);
    /**
     * Shared secondary defaults for the first family, filled by setSecondaryObjectStyle with the
     * flag false; onShow copies it into xgdObjects and getNamedKeyList returns its key set.
     */
    protected static HashMap<NamedKey, ColorStyle> xgdSecondaryDefaults = new HashMap<NamedKey, ColorStyle>(50);
    /**
     * Shared primary defaults for the second family, filled by setPrimaryObjectStyle with the flag
     * true and only for keys in XGD_OBJECT_KEYS. While it is empty, onReset returns without doing
     * anything.
     */
    protected static HashMap<NamedKey, ColorStyle> nocPrimaryDefaults = new HashMap<NamedKey, ColorStyle>(50);
    /**
     * Shared secondary defaults for the second family; onHide only goes on to onReset once this
     * map has at least one entry.
     */
    protected static HashMap<NamedKey, ColorStyle> nocSecondaryDefaults = new HashMap<NamedKey, ColorStyle>(50);
    
    /**
     * Static switch read at call time by setPrimaryObjectStyle, setSecondaryObjectStyle and
     * getNamedKeySet: true routes defaults into the noc maps, false into the xgd maps. Changing it
     * affects every instance at once.
     */
    protected static boolean useAlternateSet = false;

    /**
     * Metric heatmap groups keyed by metric name without the METRIC_ prefix used in saved files;
     * loadDefaultMetrics seeds it and migrateVersion may add groups found in old properties.
     */
    protected HashMap<String, MetricBinGroup> metricDisplays;
    /**
     * NoC heatmap groups keyed by name without the NOC_HEATMAP_ prefix used in saved XML;
     * loadNocHeatmapDefaults seeds it.
     */
    protected HashMap<String, MetricBinGroup> nocHeatmapDisplays;
    /**
     * Metric name to property name to value. applyMetrics stores values here, collectMetrics hands
     * a map back, and parseCongestionData and writeCongestionData round-trip the content as
     * metric_spec elements.
     */
    protected Map<String, Map<String, Object>> congestionMetricProps;

    /**
     * Property keys for the recent lists and their count limits; migrateVersion passes each
     * RECENT_ key, its NUM_ key and the matching default to loadTokenList for settings older than
     * version index 7.
     */
    public static final String NUM_RECENT_PROJECTS_KEY = "NUM_RECENT_PROJECTS";
    public static final int NUM_RECENT_PROJECTS_DEFAULT = 10;
    public static final String NUM_RECENT_CHECKPOINTS_KEY = "NUM_RECENT_CHECKPOINTS";
    public static final int NUM_RECENT_CHECKPOINTS_DEFAULT = 10;
    public static final String NUM_RECENT_DIRECTORIES_KEY = "NUM_RECENT_DIRECTORIES";
    public static final int NUM_RECENT_DIRECTORIES_DEFAULT = 15;
    public static final String NUM_RECENT_FILES_KEY = "NUM_RECENT_FILES";
    public static final int NUM_RECENT_FILES_DEFAULT = 10;
    public static final String PROMPT_CREATE_NEW_RUN_KEY = "PROMPT_CREATE_NEW_RUN";
    public static final String RECENT_PROJECTS_KEY = "RECENT_PROJECTS";
    public static final String RECENT_IP_KEY = "RECENT_IP";
    public static final String RECENT_CHECKPOINTS_KEY = "RECENT_CHECKPOINTS";
    public static final String RECENT_FILES_KEY = "RECENT_FILES";
    public static final String REOPEN_LAST_PROJECT_ON_STARTUP_KEY = "REOPEN_LAST_PROJECT_ON_STARTUP";
    public static final String RECENT_DIRECTORIES_KEY = "RECENT_DIRECTORIES";
    public static final String PROJECT_LOCATION_PREFERENCE_KEY = "PROJECT_LOCATION_PREFERENCE";
    /**
     * Recent-item lists, created empty by initViews and then filled from XML by shouldSkip, from
     * old properties by migrateVersion, or replaced through copyRecentList; writeRecentLists saves
     * all eight.
     */
    private ArrayList<String> recentFiles;
    private ArrayList<String> recentDirectories;
    private ArrayList<String> recentProjects;
    private ArrayList<String> recentCheckpoints;
    private ArrayList<String> recentIps;
    private ArrayList<String> recentHardwareServers;
    private ArrayList<String> recentVxcServers;
    private ArrayList<String> recentHardwareTargets;

    /**
     * Count key and limit for the recent IP list, passed to loadTokenList in migrateVersion.
     */
    public static final String NUM_RECENT_IP_KEY = "NUM_RECENT_IP";
    public static final int NUM_RECENT_IP_DEFAULT = 5;
    public static final String DEFAULT_IP_LOCATION_KEY = "DEFAULT_IP_LOCATION";
    public static final String DEFAULT_IP_TARGETS_KEY = "DEFAULT_IP_TARGETS";
    public static final String DEFAULT_IP_EXAMPLE_LOCATION_KEY = "DEFAULT_IP_EXAMPLE_LOCATION";
    public static final String DEFAULT_CREATE_IP_LOCATION_KEY = "DEFAULT_CREATE_IP_LOCATION";
    public static final String MANAGE_IP_PART_KEY = "MANAGE_IP_PART";
    public static final String MANAGE_IP_SIMULATION_LANGUAGE_KEY = "MANAGE_IP_SIMULATION_LANGUAGE";
    public static final String MANAGE_IP_SIMULATOR_KEY = "MANAGE_IP_SIMULATOR";
    public static final String NOTIFY_MANAGE_IP_INFO_KEY = "NOTIFY_MANAGE_IP_INFO";
    public static final String PACKAGER_EXCLUDE_EXTENSIONS_KEY = "PACKAGER_EXCLUDE_EXTENSIONS";
    public static final String PACKAGER_DEFAULT_VENDOR_KEY = "PACKAGER_DEFAULT_VENDOR";
    public static final String PACKAGER_DEFAULT_LIBRARY_KEY = "PACKAGER_DEFAULT_LIBRARY";
    public static final String PACKAGER_DEFAULT_TAXONOMY_KEY = "PACKAGER_DEFAULT_TAXONOMY";
    public static final String PACKAGER_AUTO_CLOSE_KEY = "PACKAGER_AUTO_CLOSE";
    public static final String PACKAGER_AUTO_INCLUDE_SOURCE_PROJECT_ARCHIVE_KEY = "PACKAGER_AUTO_INCLUDE_SOURCE_PROJECT_ARCHIVE";
    public static final String PACKAGER_AUTO_DEPLOY_KEY = "PACKAGER_AUTO_DEPLOY";
    public static final String PACKAGER_AUTO_ARCHIVE_KEY = "PACKAGER_AUTO_ARCHIVE";
    public static final String PACKAGER_ENCRYPT_IP_KEY = "PACKAGER_ENCRYPT_IP";
    public static final String PACKAGER_ENCRYPT_IP_KEY_FILE_KEY = "PACKAGER_ENCRYPT_IP_KEY_FILE";
    public static final String PACKAGER_AUTO_DELETE_IP_PROJECT_KEY = "PACKAGER_AUTO_DELETE_IP_PROJECT";
    public static final String PACKAGER_PREVIOUS_PACKAGE_DIRECTORY_KEY = "PACKAGER_PREVIOUS_PACKAGE_DIRECTORY";
    public static final String PACKAGER_FLAT_PARAMETER_LIST_KEY = "PACKAGER_FLAT_PARAMETER_LIST";
    public static final String IP_STATUS_RESULTS_UP_TO_DATE_CHECKBOX_KEY = "IP_STATUS_RESULTS_UP_TO_DATE_CHECKBOX";
    public static final String UPGRADE_IP_GENERATE_LOG_FILE_KEY = "UPGRADE_IP_GENERATE_LOG_FILE";
    public static final String UPGRADE_IP_LOG_FILE_LOCATION_KEY = "UPGRADE_IP_LOG_FILE_LOCATION";
    public static final String CUSTOMIZED_IP_DEFAULT_LOCATION_KEY = "CUSTOMIZED_IP_DEFAULT_LOCATION";
    public static final String ENABLE_RPM_SUPPORT_IN_GUI_KEY = "ENABLE_RPM_SUPPORT_IN_GUI";

    /**
     * Count keys for the three hardware-related recent lists; migrateVersion pairs each of them
     * with DEFAULT_RECENT_LIMIT instead of a per-list default.
     */
    public static final String NUM_RECENT_HARDWARE_SERVERS_KEY = "NUM_RECENT_HARDWARE_SERVERS";
    public static final String NUM_RECENT_XVC_SERVERS_KEY = "NUM_RECENT_XVC_SERVERS";
    public static final String NUM_RECENT_HARDWARE_TARGETS_KEY = "NUM_RECENT_HARDWARE_TARGETS";
    public static final String RECENT_HARDWARE_SERVERS_KEY = "RECENT_HARDWARE_SERVERS";
    public static final String RECENT_VXC_SERVERS_KEY = "RECENT_VXC_SERVERS";
    public static final String RECENT_HARDWARE_TARGETS_KEY = "RECENT_HARDWARE_TARGETS";

    /**
     * Limit of 15 that migrateVersion uses for the three hardware-related recent lists.
     */
    public static final int DEFAULT_RECENT_LIMIT = 15;
    public static final String CONFIRM_SET_CFGMEM_KEY = "CONFIRM_SET_CFGMEM";
    public static final String OPEN_IN_DEBUG_LAYOUT_KEY = "OPEN_IN_DEBUG_LAYOUT";
    public static final String SKIP_RUN_SETUP_DEBUG_KEY = "SKIP_RUN_SETUP_DEBUG";
    public static final String PROG_CFGMEM_NO_ERASE_KEY = "PROG_CFGMEM_NO_ERASE";
    public static final String AUTO_DETECT_SIO_LINKS_KEY = "AUTO_DETECT_SIO_LINKS";
    public static final String PROMPT_AUTO_DETECT_SIO_LINKS_KEY = "PROMPT_AUTO_DETECT_SIO_LINKS";
    public static final String CONFIRM_PROGRAM_EFUSE_KEY = "CONFIRM_PROGRAM_EFUSE";
    public static final String AUTO_CREATE_HW_DASHBOARDS_KEY = "AUTO_CREATE_HW_DASHBOARDS";
    public static final String CONFIRM_DELETE_HW_DASHBOARD_KEY = "CONFIRM_DELETE_HW_DASHBOARD";
    public static final String OPEN_TARGET_WIZARD_IS_REMOTE_SERVER_KEY = "OPEN_TARGET_WIZARD_IS_REMOTE_SERVER";
    public static final String CONFIRM_CLOSE_WAVEFORMS_KEY = "CONFIRM_CLOSE_WAVEFORMS";
    public static final String PROMPT_CLOSE_TARGET_ERROR_KEY = "PROMPT_CLOSE_TARGET_ERROR";

    /**
     * Builds a scheme in the inherited defaultMode.
     */
    public CongestionDisplayProps() {
        this(defaultMode);
    }

    /**
     * Hands the mode to ColorScheme. Fields of this class are assigned only in initViews, never in
     * a constructor, so every map and list stays null until initViews has run.
     */
    public CongestionDisplayProps(int mode) {
        super( mode );
    }

    /**
     * Sets the static family switch. It changes where later default registrations go and what
     * getNamedKeySet returns on every instance, but does not move defaults already stored.
     */
    public static void setUseAlternateSet(boolean flag) {
        useAlternateSet = flag;
    }

    /**
     * Replaces every live xgd style with a fresh copy of the matching secondary default; copying
     * keeps later edits to a live style from altering the shared default. With no secondary
     * defaults registered, the live map is left as it is rather than emptied.
     */
    @Override
    public void onShow() {
        if (xgdSecondaryDefaults.isEmpty())
            return;
        // Clearing first removes keys that exist only in the live map, so afterwards xgdObjects
        // holds exactly the keys of xgdSecondaryDefaults.
        xgdObjects.clear();
        for (NamedKey key : xgdSecondaryDefaults.keySet())
            xgdObjects.put(key, xgdSecondaryDefaults.get(key).copy());
    }

    /**
     * Restores the built-in NoC styles through onReset, but only once at least one secondary NoC
     * default has been registered.
     */
    @Override
    public void onHide() {
        if (nocSecondaryDefaults.isEmpty())
            return;
        this.onReset();
    }

    /**
     * Switches the live xgd styles to copies of the primary defaults and then reapplies the
     * built-in NoC styles. While no primary xgd default exists it does nothing at all, including
     * the NoC part.
     */
    @Override
    public void onResize() {
        if (xgdPrimaryDefaults.isEmpty())
            return;
        // As in onShow, clearing makes the live key set equal to the primary default key set.
        xgdObjects.clear();
        for (NamedKey key : xgdPrimaryDefaults.keySet())
            xgdObjects.put(key, xgdPrimaryDefaults.get(key).copy());
        this.onReset();
    }

    /**
     * Writes seventeen fixed entries into nocObjects, each a new ColorStyle, so earlier edits to
     * those entries are lost; other keys already in the map are kept. It proceeds only when
     * nocPrimaryDefaults is non-empty, and the styles it stores are the literals below.
     */
    @Override
    public void onReset() {
        if (nocPrimaryDefaults.isEmpty())
            return;
        Set<NamedKey> namedKeySet = nocPrimaryDefaults.keySet();
        
        // Restores the built-in NoC object styles
        nocObjects.put(new NamedKey("XGD_ME_CHANNEL", "AIE Channel"), new ColorStyle(true, true, true, parseColor("666699"), false, false, parseColor("ffffff")));  // Gray
        
        nocObjects.put(new NamedKey("XGD_ME_NOCSHIM", "AIE NOCShim"), new ColorStyle(true, true, true, parseColor("800080"), false, false, parseColor("ffffff")));  // Purple
        
        nocObjects.put(new NamedKey("XGD_ME_PLSHIM", "AIE PLShim"), new ColorStyle(true, true, true, parseColor("800080"), false, false, parseColor("ffffff")));  // Purple
        
        nocObjects.put(new NamedKey("XGD_NOC_BOUNDARY", "NoC Boundary"), new ColorStyle(true, true, true, parseColor("0"), false, false, parseColor("0")));  // Black
        
        nocObjects.put(new NamedKey("XGD_NOC_DDRC", "NoC DDRC"), new ColorStyle(true, true, true, parseColor("25d50c"), false, false, parseColor("ffffff")));  // Green

        // The six drawing-block entries share one style that passes true as the fifth and sixth
        // constructor arguments, where the object entries above and below pass false.
        nocObjects.put(new NamedKey("XGD_NOC_DRAWING_BLOCK_DDRC", "DDR"), new ColorStyle(true, true, true, parseColor("ffffff"), true, true, parseColor("e9e9e9")));
        
        nocObjects.put(new NamedKey("XGD_NOC_DRAWING_BLOCK_ME", "Math Engine"), new ColorStyle(true, true, true, parseColor("ffffff"), true, true, parseColor("e9e9e9")));

        nocObjects.put(new NamedKey("XGD_NOC_DRAWING_BLOCK_PL", "Programmable Logic"), new ColorStyle(true, true, true, parseColor("ffffff"), true, true, parseColor("e9e9e9")));

        nocObjects.put(new NamedKey("XGD_NOC_DRAWING_BLOCK_PL_NMU", "PL NMU"), new ColorStyle(true, true, true, parseColor("ffffff"), true, true, parseColor("e9e9e9")));

        nocObjects.put(new NamedKey("XGD_NOC_DRAWING_BLOCK_PL_NSU", "PL NSU"), new ColorStyle(true, true, true, parseColor("ffffff"), true, true, parseColor("e9e9e9")));

        nocObjects.put(new NamedKey("XGD_NOC_DRAWING_BLOCK_PS", "Zynq Processing System"), new ColorStyle(true, true, true, parseColor("ffffff"), true, true, parseColor("e9e9e9")));
        
        nocObjects.put(new NamedKey("XGD_NOC_MASTER", "NoC Master"), new ColorStyle(true, true, true, parseColor("4ab1f5"), false, false, parseColor("ffffff")));  // Blue
        
        nocObjects.put(new NamedKey("XGD_NOC_PORT", "NoC Port"), new ColorStyle(true, true, true, parseColor("b7b7b7"), false, false, parseColor("ffffff")));  // Light Gray
        
        nocObjects.put(new NamedKey("XGD_NOC_SLAVE", "NoC Slave"), new ColorStyle(true, true, true, parseColor("25d50c"), false, false, parseColor("ffffff")));  // Green
        
        nocObjects.put(new NamedKey("XGD_NOC_SWITCH", "NoC Switch"), new ColorStyle(true, true, true, parseColor("b7b7b7"), false, false, parseColor("ffffff")));  // Light Gray
        
        nocObjects.put(new NamedKey("XGD_NOC_TEXT", "NoC Text"), new ColorStyle(true, true, true, parseColor("0"), false, false, parseColor("0")));  // Black
        
        nocObjects.put(new NamedKey("XGD_NOC_WIRE", "NoC Channel"), new ColorStyle(true, true, true, parseColor("b7b7b7"), false, false, parseColor("0")));  // Light Gray
    }

    /**
     * Fills bins 0 to 6 with consecutive, non-overlapping integer ranges 1..1, 2..20, 21..60,
     * 61..200, 201..500, 501..1000 and 1001..Integer.MAX_VALUE, a fourth argument rising 1, 2, 4,
     * 6, 8, 10, 12, and one color each; only bin 0 passes false as the third argument. It ends by
     * switching the live xgd styles to the secondary defaults through onShow. For example,
     * findBinIndex(45) then returns 2, the 21..60 bin.
     */
    @Override
    protected void loadArchitectureStyles() {
        bundleNetBins.put(0, new BundleNetDisplayProps(1, 1, false, 1, ThemeColors.fromHex("a10046")));
        bundleNetBins.put(1, new BundleNetDisplayProps(2, 20, true, 2, ThemeColors.fromHex("996600")));
        bundleNetBins.put(2, new BundleNetDisplayProps(21, 60, true, 4, ThemeColors.fromHex("ff6600")));
        bundleNetBins.put(3, new BundleNetDisplayProps(61, 200, true, 6, ThemeColors.fromHex("ff0000")));
        bundleNetBins.put(4, new BundleNetDisplayProps(201, 500, true, 8, ThemeColors.fromHex("cc")));
        bundleNetBins.put(5, new BundleNetDisplayProps(501, 1000, true, 10, ThemeColors.fromHex("33cc00")));
        // Integer.MAX_VALUE as the last upper bound means any count of 1001 or more lands in bin
        // 6.
        bundleNetBins.put(6, new BundleNetDisplayProps(1001, Integer.MAX_VALUE, true, 12, ThemeColors.fromHex("0")));
        this.onShow();
    }

    /**
     * Uses the same seven ranges and widths as loadArchitectureStyles with a different color per
     * bin, then calls onResize, which moves the live xgd styles to the primary defaults and
     * reapplies the built-in NoC styles.
     */
    @Override
    protected void loadSiteStyles() {
        bundleNetBins.put(0, new BundleNetDisplayProps(1, 1, false, 1, ThemeColors.fromHex("800000")));
        bundleNetBins.put(1, new BundleNetDisplayProps(2, 20, true, 2, ThemeColors.fromHex("946300")));
        bundleNetBins.put(2, new BundleNetDisplayProps(21, 60, true, 4, ThemeColors.fromHex("ff952b")));
        bundleNetBins.put(3, new BundleNetDisplayProps(61, 200, true, 6, ThemeColors.fromHex("ff0000")));
        bundleNetBins.put(4, new BundleNetDisplayProps(201, 500, true, 8, ThemeColors.fromHex("6666ff")));
        bundleNetBins.put(5, new BundleNetDisplayProps(501, 1000, true, 10, ThemeColors.fromHex("33ffcc")));
        bundleNetBins.put(6, new BundleNetDisplayProps(1001, Integer.MAX_VALUE, true, 12, ThemeColors.fromHex("999999")));
        this.onResize();
    }

    /**
     * Records a default in a static map, not in the live maps, replacing any earlier default for
     * the same key. With the flag false the style reaches xgdObjects only when onResize next
     * copies the primary set.
     */
    @Override
    public void setPrimaryObjectStyle(NamedKey type, boolean showOutline, boolean drawLine, boolean fillAllowed, Color fillColor, boolean drawFill, boolean selected, Color lineColor) {
        if (useAlternateSet) {
            // With the alternate set active, keys outside XGD_OBJECT_KEYS are dropped without
            // notice; for example a NamedKey with key string XGD_NOC_DRAWING_BLOCK_PL, one of
            // those onReset uses, would not be stored.
            if (Arrays.asList(XGD_OBJECT_KEYS).contains(type.getKey()))
                nocPrimaryDefaults.put(type, new ColorStyle(showOutline, drawLine, fillAllowed, fillColor, drawFill, selected, lineColor));
        }
        else {
            xgdPrimaryDefaults.put(type, new ColorStyle(showOutline, drawLine, fillAllowed, fillColor, drawFill, selected, lineColor));
        }
    }

    /**
     * Stores into the secondary default map of the family chosen by useAlternateSet, replacing any
     * default for the same key; unlike setPrimaryObjectStyle it applies no key filter.
     */
    @Override
    public void setSecondaryObjectStyle(NamedKey type, boolean showOutline, boolean drawLine, boolean fillAllowed, Color fillColor, boolean drawFill, boolean selected, Color lineColor) {
        if (useAlternateSet) {
            nocSecondaryDefaults.put(type, new ColorStyle(showOutline, drawLine, fillAllowed, fillColor, drawFill, selected, lineColor));
        }
        else {
            xgdSecondaryDefaults.put(type, new ColorStyle(showOutline, drawLine, fillAllowed, fillColor, drawFill, selected, lineColor));
        }
    }
    
    /**
     * Creates every instance map and list, then seeds the metric and NoC heatmap defaults. The
     * order matters: the two load methods put into metricDisplays and nocHeatmapDisplays, which
     * would still be null if they ran first. The capacities given are only sizing hints.
     */
    @Override
    protected void initViews() {
        xgdObjects = new HashMap<NamedKey, ColorStyle>(150);
        nocObjects = new HashMap<NamedKey, ColorStyle>(50);
        bundleNetBins = new HashMap<Integer, BundleNetDisplayProps>(50);
        metricDisplays = new HashMap<String, MetricBinGroup>();
        nocHeatmapDisplays = new HashMap<String, MetricBinGroup>();
        congestionMetricProps = new HashMap<>();

        recentFiles = new ArrayList<String>();
        recentDirectories = new ArrayList<String>();
        recentProjects = new ArrayList<String>();
        recentCheckpoints = new ArrayList<String>();
        recentIps = new ArrayList<String>();
        recentHardwareServers = new ArrayList<String>();
        recentVxcServers = new ArrayList<String>();
        recentHardwareTargets = new ArrayList<String>();

        // add metric defaults
        this.loadDefaultMetrics();
        this.loadNocHeatmapDefaults();
    }
    
    /**
     * Rebuilds congestionMetricProps from a congestion_data element: each metric_spec child
     * becomes a map from its property children's name attribute to their value attribute. Every
     * property element must carry both attributes, because a missing one leaves getNamedItem
     * returning null before getNodeValue. The map is cleared first, so anything applied before
     * loading is discarded.
     */
    private void parseCongestionData(Node congestionDataNode) {
        // The assertion is checked only when assertions are enabled; isIgnoredNode already routes
        // only elements of this name here.
        assert congestionDataNode.getNodeName().equals(CONGESTION_DATA_TAG);
        congestionMetricProps.clear();
        try {
            NodeList metric_specs = selectNodes(congestionDataNode, "metric_spec", null, null);
            int metricCount = metric_specs.getLength();
            for (int metricNum = 0; metricNum < metricCount; metricNum += 1) {
                Node metricNode = metric_specs.item(metricNum);
                Map<String, Object> propMap = new HashMap<>();
                NodeList properties = selectNodes(metricNode, "property", null, null);
                int propertyCount = properties.getLength();
                for (int propertyNum = 0; propertyNum < propertyCount; propertyNum += 1) {
                    NamedNodeMap attrs = properties.item(propertyNum).getAttributes();
                    String propertyName = attrs.getNamedItem("name").getNodeValue();
                    String propertyValue = attrs.getNamedItem("value").getNodeValue();
                    // Skip placeholder properties with empty values
                    if (StringUtils2.isNotEmpty(propertyValue)) {
                        propMap.put(propertyName, propertyValue);
                    }
                }
                // Metrics left with no kept properties get no entry; for example a metric_spec
                // whose only property has value="" adds nothing. This matches writeCongestionData,
                // which writes no metric_spec without some value.
                if (!propMap.isEmpty()) {
                    // The metric_spec must have a name attribute; entries are keyed by it, so a
                    // later spec with the same name replaces an earlier one.
                    String metricName = metricNode.getAttributes().getNamedItem("name").getNodeValue();
                    congestionMetricProps.put(metricName, propMap);
                }
            }
        } catch (XPathExpressionException e) {
            // An XPath failure is printed and swallowed, leaving the metrics read so far in the
            // map.
            e.printStackTrace();
        }
    }

    private void parseXhubEngineData(Node xhubEngineDataNode) {
        // Don't load examples or boards for Vivado Lab Edition.
        if (AppEnvironment.isVivadoLab()) return;
        
        // The assertion only runs with assertions enabled; isIgnoredNode sends only elements of
        // this name here.
        assert xhubEngineDataNode.getNodeName().equals(XHUB_ENGINE_DATA_TAG);
        try {
            // Only the first repo_paths child is used, and its whole text content is passed on
            // unchanged; if there is none, the board store preferences are not touched.
            NodeList repoPathNodes = selectNodes(xhubEngineDataNode, "repo_paths", null, null);
            int repoPathCount = repoPathNodes.getLength();
            if (repoPathCount > 0) {
                String repoPathsString = repoPathNodes.item(0).getTextContent();
                XHubUtils.setBoardStorePrefs(repoPathsString);
            }
            
            NodeList cedRepoPathNodes = selectNodes(xhubEngineDataNode, "ced_repo_paths", null, null);
            int cedRepoPathCount = cedRepoPathNodes.getLength();
            if (cedRepoPathCount > 0) {
                String cedRepoPathsString = cedRepoPathNodes.item(0).getTextContent();
                // The ced.repoPaths feature property is registered with empty strings when absent,
                // and only then are the example store preferences set from the first
                // ced_repo_paths text.
                if (!FeatureFlags.getInstance().hasProperty("ced.repoPaths")) {
                    FeatureFlags.getInstance().registerProperty("ced.repoPaths", "", "");
                }
                XHubUtils.setExampleStorePrefs(cedRepoPathsString);
            }
        } catch (XPathExpressionException e) {
            // The error is printed and ignored; board paths may already have been applied if only
            // the second query failed.
            e.printStackTrace();
        }
    }

    /**
     * Replaces every congestion_data element directly under the document root with one built from
     * congestionMetricProps; when the map is empty the old data is removed and nothing new is
     * written. It works on the document root, not on the parent element that writeXmlExtras passes
     * to the other writers.
     */
    private void writeCongestionData(Document document) {
        try {
            Element documentElement = document.getDocumentElement();

            // Delete any existing congestion data
            NodeList congestionDataNodes = selectNodes(documentElement, CONGESTION_DATA_TAG, null, null);
            int nodeCount = congestionDataNodes.getLength();
            // Removal runs from the last index down, so removing a node never shifts the positions
            // of those still to be removed, even if the list follows changes to the DOM.
            for (int nodeIndex = nodeCount - 1; nodeIndex >= 0; --nodeIndex) {
                documentElement.removeChild(congestionDataNodes.item(nodeIndex));
            }

            // Write the current contents of congestionMetricProps
            if (!congestionMetricProps.isEmpty()) {
                // The container is created only when at least one metric exists, although every
                // metric may still turn out to have no writable value.
                Node congestionDataNode = findOrCreateElement(documentElement, CONGESTION_DATA_TAG, null, null);
                for (String metricName : congestionMetricProps.keySet()) {
                    Map<String, Object> propertyMap = congestionMetricProps.get(metricName);
                    boolean nonEmpty = false;
                    if (!propertyMap.isEmpty()) {
                        // The metric_spec element is created before it is known whether any value
                        // has content, and removed again below if none did; a metric whose values
                        // all fail StringUtils2.hasContent leaves no element.
                        Node metricSpec = findOrCreateElement(congestionDataNode, "metric_spec", "name", metricName);
                        for (String propertyName : propertyMap.keySet()) {
                            Object value = propertyMap.get(propertyName);
                            if (StringUtils2.hasContent(value)) {
                                nonEmpty = true;
                                Element property = (Element) findOrCreateElement(metricSpec, "property", "name", propertyName);
                                // Values are written with toString, so non-string values stored by
                                // applyMetrics are saved as text and come back as strings from
                                // parseCongestionData.
                                property.setAttribute("value", value.toString());
                            }
                        }
                        if (!nonEmpty) {
                            // Remove metric_spec node with no properties
                            congestionDataNode.removeChild(metricSpec);
                        }
                    }
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites xhub_engine_data under the document root from the current board and example
     * repository lists, each joined with single spaces. The container is created lazily, so when
     * both joined strings are empty no xhub_engine_data element remains. For example, board paths
     * a and b with no example paths give a repo_paths child with text "a b" and no ced_repo_paths
     * child.
     */
    private void writeXhubEngineData(Document document) {
        // Don't save examples or boards for Vivado Lab Edition
        if (AppEnvironment.isVivadoLab()) return;
        
        try {
            Element documentElement = document.getDocumentElement();

            // Delete any existing XHubEngine data
            NodeList xhubEngineDataNodes = selectNodes(documentElement, XHUB_ENGINE_DATA_TAG, null, null);
            // Existing elements are removed from the last index down so indices stay valid while
            // removing.
            int nodeCount = xhubEngineDataNodes.getLength();
            for (int nodeIndex = nodeCount - 1; nodeIndex >= 0; --nodeIndex) {
                documentElement.removeChild(xhubEngineDataNodes.item(nodeIndex));
            }
            
            Node xhubEngineDataNode = null;
            
            // Write the current board store repo paths
            String boardPathsString = StringUtils2.join((Collection<String>)XHubUtils.listRepoPaths(XHubUtils.boardStoreName), " ");
            if (StringUtils2.isNotEmpty(boardPathsString)) {
                xhubEngineDataNode = findOrCreateElement(documentElement, XHUB_ENGINE_DATA_TAG, null, null);
                Node repoPathsNode = findOrCreateElement(xhubEngineDataNode, "repo_paths", null, null);
                repoPathsNode.setTextContent(boardPathsString);
            }
            
            // Write the current example store repo paths
            String cedPathsString = StringUtils2.join((Collection<String>)XHubUtils.listRepoPaths(XHubUtils.exampleStoreName), " ");
            if (StringUtils2.isNotEmpty(cedPathsString)) {
                // Reuses the element made for the board paths, so both children share one
                // container.
                if (xhubEngineDataNode == null) {
                    xhubEngineDataNode = findOrCreateElement(documentElement, XHUB_ENGINE_DATA_TAG, null, null);
                }
                Node cedRepoPathsNode = findOrCreateElement(xhubEngineDataNode, "ced_repo_paths", null, null);
                cedRepoPathsNode.setTextContent(cedPathsString);
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one noc_heatmap_display element to parent with a NOC_HEATMAP_<name> child per
     * heatmap in sorted name order, and inside it NOC_HEATMAP_BIN_1, NOC_HEATMAP_BIN_2 and so on,
     * one per bin. readNocHeatmapDisplay strips the same prefix to find each group again. When
     * writer is non-null it also emits one script line that registers the group and one line per
     * bin.
     */
    protected void writeNocHeatmapDisplay(final BufferedWriter writer, final Document document, final Element parent) throws IOException {
        ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
        Element resultElm = document.createElement(NOC_HEATMAP_DISPLAY_TAG);
        parent.appendChild(resultElm);
        for (String name : sortedStrings(this.nocHeatmapDisplays.keySet())) {
            MetricBinGroup display = this.nocHeatmapDisplays.get(name);

            ArrayList<Pair2<String, String>> displayPairs = new ArrayList<Pair2<String, String>>();
            display.appendPairs(displayPairs);
            String node = "NOC_HEATMAP_" + name;
            // The group element is written with an empty attribute list; attributes go only on the
            // bin elements, which is where readNocHeatmapDisplay collects them.
            pairs.clear();
            Element displayElm = appendElement(document, resultElm, node, pairs);

            int binNum = 1;
            for (MetricBin bin : display.iterateBins()) {
                bin.appendPairs(displayPairs);
                // Bin numbering starts at 1 and follows the order of iterateBins.
                node = "NOC_HEATMAP_BIN_" + binNum++;
                pairs.clear();
                pairs.addAll(displayPairs);
                appendElement(document, displayElm, node, pairs);
            }

            if (null != writer) {
                writer.write("m_nocHeatDisplayMap.put(\"" + name + "\", new MetricDisplayProps(\"" + name + "\"));");
                writer.newLine();
                for (MetricBin bin : display.iterateBins()) {
                    bin.appendPairs(displayPairs);
                    writer.write(bin.toMetricScript(name));
                    writer.newLine();
                }
            }
        }
    }

    /**
     * Reads the five element kinds this class handles itself and returns true for them; any other
     * name, or a null node, returns false with no side effect. Names are matched exactly,
     * including case. parseCongestionData replaces the whole congestion map, while the other
     * readers update existing entries in place.
     */
    @Override
    protected boolean isIgnoredNode(Node node) {
        if (node == null)
            return false;

        switch (node.getNodeName()) {
            case CONGESTION_DATA_TAG: {
                this.parseCongestionData(node);
                return true;
            }
            case XHUB_ENGINE_DATA_TAG: {
                this.parseXhubEngineData(node);
                return true;
            }
            case NOC_HEATMAP_DISPLAY_TAG: {
                readNocHeatmapDisplay(node);
                return true;
            }
            case "metric_display": {
                readMetricDisplay(node);
                return true;
            }
            case "BUNDLE_NET": {
                readBundleNetDisplay(node);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Loads the eight recent lists from elements named by the RECENT_ keys, returning true once
     * the matching list has been loaded; other names and a null node return false.
     */
    @Override
    protected boolean shouldSkip(Node node) {

        if (node == null)
            return false;

        String nodeName = node.getNodeName();

        if (nodeName.equals(RECENT_FILES_KEY)) {
            loadRecent(node, this.recentFiles);
            return true;
        }

        if (nodeName.equals(RECENT_DIRECTORIES_KEY)) {
            loadRecent(node, this.recentDirectories);
            return true;
        }

        if (nodeName.equals(RECENT_PROJECTS_KEY)) {
            loadRecent(node, this.recentProjects);
            return true;
        }

        if (nodeName.equals(RECENT_CHECKPOINTS_KEY)) {
            loadRecent(node, this.recentCheckpoints);
            return true;
        }

        if (nodeName.equals(RECENT_IP_KEY)) {
            loadRecent(node, this.recentIps);
            return true;
        }

        if (nodeName.equals(RECENT_HARDWARE_SERVERS_KEY)) {
            loadRecent(node, this.recentHardwareServers);
            return true;
        }

        if (nodeName.equals(RECENT_VXC_SERVERS_KEY)) {
            loadRecent(node, this.recentVxcServers);
            return true;
        }

        if (nodeName.equals(RECENT_HARDWARE_TARGETS_KEY)) {
            loadRecent(node, this.recentHardwareTargets);
            return true;
        }

        return false;
    }

    /**
     * Writes the extra sections in a fixed order: styles of both object families, bundle-net bins,
     * repository paths, metric displays, congestion data, then NoC heatmaps. writer is optional;
     * when present it receives script lines, with a blank line after each of the first three
     * sections. The repository and congestion sections go under the document root, whatever
     * parentNode is.
     */
    @Override
    protected void writeXmlExtras(BufferedWriter writer, Document doc, Element parentNode) throws IOException {
        this.writeXgdDisplays(writer, doc, parentNode);
        if (null != writer)
            writer.newLine();
        this.writeNocDisplays(writer, doc, parentNode);
        if (null != writer)
            writer.newLine();
        this.writeBundleNetDisplays(writer, doc, parentNode);
        if (null != writer)
            writer.newLine();
        this.writeXhubEngineData(doc);
        this.writeMetricDisplays(writer, doc, parentNode);
        this.writeCongestionData(doc);
        this.writeNocHeatmapDisplay(writer, doc, parentNode);
    }

    /**
     * Saves each recent list under its RECENT_ element name; shouldSkip reads the same names back.
     */
    @Override
    protected void writeRecentLists(Document doc, Element parentNode) {
        writeRecent(doc, parentNode, RECENT_FILES_KEY, this.recentFiles);
        writeRecent(doc, parentNode, RECENT_DIRECTORIES_KEY, this.recentDirectories);
        writeRecent(doc, parentNode, RECENT_PROJECTS_KEY, this.recentProjects);
        writeRecent(doc, parentNode, RECENT_CHECKPOINTS_KEY, this.recentCheckpoints);
        writeRecent(doc, parentNode, RECENT_IP_KEY, this.recentIps);
        writeRecent(doc, parentNode, RECENT_HARDWARE_SERVERS_KEY, this.recentHardwareServers);
        writeRecent(doc, parentNode, RECENT_HARDWARE_TARGETS_KEY, this.recentHardwareTargets);
        writeRecent(doc, parentNode, RECENT_VXC_SERVERS_KEY, this.recentVxcServers);
    }

    /**
     * Maps a RECENT_ key to its live list, returning the list itself so a caller's changes alter
     * this scheme; numRecentKey does not affect the result, and an unknown key gives null.
     */
    @Override
    protected List<String> recentListFor(String recentKey, String numRecentKey) {
        if (recentKey.equals(RECENT_FILES_KEY))
            return this.recentFiles;

        if (recentKey.equals(RECENT_DIRECTORIES_KEY))
            return this.recentDirectories;

        if (recentKey.equals(RECENT_PROJECTS_KEY))
            return this.recentProjects;

        if (recentKey.equals(RECENT_CHECKPOINTS_KEY))
            return this.recentCheckpoints;

        if (recentKey.equals(RECENT_IP_KEY))
            return this.recentIps;

        if (recentKey.equals(RECENT_HARDWARE_SERVERS_KEY))
            return this.recentHardwareServers;

        if (recentKey.equals(RECENT_VXC_SERVERS_KEY))
            return this.recentVxcServers;

        if (recentKey.equals(RECENT_HARDWARE_TARGETS_KEY))
            return this.recentHardwareTargets;

        return null;
    }

    /**
     * Replaces the contents of the named list through copyInto and returns true, or returns false
     * with no change for an unknown key. The key must not be null, since a switch on a null String
     * throws NullPointerException.
     */
    @Override
    protected boolean copyRecentList(String recentKey, List<String> values) {

        switch (recentKey) {
            case RECENT_FILES_KEY: {
                copyInto(this.recentFiles, values);
                return true;
            }
            case RECENT_DIRECTORIES_KEY: {
                copyInto(this.recentDirectories, values);
                return true;
            }
            case RECENT_PROJECTS_KEY: {
                copyInto(this.recentProjects, values);
                return true;
            }
            case RECENT_CHECKPOINTS_KEY: {
                copyInto(this.recentCheckpoints, values);
                return true;
            }
            case RECENT_IP_KEY: {
                copyInto(this.recentIps, values);
                return true;
            }
            case RECENT_HARDWARE_SERVERS_KEY: {
                copyInto(this.recentHardwareServers, values);
                return true;
            }
            case RECENT_VXC_SERVERS_KEY: {
                copyInto(this.recentVxcServers, values);
                return true;
            }
            case RECENT_HARDWARE_TARGETS_KEY: {
                copyInto(this.recentHardwareTargets, values);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Pulls this class's settings out of a key=value Properties set. Below version index 7 the
     * recent lists are filled from token lists in these properties. XGD_ style keys, bundle-net
     * bin keys and METRIC_ keys are then parsed into the existing objects and removed; below index
     * 4, style and bin keys are removed unparsed, so the built-in defaults stay.
     */
    @Override
    protected void migrateVersion(final int versionIndex, final Properties properties) {

        if (versionIndex < 7) {
            loadTokenList(properties, this.recentFiles, RECENT_FILES_KEY, NUM_RECENT_FILES_KEY, NUM_RECENT_FILES_DEFAULT);
            loadTokenList(properties, this.recentDirectories, RECENT_DIRECTORIES_KEY, NUM_RECENT_DIRECTORIES_KEY, NUM_RECENT_DIRECTORIES_DEFAULT);
            loadTokenList(properties, this.recentProjects, RECENT_PROJECTS_KEY, NUM_RECENT_PROJECTS_KEY, NUM_RECENT_PROJECTS_DEFAULT);
            loadTokenList(properties, this.recentCheckpoints, RECENT_CHECKPOINTS_KEY, NUM_RECENT_CHECKPOINTS_KEY, NUM_RECENT_CHECKPOINTS_DEFAULT);
            loadTokenList(properties, this.recentIps, RECENT_IP_KEY, NUM_RECENT_IP_KEY, NUM_RECENT_IP_DEFAULT);
            loadTokenList(properties, this.recentHardwareServers, RECENT_HARDWARE_SERVERS_KEY, NUM_RECENT_HARDWARE_SERVERS_KEY, DEFAULT_RECENT_LIMIT);
            loadTokenList(properties, this.recentVxcServers, RECENT_VXC_SERVERS_KEY, NUM_RECENT_XVC_SERVERS_KEY, DEFAULT_RECENT_LIMIT);
            loadTokenList(properties, this.recentHardwareTargets, RECENT_HARDWARE_TARGETS_KEY, NUM_RECENT_HARDWARE_TARGETS_KEY, DEFAULT_RECENT_LIMIT);
        }

        Enumeration<?> keys = properties.propertyNames();
        Set<NamedKey> namedKeySet = this.xgdObjects.keySet();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            boolean found = false;
            // A key counts as known when some NamedKey in the live xgdObjects map has exactly that
            // key string; unknown XGD_ keys are removed, and below index 4 every XGD_ key is
            // removed. For example, at index 3 a key XGD_NOC_TEXT is removed whether or not it is
            // known.
            if (key.startsWith("XGD_")) {
                for (NamedKey key2 : namedKeySet) {
                    if (key2.getKey().equals(key)) {
                        found = true;
                        break;
                    }
                }
                if (!found || versionIndex < 4) {
                    // Drop unknown keys, and all of them for older versions
                    properties.remove(key);
                }
            }
        }
        for (NamedKey type : namedKeySet) {
            ColorStyle props = this.xgdObjects.get(type);
            String styleKey = type.getKey();
            String text = properties.getProperty(styleKey);
            if (versionIndex < 4) {
                // Older versions keep the defaults
                properties.remove(styleKey);
            }
            else if (null != text) {
                // parse updates the existing style object in place, so the entry in xgdObjects
                // keeps its identity; the key is removed only after its text has been parsed.
                props.parse(text);
                properties.remove(styleKey);
            }
        }
        keys = properties.propertyNames();
        namedKeySet = this.nocObjects.keySet();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            boolean found = false;
            // The same known-key check against the live nocObjects keys, dropping XGD_ keys that
            // no NoC style has.
            if (key.startsWith("XGD_")) {
                for (NamedKey key2 : namedKeySet) {
                    if (key2.getKey().equals(key)) {
                        found = true;
                        break;
                    }
                }
                if (!found || versionIndex < 4) {
                    // Drop unknown keys, and all of them for older versions
                    properties.remove(key);
                }
            }
        }
        for (NamedKey type : namedKeySet) {
            ColorStyle props = this.nocObjects.get(type);
            String styleKey = type.getKey();
            String text = properties.getProperty(styleKey);
            if (versionIndex < 4) {
                // Older versions keep the defaults
                properties.remove(styleKey);
            }
            else if (null != text) {
                // The NoC style is updated in place and its key removed, as for the xgd styles
                // above.
                props.parse(text);
                properties.remove(styleKey);
            }
        }
        // Only indices already in bundleNetBins are looked up, so a saved bin with an index this
        // scheme lacks stays in properties.
        for (Integer num : this.bundleNetBins.keySet()) {
            BundleNetDisplayProps props = this.bundleNetBins.get(num);
            // The key is the string form of ColorKey.BUNDLE_NET followed by a hyphen and the
            // index, for example that string plus -3 for bin 3.
            String key = ColorKey.BUNDLE_NET + "-" + num;
            String text = properties.getProperty(key);
            if (versionIndex < 4) {
                properties.remove(key);
            }
            else if (null != text) {
                props.parse(text);
                properties.remove(key);
            }
        }

        // The key set is copied into a list first because entries are removed during the loop;
        // iterating the Properties key set directly while removing would make the iterator fail.
        for (Object propertyKey : new ArrayList<Object>(properties.keySet())) {
            String key = (String) propertyKey;
            if (!key.startsWith("METRIC_"))
                continue;
            String text = (String) properties.get(key);
            if (null != text) {
                // replace removes every occurrence of METRIC_, so METRIC_LUT_UTILIZATION_PER_CLB
                // gives LUT_UTILIZATION_PER_CLB.
                String metricName = key.replace("METRIC_", "");
                MetricBinGroup props = this.metricDisplays.get(metricName);
                // A known group reparses the text and its key is removed; an unknown name creates
                // and registers a new group from the text, and its key stays in properties.
                if (null != props) {
                    props.reparse(text);
                    properties.remove(key);
                }
                else {
                    try {
                        props = new MetricBinGroup(metricName, text);
                        this.metricDisplays.put(metricName, props);
                    }
                    catch (NoSuchElementException e) {
                        AppEnvironment.logDebug("Invalid values in .ini file for Metric " + metricName);
                    }
                }
            }
        }
    }

    /**
     * Registers a group of seven bins with bounds 0, 50, 60, 70, 80, 90, 100 and positive
     * infinity; only the 0..50 bin passes false for showOutline. The group is put before its bins
     * so addMetricBin appends to it instead of creating one.
     */
    private void addDensityMetric(final String name) {
        this.metricDisplays.put(name, new MetricBinGroup(name));
        // Float.parseFloat accepts the trailing f suffix, so "50f" parses to 50.0.
        addMetricBin(name, Float.parseFloat("0f"), Float.parseFloat("50f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin(name, Float.parseFloat("50f"), Float.parseFloat("60f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin(name, Float.parseFloat("60f"), Float.parseFloat("70f"), true, ThemeColors.fromHex("ffff00"));
        addMetricBin(name, Float.parseFloat("70f"), Float.parseFloat("80f"), true, ThemeColors.fromHex("ffcc00"));
        addMetricBin(name, Float.parseFloat("80f"), Float.parseFloat("90f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin(name, Float.parseFloat("90f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff6600"));
        // Float.toString(Float.POSITIVE_INFINITY) is "Infinity", which parseFloat turns back into
        // positive infinity, leaving the last bin without an upper limit.
        addMetricBin(name, Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("ff0000"));
    }

    /**
     * Nine bins, one per level 0 through 8, each with equal lower and upper bounds; level 0 is the
     * only bin passing false for showOutline.
     */
    private void addLevelMetric(final String name) {
        this.metricDisplays.put(name, new MetricBinGroup(name));
        addMetricBin(name, Float.parseFloat("0f"), Float.parseFloat("0f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin(name, Float.parseFloat("1f"), Float.parseFloat("1f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin(name, Float.parseFloat("2f"), Float.parseFloat("2f"), true, ThemeColors.fromHex("ffff00"));
        addMetricBin(name, Float.parseFloat("3f"), Float.parseFloat("3f"), true, ThemeColors.fromHex("ffcc00"));
        addMetricBin(name, Float.parseFloat("4f"), Float.parseFloat("4f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin(name, Float.parseFloat("5f"), Float.parseFloat("5f"), true, ThemeColors.fromHex("ff6600"));
        addMetricBin(name, Float.parseFloat("6f"), Float.parseFloat("6f"), true, ThemeColors.fromHex("ff00ff"));
        addMetricBin(name, Float.parseFloat("7f"), Float.parseFloat("7f"), true, ThemeColors.fromHex("ff0099"));
        addMetricBin(name, Float.parseFloat("8f"), Float.parseFloat("8f"), true, ThemeColors.fromHex("ff0000"));
    }

    /**
     * Six unit-wide bins from 0 to 6 plus one from 6 to positive infinity; only the 0..1 bin
     * passes false for showOutline.
     */
    private void addRangeMetric(final String name) {
        this.metricDisplays.put(name, new MetricBinGroup(name));
        addMetricBin(name, Float.parseFloat("0f"), Float.parseFloat("1f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin(name, Float.parseFloat("1f"), Float.parseFloat("2f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin(name, Float.parseFloat("2f"), Float.parseFloat("3f"), true, ThemeColors.fromHex("ffff00"));
        addMetricBin(name, Float.parseFloat("3f"), Float.parseFloat("4f"), true, ThemeColors.fromHex("ffcc00"));
        addMetricBin(name, Float.parseFloat("4f"), Float.parseFloat("5f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin(name, Float.parseFloat("5f"), Float.parseFloat("6f"), true, ThemeColors.fromHex("ff6600"));
        addMetricBin(name, Float.parseFloat("6f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("ff0000"));
    }

    /**
     * Seeds metricDisplays with the built-in groups, each put explicitly before its bins are
     * appended. Utilization groups use bounds in 0..100 with an open top bin from 100 up, slack
     * groups start at negative infinity, and the last two groups come from addDensityMetric and
     * addLevelMetric. These names are what migrateVersion and readMetricDisplay look up after
     * stripping the METRIC_ prefix, so renaming one here stops saved settings for it from loading.
     */
    private void loadDefaultMetrics() {

        // LUT% per clock region
        this.metricDisplays.put("LUT_UTILIZATION_PER_CLOCK_REGION", new MetricBinGroup("LUT_UTILIZATION_PER_CLOCK_REGION"));
        // Adjacent bins share a bound, e.g. 33.333 ends the first bin and starts the second; which
        // bin receives a value exactly on a bound is decided by MetricBin.
        addMetricBin("LUT_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("0f"), Float.parseFloat("33.333f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("LUT_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("33.333f"), Float.parseFloat("66.667f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("LUT_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("66.667f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("LUT_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // FF per clock region
        this.metricDisplays.put("FF_UTILIZATION_PER_CLOCK_REGION", new MetricBinGroup("FF_UTILIZATION_PER_CLOCK_REGION"));
        addMetricBin("FF_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("0f"), Float.parseFloat("33.333f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("FF_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("33.333f"), Float.parseFloat("66.667f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("FF_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("66.667f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("FF_UTILIZATION_PER_CLOCK_REGION", Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // Slice per pblock
        this.metricDisplays.put("ESTIMATED_SLICE_UTILIZATION_PER_PBLOCK", new MetricBinGroup("ESTIMATED_SLICE_UTILIZATION_PER_PBLOCK"));
        // Pblock and CLB utilization groups split at 70, 85 and 100 instead of thirds.
        addMetricBin("ESTIMATED_SLICE_UTILIZATION_PER_PBLOCK", Float.parseFloat("0f"), Float.parseFloat("70f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("ESTIMATED_SLICE_UTILIZATION_PER_PBLOCK", Float.parseFloat("70f"), Float.parseFloat("85f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("ESTIMATED_SLICE_UTILIZATION_PER_PBLOCK", Float.parseFloat("85f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("ESTIMATED_SLICE_UTILIZATION_PER_PBLOCK", Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // FF per slice
        this.metricDisplays.put("FF_UTILIZATION_PER_CLB", new MetricBinGroup("FF_UTILIZATION_PER_CLB"));
        addMetricBin("FF_UTILIZATION_PER_CLB", Float.parseFloat("0f"), Float.parseFloat("70f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("FF_UTILIZATION_PER_CLB", Float.parseFloat("70f"), Float.parseFloat("85f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("FF_UTILIZATION_PER_CLB", Float.parseFloat("85f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("FF_UTILIZATION_PER_CLB", Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // FF per Pblock
        this.metricDisplays.put("FF_UTILIZATION_PER_PBLOCK", new MetricBinGroup("FF_UTILIZATION_PER_PBLOCK"));
        addMetricBin("FF_UTILIZATION_PER_PBLOCK", Float.parseFloat("0f"), Float.parseFloat("70f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("FF_UTILIZATION_PER_PBLOCK", Float.parseFloat("70f"), Float.parseFloat("85f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("FF_UTILIZATION_PER_PBLOCK", Float.parseFloat("85f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("FF_UTILIZATION_PER_PBLOCK", Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // LUTs per slice
        this.metricDisplays.put("LUT_UTILIZATION_PER_CLB", new MetricBinGroup("LUT_UTILIZATION_PER_CLB"));
        addMetricBin("LUT_UTILIZATION_PER_CLB", Float.parseFloat("0f"), Float.parseFloat("70f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("LUT_UTILIZATION_PER_CLB", Float.parseFloat("70f"), Float.parseFloat("85f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("LUT_UTILIZATION_PER_CLB", Float.parseFloat("85f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("LUT_UTILIZATION_PER_CLB", Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("ff0000"));

        // LUTs per pblock
        this.metricDisplays.put("LUT_UTILIZATION_PER_PBLOCK", new MetricBinGroup("LUT_UTILIZATION_PER_PBLOCK"));
        addMetricBin("LUT_UTILIZATION_PER_PBLOCK", Float.parseFloat("0f"), Float.parseFloat("70f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("LUT_UTILIZATION_PER_PBLOCK", Float.parseFloat("70f"), Float.parseFloat("85f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("LUT_UTILIZATION_PER_PBLOCK", Float.parseFloat("85f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("LUT_UTILIZATION_PER_PBLOCK", Float.parseFloat("100f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // Minimum slack per pblock
        this.metricDisplays.put("MIN_SLACK_PER_PBLOCK", new MetricBinGroup("MIN_SLACK_PER_PBLOCK"));
        // For slack, lower values sit in the first bins: the two bins below 0 share a color, and
        // the bin from 2.5 up passes false for showOutline, the reverse of the utilization groups,
        // where the lowest bin passes false.
        addMetricBin("MIN_SLACK_PER_PBLOCK", Float.parseFloat("-Infinity"), Float.parseFloat("-2.5f"), true, ThemeColors.fromHex("ff0000"));
        addMetricBin("MIN_SLACK_PER_PBLOCK", Float.parseFloat("-2.5f"), Float.parseFloat("0f"), true, ThemeColors.fromHex("ff0000"));
        addMetricBin("MIN_SLACK_PER_PBLOCK", Float.parseFloat("0f"), Float.parseFloat("1f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("MIN_SLACK_PER_PBLOCK", Float.parseFloat("1f"), Float.parseFloat("2.5f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("MIN_SLACK_PER_PBLOCK", Float.parseFloat("2.5f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), false, ThemeColors.fromHex("ffffff"));

        // Slack per placed cell
        this.metricDisplays.put("MIN_SLACK_PER_PLACED_BEL", new MetricBinGroup("MIN_SLACK_PER_PLACED_BEL"));
        addMetricBin("MIN_SLACK_PER_PLACED_BEL", Float.parseFloat("-Infinity"), Float.parseFloat("-2.5f"), true, ThemeColors.fromHex("ff0000"));
        addMetricBin("MIN_SLACK_PER_PLACED_BEL", Float.parseFloat("-2.5f"), Float.parseFloat("0f"), true, ThemeColors.fromHex("ff0000"));
        addMetricBin("MIN_SLACK_PER_PLACED_BEL", Float.parseFloat("0f"), Float.parseFloat("1f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("MIN_SLACK_PER_PLACED_BEL", Float.parseFloat("1f"), Float.parseFloat("2.5f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("MIN_SLACK_PER_PLACED_BEL", Float.parseFloat("2.5f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), false, ThemeColors.fromHex("ffffff"));

        // Pblock Boundary Nets
        this.metricDisplays.put("PBLOCK_BOUNDARY-CROSSING_NET_COUNT", new MetricBinGroup("PBLOCK_BOUNDARY-CROSSING_NET_COUNT"));
        // Crossing counts split at 50, 100 and 150, with the bin from 150 up open-ended.
        addMetricBin("PBLOCK_BOUNDARY-CROSSING_NET_COUNT", Float.parseFloat("0f"), Float.parseFloat("50f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("PBLOCK_BOUNDARY-CROSSING_NET_COUNT", Float.parseFloat("50f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("PBLOCK_BOUNDARY-CROSSING_NET_COUNT", Float.parseFloat("100f"), Float.parseFloat("150f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("PBLOCK_BOUNDARY-CROSSING_NET_COUNT", Float.parseFloat("150f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // Total negative slack per Pblock
        this.metricDisplays.put("TOTAL_NEGATIVE_SLACK_PER_PBLOCK", new MetricBinGroup("TOTAL_NEGATIVE_SLACK_PER_PBLOCK"));
        // Bounds run from negative infinity up to 0 with no bin above 0, so a total of -450 lies
        // in the -600..-300 bin while a positive total lies outside every bin.
        addMetricBin("TOTAL_NEGATIVE_SLACK_PER_PBLOCK", Float.parseFloat("-Infinity"), Float.parseFloat("-900f"), true, ThemeColors.fromHex("ff0000"));
        addMetricBin("TOTAL_NEGATIVE_SLACK_PER_PBLOCK", Float.parseFloat("-900f"), Float.parseFloat("-600f"), true, ThemeColors.fromHex("ff0000"));
        addMetricBin("TOTAL_NEGATIVE_SLACK_PER_PBLOCK", Float.parseFloat("-600f"), Float.parseFloat("-300f"), true, ThemeColors.fromHex("ffcc00"));
        addMetricBin("TOTAL_NEGATIVE_SLACK_PER_PBLOCK", Float.parseFloat("-300f"), Float.parseFloat("0f"), true, ThemeColors.fromHex("ffff99"));

        // Hortizontal Routing Congestion bins
        this.metricDisplays.put("HORIZONTAL_ROUTING_CONGESTION_PER_CLB", new MetricBinGroup("HORIZONTAL_ROUTING_CONGESTION_PER_CLB"));
        // Unlike the other groups, all four bins here pass true for showOutline, including the
        // 0..66.667 bin.
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("0f"), Float.parseFloat("66.667f"), true, ThemeColors.fromHex("ffffff"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("66.667f"), Float.parseFloat("133.333f"), true, ThemeColors.fromHex("febfbf"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("133.333f"), Float.parseFloat("200f"), true, ThemeColors.fromHex("fd7f7f"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("200f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // Vertical Routing Congestion bins
        this.metricDisplays.put("VERTICAL_ROUTING_CONGESTION_PER_CLB", new MetricBinGroup("VERTICAL_ROUTING_CONGESTION_PER_CLB"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("0f"), Float.parseFloat("66.667f"), true, ThemeColors.fromHex("ffffff"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("66.667f"), Float.parseFloat("133.333f"), true, ThemeColors.fromHex("febfbf"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("133.333f"), Float.parseFloat("200f"), true, ThemeColors.fromHex("fd7f7f"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB", Float.parseFloat("200f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("fc3f3f"));

        // Hortizontal Routing Congestion bins (NEW)
        this.metricDisplays.put("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", new MetricBinGroup("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW"));
        // The _NEW variants split 70..120 into steps of 10, with one bin below 70 and one
        // open-ended bin from 120 up.
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("0f"), Float.parseFloat("70f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("70f"), Float.parseFloat("80f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("80f"), Float.parseFloat("90f"), true, ThemeColors.fromHex("ffff00"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("90f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ffcc00"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("100f"), Float.parseFloat("110f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("110f"), Float.parseFloat("120f"), true, ThemeColors.fromHex("ff6600"));
        addMetricBin("HORIZONTAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("120f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("ff0000"));

        // Vertical Routing Congestion bins (NEW)
        this.metricDisplays.put("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", new MetricBinGroup("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("0f"), Float.parseFloat("70f"), false, ThemeColors.fromHex("ffffff"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("70f"), Float.parseFloat("80f"), true, ThemeColors.fromHex("ffff99"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("80f"), Float.parseFloat("90f"), true, ThemeColors.fromHex("ffff00"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("90f"), Float.parseFloat("100f"), true, ThemeColors.fromHex("ffcc00"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("100f"), Float.parseFloat("110f"), true, ThemeColors.fromHex("ff9900"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("110f"), Float.parseFloat("120f"), true, ThemeColors.fromHex("ff6600"));
        addMetricBin("VERTICAL_ROUTING_CONGESTION_PER_CLB_NEW", Float.parseFloat("120f"), Float.parseFloat(Float.toString(Float.POSITIVE_INFINITY)), true, ThemeColors.fromHex("ff0000"));

        this.addDensityMetric("INTERCONNECT_DENSITY");

        this.addLevelMetric("INTERCONNECT_CONGESTION_LEVEL");
    }

    /**
     * Seeds one NoC heatmap with five 20-point bins covering 0 to 100, all passing false for
     * showOutline; no bin has an upper bound above 100, so a value above 100 falls beyond the last
     * bin.
     */
    private void loadNocHeatmapDefaults() {

        // Channel Bandwidth Usage
        this.nocHeatmapDisplays.put("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE", new MetricBinGroup("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE"));
        addNocBin("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE", Float.parseFloat("0f"), Float.parseFloat("20f"), false, ThemeColors.fromHex("00a0ff"));
        addNocBin("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE", Float.parseFloat("20f"), Float.parseFloat("40f"), false, ThemeColors.fromHex("00a000"));
        addNocBin("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE", Float.parseFloat("40f"), Float.parseFloat("60f"), false, ThemeColors.fromHex("ffff99"));
        // "80" without a suffix parses the same as "80f".
        addNocBin("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE", Float.parseFloat("60f"), Float.parseFloat("80"), false, ThemeColors.fromHex("ff9900"));
        addNocBin("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE", Float.parseFloat("80f"), Float.parseFloat("100"), false, ThemeColors.fromHex("fc3f3f"));
    }

    /**
     * Wraps the bounds, flag and color in a MetricBin and appends it to the group of that name in
     * metricDisplays.
     */
    private void addMetricBin(final String name, final float fval, final float tval, final boolean showOutline, final Color fillColor) {
        final MetricBin bin = new MetricBin(fval, tval, showOutline, fillColor);
        this.addMetricBinEntry(name, bin);
    }

    /**
     * If no group exists under name, a new one is created and registered through attachPanel,
     * which puts it into metricDisplays, so adding a bin never needs a prior put; bins are
     * appended in call order.
     */
    private void addMetricBinEntry(final String name, final MetricBin e) {
        MetricBinGroup md = this.metricDisplays.get(name);
        if (null == md) {
            md = new MetricBinGroup(name);
            this.attachPanel(md);
        }
        md.addBin(e);
    }

    /**
     * Same as addMetricBin but for the NoC heatmap groups in nocHeatmapDisplays.
     */
    private void addNocBin(final String name, final float fval, final float tval, final boolean showOutline, final Color fillColor) {
        final MetricBin bin = new MetricBin(fval, tval, showOutline, fillColor);
        this.addNocBinEntry(name, bin);
    }

    /**
     * A missing group is created and registered through detachPanel, the method that puts groups
     * into nocHeatmapDisplays.
     */
    private void addNocBinEntry(final String name, final MetricBin e) {
        MetricBinGroup md = this.nocHeatmapDisplays.get(name);
        if (null == md) {
            md = new MetricBinGroup(name);
            this.detachPanel(md);
        }
        md.addBin(e);
    }

    /**
     * Reads the layout writeMetricDisplays produces: children named METRIC_<name> that hold bin
     * children. All attributes of all bin children are gathered, in document order, into one list
     * passed to replacePairs on the existing group. Children with no children of their own, such
     * as whitespace text nodes, are skipped. Unknown names and groups with no attributes are left
     * alone, so this never adds a group.
     */
    protected void readMetricDisplay(final Node node) {

        String nodeText;
        for (Node nd = node.getFirstChild(); nd != null; nd = nd.getNextSibling()) {
            nodeText = nd.getNodeName();
            if (nodeText != null && nd.hasChildNodes()) {
                final ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
                for (Node innerChild = nd.getFirstChild(); innerChild != null; innerChild = innerChild.getNextSibling()) {
                    if (innerChild.hasAttributes()) {
                        final NamedNodeMap innermap = innerChild.getAttributes();
                        final int innerCount = innermap.getLength();
                        for (int i = 0; i < innerCount; i++) {
                            final Node newNode = innermap.item(i);
                            pairs.add(Pair2.of(newNode.getNodeName(), newNode.getNodeValue()));
                        }
                    }
                }
                // Stripping METRIC_ turns METRIC_FF_UTILIZATION_PER_CLB back into the
                // FF_UTILIZATION_PER_CLB key used in metricDisplays.
                final MetricBinGroup display = this.metricDisplays.get(nodeText.replace("METRIC_", ""));
                if (null != display && !pairs.isEmpty())
                    display.replacePairs(pairs);
            }
        }
    }

    /**
     * Same procedure as readMetricDisplay over nocHeatmapDisplays. For example, a child named
     * NOC_HEATMAP_NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE becomes NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE,
     * since only the NOC_HEATMAP_ sequence is removed; unknown names are ignored.
     */
    protected void readNocHeatmapDisplay(final Node node) {

        String nodeText;
        for (Node nd = node.getFirstChild(); nd != null; nd = nd.getNextSibling()) {
            nodeText = nd.getNodeName();
            if (nodeText != null && nd.hasChildNodes()) {
                final ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
                for (Node innerChild = nd.getFirstChild(); innerChild != null; innerChild = innerChild.getNextSibling()) {
                    if (innerChild.hasAttributes()) {
                        final NamedNodeMap innermap = innerChild.getAttributes();
                        final int innerCount = innermap.getLength();
                        for (int i = 0; i < innerCount; i++) {
                            final Node newNode = innermap.item(i);
                            pairs.add(Pair2.of(newNode.getNodeName(), newNode.getNodeValue()));
                        }
                    }
                }
                final MetricBinGroup display = this.nocHeatmapDisplays.get(nodeText.replace("NOC_HEATMAP_", ""));
                if (null != display && !pairs.isEmpty())
                    display.replacePairs(pairs);
            }
        }
    }

    /**
     * Each child element named with the bundle-net key, a hyphen and an index has its attributes
     * collected as name/value pairs and passed to readPairs on the bin at that index; indices
     * without a bin are ignored. Text nodes have no attributes and are skipped. A child name that
     * does not reduce to an integer once the prefix is removed makes Integer.parseInt throw
     * NumberFormatException.
     */
    protected void readBundleNetDisplay(final Node node) {

        String nodeText;
        for (Node nd = node.getFirstChild(); nd != null; nd = nd.getNextSibling()) {
            nodeText = nd.getNodeName();
            if (nodeText != null && nd.hasAttributes()) {
                final NamedNodeMap currentmap = nd.getAttributes();
                final int currentCount = currentmap.getLength();
                for (int currentIndex = 0; currentIndex < currentCount; currentIndex++) {
                    final ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
                    for (int i = 0; i < currentmap.getLength(); i++) {
                        final Node newNode = currentmap.item(i);
                        pairs.add(Pair2.of(newNode.getNodeName(), newNode.getNodeValue()));
                    }
                    // Removing the key plus hyphen leaves only the index, e.g. the key followed by
                    // -4 yields 4.
                    final int idx = Integer.parseInt(nodeText.replace(ColorKey.BUNDLE_NET.getKey() + "-", ""));
                    final BundleNetDisplayProps props = this.bundleNetBins.get(idx);
                    if (null != props) {
                        props.readPairs(pairs);
                    }
                }
            }
        }
    }

    /**
     * Replaces the stored properties for the metric's name with only the properties that have a
     * value set. A metric with none stores an empty map, for which writeCongestionData writes no
     * metric_spec.
     */
    @Override
    public void applyMetrics(final Metric metric) {
        Map<String, Object> propertyMap = new HashMap<>();
        for (MetricProperty property: metric.getProperties()) {
            if (property.hasValueSet()) {
                propertyMap.put(property.getName(), property.getValue());
            }
        }
        this.congestionMetricProps.put(metric.getName(), propertyMap);
    }

    /**
     * Returns the stored map itself, not a copy, or null when nothing was applied or loaded under
     * that metric name.
     */
    @Override
    public Map<String, Object> collectMetrics(final Metric metric) {
        return this.congestionMetricProps.get(metric.getName());
    }

    /**
     * Registers a group in metricDisplays under its own name, replacing any group of that name;
     * addMetricBinEntry relies on this to create groups.
     */
    @Override
    public void attachPanel(final MetricBinGroup panel) {
        this.metricDisplays.put(panel.getName(), panel);
    }

    /**
     * Registers a group in nocHeatmapDisplays under its own name, replacing any group of that
     * name; addNocBinEntry relies on this.
     */
    @Override
    public void detachPanel(final MetricBinGroup panel) {
        this.nocHeatmapDisplays.put(panel.getName(), panel);
    }

    /**
     * Looks up a NoC heatmap group by name; null when unknown.
     */
    @Override
    public MetricBinGroup getPanel(final String paramName) {
        return this.nocHeatmapDisplays.get(paramName);
    }

    /**
     * Looks up a metric heatmap group by name without the METRIC_ prefix; null when unknown.
     */
    @Override
    public MetricBinGroup getPanelByKey(final String value) {
        return this.metricDisplays.get(value);
    }

    /**
     * Returns the live xgd map itself, so changes made through it alter this scheme directly.
     */
    @Override
    public HashMap<NamedKey, ColorStyle> getNamedStyles() {
        return this.xgdObjects;
    }

    /**
     * Returns the live NoC map itself, with the same sharing as getNamedStyles.
     */
    @Override
    public HashMap<NamedKey, ColorStyle> getNamedStyleMap() {
        return this.nocObjects;
    }

    @Override
    public Set<NamedKey> getNamedKeys() {
        return this.xgdObjects.keySet();
    }

    /**
     * Returns the key set of whichever primary default map the static flag selects at call time;
     * it is a view of a static map, so it reflects later registrations made through any instance.
     */
    @Override
    public Set<NamedKey> getNamedKeySet() {
        final Set<NamedKey> namedKeySet = (useAlternateSet) ? nocPrimaryDefaults.keySet() : xgdPrimaryDefaults.keySet();
        return namedKeySet;
    }

    /**
     * Key set of the shared secondary xgd defaults, whatever useAlternateSet is.
     */
    @Override
    public Set<NamedKey> getNamedKeyList() {
        return xgdSecondaryDefaults.keySet();
    }

    @Override
    public HashMap<Integer, BundleNetDisplayProps> getIndexedStyles() {
        return this.bundleNetBins;
    }

    /**
     * Looks in xgdObjects first and falls back to nocObjects; returns null when neither map has
     * the key.
     */
    @Override
    public ColorStyle getObjectStyle(final NamedKey namedKey) {
        ColorStyle objectProps = this.xgdObjects.get(namedKey);
        if (null == objectProps) {
            objectProps = this.nocObjects.get(namedKey);
        }
        return objectProps;
    }

    /**
     * Sets the style's shown flag and, when isRefresh is true and the flag changed, posts a
     * GuiEvent carrying the key's display name. The key must exist in one of the two maps, since
     * the style found is used without a null check.
     */
    @Override
    public void applyLabelFlags(final NamedKey namedKey, final boolean isChecked, final boolean isRefresh) {
        ColorStyle objectProps = this.xgdObjects.get(namedKey);
        if (null == objectProps) {
            objectProps = this.nocObjects.get(namedKey);
        }
        // Returning early when the flag already matches means no event is posted for an unchanged
        // value.
        if (objectProps.shown == isChecked)
            return;
        objectProps.shown = isChecked;
        if (isRefresh) {
            this.postEvent(new GuiEvent(245, this, namedKey.getName()));
        }
    }

    /**
     * Returns the showOutline flag of the style found in xgdObjects, then nocObjects; false for a
     * key in neither.
     */
    @Override
    public boolean isLabelHidden(final NamedKey type) {
        ColorStyle props = null;
        if (this.xgdObjects.containsKey(type)) {
            props = this.xgdObjects.get(type);
            return props.showOutline;
        }
        if (this.nocObjects.containsKey(type)) {
            props = this.nocObjects.get(type);
            return props.showOutline;
        }
        return false;
    }

    /**
     * Returns the drawLine flag of the style found by the same lookup order; false for a key in
     * neither map.
     */
    @Override
    public boolean isLabelLocked(final NamedKey type) {
        ColorStyle props = null;
        if (this.xgdObjects.containsKey(type)) {
            props = this.xgdObjects.get(type);
            return props.drawLine;
        }
        if (this.nocObjects.containsKey(type)) {
            props = this.nocObjects.get(type);
            return props.drawLine;
        }
        return false;
    }

    /**
     * Writes drawLine on the style found in xgdObjects, then nocObjects; the key must be present
     * in one of them.
     */
    @Override
    public void applyLabelToggle(final NamedKey namedKey, final boolean isChecked) {
        ColorStyle objectProps = this.xgdObjects.get(namedKey);
        if (null == objectProps) {
            objectProps = this.nocObjects.get(namedKey);
        }
        objectProps.drawLine = isChecked;

    }

    /**
     * Returns the style's lineColor; the key must be present in one of the two maps.
     */
    @Override
    public Color getLabelColor(final NamedKey type) {
        ColorStyle props = this.xgdObjects.get(type);
        if (null == props) {
            props = this.nocObjects.get(type);
        }
        return props.lineColor;
    }

    /**
     * Writes the style's lineColor; the key must be present in one of the two maps.
     */
    @Override
    public void applyLabelColor(final NamedKey type, final Color lineColor) {
        ColorStyle props = this.xgdObjects.get(type);
        if (null == props) {
            props = this.nocObjects.get(type);
        }
        props.lineColor = lineColor;
    }

    /**
     * Returns the fillAllowed flag of the style found by the usual lookup order; false for a key
     * in neither map.
     */
    @Override
    public boolean isLabelPinned(final NamedKey type) {
        ColorStyle props = null;
        if (this.xgdObjects.containsKey(type)) {
            props = this.xgdObjects.get(type);
            return props.fillAllowed;
        }
        if (this.nocObjects.containsKey(type)) {
            props = this.nocObjects.get(type);
            return props.fillAllowed;
        }
        return false;
    }

    /**
     * Returns the drawFill flag of the style found by the usual lookup order; false for a key in
     * neither map.
     */
    @Override
    public boolean isLabelSelected(final NamedKey type) {
        ColorStyle props = null;
        if (this.xgdObjects.containsKey(type)) {
            props = this.xgdObjects.get(type);
            return props.drawFill;
        }
        if (this.nocObjects.containsKey(type)) {
            props = this.nocObjects.get(type);
            return props.drawFill;
        }
        return false;
    }

    /**
     * Writes drawFill on the style found by the usual lookup order; the key must be present.
     */
    @Override
    public void applyLabelState(final NamedKey name, final boolean isFilled) {
        ColorStyle objectProps = this.xgdObjects.get(name);
        if (null == objectProps) {
            objectProps = this.nocObjects.get(name);
        }
        objectProps.drawFill = isFilled;
    }

    /**
     * Returns the style's fillColor, or null for a key in neither map rather than failing.
     */
    @Override
    public Color getLabelBackground(final NamedKey type) {
        Color typeProps = null;
        if (this.xgdObjects.containsKey(type)) {
            final ColorStyle objectProps = this.xgdObjects.get(type);
            typeProps = objectProps.fillColor;
        }
        else if (this.nocObjects.containsKey(type)) {
            final ColorStyle objectProps = this.nocObjects.get(type);
            typeProps = objectProps.fillColor;
        }
        return typeProps;
    }

    /**
     * Assigns the given color to the style's fillColor field, the field getLabelBackground
     * returns; the key must be present.
     */
    @Override
    public void setObjectFontColor(final NamedKey name, final Color fontColor) {
        ColorStyle objectProps = this.xgdObjects.get(name);
        if (null == objectProps) {
            objectProps = this.nocObjects.get(name);
        }
        objectProps.fillColor = fontColor;
    }

    /**
     * Returns the first bin key whose inclusive range fromIndex..toIndex contains lineCount. With
     * non-overlapping ranges at most one bin matches, so the map's iteration order does not change
     * the result. With the loaded defaults, 45 gives 2 and 1500 gives 6.
     */
    @Override
    public int findBinIndex(final int lineCount) {
        for (final Integer key : this.bundleNetBins.keySet()) {
            final BundleNetDisplayProps props = this.bundleNetBins.get(key);
            if (props.fromIndex <= lineCount && props.toIndex >= lineCount) {
                return key;
            }

        }
        // Counts in no range fall back to size minus one; with the loaded defaults, a count of 0
        // matches nothing and gives 6.
        return this.bundleNetBins.size() - 1;
    }

    /**
     * The bin accessors read or write one field of the bin at binIndex, which must exist. Callers
     * must keep each range ordered and the ranges disjoint, since findBinIndex assumes that.
     */
    @Override
    public int getBinMin(final int binIndex) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        return props.fromIndex;
    }

    /**
     * Changing a lower bound can leave a gap or overlap with the previous bin; findBinIndex treats
     * a gap as falling back to the last index.
     */
    @Override
    public void setBinMin(final int binIndex, final int lowerBound) {
        this.bundleNetBins.get(binIndex).fromIndex = lowerBound;
    }

    @Override
    public int getBinMax(final int binIndex) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        return props.toIndex;
    }

    @Override
    public void setBinMax(final int binIndex, final int upperBound) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        props.toIndex = upperBound;
    }

    @Override
    public boolean isBinEnabled(final int binIndex) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        return props.shown;
    }

    @Override
    public void setBinEnabled(final int binIndex, final boolean isEnabled) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        props.shown = isEnabled;
    }

    @Override
    public int getBinThickness(final int binIndex) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        return props.width;
    }

    @Override
    public void setBinThickness(final int binIndex, final int width) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        props.width = width;
    }

    @Override
    public Color getBinColor(final int binIndex) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        return props.color;
    }

    @Override
    public void setBinColor(final int binIndex, final Color color) {
        final BundleNetDisplayProps props = this.bundleNetBins.get(binIndex);
        props.color = color;
    }

    /**
     * Resolves a style from the container element name it was saved under and its key string:
     * xdg_object_display searches xgdObjects and nocxgd_objs_display5 searches nocObjects, the
     * names writeXgdDisplays and writeNocDisplays use. The search is linear over the keys, and any
     * other combination returns null.
     */
    @Override
    protected ColorStyle findStyle(final String propName, final String propValue) {
        if (propName.equals("xdg_object_display")) {
            for (final NamedKey namedKey : this.xgdObjects.keySet()) {
                if (namedKey.getKey().equals(propValue))
                    return this.xgdObjects.get(namedKey);
            }
        }
        if (propName.equals("nocxgd_objs_display5")) {
            for (final NamedKey namedKey : this.nocObjects.keySet()) {
                if (namedKey.getKey().equals(propValue))
                    return this.nocObjects.get(namedKey);
            }
        }
        return null;
    }

    /**
     * When other is also this class, compares both style maps and the bins through their equals
     * methods and returns false at the first difference; otherwise, and after those checks pass,
     * the inherited comparison decides. Metric groups, congestion properties and recent lists are
     * not compared here.
     */
    @Override
    public boolean hasSameSettings(final ColorScheme other) {
        if (other instanceof CongestionDisplayProps) {
            final CongestionDisplayProps otherCongestion = (CongestionDisplayProps) other;
            if (!this.xgdObjects.equals(otherCongestion.xgdObjects))
                return false;
            if (!this.nocObjects.equals(otherCongestion.nocObjects))
                return false;
            if (!this.bundleNetBins.equals(otherCongestion.bundleNetBins))
                return false;
        }
        return super.hasSameSettings(other);
    }

    /**
     * Writes the key=value text form that migrateVersion reads: XGD_ style lines, bundle-net bin
     * lines and METRIC_<name> group lines, each section in sorted order. Object styles equal to
     * the baseline default are skipped, so only changed styles are saved; bins and metric groups
     * are always written. scriptWriter is optional and receives matching script statements plus a
     * blank line after each of the first three sections.
     */
    @Override
    protected void writeTextExtras(final BufferedWriter writer, BufferedWriter scriptWriter) throws IOException {

        String objectName;
        final Collection<NamedKey> typeSet = sortedNamedKeys(this.xgdObjects.keySet());
        // isXgdPrimary picks the baseline; with it true, a style equal to the xgdPrimaryDefaults
        // entry for its key is not written, and with it false the secondary entry is the baseline.
        final boolean isXgdDefault = this.isXgdPrimary();
        for (final NamedKey type : typeSet) {
            final ColorStyle props = this.xgdObjects.get(type);
            final ColorStyle primary = isXgdDefault ? xgdPrimaryDefaults.get(type) : xgdSecondaryDefaults.get(type);
            if (props.equals(primary))
                continue;
            objectName = type.getKey();
            writer.write(objectName + "=" + props.toString());
            writer.newLine();
            if (null != scriptWriter) {
                scriptWriter.write(props.toTypeScript(objectName, "m_xgdObjectsDisplayProperties"));
                scriptWriter.newLine();
            }
        }
        if (null != scriptWriter) {
            scriptWriter.newLine();
        }
        final Collection<NamedKey> nocNameSet = sortedNamedKeys(this.nocObjects.keySet());
        // The NoC section uses isNocPrimary to choose between the two NoC default maps in the same
        // way.
        final boolean isNocDefault = this.isNocPrimary();
        for (final NamedKey type : nocNameSet) {
            final ColorStyle props = this.nocObjects.get(type);
            final ColorStyle primary = isNocDefault ? nocPrimaryDefaults.get(type) : nocSecondaryDefaults.get(type);
            if (props.equals(primary))
                continue;
            objectName = type.getKey();
            writer.write(objectName + "=" + props.toString());
            writer.newLine();
            if (null != scriptWriter) {
                scriptWriter.write(props.toXgdScript(type, "m_nocObjectsDisplayProperties"));
                scriptWriter.newLine();
            }
        }
        if (null != scriptWriter) {
            scriptWriter.newLine();
        }
        final Collection<Integer> binSet = sortedIntegers(this.bundleNetBins.keySet());
        String binName;
        for (final Integer i : binSet) {
            final BundleNetDisplayProps props = this.bundleNetBins.get(i);
            // The prefix comes from getKey(), the same form readBundleNetDisplay and
            // writeBundleNetDisplays use for element names.
            binName = ColorKey.BUNDLE_NET.getKey() + "-" + i;
            writer.write(binName + "=" + props.toString());
            writer.newLine();
            if (null != scriptWriter) {
                scriptWriter.write(props.toBundleScript(i));
                scriptWriter.newLine();
            }
        }
        if (null != scriptWriter) {
            scriptWriter.newLine();
        }
        final Collection<String> displaySet = sortedStrings(this.metricDisplays.keySet());
        String displayName;
        for (final String name : displaySet) {
            final MetricBinGroup display = this.metricDisplays.get(name);
            String prefix = "METRIC_";
            // The METRIC_ prefix here is what migrateVersion strips when it reads the line back.
            displayName = prefix + name;
            writer.write(displayName + "=" + display.toString());
            writer.newLine();
            if (null != scriptWriter) {
                prefix = "m_metricDisplayMap.put(";
                scriptWriter.write(prefix + "\"" + name + "\", new MetricDisplayProps(\"" + name + "\"));");
                scriptWriter.newLine();
                for (final MetricBin mbe : display.iterateBins()) {
                    scriptWriter.write(mbe.toMetricScript(name));
                    scriptWriter.newLine();
                }
            }
        }
    }

    /**
     * Appends a metric_display element holding a METRIC_<name> child per group in sorted name
     * order, each with METRIC_BIN_1, METRIC_BIN_2 and so on carrying the attribute pairs.
     * readMetricDisplay reads this layout back, and isIgnoredNode routes the metric_display
     * element to it. extraWriter, when non-null, receives one registration line per group and one
     * line per bin.
     */
    protected void writeMetricDisplays(final BufferedWriter extraWriter, final Document doc, final Element parentNode) throws IOException {
        ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
        Element resultElm = doc.createElement("metric_display");
        parentNode.appendChild(resultElm);
        for (String name : sortedStrings(this.metricDisplays.keySet())) {
            MetricBinGroup display = this.metricDisplays.get(name);

            ArrayList<Pair2<String, String>> displayPairs = new ArrayList<Pair2<String, String>>();
            display.appendPairs(displayPairs);
            String node = "METRIC_" + name;
            pairs.clear();
            Element displayElm = appendElement(doc, resultElm, node, pairs);

            int binNum = 1;
            for (MetricBin bin : display.iterateBins()) {
                bin.appendPairs(displayPairs);
                node = "METRIC_BIN_" + binNum++;
                pairs.clear();
                pairs.addAll(displayPairs);
                appendElement(doc, displayElm, node, pairs);
            }

            if (null != extraWriter) {
                extraWriter.write("m_metricDisplayMap.put(\"" + name + "\", new MetricDisplayProps(\"" + name + "\"));");
                extraWriter.newLine();
                for (MetricBin bin : display.iterateBins()) {
                    bin.appendPairs(displayPairs);
                    extraWriter.write(bin.toMetricScript(name));
                    extraWriter.newLine();
                }
            }
        }
    }

    /**
     * Appends one element named by ColorKey.BUNDLE_NET.getKey() with one child per bin in
     * ascending index order, named with that key, a hyphen and the index, each carrying the bin's
     * attribute pairs; ensureBin is called with each child name before it is written.
     * readBundleNetDisplay parses the index back out of those names.
     */
    protected void writeBundleNetDisplays(final BufferedWriter extraWriter, final Document doc, final Element parentNode) throws IOException {

        String markerText;
        ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
        Element resultElm = doc.createElement(ColorKey.BUNDLE_NET.getKey());
        parentNode.appendChild(resultElm);
        for (final Integer idx : sortedIntegers(this.bundleNetBins.keySet())) {
            BundleNetDisplayProps bundleNet = this.bundleNetBins.get(idx);
            markerText = ColorKey.BUNDLE_NET.getKey() + "-" + idx;
            ensureBin(markerText);
            ArrayList<Pair2<String, String>> binPairs = new ArrayList<Pair2<String, String>>();
            bundleNet.appendPairs(binPairs);
            pairs.clear();
            pairs.addAll(binPairs);
            appendElement(doc, resultElm, markerText, pairs);

            if (null != extraWriter) {
                markerText = bundleNet.toBundleScript(idx);
                extraWriter.write(markerText);
                extraWriter.newLine();
            }
        }
    }

    /**
     * Writes every xgd style, including those equal to the defaults, as a child named by its key
     * string under xdg_object_display, in sorted key order; findStyle uses the same container name
     * to look styles up. extraWriter, when non-null, gets one script line per style.
     */
    protected void writeXgdDisplays(final BufferedWriter extraWriter, final Document doc, final Element parentNode) throws IOException {
        String objectName;
        ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
        final Collection<NamedKey> typeSet = sortedNamedKeys(this.xgdObjects.keySet());
        Element resultElm = doc.createElement("xdg_object_display");
        parentNode.appendChild(resultElm);
        final boolean isXgdDefault = this.isXgdPrimary();
        for (final NamedKey type : typeSet) {
            ColorStyle props = this.xgdObjects.get(type);
            ColorStyle primary = isXgdDefault ? xgdPrimaryDefaults.get(type) : xgdSecondaryDefaults.get(type);
            objectName = type.getKey();

            ArrayList<Pair2<String, String>> stylePairs = new ArrayList<Pair2<String, String>>();
            props.appendPairs(stylePairs);
            pairs.clear();
            pairs.addAll(stylePairs);
            appendElement(doc, resultElm, objectName, pairs);

            if (null != extraWriter) {
                extraWriter.write(props.toTypeScript(objectName, "m_xgdObjectsDisplayProperties"));
                extraWriter.newLine();
            }
        }
    }

    /**
     * Writes every NoC style as a child named by its key string under nocxgd_objs_display5 in
     * sorted key order, the container name findStyle matches; extraWriter, when non-null, gets one
     * script line per style.
     */
    protected void writeNocDisplays(final BufferedWriter extraWriter, final Document doc, final Element parentNode) throws IOException {
        String objectName;
        ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
        final Collection<NamedKey> nocNameSet = sortedNamedKeys(this.nocObjects.keySet());
        Element resultElm = doc.createElement("nocxgd_objs_display5");
        parentNode.appendChild(resultElm);
        final boolean isNocDefault = this.isNocPrimary();
        for (final NamedKey type : nocNameSet) {
            ColorStyle props = this.nocObjects.get(type);
            ColorStyle primary = isNocDefault ? nocPrimaryDefaults.get(type) : nocSecondaryDefaults.get(type);

            objectName = type.getKey();
            ArrayList<Pair2<String, String>> stylePairs = new ArrayList<Pair2<String, String>>();
            props.appendPairs(stylePairs);
            pairs.clear();
            pairs.addAll(stylePairs);
            appendElement(doc, resultElm, objectName, pairs);

            if (null != extraWriter) {
                extraWriter.write(props.toXgdScript(type, "m_nocObjectsDisplayProperties"));
                extraWriter.newLine();
            }
        }
    }

    /**
     * Puts copies of this scheme's styles and bins into a destination of the same class, so later
     * edits on either side stay separate. Destination entries whose keys this scheme lacks are
     * kept, not removed. For any other ColorScheme type nothing happens.
     */
    @Override
    protected void copyExtrasTo(final ColorScheme destScheme) {
        if (destScheme instanceof CongestionDisplayProps) {
            final CongestionDisplayProps congDest = (CongestionDisplayProps) destScheme;

            for (final NamedKey namedKey : this.xgdObjects.keySet()) {
                final ColorStyle display = this.xgdObjects.get(namedKey);
                congDest.xgdObjects.put(namedKey, display.copy());
            }
            for (final NamedKey namedKey : this.nocObjects.keySet()) {
                final ColorStyle display = this.nocObjects.get(namedKey);
                congDest.nocObjects.put(namedKey, display.copy());
            }
            for (final Integer binIndex : this.bundleNetBins.keySet()) {
                final BundleNetDisplayProps bundleNet = this.bundleNetBins.get(binIndex);
                congDest.bundleNetBins.put(binIndex, bundleNet.copy());
            }
        }
    }

    /**
     * Makes both style maps of this scheme exact copies of the source's by clearing them before
     * copying. Bins are copied only for indices this scheme already has, and the source must hold
     * a bin at each of those indices. Sources of another ColorScheme type are ignored.
     */
    @Override
    protected void copyExtrasFrom(final ColorScheme sourceScheme) {
        if (sourceScheme instanceof CongestionDisplayProps) {
            final CongestionDisplayProps congSource = (CongestionDisplayProps) sourceScheme;

            this.xgdObjects.clear();
            for (final NamedKey namedKey : congSource.xgdObjects.keySet()) {
                final ColorStyle display = congSource.xgdObjects.get(namedKey);
                this.xgdObjects.put(namedKey, display.copy());
            }
            this.nocObjects.clear();
            for (final NamedKey namedKey : congSource.nocObjects.keySet()) {
                final ColorStyle display = congSource.nocObjects.get(namedKey);
                this.nocObjects.put(namedKey, display.copy());
            }
            for (final Integer binIndex : this.bundleNetBins.keySet()) {
                final BundleNetDisplayProps bundleNet = congSource.bundleNetBins.get(binIndex);
                this.bundleNetBins.put(binIndex, bundleNet.copy());
            }
        }
    }

    /**
     * Returns the shown flag of the style found in xgdObjects, then nocObjects; false for a key in
     * neither map.
     */
    @Override
    public boolean isLabelEnabled(final NamedKey type) {
        ColorStyle props = null;
        if (this.xgdObjects.containsKey(type)) {
            props = this.xgdObjects.get(type);
            return props.shown;
        }
        if (this.nocObjects.containsKey(type)) {
            props = this.nocObjects.get(type);
            return props.shown;
        }
        return false;
    }

}
