/*
 * Builds a dialog page for editing application colors. Edits go to a working copy of the shared
 * ColorScheme through a color tree, object-type tables and a bundle-net table, and they reach the
 * shared scheme only when apply succeeds. initComponents must run first: it fills the tables and
 * scrollPanes arrays, builds the tree and the summary and filter header, and on Vivado Lab builds
 * only the General tab. Each table edit writes into colorSettings, then fires reset events and
 * refreshes every table, so views of the same key stay in step. reset2 copies the shared scheme
 * back over the working copy.
 */
package ui.dlg.strategy;

import com.jidesoft.grid.QuickFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import ui.PlanAhead;
import ui.data.timing.ClockInteractionPair;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.NamedKey;
import ui.resources.PaResourceKey;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;

public class ColorOptionsPage extends DialogPage {
	/**
	 * Working copy that every editor on this page writes to. The shared ColorScheme instance is
	 * changed only when apply copies this object into it. reset2 and refreshIoModel overwrite this
	 * object from the shared instance.
	 */
	private transient ColorScheme colorSettings = ColorScheme.getInstance().copy();

	// tabs
	private static final int FLOORPLAN_TAB_INDEX = 0;
	/**
	 * These constants index the tables and scrollPanes arrays. Both floorplan tables live together
	 * in the Device tab, so only PACKAGE and BUNDLE_NETS also match tab positions in colorTabs
	 * (General 0, Device 1, Package 2, Bundle Nets 3). apply relies on that match when it selects
	 * the bundle-net tab.
	 */
	private static final int XGD_FLOORPLAN_TAB_INDEX = 1;
	private static final int PACKAGE_TAB_INDEX = 2;
	private static final int BUNDLE_NETS_TAB_INDEX = 3;
	/**
	 * Slot 4 never receives a table or scroll pane; initComponents sets it to null, and every loop
	 * over TAB_COUNT skips null entries.
	 */
	private static final int UNUSED_TAB_INDEX = 4;
	private static final int TAB_COUNT = 5;

	private ResourceTabbedPane colorTabs;
	/**
	 * Filled by index in initComponents and createFloorplanTab; on Vivado Lab every entry stays
	 * null.
	 */
	private JTable[] tables;
	/**
	 * Set by wrapTable under the same index as its table, and read by updateWindowBackground.
	 */
	private JScrollPane[] scrollPanes;
	/**
	 * Created lazily by ensureSummaryPanel, so listeners added through addSummaryListener before
	 * initComponents end up on the panel that is shown in the header.
	 */
	private ThemePanel summaryPanel;
	private ColorTreePanel colorTree;
	private ResourceComboBox optionTabs;

	private static final String TITLE = "Colors";

	public ColorOptionsPage() {
		super(TITLE, Icons.PROJECT_SETTINGS.getIcon());
	}

	/**
	 * Returns the working copy itself, not a snapshot, so changes made through it show on this
	 * page and reach the shared scheme on the next apply.
	 */
	public ColorScheme getColorSettings() {
		return colorSettings;
	}

	/**
	 * May run before initComponents; ensureSummaryPanel creates the same panel that
	 * createFilterPanel later places in the header.
	 */
	public void addSummaryListener(ThemePanel.ThemeListener listener) {
		ensureSummaryPanel();
		summaryPanel.addThemeListener(listener);
	}

	/**
	 * Runs after apply has copied colorSettings into the shared instance. Replaces the viewport
	 * background each scroll pane got from its table in wrapTable with WINDOW_BACKGROUND, and
	 * skips slots with no scroll pane, which on Vivado Lab is all of them.
	 */
	private void updateWindowBackground() {
		for (int i = 0; i < TAB_COUNT; i++) {
			JScrollPane pane = scrollPanes[i];
			if (pane == null) {
				continue;
			}
			pane.getViewport().setBackground(colorSettings.getColor2(ColorKey.WINDOW_BACKGROUND));
		}
	}

	@Override
	public void initComponents() {
		super.initComponents();

		String tabsName = "Tabbed Pane";
		colorTabs = new ResourceTabbedPane(1, 1, true, PaResourceKey.ToolOptionsColorPage_TABBED_PANE);
		colorTabs.setTabShape(0);

		// Create Tabs
		JPanel tab;
		// The arrays are allocated before any tab is built because createFloorplanTab and
		// wrapTable store into them by index.
		tables = new FilterableTable2[TAB_COUNT];
		scrollPanes = new ScrollPane[TAB_COUNT];
		// Preferred viewport height is 20 pixels per visible key, capped at 200. For example, 6
		// keys give 120, while 15 keys give 300, which is cut to 200. Every wrapped table shares
		// this 400-wide size.
		int maxRows = Math.min(ColorScheme.countVisibleKeys() * 20, 200);
		Dimension page = new Dimension(400, maxRows);

		// The Color Tree: General tab
		createColorTree();
		// The General tab holds the color tree and is always added first, at tab position 0.
		colorTabs.addResourceTab("General", colorTree, PaResourceKey.ToolOptionsColorPage_GENERAL);

		// On Vivado Lab only the General tab is built, so every table slot stays null and apply
		// skips the bundle-net check.
		if (!AppEnvironment.isVivadoLab()) {
			colorTabs.addResourceTab("Device", createFloorplanTab(page), PaResourceKey.ToolOptionsColorPage_DEVICE);
			// IO Types tab
			ObjectColorTableModel model = new ObjectColorTableModel(ColorScheme.getKeysWithY());
			String name = "IO Types Table";
			FilterableTable2 table = new FilterableTable2(model, PaResourceKey.ToolOptionsColorPage_IO_TYPES_TABLE);
			table.packColumns();
			// Removing the column from the column model hides Display in the view only; the model
			// still serves it at COLUMN_DISPLAY. packColumns runs again so widths fit the
			// remaining columns.
			table.getColumnModel().removeColumn(table.getColumnModel().getColumn(ObjectColorTableModel.COLUMN_DISPLAY));
			table.packColumns();
			tab = wrapTable(page, table, PACKAGE_TAB_INDEX);
			colorTabs.addResourceTab("Package", tab, PaResourceKey.ToolOptionsColorPage_PACKAGE);
			// The Package tab sits at position 2, equal to PACKAGE_TAB_INDEX.
			tables[PACKAGE_TAB_INDEX] = table;
			tables[UNUSED_TAB_INDEX] = null;

			// Bundle Nets tab
			NetBundleTableModel netModel = new NetBundleTableModel();
			String netsName = "Bundle Nets Table";
			// apply reads tables[BUNDLE_NETS_TAB_INDEX] and selects the tab by that same number,
			// so this tab must stay at tab position 3.
			FilterableTable2 netsTable = new FilterableTable2(netModel, PaResourceKey.ToolOptionsColorPage_BUNDLE_NETS_TABLE);
			netsTable.packColumns();
			tab = wrapTable(page, netsTable, BUNDLE_NETS_TAB_INDEX);
			colorTabs.addResourceTab("Bundle Nets", tab, PaResourceKey.ToolOptionsColorPage_BUNDLE_NETS);
			tables[BUNDLE_NETS_TAB_INDEX] = netsTable;
		}

		// Create Main Panel
		JPanel panel = new JPanel(new BorderLayout());
		// The tabbed pane fills the center of the BorderLayout, and the summary and filter header
		// sits to the north.
		panel.add(colorTabs);
		panel.add(createFilterPanel(), BorderLayout.NORTH);

		// Add to the Dialog
		addContent(panel);
	}

