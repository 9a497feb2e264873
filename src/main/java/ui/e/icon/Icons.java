package ui.e.icon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.svg.SVGDocument;

/**
 * The program's icons.
 * <p>
 * Every icon is resolved here, by its name: a constant's name in lower case, or a path such as
 * <code>graphics/SplashScreen</code> that the code names. An image is read from
 * <code>ui/images/</code> and the name with <code>.png</code> on the class path; where no such
 * file ships, the icon shows the blank placeholder image of the standard icon size that all
 * icons share. Each constant still has its own icon instance, so the constant that shows an icon
 * can be found back by {@link #fromIcon(Icon)}. The placeholder has no vector form, so
 * {@link #getShape()} gives null and {@link #getSvgDocument()} says it can't be read.
 */
public enum Icons {
	ADD, ADVISORY, ADV_IP, AIE_BUFFER, AIE_CACADE_STALL, AIE_CONTROL, AIE_DMA, AIE_EXTERNAL_BUFFER,
	AIE_FIFO, AIE_FILE, AIE_INST_DEFAULT, AIE_INST_INOUT_PORT, AIE_INST_INPUT_PORT,
	AIE_INST_OUTPUT_PORT, AIE_KERNEL, AIE_LOCK_STALL, AIE_MEM_STALL, AIE_MERGE, AIE_NET,
	AIE_PL_KERNEL, AIE_PORT_INPUT, AIE_PORT_OUTPUT, AIE_SHARED_BUFFER, AIE_SPLIT, AIE_STREAM_STALL,
	ALL_MESSAGES, ALTO, ALTO_CG, ALTO_EG, ARC, ARROW_GRAY, ARROW_WHITE, ASSIGN_TO_BEL, AUTOHIDE_PINS,
	AUTOPLACE_IO_PORTS, AUTO_CONNECTIVITY_MODE, AUTO_FIT_SELECTION, AUTO_RELOADING, AUTO_RETRIGGER,
	BEL, BEL_INOUT, BEL_INPUT, BEL_OUTPUT, BLOCK_CONTAINER, BOARD_INTERFACE_MASTER,
	BOARD_INTERFACE_MASTER_CONNECTED, BOARD_INTERFACE_SLAVE, BOARD_INTERFACE_SLAVE_CONNECTED,
	BREAKABLE, BREAKPOINT, BREAKPOINT_ACTIVE, BREAKPOINT_TRIGGERED, BUFFERING, BUFFERING_SIMPLE,
	BUNDLE, BUSNET, BUSPIN_INOUT, BUSPIN_INPUT, BUSPIN_OUTPUT, BUSPORT_INOUT, BUSPORT_INPUT,
	BUSPORT_INPUT_ERROR, BUSPORT_INPUT_UNKNOWN, BUSPORT_OUTPUT, BUSPORT_OUTPUT_ERROR,
	BUSPORT_OUTPUT_UNKNOWN, BUSY, BUS_PORT_INOUT_PART_PLACED, BUS_PORT_INOUT_PLACED,
	BUS_PORT_INPUT_PART_PLACED, BUS_PORT_INPUT_PLACED, BUS_PORT_OUTPUT_PART_PLACED,
	BUS_PORT_OUTPUT_PLACED, BYTE_GROUP_PARTIALLY_PLACED, BYTE_GROUP_PLACED, BYTE_GROUP_UNPLACED,
	CELLVIEW, CHANNEL, CHECKMARK_BLACK, CHECKMARK_GRAY, CHECKMARK_GREEN, CLEAN_UP_THIS_CODE, CLEAR,
	CLOCK, CLOCK_ENDPOINTS, CLOCK_NETWORK, CLOCK_NETWORK_OBJECT, CLOCK_REGION, CLOSE, CLOSED_FOLDER,
	CLOSED_FOLDER_WITH_CONTENT, CLOSE_DARK, CLOSE_WORKSPACE, COLLAPSE, COLLAPSE_GRAY, COLLAPSE_WINDOW, COLUMN_SELECT,
	COMPILE_TSM, CONNBOX, CONNBOX_PORT, CONNECT_BOARD_INTERFACE, CONSTRAINTS_FILE, CONSTRAINT_SET,
	CONTROLLER_PARTIALLY_PLACED, CONTROLLER_PLACED, CONTROLLER_UNPLACED, COPY, CRITICAL_WARNING,
	CUSTOMIZE_IP, CUSTOM_COMMAND, CUT, CWD_FOLDER, DASHBOARD, DASHDASH, DEASSERT,
	DEBUG_CHANNEL_OCCUPIED, DEBUG_CHANNEL_VACANT, DEBUG_CORE_BLACKBOX, DEBUG_CORE_IMPLEMENTED,
	DEBUG_CORE_PBLOCK, DEBUG_GREEN, DEBUG_HOLLOW_IONET_BUS, DEBUG_HOLLOW_IONET_SCALAR,
	DEBUG_HOLLOW_NET_BUS, DEBUG_HOLLOW_NET_SCALAR, DEBUG_IONET_BUS, DEBUG_IONET_SCALAR, DEBUG_NET_BUS,
	DEBUG_NET_SCALAR, DEBUG_PORT_MULTIPLE_INOUT, DEBUG_PORT_MULTIPLE_INPUT,
	DEBUG_PORT_MULTIPLE_OUTPUT, DEBUG_PORT_SINGLE_INOUT, DEBUG_PORT_SINGLE_INPUT,
	DEBUG_PORT_SINGLE_OUTPUT, DEBUG_VIEW, DEBUG_YELLOW_IONET_BUS, DEBUG_YELLOW_IONET_SCALAR,
	DEBUG_YELLOW_NET_BUS, DEBUG_YELLOW_NET_SCALAR, DELETE, DESIGN_SUMMARY, DESKTOP_DIR, DETAILED_VIEW,
	DEVICE, DFX_BLOCK, DISCONNECT_BOARD_INTERFACE, DOCUMENTS_DIR, DOT_DOT_DOT, DOWNLOADS_FOLDER,
	DUMMY, EDIT, EMPTY_BUFFER, ENCRYPTED_DG_NODE, ERROR, EXIT, EXPAND, EXPAND_GRAY, EXPAND_WINDOW, EXPORT_TO_XLS,
	FACTORY_STRATEGY, FAILING_PATH, FILTER, FILTER_RANGE, FIND, FIND_IN_TEXT, FLEXML_DESIGN,
	FLEXML_LAYER, FLEXML_OPERATOR, FLEXML_PORT_INPUT, FLEXML_PORT_OUTPUT, FLOORPLAN, FOLDING_BOTTOM,
	FOLDING_BOTTOM_R, FOLDING_CLOSED, FOLDING_CLOSED_R, FOLDING_OPENED, FOLDING_OPENED_R, FOLDING_TOP,
	FOLDING_TOP_R, FORMAT, FRANK_AIE_COMPILE_SUMMARY_ARCHIVE, FRANK_AIE_RUN_SUMMARY_ARCHIVE,
	FRANK_APPLICATION, FRANK_ARROW_COLLAPSED, FRANK_ARROW_EXPANDED, FRANK_CLOSE_WORKSPACE,
	FRANK_COMPILE_SUMMARY_ARCHIVE, FRANK_CONSTRAINT, FRANK_DDR_MEMORY, FRANK_EXPAND_FIELD,
	FRANK_FLEXML_SUMMARY_ARCHIVE, FRANK_HBM_MEMORY, FRANK_KERNEL, FRANK_LINK_SUMMARY,
	FRANK_LINK_SUMMARY_ARCHIVE, FRANK_MINIMIZE_WINDOW_BLUE, FRANK_OPEN_REPORT,
	FRANK_OPEN_REPORT_FOCUSED, FRANK_PLRAM_MEMORY, FRANK_RUN_SUMMARY_ARCHIVE,
	FRANK_SPLIT_HORIZONTALLY, FRANK_SPLIT_VERTICALLY, FRANK_STALE, FRANK_STALE_DISABLED_MINI,
	FRANK_STALE_MINI, FRANK_STREAM_MEMORY, FRANK_TEXT, FRANK_TILE_MULTIPLE, FRANK_UNDEF_MEMORY,
	FULL_BUFFER, GENERATE_REPORTS, GLOBAL_INCLUDE, GRAPH, GROUP_BY_TYPE, HARDWARE_ILA_BUSY,
	HARDWARE_SIO_LINK, HARDWARE_SIO_LINK_ERROR, HARDWARE_SIO_SCAN, HARDWARE_SIO_SCAN_PLOT,
	HARDWARE_SIO_SWEEP, HARDWARE_TARGET, HARDWARE_TARGET_XVC, HARDWARE_VIO_LED_BLUE,
	HARDWARE_VIO_LED_GRAY, HELP_LIGHT, HIDE, HIDE_270, HIDE_ADVISORY, HIDE_CRITICAL_WARNINGS,
	HIDE_ERRORS, HIDE_INCOMPATIBLE_IP, HIDE_INFO, HIDE_METRICS, HIDE_MODIFIED_ADVISORY,
	HIDE_MODIFIED_CRITICAL_WARNINGS, HIDE_MODIFIED_ERRORS, HIDE_MODIFIED_INFO, HIDE_MODIFIED_STATUS,
	HIDE_MODIFIED_WARNINGS, HIDE_STATUS, HIDE_UNUSED_CLOCKS, HIDE_WARNINGS, HIGHLIGHT, HOME_DIR,
	IMPORT, INFORMATION, INFO_FILE, INSTANCE_TREE, INST_BBOX, INST_BBOX_ASSIGNED, INST_HIER,
	INST_HIER_ASSIGNED, INST_PRIM, INST_PRIM_ASSIGNED, INST_PRIM_ASSIGNED_PLACED, INST_PRIM_PLACED,
	INST_SECURE, INST_SECURE_ASSIGNED, INTERNAL_PRIM, INTERNAL_PRIM_ASSIGNED,
	INTERNAL_PRIM_ASSIGNED_PLACED, INTERNAL_PRIM_PLACED, IOBANK, IOBUSNET, IONET, IP, IP_CATALOG,
	IP_CUSTOMIZED, IP_CUSTOMIZED_LOCKED, IP_INCOMPATIBLE, IP_NONPRODUCTION, IP_UNLINKED, LAUNCH_RUNS,
	LAYOUT, LIBRARY, LINE_COMMENT, LIST_VIEW, LOCAL_LINE, LOCAL_SOURCE, LOCK, LOC_CONSTRAINTS, LOGO16,
	LOGO32, LOGO_FLAT, LOGO_WITH_TEXT, LOG_CHART, LOG_EMPTY, LOG_FULL, LOG_HALF, LOG_RUNNING,
	LONG_LINE, MACRO, MARK, MEMORY_DEVICE, METRIC, MILD_WARNING, MINIMIZE_WINDOW_LIGHT, MINUS,
	MINUS_BUTTON, MISSING_FILE, MISSING_FILE_OBJECT, MODIFIED_ADVISORY, MODIFIED_CRITICAL_WARNING,
	MODIFIED_ERROR, MODIFIED_FILTER, MODIFIED_INFO, MODIFIED_STATUS, MODIFIED_WARNING,
	MODULEREF_IP_LOCKED, MOVEDOWN, MOVETO_BOTTOM, MOVETO_TOP, MOVEUP, MOVE_DOWN, MOVE_MULTI_TO_LEFT,
	MOVE_MULTI_TO_RIGHT, MOVE_TO_LEFT, MOVE_TO_RIGHT, MOVE_UP, NET, NETLIST, NETLIST_FILE, NET_GAP,
	NEW_FOLDER, NEW_HORIZONTAL_GROUP, NEW_VERTICAL_GROUP, NEXT, NODE, NONCLOCK_ENDPOINTS,
	NOT_INSTALLED, NULL_WIZARD, OOC, OPEN, OPENED_FOLDER, OPENED_FOLDER_WITH_CONTENT,
	PACKAGER_PARAMETER, PACKAGER_PORT_MAP, PACKAGE_PIN_PROHIBIT, PACKAGE_PIN_UNUSED, PACKAGE_PIN_USED,
	PAGE_BACK, PAGE_FORWARD, PARTIALLY_USED_IOBANK, PARTITION_BLACKBOX_INSTANCE, PARTITION_INSTANCE,
	PARTITION_PBLOCKBBINSTANCE, PARTITION_PBLOCKINSTANCE, PARTITION_SECURE_INSTANCE, PASTE, PATH,
	PAUSE, PBLOCK, PBLOCK_RECT, PBLOCK_WITH_INSTS, PBLOCK_WITH_INSTS_AND_RECTS, PBLOCK_WITH_RECTS,
	PDF, PDM_AUTOFIT, PDM_COLLAPSE, PDM_ERROR, PDM_ESTIMATION, PDM_EXPAND, PDM_EXPORT, PDM_IMPORT,
	PDM_INFO, PDM_NEW_PROJECT, PDM_NEXT_VIEW, PDM_OPEN_PROJECT, PDM_POWER_DESIGN, PDM_PREVIOUS_VIEW,
	PDM_REFRESH, PDM_SAVE_PROJECT, PDM_SEARCH, PDM_SETTINGS, PDM_SUMMARY, PDM_SUMMARY_CONSOLE,
	PDM_WARNING, PENCIL, PERCENT, PERFORCE, PICOSECOND, PIN_BLUE, PIN_INOUT, PIN_INPUT, PIN_OUTPUT,
	PIN_WIRE, PIP, PIP_JUNCTION, PLUS, PLUS_BUTTON, PORT_COLLECTION_CLOSED, PORT_COLLECTION_OPENED,
	PORT_COLLECTION_PLACED_CLOSED, PORT_COLLECTION_PLACED_OPENED, PORT_INOUT, PORT_INOUT_PLACED,
	PORT_INPUT, PORT_INPUT_ERROR, PORT_INPUT_PLACED, PORT_INPUT_UNKNOWN, PORT_INTERFACE,
	PORT_INTERFACE_OPEN, PORT_INTERFACE_PLACED, PORT_INTERFACE_PLACED_OPEN, PORT_OUTPUT,
	PORT_OUTPUT_ERROR, PORT_OUTPUT_PLACED, PORT_OUTPUT_UNKNOWN, PREVIOUS, PRINT, PRINT_BANNER,
	PROBE_BUS_BIDIR, PROBE_BUS_INPUT, PROBE_BUS_OUTPUT, PROBE_SCALAR_BIDIR, PROBE_SCALAR_INPUT,
	PROBE_SCALAR_OUTPUT, PROBE_SET_OPEN, PROGRAM_GROUP_CRITICAL_WARNING_OPEN,
	PROGRAM_GROUP_ERROR_OPEN, PROGRAM_GROUP_WARNING_OPEN, PROHIBIT_BEL, PROHIBIT_SITE, PROJECT,
	PROJECT_SETTINGS, PR_BLACKBOX_INSTANCE, PR_FLAVOR, PR_INSTANCE, PR_SECURE_INSTANCE, PV_CLOCK,
	PV_CONFIG, PV_GND, PV_IO, PV_MGTRREF, PV_MULTIFUNCTION, PV_RESERVED, PV_SYSMON, PV_VCC,
	QOR_APPLIED, QOR_DISABLED, QOR_ENABLED, RATSNETS, REDO, REFERENCED_SOURCE_MINI, REFRESH,
	REFRESH_ANIMATED, RELOAD, REMOTE_HOST, REMOVE, REMOVE_ROW, REPORT, REPORT_FAILED,
	REPORT_GENERATED, REPORT_OBJECT, REPORT_STALE, RESET, RESET_RUN, RESIZE_LL, RESIZE_LR, RESIZE_UL,
	RESIZE_UR, RPM, RPM_GROUP, RPM_SUBGROUP, RSB_ADDR_BLOCK, RSB_ADDR_NETWORK, RSB_ADDR_PATH,
	RSB_ADDR_PATH_ASSIGNED, RSB_ADDR_PATH_ERROR, RSB_ADDR_SEGMENT, RSB_ADDR_SPACE,
	RSB_AUTOMATE_RSB_BLOCK, RSB_AXIMMLITE_MASTER, RSB_AXIMMLITE_SLAVE, RSB_AXIMM_MASTER,
	RSB_AXIMM_SLAVE, RSB_AXISTREAM_MASTER, RSB_AXISTREAM_SLAVE, RSB_BLOCK, RSB_BLOCK_INTERFACE,
	RSB_BLOCK_INTERFACE_OBJECT, RSB_BLOCK_PORT, RSB_BLOCK_PORT_BIDIR_BUS, RSB_BLOCK_PORT_BIDIR_SCALAR,
	RSB_BLOCK_PORT_INPUT_BUS, RSB_BLOCK_PORT_INPUT_SCALAR, RSB_BLOCK_PORT_OUTPUT_BUS,
	RSB_BLOCK_PORT_OUTPUT_SCALAR, RSB_BROADCASTER_IP, RSB_CLOCK_CONVERTER_IP, RSB_COMBINER_IP,
	RSB_CROSSBAR_IP, RSB_DEBUG_INTF_CONN, RSB_DEBUG_NET, RSB_DSA_PLATFORM,
	RSB_EXTERNAL_INPUT_INTERFACE, RSB_EXTERNAL_INTERFACE, RSB_EXTERNAL_OUTPUT_INTERFACE,
	RSB_EXTERNAL_PORT, RSB_FIFO_IP, RSB_GENERIC_MASTER, RSB_GENERIC_SLAVE, RSB_HIERBLOCK,
	RSB_INTERCONNECT_IP, RSB_INTERFACE_CONN, RSB_MICROBLAZE_LOGO, RSB_MONITOR_PIN, RSB_NET,
	RSB_PLATFORM_INTF_DISABLE, RSB_PLATFORM_INTF_ENABLE, RSB_PROTOCOL_CONVERTER_IP, RSB_REGSLICE_IP,
	RSB_SUBSET_CONV_IP, RSB_SYSTEM, RSB_VIEW_BLOCK_DESIGN, RSB_WIDTH_CONVERTER_IP, RSB_ZYNQ_LOGO,
	RTL_NETLIST, RULE_DECK, RUN, RUN_BITGEN, RUN_IMPLEMENTATION, RUN_ISSUE, RUN_NEXT, RUN_PREV,
	RUN_QUEUED, RUN_READY, RUN_RUNNING, RUN_RUNNING_SELTABLE, RUN_RUNNING_SIMPLE, RUN_RUNNING_TABLE,
	RUN_RUNNING_TABLE_2, RUN_RUNNING_TABLE_3, RUN_STALE, RUN_SUCCESSFUL, RUN_SYNTHESIS, RUN_TRIGGER,
	RUN_TRIGGER_IMMEDIATE, RUN_WASSO32, SAVE, SAVE_STATS, SCHEMATIC, SCRAMBLER, SCREEN_CAPTURE,
	SEARCH, SEARCH_FIELD, SELECT_ALL, SHOW, SIGASI_LOGO, SIGNAL_GROUP_PLACED, SIGNAL_GROUP_UNPLACED,
	SIM_BLOCK, SIM_BUS_BUFFER, SIM_BUS_DECLARED, SIM_BUS_IN, SIM_BUS_INOUT, SIM_BUS_LINKAGE,
	SIM_BUS_OUT, SIM_BUS_PARAMETER, SIM_BUS_VARIABLE, SIM_CURRENT_STATEMENT_INTERMEDIATE, SIM_FILESET,
	SIM_HOURGLASS, SIM_HOURGLASS_HOLLOW, SIM_OBJECTS, SIM_PROTOCOL_INSTANCE,
	SIM_PROTOCOL_INSTANCE_BAD, SIM_SCALAR_BUFFER, SIM_SCALAR_DECLARED, SIM_SCALAR_IN,
	SIM_SCALAR_INOUT, SIM_SCALAR_LINKAGE, SIM_SCALAR_OUT, SIM_SCALAR_PARAMETER, SIM_SCALAR_VARIABLE,
	SIM_SCOPE, SIM_SYNC_TIME, SIM_VHDL_BLOCK, SIM_VHDL_ENTITY, SIM_VHDL_PACKAGE, SIM_VHDL_PROCESS,
	SIM_VHDL_TASK, SIM_VLOG_BLOCK, SIM_VLOG_INTERFACE, SIM_VLOG_MODPORT, SIM_VLOG_MODULE,
	SIM_VLOG_PACKAGE, SIM_VLOG_PROCESS, SIM_VLOG_TASK, SITE, SITE_INOUT, SITE_INPUT, SITE_OUTPUT,
	SLIDER_AUTO, SLIDER_MANUAL, SLR, SORT_ASCENDING, SORT_DESCENDING, SOURCE_ROOT, SPLASH, STATUS,
	STOP, SVF_NON_XIL_DEVICE_LOGO, SVF_XIL_CONFIG_MEM_LOGO, SVF_XIL_DEVICE_LOGO, SWITCHBOX, TABLE,
	TARGET, TARGET_OFFLINE, TARGET_ONLINE, TCL_APP_DEFAULT, TEMPLATES, TEXT, TEXT_EDITOR_OPTIONS,
	TILE, TIMING, TIMING_CONSTRAINT, TOP, TRASH, TREE_EXPANDER_OPEN, UNDO, UNFILTER, UNHIGHLIGHT,
	UNMARK, UNPLACE_PORTS, UNSELECT, UNUSED_IOBANK, UP_FOLDER, USED_IOBANK, USER_DEFINED_LAYOUT,
	USER_STRATEGY, VITIS_IDE_COMPUTE_UNIT, VITIS_IDE_FUNCTION_ARGUMENT, VITIS_IDE_LOGO,
	VITIS_IDE_SOURCE, VSI_PLATFORM_INTERFACE_IN, VSI_PLATFORM_INTERFACE_OUT, VSI_SYSTEM_INTERFACE_IN,
	VSI_SYSTEM_INTERFACE_OUT, VSI_SYS_AXIMM_MASTER, VSI_SYS_AXIMM_SLAVE, VSI_SYS_AXISTREAM_MASTER,
	VSI_SYS_AXISTREAM_SLAVE, V_FILE, WARNING, WARNING_OPTIONS, WAVEFORM, WAVEFORM_ADD_MARKER,
	WAVEFORM_BUS_BUFFER, WAVEFORM_BUS_DECLARED, WAVEFORM_BUS_IN, WAVEFORM_BUS_LINKAGE,
	WAVEFORM_BUS_OUT, WAVEFORM_BUS_PARAMETER, WAVEFORM_BUS_VARIABLE, WAVEFORM_DELETE_ALL_MARKERS,
	WAVEFORM_GOTO_LAST_TIME, WAVEFORM_GOTO_TIME_0, WAVEFORM_GO_TO_CURSOR, WAVEFORM_GROUP,
	WAVEFORM_NEXT_MARKER, WAVEFORM_NEXT_TRANSITION, WAVEFORM_PREVIOUS_MARKER,
	WAVEFORM_PREVIOUS_TRANSITION, WAVEFORM_RULER_ON, WAVEFORM_SCALAR_BUFFER, WAVEFORM_SCALAR_DECLARED,
	WAVEFORM_SCALAR_IN, WAVEFORM_SCALAR_IN_OUT, WAVEFORM_SCALAR_LINKAGE, WAVEFORM_SCALAR_OUT,
	WAVEFORM_SCALAR_PARAMETER, WAVEFORM_SCALAR_VARIABLE, WAVEFORM_SNAP_TO_EDGE, WAVEFORM_SWAP_CURSORS,
	WAVEFORM_ZOOM_TO_CURSORS, WEAK_CHECKMARK_GREEN, WELCOME_BANNER, WELCOME_BANNER_XILINX,
	WELCOME_LEARNING_CENTER, WELCOME_PRODUCT, WELCOME_QUICK_START, WELCOME_TASK, WINDOW, WIRE,
	WIZARD_GRAPHIC, WIZARD_GRAPHIC_BOTTOM, WIZARD_LOGO, WORLD_VIEW, WORLD_VIEW_COLLAPSE,
	WORLD_VIEW_EXPAND, XDC_FILE_READ_ONLY, XILINX, XITEM_UNINSTALL, ZOOM_FIT, ZOOM_IN, ZOOM_OUT, ZYNQ;

