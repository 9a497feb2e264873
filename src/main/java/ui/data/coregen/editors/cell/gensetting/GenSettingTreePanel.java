/*
 * Shows generator channels as a tree of column folders, quad folders and channel rows, each
 * channel with an enable checkbox, and writes the enabled channels back into one hierarchical
 * parameter as a space-separated list. Channel and quad names come from customizer meta
 * parameters, and the current parameter value decides which boxes start checked. Checkbox clicks
 * only update the shared selectedChannels map. The map is turned into the parameter string when
 * the hover filter reports the mouse leaving the table, or when the top panel becomes visible.
 * Model updates can rebuild the collapsible pane and its rows, with flags that stop re-entrant
 * updates.
 */
package ui.data.coregen.editors.cell.gensetting;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.StyleRange;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.SelectionModel2;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.cell.ChannelConfigPanel;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.HOptionPane;

/**
 * Custom widget showing the generator channels as a checkbox tree inside a collapsible pane.
 */
public class GenSettingTreePanel extends CustomWidgetBase implements ParamListener {
    /**
     * Checked state per channel id, the third underscore-separated part of a channel name. It is
     * filled while rows are built and kept in insertion order, so saveSelection can walk the
     * channels by position. Checkbox actions write to it and the cell renderer reads it back to
     * paint each box.
     */
    private HashMap<String, Boolean> selectedChannels = new LinkedHashMap<String, Boolean>();
    /**
     * Name of the model parameter that holds the enabled channel ids; it is read when rows are
     * built and written on save.
     */
    private String hierParamName;
    /**
     * Checked at the start of update() so a model notification arriving while the pane is rebuilt
     * does not start a second rebuild.
     */
    private boolean isUpdating = false, isRefreshing = false;
    /**
     * One tree table instance is kept for the panel and re-added to each new collapsible pane that
     * buildPane creates.
     */
    private GenSettingTreeTable treeTable = new GenSettingTreeTable(this, true);
    /**
     * When true, both update methods go the rebuild route: the panel rebuilds its pane and the
     * tree table creates a fresh model instead of reloading rows into the current one.
     */
    private boolean needsRebuild;
    /**
     * The first channel checkbox created by buildChannelNodes, set only while still null;
     * saveSelection re-checks it when every channel has been cleared.
     */
    private CheckBox firstCheckBox;
    private String widgetName;
    /**
     * Toolkit-wide mouse listener built around the tree table, which is its MouseHoverListener;
     * the table's mouseExited commits the selection.
     */
    private AWTEventListener hoverFilter;