	/**
	 * Sizes of 400 by 200 pass through ComponentUtils.scaleFloat before the tree panel is built
	 * around the working copy; buildColorTree then adds the nodes.
	 */
	private void createColorTree() {
		int width = ComponentUtils.scaleFloat(400.0F);
		int height = ComponentUtils.scaleFloat(200.0F);
		colorTree = new ColorTreePanel(this, colorSettings, width, height);
		buildColorTree();
	}

	/**
	 * Builds the Device tab from two tables stacked in one FormPanel. The first is the floorplan
	 * table from the filtered keys. The second, without its Display column, lists
	 * CLOCK_DISTRIBUTION, then the keys filterKeys returns for null, then the sorted named keys.
	 * Each table gets its own array slot although they share one tab.
	 */
	private FormPanel createFloorplanTab(Dimension page) {
		FormPanel tab = new FormPanel(false, new Insets(0, 0, 0, 0));
		// The floorplan objects table
		ObjectColorTableModel model = new ObjectColorTableModel(ColorScheme.getFilteredKeys());
		String name = "Floorplan Type Table";
		FilterableTable2 table = new FilterableTable2(model, PaResourceKey.ToolOptionsColorPage_FLOORPLAN_TYPE_TABLE);
		table.packColumns();
		tab.addComponent(wrapTable(page, table, FLOORPLAN_TAB_INDEX));
		tables[FLOORPLAN_TAB_INDEX] = table;

		// The keys are copied into a new ArrayList, so inserting CLOCK_DISTRIBUTION at position 0
		// changes only the copy.
		ArrayList<ColorKey> xgdKeys = new ArrayList<ColorKey>(ColorScheme.filterKeys((Boolean) null));
		ColorKey clockRegion = ColorKey.CLOCK_DISTRIBUTION;
		xgdKeys.add(0, clockRegion);

		// XGD portion of the Floorplan Objects table
		model = new ObjectColorTableModel(xgdKeys, ColorScheme.getSortedKeys());
		name = "Xgd Floorplan Type Table";
		// The model puts the ColorKey rows first and the named keys after them, so
		// CLOCK_DISTRIBUTION is row 0.
		FilterableTable2 xgdTable = new FilterableTable2(model, PaResourceKey.ToolOptionsColorPage_XGD_FLOORPLAN_TYPE_TABLE);
		xgdTable.getColumnModel().removeColumn(xgdTable.getColumnModel().getColumn(ObjectColorTableModel.COLUMN_DISPLAY));
		xgdTable.packColumns();
		JPanel xgdPanel = wrapTable(page, xgdTable, XGD_FLOORPLAN_TAB_INDEX);
		tables[XGD_FLOORPLAN_TAB_INDEX] = xgdTable;
		tab.addComponent(xgdPanel);
		return tab;
	}

	/**
	 * Root order in the tree follows the call order here, and the Graphical Editors group is left
	 * out on Vivado Lab. addWindowColors stays last because it ends by calling
	 * colorTree.createModel after all other nodes have been added.
	 */
	private void buildColorTree() {
		if (!AppEnvironment.isVivadoLab()) {
			addGraphicalEditorColors();
		}
		addHighlightColors();
		addMarkColors();
		addConsoleColors();
		addWindowColors();
	}

	/**
	 * Descriptions.description is a static that is assigned before node calls and keeps its value
	 * until the next assignment. Background and Foreground are added while the group text is still
	 * set; Selection is added after it has been replaced.
	 */
	private void addGraphicalEditorColors() {
		// Graphical Editors
		Descriptions.description = "Colors for the Floorplan Editor, Schematic Viewer, Package Pins Window, and World View";
		ColorTreeNode root = colorTree.addRootNode("Graphical Editors", PaResourceKey.ToolOptionsColorPage_GRAPHICAL_EDITORS);
		colorTree.addChildLeafNode(root, "Background", ColorKey.GE_BACKGROUND);
		colorTree.addChildLeafNode(root, "Foreground", ColorKey.GE_FOREGROUND);
		Descriptions.description = "Color for selected objects";
		colorTree.addChildLeafNode(root, "Selection", ColorKey.GE_SELECTION, PaResourceKey.ToolOptionsColorPage_SELECTION);

		// Hierarchy View
		addHierarchyViewColors(root);

		addSchematicColors(root);

		addDeviceColors(root);

		addPackageColors(root);

		addWaveformColors(root);

		addHistogramColors(root);

		addClockInteractionColors(root);
	}