	/** Standard edge of an icon in pixels. */
	private static final int ICON_SIZE = 16;

	/** Gap that a table column leaves beside an icon. */
	private static final int ICON_GAP = 4;

	private static final String IMAGE_ROOT = "ui/images/";

	/** The blank placeholder shared by every icon that has no image of its own. */
	private static final ImageIcon BLANK = new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB));

	/** Images read from the class path, by name; names without an image are not kept. */
	private static final Map<String, ImageIcon> LOADED = new ConcurrentHashMap<String, ImageIcon>();

	private ImageIcon icon;

	// ---- the icon of a constant ----

	/**
	 * @return the image name of this icon: the constant name in lower case
	 */
	public String getName() {
		return name().toLowerCase();
	}

	/**
	 * @return the key of this icon: its class and constant name, so an action kept under it never
	 *         takes the place of Swing's own text actions ("paste", "copy", ...)
	 */
	public String getKey() {
		return "Icons." + name();
	}

	/**
	 * @return the icon; the same instance on every call
	 */
	public ImageIcon getIcon() {
		if (icon == null) {
			ImageIcon found = find(getName());
			icon = found != null ? found : new ImageIcon(BLANK.getImage());
		}
		return icon;
	}

	/** The icon's image, drawn into a buffered image when it is not one already. */
	public BufferedImage getImage() {
		ImageIcon icon = getIcon();
		Image image = icon.getImage();
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		BufferedImage buffered = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buffered.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return buffered;
	}

	public ImageIcon getImageIcon() {
		return getIcon();
	}

	/**
	 * @return the icon scaled to the given size
	 */
	public ImageIcon getImageIcon(int width, int height) {
		return getScaledIcon(width, height);
	}

	public ImageIcon toImageIcon() {
		return getIcon();
	}

	public ImageIcon asImageIcon() {
		return getIcon();
	}

	public Icon toIcon() {
		return getIcon();
	}

	public Icon asIcon() {
		return getIcon();
	}

	public Icon icon() {
		return getIcon();
	}

	/** The icon as a value for the look and feel defaults. */
	public Object getIconValue() {
		return getIcon();
	}

	public ImageIcon loadIcon() {
		return getIcon();
	}

	// The forms of the icon for the places it is shown in. Each is the icon itself at the standard
	// size.

	public ImageIcon getSmallIcon() {
		return getIcon();
	}

	public Icon getTreeIcon() {
		return getIcon();
	}

	public Icon getListIcon() {
		return getIcon();
	}

	public Icon getMenuIcon() {
		return getIcon();
	}

	public Icon getToolbarIcon() {
		return getIcon();
	}

	public Icon getTitleBarIcon() {
		return getIcon();
	}

	public Icon getButtonIcon() {
		return getIcon();
	}

	public Icon getActionIcon() {
		return getIcon();
	}

	public Icon getMessageIcon() {
		return getIcon();
	}

	public Icon getLargeIcon() {
		return getIcon();
	}

	public Icon getFlatIcon() {
		return getIcon();
	}

	public Icon getPrimaryIcon() {
		return getIcon();
	}

	public Icon getEnabledIcon() {
		return getIcon();
	}

	/** The grayed form of the icon. */
	public Icon getDisabledIcon() {
		return toDisabledIcon(getIcon());
	}

	/** The second form of a two-state icon, such as the automatic state of a slider. */
	public Icon getSecondaryIcon() {
		return getIcon();
	}

	/** The same as {@link #getSecondaryIcon()}. */
	public Icon getAltIcon() {
		return getSecondaryIcon();
	}

	/** The same as {@link #getSecondaryIcon()}. */
	public Icon getAlternateIcon() {
		return getSecondaryIcon();
	}

	/** The icon as an overlay, drawn over another icon by {@link #compose(Icon, Icon)}. */
	public Icon getOverlay() {
		return getIcon();
	}

	/** The same as {@link #getScaledIcon(int, int)}. */
	public ImageIcon createIcon(int width, int height) {
		return getScaledIcon(width, height);
	}

	/**
	 * @return the icon scaled to the given size
	 */
	public ImageIcon getScaledIcon(int width, int height) {
		return scaleIcon(getImage(), width, height);
	}

	/** The same as {@link #getScaledIcon(int, int)}. */
	public ImageIcon getSizedIcon(int width, int height) {
		return getScaledIcon(width, height);
	}

	/** The same as {@link #getScaledIcon(int, int)}. */
	public ImageIcon sized(int width, int height) {
		return getScaledIcon(width, height);
	}

	/**
	 * @return the icon scaled to fit the given box, keeping its proportions
	 */
	public ImageIcon getFittedIcon(int width, int height) {
		ImageIcon base = getIcon();
		double scale = Math.min(width / (double) base.getIconWidth(), height / (double) base.getIconHeight());
		return getScaledIcon(Math.max(1, (int) (base.getIconWidth() * scale)), Math.max(1, (int) (base.getIconHeight() * scale)));
	}

	/**
	 * Paints the icon at the right edge of the component, centered vertically.
	 *
	 * @return the bounds the icon was painted in
	 */
	public Rectangle paintIcon(Component c, Graphics2D g) throws IOException {
		ImageIcon i = getIcon();
		Rectangle bounds = new Rectangle(c.getWidth() - i.getIconWidth(), (c.getHeight() - i.getIconHeight()) / 2,
				i.getIconWidth(), i.getIconHeight());
		i.paintIcon(c, g, bounds.x, bounds.y);
		return bounds;
	}

	/**
	 * @return the vector outline of the icon, or null when it has only a bitmap
	 */
	public Shape getShape() throws IOException {
		return null;
	}

	/**
	 * Paints the vector form of the icon into the given bounds; an icon with only a bitmap draws
	 * its image there.
	 */
	public void paintTo(Graphics2D g, Rectangle2D bounds) throws IOException {
		g.drawImage(getImage(), (int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight(), null);
	}

	/** The same as {@link #paintTo(Graphics2D, Rectangle2D)}. */
	public void paint(Graphics2D g, Rectangle2D bounds) throws IOException {
		paintTo(g, bounds);
	}

	/** The same as {@link #paintTo(Graphics2D, Rectangle2D)}. */
	public void paintIn(Graphics2D g, Rectangle2D bounds) throws IOException {
		paintTo(g, bounds);
	}

	/**
	 * @return the SVG document of the icon, or null when it has only a bitmap
	 */
	public SVGDocument getSvgDocument() throws java.io.IOException {
		throw new java.io.IOException("The icon " + this + " has no vector form");
	}

	/** Whether the icon is drawn as a base icon with an overlay over it. */
	public boolean hasOverlay() {
		return false;
	}

	/** The icon under the overlay; the icon itself when it has none. */
	public Icon getBaseIcon() {
		return getIcon();
	}

	/** The icon shown under the pointer while an object of this icon is dragged. */
	public Icon getDragIcon() {
		return getIcon();
	}

	/** The icon of a label that shows this icon beside its text. */
	public Icon getLabelIcon() {
		return getIcon();
	}

	/** The same as {@link #getIcon()}. */
	public Icon getIconImage() {
		return getIcon();
	}

	/**
	 * @param extension the image type, such as <code>png</code>
	 * @return the address of the image file of this icon, for an HTML image; the class-path path
	 *         where no such file ships
	 */
	public String getResourcePath(String extension) {
		String path = IMAGE_ROOT + getName() + "." + extension;
		URL url = Icons.class.getClassLoader().getResource(path);
		return url != null ? url.toExternalForm() : path;
	}

	/** Whether the icon carries a badge drawn at {@link #getBadgeOffset()}. */
	public boolean hasBadge() {
		return false;
	}

	/** The badge of the icon; the icon itself when it has none. */
	public Icon getBadgeIcon() {
		return getIcon();
	}

	/** Where a badge sits on the icon. */
	public Point getBadgeOffset() {
		return new Point(0, 0);
	}

	// ---- loading by name ----

	/**
	 * @return the icon of the given name, such as <code>graphics/SplashScreen</code> or
	 *         <code>add</code>; the blank placeholder when no image of that name ships
	 */
	public static ImageIcon loadIcon(String name) {
		ImageIcon found = find(name);
		return found != null ? found : BLANK;
	}

	/**
	 * @return the image of the given name, or null when no image of that name ships
	 */
	public static Image findImage(String name) {
		ImageIcon found = find(name);
		return found != null ? found.getImage() : null;
	}

	/**
	 * @return the image of the given name, the blank placeholder when none ships
	 */
	public static Image loadImage(String name) {
		return loadIcon(name).getImage();
	}

	/**
	 * @return the image of the given name scaled to the given size
	 */
	public static Image loadScaledImage(String name, int width, int height) {
		return scaleImage(loadImage(name), width, height);
	}

	/** The same as {@link #loadScaledImage(String, int, int)}. */
	public static Image getScaledImage(String name, int width, int height) {
		return loadScaledImage(name, width, height);
	}

	/** The same as {@link #loadIcon(String)}. */
	public static ImageIcon iconFor(String name) {
		return loadIcon(name);
	}

	/** The same as {@link #loadIcon(String)}. */
	public static ImageIcon getIconFor(String name) {
		return loadIcon(name);
	}

	private static ImageIcon find(String name) {
		if (name == null) {
			return null;
		}
		ImageIcon known = LOADED.get(name);
		if (known != null) {
			return known;
		}
		String path = IMAGE_ROOT + (name.endsWith(".png") || name.endsWith(".gif") ? name : name + ".png");
		URL url = Icons.class.getClassLoader().getResource(path);
		if (url == null) {
			return null;
		}
		try {
			BufferedImage img = ImageIO.read(url);
			if (img == null) {
				return null;
			}
			ImageIcon read = new ImageIcon(img);
			LOADED.put(name, read);
			return read;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return the constant whose icon is the given one, or null
	 */
	public static Icons fromIcon(Icon icon) {
		if (icon != null) {
			for (Icons i : values()) {
				if (i.getIcon() == icon) {
					return i;
				}
			}
		}
		return null;
	}

	/** The same as {@link #fromIcon(Icon)}. */
	public static Icons createIcon(Icon icon) {
		return fromIcon(icon);
	}

	/** The name of the icon for an item that has none of its own. */
	public static String defaultIconName() {
		return "default";
	}

	/** The same as {@link #defaultIconName()}. */
	public static String defaultIconKey() {
		return defaultIconName();
	}

	/** The same as {@link #defaultIconName()}. */
	public static String getDefaultKey() {
		return defaultIconName();
	}

	/** The same as {@link #defaultIconName()}. */
	public static String getDefaultType() {
		return defaultIconName();
	}

	/** The same as {@link #defaultIconName()}. */
	public static String getNormalKey() {
		return defaultIconName();
	}

	/** The icon of an item that has none of its own. */
	public static ImageIcon getDefaultIcon() {
		return loadIcon(defaultIconName());
	}

	/** The icon of a tree leaf that has none of its own. */
	public static ImageIcon defaultLeafIcon() {
		return getDefaultIcon();
	}

	/**
	 * @return the icon at the given position in the list of icons
	 */
	public static ImageIcon getIcon(int index) {
		return values()[index].getIcon();
	}

	/** The icon of a button that clears a field. */
	public static ImageIcon getClearIcon() {
		return CLEAR.getIcon();
	}

	/** The icon of a button that closes a panel. */
	public static Icon getCloseIcon() {
		return CLOSE.getIcon();
	}

	/** The icon of an unchecked check box item. */
	public static Icon getUncheckedIcon() {
		return createBlankIcon(ICON_SIZE);
	}

	// ---- sizes ----

	public static int getIconSize() {
		return ICON_SIZE;
	}

	public static int getIconWidth() {
		return ICON_SIZE;
	}

	public static int getDefaultIconSize() {
		return ICON_SIZE;
	}

	public static int getDefaultIconHeight() {
		return ICON_SIZE;
	}

	public static int getMenuIconSize() {
		return ICON_SIZE;
	}

	public static int getHotspotIconHeight() {
		return ICON_SIZE;
	}

	/**
	 * @return the width that a table column needs beside its text to show an icon
	 */
	public static int getExtraWidth() {
		return ICON_SIZE + ICON_GAP;
	}

	// ---- making icons ----

	/**
	 * @return a transparent icon of the given size
	 */
	public static ImageIcon createBlankIcon(int size) {
		return new BlankImageIcon(size);
	}

	/**
	 * @return an icon of the standard size filled with the given color and framed in a darker one
	 */
	public static Icon createColorIcon(Color color) {
		return new BorderIcon(color);
	}

	/**
	 * @return an icon of the given size filled with the given color and framed in a darker one
	 */
	public static Icon createColorIcon(int width, int height, Color color) {
		return new BorderIcon(color, width, height, 1);
	}

	/**
	 * @return an icon of the given size filled with the given color, without a frame
	 */
	public static Icon createFilledIcon(int width, int height, Color color) {
		return new BorderIcon(color, width, height, 0);
	}

	/**
	 * @return the icon drawn with the given overlay over it, both anchored at the top left
	 */
	public static Icon compose(Icon base, Icon overlay) {
		if (base == null) {
			return overlay;
		}
		if (overlay == null) {
			return base;
		}
		int w = Math.max(base.getIconWidth(), overlay.getIconWidth());
		int h = Math.max(base.getIconHeight(), overlay.getIconHeight());
		BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		base.paintIcon(null, g, 0, 0);
		overlay.paintIcon(null, g, 0, 0);
		g.dispose();
		return new ImageIcon(img);
	}

	/** The same as {@link #compose(Icon, Icon)}. */
	public static Icon overlay(Icon base, Icon overlay) {
		return compose(base, overlay);
	}

	/** {@link #compose(Icon, Icon)} with an image as the overlay. */
	public static Icon overlay(Icon base, Image overlay) {
		return compose(base, overlay == null ? null : new ImageIcon(overlay));
	}

	/**
	 * @return the icon with a small arrow at its lower right that marks a drop-down
	 */
	public static Icon withDropDownIndicator(Icon icon) {
		if (icon == null) {
			return null;
		}
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		BufferedImage img = new BufferedImage(Math.max(1, w + 4), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.setColor(Color.DARK_GRAY);
		g.fillPolygon(new int[] { w - 1, w + 4, w + 1 }, new int[] { h - 3, h - 3, h }, 3);
		g.dispose();
		return new ImageIcon(img);
	}

	/**
	 * @param dropDown true to add the drop-down arrow
	 */
	public static Icon createDropdownIcon(Icon icon, boolean dropDown) {
		return dropDown ? withDropDownIndicator(icon) : icon;
	}

	/**
	 * @return the grayed form of the icon
	 */
	public static Icon toDisabledIcon(Icon icon) {
		if (icon == null) {
			return null;
		}
		ImageIcon image = toImageIcon(icon);
		BufferedImage img = new BufferedImage(Math.max(1, image.getIconWidth()), Math.max(1, image.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
		g.drawImage(image.getImage(), 0, 0, null);
		g.dispose();
		return new ImageIcon(img);
	}

	/**
	 * @return the icon as an ImageIcon: the icon itself when it is one, else a painted copy
	 */
	public static ImageIcon toImageIcon(Icon icon) {
		if (icon == null || icon instanceof ImageIcon) {
			return (ImageIcon) icon;
		}
		BufferedImage img = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return new ImageIcon(img);
	}

	/**
	 * @return the image as a BufferedImage: the image itself when it is one, else a drawn copy;
	 *         null for an image that has not loaded
	 */
	public static BufferedImage toBufferedImage(Image image) {
		if (image == null || image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		ImageIcon loaded = new ImageIcon(image);
		if (loaded.getIconWidth() <= 0 || loaded.getIconHeight() <= 0) {
			return null;
		}
		BufferedImage img = new BufferedImage(loaded.getIconWidth(), loaded.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.createGraphics();
		g.drawImage(loaded.getImage(), 0, 0, null);
		g.dispose();
		return img;
	}

	// ---- scaling ----

	/**
	 * @return the image scaled to the given size
	 */
	public static Image scaleImage(Image image, int width, int height) {
		if (image == null) {
			return null;
		}
		return image.getScaledInstance(Math.max(1, width), Math.max(1, height), Image.SCALE_SMOOTH);
	}

	/**
	 * @return the image scaled to the given size, as an icon
	 */
	public static ImageIcon scaleIcon(Image image, int width, int height) {
		Image scaled = scaleImage(image, width, height);
		return scaled == null ? null : new ImageIcon(scaled);
	}

	/**
	 * @return the icon scaled to the given width, keeping its proportions
	 */
	public static Icon scaleToWidth(ImageIcon icon, int width) {
		if (icon == null || icon.getIconWidth() <= 0) {
			return icon;
		}
		int height = Math.max(1, icon.getIconHeight() * width / icon.getIconWidth());
		return scaleIcon(icon.getImage(), width, height);
	}

	/**
	 * @return the icon brought to the standard icon size
	 */
	public static Icon scaleIcon(Icon icon) {
		return toSize(icon, ICON_SIZE);
	}

	/** The same as {@link #scaleIcon(Icon)}. */
	public static Icon getScaledIcon(Icon icon) {
		return scaleIcon(icon);
	}

	/** The same as {@link #scaleIcon(Icon)}. */
	public static Icon smallIcon(Icon icon) {
		return scaleIcon(icon);
	}

	/** The same as {@link #scaleIcon(Icon)}. */
	public static Icon toSmallIcon(Icon icon) {
		return scaleIcon(icon);
	}

	/** The same as {@link #scaleIcon(Icon)}. */
	public static Icon toToolbarIcon(Icon icon) {
		return scaleIcon(icon);
	}

	/** The same as {@link #scaleIcon(Icon)}. */
	public static Icon toButtonIcon(Icon icon) {
		return scaleIcon(icon);
	}

	/** The same as {@link #scaleIcon(Icon)}. */
	public static Icon getDisplayIcon(Icon icon) {
		return scaleIcon(icon);
	}

	private static Icon toSize(Icon icon, int size) {
		if (icon == null || (icon.getIconWidth() == size && icon.getIconHeight() == size)) {
			return icon;
		}
		return scaleIcon(toImageIcon(icon).getImage(), size, size);
	}

	// ---- icons passed through unchanged ----
	// The program marks icons for the look and feel through these; with plain Swing icons they
	// pass the icon on as it is.

	public static Icon adapt(Icon icon) {
		return icon;
	}

	public static Icon decorate(Icon icon) {
		return icon;
	}

	/**
	 * @return the icon with its badge placed at the given offset; without badges, the icon itself
	 */
	public static Icon decorate(Icon icon, Point badgeOffset) {
		return icon;
	}

	public static Icon derive(Icon icon) {
		return icon;
	}

	public static Icon deriveIcon(Icon icon) {
		return icon;
	}

	public static Icon wrapIcon(Icon icon) {
		return icon;
	}
}
