/*
 * Builds the side panel for a system diagram view, with three tabs: a checkable tree of layers, an
 * editable color table and a form of general display check boxes. The tree groups attributes, nets
 * by port type and interface connections by bus type, with a VLNV sub-branch under the generic bus
 * type. Check-box and color edits go either to per-view flags and colors on the SystemBuilderView
 * or to the ColorScheme singleton, depending on AppEnvironment.isAlwaysTrueQ2(). Tree edits arrive
 * in viewChanged, which enables or disables connectivity and attributes in the design and then
 * posts an event or reloads and saves the schematic. reloadLayers, applyLayerState,
 * loadSettingsFor and refreshCheckboxes bring the widgets back in line with stored state, and
 * popup actions turn the selected layer nodes into selections of design objects.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockDesign;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Port;
import ui.data.common.FeatureFlags;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import findusages.FindObjectsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.events.GuiEvent;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ResourceCheckBox;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.options.CheckTreeNode;
import ui.utils.swing.options.OptionsTree;
import ui.utils.swing.options.ViewEvent;
import ui.utils.swing.options.CheckTreeCellEditor;
import ui.utils.swing.options.CheckTreeModel;
import ui.utils.swing.options.CheckTreeCellRenderer;
import ui.utils.swing.options.ViewEventListener;
import ui.utils.swing.options2.OptionsFrame;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 *  This class represents the Layers tab in the Layer Bar as shown in the canvas view.
 *  Hierarchy is: Layers tab : layer tree panel - Colors tab : FormPanel - General tab : ScrollPane
 * */

public class SystemBuilderLayersView extends OptionsFrame implements ViewEventListener {
    /**
     * Group key passed with each tool bar button to addNamedButton, so both tree buttons are
     * registered under the same settings group.
     */
    private static final String SETTINGS_GROUP = "_system_builder_layers";
    protected static final String LAYERS_TAB_TITLE = "Layers";
    protected static final String GENERAL_TAB_TITLE = "General";

    /**
     * Shared title for the frame, the tool bar, the tree's root node label and the source string
     * of the GuiEvent that viewChanged posts.
     */
    private static final String LAYERS_TITLE = "Layers";
    /**
     * Also compared against a node's user object in LayerNode.collectObjects, so changing this
     * text changes which branch collects interface connections, not just the label shown.
     */
    protected static final String INTERFACE_CONNECTIONS_LABEL = "Interface Connections";
    /**
     * Used as the label of the nets branch and as the suffix of every NetNode label, and matched
     * in LayerNode.collectObjects to decide that a node stands for all nets.
     */
    protected static final String NETS_LABEL = "Nets";
    private static final String ATTRIBUTES_LABEL = "Attributes";

    /**
     * The owning tab; handed to the ToolBarPanel and cast to ProjectDesignWindow when the preset
     * dialog is built, so that action needs a tab of that type.
     */
    PlanaheadTab parentView;
    /**
     * Source of the design, the root BlockDesign, the current view name, per-view flags and
     * colors, and the schematic reload and save calls used throughout this panel.
     */
    private SystemBuilderView systemModel;     // system diagram view
    /**
     * Created lazily by refreshHeader; it stays null unless refreshHeader has run, which
     * createTabs does only when isAlwaysTrueQ2() holds.
     */
    private RecordableLabel headerLabel;
    private ColorTableModel colorTableModel;
    /**
     * Assigned once in createLayerPanel; reloadLayers swaps its model but keeps the same tree
     * component.
     */
    private OptionsTree layerTree;
    /**
     * Assigned in createToolBar; getSearchButton reads it, so it must not be called before the
     * tool bar exists.
     */
    private ToolBarPanel toolBar;   // ToolBarPanel object
    /**
     * Assigned by LayerTreeModel.addAttributes, so it stays null until the first tree model is
     * built; AttributeNode constructors, viewChanged, reloadLayers and the reset action all read
     * it.
     */
    private DisplayAttributeTableModel attributeStore;    // DisplayAttributeTableModel object (from SystemBuilderView)

    /**
     * Each general-tab box stays null when its feature flag, project type or isAlwaysTrueQ2()
     * branch is skipped in createGeneralPanel, which is why later methods test these fields before
     * use.
     */
    private CheckBox navigationBarCheck = null;
    private CheckBox dragPinnedCheck = null;
    private CheckBox flexiblePinGapsCheck = null;
    private CheckBox avoidLoopsCheck = null;
    private CheckBox bundleNetsCheck = null;
    private CheckBox bundleByPinDirectionCheck = null;
    private CheckBox bundleByTypeCheck = null;
    private CheckBox hardenedConnectionsCheck = null;
    private CheckBox blocksWithoutInterfacesCheck = null;
    private CheckBox blocksWithoutAddressingCheck = null;
    /**
     * Summarizes the five sub-panel boxes below it: updateTriState derives its state from them,
     * and its own click handler pushes a state back to all five.
     */
    private ResourceCheckBox noConnectionsTriState = null;
    private CheckBox blocksCheck = null;
    private CheckBox subBlocksCheck = null;
    private CheckBox externalPortsCheck = null;
    private CheckBox blockPinsCheck = null;
    private CheckBox externalInterfacesCheck = null;
    private CheckBox elideLongTextCheck = null;
    private CheckBox displayFunctionsCheck = null;
    private CheckBox evaluatedFunctionsCheck = null;

    /**
     * Built on the first preset action and reused for later ones, so filter fields the user typed
     * stay in the dialog between openings.
     */
    FindObjectsDialog presetDialog;   //FindObjectsDialog object
    /**
     * Filled each time the preset dialog reports isFinished, keyed by the result name; finishing
     * twice under the same name replaces the earlier filter string.
     */
    HashMap<String, String> presetValues = new HashMap<String, String>();   // <Filter Name, Filter String>

    /**
     * System Builder Layers view - AKA Layer Bar
     * @param owner - OptionsSplitPane holding this view
     * @param tabView - PlanaheadTab object
     * @param viewController - SystemBuilderView object
     */
    public SystemBuilderLayersView(OptionsSplitPane owner, PlanaheadTab tabView, SystemBuilderView viewController) {
        // The frame is titled with LAYERS_TITLE and attached to the split pane that expands or
        // collapses it.
        super(LAYERS_TITLE, owner);    // call inherited constructor

        // Both fields must be set before init(), because building the tabs reads systemModel: the
        // color model asks it for the root design, the tree model for nets and buses, and
        // refreshHeader for the view name.
        parentView = tabView;
        systemModel = viewController;

        init();
        // Scaled by ComponentUtils so the 320 by 150 starting size follows the display scaling.
        setPreferredSize(ComponentUtils.scaledDimension(320, 150));   // set initial size
    }

    /**
     * Does the basic panel layout
     *
     * Creates a tab panel
     */
    private void init() {
        JPanel mainPanel = new JPanel(new VerticalFlowLayout());

        // add panels and components
        createTabs();
    }

    /**
     * Creates the tabbed pane for the Layer Bar
     *
     * Three tabs in this order:
     * - Layers - layerPanel (Layer Bar Tree)
     * - Colors - colorsPanel
     * - General - generalPanel
     *
     */
    private void createTabs() {
        // Tabs appear in the order they are added: Layers, Colors, then General, each with its own
        // resource id.
        final ResourceTabbedPane tabbedPane = new ResourceTabbedPane(SwingConstants.TOP, Strings2.SystemBuilderLayersView_TABBED_PANE);
        // The layer panel is built first; its tree model sets attributeStore, which the tree's
        // attribute nodes read while being created.
        tabbedPane.addResourceTab(LAYERS_TAB_TITLE, createLayerPanel(), Strings2.SystemBuilderLayersView_LAYERS);   // Layers tab
        tabbedPane.addResourceTab("Colors", createColorsPanel(), Strings2.SystemBuilderLayersView_COLORS);   // Colors tab
        tabbedPane.addResourceTab(GENERAL_TAB_TITLE, createGeneralPanel(), Strings2.SystemBuilderLayersView_GENERAL);   // General tab
        // Places the panel returned by the inherited createButtonPanel beside the tab headers
        // instead of in its own row.
        tabbedPane.setTabTrailingComponent(createButtonPanel());   // Add to the tabbed pane

        // Put the tabbed pane in a panel
        JPanel tabsPanel = new JPanel(new BorderLayout(0, 0));
        tabsPanel.add(tabbedPane, BorderLayout.CENTER);
        // The tabs fill the centre of this frame; the optional header takes the NORTH slot above
        // them.
        add(tabsPanel, BorderLayout.CENTER);
        // Only when isAlwaysTrueQ2() holds does the panel get a line border and a header naming
        // the current view; refreshHeader must run before the add so headerLabel is not null.
        if (AppEnvironment.isAlwaysTrueQ2()) {
            tabsPanel.setBorder(ComponentUtils.createLineBorder());
            refreshHeader();
            add(headerLabel, BorderLayout.NORTH);            // Add the heading
        }
    } // end createTabs()

    /**
     * Refresh the Layers heading with the current view name
     */
    public void refreshHeader() {
        // Wraps the view name in HTML bold, so a view named top shows as <html><b>top</b></html>.
        String labelText = "<html>" + "<b>" + systemModel.getCurrentName() + "</b>" + "</html>";
        // The first call creates the label with a 5/10/5/5 padding; later calls only change its
        // text, so the label already placed in the frame updates in place.
        if (headerLabel == null) {
            headerLabel = new RecordableLabel(labelText);
            headerLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
        } else {
            headerLabel.setText(labelText);
        }
    } // end refreshHeader()

    /**
     * Colors tab panel
     *
     * Builds a panel holding the color table
     *
     * @return FormPanel form - Panel for colors tab
     */
    private FormPanel createColorsPanel() {
        // The Colors tab is one form whose only row is the scrolling color table.
        FormPanel form = new FormPanel(false);

        // Color Table model
        colorTableModel = new ColorTableModel();
        // create a color panel
        FilterableTable2 colorTable = new FilterableTable2(colorTableModel, Strings2.SystemBuilderLayersView_COLORS);
        // Loads the table rows from colorTableModel, whose row count is the number of color keys
        // chosen in its constructor.
        colorTable.reloadRows();
        // Column 1 is ColorTableModel.COLUMN_COLOR; it gets a preferred width of 125 scaled
        // pixels, and the name column takes the rest.
        JTableUtils.setColumnPreferredWidth(colorTable, 1, ComponentUtils.scaleFloat(125.0f));
        JPanel colorsTablePanel; // for containing the colors table

        // createTablePanel also fixes the table to single-cell selection and one-click editing of
        // integer cells.
        colorsTablePanel = createTablePanel(colorTable);
        form.addComponent(colorsTablePanel);

        return form;
    }