	/**
	 * Adds a Hierarchy View branch under the given root. Leaves given a resource key pass it
	 * along; the others are added with only a label and a color key.
	 */
	private void addHierarchyViewColors(ColorTreeNode root) {
		ColorTreeNode node;
		Descriptions.description = "Cell Hierarchy View Colors";
		node = colorTree.addChildNode(root, "Hierarchy View", PaResourceKey.ToolOptionsColorPage_HIERARCHY_VIEW);
		colorTree.addChildLeafNode(node, "Background", ColorKey.INST_HIER_BACKGROUND);
		colorTree.addChildLeafNode(node, "Foreground", ColorKey.INST_HIER_FOREGROUND);
		colorTree.addChildLeafNode(node, "Selection", ColorKey.INST_HIER_SELECTION, PaResourceKey.ToolOptionsColorPage_SELECTION);
		colorTree.addChildLeafNode(node, "Markers", ColorKey.INST_HIER_MARKERS);
		Descriptions.description = "Fill color for leaf cells";
		colorTree.addChildLeafNode(node, "Leaf Cell Fill", ColorKey.INST_HIER_LEAF_CELL_FILL, PaResourceKey.ToolOptionsColorPage_LEAF_CELL_FILL);
		Descriptions.description = "Fill color for hierarchical cells";
		colorTree.addChildLeafNode(node, "Hierarchy Cell Fill", ColorKey.INST_HIER_FILL, PaResourceKey.ToolOptionsColorPage_HIERARCHY_CELL_FILL);
		Descriptions.description = "Outline color for cells";
		colorTree.addChildLeafNode(node, "Line Color", ColorKey.INST_HIER_LINE, PaResourceKey.ToolOptionsColorPage_LINE_COLOR);
		Descriptions.description = "Text color for cell names";
		colorTree.addChildLeafNode(node, "Cell text", ColorKey.INST_HIER_TEXT, PaResourceKey.ToolOptionsColorPage_CELL_TEXT);
	}

	/**
	 * Leaves from SCHEM_ATTRIBUTE onward take their label from ColorKey.getName rather than a
	 * literal, so their text follows the key.
	 */
	private void addSchematicColors(ColorTreeNode root) {
		ColorTreeNode node;

		Descriptions.description = "Schematic View colors";
		node = colorTree.addChildNode(root, "Schematic", PaResourceKey.ToolOptionsColorPage_SCHEMATIC);
		colorTree.addChildLeafNode(node, "Background", ColorKey.SCHEM_BACKGROUND);
		colorTree.addChildLeafNode(node, "Foreground", ColorKey.SCHEM_FOREGROUND);
		colorTree.addChildLeafNode(node, "Selection", ColorKey.SCHEM_SELECTION, PaResourceKey.ToolOptionsColorPage_SELECTION);
		colorTree.addChildLeafNode(node, "Reference text", ColorKey.SCHEM_CELL_TEXT);
		colorTree.addChildLeafNode(node, "Cell text", ColorKey.SCHEM_INSTANCE_TEXT);
		colorTree.addChildLeafNode(node, "Pin text", ColorKey.SCHEM_PIN_TEXT);
		colorTree.addChildLeafNode(node, "Port text", ColorKey.SCHEM_PORT_TEXT);
		colorTree.addChildLeafNode(node, "Nets", ColorKey.SCHEM_NET);
		colorTree.addChildLeafNode(node, "Buses", ColorKey.SCHEM_BUS);
		colorTree.addChildLeafNode(node, "Ports", ColorKey.SCHEM_PORT);
		colorTree.addChildLeafNode(node, "Bus ripper", ColorKey.SCHEM_BUS_RIPPER);
		colorTree.addChildLeafNode(node, ColorKey.SCHEM_ATTRIBUTE.getName(), ColorKey.SCHEM_ATTRIBUTE);
		colorTree.addChildLeafNode(node, ColorKey.SCHEM_NEG_SLACK.getName(), ColorKey.SCHEM_NEG_SLACK);
		colorTree.addChildLeafNode(node, ColorKey.SCHEM_INST_0.getName(), ColorKey.SCHEM_INST_0);
		colorTree.addChildLeafNode(node, ColorKey.SCHEM_INST_1.getName(), ColorKey.SCHEM_INST_1);
		colorTree.addChildLeafNode(node, ColorKey.SCHEM_FILL_0.getName(), ColorKey.SCHEM_FILL_0);
		colorTree.addChildLeafNode(node, ColorKey.SCHEM_FILL_1.getName(), ColorKey.SCHEM_FILL_1);
		colorTree.addChildLeafNode(node, ColorKey.SCHEM_EXPANDED_HIER_FILL.getName(), ColorKey.SCHEM_EXPANDED_HIER_FILL);
	}

	/**
	 * Adds the four Device leaves, Background, Foreground, Selection and Markers, under one
	 * description; addPackageColors repeats the pattern with package keys.
	 */
	private void addDeviceColors(ColorTreeNode root) {
		ColorTreeNode node;

		// Device View
		Descriptions.description = "Device colors";
		node = colorTree.addChildNode(root, "Device", PaResourceKey.ToolOptionsColorPage_DEVICE);
		colorTree.addChildLeafNode(node, "Background", ColorKey.DEVICE_BACKGROUND);
		colorTree.addChildLeafNode(node, "Foreground", ColorKey.DEVICE_FOREGROUND);
		colorTree.addChildLeafNode(node, "Selection", ColorKey.DEVICE_SELECTION, PaResourceKey.ToolOptionsColorPage_SELECTION);
		colorTree.addChildLeafNode(node, "Markers", ColorKey.DEVICE_MARKERS);
	}

	private void addPackageColors(ColorTreeNode root) {
		ColorTreeNode node;

		// Package View
		Descriptions.description = "Package colors";
		node = colorTree.addChildNode(root, "Package", PaResourceKey.ToolOptionsColorPage_PACKAGE);
		colorTree.addChildLeafNode(node, "Background", ColorKey.PACKAGE_BACKGROUND);
		colorTree.addChildLeafNode(node, "Foreground", ColorKey.PACKAGE_FOREGROUND);
		colorTree.addChildLeafNode(node, "Selection", ColorKey.PACKAGE_SELECTION, PaResourceKey.ToolOptionsColorPage_SELECTION);
		colorTree.addChildLeafNode(node, "Markers", ColorKey.PACKAGE_MARKERS);
	}

	/**
	 * The Waveform branch is added only when AppEnvironment.isLicensed() is true; otherwise
	 * nothing is added and the Histogram branch follows Package directly.
	 */
	private void addWaveformColors(ColorTreeNode root) {
		ColorTreeNode node;

		// Waveform Editor
		if (AppEnvironment.isLicensed()) {
			Descriptions.description = "Waveform colors";
			node = colorTree.addChildNode(root, "Waveform", PaResourceKey.ToolOptionsColorPage_WAVEFORM);
			colorTree.addChildLeafNode(node, "Background", ColorKey.WAVEFORM_BACKGROUND);
		}
	}