    /**
     * The hover filter and listeners are set up before the first update(), which builds the pane
     * and rows from the current parameter value.
     */
    public GenSettingTreePanel(HACGCJModel model, HACGCGuiCustomWidget widget) {
        super(model, widget);
        hierParamName = widget.getHierParamName();
        needsRebuild = true;
        widgetName = widget.getName();
        hoverFilter = new ChannelConfigPanel.MouseHoverFilter(this, treeTable, treeTable);
        // A Toolkit listener receives mouse events from all components, not just this panel;
        // removeNotify takes it off again.
        Toolkit.getDefaultToolkit().addAWTEventListener(hoverFilter, AWTEvent.MOUSE_EVENT_MASK);
        setLayout(new MigLayout("hidemode 3,fillx,insets 0"));
        model.addListener(this);
        registerTopPanelListener(model);
        update(model);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Re-registers the filter that removeNotify dropped, so hover handling works again after
        // the panel is re-attached; removing first clears the registration made in the
        // constructor.
        Toolkit.getDefaultToolkit().removeAWTEventListener(hoverFilter);
        Toolkit.getDefaultToolkit().addAWTEventListener(hoverFilter, AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void removeNotify() {
        // Detaching the Toolkit listener here stops it reacting to mouse events once the panel
        // leaves the component hierarchy.
        Toolkit.getDefaultToolkit().removeAWTEventListener(hoverFilter);
        super.removeNotify();
    }

    public static List<ColumnId> getColumns() {
        return ColumnId.getAll();
    }

    /**
     * Table columns in display order. Declaration order sets each column's index, and the label
     * doubles as the TableColumn identifier that getColumnById searches for.
     */
    public enum ColumnId {
        NAME("Name"),
        ENABLE("Enable");
        private static final List<ColumnId> allValues;
        /**
         * Stays -1 until the static block runs, which numbers the constants in declaration order:
         * NAME gets 0, ENABLE gets 1.
         */
        private int index = -1;

        private String label;

        ColumnId(String label) {
            this.label = label;
        }

        /**
         * Matches the constant name such as "ENABLE", not the label "Enable"; Enum.valueOf throws
         * IllegalArgumentException for an unknown name.
         */
        public static ColumnId fromName(String name) {
            return Enum.valueOf(ColumnId.class, name);
        }

        public static List<ColumnId> getAll() {
            return allValues;
        }

        public String getLabel() {
            return label;
        }

        public int getIndex() {
            return index;
        }

        public boolean isValid() {
            return getIndex() != -1;
        }

        static {
            // Enum constants are created before this block runs, so their indexes can only be
            // assigned here; the same list is returned to every getAll caller.
            List<ColumnId> values = new ArrayList<ColumnId>();
            int i = 0;
            for (ColumnId columnId : ColumnId.values()) {
                values.add(columnId);
                columnId.index = i++;
            }
            allValues = values;
        }
    }

    /**
     * Returns the model's top panel only when it is an IpTopPanel; a null model or any other panel
     * type yields null, and then no visibility hook is installed.
     */
    private IpTopPanel findTopPanel(HACGCJModel model) {
        if (model == null) {
            return null;
        }
        JPanel topPanel = model.getTopPanel();
        if (topPanel instanceof IpTopPanel) {
            return (IpTopPanel) topPanel;
        }
        return null;
    }

    void registerTopPanelListener(HACGCJModel model) {
        IpTopPanel panelContainer = findTopPanel(model);
        if (panelContainer == null) {
            return;
        }
        panelContainer.addVisibilityListener(new IpTopPanel.VisibilityListener() {
            @Override
            public void onChanged(final boolean newVisible, final boolean oldVisible) {
                // Only a change to visible triggers a save; hiding the top panel is ignored.
                if (!newVisible) {
                    return;
                }
                saveSelection(true);
            }
        });
    }

    /**
     * Called from the tree table's mouseExited, so checkbox changes reach the parameter only when
     * the mouse leaves the table.
     */
    private void commitSelection() {
        saveSelection(false);
    }

    /**
     * Walks the ids from last inserted to first, appending a space plus each checked id. Example:
     * ids a, b, c with a and c checked give " c a". If nothing is checked, the first box and first
     * id are re-enabled and the value becomes "a". The model is written only when the string
     * differs from the customizer's current value, so an unchanged selection causes no update.
     */
    private void saveSelection(boolean force) {
        StringBuilder stringBuilder = new StringBuilder();
        // Copied to a list so ids can be read by position, both for the reverse walk and for the
        // fallback to the first id.
        List<String> keySet = new ArrayList<String>(selectedChannels.keySet());
        // With no channels loaded there is nothing to save, so the stored value is kept.
        if (keySet.isEmpty()) {
            return;
        }
        for (int i = keySet.size() - 1; i >= 0; i--) {
            String channelName = keySet.get(i);
            if (selectedChannels.get(channelName)) {
                stringBuilder.append(" ");
                stringBuilder.append(channelName);
            }
        }
        // at least one channel stays enabled
        if (stringBuilder.toString().trim().isEmpty()) {
            // The map entry is updated as well as the box, so the renderer, which paints from the
            // map, shows the fallback channel as checked.
            firstCheckBox.setSelected(true);
            selectedChannels.put(keySet.get(0), true);
            stringBuilder.append(keySet.get(0));
        }
        if (getCustomizer2().getParamValue(hierParamName).equals(stringBuilder.toString())) {
            return;
        }
        getHacModel().setParamValue(hierParamName, stringBuilder.toString());
    }

    /**
     * Rebuilds the whole widget when a rebuild is pending or the REDRAW_TREE meta parameter is
     * anything other than "false", case ignored; otherwise the current tree is left as it is.
     */
    @Override
    public void update(HACGCJModel model) {
        if (isRefreshing || isUpdating) {
            return;
        }
        // Set before removeAll so notifications raised while the pane and rows are rebuilt return
        // early above.
        isUpdating = true;
        if (needsRebuild || !getCustomizer2().getMetaParamValue("REDRAW_TREE", true).equalsIgnoreCase("false")) {
            // Drops the previous collapsible pane; the tree table that was inside it is reused by
            // buildPane.
            removeAll();
            buildPane(widgetName);
            isUpdating = false;
            return;
        } else {
            return;
        }
    }

    /**
     * Wraps the tree table in a collapsible pane titled with the widget name and adds it spanning
     * the panel width. An empty name adds nothing, which leaves the panel empty after removeAll.
     */
    private void buildPane(String description) {
        if (description.isEmpty()) {
            return;
        }
        CollapsiblePane paneInstance = new CollapsiblePane(description);
        paneInstance.setStyle(0);
        paneInstance.setFocusable(true);
        paneInstance.setRequestFocusEnabled(true);
        paneInstance.setFocusPainted(false);
        paneInstance.setShowExpandButton(true);
        paneInstance.setCollapsible(true);
        paneInstance.setContentBorderVisible(false);
        paneInstance.setStyle(0);
        // collapse(false) opens the pane so the channel tree is visible at once.
        paneInstance.collapse(false);
        TextPanel paneContent = new TextPanel(new MigLayout("fillx"));
        paneInstance.setContentPane(paneContent);
        // Rows are reloaded before the table is placed in the new pane.
        treeTable.update();
        paneInstance.getContentPane().add(treeTable, "growx,span,wrap");
        add(paneInstance, "wrap,span,growx");
    }

    /**
     * No tool tip is shown for this widget; the table's tool tip methods return null as well.
     */
    @Override
    public void updateToolTip(HACGCJModel model) {
    }

    @Override
    public void apply(Cell cell, boolean tableEditable, boolean editEnableEditor, boolean allowClear, String classification, String userParams,
            String guiName) {
    }

    /**
     * Checkbox editor that starts editing on a single click instead of the default double click.
     */
    public static class CheckBoxCellEditor extends DefaultCellEditor {
        public CheckBoxCellEditor(JCheckBox checkBox) {
            super(checkBox);
            setClickCountToStart(1);
        }
    }

    /**
     * Tree table of channel rows. It builds rows from meta parameters, renders and edits the
     * ENABLE column through each row's own checkbox, and commits the selection when the mouse
     * leaves it.
     */
    private class GenSettingTreeTable extends AbstractTreeTablePanel implements ChannelConfigPanel.MouseHoverListener {
        /**
         * Set while mouseExited commits; update() returns early during that time, so no tree
         * reload starts from inside the commit.
         */
        private volatile boolean isExiting = false;
        private volatile boolean isUpdating = false;
        private boolean isSorted;
        private JComponent filterBar;
        private GenSettingTreePanel owner;
        /**
         * When false, installSelection gives the table its own new SelectionModel2; this panel
         * passes true.
         */
        private boolean ownsModel;

        public GenSettingTreeTable(GenSettingTreePanel owner, boolean ownsModel) {
            super(null, PAResource.GTChannelTableWidget_GEN_SETTING_TREE_TABLE);
            this.owner = owner;
            this.ownsModel = ownsModel;
            // Assigned before installSelection so there is a selection model to install when
            // ownsModel is true.
            selectionState = new SelectionModel2();
            isSorted = false;
            // When the table exists, column reordering and sorting are switched off, so view
            // column positions stay equal to the ColumnId indexes used by editors and renderers.
            configureTableHeader();
            installSelection();
        }

        /**
         * Gives each of the two columns at least 250 pixels and caps the panel width at 502, the
         * two column widths plus 2.
         */
        private void setColumnWidths() {
            setColumnWidth(GenSettingTreePanel.ColumnId.ENABLE.getIndex(), 250);
            setColumnWidth(GenSettingTreePanel.ColumnId.NAME.getIndex(), 250);
            setMaximumSize(new Dimension(502, getMaximumSize().height));
        }

        /**
         * Each click stores the box's new state under its name, which buildChannelNodes set to the
         * channel id, so the key matches the one saveSelection writes.
         */
        public void addCheckBoxListener(CheckBox checkBox) {
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String actionCmd = checkBox.getName();
                    selectedChannels.put(actionCmd, checkBox.isSelected());
                }
            });
        }

