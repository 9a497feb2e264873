/*
 * Lets the user edit a block design container's parameters and its address apertures in a two-tab
 * dialog. The General tab's check boxes and two source panels write parameter strings into
 * paramValues, with source lists stored as colon-joined names. The Addressing tab shows a tree
 * table where each interface (BifPort) row owns an "Apertures" group. In detailed view, each
 * interface row also shows its connected interfaces with their fitting and non-fitting apertures
 * and assignments. Tree edits go through rebuildApertures, which asks blockContainerData to
 * re-evaluate the interface and refills its rows; submit pushes changed parameters and then edited
 * apertures inside a progress dialog.
 */
package ui.views.systembuilder;

import com.jidesoft.grid.AbstractTableCellEditorRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.bdcmd.BlockDesignCommands;
import ui.data.addr.AddressPair;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainerData;
import ui.data.addr.ContainerInterfaceData;
import ui.data.coregen.blockdesign2.ApertureListModel;
import ui.data.coregen.blockdesign2.BlockDesignSourcesPanel;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.rsbcmdi;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.e.icon.Icons;

/**
 * Works on paramValues, a map taken from blockContainerData at construction, which the listeners
 * edit in place. Nothing is sent to the project until submit.
 */
public class CustomizeBlockContainerDialog extends StandardDialog2 {
    /**
     * Parameter keys. The methods below use the same string literals directly, so a renamed key
     * has to be changed at every use as well as here.
     */
    private final String LOCK_PROPAGATE = "LOCK_PROPAGATE";
    private final String ACTIVE_SYNTH_BD = "ACTIVE_SYNTH_BD";
    private final String ACTIVE_SIM_BD = "ACTIVE_SIM_BD";
    private final String LIST_SYNTH_BD = "LIST_SYNTH_BD";
    private final String LIST_SIM_BD = "LIST_SIM_BD";
    private final String ENABLE_DFX = "ENABLE_DFX";
    private final String TRAINING_MODULE = "TRAINING_MODULE";
    private final String APERTURES = "Apertures";
    private final String ASSIGNMENTS = "Assignments";
    private BlockContainerData blockContainerData;
    private ProjectDesignWindow designWindow;
    /**
     * Pending parameter values keyed by names such as LIST_SYNTH_BD. submit compares them against
     * a fresh getParameterMap() result to decide what to send.
     */
    private HashMap<String, String> paramValues;
    private CheckBox freezeBoundaryBox;
    private CheckBox dfxCheckBox;
    /**
     * Source names parsed by loadParamLists. They are read only while building the General tab and
     * by isSimSameAsSynth; after that the two source panels hold the live lists.
     */
    private ArrayList<String> synthSources = new ArrayList<>();
    private ArrayList<String> simSources = new ArrayList<>();
    private String activeSynthSource;
    private String activeSimSource;
    private BlockDesignSourcesPanel synthSourcePanel;
    private BlockDesignSourcesPanel simSourcePanel;
    private CheckBox useSameSourceBox;
    private ResourceComboBox trainingModuleCombo;
    private ResourceJideButton addApertureButton;
    private ResourceJideButton removeApertureButton;
    private CheckBox showDetailedViewBox;
    private ApertureTableModel apertureTableModel;
    private FilterableTreeTable apertureTable;
    /**
     * Top-level interface rows keyed by interface name, filled by loadApertures.
     * refreshApertureTree only rebuilds interfaces found here, so it never adds or removes
     * top-level rows.
     */
    private HashMap<String, ApertureNode> apertureNodesByName = new HashMap<>();
    /**
     * Gate for applyApertures. rebuildApertures sets it true, refreshApertureTree restores the
     * value it had before the loop, and the constructor clears it after init. Only rebuilds
     * triggered by direct edits leave it true and cause apertures to be sent on submit: cell
     * edits, mode toggles, and adding or removing an aperture.
     */
    private boolean suppressTreeRebuild;

    /**
     * loadParamLists runs before init, so the source lists and active names are ready when
     * createGeneralTab builds its panels from them.
     */
    public CustomizeBlockContainerDialog(ProjectDesignWindow designWindow, BlockContainerData blockContainerData) {
        super(designWindow.getWindow(), "Customize Block Design Container");
        this.designWindow = designWindow;
        this.blockContainerData = blockContainerData;
        this.paramValues = this.blockContainerData.getParameterMap();
        loadParamLists();
        init();
        setPreferredSize(ComponentUtils.scaledDimension(750, 600));
        // Cleared here so the dialog starts with no pending aperture edits, whatever the tab
        // building left in the flag.
        this.suppressTreeRebuild = false;
    }

    /**
     * Splits the colon-separated lists into names. A missing list yields "", and String.split on
     * "" returns one empty element, so that list holds a single empty name rather than none.
     * Trailing empty segments are dropped, so "a:b:" gives [a, b].
     */
    private void loadParamLists() {
        for (String bdName : getParamValue("LIST_SYNTH_BD").split(":")) {
            this.synthSources.add(bdName);
        }
        for (String bdName2 : getParamValue("LIST_SIM_BD").split(":")) {
            this.simSources.add(bdName2);
        }
        this.activeSynthSource = getParamValue("ACTIVE_SYNTH_BD");
        this.activeSimSource = getParamValue("ACTIVE_SIM_BD");
    }

    /**
     * Returns "" for null or empty values, so callers can split or compare the result without null
     * checks.
     */
    private String getParamValue(String key) {
        String val = this.paramValues.get(key);
        return StringUtils2.isNotEmpty(val) ? val : "";
    }

    private void setParamValue(String key, String value) {
        this.paramValues.put(key, value);
    }

    @Override
    protected String getTitleText() {
        return "Block Design Container Customization";
    }

    @Override
    protected Component createBodyComponent() {
        // The General tab is built first because createAddressingTab, through loadApertures and
        // refreshApertureTree, reads synthSourcePanel, which only exists once createGeneralTab has
        // run.
        ResourceTabbedPane resourceTabbedPane = new ResourceTabbedPane(1, 1, false, null);
        resourceTabbedPane.addTab("General", createGeneralTab());
        resourceTabbedPane.addTab("Addressing", createAddressingTab());
        return resourceTabbedPane;
    }