	/**
	 * Builds a Histogram Chart branch with two nested groups. Both groups use the labels Fail and
	 * Pass, and only the parent node (annotation keys or bar keys) tells them apart.
	 */
	private void addHistogramColors(ColorTreeNode root) {
		ColorTreeNode node;
		ColorTreeNode childNode;

		// Histogram Chart
		Descriptions.description = "Colors for Histogram Chart";
		node = colorTree.addChildNode(root, "Histogram Chart", PaResourceKey.ToolOptionsColorPage_HISTOGRAM_CHART);
		colorTree.addChildLeafNode(node, "Background", ColorKey.HISTOGRAM_BACKGROUND);
		Descriptions.description = "Grid color";
		colorTree.addChildLeafNode(node, "Grid", ColorKey.HISTOGRAM_GRID, PaResourceKey.ToolOptionsColorPage_GRID);
		Descriptions.description = "Axis color";
		colorTree.addChildLeafNode(node, "Axis", ColorKey.HISTOGRAM_AXIS, PaResourceKey.ToolOptionsColorPage_AXIS);
		Descriptions.description = "Axis tick color";
		colorTree.addChildLeafNode(node, "Tick", ColorKey.HISTOGRAM_TICK, PaResourceKey.ToolOptionsColorPage_TICK);
		childNode = colorTree.addChildNode(node, "Annotation Colors", PaResourceKey.ToolOptionsColorPage_ANNOTATION_COLORS);
		Descriptions.description = "Annotation color for bars with negative slacks";
		colorTree.addChildLeafNode(childNode, "Fail", ColorKey.HISTOGRAM_ANNOTATION_FAIL, PaResourceKey.ToolOptionsColorPage_FAIL);
		Descriptions.description = "Annotation color for bars with non-negative slacks";
		colorTree.addChildLeafNode(childNode, "Pass", ColorKey.HISTOGRAM_ANNOTATION_PASS, PaResourceKey.ToolOptionsColorPage_PASS);
		childNode = colorTree.addChildNode(node, "Bar Colors", PaResourceKey.ToolOptionsColorPage_BAR_COLORS);
		Descriptions.description = "Color for bars with negative slacks";
		colorTree.addChildLeafNode(childNode, "Fail", ColorKey.HISTOGRAM_FAIL, PaResourceKey.ToolOptionsColorPage_FAIL);
		Descriptions.description = "Color for bars with non-negative slacks";
		colorTree.addChildLeafNode(childNode, "Pass", ColorKey.HISTOGRAM_PASS, PaResourceKey.ToolOptionsColorPage_PASS);
		Descriptions.description = "Selection overlay color on bars";
		colorTree.addChildLeafNode(childNode, "Selection", ColorKey.HISTOGRAM_SELECTION, PaResourceKey.ToolOptionsColorPage_SELECTION);
	}