        /**
         * Adds a module folder row, one quad row per quad name, and up to four channel rows under
         * each quad. Slot i of quad q reads channelNames[q*4+i]; for example quad 1, slot 2 reads
         * index 6. A box starts checked when its id appears in the current parameter value. A name
         * that does not split into exactly three parts on "_" shows an error and stops, keeping
         * the rows added so far.
         */
        private void buildChannelNodes(String moduleName, String[] channelNames, String[] quadNames) {
            Set<String> enabledSet = new HashSet<String>();
            String channelParams = getCustomizer2().getParamValue(hierParamName);
            // Splitting on single spaces yields empty strings for a leading or doubled space, such
            // as the leading one in " c a" written by saveSelection; those are skipped.
            String[] values = channelParams.split(" ");
            for (String str : values) {
                if (!str.isEmpty()) {
                    enabledSet.add(str);
                }
            }
            SelectableObject moduleFolder = new FolderNode(moduleName);
            GenSettingRow moduleNode = new GenSettingRow((FolderNode) moduleFolder, this.treeModel);
            // A null anchor adds the module folder as a top-level row.
            this.addRowAfter((TreeRow) null, moduleNode);
            for (int quadIdx = 0; quadIdx < quadNames.length; quadIdx++) {
                SelectableObject quadBaseFolderNode = new FolderNode(quadNames[quadIdx]);
                GenSettingRow quadRow = new GenSettingRow((FolderNode) quadBaseFolderNode, this.treeModel);
                this.addRowAfter(moduleNode, quadRow);
                // each quad holds up to four channels
                for (int channelNameIdx = 0; channelNameIdx < 4; channelNameIdx++) {
                    int channelIdx = quadIdx * 4 + channelNameIdx;
                    if (channelIdx >= channelNames.length) {
                        break;
                    }
                    String channelName = channelNames[channelIdx];
                    CheckBox checkBox = new CheckBox(channelName, (Resource2) null);
                    String[] split = channelName.split("_");
                    if (split.length != 3) {
                        HOptionPane.showTranslated(this, "Channel name is not in <GTType>_Channel_X<i>Y<j> format", "Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Only the third part becomes the id, e.g. "p_q_r" gives "r"; the box name and
                    // action command both carry it.
                    String channelId = split[2];
                    checkBox.setName(channelId);
                    checkBox.setActionCommand(channelId);
                    boolean isChecked = enabledSet.contains(channelId);
                    checkBox.setSelected(isChecked);
                    // Taken only while still null, so later columns and reloads keep the first box
                    // created.
                    if (firstCheckBox == null) {
                        firstCheckBox = checkBox;
                    }
                    addCheckBoxListener(checkBox);
                    // Records the starting state so channels the user never clicks are still part
                    // of the next save.
                    selectedChannels.put(channelId, checkBox.isSelected());
                    ChannelNode channelNodeObj = new ChannelNode(checkBox, channelName);
                    GenSettingRow channelRow = new GenSettingRow(channelNodeObj, this.treeModel);
                    this.addRowAfter(quadRow, channelRow);
                }
            }
        }

        /**
         * Clears the current rows and the selection map, then builds the left column and the right
         * column from their meta parameters. A left-column error stops the load, right column
         * included; right-column mismatches are only logged and its rows are built anyway. The
         * first quad of the first column built ends up selected.
         */
        private void loadColumns() {
            onCleanup();
            // Cleared with the rows so ids from an earlier load are not saved again.
            selectedChannels.clear();
            int quadNum = 0;
            String leftColumnChannels = getCustomizer2().getMetaParamValue("LEFT_COLUMN_CHANNEL_NAMES", true).trim();
            if (!leftColumnChannels.isEmpty()) {
                String[] leftChannels = leftColumnChannels.split(" ");
                String quadNames = getCustomizer2().getMetaParamValue("LEFT_COLUMN_QUAD_NAMES", true).trim();
                String[] leftQuads = quadNames.split(" ");
                if (leftChannels.length != 0) {
                    // The channel count must be a multiple of four, one quad per four names; e.g.
                    // 8 channels need exactly 2 quad names.
                    if (leftChannels.length % 4 != 0) {
                        HOptionPane.showTranslated(this,
                                "Meta Param LEFT_COLUMN_CHANNEL_NAMES retuns invalid number of channels", "Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (leftQuads.length != leftChannels.length / 4) {
                        HOptionPane.showTranslated(this,
                                "Number of quads is not equal to 4* number of channels", "Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The folder label "Left Column" is also the name that selectRowByName looks
                    // for just below.
                    buildChannelNodes("Left Column", leftChannels, leftQuads);
                    // Select first QuadBase of first channels by default
                    selectRowByName("Left Column");
                    selectRowByName(leftQuads[0]);
                    // Records that a left column was built, so the right column leaves the default
                    // selection alone.
                    quadNum = 1;
                }
            }
            String rightColumnChannels = getCustomizer2().getMetaParamValue("RIGHT_COLUMN_CHANNEL_NAMES", true).trim();
            if (!rightColumnChannels.isEmpty()) {
                String[] rightChannels = rightColumnChannels.split(" ");
                String quadNames = getCustomizer2().getMetaParamValue("RIGHT_COLUMN_QUAD_NAMES", true).trim();
                String[] rightQuads = quadNames.split(" ");
                if (rightChannels.length != 0) {
                    if (rightChannels.length % 4 != 0) {
                        // Right-column problems go to printInternal instead of a dialog, and the
                        // rows are still built below.
                        AppEnvironment.printInternal(
                                "Meta Param RIGHT_COLUMN_CHANNEL_NAMES returns invalid number of channels", true, true);
                    } else if (rightQuads.length != rightChannels.length / 4) {
                        AppEnvironment.printInternal(
                                "Number of quads is not equal to 4* number of channels", true, true);
                    }
                    buildChannelNodes("Right Column", rightChannels, rightQuads);
                    if (quadNum == 0) {
                        // Select first QuadBase of first channels by default
                        selectRowByName("Right Column");
                        selectRowByName(rightQuads[0]);
                    }
                }
            }
        }

        public void update() {
            if (isExiting || isUpdating) {
                return;
            }
            isUpdating = true;
            if (needsRebuild) {
                createModel();
            } else {
                // Keeps the current model and only reloads its rows.
                loadColumns();
            }
            updateUI();
            isUpdating = false;
        }

        /**
         * Installs a new empty model and gives each column its label as identifier, which
         * getColumnById relies on, plus a checkbox renderer, then widens the columns. Rows are
         * loaded and the first level expanded only while the table is unsorted; isSorted starts
         * false and changes only through setSortingEnabled.
         */
        private void createModel() {
            List<GenSettingRow> displayedChannels = new ArrayList<GenSettingRow>();
            this.treeModel = new TreeTableModel2(displayedChannels);
            this.setModel4(treeModel);
            // columns need renderers
            for (ColumnId columnId : ColumnId.getAll()) {
                TableColumn column = JTableUtils.getTableColumnByIndex(table3, columnId.getIndex());
                column.setIdentifier(columnId.getLabel());
                column.setCellRenderer(new CheckBoxCellRenderer(this));
            }
            setColumnWidths();
            TablePreferenceSupport helper = this.table3.getTableHelper();
            if (helper != null) {
                // The preference helper is marked as restoring while rows load and unmarked
                // afterwards.
                helper.setRestoring(true);
            }
            boolean refresh = !isSorted();
            if (refresh) {
                loadColumns();
                treeModel.expandFirstLevel();
            }
            if (helper != null) {
                helper.setRestoring(false);
            }
            if (table3.isEditable3()) {
                table3.updateColumnFromPrevNext();
            }
        }

        private JComponent createSpacerBox() {
            return Box.createHorizontalBox();
        }

        @Override
        protected SortableTable createTable() {
            // Stored in table3 as well as returned, because the rest of this class works on table3
            // directly.
            this.table3 = new EditableTable(getResource());
            return table3;
        }

        @Override
        protected void installSelection() {
            if (ownsModel == false) {
                selectionState = new SelectionModel2();
            }
            super.installSelection();
        }

        @Override
        public Icon getIcon3(SelectableObject selObj) {
            // An empty icon, so rows carry no type icon.
            return new ImageIcon();
        }

        @Override
        protected void populateMenu(JPopupMenu popup) {
        }

        @Override
        protected void populateExtraMenu(JPopupMenu extraMenu) {
        }

        protected String getTooltip(FilterableTreeTable table, MouseEvent event) {
            return null;
        }

        private void configureTableHeader() {
            if (table3 != null) {
                table3.getTableHeader().setReorderingAllowed(false);
                table3.setSortingEnabled(false);
            }
        }

        /**
         * Saves the expanded state before clearing the rows and the row map; an empty model is
         * left untouched.
         */
        @Override
        public void onCleanup() {
            if (this.treeModel.getRowCount() > 0) {
                this.treeModel.pushExpandedState();
                this.treeModel.clear();
                clearRowMap();
            }
        }

        /**
         * Only grows a column: preferred and minimum width both become the given width when the
         * column is narrower; a missing column is skipped.
         */
        protected void setColumnWidth(int columnIndex, int width) {
            TableColumn column = getColumnByIndex(columnIndex);
            if (column != null && column.getPreferredWidth() < width) {
                column.setPreferredWidth(width);
                column.setMinWidth(width);
            }
        }

        /**
         * Resolves the index to a ColumnId and then looks the column up by its label identifier,
         * not by view position.
         */
        protected TableColumn getColumnByIndex(int index) {
            return getColumnById(ColumnId.getAll().get(index));
        }

        /**
         * Scans the column model for the column whose identifier equals the ColumnId label and
         * takes its model index; when none matches, -1 is passed on to JTableUtils.
         */
        protected TableColumn getColumnById(ColumnId id) {
            int index = -1;
            TableColumnModel columnModel = table3.getColumnModel();
            Enumeration columns = columnModel.getColumns();
            while (columns.hasMoreElements()) {
                TableColumn column = (TableColumn) columns.nextElement();
                Object identifier = column.getIdentifier();
                if (identifier instanceof String && identifier.toString().equals(id.getLabel())) {
                    index = column.getModelIndex();
                    break;
                }
            }
            return JTableUtils.getTableColumnByIndex(table3, index);
        }

        /**
         * Wraps the current header renderer so each header label is top-aligned; the wrapped
         * renderer has to return a JLabel or the cast throws.
         */
        public void setHeaderRenderer(JTable table) {
            final TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
            table.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus,
                        final int row, final int column) {
                    JLabel renderer = (JLabel) defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                            row, column);
                    renderer.setVerticalAlignment(SwingConstants.TOP);
                    return renderer;
                }
            });
        }

        public void updateToolTip(HACGCJModel model) {
            return;
        }

        public boolean isSorted() {
            return isSorted;
        }

        /**
         * Turns sorting on or off, clears any current sort and records the state that createModel
         * checks before loading rows.
         */
        public void setSortingEnabled(boolean sortSupport) {
            table3.setSortingEnabled(sortSupport);
            table3.unsort();
            isSorted = sortSupport;
        }

        @Override
        public void mouseEntered(MouseEvent me) {
        }

        /**
         * Commits the checkbox selection when the hover filter reports the mouse leaving the
         * table; isExiting blocks a nested exit while the commit runs.
         */
        @Override
        public void mouseExited(MouseEvent me) {
            if (isExiting) {
                return;
            }
            isExiting = true;
            commitSelection();
            isExiting = false;
        }

        /**
         * Fills filterBar with the label, a 5-pixel gap, the filter field and the match label, but
         * returns an empty searchBar; setSearchComponent later moves filterBar into that bar.
         */
        @Override
        protected JComponent createSearchComponent() {
            QuickFilterField searchComponent = super.getFilterField();
            searchComponent.setMaximumSize(searchComponent.getPreferredSize());
            RecordableLabel label = new RecordableLabel("Search:");
            label.setLabelFor(searchComponent);
            String name = searchComponent.getName();
            // Appends the widget's value text in parentheses to the field name when both are
            // non-empty.
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(GenSettingTreePanel.this.getValueText())) {
                name += " (" + GenSettingTreePanel.this.getValueText() + ")";
                searchComponent.setName(name);
            }
            label.setDisplayedMnemonic('S');
            super.matchLabel.setBorder(new PaddingBorder(0, 5, 0, 0));
            filterBar = Box.createHorizontalBox();
            filterBar.setBorder(new PaddingBorder(4, 5, 4, 0));
            filterBar.add(label);
            filterBar.add(Box.createRigidArea(new Dimension(5, 0)));
            filterBar.add(searchComponent);
            filterBar.add(super.matchLabel);
            JComponent searchBar = Box.createHorizontalBox();
            searchBar.setBorder(new PaddingBorder(4, 5, 4, 0));
            searchBar.setVisible(true);
            return searchBar;
        }