    private JComponent createGeneralTab() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(8, 2, 2, 2));

        // Starts from the container's current DFX state. The listener writes ENABLE_DFX as "true"
        // or "false", which updateTrainingModuleCombo later reads back.
        boolean cdx = this.blockContainerData.isDfxEnabled();
        this.dfxCheckBox = new CheckBox("Enable Dynamic Function eXchange on this container", cdx, PaResource.CustomizeBlockContainerDialog_ENABLE_DYNAMIC_FUNCTION_EXCHANGE_ON);
        this.dfxCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                boolean isSelected = CustomizeBlockContainerDialog.this.dfxCheckBox.isSelected();
                CustomizeBlockContainerDialog.this.setParamValue("ENABLE_DFX", isSelected ? "true" : "false");
            }
        });
        // Starts from the container's frozen-boundary state. Its listener stores LOCK_PROPAGATE as
        // "true" or "false".
        boolean brn = this.blockContainerData.isBoundaryFrozen();
        this.freezeBoundaryBox = new CheckBox("Freeze the boundary of this container", brn, PaResource.CustomizeBlockContainerDialog_FREEZE_BOUNDARY_OF_THIS_CONTAINER);
        this.freezeBoundaryBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                boolean isSelected = CustomizeBlockContainerDialog.this.freezeBoundaryBox.isSelected();
                CustomizeBlockContainerDialog.this.setParamValue("LOCK_PROPAGATE", isSelected ? "true" : "false");
            }
        });

        // Top options panel
        TextPanel topPanel = new TextPanel(new BorderLayout());
        topPanel.add(this.freezeBoundaryBox, BorderLayout.NORTH);
        topPanel.add(this.dfxCheckBox, BorderLayout.CENTER);
        panel.add(topPanel, BorderLayout.NORTH);

        // Build entry lists for source panels
        ArrayList<ApertureListModel.InterfaceEntry> synthEntries = new ArrayList<>();
        ArrayList<ApertureListModel.InterfaceEntry> simEntries = new ArrayList<>();
        // Each source name becomes an entry that carries the full path of the project block design
        // file with the same name, or "" when no such file exists. An entry is active when its
        // name equals the stored active source. For synthesis, that location is what
        // getInterfaceData later receives.
        for (String synthSource : this.synthSources) {
            SrcFile bd = findBlockDesign(synthSource);
            String location = bd != null ? bd.getFullPath() : "";
            synthEntries.add(new ApertureListModel.InterfaceEntry(synthSource, location, synthSource.equals(this.activeSynthSource)));
        }
        for (String simSource : this.simSources) {
            SrcFile bd2 = findBlockDesign(simSource);
            String location2 = bd2 != null ? bd2.getFullPath() : "";
            simEntries.add(new ApertureListModel.InterfaceEntry(simSource, location2, simSource.equals(this.activeSimSource)));
        }

        // Any change in the synthesis panel rewrites the list parameters. Add and remove also
        // refresh the aperture tree, because the interfaces evaluated depend on the synthesis
        // source locations.
        this.synthSourcePanel = new BlockDesignSourcesPanel("Synthesis sources", PaResource.CustomizeBlockContainerDialog_SYNTHESIS_SOURCES, this.designWindow, synthEntries, false) {
            @Override
            protected void onSourcesChanged() {
                CustomizeBlockContainerDialog.this.syncParamsFromLists();
            }

            @Override
            protected void onAdd() {
                super.onAdd();
                CustomizeBlockContainerDialog.this.refreshApertureTree();
            }

            @Override
            protected void onRemove() {
                super.onRemove();
                CustomizeBlockContainerDialog.this.refreshApertureTree();
            }
        };
        panel.add(this.synthSourcePanel, BorderLayout.CENTER);

        // Bottom simulation panel
        this.useSameSourceBox = new CheckBox("Use the same source as Synthesis", false, PaResource.CustomizeBlockContainerDialog_USE_SAME_SOURCE_AS_SYNTHESIS);

        // The simulation panel only syncs parameters; its sources never feed the aperture tree.
        this.simSourcePanel = new BlockDesignSourcesPanel("Simulation sources", PaResource.CustomizeBlockContainerDialog_SIMULATION_SOURCES, this.designWindow, simEntries, true) {
            @Override
            protected void onSourcesChanged() {
                CustomizeBlockContainerDialog.this.syncParamsFromLists();
            }
        };
        // Checking the box disables the simulation list and, through syncParamsFromLists, replaces
        // it with clones of the synthesis entries. The listener is registered after simSourcePanel
        // is created because it dereferences that panel.
        this.useSameSourceBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                CustomizeBlockContainerDialog.this.simSourcePanel.setSourcesEnabled(!CustomizeBlockContainerDialog.this.useSameSourceBox.isChecked());
                CustomizeBlockContainerDialog.this.simSourcePanel.repaint();
                CustomizeBlockContainerDialog.this.syncParamsFromLists();
            }
        });
        // Starts checked only when isSimSameAsSynth finds that the stored synthesis and simulation
        // lists and active names already agree.
        this.useSameSourceBox.setSelected(isSimSameAsSynth());

        TextPanel simPanel = new TextPanel(new BorderLayout());
        simPanel.add(this.useSameSourceBox, BorderLayout.NORTH);
        simPanel.add(this.simSourcePanel, BorderLayout.CENTER);
        simPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        simPanel.setPreferredHeight(ComponentUtils.scaleFloat(200.0f));
        panel.add(simPanel, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Rebuilds the four source parameters from the panels. Names are joined with ":", so entries
     * [a, b] with b active give LIST_SYNTH_BD="a:b" and ACTIVE_SYNTH_BD="b". With the same-source
     * box checked, the simulation parameters are copied from synthesis. The simulation panel then
     * receives cloned entries rather than the synthesis entry objects themselves.
     */
    public void syncParamsFromLists() {
        ArrayList<ApertureListModel.InterfaceEntry> synthEntries = this.synthSourcePanel.getSources();

        String synthNames = String.join(":", (Iterable<? extends CharSequence>) synthEntries.stream()
                .map(ApertureListModel.InterfaceEntry::getName)
                .collect(Collectors.toList()));
        String synthActive = getActiveSource(synthEntries);

        setParamValue("LIST_SYNTH_BD", synthNames);
        setParamValue("ACTIVE_SYNTH_BD", synthActive);

        if (useSameSourceBox.isSelected()) {
            setParamValue("LIST_SIM_BD", synthNames);
            setParamValue("ACTIVE_SIM_BD", synthActive);
            ArrayList<ApertureListModel.InterfaceEntry> copiedEntries = new ArrayList<>(
                    synthEntries.stream()
                            .map(ApertureListModel.InterfaceEntry::clone)
                            .collect(Collectors.toList()));
            simSourcePanel.setSources(copiedEntries);
        } else {
            ArrayList<ApertureListModel.InterfaceEntry> simEntries = simSourcePanel.getSources();
            String simNames = String.join(":", (Iterable<? extends CharSequence>) simEntries.stream()
                    .map(ApertureListModel.InterfaceEntry::getName)
                    .collect(Collectors.toList()));
            String simActive = getActiveSource(simEntries);
            setParamValue("LIST_SIM_BD", simNames);
            setParamValue("ACTIVE_SIM_BD", simActive);
        }
    }

    /**
     * The first active entry wins. With no active entry the result is "", which is then stored as
     * the active source.
     */
    private String getActiveSource(ArrayList<ApertureListModel.InterfaceEntry> entries) {
        for (ApertureListModel.InterfaceEntry entry : entries) {
            if (entry.isActive()) {
                return entry.getName();
            }
        }
        return "";
    }

    /**
     * Compares the lists as multisets: each sim name removes one matching occurrence from a copy
     * of the synth list. Synth [a, b] and sim [b, a] leave nothing, so with equal active names the
     * result is true. Synth [a, b] and sim [a, a] leave [b] and give false. Lists of different
     * length, or a null active name, also give false.
     */
    private boolean isSimSameAsSynth() {
        if (this.synthSources.size() == this.simSources.size()) {
            ArrayList<String> unmatched = new ArrayList<>();
            for (String source : this.synthSources) {
                unmatched.add(source);
            }
            for (String source : this.simSources) {
                unmatched.remove(source);
            }
            if (this.activeSimSource != null && this.activeSynthSource != null && unmatched.isEmpty() && this.activeSimSource.equals(this.activeSynthSource)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Linear search of the project's block design files by exact, case-sensitive name; returns
     * null when none matches.
     */
    private SrcFile findBlockDesign(String name) {
        for (SrcFile source : this.designWindow.getProject().getDesignSources().getBlockDesignFiles()) {
            if (source.getName().equals(name)) {
                return source;
            }
        }
        return null;
    }

    /**
     * The training combo's listener copies the selected text into TRAINING_MODULE. The tab body
     * returned is the aperture tab.
     */
    private JComponent createAddressingTab() {
        this.trainingModuleCombo = new ResourceComboBox("DFX Training Module:", PaResource.CustomizeBlockContainerDialog_DFX_TRAINING_MODULE);
        this.trainingModuleCombo.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                CustomizeBlockContainerDialog.this.setParamValue("TRAINING_MODULE", CustomizeBlockContainerDialog.this.trainingModuleCombo.getSelectedText());
            }
        });
        return createApertureTab();
    }

    private JComponent createApertureTab() {
        // The model starts empty and is filled by loadApertures before the table is wrapped around
        // it.
        this.apertureTableModel = new ApertureTableModel(new ArrayList<>());
        loadApertures();
        final String fieldNameSuffixForTitle = "Apertures Table";

        // Initialize apertureTable (FilterableTreeTable)
        this.apertureTable = new FilterableTreeTable(this.apertureTableModel, (Resource2) null) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                int actualColumn = TableModelWrapperUtils.getActualColumnAt(CustomizeBlockContainerDialog.this.apertureTable.getModel(), CustomizeBlockContainerDialog.this.apertureTable.convertColumnIndexToModel(column), CustomizeBlockContainerDialog.this.apertureTableModel);
                ApertureNode aperture = (ApertureNode) getRowAt(row);
                // Address cells: editable apertures get a hotspot renderer and non-fitting
                // apertures are drawn in red, while all other rows use the default renderer. A
                // BifPort row's mode cell shows the toggle. A new renderer instance is created on
                // each call.
                if (actualColumn == ApertureTableModel.ADDRESS_OFFSET_COLUMN || actualColumn == ApertureTableModel.ADDRESS_RANGE_COLUMN) {
                    if (aperture.isEditableAperture()) {
                        return new TableCells.HotspotRenderer();
                    }
                    if (!aperture.isInRange()) {
                        return new TableCells.TextFieldRenderer() {
                            @Override
                            public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int cellRow, int cellColumn) {
                                Component rc = super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, cellRow, cellColumn);
                                rc.setForeground(Color.red);
                                return rc;
                            }
                        };
                    }
                } else if (actualColumn == ApertureTableModel.MODE_COLUMN && aperture.isBlockNode()) {
                    return new ToggleCellEditor();
                }
                return super.getCellRenderer(row, column);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // Address cells always get a text editor and the mode column a toggle.
                // ApertureNode.isCellEditable still decides whether editing starts for a given
                // row.
                int actualColumn = TableModelWrapperUtils.getActualColumnAt(CustomizeBlockContainerDialog.this.apertureTable.getModel(), CustomizeBlockContainerDialog.this.apertureTable.convertColumnIndexToModel(column), CustomizeBlockContainerDialog.this.apertureTableModel);
                if (actualColumn == ApertureTableModel.ADDRESS_OFFSET_COLUMN || actualColumn == ApertureTableModel.ADDRESS_RANGE_COLUMN) {
                    return new TableCells.TextCellEditor();
                }
                if (actualColumn == ApertureTableModel.MODE_COLUMN)
                    return new ToggleCellEditor();
                return super.createColumnEditor(actualColumn);
            }

            @Override
            public String getToolTipText(MouseEvent mouseEvent) {
                String defaultTip = super.getToolTipText(mouseEvent);
                Point cell = JTableUtils.getCellAtPoint(this, mouseEvent.getPoint());
                // cell.y is the row index. Any cell in a non-fitting aperture row shows the
                // warning in place of the default tip.
                if (cell != null && !((ApertureNode) CustomizeBlockContainerDialog.this.apertureTable.getRowAt(cell.y)).isInRange()) {
                    defaultTip = ToolTipUtils.wrapHtml("This address does not fit into the Apertures defined by the Block Design Container Interface. Please either update the Block Interface Aperture settings, or modify your source Block Design");
                }
                return defaultTip;
            }

            @Override
            protected void processMouseEvent(MouseEvent mouseEvent) {
                super.processMouseEvent(mouseEvent);
            }

            @Override
            public void reset3() {
                // Widens the view column at index 2 by the width of the slider icon.
                TableColumn column = CustomizeBlockContainerDialog.this.apertureTable.getColumnModel().getColumn(2);
                column.setPreferredWidth(column.getPreferredWidth() + Icons.SLIDER_AUTO.getIcon().getIconWidth());
            }
        };
        this.apertureTable.expandAll();
        this.apertureTable.resetExpansion();
        this.apertureTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With single selection, the buttons follow the selected row's interface. Add is enabled
        // only for an interface not in manual mode. Remove is enabled under the same condition,
        // and only when the row is an editable aperture. No selection disables both.
        this.apertureTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                int row = JTableUtils.getActualRowIndex(CustomizeBlockContainerDialog.this.apertureTable, CustomizeBlockContainerDialog.this.apertureTable.getSelectedRow());
                if (row == -1) {
                    CustomizeBlockContainerDialog.this.removeApertureButton.setEnabled(false);
                    CustomizeBlockContainerDialog.this.addApertureButton.setEnabled(false);
                    return;
                }
                ApertureNode n = (ApertureNode) CustomizeBlockContainerDialog.this.apertureTableModel.getTypedRow(row);
                ApertureNode intfNode = n.getInterfaceNode();
                // A row with no BifPort row above it leaves both buttons as they were.
                if (intfNode != null) {
                    boolean m = intfNode.isManual();
                    CustomizeBlockContainerDialog.this.addApertureButton.setEnabled(!m);
                    CustomizeBlockContainerDialog.this.removeApertureButton.setEnabled(!m && n.isEditableAperture());
                }
            }
        });
        // The toolbar buttons report to this dialog; their command names "expand_all",
        // "collapse_all", "new" and "remove" are the ones actionPerformed handles.
        ToolBarPanel tableToolBar = new ToolBarPanel("Apertures Panel", this, this.designWindow);
        tableToolBar.addNamedButton("collapse_all", "Collapse All", PaResource.CustomizeBlockContainerDialog_COLLAPSE_ALL, this.apertureTable, this, "_aperture_pamel");
        tableToolBar.addNamedButton("expand_all", "Expand All", PaResource.CustomizeBlockContainerDialog_EXPAND_ALL, this.apertureTable, this, "_aperture_panel");
        this.addApertureButton = tableToolBar.addNamedButton("new", "Add Aperture (Select interface with manual apertures)", PaResource.CustomizeBlockContainerDialog_ADD_APERTURE, this.apertureTable, this, "_aperture_panel");
        this.addApertureButton.setToggled(false);
        this.addApertureButton.setEnabled(false);
        this.removeApertureButton = tableToolBar.addNamedButton("remove", "Remove Aperture", PaResource.CustomizeBlockContainerDialog_REMOVE_APERTURE, this.apertureTable, this, "_aperture_panel");
        this.removeApertureButton.setToggled(false);
        this.removeApertureButton.setEnabled(false);
        ScrollPane scrollPane = new ScrollPane(this.apertureTable);
        ComponentUtils.clearBordersRecursive(scrollPane);
        JPanel panel = new JPanel();
        this.showDetailedViewBox = new CheckBox("Show Detailed View", false, PaResource.CustomizeBlockContainerDialog_SHOW_DETAILED_VIEW);
        // Toggling the detailed view re-evaluates every interface, so the connected-interface
        // branches are added or dropped.
        this.showDetailedViewBox.addItemListener(itemEvent -> {
            refreshApertureTree();
        });
        panel.add(this.showDetailedViewBox);
        tableToolBar.getLeadingBar().add(panel);
        tableToolBar.refreshSeparators();
        // Runs the first evaluation, which adds re-evaluated apertures and any detailed branches
        // on top of the raw tree from loadApertures.
        refreshApertureTree();
        TextPanel textPanel = new TextPanel(new BorderLayout());
        textPanel.add(tableToolBar, BorderLayout.NORTH);
        textPanel.add(scrollPane);
        return textPanel;
    }

    /**
     * Re-evaluates each interface listed for the current synthesis source locations, if its name
     * is in apertureNodesByName. The suppress flag is saved and restored around the loop, so a
     * refresh driven by source or view changes does not by itself mark apertures for
     * applyApertures.
     */
    private void refreshApertureTree() {
        boolean prevSuppress = this.suppressTreeRebuild;
        List<String> synthLocations = this.synthSourcePanel.getSources().stream()
                .map(ApertureListModel.InterfaceEntry::getLocation)
                .collect(Collectors.toList());
        for (Object item : this.blockContainerData.getInterfaceData(synthLocations)) {
            ContainerInterfaceData container = (ContainerInterfaceData) item;
            String intName = container.getInterfaceName();
            ApertureNode interfaceNode = this.apertureNodesByName.get(intName);
            if (interfaceNode != null) {
                rebuildApertures(interfaceNode);
            }
        }
        this.suppressTreeRebuild = prevSuppress;
        this.apertureTable.expandAll();
        this.apertureTable.resetExpansion();
    }

    /**
     * Clears everything under an interface except its "Apertures" group, then re-evaluates it. In
     * auto mode the current aperture rows are collected as base/range pairs and passed to
     * evaluateApertures; in manual mode an empty list is passed. The group is refilled from the
     * manual or auto apertures returned. With detailed view on, each connected interface also gets
     * its own Apertures and Assignments branches.
     */
    private void rebuildApertures(ApertureNode interfaceNode) {
        // Set first, so any call, including one with a null node, leaves apertures pending for
        // applyApertures.
        this.suppressTreeRebuild = true;

        if (interfaceNode == null) {
            return;
        }
        // Removes the detailed branches from the previous rebuild, so repeated rebuilds do not
        // duplicate them.
        List<ApertureNode> toRemove = new ArrayList<>();
        for (Object row : interfaceNode.getChildren()) {
            if ((row instanceof ApertureNode) && !((ApertureNode) row).getName().equals("Apertures")) {
                toRemove.add((ApertureNode) row);
            }
        }
        interfaceNode.removeChildren(toRemove);
        ContainerInterfaceData ci = null;
        for (Object child : interfaceNode.getChildren()) {
            if ((child instanceof ApertureNode) && ((ApertureNode) child).getName().equals("Apertures")) {
                ApertureNode aperturesGroup = (ApertureNode) child;
                ArrayList<AddressPair> libList = new ArrayList<>();
                // Only auto interfaces pass their displayed apertures in. This is how an aperture
                // added or edited in the table reaches the evaluation.
                if (!interfaceNode.isManual()) {
                    for (Object apertureRow : aperturesGroup.getChildren()) {
                        if (apertureRow instanceof ApertureNode) {
                            Object obj = ((ApertureNode) apertureRow).getObject();
                            if (obj instanceof Aperture) {
                                String base = ((Aperture) obj).getBaseAddress();
                                String range = ((Aperture) obj).getRange();
                                libList.add(new AddressPair(base, range));
                            }
                        }
                    }
                }
                ci = this.blockContainerData.evaluateApertures(interfaceNode.getName(), libList);
                // The old rows are dropped only after their values have been copied into libList.
                aperturesGroup.removeAllChildren();
                if (interfaceNode.isManual()) {
                    for (AddressPair pair : ci.getManualApertures()) {
                        // Re-sets the mode this branch was chosen by. The refilled apertures are
                        // marked editable in both modes.
                        interfaceNode.setManual(true);
                        String base = pair.getBase().toHexString();
                        String range = pair.getRange().toSizeString();
                        Aperture a = new Aperture(base, range);
                        a.setEditable(true);
                        ApertureNode aperturePair = new ApertureNode(a);
                        this.apertureTableModel.addRow(aperturesGroup, aperturePair);
                    }
                } else {
                    for (AddressPair pair : ci.getAutoApertures()) {
                        interfaceNode.setManual(false);
                        String base = pair.getBase().toHexString();
                        String range = pair.getRange().toSizeString();
                        Aperture a = new Aperture(base, range);
                        a.setEditable(true);
                        ApertureNode aperturePair = new ApertureNode(a);
                        this.apertureTableModel.addRow(aperturesGroup, aperturePair);
                    }
                }
            }
        }
        // ci stays null when the interface has no "Apertures" group; then no detailed rows are
        // added.
        if (ci != null) {
            for (String interfaceName : ci.getConnectedInterfaces()) {
                // Detailed view only. Non-fitting apertures and assignments are marked invalid,
                // which makes them render red, show the warning tooltip, and block submit for auto
                // interfaces.
                if (this.showDetailedViewBox.isSelected()) {
                    ApertureNode interfacePair = new ApertureNode(interfaceName);
                    this.apertureTableModel.addRow(interfaceNode, interfacePair);
                    ApertureNode aperture = new ApertureNode("Apertures");
                    this.apertureTableModel.addRow(interfacePair, aperture);
                    for (AddressPair fittingPair : ci.getFittingApertures(interfaceName)) {
                        String base = fittingPair.getBase().toHexString();
                        String range = fittingPair.getRange().toSizeString();
                        Aperture a = new Aperture(base, range);
                        ApertureNode aperturePair = new ApertureNode(a);
                        this.apertureTableModel.addRow(aperture, aperturePair);
                    }
                    for (AddressPair nonFittingPair : ci.getNonFittingApertures(interfaceName)) {
                        String base = nonFittingPair.getBase().toHexString();
                        String range = nonFittingPair.getRange().toSizeString();
                        Aperture a = new Aperture(base, range);
                        a.setValid(false);
                        ApertureNode aperturePair = new ApertureNode(a);
                        this.apertureTableModel.addRow(aperture, aperturePair);
                    }
                    ApertureNode assigned = new ApertureNode("Assignments");
                    this.apertureTableModel.addRow(interfacePair, assigned);
                    for (AddressPair assignedPair : ci.getFittingAssignments(interfaceName)) {
                        String base = assignedPair.getBase().toHexString();
                        String range = assignedPair.getRange().toSizeString();
                        Aperture a = new Aperture(base, range);
                        ApertureNode aperturePair = new ApertureNode(a);
                        this.apertureTableModel.addRow(assigned, aperturePair);
                    }
                    for (AddressPair nonFittingPair : ci.getNonFittingAssignments(interfaceName)) {
                        String base = nonFittingPair.getBase().toHexString();
                        String range = nonFittingPair.getRange().toSizeString();
                        Aperture a = new Aperture(base, range);
                        a.setValid(false);
                        ApertureNode aperturePair = new ApertureNode(a);
                        this.apertureTableModel.addRow(assigned, aperturePair);
                    }
                }
            }
        }
        // Expansion is deferred to the event queue, so it runs after the current event and the row
        // additions above have finished.
        SwingUtilities.invokeLater(() -> {
            this.apertureTableModel.expandRows(List.of(interfaceNode), true);
            this.apertureTable.resetExpansion();
        });
    }

    /**
     * Rebuilds the tree from scratch: one top-level row for each interface that has a BifPort,
     * each with an "Apertures" group holding the manual and then the auto apertures. The manual
     * flag ends as set by the last loop that runs. Any auto aperture makes it false, only manual
     * apertures make it true, and none leaves the default false.
     */
    public void loadApertures() {
        this.apertureTableModel.clear();
        this.apertureNodesByName.clear();
        List<String> sources = this.synthSourcePanel.getSources().stream()
                .map(ApertureListModel.InterfaceEntry::getLocation)
                .collect(Collectors.toList());
        for (Object item : this.blockContainerData.getInterfaceData(sources)) {
            ContainerInterfaceData ci = (ContainerInterfaceData) item;
            String name = ci.getInterfaceName();
            // Interfaces without a port get no row and are not registered in apertureNodesByName,
            // so later refreshes skip them too.
            BifPort bif = this.blockContainerData.getInterfacePort(name);
            if (bif != null) {
                ApertureNode apertureNode = new ApertureNode(bif);
                this.apertureNodesByName.put(name, apertureNode);
                this.apertureTableModel.addRow(apertureNode);
                ApertureNode parentNode = new ApertureNode("Apertures");
                this.apertureTableModel.addRow(apertureNode, parentNode);
                for (AddressPair pair : ci.getManualApertures()) {
                    apertureNode.setManual(true);
                    String base = pair.getBase().toHexString();
                    String range = pair.getRange().toSizeString();
                    Aperture a = new Aperture(base, range);
                    a.setEditable(true);
                    ApertureNode aperturePair = new ApertureNode(a);
                    this.apertureTableModel.addRow(parentNode, aperturePair);
                }
                for (AddressPair pair : ci.getAutoApertures()) {
                    apertureNode.setManual(false);
                    String base = pair.getBase().toHexString();
                    String range = pair.getRange().toSizeString();
                    Aperture a = new Aperture(base, range);
                    a.setEditable(true);
                    ApertureNode aperturePair = new ApertureNode(a);
                    this.apertureTableModel.addRow(parentNode, aperturePair);
                }
            }
        }
    }

    public ProjectDesignWindow getDesignWindow() {
        return this.designWindow;
    }

    /**
     * Fills the combo from LIST_SYNTH_BD and selects TRAINING_MODULE when it matches an item,
     * ignoring case. The combo stays enabled only on a Versal device with ENABLE_DFX set to "true"
     * or "1" in any case. Otherwise it is forced to the active synthesis source and disabled. For
     * example, with the list "a:b", training "b" and DFX off on a Versal device, b is selected and
     * then a, the active source, replaces it.
     */
    public void updateTrainingModuleCombo() {
        boolean isVersal = false;
        // A missing project or device counts as non-Versal.
        if (!(this.designWindow.getProject() == null || this.designWindow.getProject().getDevice() == null)) {
            isVersal = this.designWindow.getProject().isVersalDevice();
        }
        String enableDfx = getParamValue("ENABLE_DFX");
        boolean dfxSelected = enableDfx.equalsIgnoreCase("true") || enableDfx.equalsIgnoreCase("1");
        String training = getParamValue("TRAINING_MODULE");
        String synth = getParamValue("ACTIVE_SYNTH_BD");
        String[] synthList = getParamValue("LIST_SYNTH_BD").split(":");
        boolean pointToCorrectItem = false;
        this.trainingModuleCombo.removeAllItems();
        for (String currentSynth : synthList) {
            this.trainingModuleCombo.addItem(currentSynth);
            if (training.equalsIgnoreCase(currentSynth)) {
                pointToCorrectItem = true;
            }
        }
        if (pointToCorrectItem) {
            this.trainingModuleCombo.setSelectedItem(training);
        }
        if (!isVersal || !dfxSelected) {
            this.trainingModuleCombo.setSelectedItem(synth);
            this.trainingModuleCombo.setEnabled(false);
            this.trainingModuleCombo.setToolTipText("This option allows you to specify a Source from the list of Synthesis sources, as the default Reconfigurable Module of the Partition Definition that gets created for this container. This option is only available if the project is using a Versal device and Dynamic Function eXchange has been enabled for this container");
            return;
        }
        this.trainingModuleCombo.setEnabled(true);
        this.trainingModuleCombo.setToolTipText("This will assign " + synth + " as the default Reconfigurable Module of the Partition Definition that gets created for this container");
    }

    @Override
    public void submit() {
        // Every row is checked. Invalid rows arise only as non-fitting detailed entries, and their
        // interface node is the top-level BifPort row, so submission stops with an error unless
        // that interface is manual.
        for (ApertureNode n : (List<ApertureNode>) (List) this.apertureTableModel.getRows(true)) {
            if (!n.isInRange() && !n.getInterfaceNode().isManual()) {
                HOptionPane.showTranslated(this, "Address(es) does not fit into the Apertures defined by the Block Design Container Interface. Please either update the Block Interface Aperture settings, or modify your source Block Design", "Invalid Aperture", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Only entries whose value differs, ignoring case, from the container's current parameters
        // are sent. A key the container lacks is compared against null and is therefore always
        // sent.
        HashMap<String, String> appliedParams = this.blockContainerData.getParameterMap();
        final LibraryMap libraryMap = new LibraryMap();
        for (Map.Entry<String, String> entry : this.paramValues.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(appliedParams.get(entry.getKey()))) {
                continue;
            }
            PairStringString pssp = new PairStringString();
            pssp.setFirst(entry.getKey());
            pssp.setSecond(entry.getValue());
            libraryMap.add(pssp);
        }
        // The work runs as a task under a progress dialog. Container parameters are set first,
        // then the aperture edits are applied.
        MessageDialogBase pmb = new MessageDialogBase() {
            @Override
            public String getTaskTitle() {
                return "Customize Block Design Container";
            }

            @Override
            public String getTaskMessage() {
                return "Setting values on block container parameters";
            }

            @Override
            public void runTask() {
                super.runTask();
                BlockDesignCommands.setContainerParameters(CustomizeBlockContainerDialog.this.designWindow.getProject(), CustomizeBlockContainerDialog.this.designWindow.getProjectBase().getSession(), CustomizeBlockContainerDialog.this.blockContainerData, libraryMap);
                CustomizeBlockContainerDialog.this.applyApertures();
            }
        };
        pmb.beginCollecting(true);
        new ProgressDialog(pmb).start();
        super.submit();
    }

    /**
     * Runs only when an edit left suppressTreeRebuild true. For each top-level interface row, it
     * serializes the editable apertures in its Apertures group as "{base range} " pairs, e.g. "{B1
     * R1} {B2 R2} ". Each string is passed with the port pointer and the manual flag. Interfaces
     * with no editable aperture are skipped.
     */
    private void applyApertures() {
        if (this.suppressTreeRebuild) {
            for (Object i : this.apertureTableModel.getOriginalRows()) {
                StringBuffer buffer = new StringBuffer();
                ApertureNode node = (ApertureNode) i;
                if (node.isBlockNode()) {
                    for (ApertureNode j : (List<ApertureNode>) node.getChildren()) {
                        if (j.getName().equals("Apertures")) {
                            for (ApertureNode k : (List<ApertureNode>) j.getChildren()) {
                                if (k.isEditableAperture()) {
                                    Aperture a = (Aperture) k.getObject();
                                    buffer.append("{");
                                    buffer.append(a.getBaseAddress());
                                    buffer.append(" ");
                                    buffer.append(a.getRange());
                                    buffer.append("} ");
                                }
                            }
                        }
                    }
                    if (!buffer.toString().isEmpty()) {
                        rsbcmdi.HRSBTcCommands_setBdcApertures(buffer.toString(), ((BifPort) node.getObject()).getPointer(), node.isManual());
                    }
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The base class sees the event first; only the four toolbar commands are handled here.
        super.actionPerformed(e);
        String action = e.getActionCommand();
        if (action.equals("expand_all")) {
            this.apertureTable.expandAll();
        } else if (action.equals("collapse_all")) {
            this.apertureTable.collapseAll();
        } else if (action.equals("new")) {
            // Offers only interfaces not in manual mode, matching when the add button is enabled.
            // The interface of the selected row is preselected, or "" when nothing is selected.
            ArrayList<String> interfaces = new ArrayList<>();
            for (Object row : this.apertureTableModel.getOriginalRows()) {
                if ((row instanceof ApertureNode) && !((ApertureNode) row).isManual()) {
                    interfaces.add(row.toString());
                }
            }
            int selectedRow = JTableUtils.getActualRowIndex(this.apertureTable, this.apertureTable.getSelectedRow());
            String sel = "";
            if (selectedRow != -1) {
                sel = ((ApertureNode) this.apertureTableModel.getTypedRow(selectedRow)).getInterfaceNode().getName();
            }
            AddApertureDialog aad = new AddApertureDialog(this, interfaces, sel);
            aad.setOkAllowed(false);
            aad.showCentered();
        } else if (action.equals("remove")) {
            // Only editable aperture rows are removed; the interface is then re-evaluated without
            // that row.
            int selectedRow = JTableUtils.getActualRowIndex(this.apertureTable, this.apertureTable.getSelectedRow());
            if (selectedRow == -1) {
                return;
            }
            ApertureNode n = (ApertureNode) this.apertureTableModel.getTypedRow(selectedRow);
            if (n.isEditableAperture()) {
                // The interface is looked up before the row is removed, so the rebuild targets the
                // interface the row belonged to.
                ApertureNode intNode = n.getInterfaceNode();
                this.apertureTableModel.removeRowInternal(n);
                rebuildApertures(intNode);
            }
        }
    }

    /**
     * Column ids double as model column indexes. getColumnId and getColumnIndex translate between
     * the two through the ColumnModel.
     */
    public class ApertureTableModel extends ExpandableTableModel {
        private static final int NAME_COLUMN = 0;
        private static final int MODE_COLUMN = 1;
        private static final int ADDRESS_OFFSET_COLUMN = 2;
        private static final int ADDRESS_RANGE_COLUMN = 3;
        protected static final int FIFTH_COLUMN = 4;
        protected static final int SIXTH_COLUMN = 5;
        protected ColumnModel columnModel = new ColumnModel();

        public ApertureTableModel(List<ApertureNode> rows) {
            super(rows);
            initColumns();
        }

        /**
         * Column ids must stay 0 to 3 in this order, because the renderer, the editor and
         * ApertureNode compare against these ids.
         */
        protected void initColumns() {
            columnModel.addColumn(new ColumnInfo(NAME_COLUMN, String.class, "Name"));
            columnModel.addColumn(new ColumnInfo(MODE_COLUMN, String.class, "Mode"));
            columnModel.addColumn(new ColumnInfo(ADDRESS_OFFSET_COLUMN, String.class, "Address Offset"));
            columnModel.addColumn(new ColumnInfo(ADDRESS_RANGE_COLUMN, String.class, "Address Range"));
        }

        public int getColumnId(int index) {
            return columnModel.getColumnId(index);
        }

        public int getColumnIndex(int id) {
            return columnModel.getColumnIndex(id);
        }

        @Override
        public int getColumnCount() {
            return columnModel.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return columnModel.getColumnName(column);
        }

        @Override
        public Class getColumnClass(int column) {
            return columnModel.getColumnClass(column);
        }
    }

    /**
     * Holds base and range as entered strings. editable marks container apertures that can be
     * changed or removed. valid records whether a detailed entry fit during the last evaluation.
     */
    public class Aperture {
        private boolean editable;
        private String range;
        private String baseAddress;
        /**
         * Defaults to true; only non-fitting detailed apertures and assignments set it to false.
         */
        private boolean valid = true;

        public Aperture(String baseAddress2, String range2) {
            this.baseAddress = baseAddress2;
            this.range = range2;
        }

        public String getBaseAddress() {
            return this.baseAddress;
        }

        public void setBaseAddress(String baseAddress2) {
            this.baseAddress = baseAddress2;
        }

        public String getRange() {
            return this.range;
        }

        public void setRange(String range2) {
            this.range = range2;
        }

        public boolean isEditable() {
            return this.editable;
        }

        public void setEditable(boolean editable2) {
            this.editable = editable2;
        }

        public boolean isValid() {
            return this.valid;
        }

        public void setValid(boolean valid2) {
            this.valid = valid2;
        }
    }

    /**
     * Collects an interface name, base and range, and inserts the aperture directly into the
     * chosen interface's Apertures group.
     */
    public class AddApertureDialog extends StandardDialog2 {
        private String preselectedInterface;
        private ResourceTextField rangeField;
        private ResourceComboBox interfaceCombo;
        private ArrayList<String> interfaceNames;
        private ResourceTextField baseAddressField;

        public AddApertureDialog(Component owner, ArrayList<String> interfaceNames2, String preselectedInterface2) {
            super(owner, "Add Aperture");
            this.interfaceNames = interfaceNames2;
            this.preselectedInterface = preselectedInterface2;
            init();
        }

        @Override
        protected String getTitleText() {
            return "Add an aperture to interface";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel panel = new FormPanel();
            int row = 0;
            // Preselects the interface name passed in, which is "" when no table row was selected.
            this.interfaceCombo = panel.addComboBoxWithLabel(0, row++, "Interface ", PaResource.CustomizeBlockContainerDialog_INTERFACE, this.interfaceNames.iterator(), false, true);
            this.interfaceCombo.setSelectedItem(this.preselectedInterface);
            this.baseAddressField = panel.addTextFieldWithLabel(0, row++, "Base Address ", "", PaResource.CustomizeBlockContainerDialog_BASE_ADDRESS, true, true);
            this.rangeField = panel.addTextFieldWithLabel(0, row++, "Range ", "", PaResource.CustomizeBlockContainerDialog_RANGE, true, true);
            return panel;
        }

        @Override
        public void submit() {
            // Checks run in order and stop at the first failure, leaving the dialog open: empty
            // base, then empty range, then AddressPair validity of the pair.
            if (!StringUtils2.isNotEmpty(this.baseAddressField.getText())) {
                HOptionPane.showTranslated(this, "Please enter a valid value for base address", "Invalid values", JOptionPane.ERROR_MESSAGE);
            } else if (!StringUtils2.isNotEmpty(this.rangeField.getText())) {
                HOptionPane.showTranslated(this, "Please enter a valid value for range", "Invalid values", JOptionPane.ERROR_MESSAGE);
            } else if (!CustomizeBlockContainerDialog.this.isValidAperture(this.baseAddressField.getText(), this.rangeField.getText())) {
                HOptionPane.showTranslated(this, "Please enter a valid base address and range", "Invalid values", JOptionPane.ERROR_MESSAGE);
            } else {
                String sel = this.interfaceCombo.getSelectedText();
                // Finds the top-level row whose name matches, ignoring case, and adds the aperture
                // to its Apertures group. It then rebuilds that interface so the new aperture is
                // evaluated with the rest. If no row matches, super.submit still runs without
                // anything being added.
                for (Object i : CustomizeBlockContainerDialog.this.apertureTableModel.getOriginalRows()) {
                    if ((i instanceof ApertureNode) && sel.equalsIgnoreCase(((ApertureNode) i).getName())) {
                        for (ApertureNode child : (List<ApertureNode>) ((ApertureNode) i).getChildren()) {
                            if (child.getName().equals("Apertures")) {
                                Aperture a = new Aperture(this.baseAddressField.getText(), this.rangeField.getText());
                                a.setEditable(true);
                                CustomizeBlockContainerDialog.this.apertureTableModel.addRow(child, new ApertureNode(a));
                                CustomizeBlockContainerDialog.this.apertureTableModel.fireTableDataChanged();
                                CustomizeBlockContainerDialog.this.rebuildApertures((ApertureNode) i);
                                break;
                            }
                        }
                    }
                }
                super.submit();
            }
        }
    }

    /**
     * Delegates to AddressPair, so the add dialog and the cell edits share one test for a valid
     * base/range pair.
     */
    private boolean isValidAperture(String baseAddress, String range) {
        return new AddressPair(baseAddress, range).isValid();
    }

    /**
     * Wraps one of three things: a BifPort for a top-level interface, an Aperture, or a label such
     * as "Apertures", "Assignments" or a connected interface name. The type of m_object decides
     * how every method behaves.
     */
    public class ApertureNode extends TreeRow {
        private Object m_object;
        /**
         * Meaningful only on BifPort rows. The mode column shows it, and aperture rows read it
         * through getInterfaceNode.
         */
        private boolean manualFlag;

        public ApertureNode(Object object) {
            this.m_object = object;
        }

        @Override
        public String getLabel(boolean bool) {
            return this.m_object.toString();
        }

        public boolean isManual() {
            return this.manualFlag;
        }

        public void setManual(boolean b) {
            this.manualFlag = b;
        }

        /**
         * Climbs parents to the nearest BifPort row; a BifPort row returns itself and a row with
         * none above it returns null. For an aperture in a detailed branch, the climb passes the
         * connected-interface label and reaches the top-level interface.
         */
        public ApertureNode getInterfaceNode() {
            if (isBlockNode()) {
                return this;
            }
            ApertureNode parent = (ApertureNode) getParent();
            if (parent == null) {
                return null;
            }
            return parent.isBlockNode() ? parent : parent.getInterfaceNode();
        }

        /**
         * Only a BifPort row's mode cell, and the address cells of editable apertures under an
         * auto interface, can be edited.
         */
        @Override
        public boolean isCellEditable(int column) {
            if (isBlockNode() && column == ApertureTableModel.MODE_COLUMN) {
                return true;
            }
            if (!isEditableAperture() || (column != ApertureTableModel.ADDRESS_OFFSET_COLUMN && column != ApertureTableModel.ADDRESS_RANGE_COLUMN)) {
                return false;
            }
            return !getInterfaceNode().isManual();
        }

        @Override
        public Object getRawValue(int column) {
            // Names appear only for non-aperture rows, and the mode cell holds a Boolean only on
            // BifPort rows; everything else is "".
            switch (column) {
                case ApertureTableModel.NAME_COLUMN:
                    if (this.m_object instanceof Aperture) {
                        return "";
                    }
                    if (this.m_object != null) {
                        return this.m_object.toString();
                    }
                    return "";
                case ApertureTableModel.MODE_COLUMN:
                    if (isBlockNode()) {
                        return Boolean.valueOf(this.manualFlag);
                    }
                    break;
                // When the object is not an Aperture, this case falls through to the range case,
                // which returns "".
                case ApertureTableModel.ADDRESS_OFFSET_COLUMN:
                    if (this.m_object instanceof Aperture) {
                        return ((Aperture) this.m_object).getBaseAddress();
                    }
                case ApertureTableModel.ADDRESS_RANGE_COLUMN:
                    return this.m_object instanceof Aperture ? ((Aperture) this.m_object).getRange() : "";
                default:
                    break;
            }
            return "";
        }

        /**
         * Each address edit is validated together with the other half of the pair. On failure an
         * error is shown and the method returns before the value is stored. A successful edit or a
         * mode toggle re-evaluates the interface, which also marks apertures as pending for
         * applyApertures.
         */
        @Override
        public void setValueAt(Object value, int col) {
            if ((this.m_object instanceof Aperture) && StringUtils2.hasValue(value)) {
                if (col == ApertureTableModel.ADDRESS_OFFSET_COLUMN) {
                    if (!CustomizeBlockContainerDialog.this.isValidAperture(value.toString(), ((Aperture) this.m_object).getRange())) {
                        HOptionPane.showTranslated(CustomizeBlockContainerDialog.this, "Please enter a valid value for base address", "Invalid value", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    ((Aperture) this.m_object).setBaseAddress(value.toString());
                } else if (col == ApertureTableModel.ADDRESS_RANGE_COLUMN) {
                    if (!CustomizeBlockContainerDialog.this.isValidAperture(((Aperture) this.m_object).getBaseAddress(), value.toString())) {
                        HOptionPane.showTranslated(CustomizeBlockContainerDialog.this, "Please enter a valid value for range", "Invalid value", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    ((Aperture) this.m_object).setRange(value.toString());
                }
                CustomizeBlockContainerDialog.this.rebuildApertures(getInterfaceNode());
            }
            if (isBlockNode() && col == ApertureTableModel.MODE_COLUMN) {
                // A non-Boolean value counts as auto mode (false).
                setManual(value instanceof Boolean ? ((Boolean) value).booleanValue() : false);
                CustomizeBlockContainerDialog.this.rebuildApertures(this);
            }
            super.setValueAt(value, col);
        }

        /**
         * A row is a block node exactly when it wraps a BifPort.
         */
        public boolean isBlockNode() {
            return this.m_object instanceof BifPort;
        }

        public boolean isEditableAperture() {
            return (this.m_object instanceof Aperture) && ((Aperture) this.m_object).isEditable();
        }

        /**
         * Non-aperture rows always count as in range.
         */
        public boolean isInRange() {
            if (this.m_object instanceof Aperture) {
                return ((Aperture) this.m_object).isValid();
            }
            return true;
        }

        public Object getObject() {
            return this.m_object;
        }
    }

    /**
     * Serves as both renderer and editor for the mode column. A click stops editing, so the
     * button's state is committed at once through ApertureNode.setValueAt.
     */
    private class ToggleCellEditor extends AbstractTableCellEditorRenderer {
        protected JToggleButton toggleButton;

        public ToggleCellEditor() {
            // No field initializer assigns toggleButton, so it is still null here and a new button
            // is always created.
            if (this.toggleButton == null) {
                this.toggleButton = new JToggleButton();
            }
            this.toggleButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    ToggleCellEditor.this.stopCellEditing();
                }
            });
        }

        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            resetRendererComponent();
            return super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        }

        public Component createTableCellEditorRendererComponent(JTable jTable, int row, int column) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(this.toggleButton, BorderLayout.CENTER);
            return panel;
        }

        public void configureTableCellEditorRendererComponent(JTable jTable, Component component, boolean selected, Object value, boolean hasFocus, boolean cellHasFocus, int row, int column) {
            // Only Boolean.TRUE selects the button. A selected button shows the SLIDER_AUTO icon;
            // any other value shows the alternate SLIDER_MANUAL icon.
            boolean isSelected = Boolean.TRUE.equals(value);
            this.toggleButton.setSelected(isSelected);
            this.toggleButton.setBorder(ComponentUtils.createEmptyBorder());
            this.toggleButton.setBorderPainted(false);
            this.toggleButton.setContentAreaFilled(false);
            this.toggleButton.setIcon(isSelected ? Icons.SLIDER_AUTO.getIcon() : Icons.SLIDER_MANUAL.getAlternateIcon());
        }

        @Override
        public Object getCellEditorValue() {
            // Reports the button state as a Boolean, which ApertureNode.setValueAt passes to
            // setManual.
            return this.toggleButton != null ? Boolean.valueOf(this.toggleButton.isSelected()) : false;
        }
    }
}