	/**
	 * Every leaf label comes from its ColorKey.getName. The grid, axis and tick leaves sit
	 * directly under the chart node, and the pair colors sit under a nested Clock Pair Colors
	 * node.
	 */
	private void addClockInteractionColors(ColorTreeNode root) {
		ColorTreeNode node;
		ColorTreeNode childNode;

		// Clock Interaction Chart
		Descriptions.description = "Colors for Clock Interaction Chart";
		node = colorTree.addChildNode(root, "Clock Interaction Chart", PaResourceKey.ToolOptionsColorPage_CLOCK_INTERACTION_CHART);
		String description = "Grid color";
		colorTree.addChildLeafNode(node, ColorKey.CLOCK_INTERACTION_GRID.getName(), ColorKey.CLOCK_INTERACTION_GRID, PaResourceKey.ToolOptionsColorPage_GRID_COLOR);
		description = "Axis color";
		colorTree.addChildLeafNode(node, ColorKey.CLOCK_INTERACTION_AXIS.getName(), ColorKey.CLOCK_INTERACTION_AXIS, PaResourceKey.ToolOptionsColorPage_AXIS_COLOR);
		description = "Axis tick color";
		colorTree.addChildLeafNode(node, ColorKey.CLOCK_INTERACTION_TICK.getName(), ColorKey.CLOCK_INTERACTION_TICK, PaResourceKey.ToolOptionsColorPage_AXIS_TICK_COLOR);
		childNode = colorTree.addChildNode(node, "Clock Pair Colors", PaResourceKey.ToolOptionsColorPage_CLOCK_PAIR_COLORS);
		description = "Color when there are no logical paths from source clock to destination clock";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_NO_PATH.getName(), ColorKey.CLOCK_INTERACTION_NO_PATH, PaResourceKey.ToolOptionsColorPage_COLOR_WHEN_THERE_NO_LOGICAL_PATHS);
		description = "Color when all paths from source clock to destination clock are ignored";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_USER_IGNORED_PATHS.getName(), ColorKey.CLOCK_INTERACTION_USER_IGNORED_PATHS, PaResourceKey.ToolOptionsColorPage_COLOR_WHEN_ALL_PATHS_FROM_SOURCE_CLOCK);
		description = "Color when source/destination clocks have synchronous relationship and are safely timed together but some paths are ignored";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH.getName(), ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH, PaResourceKey.ToolOptionsColorPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS);
		description = "Color when source/destination clocks have asynchronous relationship and some paths are ignored";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH_UNSAFE.getName(), ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH_UNSAFE, PaResourceKey.ToolOptionsColorPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_HAVE);
		description = "Color when source/destination clocks have synchronous relationship and are safely timed together";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_TIMED.getName(), ColorKey.CLOCK_INTERACTION_TIMED, PaResourceKey.ToolOptionsColorPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_HAVE);
		description = "Color when source/destination clocks have asynchronous relationship";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_TIMED_UNSAFE.getName(), ColorKey.CLOCK_INTERACTION_TIMED_UNSAFE, PaResourceKey.ToolOptionsColorPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_HAVE_ASYNCHRONOUS);
		description = "Color when source/destination clocks are covered by Max Delay Datapath Only and optionally False Path constraints";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_PAIR_DATAPATH_ONLY.getName(), ColorKey.CLOCK_INTERACTION_PAIR_DATAPATH_ONLY, PaResourceKey.ToolOptionsColorPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_ARE);
		description = "Selection overlay color on interacting clock pairs";
		colorTree.addChildLeafNode(childNode, ColorKey.CLOCK_INTERACTION_SELECTION.getName(), ColorKey.CLOCK_INTERACTION_SELECTION, PaResourceKey.ToolOptionsColorPage_SELECTION_OVERLAY_COLOR_ON_INTERACTING);
	}

	/**
	 * Labels the Highlight leaves in the order getKeysWithS returns them. HIGHLIGHT_DEFAULT
	 * becomes "Default", and every other key takes the next number without counting the default.
	 * For [k1, HIGHLIGHT_DEFAULT, k2] the labels are Color 1, Default, Color 2. The root starts
	 * collapsed.
	 */
	private void addHighlightColors() {
		// Highlight
		Descriptions.description = "Highlight colors";
		ColorTreeNode root = colorTree.addRootNode("Highlight", PaResourceKey.ToolOptionsColorPage_HIGHLIGHT);
		int n = 0;
		for (ColorKey key : ColorScheme.getKeysWithS()) {
			String label;
			if (key.equals(ColorKey.HIGHLIGHT_DEFAULT)) {
				label = "Default";
			} else {
				label = "Color " + (n + 1);
				++n;
			}
			colorTree.addChildLeafNode(root, label, key);
		}
		root.setExpanded(false);
	}

	/**
	 * Uses the same numbering as addHighlightColors, with MARK_DEFAULT as the unnumbered key; the
	 * root also starts collapsed.
	 */
	private void addMarkColors() {
		// Mark
		Descriptions.description = "Mark colors";
		ColorTreeNode root = colorTree.addRootNode("Mark", PaResourceKey.ToolOptionsColorPage_MARK);
		int n = 0;
		for (ColorKey key : ColorScheme.getKeysWithT()) {
			String label;
			if (key.equals(ColorKey.MARK_DEFAULT)) {
				label = "Default";
			} else {
				label = "Color " + (n + 1);
				++n;
			}
			colorTree.addChildLeafNode(root, label, key);
		}
		root.setExpanded(false);
	}

	/**
	 * Unlike the graphical-editor branches, the Console Background and Foreground leaves pass
	 * their own resource keys.
	 */
	private void addConsoleColors() {
		ColorTreeNode node;

		// Command Windows / Widgets
		Descriptions.description = "Colors for the command console";
		node = colorTree.addRootNode("Console", PaResourceKey.ToolOptionsColorPage_CONSOLE);
		colorTree.addChildLeafNode(node, "Background", ColorKey.CONSOLE_BACKGROUND, PaResourceKey.ToolOptionsColorPage_BACKGROUND);
		colorTree.addChildLeafNode(node, "Foreground", ColorKey.CONSOLE_FOREGROUND, PaResourceKey.ToolOptionsColorPage_FOREGROUND);
		Descriptions.description = "Color for Find highlighting";
		colorTree.addChildLeafNode(node, "Find Highlight Background", ColorKey.CONSOLE_FIND_HIGHLIGHT_BACKGROUND, PaResourceKey.ToolOptionsColorPage_FIND_HIGHLIGHT_BACKGROUND);
		colorTree.addChildLeafNode(node, "Selection Color", ColorKey.CONSOLE_SELECTION_BACKGROUND, PaResourceKey.ToolOptionsColorPage_SELECTION_COLOR);
		Descriptions.description = "Color for Tcl commands";
		colorTree.addChildLeafNode(node, "Command text", ColorKey.CONSOLE_COMMAND_TEXT, PaResourceKey.ToolOptionsColorPage_COMMAND_TEXT);
		Descriptions.description = "Color for error messages";
		colorTree.addChildLeafNode(node, "Error text", ColorKey.CONSOLE_ERROR_TEXT, PaResourceKey.ToolOptionsColorPage_ERROR_TEXT);
		Descriptions.description = "Color for warning messages";
		colorTree.addChildLeafNode(node, "Warning text", ColorKey.CONSOLE_WARNING_TEXT, PaResourceKey.ToolOptionsColorPage_WARNING_TEXT);
	}

	private void addTextEditorColors() {
		ColorTreeNode node;

		// Text Editor
		String description = "Colors for all text editors";
		Descriptions.description = "Colors for all text editors";
		node = colorTree.addRootColorNode("Text Editor", description);
		colorTree.addChildLeafNode(node, "Background", ColorKey.CODE_EDITOR_BACKGROUND);
		Descriptions.description = "Only for files without text styles";
		colorTree.addChildLeafNode(node, "Foreground", ColorKey.CODE_EDITOR_FOREGROUND, PaResourceKey.ToolOptionsColorPage_FOREGROUND);
		Descriptions.description = "Color for Find highlighting";
		colorTree.addChildLeafNode(node, "Find Highlight Background", ColorKey.CODE_EDITOR_FIND_HIGHLIGHT_BACKGROUND, PaResourceKey.ToolOptionsColorPage_FIND_HIGHLIGHT_BACKGROUND);
		colorTree.addChildLeafNode(node, "Selection Color", ColorKey.CODE_EDITOR_SELECTION_BACKGROUND, PaResourceKey.ToolOptionsColorPage_SELECTION_COLOR);
		colorTree.addChildLeafNode(node, "Line Highlight Background", ColorKey.CODE_EDITOR_LINE_HIGHLIGHT, PaResourceKey.ToolOptionsColorPage_LINE_HIGHLIGHT_BACKGROUND);
		colorTree.addChildLeafNode(node, "Matching Word Background", ColorKey.CODE_EDITOR_MATCHING_WORD_HIGHLIGHT_BACKGROUND, PaResourceKey.ToolOptionsColorPage_MATCHING_WORD_BACKGROUND);
	}

	/**
	 * Last builder called by buildColorTree. createModel runs after its two leaves, so every root
	 * added earlier is in place when the model is built.
	 */
	private void addWindowColors() {
		ColorTreeNode node;

		// All Other Windows
		Descriptions.description = "Colors for all other windows";
		node = colorTree.addRootNode("Windows", PaResourceKey.ToolOptionsColorPage_WINDOWS);
		colorTree.addChildLeafNode(node, "Background", ColorKey.WINDOW_BACKGROUND);
		colorTree.addChildLeafNode(node, "Foreground", ColorKey.WINDOW_FOREGROUND);
		colorTree.createModel();
	}

	/**
	 * Header column with two rows: the summary ThemePanel and a quick filter field. A theme change
	 * in the summary panel refreshes every table, the tree and the summary panel, then fires reset
	 * events.
	 */
	private Component createFilterPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		ensureSummaryPanel();
		panel.add(summaryPanel);
		summaryPanel.addThemeListener(new ThemePanel.ThemeListener() {
			@Override
			public void onThemeChanged() {
				refreshTables();
				fireResetEvents();
			}
		});
		QuickFilterField field;
		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// applyFilter is empty, so text typed here filters nothing by itself. Only this field's
		// configuration changes are used, copied into each tab's own filter field.
		field = new com.jidesoft.grid.QuickFilterField() {
			@Override
			public void applyFilter(String text) {
			}

			@Override
			protected void setConfigurationChanged(boolean changed) {
				super.setConfigurationChanged(changed);
				// Mirror this field's filter settings onto each tab's filterable table
				for (int tabNum = 0; tabNum < colorTabs.getTabCount(); tabNum++) {
					Component comp = colorTabs.getComponentAt(tabNum);
					// findTable returns only the first table it finds, so a tab holding two tables
					// passes these settings to one of them. Tabs whose table is not a
					// FilterController are skipped.
					JTable table = findTable(comp);
					if (table instanceof FilterController) {
						QuickFilterField inst = ((FilterController) table).getFilterField();
						inst.setCaseSensitive(isCaseSensitive());
						inst.setFromStart(isFromStart());
						inst.setFromEnd(isFromEnd());
						inst.setFilterIcon(getFilterIcon());
						inst.setRegexEnabled(isRegexEnabled());
						inst.setWildcardEnabled(isWildcardEnabled());
						inst.setWildcardSupport(getWildcardSupport());
						inst.setMismatchColor(getMismatchColor());
						inst.setSearchingText(getSearchingText());
					}
				}
			}
		};
		filterPanel.add(field);
		panel.add(filterPanel);
		return panel;
	}

	/**
	 * Depth-first search over the component tree. Returns null when comp holds no JTable,
	 * including when comp is null, since null fails both instanceof checks.
	 */
	private JTable findTable(Component comp) {
		if (comp instanceof JTable) {
			return (JTable) comp;
		} else if (comp instanceof Container) {
			for (int i = 0; i < ((Container) comp).getComponentCount(); i++) {
				Component component = ((Container) comp).getComponent(i);
				JTable table = findTable(component);
				if (table != null) {
					return table;
				}
			}
		}

		return null;
	}

	/**
	 * Lazy creation keeps a single ThemePanel over colorSettings, whichever of addSummaryListener
	 * or createFilterPanel runs first.
	 */
	private void ensureSummaryPanel() {
		if (summaryPanel == null) {
			summaryPanel = new ThemePanel(colorSettings);
		}
	}

	/**
	 * Wraps a table in a one-cell GridLayout panel so the scroll pane fills it, and stores the
	 * scroll pane at the table's index. Selection is limited to one cell: one row and one column
	 * at a time.
	 */
	private JPanel wrapTable(Dimension page, JTable table, int index) {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1, 0, 0));
		table.setPreferredScrollableViewportSize(page);

		JScrollPane scroller = new ScrollPane(table);

		scroller.setBorder(ComponentUtils.createEmptyBorder());
		// The initial viewport color matches the table; updateWindowBackground replaces it after
		// apply.
		scroller.getViewport().setBackground(table.getBackground());
		scroller.setPreferredSize(page);

		panel.add(scroller);
		scrollPanes[index] = scroller;

		table.setCellSelectionEnabled(true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// JTable resolves Integer to its number editor, so the From, To and Width cells of the
		// bundle-net table start editing on a single click when that editor is a
		// DefaultCellEditor.
		TableCellEditor editor = table.getDefaultEditor(Integer.class);
		if (editor != null && editor instanceof DefaultCellEditor) {
			((DefaultCellEditor) editor).setClickCountToStart(1);
		}
		return panel;
	}

	/**
	 * Discards unsaved edits by copying the shared scheme over the working copy in place, so
	 * models and panels that hold colorSettings show the restored values after the refresh.
	 */
	@Override
	protected void reset2() {
		ColorScheme instance = ColorScheme.getInstance();
		colorSettings.copyFrom(instance);

		// Refresh all of the tables at once
		refreshTables();
	}

	/**
	 * Returns at once while tables is null, before initComponents has run. Each model is cast to
	 * AbstractTableModel for a full data-change event, so every table stored here must keep such a
	 * model.
	 */
	public void refreshTables() {
		if (tables == null) {
			return;
		}

		for (int i = 0; i < TAB_COUNT; ++i) {
			JTable table = tables[i];
			if (table != null) {
				((AbstractTableModel) table.getModel()).fireTableDataChanged();
			}
		}

		colorTree.repaint();
		summaryPanel.repaint();
	}

	@Override
	protected boolean apply() {
		// Validation runs only off Vivado Lab, where the bundle-net table exists. A pending edit
		// is stopped first so the typed value is stored in colorSettings before the loop reads it.
		if (!AppEnvironment.isVivadoLab()) {
			// Commit any pending edit in the bundle nets table before validating
			JTable table = tables[BUNDLE_NETS_TAB_INDEX];
			if (table.isEditing()) {
				TableCellEditor cellEditor = table.getCellEditor();
				if (cellEditor instanceof DefaultCellEditor) {
					((DefaultCellEditor) cellEditor).stopCellEditing();
				}
			}

			// Verify that the Bundle Nets all have values that make sense
			int previousMax = 0;
			// Rows must chain without gaps. Row n must start at previousMax + 1 (row 0 at 1), end
			// at or after its start, and have a width from 1 to 60. For example, rows 1–4 then 6–9
			// fail at row 1, because 4 + 1 is not 6.
			int n = 0;
			while (n < ColorScheme.getMaxLevel()) {
				int from = colorSettings.getFrom(n);
				int to = colorSettings.getTo(n);
				int width = colorSettings.getWidth(n);
				if ((previousMax + 1 == from) && (from <= to) && (width <= 60) && (width >= 1)) {
					previousMax = to;
				} else {
					// suspect data
					colorTabs.setSelectedIndex(BUNDLE_NETS_TAB_INDEX);
					table.getSelectionModel().setSelectionInterval(n, n);
					// Focuses the From column (0) unless From is past To, in which case it focuses
					// the To column (1); from 8 with to 5 selects column 1.
					int col = from > to ? 1 : 0;
					table.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
					// Only a width above 60 gets the width message; a width below 1 or a broken
					// range gets the range message. Returning false keeps the page open and leaves
					// the shared scheme unchanged.
					if (width > 60) {
						HOptionPane.showTranslated(this, "Please specify a valid width [1 to 60] for Bundle Net row " + (n + 1),
								AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
					} else {
						HOptionPane.showTranslated(this, "Please specify a valid range for Bundle Net row " + (n + 1),
								AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
					}
					return false;
				}
				++n;
			}
		}

		// The working settings are copied into the shared instance first, so the clock-pair colors
		// and the application views refreshed next read the new values. Saving through
		// saveIfEnabled comes last.
		ColorScheme instance = ColorScheme.getInstance();
		instance.copyFrom(colorSettings);

		ClockInteractionPair.refreshColors();

		PlanAhead planAhead = PlanAhead.getInstance();
		planAhead.updateWindows();
		planAhead.refreshViews();
		planAhead.repaint();
		updateWindowBackground();
		repaint();

		instance.saveIfEnabled();

		return true;
	}

	/**
	 * Restores only the enabled flags of the filtered keys from the shared scheme; every other
	 * edit in the working copy is kept.
	 */
	public void revertColors() {
		// Copy the display flags of the floorplan keys from the shared scheme
		ColorScheme instance = ColorScheme.getInstance();
		for (ColorKey key : ColorScheme.getFilteredKeys()) {
			boolean enabled = instance.isEnabled(key);
			colorSettings.setEnabled(key, enabled, true);
		}

		refreshTables();
	}

	/**
	 * Rebuilds the XGD table with a new model from getKeysWithV plus the sorted keys. It then
	 * overwrites the working copy with the shared scheme, which drops unsaved edits on this page.
	 */
	public void refreshIoModel() {
		// refresh data in the color options dialog
		ObjectColorTableModel model = new ObjectColorTableModel(ColorScheme.getKeysWithV(), ColorScheme.getSortedKeys());
		FilterableTable2 table = (FilterableTable2) tables[XGD_FLOORPLAN_TAB_INDEX];
		table.setModel(model);

		// copy the colors to the internal storage
		colorSettings.copyFrom(ColorScheme.getInstance());

		if (optionTabs != null) {
			optionTabs.setSelectedIndex(XGD_FLOORPLAN_TAB_INDEX);
		}
	}

	/**
	 * Public override that only delegates to the superclass; both inner table models call it after
	 * each edit.
	 */
	@Override
	public void fireResetEvents() {
		super.fireResetEvents();
	}

	/**
	 * Rows list objectTypes first, then secondaryItems. With 3 keys and 2 named items there are 5
	 * rows, and row 4 maps to secondaryItems.get(1). Each row reads ColorKey accessors of
	 * colorSettings for keys, or the matching label accessors for named items.
	 */
	class ObjectColorTableModel extends AbstractTableModel {

		// Column ids
		static final int COLUMN_TYPE = 0;
		static final int COLUMN_DISPLAY = 1;
		static final int COLUMN_FRAME = 2;
		static final int COLUMN_FILL = 3;
		static final int COLUMN_EXTRA = 4;
		/**
		 * getColumnCount returns the length of this array, which is 4.
		 */
		private final String[] columnNames = { "Object Type", "Display", "Frame Color", "Fill Color" };

		// Data
		ArrayList<ColorKey> objectTypes; // The object type being mapped / Color Table rows
		ArrayList<NamedKey> secondaryItems;

		/**
		 * Without a second collection secondaryItems stays null, and the row count is just the
		 * number of keys.
		 */
		public ObjectColorTableModel(Collection<ColorKey> keys) {
			this.objectTypes = new ArrayList<ColorKey>(keys);
		}

		public ObjectColorTableModel(Collection<ColorKey> keys, Collection<NamedKey> others) {
			this.objectTypes = new ArrayList<ColorKey>(keys);
			if (others != null) {
				this.secondaryItems = new ArrayList<NamedKey>(others);
			}
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public int getRowCount() {
			return ((secondaryItems != null) ? objectTypes.size() + secondaryItems.size() : objectTypes.size());
		}

		@Override
		public String getColumnName(int column) {
			return columnNames[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			// "none" is returned only for a column outside the four handled cases.
			Object ret = "none";

			ColorKey key = ((row < objectTypes.size()) ? objectTypes.get(row) : null);
			NamedKey item = ((key == null) ? secondaryItems.get(row - objectTypes.size()) : null);
			switch (column) {
				case COLUMN_TYPE: {
					if (key != null) {
						ret = ColorScheme.displayNameOf(key);
					} else {
						ret = ColorScheme.labelOf(item);
					}
					break;
				}
				case COLUMN_DISPLAY: {
					boolean flag;
					if (key != null) {
						flag = colorSettings.isEnabled(key);
					} else {
						flag = colorSettings.isLabelEnabled(item);
					}
					ret = flag;
					break;
				}
				// A null color means the frame is off. The color is returned only when isItalic
				// (isLabelLocked for named items) is true, which matches setValueAt clearing that
				// flag when given null.
				case COLUMN_FRAME: {
					if (key != null) {
						if (colorSettings.isItalic(key)) {
							ret = colorSettings.getForeground(key);
						} else {
							ret = null;
						}
					} else {
						if (colorSettings.isLabelLocked(item)) {
							ret = colorSettings.getLabelColor(item);
						} else {
							ret = null;
						}
					}
					break;
				}
				// Fill follows the same rule, gated by isStrikeout for keys and isLabelSelected
				// for named items.
				case COLUMN_FILL: {
					if (key != null) {
						if (colorSettings.isStrikeout(key)) {
							ret = colorSettings.getBackground(key);
						} else {
							ret = null;
						}
					} else {
						if (colorSettings.isLabelSelected(item)) {
							ret = colorSettings.getLabelBackground(item);
						} else {
							ret = null;
						}
					}
					break;
				}
			}
			return ret;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// Writes straight into colorSettings. Every call ends by firing reset events and
			// refreshing all tables, even for the Type column, where nothing is stored.
			ColorKey key = ((row < objectTypes.size()) ? objectTypes.get(row) : null);
			NamedKey item = ((key == null) ? secondaryItems.get(row - objectTypes.size()) : null);
			boolean flag;
			switch (column) {
				case COLUMN_TYPE: {
					// Should not happen...
					break;
				}
				case COLUMN_DISPLAY: {
					// Unboxing cast; Display values arrive as Boolean because of the column class
					// below.
					flag = ((Boolean) value);
					if (key != null) {
						colorSettings.setEnabled(key, flag, true);
					} else {
						colorSettings.applyLabelFlags(item, flag, true);
					}
					break;
				}
				// A null value clears the flag and keeps the stored color. A non-null value sets
				// the flag, then stores the color, so getValueAt returns that color next time.
				case COLUMN_FRAME: {
					if (key != null) {
						if (value == null) {
							colorSettings.setItalic(key, false);
						} else {
							colorSettings.setItalic(key, true);
							colorSettings.setForeground(key, (Color) value);
						}
					} else {
						if (value == null) {
							colorSettings.applyLabelToggle(item, false);
						} else {
							colorSettings.applyLabelToggle(item, true);
							colorSettings.applyLabelColor(item, (Color) value);
						}
					}
					break;
				}
				case COLUMN_FILL: {
					if (key != null) {
						if (value == null) {
							colorSettings.setStrikeout(key, false);
						} else {
							colorSettings.setStrikeout(key, true);
							colorSettings.setBackground2(key, (Color) value);
						}
					} else {
						if (value == null) {
							colorSettings.applyLabelState(item, false);
						} else {
							colorSettings.applyLabelState(item, true);
							colorSettings.applyLabelFill(item, (Color) value);
						}
					}
					break;
				}
			}
			fireResetEvents();
			refreshTables();
		}

		@Override
		public Class getColumnClass(int column) {
			Class ret = null;
			switch (column) {
				case COLUMN_TYPE: {
					ret = String.class;
					break;
				}
				case COLUMN_DISPLAY: {
					ret = Boolean.class;
					break;
				}
				case COLUMN_FRAME:
				case COLUMN_FILL: {
					ret = Color.class;
					break;
				}
			}
			return ret;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Type is never editable, and Display always is. Frame is editable only when isBold
			// (isLabelHidden) holds, and Fill only when isUnderline (isLabelPinned) holds. Columns
			// are matched by header text, so renaming an entry in columnNames changes which rule
			// applies.
			boolean ret = (column >= COLUMN_DISPLAY);
			if (ret) {
				String columnName = columnNames[column];
				ColorKey key = ((row < objectTypes.size()) ? objectTypes.get(row) : null);
				NamedKey item = ((key == null) ? secondaryItems.get(row - objectTypes.size()) : null);
				if (columnName.equals("Frame Color")) {
					if (key != null) {
						ret = colorSettings.isBold(key);
					} else {
						ret = colorSettings.isLabelHidden(item);
					}
				} else if (columnName.equals("Fill Color")) {
					if (key != null) {
						ret = colorSettings.isUnderline(key);
					} else {
						ret = colorSettings.isLabelPinned(item);
					}
				}
			}
			return ret;
		}

		/**
		 * Checks only the row range and that the column is Frame or Fill, without the per-key
		 * flags that isCellEditable consults.
		 */
		public boolean isEditableCell(int row, int column) {
			return ((row >= 0) && (row < getRowCount()))
					&& ((column == COLUMN_FRAME) || (column == COLUMN_FILL));
		}
	}

	/**
	 * One row per level, counted by ColorScheme.getMaxLevel. Each row is read and written by its
	 * row number in colorSettings.
	 */
	class NetBundleTableModel extends AbstractTableModel {

		static final int COLUMN_FROM = 0;
		static final int COLUMN_TO = 1;
		static final int COLUMN_DISPLAY = 2;
		static final int COLUMN_WIDTH = 3;
		static final int COLUMN_COLOR = 4;
		static final int COLUMN_COUNT = 5;
		private final String[] columnNames = { "From", "To", "Display", "Width", "Color" };

		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}

		@Override
		public int getRowCount() {
			return ColorScheme.getMaxLevel();
		}

		@Override
		public String getColumnName(int column) {
			return columnNames[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			Object value = "none";
			int n = row;
			switch (column) {
				case COLUMN_FROM: {
					value = colorSettings.getFrom(n);
					break;
				}
				case COLUMN_TO: {
					int to = colorSettings.getTo(n);
					// To values above 1073741823 are shown as the text "(max)" instead of a
					// number.
					if (to > 1073741823) {
						value = "(max)";
					} else {
						value = to;
					}
					break;
				}
				case COLUMN_DISPLAY: {
					value = colorSettings.getDisplay(n);
					break;
				}
				case COLUMN_WIDTH: {
					value = colorSettings.getWidth(n);
					break;
				}
				case COLUMN_COLOR: {
					value = colorSettings.getColor(n);
					break;
				}
			}
			return value;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			int n = row;
			switch (column) {
				case COLUMN_FROM: {
					// From, To and Width values arrive as Integer because of the Integer column
					// class.
					Integer from = (Integer) value;
					colorSettings.setFrom(n, from.intValue());
					break;
				}
				case COLUMN_TO: {
					Integer to = (Integer) value;
					colorSettings.setTo(n, to);
					break;
				}
				case COLUMN_DISPLAY: {
					Boolean flag = (Boolean) value;
					colorSettings.setDisplay(n, flag);
					break;
				}
				case COLUMN_WIDTH: {
					// Width is clamped to at least 1, so 0 or -5 stores 1. Values above 60 are
					// kept here and rejected by apply.
					Integer width = Math.max(((Integer) value).intValue(), 1);
					colorSettings.setWidth(n, width);
					break;
				}
				case COLUMN_COLOR: {
					// A null color leaves the stored color unchanged.
					if (value != null) {
						colorSettings.setColor(n, (Color) value);
					}
					break;
				}
			}

			// Refreshing all tables after the store keeps every view of colorSettings current,
			// including the summary panel and the tree.
			fireResetEvents();
			refreshTables();
		}

		@Override
		public Class getColumnClass(int column) {
			Class ret = null;
			switch (column) {
				case COLUMN_FROM:
				case COLUMN_TO:
				case COLUMN_WIDTH: {
					ret = Integer.class;
					break;
				}
				case COLUMN_DISPLAY: {
					ret = Boolean.class;
					break;
				}
				case COLUMN_COLOR: {
					ret = Color.class;
					break;
				}
			}
			return ret;
		}

		/**
		 * Row 0's From and the last row's To are locked. apply requires row 0 to start at 1, and
		 * this table never lets that start be edited.
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			boolean ret = true;
			int lastRow = getRowCount() - 1;
			if (((column == COLUMN_FROM) && (row == 0)) || ((column == COLUMN_TO) && (row == lastRow))) {
				ret = false;
			}
			return ret;
		}
	}
}