        /**
         * Hands filterBar, not the given bar, to the base class, then moves it into the given bar
         * placed at the top of the table panel. Returns early when createSearchComponent has not
         * built filterBar yet.
         */
        @Override
        public void setSearchComponent(JComponent searchBar) {
            super.setSearchComponent(filterBar);
            if (filterBar == null) {
                return;
            }
            remove(filterBar);
            searchBar.add(filterBar);
            filterBar.setVisible(true);
            add(searchBar, BorderLayout.NORTH);
        }

        /**
         * Collapses the whole tree, then expands to and selects the first row whose label equals
         * name. Each call undoes the previous one's expansion, so loadColumns ends with the first
         * quad selected. With no match the tree stays collapsed.
         */
        public void selectRowByName(String name) {
            Iterator iterator = treeModel.getRows(true).iterator();
            table3.collapseAll();
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                if (row instanceof GenSettingRow && ((GenSettingRow) row).getLabel(true).equals(name)) {
                    table3.expandToRow((TreeRow) row);
                    table3.setSelectedRow(row);
                    return;
                }
            }
        }

        /**
         * Tree table whose editors and renderers come from each row's own components rather than
         * one shared component per column.
         */
        private class EditableTable extends FilterableTreeTable {
            public EditableTable(Resource2 resource) {
                super(resource);
            }

            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex) {
                return new CheckBoxCellRenderer(GenSettingTreeTable.this);
            }

            /**
             * Returns an editor around the row's own checkbox when the component is enabled or
             * belongs to the ENABLE column; null and non-checkbox components get none. The box is
             * made fully transparent so the row colour shows through while editing.
             */
            protected GenSettingTreePanel.CheckBoxCellEditor createEditor(
                    JComponent comp, ColumnId columnID) {
                if (comp == null) {
                    return null;
                }
                if (comp.isEnabled() || columnID == ColumnId.ENABLE) {
                    if (comp instanceof JCheckBox) {
                        comp.setBackground(new Color(0, 0, 0, 0));
                        return new CheckBoxCellEditor((JCheckBox) comp);
                    }
                }
                return null;
            }

            @Override
            public void onPropertyChange(PropertyChangeEvent evt) {
                super.onPropertyChange(evt);
                // a table with a single row gets that row selected
                if (table3.getRowCount() == 1) {
                    table3.setSelectedRow(table3.getRowAt(0));
                }
            }

            @Override
            public String getToolTipText(MouseEvent event) {
                return null;
            }

            /**
             * Starts editing the clicked cell right away, then moves focus on, so a selection
             * click goes straight into the cell's editor.
             */
            @Override
            public void changeSelection(int row, int column, boolean toggle, boolean extend) {
                super.changeSelection(row, column, toggle, extend);
                editCellAt(row, column);
                transferFocus();
            }

            /**
             * Column editor for the base table: a fresh checkbox editor for ENABLE, none for NAME
             * or an out-of-range index.
             */
            @Override
            public TableCellEditor createColumnEditor(int columnIndex) {
                if (columnIndex >= 0 && columnIndex < ColumnId.getAll().size()) {
                    ColumnId columnId = ColumnId.getAll().get(columnIndex);
                    if (columnId == ColumnId.ENABLE) {
                        return new CheckBoxCellEditor(new CheckBox(null));
                    }
                    return null;
                }
                return null;
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // The base editor is looked up and dropped; the one returned comes from the row's
                // own component, so folder rows, which have none, get null.
                super.getCellEditor(row, column);
                Row rawRow = getRowAt(row);
                assert (rawRow instanceof GenSettingRow);
                GenSettingRow growTreeRow = (GenSettingRow) rawRow;
                // The view column is used directly as a ColumnId index, which depends on columns
                // staying in their declared order.
                ColumnId columnId = ColumnId.getAll().get(column);
                return createEditor(growTreeRow.getCellComponent(column), columnId);
            }
        }

        /**
         * Paints channel rows' ENABLE cells with the row's own checkbox and every other cell with
         * the base styled label.
         */
        protected class CheckBoxCellRenderer extends SelectableTablePanel.BaseCellRenderer {
            Color selectionBackground = UIDefaultsLookup
                    .getColor("Table.selectionBackground");

            public CheckBoxCellRenderer(SelectableTablePanel owner) {
                super(owner);
            }

            @Override
            public Component getTableCellRendererComponent(final JTable table, Object value,
                    boolean isSelected, boolean hasFocus, final int rowIndex, final int columnIndex) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);
                Row row = ((FilterableTreeTable) table).getRowAt(rowIndex);
                assert row instanceof GenSettingRow;
                GenSettingRow eTreeTableRow = (GenSettingRow) row;
                // Folder rows, and channel cells without a component such as NAME, keep the base
                // label rendering.
                if (!(eTreeTableRow.getValue2() instanceof ChannelNode)) {
                    return this;
                }
                JComponent gtSettingComponent = eTreeTableRow.getCellComponent(columnIndex);
                boolean isEnableCol = columnIndex == ColumnId.ENABLE.getIndex();
                if (gtSettingComponent == null || !gtSettingComponent.isEnabled() && !isEnableCol) {
                    return this;
                }
                if (isSelected) {
                    // new Color(int) ignores alpha, giving an opaque copy of the selection colour;
                    // unselected cells get a fully transparent background.
                    setComponentBackground(gtSettingComponent, new Color(selectionBackground.getRGB()));
                } else {
                    setComponentBackground(gtSettingComponent, new Color(0, 0, 0, 0));
                }
                if (gtSettingComponent instanceof JCheckBox) {
                    JCheckBox checkBox = (JCheckBox) gtSettingComponent;
                    checkBox.setText("");
                    // The checked state is read from selectedChannels by box name, so the painted
                    // box follows the map, including the fallback set in saveSelection.
                    checkBox.setSelected(selectedChannels.get(checkBox.getName()));
                    if (isEnableCol) {
                        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
                    }
                }
                return gtSettingComponent;
            }

            /**
             * Folder rows, and channel rows with children in the first column, get a black style
             * range starting at offset 0.
             */
            @Override
            protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Row rawRow = ((FilterableTreeTable) table).getRowAt(row);
                assert rawRow instanceof GenSettingRow;
                GenSettingRow growTreeRow = (GenSettingRow) rawRow;
                SelectableObject topoObj = growTreeRow.getValue2();
                super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
                if (topoObj instanceof ChannelNode) {
                    boolean hasChildren = (growTreeRow.getChildren() != null) && !growTreeRow.getChildren().isEmpty();
                    if (hasChildren && column == 0) {
                        addStyleRange(new StyleRange(0, Color.black));
                    }
                } else {
                    addStyleRange(new StyleRange(0, Color.black));
                }
            }

            private void setComponentBackground(JComponent gtSettingComponent, Color color) {
                if (gtSettingComponent == null) {
                    return;
                }
                gtSettingComponent.setBackground(color);
            }
        }
    }

    /**
     * Tree model with one column per ColumnId; each column reports String as its class, and an
     * out-of-range index gets an empty name.
     */
    private class TreeTableModel2 extends ExpandableTableModel {
        public TreeTableModel2(List<GenSettingRow> treeRoot) {
            super(treeRoot);
        }

        @Override
        public int getColumnCount() {
            return ColumnId.getAll().size();
        }

        @Override
        public String getColumnName(int column) {
            if (column >= 0 && column < ColumnId.getAll().size()) {
                return ColumnId.getAll().get(column).getLabel();
            }
            return "";
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }
    }

    /**
     * Tree row holding either a folder or a channel, depending on the constructor used; the other
     * field stays null and isFolder/isChannel tell them apart.
     */
    private class GenSettingRow extends TreeRow {
        private FolderNode folderNode;
        private ChannelNode channelNode;

        public GenSettingRow(FolderNode folderNode, ExpandableTableModel model) {
            super(model);
            this.folderNode = folderNode;
        }

        public GenSettingRow(ChannelNode channelNode, ExpandableTableModel model) {
            super(model);
            this.channelNode = channelNode;
        }

        boolean isFolder() {
            return folderNode != null;
        }

        boolean isChannel() {
            return channelNode != null;
        }

        @Override
        public SelectableObject getValue2() {
            if (isFolder()) {
                return folderNode;
            }
            return channelNode;
        }

        @Override
        public String getLabel(boolean tooltipPreference) {
            if (isChannel()) {
                return channelNode.getName();
            }
            return folderNode.getName();
        }

        /**
         * Only channel rows supply components; folders return null, which leaves their cells
         * uneditable and label-rendered.
         */
        public JComponent getCellComponent(int colIndex) {
            if (isChannel()) {
                ColumnId columnId = GenSettingTreePanel.ColumnId.getAll().get(colIndex);
                return channelNode.getComponentFor(columnId);
            }
            return null;
        }

        /**
         * Null outside the column range, the folder itself for folder rows, otherwise the
         * channel's value for that column.
         */
        @Override
        public Object getRawValue(int modelIndex) {
            if (modelIndex < 0 || modelIndex >= GenSettingTreePanel.ColumnId.getAll().size()) {
                return null;
            }
            if (isFolder()) {
                return folderNode;
            }
            return channelNode.getValueFor(modelIndex);
        }

        @Override
        public boolean isCellEditable(int column) {
            return true;
        }

        /**
         * Folder rows span the full width, so module and quad names are not split across columns.
         */
        @Override
        public boolean isFullSpan() {
            return isFolder();
        }
    }

    /**
     * Selectable node for module and quad folder rows; its name serves as label, selectable name
     * and info alike.
     */
    private class FolderNode implements SelectableObject {
        String m_name;

        FolderNode(String name) {
            m_name = name;
        }

        @Override
        public String getName() {
            return m_name;
        }

        @Override
        public String toString() {
            return getName();
        }

        @Override
        public String getSelectableName(Object p) {
            return getName();
        }

        @Override
        public ObjectType2 getObjectType() {
            return ObjectType.CORE_FOLDER;

        }

        @Override
        public String getTypeName() {
            return "MIO MIGBankBasedTreeFolder";
        }

        @Override
        public String getInfo(boolean asHtml) {
            return getName();
        }
    }

    /**
     * Selectable node for one channel row, pairing the full channel name with the checkbox whose
     * name is the channel id.
     */
    private class ChannelNode implements SelectableObject {
        String m_name;
        CheckBox checkBox;

        ChannelNode(CheckBox checkBox, String name) {
            m_name = name;
            this.checkBox = checkBox;
        }

        @Override
        public String getName() {
            return m_name;
        }

        @Override
        public String toString() {
            return getName();
        }

        @Override
        public String getSelectableName(Object p) {
            return getName();
        }

        @Override
        public ObjectType2 getObjectType() {
            return ObjectType.CORE_FOLDER;

        }

        @Override
        public String getTypeName() {
            return "MIO MIGBankBasedTreeFolder";
        }

        @Override
        public String getInfo(boolean asHtml) {
            return getName();
        }

        /**
         * Only ENABLE has a component, the channel's checkbox; NAME and an unindexed column get
         * null.
         */
        public JComponent getComponentFor(ColumnId columnId) {
            if (columnId.getIndex() < 0) {
                return null;
            }
            if (columnId == ColumnId.ENABLE) {
                return checkBox;
            }
            return null;
        }

        /**
         * NAME yields the full channel name and ENABLE the checkbox itself; a column without a
         * component yields the node.
         */
        public Object getValueFor(int modelIndex) {
            ColumnId columnId = ColumnId.getAll().get(modelIndex);
            if (columnId == ColumnId.NAME) {
                return getName();
            }
            JComponent cmp = getComponentFor(columnId);
            if (cmp != null) {
                if (cmp.isEnabled() || columnId == ColumnId.ENABLE) {
                    return cmp;
                }
                return "";
            }
            return this;
        }
    }
}
