/*
 * Shows a collapsible options pane for a device floorplan editor, with a checkable layer tree, a
 * color table and general preferences. LayerTreeModel builds the tree and records each node with
 * its data object (DeviceElement, Integer bundle index, ColorKey, or null for a folder) in
 * nodeList. refreshNodeStates copies the editor's color scheme into those nodes, and
 * applyNodeSettings writes the check states back. The constructor defers initView to the event
 * thread, which builds all tabs once; refresh later rebuilds only the layer tab. The tree's
 * context menu turns checked node labels into design objects for selection and marking commands,
 * and the reset button restores the groups picked in a dialog.
 */
package ui.views.device.view;

import com.jidesoft.tree.FilterableTreeModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeModel;

import org.jdesktop.swingx.VerticalLayout;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.Hierarchy;
import ui.data.device.iobank.IOBank;
import ui.data.device.clock.ClockRegion;
import ui.data.device.clocking.global.GlobalClockKind;
import ui.data.device.packaging.BankNamer;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.oracle.DeviceOracle;
import ui.data.device.site.Site;
import ui.data.floorplan.pblock.Pblock;
import ui.data.device.chip.Chip;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.NamedKey;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.FloorplanMode;
import ui.utils.collections.CollectionUtils;
import ui.utils.data.state.CheckState;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.options.CheckTreeNode;
import ui.utils.swing.options.OptionsTree;
import ui.utils.swing.options.ViewEvent;
import ui.utils.swing.options.CheckTreeCellEditor;
import ui.utils.swing.options.CheckTreeCellRenderer;
import ui.utils.swing.options.CheckTreeModel;
import ui.utils.swing.options.ViewEventListener;
import ui.utils.swing.options2.OptionsFrame;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.utils.swing.options2.PaneToggleListener;
import ui.utils.swing.options2.TableScrollPanes;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.views.commands.ProhibitCommand;
import ui.views.commands.view.highlight.UnhighlightSelectionCommand;
import ui.views.commands.view.mark.MarkCommand;
import ui.views.commands.view.mark.UnmarkSelectionCommand;
import ui.views.fed.editor.FedEditor;
import ui.views.routing.style.FileSetOwner;
import ui.views.routing.style.RouteStyles;
import ui.views.fed.utils.DeviceLayers;

/**
 * Keeps every widget it later reads back as a field, so the reset, refresh and listener code can
 * reach them after the tabs are built. Most of these fields stay null until initView has run.
 */
public class DeviceOptionsView extends OptionsFrame {

	/**
	 * Flat list pairing each tree node with its data object. The first element is a DeviceElement,
	 * an Integer bundle index, a ColorKey, or null for a plain folder node. refreshNodeStates and
	 * applyNodeSettings dispatch on that type and skip pairs whose first element is null.
	 */
	private transient ArrayList<Pair2<Object,OptionNode>> nodeList = new ArrayList<>(100);
	/**
	 * Maps a hierarchy key, built as "Device" followed by each path name, to the index of its pair
	 * in nodeList. addNodeChain uses it to reuse an existing folder instead of adding a second
	 * one. For example, the path [A, B] yields the keys "DeviceA" and "DeviceAB". The indexes
	 * point into nodeList, so the two collections are always cleared together.
	 */
	private HashMap<String,Integer> nodeIndexByKey = new HashMap<>(100);
	/**
	 * Replaced by a new LayerTreeModel on every rebuildTabs call. Its createRoot delegates to
	 * buildLayerTree, which appends to nodeList and nodeIndexByKey.
	 */
	private transient LayerTreeModel treeModel;
	/**
	 * Assigned as a side effect of createLayersPanel. It stays null until the tabs exist, which is
	 * why refresh, refreshNodeStates and initView test it before use.
	 */
	private LayerTree layerTree;
	private CheckBox showIoNetsBox;
	/**
	 * The three reset check boxes are created by ResetOptionsDialog.createBodyComponent and read
	 * by applyReset after the dialog closes. Each dialog overwrites them with fresh boxes.
	 */
	private CheckBox resetColorsBox;
	private CheckBox resetLayersBox;
	private CheckBox resetGeneralBox;

	/**
	 * Also serves as the "General tab built" marker: loadSettingsFromModel returns early while
	 * this is null.
	 */
	private CheckBox dragConnectionsBox;
	/**
	 * Created by addCommandCheckBox for the ENFORCE_LEGAL_IO_PLACEMENT preference.
	 * refreshModeButtons reloads its state from the shared ColorScheme instance rather than from
	 * the editor's scheme.
	 */
	private CheckBox enforceLegalIo;

	// Mode
	private CommandHandler belConstModeCmd;
	/**
	 * The mode command handlers come from the floorplan view. They are fetched when the General
	 * tab is built and fetched again in refreshModeButtons, so the radio buttons track the view's
	 * current handlers.
	 */
	private CommandHandler siteConstModeCmd;
	private CommandHandler assignInstanceModeCmd;
	private ResourceRadioButton belConstModeButton;
	private ResourceRadioButton siteConstModeButton;
	private ResourceRadioButton assignInstanceModeButton;

	/**
	 * Two of the three routing-mode radio buttons. The third (reroute) is local to
	 * createGeneralPanel, and the shared listener treats "neither of these selected" as
	 * REROUTE_PINS.
	 */
	private ResourceRadioButton leaveRoutingButton;
	private ResourceRadioButton unrouteButton;

	/**
	 * Fanout limit spinner, stepping by 10. Each change is pushed straight to
	 * Hierarchy.setHighFanoutLimit, and resetSelections restores it to 200.
	 */
	private ResourceSpinner fanoutSpinner;
	/**
	 * The editor this pane configures. cleanup sets it to null, and the deferred callbacks in the
	 * constructor and in refresh check for that before doing any work.
	 */
	private FedEditor viewContext;

	/**
	 * Holds the tabbed pane. The first rebuildTabs call adds it to the centre card container.
	 */
	private JPanel mainPanel = new JPanel(new BorderLayout());
	private ToolBarPanel toolbar;
	private ResourceTabbedPane tabbedPane;
	private LayerTreePanel layerPanel;

	/**
	 * Key that ties the search action and the expand/collapse toolbar buttons to this pane.
	 */
	private static final String DEVICE_OPTIONS_KEY = "_device_options";
	/**
	 * Tree labels that resetLayerVisibility leaves unchecked while it checks every other row.
	 * collectSelectedObjects matches the first three to bank types and the last to the net list.
	 */
	private static final String[] NET_GROUP_NAMES = {"High Performance", "High Range", "Dedicated", "I/O Net"};

	/**
	 * Snapshot of viewState.routeVisible and viewState.routingActive, taken in onBeforeShow and
	 * read in onAfterShow to decide whether routes stay visible after the pane opens.
	 */
	private boolean savedFlag;
	private boolean savedRerouteFlag;

	/**
	 * Constructor.
	 *
	 * @param splitPane splitter pane handling the options view
	 * @param device device view context
	 */
	public DeviceOptionsView(OptionsSplitPane splitPane, FedEditor device) {
		super("Options", splitPane);
		viewContext = device;
		setVisible(false);
		// Base size before scaling is 270 by 150 in a wide split-pane layout and 220 by 150
		// otherwise. ComponentUtils.scaledDimension applies display scaling.
		int width = splitPane.isWideLayout() ? 270 : 220;
		int height = 150;
		setPreferredSize(ComponentUtils.scaledDimension(width, height));
		// initView runs after the constructor returns, on the event thread. It is skipped if
		// cleanup has already cleared viewContext by then.
		SwingUtilities.invokeLater(() -> {
			if (viewContext != null)
				initView();
		});
	}