    /**
     * Creates a panel for the General tab in the Layer Bar
     *
     * @return ScrollPane object for adding objects
     */
    private ScrollPane createGeneralPanel() {
    	// Create a form view
        FormPanel form = new FormPanel(false);

        // The scroll pane holds the form itself, so rows added to the form below still show up in
        // the returned pane.
        final ScrollPane scrollPane = new ScrollPane(form);

        // Every check box takes row++, so optional blocks that are skipped leave no gaps: with the
        // pin-adjust feature off, "Group connections" lands on row 2 instead of row 4.
        int row = 0;

        // RSB_SHOW_HIERARCHY_NAVIGATION_BAR
        final boolean navigationBarSetting = readSetting("RSB_SHOW_HIERARCHY_NAVIGATION_BAR",false);
        final String navigationBarMsg = "Show hierarchy navigation bar";
        // The box sits in column 0 with its stored value; each click writes the new selection back
        // through writeSetting, which picks view flag or global setting.
        navigationBarCheck = form.addCheckBox(0, row++, navigationBarMsg, navigationBarSetting, Strings2.SystemBuilderLayersView_SHOW_HIERARCHY_NAVIGATION_BAR, true, true);        navigationBarCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                writeSetting("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", navigationBarCheck.isSelected());
            } });

        // RSB_ALLOW_MOVING_PINNED_OBJ
        final boolean dragPinned = readSetting("RSB_ALLOW_MOVING_PINNED_OBJ", true);
        final String pinnedMsg = "Allow drag and drop of pinned objects";
        dragPinnedCheck = form.addCheckBox(0, row++, pinnedMsg, dragPinned, Strings2.SystemBuilderLayersView_ALLOW_DRAG_AND_DROP_OF_PINNED_OBJECTS, true, true);        dragPinnedCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                writeSetting("RSB_ALLOW_MOVING_PINNED_OBJ", dragPinnedCheck.isSelected());
        } });

        // With isAlwaysTrueQ2() the stored per-view or global value is used, defaulting to false;
        // otherwise the box starts from the ColorScheme default and ignores any stored value.
        final boolean pinGapMove = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_FLEXIBLE_PIN_GAPS", false) : ColorScheme.getFlexiblePinGapsDefault();
        // Both pin options exist only under the pin-adjust feature flag; without it
        // flexiblePinGapsCheck and avoidLoopsCheck stay null.
        if (FeatureFlags.isPinAdjustFeature()) {
            // RSB_FLEXIBLE_PIN_GAPS
            final String flexiblePinGapsMsg="Adjust pins to reduce jogs for connections";
            flexiblePinGapsCheck = form.addCheckBox(0, row++, flexiblePinGapsMsg, pinGapMove, Strings2.SystemBuilderLayersView_ADJUST_PINS_TO_REDUCE_JOGS_FOR_CONNECTIONS, true, true);
            flexiblePinGapsCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    writeSetting("RSB_FLEXIBLE_PIN_GAPS", flexiblePinGapsCheck.isSelected());
                } });

            // AVOID LOOPS
            final boolean avoidLoops = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_AVOID_LOOPS", false) : ColorScheme.getAvoidLoopsDefault();
            avoidLoopsCheck = form.addCheckBox(0, row++, "Move pins to avoid loops for connections", avoidLoops, Strings2.SystemBuilderLayersView_MOVE_PINS_TO_AVOID_LOOPS_FOR_CONNECTIONS, true, true);
            avoidLoopsCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    writeSetting("RSB_AVOID_LOOPS", avoidLoopsCheck.isSelected());
            } });
        }

        // RSB_BUNDLE_NETS with its sub-options:
        //   Direction
        //   Type
        //   Hardened connections/nets (only if isChR)
        if (FeatureFlags.isBundleFeature()) {
            // The group box starts from the ColorScheme default rather than from readSetting;
            // refreshCheckboxes later applies the stored value when isAlwaysTrueQ2() holds.
            final boolean bundle = ColorScheme.isBundleNetsDefault();
            bundleNetsCheck = form.addCheckBox(0, row++, "Group connections", bundle, Strings2.SystemBuilderLayersView_GROUP_CONNECTIONS, true, true);
            bundleNetsCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The setting is written first, then updateBundleEnabled enables or disables
                    // the three sub-options to match the new selection.
                    boolean bundle = bundleNetsCheck.isSelected();
                    writeSetting("RSB_BUNDLE_NETS", bundle);
                    updateBundleEnabled();
                }
            } );

            // RSB_BUNDLE_NETS_BY_PIN_DIRECTION - "Match Pin Direction"
            final boolean isChecked = ColorScheme.isBundleByPinDirectionDefault();
            // Column 1 indents the sub-option under "Group connections", and passing bundle as the
            // enabled argument makes it start disabled when grouping starts off.
            bundleByPinDirectionCheck = form.addCheckBox(1, row++, "Match pin direction", isChecked, Strings2.SystemBuilderLayersView_MATCH_PIN_DIRECTION, bundle, true);
            bundleByPinDirectionCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean selected = bundleByPinDirectionCheck.isSelected();
                    writeSetting("RSB_BUNDLE_NETS_BY_PIN_DIRECTION", selected);
            } });

            // RSB_BUNDLE_NETS_BY_TYPE - "Match Pin Type"
            final boolean isChecked2 = ColorScheme.isBundleByTypeDefault();
            // Same indentation and initial enabled state as the pin-direction sub-option.
            bundleByTypeCheck = form.addCheckBox(1, row++, "Match pin type",isChecked2, Strings2.SystemBuilderLayersView_MATCH_PIN_TYPE, bundle, true);
            bundleByTypeCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean selected = bundleByTypeCheck.isSelected();
                     writeSetting("RSB_BUNDLE_NETS_BY_TYPE", selected);
            } });

            // The hardened sub-option is added only for projects where isChR() is true; elsewhere
            // the field stays null and updateBundleEnabled skips it.
            if (systemModel.getProject().isChR()) {
                // RSB_BUNDLE_HARDENED_CONNECTIONS
                final boolean isChecked3 = ColorScheme.isBundleHardenedDefault();
                hardenedConnectionsCheck = form.addCheckBox(1, row++, "Hardened connections/nets", isChecked3, Strings2.SystemBuilderLayersView_HARDENED_CONNECTIONS_NETS, bundle, true);
                hardenedConnectionsCheck.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        boolean selected = hardenedConnectionsCheck.isSelected();
                        writeSetting("RSB_BUNDLE_HARDENED_CONNECTIONS", selected);
                } });
            }

            // Runs after all sub-options exist, because updateBundleEnabled dereferences the
            // direction and type boxes without a null check.
            updateBundleEnabled();
        }

        // Elide Long Text
        final boolean elideTextSetting = readSetting("IPI_ELIDE_LONG_TEXT",false);
        elideLongTextCheck = form.addCheckBox(0, row++, "Elide long text", elideTextSetting, Strings2.SystemBuilderLayersView_ELIDE_LONG_TEXT, true, true);
        elideLongTextCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                writeSetting("IPI_ELIDE_LONG_TEXT", elideLongTextCheck.isSelected());
            } });

        // Add Functions Check boxes
        final boolean displayFunctionsDefaultSetting = readSetting("SHOW_DISPLAY_STRING_NAMES",false);
        final boolean displayEvaluatedFunctionsDefaultSetting = readSetting("DISPLAY_SIGNAL_NAMES",false);

        final String displayFunctionsTxt = "Display functions on output pins";
        displayFunctionsCheck = form.addCheckBox(0, row++, displayFunctionsTxt, displayFunctionsDefaultSetting, Strings2.SystemBuilderLayersView_DISPLAY_FUNCTIONS_ON_OUTPUT_PINS, true, true);

        // Indent the evaluated functions check box with a blank label on the same row
        JLabel emptyBlankLabel = new JLabel("    ");
        // The blank label fills column 0 of the same row and row is not advanced, so the next box
        // lands in column 1 and appears indented.
        form.addComponentRow(0, row, emptyBlankLabel, false);

        final String evaluatedFunctionsTxt = "Evaluated functions on output pins";
        // The box is enabled only if "Display functions" starts selected, and its last argument is
        // false where every other box here passes true.
        evaluatedFunctionsCheck = form.addCheckBox(1, row++, evaluatedFunctionsTxt, displayEvaluatedFunctionsDefaultSetting, Strings2.SystemBuilderLayersView_EVALUATED_FUNCTIONS_ON_OUTPUT_PINS, displayFunctionsCheck.isSelected(), false);

        // evaluatedFunctionsCheck is only available while displayFunctionsCheck is selected
        displayFunctionsCheck.addActionListener(new ActionListener() {
           // Unselecting "Display functions" also clears and disables the evaluated box, keeping
           // the rule that evaluated functions can be on only while functions are displayed; the
           // evaluated setting itself is not written here.
           public void actionPerformed(ActionEvent e) {
               if (!displayFunctionsCheck.isSelected())
                   evaluatedFunctionsCheck.setSelected(false);
               evaluatedFunctionsCheck.setEnabled(displayFunctionsCheck.isSelected());
               // Keep track of Display Functions
               writeSetting("SHOW_DISPLAY_STRING_NAMES", displayFunctionsCheck.isSelected());
           } });
        // Each click on the evaluated box stores DISPLAY_SIGNAL_NAMES through writeSetting.
        evaluatedFunctionsCheck.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               // Keep track of Evaluated Functions
               writeSetting("DISPLAY_SIGNAL_NAMES",evaluatedFunctionsCheck.isSelected());
           } });
        // The block-visibility options and the tri-state group exist only under isAlwaysTrueQ2();
        // otherwise their fields stay null and updateTriState does nothing.
        if (AppEnvironment.isAlwaysTrueQ2()) {
            // Blocks without Interfaces
                final boolean attr = readSetting("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES",true);
                blocksWithoutInterfacesCheck = form.addCheckBox(0, row++, "Show blocks without interfaces", attr, Strings2.SystemBuilderLayersView_SHOW_BLOCKS_WITHOUT_INTERFACES,true, true);
                blocksWithoutInterfacesCheck.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                         writeSetting("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", blocksWithoutInterfacesCheck.isSelected());
            } });

            // Blocks without Addressing
                final boolean attr2 = readSetting("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING",true);
                blocksWithoutAddressingCheck = form.addCheckBox(0, row++, "Show blocks without addressing", attr2, Strings2.SystemBuilderLayersView_SHOW_BLOCKS_WITHOUT_ADDRESSING,true, true);
                blocksWithoutAddressingCheck.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        writeSetting("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", blocksWithoutAddressingCheck.isSelected());
            } });

            // Show objects with no visible connections (tri-state: 0 = off, 1 = on, 2 = partial)
            noConnectionsTriState = form.addSizedField(0, row++, "Show objects with no visible connections", 1, Strings2.SystemBuilderLayersView_SHOW_OBJECTS_WITH_NO_VISIBLE_CONNECTIONS, true);
            // A click on the partial state (2) is turned into 0, so clicking a mixed group clears
            // it; state 0 or 1 is then copied to all five sub-boxes and their five settings.
            // Example: with only "blocks" cleared the box shows 2, and one click sets all five to
            // off.
            noConnectionsTriState.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int state = noConnectionsTriState.getState();
                    if (state  == 2) {
                        noConnectionsTriState.setState(0);
                        state = 0;
                    }

                    if (state == 1 || state == 0) {
                        boolean on = (state == 1);
                        blocksCheck.setSelected(on);
                        subBlocksCheck.setSelected(on);
                        blockPinsCheck.setSelected(on);
                        externalPortsCheck.setSelected(on);
                        externalInterfacesCheck.setSelected(on);
                        writeSetting("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS",on);
                        writeSetting("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS",on);
                        writeSetting("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS",on);
                        writeSetting("RSB_SHOW_UNCONNECTED_BLOCK_PINS",on);
                        writeSetting("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS",on);
                    }
            } });
            // The sub-panel is indented 20 pixels so its five boxes read as children of the
            // tri-state box.
            final FormPanel subPanel = new FormPanel(BorderFactory.createEmptyBorder(0,20,0,0));
            int subRow = 0;

            // Shared listener added to each of the five sub-boxes, so any single change recomputes
            // the tri-state summary.
            final ActionListener cb = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateTriState();
            } };

            // Each of the five sub-boxes defaults to shown and gets two listeners: one that stores
            // its own setting and the shared cb that refreshes the tri-state.
            final boolean showBlocks = readSetting("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS",true);
            blocksCheck = subPanel.addCheckBox(0, subRow++, "blocks", showBlocks, Strings2.SystemBuilderLayersView_BLOCKS, true, true);
            blocksCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    writeSetting("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", blocksCheck.isSelected());
            } });
            // cb is added after the setting writer on every sub-box.
            blocksCheck.addActionListener(cb);

            final boolean showSubBlocks = readSetting("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS",true);
            subBlocksCheck = subPanel.addCheckBox(0, subRow++, "sub-blocks", showSubBlocks, Strings2.SystemBuilderLayersView_SUB_BLOCKS, true, true);
            subBlocksCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    writeSetting("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", subBlocksCheck.isSelected());
            } });
            subBlocksCheck.addActionListener(cb);

            final boolean showExternalPorts = readSetting("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS",true);
            externalPortsCheck = subPanel.addCheckBox(0, subRow++, "external ports", showExternalPorts, Strings2.SystemBuilderLayersView_EXTERNAL_PORTS, true, true);
            externalPortsCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    writeSetting("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", externalPortsCheck.isSelected());
            } });
            externalPortsCheck.addActionListener(cb);

            final boolean showBlockPins = readSetting("RSB_SHOW_UNCONNECTED_BLOCK_PINS",true);
            blockPinsCheck = subPanel.addCheckBox(0, subRow++, "block pins", showBlockPins, Strings2.SystemBuilderLayersView_BLOCK_PINS, true, true);
            blockPinsCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    writeSetting("RSB_SHOW_UNCONNECTED_BLOCK_PINS", blockPinsCheck.isSelected());
            } });
            blockPinsCheck.addActionListener(cb);

            final boolean showExternalInterfaces = readSetting("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS",true);
            externalInterfacesCheck = subPanel.addCheckBox(0, subRow++, "external interfaces", showExternalInterfaces, Strings2.SystemBuilderLayersView_EXTERNAL_INTERFACES, true, true);
            externalInterfacesCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    writeSetting("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", externalInterfacesCheck.isSelected());
            } });
            externalInterfacesCheck.addActionListener(cb);

            // Runs after all five sub-boxes exist, because updateTriState tests only blocksCheck
            // for null and then reads the other four.
            updateTriState();
            // The sub-panel takes its own full-width row under the tri-state box.
            form.addComponentRow(0, row++, subPanel, true);
        }

        return scrollPane;
    }

    /**
     * Looks up the flag stored for the given view name first and falls back to the global setting
     * with defaultValue; loadSettingsFor uses it to read a named view rather than the current one.
     */
    private boolean readProjectSetting(String projectName, String settingName, boolean defaultValue) {
        Boolean obj = ColorScheme.getInstance().getNamedFlag(projectName, settingName);
        boolean attr;
            if (obj != null) {
                attr = obj.booleanValue();
            } else {
                attr = ColorScheme.getInstance().getBoolSetting(settingName, defaultValue);
            }
        return attr;
    }

    /**
     * Under isAlwaysTrueQ2() the flag stored for the current view wins, then the global setting,
     * then defaultValue; otherwise only the global setting and default are consulted.
     */
    private boolean readSetting(String settingName, boolean defaultValue) {
    	// Read the setting value of the general tab check boxes
        if (AppEnvironment.isAlwaysTrueQ2()) {
            boolean attr;
            final String currentProject = systemModel.getCurrentName();
            Boolean obj = ColorScheme.getInstance().getNamedFlag(currentProject, settingName);
                if (obj != null) {
                    attr = obj.booleanValue();
                } else {
                    attr = ColorScheme.getInstance().getBoolSetting(settingName, defaultValue);
                }
            return attr;

        } else {
            return ColorScheme.getInstance().getBoolSetting(settingName, defaultValue);
        }
    }

    /**
     * Under isAlwaysTrueQ2() the value becomes a view flag on systemModel and the global
     * ColorScheme setting is left unchanged; otherwise it goes into the global setting shared by
     * all views.
     */
    private void writeSetting(String settingName, boolean value) {
        if (AppEnvironment.isAlwaysTrueQ2()) {
            storeSetting(settingName, value);
        } else {
            ColorScheme.getInstance().setBoolSetting(settingName, value);
        }
    }

    /**
     * Requires bundleNetsCheck and both match boxes to be non-null, so callers check
     * bundleNetsCheck first; only the hardened box is optional here.
     */
    private void updateBundleEnabled() {
        // Update the enable/disable status of the bundle sub-options
        boolean isChecked = bundleNetsCheck.isSelected();
        bundleByPinDirectionCheck.setEnabled(isChecked);
        bundleByTypeCheck.setEnabled(isChecked);
        if (hardenedConnectionsCheck != null) {
            hardenedConnectionsCheck.setEnabled(isChecked);
        }
    } // end updateBundleEnabled()

    /**
     * Example: all five selected gives 1, all five cleared gives 0, and "blocks" off with the
     * other four on gives 2; a null blocksCheck means the group was never built and nothing
     * changes.
     */
    private void updateTriState() {
        if (blocksCheck != null) {
            // 1 = all selected, 0 = none selected, 2 = partial
            if (blocksCheck.isSelected() && subBlocksCheck.isSelected()  && blockPinsCheck.isSelected() && externalPortsCheck.isSelected() && externalInterfacesCheck.isSelected()) {
                noConnectionsTriState.setState(1);
            } else if (!blocksCheck.isSelected() && !subBlocksCheck.isSelected()  && !blockPinsCheck.isSelected() && !externalPortsCheck.isSelected() && !externalInterfacesCheck.isSelected()) {
                noConnectionsTriState.setState(0);
            } else {
                noConnectionsTriState.setState(2);
            }
        }
    } // end updateTriState()

    /**
     * The boolean is boxed and stored under the setting name as a flag of the current view.
     */
    private void storeSetting(String settingName, boolean value) {
        // Store the setting as a view flag of the system builder view
        systemModel.setViewFlag(settingName, Boolean.valueOf(value));
    } // end storeSetting()

    /**
     * Creates the panel for the Layers tab in the Layer Bar
     *
     * @return layerPanel - Tree panel
     */
    private JPanel createLayerPanel() {
    	// Create the Tree Layers panel
    	JPanel layerPanel = new JPanel(new java.awt.BorderLayout());   // Set the layout - BorderLayout()
    	// Building the model reads the design's nets, buses and attributes and sets attributeStore
    	// as a side effect.
    	LayerTreeModel model = new LayerTreeModel();

        // The tree's popup comes from this view's createPopupMenu, which returns null when the
        // selected nodes yield no objects.
        layerTree = new OptionsTree(model, Strings2.SystemBuilderLayersView_LAYER_TREE) {
            @Override
            protected JPopupMenu createPopupMenu() {
                return SystemBuilderLayersView.this.createPopupMenu();
            }
        };
    	layerTree.setCellRenderer(new LayerTreeCellRenderer());   // set cell rendering
        // Editing of check boxes is refused while the GUI is busy or a task runs, so layer states
        // cannot change, and trigger viewChanged, in the middle of that work.
        layerTree.setCellEditor(new CheckTreeCellEditor(new LayerTreeCellRenderer()) {
            @Override
            public boolean isCellEditable(EventObject event) {
                if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning())
                    return false;
                return super.isCellEditable(event);
            }
        });

    	// The tree is expanded while the root is visible and the root is then hidden, so the
    	// top-level layers show as the first rows with all branches open.
    	layerTree.setRootVisible(true);
    	layerTree.setCheckBoxesVisible(false);
        layerTree.setDragEnabled(false);   // added to prevent drag&drop
    	layerTree.expandAll();
        layerTree.setRootVisible(false);
        // Focus cycling is moved from this frame to the tree.
        setFocusCycleRoot(false);
        layerTree.setFocusCycleRoot(true);

        // The search panel filters through layerTree, which serves as its FilterController.
        SearchPanel searchPanel = new SearchPanel(Strings2.SystemBuilderLayersView_LAYER_TREE) {
            @Override
            public FilterController getFilterController() {
                return layerTree;
            }
        };
        ScrollPane scrollPane = new ScrollPane(layerTree);
        searchPanel.add(scrollPane);

    	// Add the panels
    	layerPanel.add(createToolBar(), BorderLayout.NORTH);   // Tree elements toolbar
    	layerPanel.add(searchPanel, BorderLayout.CENTER);

    	// viewChanged receives every check-state change of this model; reloadLayers must repeat
    	// this registration for each model it creates.
    	model.addListener(this);
    	return layerPanel;
    } // end createLayerPanel()

    /**
     * Returns the tool bar's search button
     */
    private AbstractButton getSearchButton() {
        // Finds the tool bar button registered under the name "search"; toolBar must already
        // exist.
        return toolBar.getButton("search");
    } // end getSearchButton()

    /**
     * Creates the ToolBarPanel with buttons appended to it
     *
     * The buttons collapse/expand all tree nodes
     *
     * @return a <code>ToolBarPanel</code> that has been changed
     */
    private ToolBarPanel createToolBar() {
        // The tool bar is named like the frame and tied to the parent tab.
        toolBar = new ToolBarPanel(LAYERS_TITLE, null, parentView);
        // button action group - tree nodes collapse/expand
        final AbstractAction treeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                final boolean expand = "expand_all".equals(actionEvent.getActionCommand());
                final boolean collapse = !expand && "collapse_all".equals(actionEvent.getActionCommand());
                if ((expand || collapse) && layerTree != null) {
                    if (expand) {
                        layerTree.expandAll();
                    } else {
                        layerTree.collapseAll();
                    }
                }
            }
        };

        // The first argument names each button, and treeAction compares the action command with
        // these same names; Collapse All is added before Expand All.
        toolBar.addNamedButton("collapse_all", "Collapse All", Strings2.SystemBuilderLayersView_COLLAPSE_ALL, this, treeAction, SETTINGS_GROUP);   //add Collapse All button
        toolBar.addNamedButton("expand_all", "Expand All", Strings2.SystemBuilderLayersView_EXPAND_ALL, this, treeAction, SETTINGS_GROUP);   //add Expand All button

        if (AppEnvironment.isAlwaysTrueQ2()) {
            // The preset action is created but not added to the tool bar
            final Action presetAction = new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    if (presetDialog == null) {
                        presetDialog = new FindObjectsDialog((ProjectDesignWindow) parentView, false) {
                            @Override
                            public boolean isFinished() {
                                //Build the filter string from the dialog and store in a map
                                presetValues.put(resultNameField.getText() ,presetDialog.buildFilterString());
                                return super.isFinished();
                            }
                        };
                    }
                    // Each activation reopens the same dialog centered; its isFinished override
                    // records the filter under the typed result name.
                    presetDialog.showCentered();
                }
            };
        }

        // refreshSeparators runs after the separator is added so it accounts for the final set of
        // items.
        toolBar.addSeparator();
        toolBar.refreshSeparators();
        return toolBar;
    } // end createToolBar()

    /*
        Pop up menu for the objects of the selected layer tree nodes
     */
    private JPopupMenu createPopupMenu() {
        ResourcePopupMenu popupMenu = new ResourcePopupMenu();
        Collection<SelectableObject> selectedObjects;

        // Objects gathered from every selected layer node, with duplicates removed by the set.
        selectedObjects = collectSelected(layerTree);

        //If there aren't any then do nothing
        if (selectedObjects.size() == 0) {
            // With no objects, no menu is built and null is returned instead of an empty menu.
            return null;
        }

        // Both actions receive the same collection, so they act on the objects collected when the
        // menu was opened, even if the tree selection changes afterwards.
        popupMenu.add(new SelectObjectsAction(layerTree, selectedObjects));
        popupMenu.add(new AddToSelectionAction(layerTree, selectedObjects));

		return popupMenu;
	} // end createPopupMenu()

    /**
     * Reads the selection of layerTree and lets each selected LayerNode add its objects; a HashSet
     * keeps an object once even when several selected nodes reach it.
     */
    private Collection<SelectableObject> collectSelected(OptionsTree tree) {
        HashSet<SelectableObject> selectedObjects = new HashSet<SelectableObject>();
        // JTree returns null here when nothing is selected, which yields an empty set.
        TreePath[] paths = layerTree.getSelectionPaths();
        if (paths != null) {
            for (TreePath treePath : paths) {
                Object obj = treePath.getLastPathComponent();
                // Only LayerNode rows contribute; any other row object is skipped.
                if (obj instanceof LayerNode) {
                    LayerNode layerNode = (LayerNode)obj;
                    layerNode.collectObjects(selectedObjects);
                }
            }
        }
        return selectedObjects;
    }

    /**
     * Get the states of the default leaf layer nodes
     * @return map of node label to state
     */
    public HashMap<String, String> getSelectedStates() {
        // In this file only SignalNode passes true for the default flag, so this returns the
        // states of the signal leaves.
        return collectStates(true);
    } // end getSelectedStates()

    /**
     * Get the states of the non-default leaf layer nodes
     * @return map of node label to state
     */
    public HashMap<String, String> getUnselectedStates() {
        // Returns the states of the leaves whose default flag is false, such as attribute and VLNV
        // rows and type rows without children.
        return collectStates(false);
    } // end getUnselectedStates()

    /**
     * Used within getSelectedStates and getUnselectedStates
     * Collects "true", "false" or "" (any other state) for each leaf layer node
     * whose default flag equals selectedState
     * @param selectedState
     * @return map of node label to state
     */
    private HashMap<String, String> collectStates(boolean selectedState) {
        // A LinkedHashMap keeps the depth-first order of the leaves; two leaves with the same
        // label share one key, and the later leaf's state wins.
        HashMap<String, String> matchingState = new LinkedHashMap<String, String>();

        for (CheckTreeNode node : getAllNodes()) {
            if (node instanceof LayerNode) {
                // The two-part test below reduces to layerNode.isDefault() == selectedState: true
                // keeps only default leaves, false only non-default ones.
                LayerNode layerNode = (LayerNode)node;
                //If the selectedState is true, only handle them if they're default
                if ((!selectedState || layerNode.isDefault()) &&
                    (selectedState || !layerNode.isDefault())) {
                    String label = node.toString();
                    // True maps to "true", False to "false", and any other check state, such as
                    // Partial, to the empty string.
                    String value = "";
                    if (node.getCheckState() == CheckState.True) {
                        value = "true";
                    } else if (node.getCheckState() == CheckState.False) {
                        value = "false";
                    }
                    matchingState.put(label, value);
                }
            }
        }
        return matchingState;
    } // end collectStates()

    /**
     * Returns leaves only, in depth-first order; a root with no children is returned as the single
     * entry.
     */
    public ArrayList<CheckTreeNode> getAllNodes() {
        ArrayList<CheckTreeNode> nodes = new ArrayList<CheckTreeNode>();
        // The root is a CheckTreeNode because LayerTreeModel.createRootNode builds a LayerNode.
        CheckTreeNode root = (CheckTreeNode) layerTree.getModel().getRoot();

        if (root.getChildCount() == 0) {
            nodes.add(root);
        } else {
            // Get the leaves of each branch
            for (int i = 0; i < root.getChildCount(); i++) {
                nodes.addAll(collectLeaves(root.getChildNode(i)));
            }
        }
        return nodes;
    } // end getAllNodes()

    /**
     * Returns the leaf nodes below parentNode as an ArrayList
     *
     * @param parentNode
     * @return leaf nodes
     */
    private ArrayList<CheckTreeNode> collectLeaves(CheckTreeNode parentNode) {
        // Recurses depth-first, so leaves come back left to right; a childless parentNode is its
        // own only leaf.
        ArrayList<CheckTreeNode> nodes = new ArrayList<CheckTreeNode>();
        if (parentNode.getChildCount() == 0) {
            nodes.add(parentNode);
        } else {
            // Get the leaves of each parent
            for (int i = 0; i < parentNode.getChildCount(); i++) {
                nodes.addAll(collectLeaves(parentNode.getChildNode(i)));
            }
        }
        return nodes;
    } // end collectLeaves()

    @Override
    public void viewChanged(ViewEvent event) {
        // Only visibility changes are handled here; events of other kinds skip straight to the
        // notification below.
        if (event.getKind() == ViewEvent.Kind.Viewable) {
            // Old and new values count as on only when they are Boolean.TRUE, so null and FALSE
            // are treated alike; if neither side changed, the method returns before the
            // notification.
            if ((Boolean.TRUE == event.getOldValue()) == (Boolean.TRUE == event.getNewValue())) {
                return;
            }

            // One event can carry several nodes, for example a branch and its leaves, and each is
            // applied in turn.
            for (Object obj : event.getNodes()) {
                if (obj instanceof NetNode) {
                    NetNode netNode = (NetNode)obj;
                     // A port-type node enables or disables every net of its type in the root
                     // design's connectivity.
                     systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), netNode.getNetType(), netNode.getCheckState() == CheckState.True);
                    if (netNode.getCheckState() == CheckState.True) {
                        // Turning a type on makes one more call with a null Net and true.
                        systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), (Net) null, true);
                    }
                } else if (obj instanceof ConnectionTypeNode) {
                    ConnectionTypeNode node = (ConnectionTypeNode) obj;
                    // A bus-type node enables or disables its whole bus type; turning it on makes
                    // a null InterfaceConnection call, and for the Generic type a null String call
                    // as well.
                    systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), node.getConnectionType(), node.getCheckState() == CheckState.True);
                    if (node.getCheckState() == CheckState.True) {
                        systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), (InterfaceConnection) null, true);
                        if (node.getConnectionType().equals(Endpoint.BusType.Generic)) {
                        	systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), (String) null, true);
                        }
                    }
                } else if (obj instanceof VlnvNode) {
                    VlnvNode node = (VlnvNode) obj;
                    // A VLNV node enables or disables the connections of that VLNV string.
                    systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), node.getVlnv(), node.getCheckState() == CheckState.True);
                    if (node.getCheckState() == CheckState.True) {
                        systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), (InterfaceConnection) null, true);
                    }
                } else if (obj instanceof SignalNode) {
                    SignalNode leafNode = (SignalNode)obj;
                    // The signal's own net follows its new check state.
                    systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), leafNode.getNet(), leafNode.getCheckState() == CheckState.True);
                    ArrayList<Net> enabledNodes = new ArrayList<Net>();

                    // When this signal is turned on, the sibling nets whose nodes are unchecked
                    // are gathered; if every other sibling is unchecked, each of their nets is set
                    // disabled again. Example: four signals, three unchecked, one checked now: 4
                    // equals 3 + 1, so three disable calls follow.
                    if (leafNode.getCheckState() == CheckState.True) {
                        SignalNode node;
                        Enumeration children = leafNode.getParentNode().children();
                        while (children.hasMoreElements()) {
                            // The cast relies on the parent holding only SignalNode children, as
                            // NetNode does in LayerTreeModel.
                            node = (SignalNode) children.nextElement();
                            if (node.getCheckState() == CheckState.False) {
                                enabledNodes.add(node.getNet());
                            }
                        }
                        if (enabledNodes.size() > 0 && leafNode.getParentNode().getChildCount() == enabledNodes.size() + 1) {
                            for (Net net : enabledNodes) {
                                systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), net, false);
                            }
                        }
                    }
                } else if (obj instanceof InterfaceConnectionNode) {
                    InterfaceConnectionNode leafNode = (InterfaceConnectionNode)obj;
                    // Same pattern as for signals, applied to interface connections under the same
                    // parent.
                    systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), leafNode.getInterfaceConnection(), leafNode.getCheckState() == CheckState.True);
                    InterfaceConnectionNode node;
                    ArrayList<InterfaceConnection> enabledNodes = new ArrayList<InterfaceConnection>();

                    if (leafNode.getCheckState() == CheckState.True) {
                        Enumeration children = leafNode.getParentNode().children();
                        while (children.hasMoreElements()) {
                            node = (InterfaceConnectionNode) children.nextElement();
                            if (node.getCheckState() == CheckState.False) {
                                enabledNodes.add(node.getInterfaceConnection());
                            }
                        }
                        if (enabledNodes.size() > 0 && leafNode.getParentNode().getChildCount() == enabledNodes.size() + 1) {
                            for (InterfaceConnection interfaceConnection : enabledNodes) {
                                systemModel.getDesign().connectivity().setEnabled(systemModel.getModel11(), interfaceConnection, false);
                            }
                        }
                    }
                } else if (obj instanceof AttributeNode) {
                    AttributeNode leafNode = (AttributeNode)obj;

                    // The attribute's own visibility in attributeStore follows its check state.
                    attributeStore.setAttributeEnabled(leafNode.getId(), leafNode.getCheckState() == CheckState.True);
                    AttributeNode node;
                    ArrayList<String> enabledNodes = new ArrayList<String>();

                    // When an attribute is turned off, all unchecked siblings, including this one,
                    // are gathered; if exactly one sibling remains checked they are all disabled
                    // again. Example: three attributes, one already off, a second turned off: 3
                    // equals 2 + 1, so both get setAttributeEnabled(false).
                    if (leafNode.getCheckState() == CheckState.False) {
                        Enumeration children = leafNode.getParentNode().children();
                        while (children.hasMoreElements()) {
                            node = (AttributeNode) children.nextElement();
                            if (node.getCheckState() == CheckState.False) {
                                enabledNodes.add(node.getId());
                            }
                        }
                        if (enabledNodes.size() > 0 && leafNode.getParentNode().getChildCount() == enabledNodes.size() + 1) {
                            for (String id : enabledNodes) {
                                attributeStore.setAttributeEnabled(id, false);
                            }
                        }
                    }
                } // end else if

                // Under isAlwaysTrueQ2() the new state of each LayerNode and of its ancestors is
                // also recorded as view entries for the current view.
                if (AppEnvironment.isAlwaysTrueQ2()) {
                    if (obj instanceof LayerNode) {
                        LayerNode layerNode = (LayerNode) obj;
                        // The state text is "true", "false", or empty for any other state.
                        String layerName = "";

                        if (layerNode.getCheckState() == CheckState.True) {
                                layerName = "true";
                        } else if (layerNode.getCheckState() == CheckState.False) {
                            layerName = "false";
                        }

                        // Store the node's state under its label
                        systemModel.setCurrentViewEntry(layerNode.toString(), layerName, layerNode.isDefault());

                        // Get the root layer
                        Object rootNode = layerTree.getModel().getRoot();

                        if (rootNode instanceof CheckTreeNode) {
                            CheckTreeNode rootLayerNode = (CheckTreeNode)rootNode;

                            // Store the states of the parent nodes up to the root
                            CheckTreeNode currentNode = layerNode;
                            // Walks up from the node until the parent is the root, storing each
                            // ancestor with "partial" possible and a default flag of false; for a
                            // top-level layer the body does not run.
                            while (currentNode.getParentNode() != rootLayerNode) {
                                currentNode = currentNode.getParentNode();

                                if (currentNode.getCheckState() == CheckState.True) {
                                    layerName = "true";
                                } else if (currentNode.getCheckState() == CheckState.False) {
                                    layerName = "false";
                                } else if (currentNode.getCheckState() == CheckState.Partial) {
                                    layerName = "partial";
                                }
                                systemModel.setCurrentViewEntry(currentNode.toString(), layerName, false);
                            }   // end while loop
                        }   // end if loop
                    } // end layerNode check
                }

            }
        }   // end if Viewable
        // Under isAlwaysTrueQ2() a GuiEvent with id 260 and source LAYERS_TITLE is posted through
        // ColorScheme; otherwise the schematic is reloaded, the design saved and the host menus
        // refreshed, in that order.
        if (AppEnvironment.isAlwaysTrueQ2()) {
            GuiEvent guiEvent = new GuiEvent(260, LAYERS_TITLE, "");
            ColorScheme.getInstance().postEvent(guiEvent);   // notify ColorScheme change
        } else {
            systemModel.reloadSchematic();
            systemModel.saveDesign();
            systemModel.getContext().getHost2().refreshMenus();
        }
    } // end onTreeChange()

    /**
     * For the Colors tab
     *
     * @return JPanel
     */
    private JPanel createTablePanel(JTable table) {
        // create a panel for the table, and add the table to it
        JPanel panel = new JPanel();
        // A 1 by 1 grid makes the scrolling table fill the whole panel.
        panel.setLayout(new GridLayout(1, 1, 5, 5));
        JScrollPane scrollPane = new ScrollPane(table);
        // The viewport takes the table's background, so space below the last row matches the rows.
        scrollPane.getViewport().setBackground(table.getBackground());
        panel.add(scrollPane);

        // setup the regular table properties
        table.setCellSelectionEnabled(true);
        // Row and column selection are both single, which with cell selection enabled limits the
        // table to one selected cell.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // change the regular int editor to only require one click
        TableCellEditor editor = table.getDefaultEditor(Integer.class);
        if (editor != null && editor instanceof DefaultCellEditor) {
            ((DefaultCellEditor)editor).setClickCountToStart(1);
        }
        return panel;
    }

    @Override
    protected ResourceJideButton createTrailingButton() {
        // Closing collapses the enclosing OptionsSplitPane and deselects the view's mode button;
        // if no such ancestor exists, nothing happens.
        return super.createCloseButton(new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                Container target = SwingUtilities.getAncestorOfClass(OptionsSplitPane.class, SystemBuilderLayersView.this);
                if (target instanceof OptionsSplitPane) {
                    ((OptionsSplitPane)target).setExpanded(false);
                    systemModel.getModeButton().setSelected(false);
                }
            }
        });
    } // end createTrailingButton()

    @Override
    protected ResourceJideButton createLeadingButton() {
        // The reset button runs ResetAction, which asks which sections to reset.
        return super.createResetButton(new ResetAction());
    } // end createLeadingButton()

    /**
     * Rebuilds every SystemBuilderView in every application window, not only this panel's view, so
     * a color change shows in all open diagrams.
     */
    private void refreshColors() {
        Iterator iterator = PlanAhead.getInstance().getWindows().iterator();
        while (iterator.hasNext()) {
            final AppWindow window = (AppWindow) iterator.next();
            for (DockableView dv : window.getDesignView().getDesignPanel().getAllViews()) {
                if (dv instanceof SystemBuilderView) {
                    SystemBuilderView sv = (SystemBuilderView)dv;
                    sv.rebuildView();
                }
            }
        }
    }

    /**
     * Builds a fresh model from the current design and re-registers this view as its listener,
     * since the listener belongs to the old model; addAttributes also replaces attributeStore
     * before its markers are refreshed.
     */
    public void reloadLayers() {
    	LayerTreeModel model = new LayerTreeModel();
        layerTree.setModel(model);
        model.addListener(this);
        // Collapsing first and then expanding leaves every branch of the new model open.
        layerTree.collapseAll();
    	layerTree.expandAll();

        attributeStore.refreshAllMarkers();
        attributeStore.applyTieOffMarkers();
    }

    /**
     * The full model is expanded first because findRow only sees visible rows; each top-level
     * layer is then matched against the stored states of viewName before the tree is collapsed
     * again.
     */
    public void applyLayerState(String viewName) {
        layerTree.expandTreeModel();
        layerTree.expandAll();

        // Get the root layer
        Object rootNode = layerTree.getModel().getRoot();
        if (rootNode instanceof CheckTreeNode) {
            CheckTreeNode rootLayerNode = (CheckTreeNode)rootNode;

            // Retrieve checked/unchecked settings from project
            for (int i = 0; i < rootLayerNode.getChildCount(); i++) {
                applyNodeState(rootLayerNode.getChildNode(i), viewName);
            }
        }
        layerTree.collapseTreeModel();
    }

    /**
     * Reads the stored state of this node's label for viewName. A match leaves the node as it is;
     * "true" or "false" sets the row; any other text on a branch, for example "partial", recurses
     * into the children. Example: Nets stored as "partial" applies each net-type child in turn.
     */
    private void applyNodeState(CheckTreeNode node, String viewName) {
        boolean expanded = false;
        int index = findRow(node);
        String name = node.getUserObject().toString();
        // The current state is read from the node at the row found, not from node itself.
        CheckState checkState = layerTree.getNodeAt(index).getCheckState();
        // The stored value is compared with equals below, so it must not be null.
        String state = systemModel.getDesignProperty(viewName, name);

        //Does this node have children or is it an endpoint?
        if (node.getChildCount() > 0) {
            if ((checkState == CheckState.True && state.equals("true")) ||
                (checkState == CheckState.False && state.equals("false"))) {
                //the checkbox state matches the preference.

            } else if (state.equals("true") || state.equals("false")) {
                // A node without a visible row (index -1) is skipped.
                if (index != -1) {
                    boolean isChecked = Boolean.parseBoolean(state);
                    layerTree.setStateAt(isChecked, index);
                }
            } else {
                expanded = true;
            }
        } else if (node.isLeaf()) {
            if ((checkState == CheckState.True && state.equals("true")) ||
                (checkState == CheckState.False && state.equals("false"))) {
                //the checkbox state matches the preference.
            } else {
                if (state.equals("true") || state.equals("false")) {
                    //Check the endpoint
                    if (index != -1) {
                        boolean isChecked = Boolean.parseBoolean(state);
                        layerTree.setStateAt(isChecked, index);
                    }
                }
            }
        } else {
            expanded = true;
        }

        // Only branches whose stored state was neither a match nor "true" or "false" pass their
        // children through the same rules.
        if (expanded) {
            for (int i = 0; i < node.getChildCount(); i++) {
                applyNodeState(node.getChildNode(i), viewName);
            }
        }
    }

    /**
     * Linear scan over the visible rows; returns -1 when the node is not shown, for example inside
     * a collapsed branch.
     */
    private int findRow(CheckTreeNode node) {
    	// For finding the location of an item within the Tree Layer
        //Determine which row the node belongs to
        int index;
        for (index = 0; index < layerTree.getRowCount(); index++) {
            if (node.equals(layerTree.getNodeAt(index))) {
                break;
            }
        }

        if (index == layerTree.getRowCount()) {
            //node can't be displayed.
            index = -1;
        }
        return index;
    } // end findRow()

    /****************************************************************************************************************
     ******************************************* Layer Presets ******************************************************
    *****************************************************************************************************************
     */
    /**
     * Used in restore view
     * Copies the stored settings of the given view into the current settings
     *
     * @param settingsId - name of the view to look for as a String
     *
     */
    public void loadSettingsFor(String settingsId) {
        // Nothing is copied unless ColorScheme holds a view for settingsId; each existing box's
        // setting is read for that view with readProjectSetting and written through writeSetting,
        // with the same defaults as the General tab.
        final Object viewLayers = ColorScheme.getInstance().getView(settingsId);
        // The view id is the name under which the named flags are looked up.
        String currentProject = settingsId;
        if (viewLayers != null) {
            if (navigationBarCheck != null) {
                final boolean navigationBarSetting = readProjectSetting(currentProject, "RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false);
                writeSetting("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", navigationBarSetting);
            }
            if (dragPinnedCheck != null) {
                final boolean pinnedObjSetting = readProjectSetting(currentProject, "RSB_ALLOW_MOVING_PINNED_OBJ", true);
                writeSetting("RSB_ALLOW_MOVING_PINNED_OBJ", pinnedObjSetting);
            }
            if (flexiblePinGapsCheck != null) {
                final boolean pinGapSetting = readProjectSetting(currentProject, "RSB_FLEXIBLE_PIN_GAPS", ColorScheme.getFlexiblePinGapsDefault());
                writeSetting("RSB_FLEXIBLE_PIN_GAPS", pinGapSetting);
            }
            if (avoidLoopsCheck != null) {
                final boolean avoidLoopsSetting = readProjectSetting(currentProject, "RSB_AVOID_LOOPS", ColorScheme.getAvoidLoopsDefault());
                writeSetting("RSB_AVOID_LOOPS", avoidLoopsSetting);
            }
            if (bundleNetsCheck != null) {
                final boolean bundleNetsSetting = readProjectSetting(currentProject, "RSB_BUNDLE_NETS", ColorScheme.isBundleNetsDefault());
                writeSetting("RSB_BUNDLE_NETS", bundleNetsSetting);
            }
            if (bundleByPinDirectionCheck != null) {
                final boolean pinDirectionSetting = readProjectSetting(currentProject, "RSB_BUNDLE_NETS_BY_PIN_DIRECTION", ColorScheme.isBundleByPinDirectionDefault());
                writeSetting("RSB_BUNDLE_NETS_BY_PIN_DIRECTION", pinDirectionSetting);
            }
            if (bundleByTypeCheck != null) {
                final boolean netsTypeSetting = readProjectSetting(currentProject, "RSB_BUNDLE_NETS_BY_TYPE", ColorScheme.isBundleByTypeDefault());
                writeSetting("RSB_BUNDLE_NETS_BY_TYPE", netsTypeSetting);
            }
            if (hardenedConnectionsCheck != null) {
                final boolean hardenedSetting = readProjectSetting(currentProject, "RSB_BUNDLE_HARDENED_CONNECTIONS", ColorScheme.isBundleHardenedDefault());
                writeSetting("RSB_BUNDLE_HARDENED_CONNECTIONS", hardenedSetting);
            }
            if (blocksWithoutInterfacesCheck != null) {
                final boolean blocksSetting = readProjectSetting(currentProject, "RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", true);
                writeSetting("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", blocksSetting);
            }
            if (blocksWithoutAddressingCheck != null) {
                final boolean blocksAddressSetting = readProjectSetting(currentProject, "RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", true);
                writeSetting("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", blocksAddressSetting);
            }
            if (blocksCheck != null) {
                final boolean blocksShowSetting = readProjectSetting(currentProject, "RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", true);
                writeSetting("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", blocksShowSetting);
            }
            if (subBlocksCheck != null) {
                final boolean subBlocksShowSetting = readProjectSetting(currentProject, "RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", true);
                writeSetting("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", subBlocksShowSetting);
            }
            if (externalPortsCheck != null) {
                final boolean externalPortsSetting = readProjectSetting(currentProject, "RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", true);
                writeSetting("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", externalPortsSetting);
            }
            if (blockPinsCheck != null) {
                final boolean blockPinsSetting = readProjectSetting(currentProject, "RSB_SHOW_UNCONNECTED_BLOCK_PINS", true);
                writeSetting("RSB_SHOW_UNCONNECTED_BLOCK_PINS", blockPinsSetting);
            }
            if (externalInterfacesCheck != null) {
                final boolean externalInterfacesSetting = readProjectSetting(currentProject, "RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", true);
                writeSetting("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", externalInterfacesSetting);
            }
            if (elideLongTextCheck != null) {
                final boolean elideLongTextSetting = readProjectSetting(currentProject, "IPI_ELIDE_LONG_TEXT", false);
                writeSetting("IPI_ELIDE_LONG_TEXT", elideLongTextSetting);
            }
            if (displayFunctionsCheck != null) {
                final boolean displayFunctionsSetting = readProjectSetting(currentProject, "SHOW_DISPLAY_STRING_NAMES", false);
                writeSetting("SHOW_DISPLAY_STRING_NAMES", displayFunctionsSetting);
            }
            if (evaluatedFunctionsCheck != null) {
                final boolean evaluatedFunctionsSetting = readProjectSetting(currentProject, "DISPLAY_SIGNAL_NAMES", false);
                writeSetting("DISPLAY_SIGNAL_NAMES", evaluatedFunctionsSetting);
            }
        }
    } // end loadSettingsFor()

    /**
     * Each box is set only when it differs from the setting, so boxes already in line are left
     * untouched; boxes that were never built are skipped, except dragPinnedCheck, which
     * createGeneralPanel always creates.
     */
    public void refreshCheckboxes() {
        // Bring the check boxes in line with the current settings
        if (navigationBarCheck != null) {
            final boolean navigationBarSetting = readSetting("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false);
            if (navigationBarSetting != navigationBarCheck.isSelected())
                navigationBarCheck.setSelected(navigationBarSetting);
        }
        final boolean dragAllowedSetting = readSetting("RSB_ALLOW_MOVING_PINNED_OBJ", true);
        if (dragAllowedSetting != dragPinnedCheck.isSelected())
            dragPinnedCheck.setSelected(dragAllowedSetting);
        if (flexiblePinGapsCheck != null) {
            // Without isAlwaysTrueQ2(), the pin and bundle boxes are reset to the ColorScheme
            // defaults instead of a stored value, matching how createGeneralPanel started them.
            final boolean flexiblePinGapsSetting = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_FLEXIBLE_PIN_GAPS", false) : ColorScheme.getFlexiblePinGapsDefault();
            if (flexiblePinGapsSetting != flexiblePinGapsCheck.isSelected())
                flexiblePinGapsCheck.setSelected(flexiblePinGapsSetting);
        }
        if (avoidLoopsCheck != null) {
            final boolean avoidLoopsSetting = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_AVOID_LOOPS", false) : ColorScheme.getAvoidLoopsDefault();
            if (avoidLoopsSetting != avoidLoopsCheck.isSelected())
                avoidLoopsCheck.setSelected(avoidLoopsSetting);
        }
        if (bundleNetsCheck != null) {
            // Under isAlwaysTrueQ2() grouping defaults to false, while the three match sub-options
            // below default to true.
            final boolean bundleNetsSetting = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_BUNDLE_NETS", false) :ColorScheme.isBundleNetsDefault();
            if (bundleNetsSetting != bundleNetsCheck.isSelected())
                bundleNetsCheck.setSelected(bundleNetsSetting);
        }
        if (bundleByPinDirectionCheck != null) {
            final boolean pinDirectionSetting = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_BUNDLE_NETS_BY_PIN_DIRECTION", true) :ColorScheme.isBundleByPinDirectionDefault();
            if (pinDirectionSetting != bundleByPinDirectionCheck.isSelected())
                bundleByPinDirectionCheck.setSelected(pinDirectionSetting);
        }
        if (bundleByTypeCheck != null) {
            final boolean netsTypeSetting = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_BUNDLE_NETS_BY_TYPE", true) : ColorScheme.isBundleByTypeDefault();
            if (netsTypeSetting != bundleByTypeCheck.isSelected())
                bundleByTypeCheck.setSelected(netsTypeSetting);
        }
        if (hardenedConnectionsCheck != null) {
            final boolean hardenedSetting = AppEnvironment.isAlwaysTrueQ2() ? readSetting("RSB_BUNDLE_HARDENED_CONNECTIONS", true) : ColorScheme.isBundleHardenedDefault();
            if (hardenedSetting != hardenedConnectionsCheck.isSelected())
                hardenedConnectionsCheck.setSelected(hardenedSetting);
        }
        if (elideLongTextCheck != null) {
            final boolean elideLongTextSetting = readSetting("IPI_ELIDE_LONG_TEXT", false);
            if (elideLongTextSetting != elideLongTextCheck.isSelected())
            elideLongTextCheck.setSelected(elideLongTextSetting);
        }
        if (displayFunctionsCheck != null) {
            final boolean displayFunctionsSetting = readSetting("SHOW_DISPLAY_STRING_NAMES", false);
            if (displayFunctionsSetting != displayFunctionsCheck.isSelected())
                displayFunctionsCheck.setSelected(displayFunctionsSetting);
        }
        if (evaluatedFunctionsCheck != null) {
            final boolean evaluatedFunctionsSetting = readSetting("DISPLAY_SIGNAL_NAMES", false);
            if (evaluatedFunctionsSetting != evaluatedFunctionsCheck.isSelected())
            evaluatedFunctionsCheck.setSelected(evaluatedFunctionsSetting);
        }
        if (blocksWithoutInterfacesCheck != null) {
            final boolean blocksWithoutInterfacesSetting = readSetting("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES", true);
            if (blocksWithoutInterfacesSetting != blocksWithoutInterfacesCheck.isSelected())
                blocksWithoutInterfacesCheck.setSelected(blocksWithoutInterfacesSetting);
        }
        if (blocksWithoutAddressingCheck != null) {
            final boolean blocksWithoutAddressingSetting = readSetting("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING", true);
            if (blocksWithoutAddressingSetting != blocksWithoutAddressingCheck.isSelected())
                blocksWithoutAddressingCheck.setSelected(blocksWithoutAddressingSetting);
        }
        //subPanel
        if (blocksCheck != null) {
            final boolean blocksSetting = readSetting("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS", true);
            if (blocksSetting != blocksCheck.isSelected())
                blocksCheck.setSelected(blocksSetting);
        }
        if (subBlocksCheck != null) {
            final boolean subBlocksSetting = readSetting("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS", true);
            if (subBlocksSetting != subBlocksCheck.isSelected())
                subBlocksCheck.setSelected(subBlocksSetting);
        }
        if (externalPortsCheck != null) {
            final  boolean externalPortsSetting = readSetting("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS", true);
            if (externalPortsSetting != externalPortsCheck.isSelected())
                externalPortsCheck.setSelected(externalPortsSetting);
        }
        if (blockPinsCheck != null) {
            final boolean blockPinsSetting = readSetting("RSB_SHOW_UNCONNECTED_BLOCK_PINS", true);
            if (blockPinsSetting != blockPinsCheck.isSelected())
                blockPinsCheck.setSelected(blockPinsSetting);
        }
        if (externalInterfacesCheck != null) {
            final boolean externalInterfacesSetting = readSetting("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS", true);
            if (externalInterfacesSetting != externalInterfacesCheck.isSelected())
                externalInterfacesCheck.setSelected(externalInterfacesSetting);
        }

        // Recomputes the enabled state of the sub-options from the group box's new selection, and
        // then the tri-state summary from the five sub-boxes.
        if (bundleNetsCheck != null) updateBundleEnabled();
        updateTriState();
    } // end refreshCheckboxes

    /********************************************** Reset Options Class **************************************************************
     *********************************************************************************************************************************
     */
    /**
     * Reset options dialog box
     */
    private static class ResetOptionsDialog extends StandardDialog2 {
        /**
         * The three boxes are created in createBodyComponent, so the isXSelected methods are valid
         * only after the dialog body has been built.
         */
        private CheckBox layersCheck;
        private CheckBox colorsCheck;
        private CheckBox generalCheck;

        private ResetOptionsDialog(Component owner) {
            // Name of the dialog window
            super(owner, "Reset Options");
            init();
            // The preferred width is scaled the same way as the frame's size.
            setPreferredWidth(ComponentUtils.scaleFloat(250.0f));
        } // end ResetOptionsDialog

        public boolean isLayersSelected() {
            return(layersCheck.isSelected());
        }

        public boolean isColorsSelected() {
            return(colorsCheck.isSelected());
        }

        public boolean isGeneralSelected() {
            return(generalCheck.isSelected());
        }

        @Override
        protected String getTitleText() {
            return "Choose options to reset.";
        }

        /** Set the dialog window's components */
        @Override
        protected Component createBodyComponent() {
            FormPanel form = new FormPanel();
            form.setBorder(new TitledBorder2("Options"));
            int row = 0;
            // All three sections start checked, so accepting without changes resets everything.
            layersCheck = form.addCheckBox(0, row++, "Layers", true, Strings2.SystemBuilderLayersView_LAYERS, true, true);
            colorsCheck = form.addCheckBox(0, row++, "Colors", true, Strings2.SystemBuilderLayersView_COLORS, true, true);
            // The last row is not advanced because nothing follows it.
            generalCheck = form.addCheckBox(0, row, "General", true, Strings2.SystemBuilderLayersView_GENERAL, true, true);
            return(form);
        }
    } // end ResetOptionsDialog class

    /********************************************** Select Objects Action Class **********************************************************
     *************************************************************************************************************************************
     */
    /* The action that selects components corresponding to the objects in the collection */
    private class SelectObjectsAction extends AbstractAction {
        /**
         * Holds the tree passed as the selection source and the objects gathered when the popup
         * opened.
         */
        private OptionsTree tree;
        private Collection<SelectableObject> objectSet;

        SelectObjectsAction(OptionsTree tree, Collection<SelectableObject> objectSet) {
            super();
            this.tree = tree;
            this.objectSet = objectSet;

            putValue(NAME, "Select objects");
            putValue(SHORT_DESCRIPTION, "Select");
            putValue(LONG_DESCRIPTION, Descriptions.getDescription(Strings2.SystemBuilderLayersView_SELECT_OBJECTS));

            // Disabled for an empty collection, though createPopupMenu returns no menu in that
            // case.
            setEnabled(!(objectSet.isEmpty()));
        } // end SelectObjectsAction()

        public void actionPerformed(ActionEvent evt) {
            // The selection made from this tree is cleared first, so the objects replace it rather
            // than add to it.
            SelectionModel2 selectionModel = systemModel.getContext().getProjectDataJ();
            selectionModel.clearFor(tree);

            // Select objects that correspond to the passed in collection
            selectionModel.selectAll(objectSet.iterator(), tree);
        }
    } // end SelectObjectsAction(Class)

    /********************************************** Add To Selection Action Class ***********************************************************
     ****************************************************************************************************************************************
     */
    /* The action that adds components corresponding to the objects in the collection to the selection */
    private class AddToSelectionAction extends AbstractAction {
        private OptionsTree tree;
        private Collection<SelectableObject> objectSet;

        AddToSelectionAction(OptionsTree tree, Collection<SelectableObject> objectSet) {
            super();
            this.tree = tree;
            this.objectSet = objectSet;

            putValue(NAME, "Add to selection");
            putValue(SHORT_DESCRIPTION, "Add");
            putValue(LONG_DESCRIPTION, Descriptions.getDescription(Strings2.SystemBuilderLayersView_ADD_TO_SELECTION));

            setEnabled(!(objectSet.isEmpty()));
        } // end AddToSelectionAction()

        public void actionPerformed(ActionEvent evt) {
            // Unlike SelectObjectsAction, nothing is cleared first, so the objects are added to
            // the current selection.
            systemModel.getContext().getProjectDataJ().selectAll(objectSet.iterator(), tree);
        } // end actionPerformed()
    } // end AddToSelectionAction(Class)

    /********************************************** Reset Action Class ********************************************************************
     **************************************************************************************************************************************
     */
    private class ResetAction extends AbstractAction {
        /**
         * The choices are read after showCentered returns; a dialog that is not finished changes
         * nothing.
         */
        public void actionPerformed(ActionEvent actionEvent) {
            ResetOptionsDialog dialog = new ResetOptionsDialog(ComponentUtils.getFrameAncestor(systemModel));
            dialog.showCentered();
            if (!dialog.isFinished())
                return;

            if (AppEnvironment.isAlwaysTrueQ2()) {
                // Under isAlwaysTrueQ2() the view restores the chosen sections itself and none of
                // the steps below run.
                systemModel.restoreViewSections(dialog.isLayersSelected(), dialog.isColorsSelected(), dialog.isGeneralSelected() );
            } else {
                // Colors go back to the defaults in ColorScheme, then every system view is rebuilt
                // and all windows updated.
                if (dialog.isColorsSelected()) {
                    ColorScheme.getInstance().setDefaultColors(true);
                    refreshColors();
                    PlanAhead.getInstance().updateWindows();
                }

                //The Netlist model
                if (dialog.isLayersSelected()) {
                    // Resets connectivity for the root design and reapplies attribute states
                    // before the tree rows are synced to them.
                    systemModel.getDesign().connectivity().reset(systemModel.getModel11());

                    //Update the attributes model
                    attributeStore.applyAttributeStates();

                    // Expanding the whole model gives every leaf a row, so the loop below reaches
                    // all of them.
                    layerTree.expandTreeModel();
                    layerTree.expandAll();

                    //Update the OptionsTree
                    for (int i = 0; i < layerTree.getRowCount(); i++) {
                        CheckTreeNode node = layerTree.getNodeAt(i);

                        //Check the leaf nodes
                        if (node.isLeaf()) {
                            if (node instanceof AttributeNode) {
                                AttributeNode attr = (AttributeNode)node;
                                layerTree.setStateAt(attributeStore.isAttributeEnabled(attr.getId()), i);
                            } else {
                                layerTree.setStateAt(true, i);
                            }
                        }
                    }
                    // The tree is collapsed again and the schematic reloaded so the reset
                    // connectivity shows.
                    layerTree.collapseTreeModel();
                    systemModel.reloadSchematic();
                }

                // General options are written straight to the global settings; of the boxes, only
                // the navigation bar and drag-pinned ones are updated on screen here.
                if (dialog.isGeneralSelected()) {
                    ColorScheme.getInstance().setBoolSetting("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false);
                    navigationBarCheck.setSelected(false);

                    ColorScheme.getInstance().setBoolSetting("RSB_ALLOW_MOVING_PINNED_OBJ", true);
                    dragPinnedCheck.setSelected(true);
                    if (flexiblePinGapsCheck != null) ColorScheme.getInstance().setBoolSetting("RSB_FLEXIBLE_PIN_GAPS", false);
                    if (avoidLoopsCheck != null) ColorScheme.getInstance().setBoolSetting("RSB_AVOID_LOOPS", false);

                    // The four bundle settings are reset together, including the hardened one,
                    // whenever the group box exists.
                    if (bundleNetsCheck != null) {
                        ColorScheme.getInstance().setBoolSetting("RSB_BUNDLE_NETS", false);
                        ColorScheme.getInstance().setBoolSetting("RSB_BUNDLE_NETS_BY_PIN_DIRECTION", true);
                        ColorScheme.getInstance().setBoolSetting("RSB_BUNDLE_NETS_BY_TYPE", true);
                        ColorScheme.getInstance().setBoolSetting("RSB_BUNDLE_HARDENED_CONNECTIONS", false);
                    }
                }
            }
        }
    } // end ResetAction

    /**
     * Draws each row with an icon picked from its check state; rows of nets and interface
     * connections get their icon overlaid on it.
     */
    public static class LayerTreeCellRenderer extends CheckTreeCellRenderer {
    	@Override
    	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Icon icon = null;
        	super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // The state is read by row through OptionsTree, so the renderer works only in an
            // OptionsTree.
            assert(tree instanceof OptionsTree);
            OptionsTree layerTree = (OptionsTree)tree;
            // Partial gives partialIcon, True gives checkedIcon, and any other state gives
            // uncheckedIcon.
            CheckState checkState = layerTree.getStateAt(row);
            // Choose an icon based on check state
            icon = (checkState == CheckState.Partial) ? partialIcon : (checkState == CheckState.True) ? checkedIcon : uncheckedIcon;

            // Show icons for nets and interfaces
            if (value instanceof SignalNode) {
                setIcon(PaintIcons.withOverlay(icon, Icons.RSB_NET.toIcon()));
            } else if (value instanceof InterfaceConnectionNode) {
                setIcon(PaintIcons.withOverlay(icon, Icons.RSB_INTERFACE_CONN.toIcon()));
            } else {
                setIcon(icon);
            }
            return(this);
        } // end getTreeCellRendererComponent()
    } // end LayerTreeCellRenderer class

    /********************************************** ColorTableModel Class ********************************************************************
     ******************************************************************************************************************************************
     */
    /**
     * Class: ColorTableModel - Implements the table model for the Colors tab.
     * Each row is a color key with its name and its current color.
     */
    private class ColorTableModel extends AbstractTableModel {
        /* Column index constants */
        static final int COLUMN_NAME = 0;
        static final int COLUMN_COLOR = 1;
        static final int COLUMN_VALUE = 2;
        /**
         * Two names for the two columns reported by getColumnCount and accepted by getColumnName.
         */
        private final String[] columnNames = new String[] {
            "Item",
            "Color",
        };

        // The color keys shown in the table
        private ArrayList<ColorKey> colors = new ArrayList<ColorKey>();

        /** Class constructor */
        public ColorTableModel() {
            // Use the root model to determine which set of colors to use
            final BlockDesign rootModel = systemModel.getModel11();
            // System designs get the VSI_SYS keys and other designs the RSB keys; both lists hold
            // 29 keys in the same order, which is the row order of the table.
            if (rootModel.isSystemDesign()) {
                colors.add(ColorKey.VSI_SYS_BACKGROUND);
                colors.add(ColorKey.VSI_SYS_SELECTION);
                colors.add(ColorKey.VSI_SYS_INSTANCE_TEXT);
                colors.add(ColorKey.VSI_SYS_INSTANCE_BORDER);
                colors.add(ColorKey.VSI_SYS_INSTANCE_FILL);
                colors.add(ColorKey.VSI_SYS_HIERARCHY_FILL);
                colors.add(ColorKey.VSI_SYS_EXPANDED_HIERARCHY_FILL);
                colors.add(ColorKey.VSI_SYS_PIN_TEXT);
                colors.add(ColorKey.VSI_SYS_PORT_TEXT);

                colors.add(ColorKey.VSI_SYS_CLOCK_NET);
                colors.add(ColorKey.VSI_SYS_RESET_NET);
                colors.add(ColorKey.VSI_SYS_INTERRUPT_NET);
                colors.add(ColorKey.VSI_SYS_CLOCK_ENABLE_NET);
                colors.add(ColorKey.VSI_SYS_DATA_NET);
                colors.add(ColorKey.VSI_SYS_NET);

                colors.add(ColorKey.VSI_SYS_AXI4MM_CONNECTION);
                colors.add(ColorKey.VSI_SYS_AXI4LITE_CONNECTION);
                colors.add(ColorKey.VSI_SYS_AXI4STREAM_CONNECTION);
                colors.add(ColorKey.VSI_SYS_AXI3_CONNECTION);
                colors.add(ColorKey.VSI_SYS_AXIINI_CONNECTION);
                colors.add(ColorKey.VSI_SYS_INTERFACE_CONNECTION);
                colors.add(ColorKey.VSI_SYS_BUS);
                colors.add(ColorKey.VSI_SYS_PORT);
                colors.add(ColorKey.VSI_SYS_PORT_FILL);
                colors.add(ColorKey.VSI_SYS_INTERFACE_PORT);
                colors.add(ColorKey.VSI_SYS_INTERFACE_PORT_FILL);

                colors.add(ColorKey.VSI_SYS_MOVE_INSTANCE_COLOR);
                colors.add(ColorKey.VSI_SYS_COMMENT_BORDER);
                colors.add(ColorKey.VSI_SYS_COMMENT_TEXT);
            } else {
                colors.add(ColorKey.RSB_BACKGROUND);
                colors.add(ColorKey.RSB_SELECTION);
                colors.add(ColorKey.RSB_INSTANCE_TEXT);
                colors.add(ColorKey.RSB_INSTANCE_BORDER);
                colors.add(ColorKey.RSB_INSTANCE_FILL);
                colors.add(ColorKey.RSB_HIERARCHY_FILL);
                colors.add(ColorKey.RSB_EXPANDED_HIERARCHY_FILL);
                colors.add(ColorKey.RSB_PIN_TEXT);
                colors.add(ColorKey.RSB_PORT_TEXT);

                colors.add(ColorKey.RSB_CLOCK_NET);
                colors.add(ColorKey.RSB_RESET_NET);
                colors.add(ColorKey.RSB_INTERRUPT_NET);
                colors.add(ColorKey.RSB_CLOCK_ENABLE_NET);
                colors.add(ColorKey.RSB_DATA_NET);
                colors.add(ColorKey.RSB_NET);

                colors.add(ColorKey.RSB_AXI4MM_CONNECTION);
                colors.add(ColorKey.RSB_AXI4LITE_CONNECTION);
                colors.add(ColorKey.RSB_AXI4STREAM_CONNECTION);
                colors.add(ColorKey.RSB_AXI3_CONNECTION);
                colors.add(ColorKey.RSB_AXIINI_CONNECTION);
                colors.add(ColorKey.RSB_INTERFACE_CONNECTION);
                colors.add(ColorKey.RSB_BUS);
                colors.add(ColorKey.RSB_PORT);
                colors.add(ColorKey.RSB_PORT_FILL);
                colors.add(ColorKey.RSB_INTERFACE_PORT);
                colors.add(ColorKey.RSB_INTERFACE_PORT_FILL);

                colors.add(ColorKey.RSB_MOVE_INSTANCE_COLOR);
                colors.add(ColorKey.RSB_COMMENT_BORDER);
                colors.add(ColorKey.RSB_COMMENT_TEXT);
            }
        }   // end ColorTableModel

        /**
         * Get the colors
         * @return <CODE>ArrayList<ColorKey></CODE> of colors
         */
        public ArrayList<ColorKey> getColors() {
            // Returns the model's own list, so changes to it change the table rows.
            return(colors);
        } // end getColors()

        /**
         * @return <CODE>colors.size()</CODE> - length of the <CODE>ArrayList<ColorKey> colors</CODE>
         */
        @Override
        public int getRowCount() {
            return(colors.size());
        } // end getRowCount(ColorTableModel)

        /**
         * @return number of columns as an <CODE>int</CODE>
         */
        @Override
        public int getColumnCount() {
            return(2);
        } // end getColumnCount(ColorTableModel)

        /**
         * Gets the name of the color columns in the Layer Bar / Options / Colors tab
         *
         * @param column
         * @return name of the column, or an empty string for an unknown column
         */
        @Override
        public String getColumnName(int column) {
            // Any column outside 0 and 1 gets an empty name.
            if ((column >= 0) && (column < 2)) {
                return(columnNames[column]);
            }
            return("");
        }

        /**
         * Returns the color key name for the name column and the current color for the color column
         * @param rowIndex
         * @param columnIndex
         * @return <CODE>Object</CODE>
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
           // The name column shows the key's name; the color column shows the current view's color
           // from getColor3 under isAlwaysTrueQ2(), otherwise the global color from getColor2.
           if (columnIndex == COLUMN_NAME) {
                return(colors.get(rowIndex).getName());
            } else if (columnIndex == COLUMN_COLOR) {
                // Get an instance of ColorScheme singleton class
                ColorScheme colorScheme = ColorScheme.getInstance();

                if (AppEnvironment.isAlwaysTrueQ2()) {
                    String activeProject = systemModel.getCurrentName();
                    return colorScheme.getColor3(activeProject, colors.get(rowIndex));
                } else {
                    return colorScheme.getColor2(colors.get(rowIndex));
                }
            } else {
                return("");
            }
    } // end getValueAt(ColorTableModel)

       /**
        * Set the Color field's value
        *
        * @param object The field's value (a color)
        * @param rowIndex Row where the field resides (field names are static)
        * @param columnIndex Column where the field resides (there is only one color column)
        */
       @Override
       public void setValueAt(Object object, int rowIndex, int columnIndex) {
           // Only a Color in the color column is accepted; other objects or columns are ignored.
           // The color is stored per view or globally, then every system view is rebuilt and all
           // windows updated.
           if ((columnIndex == COLUMN_COLOR) && (object != null) && (object instanceof Color)) {
               ColorScheme colorScheme = ColorScheme.getInstance();
               if (AppEnvironment.isAlwaysTrueQ2()) {
                   systemModel.setViewColor(colors.get(rowIndex), (Color)object);
               } else {
                   colorScheme.setColor(colors.get(rowIndex), (Color)object);
               }
               refreshColors();
               PlanAhead.getInstance().updateWindows();
           }
       } // end setValueAt(Class)

       /**
        * Get the column class according to the column
        * @param columnIndex
        * @return column class, or null for an unknown column
        */
       @Override
       public Class getColumnClass(int columnIndex) {
            // The name column is String and the color column Color; any other index returns null.
            switch (columnIndex) {
               case COLUMN_NAME:
                  return String.class;
               case COLUMN_COLOR:
                   return Color.class;
               default:
                   return null;
           }
       }

       /**
        * Only the color column is editable
        * @param rowIndex
        * @param columnIndex
        */
       @Override
       public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the color column can be edited; item names are fixed.
            return columnIndex == COLUMN_COLOR;
    }
    } // end ColorTableModel class

    /********************************************** LayerTreeModel Class **************************************************************************
     ***************************************************************************************************************************************
     */
    /**
     * The "Layers" Tree model.
     * Class: LayerTreeModel
     */
    private class LayerTreeModel extends CheckTreeModel {
    	/**
    	 * init fills the root with the Attributes, Nets and Interface Connections branches once
    	 * the base model is constructed.
    	 */
    	public LayerTreeModel() {
    		super();
    		init();
    	} // end LayerTreeModel

    	@Override
    	protected CheckTreeNode createRootNode() {
            // The root is a plain LayerNode labelled with LAYERS_TITLE; it is hidden in the tree
            // after the first expansion.
            return new LayerNode(LAYERS_TITLE);
        } // end createRootNode()

        /**
         * Branches appear in the order Attributes, Nets, Interface Connections; the Nets branch is
         * left out when the view shows interfaces only.
         */
        private void init() {
            // Must come first: it sets attributeStore, which every AttributeNode constructor
            // reads.
            addAttributes();

            ArrayList<Port.PortType> portTypes = new ArrayList<Port.PortType>();   // collects the net types in the design
            final BlockContainer container = systemModel.getDesign();
            final BlockDesign rootDesign = systemModel.getModel11();
            // Fills portTypes with the port types found among the design's nets, and
            // collectBusTypes does the same for bus types.
            container.collectAllNets(portTypes);

            ArrayList<Endpoint.BusType> busTypes = new ArrayList<Endpoint.BusType>();   // collects the bus types in the design
            container.collectBusTypes(busTypes);

            // Create tree LayerNodes
            final CheckTreeNode rootNode = getRootNode();
            final LayerNode netsNode = new LayerNode(NETS_LABEL);
            // When only interfaces are shown, the Nets branch is still built and filled below but
            // not attached to the root.
            if (!systemModel.isShowInterfacesOnly())
                rootNode.add(netsNode);

            final LayerNode interfaceConnections = new LayerNode(INTERFACE_CONNECTIONS_LABEL);
            rootNode.add(interfaceConnections);

            // Nets and VLNV names reported as connected start unchecked in the tree.
            final ArrayList<Net> connectedNets = container.connectivity().getConnectedNets(rootDesign);
            final ArrayList<String> connectedVlnvs = container.connectivity().getConnectedVlnvs(rootDesign);
            // List of Nets types
            for (Port.PortType ndt : Port.PortType.values()) {
                if (portTypes.contains(ndt)) {
                    // Create Net Types node
                    final NetNode netTypesNode = new NetNode(ndt);
                    // Add to parent
                    netsNode.add(netTypesNode);

                    // Set the state
                    final boolean enabled = container.connectivity().isTypeEnabled(rootDesign, ndt);
                    // The type node's check state follows whether the type is enabled in the root
                    // design.
                    netTypesNode.setChecked(enabled);

                    //If known undefined, skip it
                    if (!ndt.equals(Port.PortType.UNDEF)) {
                        ArrayList<Net> nets = new ArrayList<Net>();
                        container.collectNetsOfType(container, ndt, nets);
                        for (Net n : nets) {
                            // Create signal node
                            final SignalNode signalNode = new SignalNode(n);
                            // Add leaf to parent
                            netTypesNode.add(signalNode);
                            // A signal starts checked only when its type is enabled and it is not
                            // in connectedNets; for example, a net of an enabled type listed as
                            // connected starts unchecked.
                            boolean checkNode = enabled && !connectedNets.contains(n);
                            signalNode.setChecked(checkNode);
                        } // end network for loop
                    }   // end branch check
                }   // end conditional check
            }   // end net type foreach loop

    		// The Generic bus node is kept so a VLNV sub-branch can be built under it after the
    		// loop.
    		ConnectionTypeNode genericNode = null;
            for (Endpoint.BusType busType : Endpoint.BusType.values()) {
                if (busTypes.contains(busType)) {
                    final ConnectionTypeNode conn = new ConnectionTypeNode(busType);
                    if (busType.equals(Endpoint.BusType.Generic))
                    	genericNode = conn;
                    // Set the user object to the Bus Type
                    conn.setUserObject(busType);
                    // Add the node to its parent
                    interfaceConnections.add(conn);

                    // The bus node's check state follows whether that bus type is enabled in the
                    // root design.
                    final boolean enabled = container.connectivity().isEnabled(rootDesign, busType);
                    conn.setChecked(enabled);
                }
            }

            // VLNV names come from the Generic node's own collectObjects, which gathers every
            // connection of that bus type; a HashSet removes repeats and the names are sorted.
            // Example: connections with VLNVs b, a, b yield nodes a then b.
            if (genericNode != null) {
                // Get the list of VLNVs.
                HashSet<String> vlnvs = new HashSet<String>();
                HashSet<SelectableObject> objs = new HashSet<SelectableObject>();
                genericNode.collectObjects(objs);
                for (SelectableObject obj : objs) {
                    vlnvs.add(((InterfaceConnection)obj).getVlnv());
                }

                final ArrayList<String> vlnvNames = new ArrayList();
                vlnvNames.addAll(vlnvs);
                Collections.sort(vlnvNames);
                for (String name : vlnvNames) {
                    final VlnvNode vlnvNode = new VlnvNode(name);
                    // Add to parent
                    genericNode.add(vlnvNode);
                    // A VLNV starts checked unless it is in connectedVlnvs.
                    final boolean enabled = !connectedVlnvs.contains(name);
                    vlnvNode.setChecked(enabled);
                }
            }
        } // end init()

        private void addAttributes() {
            // The attribute store comes from the view's selection controller and replaces any
            // previous one.
            attributeStore = systemModel.getSelectionController();
            final CheckTreeNode rootNode = getRootNode();
            final LayerNode attributeNode = new LayerNode(ATTRIBUTES_LABEL);
            rootNode.add(attributeNode);

            // One leaf per visible attribute key, checked when the store reports that attribute
            // enabled.
            for (String attributeId : attributeStore.getVisibleAttributeKeys()) {
                // Create an attributes node
                final AttributeNode attrNode = new AttributeNode(attributeId);
                // Add to parent
                attributeNode.add(attrNode);
                // Set the state
                final boolean enabled = attributeStore.isAttributeEnabled(attributeId);
                attrNode.setChecked(enabled);
            }
        }   // end addAttributes()
    } // end LayerTreeModel class

    /********************************************** LayerTreeNode ***************************************************************************
     *****************************************************************************************************************************************************
     */
    /**
     * LayerTreeNode: class LayerNode
     * Defines the tree nodes and their behaviours
     */
    public class LayerNode extends CheckTreeNode {
        /**
         * value and hasValue are set only by the name-and-value constructor; the default flag
         * stays false in that case.
         */
        private boolean hasValue;
        private String value;
        private boolean defaultFlag;

        /**
         * Nodes made with only a name are non-default and count among the unselected states in
         * collectStates.
         */
        public LayerNode(String name) {
        	super(name);
            defaultFlag = false;
        } // end LayerNode(name)

        /**
         * SignalNode passes true here, which is what getSelectedStates tests.
         */
        public LayerNode(String name, boolean isDefault) {
            super(name);
            defaultFlag = isDefault;
        } // end LayerNode(name, isDefault)

        public LayerNode(String name, String value) {
            super(name);
            this.value = value;
            hasValue = true;
        } // LayerNode(name, value)

        public String getValue() {
            return(value);
        } // end getValue()

        public boolean hasValue() {
            return(hasValue);
        } // end hasValue()

        public boolean isDefault() {
            return(defaultFlag);
        } // end isDefault()

        /**
         * Adds this node and its children to the set unless the node's check state already equals state
         * @param state
         * @param set
         */
        @Override
        public void collectMatching(boolean state, Set set) {
            // With state true a node not already True is added with all its descendants; with
            // state false, one not already False. The base class's collectMatching then runs in
            // every case. Children are cast to LayerNode, which holds for every node this model
            // creates.
            if (state? (checkState != CheckState.True) : (checkState != CheckState.False)) {
                set.add(this);
                for (Enumeration e = children(); e.hasMoreElements();) {
                    LayerNode node = (LayerNode)e.nextElement();
                    node.collectMatching(state, set);
                    set.add(node);
                }
            }
            super.collectMatching(state, set);
        }

        /**
         * Only the branches whose user object equals the Nets or Interface Connections label yield
         * objects: all nets, or all interface connections, of the design. The root, the Attributes
         * branch and any other plain LayerNode add nothing.
         */
        public void collectObjects(HashSet<SelectableObject> selectedObjects) {
            if (getUserObject().equals(NETS_LABEL)) {
                ArrayList<Net> nets = new ArrayList<Net>();
                systemModel.getDesign().collectNets(nets);
                selectedObjects.addAll(nets);
            } else if (getUserObject().equals(INTERFACE_CONNECTIONS_LABEL)) {
                ArrayList<InterfaceConnection> connections = new ArrayList<InterfaceConnection>();
                systemModel.getDesign().collectInterfaceConnections(connections);
                selectedObjects.addAll(connections);
            }
        }

    } // end LayerNode class

    /********************************************** NetNode ***************************************************************************
     **************************************************************************************************************************************
     */
    private class NetNode extends LayerNode {
        private Port.PortType portType;

        public NetNode(Port.PortType type) {
            // Create a LayerNode labelled with the type followed by " Nets"
            super(type.toString() + " " + NETS_LABEL);
            portType = type;   // assign the portType private member
        } // end NetNode(Class)

        Port.PortType getNetType() {
            return(portType);
        } // end getNetType(NetNode)

        @Override
        public void collectObjects(HashSet<SelectableObject> selectedObjects) {
            // A type node with no signal leaves, such as UNDEF, collects the connected nets of
            // every net of its type from the design; otherwise each signal leaf adds its own.
            Enumeration children = this.children();
            if (!children.hasMoreElements()) {
                // No signal nodes: collect from all nets of this type
                ArrayList<Net> nets = new ArrayList<Net>();
                BlockContainer container = systemModel.getDesign();
                container.collectNetsOfType(container, portType, nets);
                for (Net net : nets) {
                    selectedObjects.addAll(net.getConnectedNets());
                }
            }

            // Have each leaf handle what it needs to do
            while (children.hasMoreElements()) {
                // The cast relies on LayerTreeModel giving NetNode only SignalNode children.
                final SignalNode node = (SignalNode)children.nextElement();
                node.collectObjects(selectedObjects);
            }
        } // end collectObjects(NetNode)
    } // end NetNode class

    /********************************************** SignalNode Class **************************************************************************
     ******************************************************************************************************************************************
     */
    private class SignalNode extends LayerNode {
        private Net net = null;

        public SignalNode(Net network) {
            // Labelled with the net's full name and flagged default, which places it in
            // getSelectedStates.
            super(network.getFullName(), true);
            net = network;
        } // end SignalNode(Class)

        Net getNet() {
            return net;
        } // end getNet(SignalNode)

        @Override
        public void collectObjects(HashSet<SelectableObject> selectedObjects) {
            // Handle connection info for each leaf
            selectedObjects.addAll(net.getConnectedNets());
        }

    } // end SignalNode class

     /********************************************** ConnectionTypeNode Class ***************************************************************************
     **************************************************************************************************************************************
     */
    /**
     * Tree node for one interface bus type
     */
    private class ConnectionTypeNode extends LayerNode {
        private Endpoint.BusType busType;

        public ConnectionTypeNode(Endpoint.BusType type) {
            // The label is the bus type's text; LayerTreeModel later replaces the user object with
            // the enum value.
            super(type.toString());

            busType = type;
        } // end ConnectionTypeNode(Class)

        Endpoint.BusType getConnectionType() {
            return(busType);
        } // end getConnectionType(ConnectionTypeNode)

        @Override
        public void collectObjects(HashSet<SelectableObject> selectedObjects) {
            // Collects every connection of this bus type from the design, whatever VLNV sub-nodes
            // sit below it.
            final BlockContainer container = systemModel.getDesign();
                ArrayList<InterfaceConnection> conn = new ArrayList<InterfaceConnection>();
                container.collectByBusType(busType, conn);
            for (InterfaceConnection connection : conn) {
                selectedObjects.add(connection);
            }
        }

    } // end ConnectionTypeNode class

   /********************************************** VlnvNode Class ***************************************************************************
    **************************************************************************************************************************************
    */
    /**
     * Tree node for one VLNV of the generic bus type
     */
    private class VlnvNode extends LayerNode {
        private String vlnv;

        /**
         * Labelled with the VLNV string, which is also what viewChanged passes to connectivity.
         */
        public VlnvNode(String vlnvName) {
            super(vlnvName);
            vlnv = vlnvName;
        } // end VlnvNode(Class)

        public String getVlnv() {
            return(vlnv);
        } // end getVlnv(VlnvNode)

        @Override
        public void collectObjects(HashSet<SelectableObject> selectedObjects) {
            final BlockContainer container = systemModel.getDesign();
            ArrayList<InterfaceConnection> connections = new ArrayList<InterfaceConnection>();   // collects the connections of this VLNV
            // Collects the design's connections whose VLNV matches this node's string.
            container.collectByVlnv(vlnv, connections);
            for (InterfaceConnection connection : connections) {
                selectedObjects.add(connection);
            }
        }

    } // end VlnvNode class

    /********************************************** InterfaceConnectionNode Class ***************************************************************************
     *******************************************************************************************************************************************************
     */
    /**
     * Tree node for one interface connection
     */
    private class InterfaceConnectionNode extends LayerNode {
        private InterfaceConnection connection;

        /**
         * Labelled with the connection's full name.
         */
        public InterfaceConnectionNode(InterfaceConnection conn) {
            super(conn.getFullName());

            connection = conn;
        } // end InterfaceConnectionNode(Class)

        // getConnection method
        InterfaceConnection getInterfaceConnection() {
            return(connection);
        }

        @Override
        public void collectObjects(HashSet<SelectableObject> selectedObjects) {
            // Adds the interfaces connected to this connection.
            selectedObjects.addAll(connection.getConnectedInterfaces());
        }

    } // end InterfaceConnectionNode class

    /********************************************** AttributeNode Class ***************************************************************************
     *****************************************************************************************************************************************
     */
    private class AttributeNode extends LayerNode {
        private String attributeId;

        public AttributeNode(String id) {
            // The label comes from attributeStore, so a node can be built only after addAttributes
            // has set the store.
            super(attributeStore.getAttributeLabel(id));
            attributeId = id;
        } // end AttributeNode(id)

        public String getId() {
        	return(attributeId);
        } // end getId()

        @Override
        public void collectObjects(HashSet<SelectableObject> selectedObjects) {
            // attributes have no objects to collect
        }
    } // end AttributeNode class
} // end SystemBuilderLayersView class