	/**
	 * Clean up resources.
	 */
	@Override
	public void cleanup() {
		// Drops the editor, tree, model and node collections so this frame holds none of them
		// after disposal. No method that reads viewContext or nodeList may run afterwards.
		toolbar = null;
		// Only this view's reference to the editor is cleared here.
		viewContext = null;
		layerTree = null;
		layerPanel = null;
		nodeIndexByKey.clear();
		nodeIndexByKey = null;
		nodeList.clear();
		nodeList = null;
		treeModel = null;
		mainPanel = null;
		super.cleanup();
	}

	
	/**
	 * Close button.
	 *
	 * @return a button with "Close" text and associated event handling
	 */
	@Override
	protected ResourceJideButton createTrailingButton() {
		return super.createCloseButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The pane collapses only when it sits inside an OptionsSplitPane. The editor's
				// options toggle button is deselected at the same time so the two stay in step.
				Container parent = SwingUtilities.getAncestorOfClass(OptionsSplitPane.class, DeviceOptionsView.this);
				if (parent instanceof OptionsSplitPane) {
					((OptionsSplitPane)parent).setExpanded(false);
					viewContext.getViewPanel().getOptionsButton().setSelected(false);
				}
			}
		});
	}
	
	/**
	 * A reset button to restore the options to the default settings.
	 *
	 * @return a button with "Reset" text and associated event handling
	 */
	@Override
	protected ResourceJideButton createLeadingButton() {
		return super.createResetButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Passing false makes applyReset show the group-selection dialog first, and
				// abandon the reset if the dialog is cancelled.
				applyReset(false);
			}
		});
	}

	/**
	 * @return an array of pairs linking node data to node objects of the display tree
	 */
	public ArrayList<Pair2<Object,OptionNode>> getNodeList() {
		// Returns the live list, not a copy. refresh clears this list and replaces it with a new
		// one, so a caller holding an old reference sees it emptied.
		return nodeList;
	}

	/**
	 * @return the layer display tree
	 */
	public FilterTree getLayerTree() {
		return layerTree;
	}

	/**
	 * Re-builds the model mapping device elements to the layer display tree.
	 */
	public void refresh() {
		// Both collections are emptied and replaced before rebuildTabs, because the new
		// LayerTreeModel appends every node it builds to them and stale entries would point at
		// discarded nodes.
		if (nodeIndexByKey != null)
			nodeIndexByKey.clear();
		nodeIndexByKey = new HashMap<>(50);
		if (nodeList != null)
			nodeList.clear();
		nodeList = new ArrayList<>(50);

		rebuildTabs();

		// A null tree means initView has not built the tabs yet, so there are no node widgets to
		// synchronise.
		if (layerTree == null)
			return;
		updateLayerTree(viewContext);

		// Interactive sessions sync node states at once. Otherwise the sync is queued on the event
		// thread and dropped if the editor was disposed in the meantime.
		if (AppEnvironment.isInteractive()) {
			refreshNodeStates();			
		} else {
			SwingUtilities.invokeLater(() -> {
				if (viewContext == null || viewContext.isDisposed())
					return;
				refreshNodeStates();
			});
		}
	}

	public void applyTreeSelection(ViewEventListener view) {
		// Requires the tabs to have been built, since layerTree is dereferenced directly.
		layerTree.applySelectionTo(view);
	}
	
	/**
	 * Forces synchronization between the saved drawing model and the device options.
	 */
	public void refreshNodeStates() {
		// Copies the color scheme into the tree nodes, the reverse of applyNodeSettings. Net mode
		// is read first because I/O bank, clock region and SLR paints depend on it. Any
		// in-progress cell edit is cancelled and stopped before node values are replaced.
		boolean netMode = viewContext.colorScheme.isNetMode();
		if (layerTree != null) {
			layerTree.cancelEditing();
			layerTree.stopEditing();
		}
		for (Pair2<Object,OptionNode> dataPair : nodeList) {
			if (dataPair.getFirst() != null) {
				if (dataPair.getFirst() instanceof DeviceElement) {
					DeviceElement elem = (DeviceElement)dataPair.getFirst();
					// High-performance bank nodes keep the fixed RouteStyles paint given in
					// addNodeChain, and their check state is not re-synced here.
					if (DeviceLayers.isIoBank(elem) && DeviceLayers.isHighPerformanceBank(elem))
						continue;
					else if (DeviceLayers.isIoBank(elem) || DeviceLayers.isClockRegion(elem) || DeviceLayers.isSlrRegion(elem)) {
						// Paint choice example: in net mode a fill-style element shows
						// netFillPaint and a frame-style one netFramePaint; outside net mode it
						// shows fillPaint or framePaint. The node is checked exactly when the
						// element is not hidden.
						dataPair.getSecond().setPaint(netMode ? (elem.isFillStyle() ? elem.netFillPaint : elem.netFramePaint) : (elem.isFillStyle() ? elem.fillPaint : elem.framePaint));
						dataPair.getSecond().setChecked(!elem.hidden);
					} else {
						// Other device elements sync only when they carry a label key. The color
						// comes from the label fill for fill-style elements and from the label
						// frame otherwise, and a null color leaves the node's existing paint.
						if (elem.getLabelKey() != null) {
							boolean state = viewContext.colorScheme.isLabelEnabled(elem.getLabelKey());
							Color color = null;
							if (elem.isFillStyle())
								color = viewContext.colorScheme.getLabelFill(elem.getLabelKey());
							else
								color = viewContext.colorScheme.getLabelFrame(elem.getLabelKey());
							dataPair.getSecond().setChecked(state);
							if (color != null) {
								dataPair.getSecond().setPaint(color);
							}
						}
					}
				} else if (dataPair.getFirst() instanceof Integer) {
					// Integer data is a bundle index from 0 to 6. The name is refreshed too, so a
					// renamed bundle shows its new text in the tree.
					int bundleNets = (Integer)dataPair.getFirst();
					boolean state = viewContext.colorScheme.isBundleEnabled(bundleNets);
					dataPair.getSecond().setChecked(state);
					dataPair.getSecond().setPaint(viewContext.colorScheme.getBundlePaint(bundleNets));
					dataPair.getSecond().setUserObject(viewContext.colorScheme.getBundleName(bundleNets));
				} else {
					// Any remaining non-null data is a ColorKey. The node shows the key's enabled
					// flag and its frame color.
					ColorKey label = (ColorKey)dataPair.getFirst();
					boolean state = viewContext.colorScheme.isEnabled(label);
					dataPair.getSecond().setChecked(state);
					dataPair.getSecond().setPaint(viewContext.colorScheme.getFrameColor(label));
				}
			}
		}
		if (layerTree != null) {
			// Re-renders the tree so changed paints and check icons appear. loadSettingsFromModel
			// then reloads the General tab widgets from the same scheme.
			layerTree.updateUI();
		}
		repaint();

		loadSettingsFromModel();
	}

	/**
	 * Applies the user mouse selections in the label/color option tree to the view
	 * drawing data.
	 */
	public void applyNodeSettings() {
		// Writes the tree's check states back into the elements and color scheme. FIXED_PORT and
		// PLACED_PORT are read before any change so an event can be fired only for a key whose
		// state actually flips.
		boolean state;
		boolean ioChanged = false;
		boolean fixed = viewContext.colorScheme.isEnabled(ColorKey.FIXED_PORT);
		boolean placed = viewContext.colorScheme.isEnabled(ColorKey.PLACED_PORT);
		boolean bundleNetOn = false;
		for (Pair2<Object,OptionNode> dataPair : nodeList) {
			if (dataPair.getFirst() != null) {
				if (dataPair.getFirst() instanceof DeviceElement) {
					DeviceElement elem = (DeviceElement)dataPair.getFirst();
					// Any state other than False counts as on, so a partially checked parent
					// enables its data as well.
					state = dataPair.getSecond().getCheckState() != CheckState.False;
					if (DeviceLayers.isIoBank(elem)) {
						elem.hidden = !state;
						// ioChanged becomes true as soon as one I/O bank is unchecked. For
						// example, unchecking one bank of ten hides every group I/O bank element
						// in the loop below.
						ioChanged|= !state;
					} else if (DeviceLayers.isClockRegion(elem)) {
						elem.hidden = !state;
					} else if (DeviceLayers.isSlrRegion(elem)) {
						elem.hidden = !state;
					} else {
						if (elem.getLabelKey() != null) {
							viewContext.colorScheme.setLabelEnabled(elem.getLabelKey(), state, false);
						}
					}
				} else if (dataPair.getFirst() instanceof Integer) {
					Integer bundleNets = (Integer)dataPair.getFirst();
					state = dataPair.getSecond().getCheckState() != CheckState.False;
					viewContext.colorScheme.setBundleEnabled(bundleNets, state);
					// bundleNetOn records whether any bundle range is checked. It drives the
					// BUNDLE_NET master key at the end, so unchecking all seven bundles disables
					// BUNDLE_NET.
					if (state)
						bundleNetOn = true;
				} else {
					ColorKey label = (ColorKey)dataPair.getFirst();
					state = dataPair.getSecond().getCheckState() != CheckState.False;
					viewContext.colorScheme.setEnabled(label, state, false);
				}
			}
		}
		
		// Group I/O bank elements from the registry follow the individual banks: they are hidden
		// when any bank node was unchecked and shown otherwise.
		for (DeviceElement elem : ElementRegistry.getElements()) {
			if (DeviceLayers.isIoBank(elem) && elem.isGroup()) {
				elem.hidden = ioChanged;
			}
		}
		// The event carries the key's name and is fired only if this pass changed the key's
		// enabled state.
		if (fixed != viewContext.colorScheme.isEnabled(ColorKey.FIXED_PORT)) {
			GuiEvent evt = new GuiEvent(245, this, ColorKey.FIXED_PORT.getName());
			viewContext.colorScheme.fireEvent(evt);
		}
		if (placed != viewContext.colorScheme.isEnabled(ColorKey.PLACED_PORT)) {
			GuiEvent evt = new GuiEvent(245, this, ColorKey.PLACED_PORT.getName());
			viewContext.colorScheme.fireEvent(evt);
		}
		viewContext.colorScheme.setEnabled(ColorKey.BUNDLE_NET, bundleNetOn, false);
	}

	/**
	 * Refreshes the enabled state of the placement mode buttons and the I/O placement option.
	 */
	public void refreshModeButtons() {
		FloorplanView view = viewContext.getFloorplanView();
		// Handlers are fetched again from the floorplan view, and each radio button's enabled
		// state follows its handler's isExecutable. The buttons are null until the General tab
		// exists.
		belConstModeCmd = view.getCommand(CommandId.BEL_CONST_MODE);
		siteConstModeCmd = view.getCommand(CommandId.SITE_CONST_MODE);
		assignInstanceModeCmd = view.getCommand(CommandId.ASSIGN_INSTANCE_MODE);
		if (belConstModeButton != null)
			belConstModeButton.setEnabled(belConstModeCmd.isExecutable());
		if (siteConstModeButton != null)
			siteConstModeButton.setEnabled(siteConstModeCmd.isExecutable());
		if (assignInstanceModeButton != null)
			assignInstanceModeButton.setEnabled(assignInstanceModeCmd.isExecutable());
		if (enforceLegalIo != null) {
			// The enforce-legal-I/O box mirrors the shared ColorScheme preference, defaulting to
			// false when the key is absent.
			boolean state = ColorScheme.getInstance().getBoolean("ENFORCE_LEGAL_IO_PLACEMENT", false);
			enforceLegalIo.setSelected(state);
		}
	}

	/**
	 * Refreshes the layer tree with the information in the label style data object.
	 *
	 * @param device device design
	 */
	private void updateLayerTree(ViewEventListener device) {
		// The editor is passed as a ViewEventListener, from which the tree loads its own state.
		layerTree.loadFrom(device);
	}

	/**
	 * Creates a collection of selectable objects to match the highlighted labels
	 * selected in the device options view tree panel.
	 *
	 * @param tree options tree
	 */
	private ArrayList<SelectableObject> collectSelectedObjects(OptionsTree tree) {
		// Maps the display text of each checked node to design objects, so the context menu
		// commands know what to act on. No checked nodes gives an empty list. The plural folder
		// names ("I/O Banks", "Clock Regions", "SLRs") are tested before the singular prefixes
		// they also start with. If a folder and one of its children are both checked, the same
		// object is added twice.
		ArrayList<SelectableObject> objects = new ArrayList<>(100);
		Collection<CheckTreeNode> nodes = tree.getCheckedItems();
		if (CollectionUtils.isEmpty(nodes))
			return objects;
		FileSetOwner fs = getDesignView();

		for (CheckTreeNode node : nodes) {
			// Only nodes whose state is True or Partial contribute.
			if (node.getCheckState() == CheckState.False)
				continue;
			// Node user objects are the label strings given to OptionNode or set by setUserObject,
			// so the cast holds for nodes built here.
			String text = (String)node.getUserObject();
			if (text.equals("I/O Banks")) {
				objects.addAll(getIoBankDevices());
			} else if (text.startsWith("I/O Bank")) {
				for (IOBank bank : getIoBankDevices()) {
					String bankNode = bank.getName();
					// Bank names may carry a parenthesised suffix, which is cut off and trimmed
					// before the comparison: "X (Y)" becomes "X". The first matching bank ends the
					// search.
					int parenIndex = bankNode.indexOf('(');
					if (parenIndex != -1)
						bankNode = bankNode.substring(0, parenIndex).trim();
					if (bankNode.equals(text)) {
						objects.add(bank);
						break;
					}
				}
			} else if (text.equals("High Performance")) {
				// The three group labels map to bank types. getDevicesForGroup keeps only the
				// design's banks of that type.
				objects.addAll(getDevicesForGroup(IOBank.BankType.HIGH_PERFORMANCE));
			} else if (text.equals("High Range")) {
				objects.addAll(getDevicesForGroup(IOBank.BankType.HIGH_RANGE));
			} else if (text.equals("Dedicated")) {
				objects.addAll(getDevicesForGroup(IOBank.BankType.NO_USER_IO));
			} else if (text.equals("Clock Regions")) {
				// All clock regions of the design view are returned in their natural sort order.
				ArrayList<ClockRegion> clockRegions = getDeviceModel().getClockRegions(fs);
				Collections.sort(clockRegions);
				objects.addAll(clockRegions);
			} else if (text.startsWith("Clock Region")) {
				ArrayList<ClockRegion> regions = getDeviceModel().getClockRegions(fs);
				// The region name is the text after the last space, so "Clock Region R1" looks for
				// a region named "R1". The first match wins.
				int space = text.lastIndexOf(" ");
				String clockText = text.substring(++space);
				for (ClockRegion reg : regions) {
					if (clockText.equals(reg.getName())) {
						objects.add(reg);
						break;
					}
				}
			} else if (text.equals("SLRs")) {
				objects.addAll(getDeviceModel().getSlrs(fs));
			} else if (text.startsWith("SLR")) {
				int space = text.lastIndexOf(" ");
				// The SLR node's last word is matched against the end of each chip name, and the
				// first chip that matches is taken.
				String slrName = text.substring(++space);
				for (Chip chip : getDeviceModel().getSlrs(fs)) {
					if (chip.getName().endsWith(slrName)) {
						objects.add(chip);
						break;
					}
				}
			} else if (text.equals("Clock Capable")) {
				// For this and each site category below, a site is kept only if the design view's
				// file set contains it.
				for (Site site : getSiteModel().getClockCapableSites(null)) {
					if (fs.contains(site))
						objects.add(site);
				}
			} else if (text.equals("Global Clock")) {
				for (Site site : getSiteModel().getGlobalClockSites((GlobalClockKind) null)) {
					if (fs.contains(site))
						objects.add(site);
				}
			} else if (text.equals("Un-bonded")) {
				for (Site site : getSiteModel().getUnbondedSites(null)) {
					if (fs.contains(site))
						objects.add(site);
				}
			} else if (text.equals("Block RAM")) {
				for (Site site : getDeviceModel().getSites()) {
					if (site.isBlockRam() && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("DSP")) {
				for (Site site : getDeviceModel().getSites()) {
					if (site.isDsp() && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("PCI Express")) {
				for (Site site : getDeviceModel().getSites()) {
					if (site.isPcie(getDeviceInfo()) && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("System Monitor")) {
				for (Site site : getDeviceModel().getSites()) {
					if (site.isSysMon(getDeviceInfo()) && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("Configuration")) {
				for (Site site : viewContext.getDeviceModel().getSites()) {
					if (site.isConfig() && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("I/O Logic")) {
				for (Site site : viewContext.getDeviceModel().getSites()) {
					if (site.isIoLogic(getDeviceInfo()) && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("Gigabit Transceiver")) {
				for (Site site : viewContext.getDeviceModel().getSites()) {
					if (site.isGigabitTransceiver() && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("Clock Management")) {
				for (Site site : viewContext.getDeviceModel().getSites()) {
					if (site.isClockManagement() && fs.contains(site))
							objects.add(site);
				}
			} else if (text.equals("Clock Resource")) {
				for (Site site : viewContext.getDeviceModel().getSites()) {
					if (site.isClockResource(getDeviceInfo()) && fs.contains(site))
							objects.add(site);
				}
			} else if ((text.equals("Test") || text.equals("Reserved")) && RouteStyles.isDebugMode()) {
				ArrayList<Site> sites = getDeviceModel().getAllSites(false);
				boolean isTest = text.equals("Test");
				boolean isReserved = text.equals("Reserved");
				for (Site site : sites) {
					if (isTest && site.isTest() && fs.contains(site))
						objects.add(site);
					else if (isReserved && site.isReserved() && fs.contains(site))
						objects.add(site);
				}
			} else if (text.equals("Cells")) {			
				// getCellPair returns two cell lists, and both are appended. A null pair
				// contributes nothing.
				Pair2<ArrayList<CellInstance>,ArrayList<CellInstance>> instPair = viewContext.getDiagramData().getPlacement().getCellPair(true);
				if (instPair != null) {
					for (CellInstance cell : instPair.getFirst())
						objects.add(cell);
					for (CellInstance cell : instPair.getSecond())
						objects.add(cell);
				}
			} else if (text.equals("Placed Cell")) {		
				objects.addAll(viewContext.getDiagramData().getPlacement().getPlacedCells());
			} else if (text.equals("Fixed Cell")) {		
				objects.addAll(viewContext.getDiagramData().getPlacement().getFixedCells());
			} else if (text.equals("Assigned Cell")) {		
				objects.addAll(viewContext.getDiagramData().getAssignedCells(fs, viewContext.getDeviceData().getAssignedScope()));
			} else if ((text.equals("Nets") || text.equals("I/O Net")) && !viewContext.viewState.netsHidden) {	
				objects.addAll(viewContext.getDiagramData().getNets());
			} else if (text.equals("Pblocks")) {	
				ArrayList<Pblock> pblocks = new ArrayList<>();
				viewContext.getDiagramData().collectPblocks(pblocks, viewContext.getDiagramData().getRootPBlock(), true);
				objects.addAll(pblocks);
			} else if (text.equals("Pblock 1st Level")) {
				HashSet<Pblock> pblocks = new HashSet<>();
				viewContext.getDiagramData().collectPblocksAtLevel(pblocks, 2, false);
				objects.addAll(pblocks);
			} else if (text.equals("Pblock 2nd Level")) {
				HashSet<Pblock> pblocks = new HashSet<>();
				viewContext.getDiagramData().collectPblocksAtLevel(pblocks, 3, false);
				objects.addAll(pblocks);
			} else if (text.equals("Pblock 3rd+ Levels")) {
				HashSet<Pblock> pblocks = new HashSet<>();
				viewContext.getDiagramData().collectPblocksAtLevel(pblocks, 4, true);
				objects.addAll(pblocks);
			} else if (text.equals("Bundle Nets")) {
				objects.addAll(viewContext.getDiagramData().getNetGroups());
			} else if (text.equals(viewContext.colorScheme.getBundleName(0))) {
				objects.addAll(viewContext.getDiagramData().getNetGroupsInRange(viewContext.colorScheme.getBundleRangeStart(0), viewContext.colorScheme.getBundleRangeEnd(0)));
			} else if (text.equals(viewContext.colorScheme.getBundleName(1))) {
				objects.addAll(viewContext.getDiagramData().getNetGroupsInRange(viewContext.colorScheme.getBundleRangeStart(1), viewContext.colorScheme.getBundleRangeEnd(1)));
			} else if (text.equals(viewContext.colorScheme.getBundleName(2))) {
				objects.addAll(viewContext.getDiagramData().getNetGroupsInRange(viewContext.colorScheme.getBundleRangeStart(2), viewContext.colorScheme.getBundleRangeEnd(2)));
			} else if (text.equals(viewContext.colorScheme.getBundleName(3))) {
				objects.addAll(viewContext.getDiagramData().getNetGroupsInRange(viewContext.colorScheme.getBundleRangeStart(3), viewContext.colorScheme.getBundleRangeEnd(3)));
			} else if (text.equals(viewContext.colorScheme.getBundleName(4))) {
				objects.addAll(viewContext.getDiagramData().getNetGroupsInRange(viewContext.colorScheme.getBundleRangeStart(4), viewContext.colorScheme.getBundleRangeEnd(4)));
			} else if (text.equals(viewContext.colorScheme.getBundleName(5))) {
				objects.addAll(viewContext.getDiagramData().getNetGroupsInRange(viewContext.colorScheme.getBundleRangeStart(5), viewContext.colorScheme.getBundleRangeEnd(5)));
			} else if (text.equals(viewContext.colorScheme.getBundleName(6))) {
				objects.addAll(viewContext.getDiagramData().getNetGroupsInRange(viewContext.colorScheme.getBundleRangeStart(6), viewContext.colorScheme.getBundleRangeEnd(6)));
			}
		}
		return objects;
	}
	/*
	 * Colors tab components.
	 */
	private FormPanel createColorsPanel() {
		// Rows are the ColorKeys filtered for advanced mode plus the sorted named keys. Columns 1
		// and 2 (frame and fill colors) get a scaled preferred width of 120.
		FormPanel colorsPanel = new FormPanel(false);
		Collection<NamedKey> namedList = ColorScheme.getSortedKeys();
		Collection<ColorKey> filtered = ColorScheme.filterKeys(isAdvancedMode());
		OptionsTableModel optionsModel = new OptionsTableModel(filtered,namedList);
		FilterableTable2 optionsTable = new FilterableTable2(optionsModel, PaResource.DeviceOptionsView_FED_OPTIONS_VIEW_TABLE);
		optionsTable.installDefaults();
		JTableUtils.setColumnPreferredWidth(optionsTable,1, ComponentUtils.scaleFloat(120.0F));
		JTableUtils.setColumnPreferredWidth(optionsTable,2, ComponentUtils.scaleFloat(120.0F));
		colorsPanel.addComponent(TableScrollPanes.createConfiguredTablePanel(optionsTable, true, false));
		return colorsPanel;
	}

	/**
	 * General tab components.
	 */
	private FormPanel createGeneralPanel() {
		// The row counter leaves gaps. Tracing the increments, Nets lands on row 0, Connections on
		// row 2, the hidden cell-placement block reserves row 4 without a component, Routing takes
		// row 4, and Miscellaneous takes row 5.
		int row = 0;
		FormPanel generalPanel = new FormPanel();

		// Nets
		FormPanel prefsPanel = new FormPanel(false); 
		Descriptions.pendingDescription = "When showing connections for selected or dragged cells, nets above the specified fanout limit will not be drawn.";
		// The initial value 200 matches the one resetSelections restores.
		fanoutSpinner = prefsPanel.addSpinnerWithLabel(0, 0, "High fanout net limit:", null, "nets  ", PaResource.DeviceOptionsView_HIGH_FANOUT_NET_LIMIT, 
				0, 1000, 200, true, true);
		SpinnerNumberModel spinnerModel = (SpinnerNumberModel)fanoutSpinner.getModel();
		spinnerModel.setStepSize(10);
		// Each spinner change updates the global fanout limit in Hierarchy and then asks the
		// editor to redraw.
		fanoutSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				Integer value = (Integer)fanoutSpinner.getValue();
				Hierarchy.setHighFanoutLimit(value);
				notifyDesignChanged();
			}
		});
		// The I/O nets box starts from IO_NET in the shared ColorScheme instance and writes every
		// click back to it.
		showIoNetsBox = new CheckBox(CommandId.SHOW_IO_NETS.getLabel(), ColorScheme.getInstance().isEnabled(ColorKey.IO_NET),CommandId.SHOW_IO_NETS.getResource());
		showIoNetsBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ColorScheme.getInstance().setEnabled(ColorKey.IO_NET, showIoNetsBox.isSelected(), true);
			}
		});
		prefsPanel.addComponentRow(0,1,showIoNetsBox,false);
		generalPanel.addComponentRow(0,row++, new TitledPanel2("Nets", prefsPanel), true);

		// Connections
		prefsPanel = new FormPanel(false);
		// Show-connections-while-dragging defaults to true when the preference key is absent.
		dragConnectionsBox = prefsPanel.addCheckBox(0, 0, "Show connections while dragging cells", viewContext.colorScheme.getBoolean("DRAG_INSTANCE_CONNECTIONS", true), PaResource.DeviceOptionsView_SHOW_CONNECTIONS_WHILE_DRAGGING_CELLS, true, true);
		row++;
		generalPanel.addComponentRow(0,row++, new TitledPanel2("Connections", prefsPanel), true);

		// Cell placement
		FloorplanView view = viewContext.getFloorplanView();
		belConstModeCmd = view.getCommand(CommandId.BEL_CONST_MODE);
		siteConstModeCmd = view.getCommand(CommandId.SITE_CONST_MODE);
		assignInstanceModeCmd = view.getCommand(CommandId.ASSIGN_INSTANCE_MODE);
		ButtonGroup buttonGroup = new ButtonGroup();
		TextPanel buttonPanel = new TextPanel(new VerticalLayout());
		FloorplanMode item = view.getCurrentMode();
		// Each radio button starts selected only if the view's current floorplan mode matches it.
		// The ButtonGroup keeps the three exclusive, and a click executes the matching command.
		belConstModeButton = new ResourceRadioButton(CommandId.BEL_CONST_MODE.getLabel(), buttonGroup, item == FloorplanMode.CREATE_BEL_CONST_MODE, CommandId.BEL_CONST_MODE.getResource());
		belConstModeButton.setEnabled(belConstModeCmd.isExecutable());
		belConstModeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				belConstModeCmd.execute();
			}
		});
		buttonPanel.add(belConstModeButton);
		siteConstModeButton = new ResourceRadioButton(CommandId.SITE_CONST_MODE.getLabel(), buttonGroup, item == FloorplanMode.CREATE_SITE_CONST_MODE, CommandId.SITE_CONST_MODE.getResource());
		siteConstModeButton.setEnabled(siteConstModeCmd.isExecutable());
		siteConstModeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				siteConstModeCmd.execute();
			}
		});
		buttonPanel.add(siteConstModeButton);
		assignInstanceModeButton = new ResourceRadioButton(CommandId.ASSIGN_INSTANCE_MODE.getLabel(), buttonGroup, item == FloorplanMode.ASSIGN_INSTANCE_TO_PBLOCK_MODE, CommandId.ASSIGN_INSTANCE_MODE.getResource());
		assignInstanceModeButton.setEnabled(assignInstanceModeCmd.isExecutable());
		assignInstanceModeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				assignInstanceModeCmd.execute();
			}
		});
		buttonPanel.add(assignInstanceModeButton);
		// the cell placement panel is not shown, but its row stays reserved
		row++;

		// Routing
		String mode = viewContext.colorScheme.getString("FED_ON_PLACE_CHANGE_MODE", getDesignView().getRouteSettings().getOnPlaceChangeMode());
		getDesignView().getRouteSettings().setOnPlaceChangeMode(mode);
		buttonGroup = new ButtonGroup();
		buttonPanel = new TextPanel(new VerticalLayout());
		String text = "Leave existing routing";
		leaveRoutingButton = new ResourceRadioButton(text, buttonGroup, mode.equals("KEEP_ROUTE"), PaResource.DeviceOptionsView_LEAVE_EXISTING_ROUTING);
		buttonPanel.add(leaveRoutingButton);
		text = "Unroute branches";
		unrouteButton = new ResourceRadioButton("<html>Unroute branches <font color='gray'>(additional runtime)</font></html>", buttonGroup, mode.equals("UNROUTE_PINS"), PaResource.DeviceOptionsView_UNROUTE_BRANCHES);
		ResourceRadioButton rerouteButton = null;
		buttonPanel.add(unrouteButton);
		text = "Unroute and reroute branches";
		rerouteButton = new ResourceRadioButton("<html>Unroute and reroute branches <font color='gray'>(additional runtime)</font></html>", buttonGroup, mode.equals("REROUTE_PINS"), PaResource.DeviceOptionsView_UNROUTE_AND_REROUTE_BRANCHES);
		buttonPanel.add(rerouteButton);
		generalPanel.addComponentRow(0,row++, new TitledPanel2("Routing", buttonPanel), true);

		// Miscellaneous
		prefsPanel = new FormPanel(false);
		// Bound to ENFORCE_LEGAL_IO_PLACEMENT with a default of false.
		enforceLegalIo = prefsPanel.addCommandCheckBox(0, 0, CommandId.ENFORCE_LEGAL_IO_PLACEMENT, "ENFORCE_LEGAL_IO_PLACEMENT", false, true);

		generalPanel.addComponentRow(0,row, new TitledPanel2("Miscellaneous", prefsPanel), true);


		// Add listeners
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				viewContext.colorScheme.putBoolean("DRAG_INSTANCE_CONNECTIONS", dragConnectionsBox.isSelected());
				String s = "";
				if (leaveRoutingButton.isSelected())
					s = "KEEP_ROUTE";
				else if (unrouteButton != null && unrouteButton.isSelected())
					s = "UNROUTE_PINS";
				else 
					s = "REROUTE_PINS";
				getDesignView().getRouteSettings().setOnPlaceChangeMode(s);
				viewContext.colorScheme.putString("FED_ON_PLACE_CHANGE_MODE",s);
				notifyDesignChanged();
			}
		};
		dragConnectionsBox.addActionListener(al);
		leaveRoutingButton.addActionListener(al);
		unrouteButton.addActionListener(al);
		rerouteButton.addActionListener(al);
		
		return generalPanel;
	}

	private JPanel createLayersPanel() {
		// The toolbar's search action is bound to this panel. Building the LayerTree here replaces
		// layerTree and layerPanel as a side effect, which is how rebuildTabs swaps in a fresh
		// tree.
		JPanel layersPanel = new JPanel(new BorderLayout());
		layersPanel.add(createToolbarIn(layersPanel), BorderLayout.NORTH);
		layerPanel = new LayerTreePanel(layerTree = new LayerTree(treeModel, PaResource.DeviceOptionsView_LAYER_TREE), true);
		layersPanel.add(layerPanel);
		return layersPanel;
	}

	/**
	 * Provides a small toolbar with a search tool button.
	 */
	private ToolBarPanel createToolbar() {
		// Binds the search action to the frame itself. getToolbarPanel calls this lazily when no
		// toolbar exists yet.
		toolbar = new ToolBarPanel("DeviceOptionsView", null, viewContext.host);
		SearchPanel.createSearchAction(toolbar, this, DEVICE_OPTIONS_KEY);
		ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
		String toolTip = "Collapse All";
		toolbar.addNamedButton("collapse_all", toolTip, PaResource.DeviceOptionsView_COLLAPSE_ALL, this, expandCollapseAction, DEVICE_OPTIONS_KEY);
		toolTip = "Expand All";
		toolbar.addNamedButton("expand_all", toolTip, PaResource.DeviceOptionsView_EXPAND_ALL, this, expandCollapseAction, DEVICE_OPTIONS_KEY);
		return toolbar;
	}

	/**
	 * Provides a small toolbar with a search tool button.
	 */
	private ToolBarPanel createToolbarIn(JComponent searchHolder) {
		// Same buttons as createToolbar, but the search action is bound to the given component and
		// the buttons are refreshed at the end. Both methods overwrite the toolbar field, so the
		// toolbar created last wins.
		toolbar = new ToolBarPanel("DeviceOptionsView", null, viewContext.host);
		SearchPanel.createSearchAction(toolbar, searchHolder, DEVICE_OPTIONS_KEY);
		ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
		String toolTip = "Collapse All";
		toolbar.addNamedButton("collapse_all", toolTip, PaResource.DeviceOptionsView_COLLAPSE_ALL, this, expandCollapseAction, DEVICE_OPTIONS_KEY);
		toolTip = "Expand All";
		toolbar.addNamedButton("expand_all", toolTip, PaResource.DeviceOptionsView_EXPAND_ALL, this, expandCollapseAction, DEVICE_OPTIONS_KEY);
		toolbar.refreshAll();
		return toolbar;
	}
	
	private Pair2<Object,OptionNode> findNodeFor(ColorKey label) {
		// Linear scan that compares keys by identity and returns null when no node holds the key.
		for (Pair2<Object,OptionNode> pair : nodeList) {
			if (pair.getFirst() == null)
				continue;
			if (pair.getFirst() instanceof ColorKey) {
				ColorKey keyLabel = (ColorKey)pair.getFirst();
				if (keyLabel == label)
					return pair;
			}
		}
		return null;
	}

	private void notifyDesignChanged() {
		// A null event asks the editor for a general view update.
		viewContext.viewChanged((ViewEvent)null);
	}

	private LayerTreePanel getLayerPanel() {
		return layerPanel;
	}

	private List<IOBank> getIoBankDevices() {
		BankNamer bankNames =  getDesignView().getBankNamer();
		return bankNames.getBanks(getDesignView());
	}

	private List<IOBank> getDevicesForGroup(IOBank.BankType bankType) {
		BankNamer bankNames =  getDesignView().getBankNamer();
		// Keeps, in getBanks order, only the design's banks that also belong to the requested
		// type.
		List<IOBank> result = bankNames.getBanks(getDesignView());
		result.retainAll(bankNames.getBanksOfType(bankType));
		return result;
	}

	private FileSetOwner getDesignView() {
		return viewContext.getFloorplanState();
	}
	
	private DeviceInfo getDeviceInfo() {
		return getDeviceModel().getDeviceInfo();
	}

	private DeviceGrid getDeviceModel() {
		return viewContext.getDeviceModel();
	}

	private DeviceOracle getSiteModel() {
		return getDeviceModel().getSiteOracle();
	}

	private LayerTreePanel getLayerTreePanel() {
		return layerPanel;
	}

	private AbstractButton getSearchButton() {
		// When no search button is found, a toolbar is created on demand.
		AbstractButton button = getToolbarPanel().getButton("search");
		if (button == null) {
			createToolbar();
		}
		return button;
	}

	private ToolBarPanel getToolbarPanel() {
		if (toolbar == null) {
			createToolbar();
		}
		return toolbar;
	}
	
	private Container getCenterContainer() {
		// Requires a BorderLayout content pane. A missing centre component is replaced by a new
		// container, and the centre container is always switched to CardLayout so rebuildTabs can
		// register mainPanel as a card.
		assert getContentPane().getLayout() instanceof BorderLayout;
		Component comp = ((BorderLayout)getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		assert comp == null || comp instanceof Container;
		if (comp == null)
			add(comp= new Container() {
				{
					setLayout(new CardLayout());
				}
			});
		if (!(((Container)comp).getLayout() instanceof CardLayout))
			((Container)comp).setLayout(new CardLayout());
		return (Container)comp;
	}

	private boolean isAdvancedMode() {	
		return getDesignView().isAdvanced();
	}

	/**
	 * Initialization sequence that happens when the view is first created.
	 */
	private void initView() {
		// Order matters here. rebuildTabs runs while layerPanel is still null, so it only
		// registers mainPanel as a card. layerTree is also still null, so the node sync is
		// skipped. buildTabs then creates the tree and the other tabs.
		setLayout(new BorderLayout());
		rebuildTabs();
		if (layerTree != null)
			refreshNodeStates();

		buildTabs();
		SwingUtilities.invokeLater(() -> setVisible(true));
		
		// Repaint is suppressed while the pane shows or hides. Before each show, the route flags
		// are captured and the widgets, mode buttons and tree are resynced from the model.
		getOwner().addToggleListener(new PaneToggleListener() {
			@Override
			public void onAfterHide() {
				viewContext.setRepaintSuppressed(false);
				viewContext.getViewPanel().optionsHandle.setCollapsed(true);
			}
			@Override
			public void onBeforeHide() {
				viewContext.setRepaintSuppressed(true);
			}
			@Override
			public void onAfterShow() {
				// If routing was active and routes were hidden before the pane opened,
				// routeVisible is forced back to false. Repaint is re-enabled in both branches,
				// and the collapse handle is updated after show and after hide.
				if (!savedRerouteFlag) {
					viewContext.setRepaintSuppressed(false);
				} else {
					if (!savedFlag) {
						viewContext.viewState.routeVisible = false;
					}
					viewContext.setRepaintSuppressed(false);
				}
				viewContext.getViewPanel().optionsHandle.setCollapsed(false);
			}
			@Override
			public void onBeforeShow() {
				savedFlag = viewContext.viewState.routeVisible;
				savedRerouteFlag = viewContext.viewState.routingActive;
				viewContext.setRepaintSuppressed(true);
				loadSettingsFromModel();
				refreshModeButtons();
				refreshNodeStates();
			}
		});
		updateLayerTree(viewContext);
	}

	private void buildTabs() {
		// The tab order is layers, colors, general. rebuildTabs depends on the layers tab being
		// index 0. The reset and close buttons sit as the trailing component of the tab strip.
		tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, PaResource.DeviceOptionsView_TABBED_PANE);
		tabbedPane.addResourceTab("Resource Types", createLayersPanel(), PaResource.DeviceOptionsView_LAYERS);
		tabbedPane.addResourceTab("Colors", createColorsPanel(),PaResource.DeviceOptionsView_COLORS);
		tabbedPane.addResourceTab("General", new ScrollPane(createGeneralPanel(), false, false),PaResource.DeviceOptionsView_GENERAL);
		JPanel trailing = createButtonPanel();
		tabbedPane.setTabTrailingComponent(trailing);
		mainPanel.add(tabbedPane, BorderLayout.CENTER);

	}

	private void rebuildTabs() {
		// Once the tabs exist, only tab 0 is replaced with a freshly built layers panel, and the
		// previously selected tab index is restored: if General (index 2) was showing, it stays
		// showing. Before that, the first call just adds mainPanel as a card.
		treeModel = new LayerTreeModel();
		if (layerPanel != null) {
			int selIndex = tabbedPane.getSelectedIndex();
			tabbedPane.removeTabAt(0);
			tabbedPane.insertResourceTab("Layers", null, createLayersPanel(), 0, PaResource.DeviceOptionsView_LAYERS);
			tabbedPane.revalidate();
			tabbedPane.setSelectedIndex(selIndex);
		} else
			getCenterContainer().add(mainPanel, LayerTreeModel.class.getName());
	}

	//---- Reset handling ----

	private void resetColors() {
		// Default device colors
		viewContext.colorScheme.setColor(ColorKey.DEVICE_BACKGROUND, ThemeColors.parseHex("0"));
		viewContext.colorScheme.setColor(ColorKey.DEVICE_FOREGROUND, ThemeColors.parseHex("ffffff"));
		viewContext.colorScheme.setColor(ColorKey.DEVICE_MARKERS, ThemeColors.parseHex("ffff00"));
		viewContext.colorScheme.setColor(ColorKey.DEVICE_SELECTION, ThemeColors.parseHex("ffffff"));
	}

	private void resetSelections() {
		// doClick is used instead of setSelected so each box's listener runs and the restored
		// value is persisted. The fanout is set only when it differs from 200, which avoids an
		// extra change event.
		if (!dragConnectionsBox.isSelected())
			dragConnectionsBox.doClick();
		if ((Integer)fanoutSpinner.getValue() != 200)
			fanoutSpinner.setValue(200);
		// "Leave existing routing" is always clicked, and the shared listener stores KEEP_ROUTE.
		// The I/O nets and enforce-legal-I/O boxes are clicked only if they are on.
		leaveRoutingButton.doClick();
		if (showIoNetsBox != null && showIoNetsBox.isSelected())
			showIoNetsBox.doClick();
		if (enforceLegalIo != null && enforceLegalIo.isSelected())
			enforceLegalIo.doClick();
	}

	private void resetLayerVisibility() {
		// Every node is expanded first because getRowCount and getNodeAt see only visible rows.
		// Each row is then checked unless its label is in NET_GROUP_NAMES, after which the tree
		// returns to its default expansion.
		getLayerPanel().expandAll();
		for (int j=0; j < layerTree.getRowCount(); j++) {
			String nodeName = layerTree.getNodeAt(j).toString();
			boolean isLeaf = false;
			for (String label: NET_GROUP_NAMES) {
				if (nodeName.equals(label)) {
					isLeaf = true;
					break;
				}
			}
			layerTree.setRowChecked(!isLeaf, j);
		}
		getLayerPanel().collapseAll();
		getLayerPanel().expandDefaultPaths(); // Expand top nodes by default
		// Repaint is re-enabled here so the redraw reflects the new visibility, even when this is
		// called in the middle of applyReset.
		viewContext.setRepaintSuppressed(false);
		viewContext.viewChanged((ViewEvent)null);
	}

	private void applyReset(boolean all) {
		// With all set to false, the dialog decides what is reset, and a dialog that does not
		// finish cancels the whole reset.
		if (!all) {
			ResetOptionsDialog dlg = new ResetOptionsDialog(ComponentUtils.getFrameAncestor(viewContext));
			dlg.showCentered();
			if (!dlg.isFinished())
				return;
		}
		// Repaint is suppressed for the whole reset. Colors plus layers trigger a full scheme
		// reload; colors alone reload while preserving visibility flags; layers alone just reset
		// tree checks. General options are handled independently afterwards.
		viewContext.setRepaintSuppressed(true);
		boolean allColors = resetColorsBox.isSelected();
		boolean allLayers = resetLayersBox.isSelected();
		boolean allOptions = resetGeneralBox.isSelected();
		if (allColors && allLayers) {
			viewContext.colorScheme.onResize();
			viewContext.colorScheme.loadPhysicalColors(true);
			// resetColors restores the four keys that OptionsTableModel treats as device colors to
			// fixed values.
			resetColors();
			for (Integer i : viewContext.colorScheme.getIndexedStyles().keySet())
				viewContext.colorScheme.setBundleEnabled(i, i>0 ? true : false);
			resetLayerVisibility();
		} else if (allColors) {
			// Enabled flags of all named labels are captured before the scheme calls and put back
			// afterwards, so a colors-only reset changes colors but not which labels are shown.
			HashMap<NamedKey, ?> map = viewContext.colorScheme.getNamedStyles();
			HashMap<NamedKey,Boolean> dataMap = new HashMap<NamedKey,Boolean>(map.size());
			for (NamedKey label : map.keySet()) {
				boolean b = viewContext.colorScheme.isLabelEnabled(label);
				dataMap.put(label, b);
			}
			// Reset colors, keeping the visibility of the named labels
			viewContext.colorScheme.onResize();
			for (NamedKey label : dataMap.keySet()) {
				boolean state = dataMap.get(label).booleanValue();
				viewContext.colorScheme.setLabelEnabled(label, state, false);
			}

			// The toggle states of ColorScheme.getKeysWithV are captured the same way around
			// loadPhysicalColors and restored afterwards.
			Collection<ColorKey> objects = ColorScheme.getKeysWithV();
			HashMap<ColorKey,Boolean> keyMap = new HashMap<ColorKey,Boolean>(objects.size());
			for (ColorKey label : objects) {
				boolean b = viewContext.colorScheme.isEnabled(label);
				keyMap.put(label, b);
			}
			viewContext.colorScheme.loadPhysicalColors(true);
			// Preserve state of toggle labels
			for (ColorKey label : keyMap.keySet()) {
				boolean state = keyMap.get(label).booleanValue();
				viewContext.colorScheme.setEnabled(label, state, false);
			}
			resetColors();
			viewContext.setRepaintSuppressed(false);
			viewContext.viewChanged((ViewEvent)null);
			viewContext.repaintView();
		} else if (allLayers) {
			resetLayerVisibility();
		}

		// General options reset independently of the colors and layers choice.
		if (allOptions)
			resetSelections();

		// Repaint is re-enabled even if no branch above ran, and the layout and tree are then
		// resynced with the reset scheme.
		viewContext.setRepaintSuppressed(false);
		viewContext.getViewPanel().refreshLayout();
		refreshNodeStates();
	}

	private void loadSettingsFromModel() {
		if (dragConnectionsBox == null)
			return; // Not yet initialized
		boolean state = viewContext.colorScheme.getBoolean("DRAG_INSTANCE_CONNECTIONS", true);
		dragConnectionsBox.setSelected(state);

		// The fanout preference falls back to the spinner's current value. The standard
		// SpinnerNumberModel fires a change only when the value differs, and that change then
		// reaches the spinner listener, Hierarchy and a redraw.
		Integer value = viewContext.colorScheme.getInt("HIGH_FANOUT_NET_LIMIT", (Integer)fanoutSpinner.getValue());
		fanoutSpinner.setValue(value);
	}

	//-------------------------------------------------------------------------
	// Sub Classes
	//-------------------------------------------------------------------------
	/**
	 * Dialog to choose which option groups to reset.
	 */
	private class ResetOptionsDialog extends StandardDialog2 {
		/**
		 * Constructor.
		 *
		 * @param parent parent window for the dialog
		 */
		private ResetOptionsDialog(Frame parent) {
			// The three reset boxes start checked, so accepting the dialog unchanged resets
			// layers, colors and general options.
			super(parent, "Reset Options");
			init();
			setPreferredWidth(ComponentUtils.scaleFloat(250.0F));
		}

		/**
		 * Constructs the JComponent in this dialog and returns it
		 */
		@Override
		protected Component createBodyComponent() {
			// The boxes are stored in outer-class fields because applyReset reads them after the
			// dialog has closed. They occupy rows 0, 1 and 2.
			int row = 0;
			FormPanel optionsPanel = new FormPanel();
			optionsPanel.setBorder(new TitledBorder2("Options"));
			resetLayersBox = optionsPanel.addCheckBox(0, row++, "Layers",true, PaResource.DeviceOptionsView_LAYERS, true ,true);
			resetColorsBox = optionsPanel.addCheckBox(0, row++, "Colors", true, PaResource.DeviceOptionsView_COLORS, true, true);
			resetGeneralBox = optionsPanel.addCheckBox(0, row, "General", true, PaResource.DeviceOptionsView_GENERAL, true, true);
			return optionsPanel;
		}

		@Override
		protected String getTitleText() {
			return "Choose options to reset.";
		}

		@Override
		public void submit() {
			// Delegates unchanged to StandardDialog2.submit.
			super.submit();
		}

	}

	/**
	 * Action to collapse/expand a subtree.
	 */
	private class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// A single instance serves both toolbar buttons, and the action command tells them
			// apart. Any other command, or a missing layer panel, does nothing.
			String s = e.getActionCommand();
			boolean expand = "expand_all".equals(s);
			boolean collapse = !expand && "collapse_all".equals(s);
			if (expand || collapse) {
				LayerTreePanel designTreePanel = getLayerPanel();
				if (designTreePanel != null) {
					if (expand) {
						designTreePanel.expandAll();
					} else {
						designTreePanel.collapseAll();
					}
				}
			}
		}
	}

	/**
	 * Strongly typed node for layer tree
	 */
	public static final class OptionNode extends CheckTreeNode<OptionNode> {
		/**
		 * Concrete node type, so tree pairs and paths can be typed as OptionNode.
		 */
		public OptionNode(String nodeText) {
			super(nodeText);
		}
	}
	
	private static class OptionCellRenderer extends CheckTreeCellRenderer {

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
																									int row, boolean hasFocus) {
			// The base renderer sets up selection colors first. The text and icon are then
			// replaced, and the same renderer instance is returned.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			assert tree instanceof OptionsTree;
			String text = value.toString();
			setText(text);
			setHorizontalAlignment(LEADING);
			setVerticalAlignment(CENTER);
			// Only leaf rows get a paint swatch from PaintIcons, overlaid with the check icon.
			// Folder rows show the check icon alone.
			Icon[] icons = {null,null};	// 0=leaf, 1=check mark
			OptionsTree tree2 = (OptionsTree)tree;
			Object node = tree2.getItemAt(row);
			
			// set icon
			// from cell (leaf only)
			icons[0] = (leaf) ? PaintIcons.getIcon(node) : null;
			// update check icon
			CheckState checked = tree2.getCheckStateAt(row);
			// A Partial state shows the partial icon, True the checked icon, and any other state
			// the unchecked icon.
			icons[1] = (checked == CheckState.Partial) ? partialIcon : ((checked == CheckState.True) ? checkedIcon : uncheckedIcon);
			
			Icon mainIcon = icons[0];
			Icon b = icons[1];
			Icon icon = (mainIcon!=null) ? PaintIcons.withOverlay(b,mainIcon): b;
			
			setIcon(icon);
			// return component
			return this;
		}
	}
	
	private class LayerTreeModel extends CheckTreeModel {

		/**
		 * Adds a chain of node objects through the hierarchy of a device element.
		 */
		private void addNodeChain(DeviceElement module, Pair2<Object,OptionNode> root) {
			// Walks the element's hierarchy path and adds one node per step unless the accumulated
			// key already has one. The step equal to the element's display name carries the
			// element; other steps become folders with null data. Elements without a path add
			// nothing. Paths [F, A] and [F, B] produce one folder F with children A and B, and
			// nodeList gains F, A and B.
			ArrayList<String> hierarchy = module.hierarchyPath;
			if (hierarchy == null)
				return;

			Pair2<Object,OptionNode> currentPair = root;
			String key = "Device";
			for (String pathName : hierarchy) {
				key+= pathName;
				if (!nodeIndexByKey.containsKey(key)) {
					if (pathName.equals(module.getDisplayName())) {
						OptionNode modNode = new OptionNode(pathName);
						currentPair.getSecond().add((currentPair = new Pair2<Object,OptionNode>(module, modNode)).getSecond());
						// High-performance banks take a fixed RouteStyles paint chosen by bank
						// type; other types leave the paint unset. Non-bank elements use their net
						// frame paint, and elements hidden by default start unchecked.
						if (DeviceLayers.isHighPerformanceBank(module)) {
							Paint paint = null;
							switch (module.getType()) {
							case XGD_IO_BANK_HIGH_PERFORMANCE:
								paint = RouteStyles.HIGH_PERFORMANCE_PAINT;
								break;
							case XGD_IO_BANK_HIGH_RANGE:
								paint = RouteStyles.HIGH_RANGE_PAINT;
								break;
							case XGD_IO_BANK_DEDICATED:
								paint = RouteStyles.NO_USER_IO_PAINT;
								break;
							default:
								break;
							}
							if (paint != null)
								modNode.setPaint(paint);
						} else
							modNode.setPaint(module.netFramePaint);
						if (module.isHiddenByDefault())
							modNode.setChecked(false);
					} else {
						OptionNode intNode = new OptionNode(pathName);
						currentPair.getSecond().add((currentPair = new Pair2<Object,OptionNode>(null, intNode)).getSecond());
					}
					// Each new pair is recorded in nodeList and indexed by its key, so later
					// elements with the same prefix reach the existing node through
					// nodeIndexByKey.
					nodeList.add(currentPair);
					nodeIndexByKey.put(key, nodeList.size()-1);
				} else {
					currentPair = nodeList.get(nodeIndexByKey.get(key).intValue());
				}
			}
		}

		/**
		 * Builds the tree model from saved data.
		 */
		protected OptionNode buildLayerTree() {
			// A null root leaves the tree empty. That happens when the editor is gone, disposed or
			// has no scheme, when the device data is missing or closed, or later when the element
			// registry returns null.
			if (viewContext == null || viewContext.isDisposed() || viewContext.colorScheme == null)
				return null;
			if ((viewContext.getDeviceData()) == null || viewContext.getDeviceData().isClosed())
				return null;

			HashSet<String> elemNameList = viewContext.getDeviceData().layerInfo.layerNames;
			OptionNode topNode;
			Pair2<Object,OptionNode> rootPair = new Pair2<Object,OptionNode>(null, topNode = new OptionNode("Layers"));

			Pair2<Object,OptionNode> folderData;
			// The tree is rooted at "Layers", with "Design" and "Device" below it. Design always
			// holds Cells, Nets, Ports, Pblocks and Bundle Nets. AI Engine Buffers is attached
			// only when a solution exists, and PBF Partitions only when AppEnvironment.isTitan()
			// is true.
			topNode.add((folderData = new Pair2<Object,OptionNode>(null, new OptionNode("Design"))).getSecond());
			Pair2<Object,OptionNode> cellPair = new Pair2<Object,OptionNode>(null, new OptionNode("Cells"));
			Pair2<Object,OptionNode> pblockPair = new Pair2<Object,OptionNode>(null, new OptionNode("Pblocks"));
			Pair2<Object,OptionNode> portPair = new Pair2<Object,OptionNode>(null, new OptionNode("Ports"));
			Pair2<Object,OptionNode> netPair = new Pair2<Object,OptionNode>(null, new OptionNode("Nets"));
			Pair2<Object,OptionNode> multPair = new Pair2<Object,OptionNode>(null, new OptionNode("Bundle Nets"));
			Pair2<Object,OptionNode> buffPair = new Pair2<Object,OptionNode>(null, new OptionNode("AI Engine Buffers"));
			Pair2<Object,OptionNode> pbfPair = new Pair2<Object,OptionNode>(null, new OptionNode("PBF Partitions"));
			boolean hasAieLabel = (viewContext.getDiagramData().getMeSolution() != null);
			folderData.getSecond().add(cellPair.getSecond());
			folderData.getSecond().add(netPair.getSecond());
			folderData.getSecond().add(portPair.getSecond());
			folderData.getSecond().add(pblockPair.getSecond());
			folderData.getSecond().add(multPair.getSecond());
			if (hasAieLabel)
				folderData.getSecond().add(buffPair.getSecond());
			if (AppEnvironment.isTitan()) {
				folderData.getSecond().add(pbfPair.getSecond());
			}
			OptionNode bundleNode;
			Pair2<Object,OptionNode> pair;
			// Seven bundle nodes with data 0 to 6 are created in order. The pre-increment keeps i
			// equal to the bundle index whose name is used, so each node's paint and name come
			// from the same bundle.
			int i = 0;
			multPair.getSecond().add((pair = new Pair2<Object,OptionNode>(Integer.valueOf(i), bundleNode= new OptionNode(viewContext.colorScheme.getBundleName(0)))).getSecond());
			bundleNode.setPaint(viewContext.colorScheme.getBundlePaint(i));
			nodeList.add(pair);
			multPair.getSecond().add((pair = new Pair2<Object,OptionNode>(Integer.valueOf(++i), bundleNode= new OptionNode(viewContext.colorScheme.getBundleName(1)))).getSecond());
			bundleNode.setPaint(viewContext.colorScheme.getBundlePaint(i));
			nodeList.add(pair);
			multPair.getSecond().add((pair = new Pair2<Object,OptionNode>(Integer.valueOf(++i), bundleNode= new OptionNode(viewContext.colorScheme.getBundleName(2)))).getSecond());
			bundleNode.setPaint(viewContext.colorScheme.getBundlePaint(i));
			nodeList.add(pair);
			multPair.getSecond().add((pair = new Pair2<Object,OptionNode>(Integer.valueOf(++i), bundleNode= new OptionNode(viewContext.colorScheme.getBundleName(3)))).getSecond());
			bundleNode.setPaint(viewContext.colorScheme.getBundlePaint(i));
			nodeList.add(pair);
			multPair.getSecond().add((pair = new Pair2<Object,OptionNode>(Integer.valueOf(++i), bundleNode= new OptionNode(viewContext.colorScheme.getBundleName(4)))).getSecond());
			bundleNode.setPaint(viewContext.colorScheme.getBundlePaint(i));
			nodeList.add(pair);
			multPair.getSecond().add((pair = new Pair2<Object,OptionNode>(Integer.valueOf(++i), bundleNode= new OptionNode(viewContext.colorScheme.getBundleName(5)))).getSecond());
			bundleNode.setPaint(viewContext.colorScheme.getBundlePaint(i));
			nodeList.add(pair);
			multPair.getSecond().add((pair = new Pair2<Object,OptionNode>(Integer.valueOf(++i), bundleNode= new OptionNode(viewContext.colorScheme.getBundleName(6)))).getSecond());
			bundleNode.setPaint(viewContext.colorScheme.getBundlePaint(i));
			nodeList.add(pair);

			OptionNode layerNode;
			// Each key goes to the first folder whose rule matches its name: "Cell" or "Partition
			// Pin", then "Pblock", "Port", "Net" or "Stub", "Buffers", then "PBF". A key named
			// exactly "Path" is left out, and any other key sits directly under Design. A name
			// containing both "Cell" and "Net" therefore lands in Cells.
			Collection<ColorKey> objects = ColorScheme.filterKeys(isAdvancedMode());
			for (ColorKey label : objects) {
				String labString = label.getName();
				if (labString.contains("Cell") || labString.contains("Partition Pin")) {
					cellPair.getSecond().add((pair = new Pair2<Object,OptionNode>(label, layerNode = new OptionNode(labString))).getSecond());
				} else if (labString.contains("Pblock")) {
					pblockPair.getSecond().add((pair = new Pair2<Object,OptionNode>(label, layerNode = new OptionNode(labString))).getSecond());
				} else if (labString.contains("Port")) {
					portPair.getSecond().add((pair = new Pair2<Object,OptionNode>(label, layerNode = new OptionNode(labString))).getSecond());
				} else if (label.getName().contains("Net") || label.getName().contains("Stub")) {
					netPair.getSecond().add((pair = new Pair2<Object,OptionNode>(label, layerNode = new OptionNode(labString))).getSecond());
				} else if (label.getName().contains("Buffers")) {
					buffPair.getSecond().add((pair = new Pair2<Object,OptionNode>(label, layerNode = new OptionNode(labString))).getSecond());
				} else if (label.getName().contains("PBF")) {
					pbfPair.getSecond().add((pair = new Pair2<Object,OptionNode>(label, layerNode = new OptionNode(labString))).getSecond());
				} else if (label.getName().equals("Path")) {
					continue;
				} else {
					folderData.getSecond().add((pair = new Pair2<Object,OptionNode>(label, layerNode = new OptionNode(labString))).getSecond());
				}
				nodeList.add(pair);
				layerNode.setPaint(viewContext.colorScheme.getFrameColor(label));
			}

			Pair2<Object,OptionNode> deviceData;
			topNode.add((deviceData = new Pair2<Object,OptionNode>(null, new OptionNode("Device"))).getSecond());
			ArrayList<DeviceElement> ioBanks = new ArrayList<DeviceElement>(2);
			DeviceElement[] elemList = ElementRegistry.getElements();
			if (elemList == null)
				return null;
			boolean advMode = isAdvancedMode();
			for (DeviceElement module : elemList) {
				// An element is kept if the layer list is absent, it is a valid non-group element
				// on a listed layer, it is always shown, or it is the arc-direction layer while
				// the arcs layer is listed. The three label layers also require advanced mode, and
				// connection-box labels are dropped while labels are suppressed.
				if ((elemNameList == null || ((module.isValid() && !module.isGroup() && elemNameList.contains(module.layerName)) || module.isAlwaysShown()) || (module == DeviceLayers.ARC_DIRECTION_LAYER && elemNameList.contains(DeviceLayers.ARCS_LAYER.getLayerName()))) &&
						(advMode || (module != DeviceLayers.SWITCHBOX_LABELS_LAYER && module != DeviceLayers.WIRE_LABELS_LAYER && 
						 module != DeviceLayers.CONNBOX_LABELS_LAYER)) && (module != DeviceLayers.CONNBOX_LABELS_LAYER || !viewContext.viewState.labelsSuppressed)) {
					// Elements whose path contains "Unbonded" are held back and added just before
					// the next element that is not an I/O bank, or at the end. An I/O bank that arrives while
					// elements are held is added directly, so held elements end up after it.
					if (!ioBanks.isEmpty() && !DeviceLayers.isIoBank(module)) {		// insert the deferred unbonded elements before this one
						for (DeviceElement ioBank : ioBanks) {
							addNodeChain(ioBank, deviceData);
						}						
						ioBanks.clear();
					} else if (module.hierarchyPath.contains("Unbonded")) {
						ioBanks.add(module);
						continue;
					}
					addNodeChain(module, deviceData);
				}
			}

			// Elements still held when the registry runs out are added after everything else.
			for (DeviceElement ioBank : ioBanks) {
				addNodeChain(ioBank, deviceData);
			}

			return rootPair.getSecond();
		}

		public OptionNode getSelectedNode() {
			// The root item and the root both come from here, so a null from buildLayerTree gives
			// the tree a null root.
			return (super.getRootItem() instanceof OptionNode) ? (OptionNode)super.getRootItem() : null;
		}

		@Override
		protected CheckTreeNode createRoot() {
			// createRoot delegates to buildLayerTree, which fills nodeList and nodeIndexByKey as
			// it builds the nodes.
			return buildLayerTree();
		}

		@Override
		public CheckTreeNode getRootItem() {
			return getSelectedNode();
		}

		@Override
		public Object getRoot() {
			return getSelectedNode();
		}
	}
	
	private class LayerTree extends OptionsTree {

		private LayerTree(TreeModel treeModel, Resource2 resource) {
			// Uses the same OptionCellRenderer class for display and, wrapped in a
			// CheckTreeCellEditor, for editing check states.
			super(treeModel, resource);
			setShowFilterField(false);
			setCellRenderer(new OptionCellRenderer());
			setCellEditor(new CheckTreeCellEditor(new OptionCellRenderer()));
			// The row count is taken once, before the loop. Rows whose path has at most two
			// elements (the root and its direct children such as Design and Device) are expanded.
			int rows = getRowCount();
			for (int i = 0; i < rows; ++i) {
				if (getPathForRow(i).getPathCount() <= 2) {
					expandRow(i);
				}
			}
		}

		@Override
		protected JPopupMenu createContextMenu() {
			JPopupMenu menu = new ResourcePopupMenu();
			// The object list is computed once, when the menu is built. Every command below
			// returns that same list from getItems, so later changes to the check marks do not
			// affect an open menu.
			final ArrayList<SelectableObject> selectedObjs = collectSelectedObjects(this);
			final ProhibitCommand.SetProhibitCommand setProhibit = new ProhibitCommand.SetProhibitCommand(viewContext.host){
				@Override
				protected Collection<? extends SelectableObject> getItems() {
					return selectedObjs;
				}
			};
			// Menu order is: set and clear prohibit, a separator, highlight entries, unhighlight,
			// mark, unmark, then plain select and add-to-selection.
			CommandAction action = new CommandAction(this, CommandId.SET_PROHIBIT, setProhibit, selectedObjs);
			menu.add(action);	 
			final ProhibitCommand.ClearProhibitCommand clearProhibit = new ProhibitCommand.ClearProhibitCommand(viewContext.host){
				@Override
				protected Collection<? extends SelectableObject> getItems() {
					return selectedObjs;
				}
			};
			action = new CommandAction(this, CommandId.CLEAR_PROHIBIT, clearProhibit, selectedObjs);
			menu.add(action);	 
			menu.addSeparator();
			HighlightMenuBuilder highlightMenu = new HighlightMenuBuilder(viewContext.host, selectedObjs, true);
			highlightMenu.addHighlightMenu(menu, selectedObjs);
			
			final UnhighlightSelectionCommand unhighlightCommand= new UnhighlightSelectionCommand(viewContext.host){
				@Override
				protected Collection<? extends SelectableObject> getItems() {
					return selectedObjs;
				}
			};
			action = new CommandAction(this, CommandId.UNHIGHLIGHT_SELECTION, unhighlightCommand, selectedObjs);
			menu.add(action);
			
			final MarkCommand markCommand = new MarkCommand(viewContext.host){
				@Override
				protected Collection<? extends SelectableObject> getItems() {
					return selectedObjs;
				}
			};
			action = new CommandAction(this, CommandId.MARK, markCommand, selectedObjs);
			menu.add(action);

			final UnmarkSelectionCommand unmarkCommand = new UnmarkSelectionCommand(viewContext.host){
				@Override
				protected Collection<? extends SelectableObject> getItems() {
					return selectedObjs;
				}
			};
			
			action = new CommandAction(this, CommandId.UNMARK_SELECTION, unmarkCommand, selectedObjs);
			menu.add(action);
			
			// Create the selection sub menu
			menu.add(new SelectObjectsAction(this, selectedObjs));
			
			// Create the add to selection menu
			menu.add(new AddToSelectionAction(this, selectedObjs));
			
			return menu;
		}
		
		/**
		 * Selects the passed objects and then runs the given command.
		 */
		private class CommandAction extends AbstractAction {
			/**
			 * The action is enabled according to the command's isExecutable at the time the menu
			 * is built.
			 */
			private final CommandHandler command;
			private final OptionsTree tree;
			private final Collection<SelectableObject> objects;
			
			private CommandAction(OptionsTree tree, CommandId id, CommandHandler command, Collection<SelectableObject> objects) {
				this.tree = tree;
				this.command = command;
				this.objects = objects;
				
				String displayName = id.getDisplayName(true);
				putValue(Action.NAME, displayName);
				putValue(Action.SHORT_DESCRIPTION, displayName);
				putValue(Action.LONG_DESCRIPTION, id.getDescription());
				putValue(Action.SMALL_ICON, id.getIcon());
				
				setEnabled(command.isExecutable());
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// The objects are selected first, so a command acting on the current selection
				// finds them selected.
				new SelectObjectsAction(tree, objects).actionPerformed(e);
				command.execute();
			}
		}

		/**
		 * Replaces the current selection with the passed objects.
		 */
		private class SelectObjectsAction extends AbstractAction {
			private final OptionsTree tree;
			private final Collection<SelectableObject> objects;
			
			private SelectObjectsAction(OptionsTree tree, Collection<SelectableObject> objects) {
				this.tree = tree;
				this.objects = objects;
				
				String displayName = "Select objects";
				putValue(Action.NAME, displayName);
				putValue(Action.SHORT_DESCRIPTION, displayName);
				putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceOptionsView_SELECT_OBJECTS));
				
				// Disabled when there are no objects to select.
				setEnabled(!objects.isEmpty());
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				SelectionModel2 model = viewContext.host.getSelectionModel();
				// The tree is passed as the selection source both when clearing and when
				// selecting.
				model.clearSelection(tree);
				model.select(objects.iterator(), tree);
			}
		}
		/**
		 * Adds the passed objects to the current selection.
		 */
		private class AddToSelectionAction extends AbstractAction {
			private final Collection<SelectableObject> objects;
			private final OptionsTree tree;
			
			private AddToSelectionAction(OptionsTree tree, Collection<SelectableObject> objects) {
				this.tree = tree;
				this.objects = objects;
				putValue(Action.NAME, "Add to selection");
				putValue(Action.SHORT_DESCRIPTION, "Add to selection");
				putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceOptionsView_ADD_TO_SELECTION));
				setEnabled(!objects.isEmpty());
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SelectionModel2 model = viewContext.host.getSelectionModel();
				// Adds to the current selection without clearing it first.
				model.select(objects.iterator(), tree);
			}
		}

		@Override
		public void applyFilter(boolean b) {
			// An open edit is committed if possible and cancelled otherwise. The model is detached
			// while the filter flag changes and then reattached, with expanded paths saved before
			// and restored after.
			if (isEditing()) {
				if (!getCellEditor().stopCellEditing()) {
					getCellEditor().cancelCellEditing();
				}
			}
			
			TreeModel model = getModel();
			FilterableTreeModel filterableModel = ensureFilterField().getDisplayTreeModel();
			saveExpandedPaths();
			setModel(null);
			filterableModel.setFiltersApplied(b);
			setModel(model);
			restoreExpandedPaths();
		}

		@Override
		public void setRowState(boolean hasOnlyNamed, int row) {
			// Delegates unchanged to OptionsTree.setRowState.
			super.setRowState(hasOnlyNamed, row);
		}

	}
	
	/**
	 * Panel holding the layer tree, with search support.
	 */
	private class LayerTreePanel extends SearchPanel {
		/**
		 * Construct the panel.
		 *
		 * @param tree tree component to display in the panel
		 * @param scrolled whether to present in a scroll panel or not
		 */
		private LayerTreePanel(OptionsTree tree, boolean scrolled) {
			super(PaResource.DeviceOptionsView_LAYER_TREE);
			if (scrolled) {
				add(new ScrollPane(tree, false, false));
			} else {
				add(tree);
			}
			// getSearchButton may create the toolbar on demand. The panel then binds the search
			// button to itself and opens the default paths.
			SearchPanel.bindSearchButton(getSearchButton(), this);
			expandDefaultPaths();
		}

		/**
		 * Collapses all paths of the tree.
		 */
		public void collapseAll() {
			layerTree.collapseAll();
		}

		/**
		 * Expands all paths of the tree.
		 */
		public void expandAll() {
			layerTree.expandAll();
		}

		/**
		 * Expand the top level "Layers" node paths by default.
		 */
		public void expandDefaultPaths() {
			// Looks up the paths by label from the root, so it depends on buildLayerTree naming
			// its nodes "Layers", "Design" and "Device".
			layerTree.expandPath(layerTree.findPath((OptionNode)layerTree.getModel().getRoot(), new String[]{"Layers", "Design"}));		
			layerTree.expandPath(layerTree.findPath((OptionNode)layerTree.getModel().getRoot(), new String[]{"Layers", "Device"}));		
		}

		@Override
		public FilterController getFilterController() {
			return layerTree;
		}
	}
	
	/**
	 * Table model for tabular options display and editing.
	 */
	private class OptionsTableModel extends AbstractTableModel {
		static final int EXTRA_COLUMN_INDEX = 3;

		/**
		 * These column indexes match the order of columnNames.
		 */
		static final int COLUMN_FILL = 2;
		static final int COLUMN_FRAME = 1;
		static final int COLUMN_TYPE = 0;

		private final String[] columnNames = {"Object Type", "Frame Color", "Fill Color"};
		final ArrayList<ColorKey> objectItems;				// objects that can have color options
		/**
		 * Null when no named keys are given. Otherwise its entries form the rows after all
		 * ColorKey rows.
		 */
		ArrayList<NamedKey> netItems;

		private OptionsTableModel(Collection<ColorKey> datObjectItems, Collection<NamedKey> netObjectItems) {
			// Five fixed keys are inserted at the front, so rows 0 to 4 are background,
			// foreground, selection, markers and clock distribution. The filtered keys follow from
			// row 5.
			objectItems = new ArrayList<ColorKey>(datObjectItems);
			objectItems.add(0,ColorKey.DEVICE_BACKGROUND);
			objectItems.add(1,ColorKey.DEVICE_FOREGROUND);
			objectItems.add(2,ColorKey.DEVICE_SELECTION);
			objectItems.add(3,ColorKey.DEVICE_MARKERS);
			objectItems.add(4,ColorKey.CLOCK_DISTRIBUTION);
			if (netObjectItems != null)
				netItems = new ArrayList<NamedKey>(netObjectItems);
		}

		private void notifyChange() {
			notifyDesignChanged();
		}

		private Color getColorFor(ColorKey label) {
			// Device colors are read through getDeviceColor rather than the frame or fill getters.
			Color c = viewContext.colorScheme.getDeviceColor(label);
			return c;
		}
		
		private String getObjectTypeLabel(ColorKey label) {
			if (label == ColorKey.DEVICE_BACKGROUND)
				return "Background";
			if (label == ColorKey.DEVICE_FOREGROUND)
				return "Foreground";
			if (label == ColorKey.DEVICE_SELECTION)
				return "Selection";
			if (label == ColorKey.DEVICE_MARKERS)
				return "Markers";
			else
				return label.getName();			
		}
		
		/**
		 * Marks the four keys that are shown with short names and edited only in the fill column.
		 * Clock distribution is not one of them.
		 */
		private boolean isDeviceColor(ColorKey label) {
			return label == ColorKey.DEVICE_BACKGROUND ||
							label == ColorKey.DEVICE_FOREGROUND || label == ColorKey.DEVICE_SELECTION || label == ColorKey.DEVICE_MARKERS;
		}

		// Interface handling

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case COLUMN_TYPE:
				return String.class;
			case COLUMN_FRAME:
			case COLUMN_FILL:
				return Color.class;
			default:
				return null;
			}
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		@Override
		public int getRowCount() {
			// Example: 10 filtered keys plus the 5 fixed ones give 15 object rows; with 3 named
			// keys the table has 18 rows.
			return (netItems != null) ? (objectItems.size() + netItems.size()) : objectItems.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object returnValue = "none";
			// Rows below objectItems.size() map to a ColorKey. Later rows map to netItems at the
			// offset, so with 15 object rows, row 16 reads netItems index 1.
			ColorKey label = (rowIndex < objectItems.size()) ? objectItems.get(rowIndex) : null;
			NamedKey nlabel = (label == null) ? netItems.get(rowIndex - objectItems.size()) : null;
			switch (columnIndex) {
			case COLUMN_TYPE:
				// Device colors show their short label, other keys their scheme display name, and
				// named keys their scheme label.
				returnValue = (label != null) ? (isDeviceColor(label) ? getObjectTypeLabel(label): ColorScheme.displayNameOf(label)) : ColorScheme.labelOf(nlabel);
				break;
			case COLUMN_FRAME:
				if (label != null) {
					if (isDeviceColor(label)) {
						returnValue = null;						// device colors are edited in the fill column
					} else if (viewContext.colorScheme.hasFrame(label))
						returnValue = viewContext.colorScheme.getFrameColor(label);
					else
						returnValue = null;
				} else if (viewContext.colorScheme.hasLabelFrame(nlabel))
					returnValue = viewContext.colorScheme.getLabelFrame(nlabel);
				else
					returnValue = null;
				break;

			case COLUMN_FILL:
				if (label != null) {
					if (isDeviceColor(label)) {
						// Device colors appear in the fill column. A null value in either column
						// is a cell with no color.
						returnValue = getColorFor(label);
					} else if (viewContext.colorScheme.hasFill(label))
						returnValue = viewContext.colorScheme.getFillColor(label);
					else
						returnValue = null;
				} else if (viewContext.colorScheme.hasLabelFill(nlabel))
					returnValue = viewContext.colorScheme.getLabelFill(nlabel);
				else
					returnValue = null;
				break;

			}
			return returnValue;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Column 0 is never editable. For net rows the label is null and isDeviceColor(null)
			// is false, so those rows reach the named-key checks. The fill column is always
			// editable for the four device colors.
			boolean canEdit = (columnIndex >= 1);
			if (canEdit) {
				String colName = columnNames[columnIndex];
				ColorKey label = (rowIndex < objectItems.size()) ? objectItems.get(rowIndex) : null;
				NamedKey nlabel = (label == null) ? netItems.get(rowIndex - objectItems.size()) : null;
				if (colName.equals("Frame Color")) {
					if (isDeviceColor(label))
						canEdit = false;
					else if (label != null) {
						canEdit = viewContext.colorScheme.canEditFrame(label);
					} else
						canEdit = viewContext.colorScheme.canEditLabelFrame(nlabel);
				} else if (colName.equals("Fill Color")) {	// can edit
					if (isDeviceColor(label))
						canEdit = true;
					else if (label != null) {
						canEdit = viewContext.colorScheme.canEditFill(label);
					} else
						canEdit = viewContext.colorScheme.canEditLabelFill(nlabel);
				}
			}
			return canEdit;
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// A null value switches the feature off and a color switches it on and stores the
			// color. For ColorKeys the frame column drives setItalic and setForeground, and the
			// fill column drives setStrikeout and setBackground2. Named keys use applyLabelToggle
			// with applyLabelColor, and applyLabelState with applyLabelFill.
			ColorKey label = (rowIndex < objectItems.size()) ? objectItems.get(rowIndex) : null;
			NamedKey nlabel = (label == null) ? netItems.get(rowIndex - objectItems.size()) : null;
			switch (columnIndex) {
			case COLUMN_FRAME:
				if (label != null) {
					if (isDeviceColor(label))
						viewContext.colorScheme.setColor(label, (Color)value);
					else {
						if (value == null) {
							viewContext.colorScheme.setItalic(label, false);
						} else {
							viewContext.colorScheme.setItalic(label, true);
							viewContext.colorScheme.setForeground(label,(Color)value);
						}
					}
				} else {
					if (value == null) {
						viewContext.colorScheme.applyLabelToggle(nlabel, false);
					} else {
						viewContext.colorScheme.applyLabelToggle(nlabel, true);
						viewContext.colorScheme.applyLabelColor(nlabel, (Color) value);
					}
				}
				break;
			case COLUMN_FILL:
				if (label != null) {
					if (isDeviceColor(label)) {
						// A null value for a device color is ignored, so the stored color stays as
						// it was.
						if (value != null)
							viewContext.colorScheme.setColor(label, (Color)value);
					} else {
						if (value == null) {
							viewContext.colorScheme.setStrikeout(label, false);
						} else {
							viewContext.colorScheme.setStrikeout(label, true);
							viewContext.colorScheme.setBackground2(label,(Color)value);
						}
					}
				} else {
					if (value == null) {
						viewContext.colorScheme.applyLabelState(nlabel, false);
					} else {
						viewContext.colorScheme.applyLabelState(nlabel, true);
						viewContext.colorScheme.applyLabelFill(nlabel, (Color) value);
					}
				}
				break;
			}
			// Every edit, including a null value for a device color that changed nothing, ends
			// with a view update through the editor.
			notifyChange();
		}
	}

}
