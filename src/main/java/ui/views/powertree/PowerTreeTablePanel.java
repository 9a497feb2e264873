/*
 * Abstract panel showing power use as an expandable tree table, with a vertical toolbar and an
 * optional notes area under the table. Setup runs createModel, renderers, configureColumns, a root
 * row, reloadRows and optional first-level expansion; subclasses supply the model, the columns and
 * child loading. Children load lazily: a node whose only child is a PowerSummaryNode is treated as
 * unloaded, and the will-expand listener replaces that placeholder through addChildren.
 * resetPowerData clears every row and rebuilds the table from a new source, and the popup menu is
 * built from the current selection's type.
 */
package ui.views.powertree;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.SelectionModel2;
import ui.data.netlist.NetlistCell;
import ui.data.power.PowerSource;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.context.PanelContext;
import ui.frmwork.resource.Resource2;
import ui.menu.DebugNetMenu;
import ui.menu.InstanceContextMenu;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.power.PowerItemTreeTableRow;
import ui.core.resources.messages.Messages;

public abstract class PowerTreeTablePanel extends ScrollableTreePanel implements ActionListener
{
    /**
     * Key passed to the search action and the collapse button when they are registered on the
     * toolbar.
     */
    private static final String POWER_TABE_KEY  = "_power_tabe";

    protected ToolBarPanel       estimationToolbar;

    protected PowerSource        powerData;
    /**
     * Passed to getRowPower to get the root row's value.
     */
    protected int                powerIndex;
    /**
     * Guards the will-expand handler against re-entry: events raised while it is already loading
     * children do nothing.
     */
    private boolean              expanding      = false;

    /** Whether the first level is expanded when the table is set up. */
    private boolean              expandRows     = true;
    
    protected int                pendingCount   = 0;

    protected JideSplitPane      splitPane;
    private JComponent           notesPanel;
    protected JComponent         descriptionPanel;

    private JLabel               descriptionLabel;
    private MultilineLabel       notesLabel;

    /** Preferred width last given to the utilization column, or -1 before the first widening. */
    private int                  widenedUtilizationWidth = -1;

    /**
     * table3 must already exist after the super constructor, because the expand listener is
     * attached to it here; the table itself is built later by init or initTable.
     */
    public PowerTreeTablePanel(ProjectDesignWindow source, PowerSource powerData, int powerIndex, Resource2 context) {
        super(source, true, context);

        this.powerData = powerData;
        this.powerIndex = powerIndex;
        
        installExpandListener();
       
        String name = "Power Tree Table";
       
    }

    private void installExpandListener()
    {
        // Lets the user select only one contiguous block of rows.
        table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table3.setShowsRootHandles(true);
        table3.addTreeWillExpandListener(new TreeWillExpandListener() {

            @Override
            public void treeWillExpand(TreeExpansionEvent event)
            {
                if (!expanding)
                {
                    expanding = true;
                    
                    // Children are loaded between expandTreeModel and collapseTreeModel, and the
                    // flag is cleared only after both have run.
                    expandTreeModel();
                    loadChildren(event.getPath());
                    collapseTreeModel();
                    
                    expanding = false;
                }
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent event)
            {
            }
        });
    }

    /**
     * Builds the table first, then the split pane around it, then the toolbar; a subclass
     * returning no split pane gets nothing added to the centre.
     */
    protected void init()
    {
        setUpTable();

        splitPane = createSplitPane();
        if (splitPane != null) {
            add(splitPane, BorderLayout.CENTER);
        }

        createToolbar();

        // set the initial height

        int pageHeight = ComponentUtils.scaleFloat(150.0f);
        // Caps the preferred height at a scaled 150: a preferred 400 at scale 1 becomes 150, while
        // 100 stays 100.
        int desiredHeight = Math.min(getPreferredSize().height, pageHeight);
        setPreferredSize(new Dimension(getPreferredSize().width, desiredHeight));
    }

    /**
     * A fresh init also builds the split pane and toolbar; otherwise only the table is rebuilt.
     */
    protected void initTable(boolean freshInit)
    {
        if (freshInit) {
            init();
        } else {
            setUpTable();
        }
    }

    private void setUpTable()
    {
        // The model comes first because the renderers and columns below are looked up in the
        // column model.
        createModel();

        // Keeps the column model, with the renderers set below, from being rebuilt from the table
        // model.
        table3.setAutoCreateColumnsFromModel(false);

        setCellRenderers();
        configureColumns();

        // The root row must exist before reloadRows and the first-level expansion.
        addRootNode();

        reloadRows();

        if (expandRows) {
            expandFirstLevel();
        }
    }

    /**
     * Sets whether the first level is expanded when the table is set up; call before init.
     */
    protected void setExpandRows(boolean expandRows)
    {
        this.expandRows = expandRows;
    }

    private void setCellRenderers()
    {
        TableColumnModel columnModel = table3.getColumnModel();
        // Renderers are attached by column index, so the column model must already hold columns 0
        // and 1.
        columnModel.getColumn(PowerTreeColumnModel.COLUMN_NAME).setCellRenderer(new NodeNameRenderer(this));
        // A new bar renderer is made on every setup, so it reads the total of the current power
        // source, including after resetPowerData.
        columnModel.getColumn(PowerTreeColumnModel.COLUMN_UTILIZATION).setCellRenderer(new PowerBarRenderer(this, powerData, source));
    }

    protected abstract void configureColumns();

    protected void createToolbar()
    {
        estimationToolbar = new ToolBarPanel(ViewType2.POWER_ESTIMATION, source);
        estimationToolbar.setOrientation(SwingConstants.VERTICAL);

        createSearchAction(this, estimationToolbar, this, POWER_TABE_KEY);

        ExpandCollapseAction ecEvent = new ExpandCollapseAction();
        // ExpandCollapseAction collapses for any command other than "expand_all", so this button
        // collapses the tree.
        estimationToolbar.addNamedButton("collapse_all", "Collapse All", Messages.PowerTreeTablePanel_COLLAPSE_ALL, this, ecEvent, POWER_TABE_KEY);
        
        // The notes toggle button is added only when a subclass enables notes; this base class
        // returns false.
        if (isNotesEnabled())
        {
            String desc = "Show notes";
            AbstractButton button = (AbstractButton) estimationToolbar.addIconButton("showbottompowerpanel", ToolBarPanel.getCommandIcon("toggle_description"), desc, Messages.PowerTreeTablePanel_SHOW_NOTES, isNotesEnabled());
            // Clicks reach this panel's actionPerformed, which toggles the notes area for the
            // "showbottompowerpanel" command.
            ToolBarPanel.bindAction((ActionListener) this, button);
        }
        
        refreshToolbar();
    }

    public ToolBarPanel getEstimationToolbar()
    {
        return estimationToolbar;
    }

    protected boolean isNotesEnabled()
    {
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("showbottompowerpanel"))
        {
            // notesPanel is set by createSplitPane, so this needs init to have run.
            notesPanel.setVisible(!notesPanel.isVisible());
        }
    }

    public void refreshToolbar()
    {
        estimationToolbar.refreshAll();
    }

    /**
     * Table and notes area share one split pane; the notes area starts hidden unless notes are
     * enabled.
     */
    protected JideSplitPane createSplitPane()
    {
        JideSplitPane _splitPane = new ProportionalSplitPane(0);
        ((JideBoxLayout) _splitPane.getLayout()).setResetWhenInvalidate(true);

        // add the table
        ScrollPane tableScroller = new ScrollPane(table3);
        ComponentUtils.clearBordersRecursive(tableScroller);
        _splitPane.add(tableScroller, JideBoxLayout.VARY);

        // add a panel for description label and notes area
        notesPanel = createNotesArea();
        _splitPane.add(notesPanel, JideBoxLayout.FLEXIBLE);

        notesPanel.setVisible(isNotesEnabled());
        return _splitPane;
    }

    /**
     * Sets descriptionLabel and notesLabel, which setDescriptionText and setNotesText need to
     * exist before they are called.
     */
    protected JComponent createNotesArea()
    {
        descriptionLabel = new RecordableLabel();

        Font font = getFont();
        descriptionLabel.setFont(font.deriveFont(Font.BOLD));

        notesLabel = createNotesLabel();

        PortingUtils.removeFocus(descriptionLabel);
        PortingUtils.removeFocus(notesLabel);

        return wrapInPanel(descriptionLabel, notesLabel);
    }

    protected JPanel wrapInPanel(JComponent label, JComponent notes)
    {
        JPanel descriptionPanel = new JPanel(new BorderLayout(0, 0));
        // Line border in the look-and-feel shadow colour, with a one-pixel empty inset inside it.
        Border border = BorderFactory.createCompoundBorder(ComponentUtils.createLineBorderColor(getBorderColor()),
                ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
        descriptionPanel.setBorder(border);

        // Add the label and the notes area to the panel
        descriptionPanel.add(label, BorderLayout.PAGE_START);

        JScrollPane notesScroller = new JScrollPane(notes);
        notesScroller.setBorder(ComponentUtils.createEmptyBorder());

        descriptionPanel.add(notesScroller, BorderLayout.CENTER);

        return descriptionPanel;
    }

    public Color getBorderColor()
    {
        return UIDefaultsLookup.getColor("controlShadow");
    }

    protected MultilineLabel createNotesLabel()
    {
        MultilineLabel label = new MultilineLabel();
        // The notes label asks for three rows of text.
        label.setRows(3);
        return label;
    }

    protected void setDescriptionText(String text)
    {
        descriptionLabel.setText(text);
    }

    protected void setNotesText(String text)
    {
        notesLabel.setText(text);
    }

    @Override
    public void reloadRows()
    {
        super.reloadRows();
        // Runs after every reload. The utilization column is widened by 15 only when its width is
        // not already the widened one, so 100 becomes 115 and stays there. The name column is
        // widened to at least 200 and never narrowed.
        widenUtilizationColumn();
        widenNameColumn();
    }
    
    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            if ("expand_all".equals(e.getActionCommand())) {
               expandAll();
            } else {
                collapseAll();
            }
        }
        
    }

    private void widenNameColumn()
    {
        TableColumn nameColumn = JTableUtils.getTableColumnByIndex(table3, PowerTreeColumnModel.COLUMN_NAME);
        // Nothing happens when the table has no name column.
        if (nameColumn != null)
        {
            nameColumn.setPreferredWidth(Math.max(nameColumn.getPreferredWidth(), 200));
        }
    }
    
    private void widenUtilizationColumn()
    {
        TableColumn utilizationColumn = JTableUtils.getTableColumnByIndex(table3, PowerTreeColumnModel.COLUMN_UTILIZATION);
        // Widens again whenever the width differs from the one recorded: a width reset to 100
        // becomes 115 again, and one set to 130 becomes 145.
        if (utilizationColumn != null && utilizationColumn.getPreferredWidth() != widenedUtilizationWidth)
        {
            utilizationColumn.setPreferredWidth(utilizationColumn.getPreferredWidth() + 15);
            widenedUtilizationWidth = utilizationColumn.getPreferredWidth();
        }
    }

    protected abstract void createModel();
    
    private void addRootNode()
    {
        // The root row's value is the power of the row at powerIndex.
        float powerValue = powerData.getRowPower(powerIndex);

        // When the source is not visible, the root wraps the netlist tree view and its children
        // come from the top view; otherwise the root has no object and addChildren gets a null
        // reference.
        if (!powerData.isVisible()) {
            NetlistTreeView netlistTreeView = source.getNetlistTreeView();
            PowerHierarchyNode rootNode = new PowerHierarchyNode(treeModel, netlistTreeView, powerValue, powerData);
            addRowAfter(null, rootNode);
            addChildren(netlistTreeView.getTopView(), rootNode);
        } else {
            PowerHierarchyNode rootNode = new PowerHierarchyNode(treeModel, null, powerValue, powerData);
            addRowAfter(null, rootNode);
            addChildren(null, rootNode);
        }
    }

    public void loadChildren(TreePath path)
    {
        // The path's last element must be a PowerTreeNode or this cast throws.
        PowerTreeNode node = (PowerTreeNode) path.getLastPathComponent();

        // a single summary child is a placeholder for children that are not loaded yet
        if (node.getChildrenCount() == 1 && node.getChildAt(0) instanceof PowerSummaryNode)
        {
            // The placeholder is removed before the real children are added, so this runs once per
            // node.
            node.removeAllChildren();
            
            Object nodeData = node.getValue2();
            
            // The row index is taken before the children change and used to refresh that row
            // afterwards.
            int rowIndex = table3.getRowIndex(node);
            
            // The reference given to addChildren is the power item for item rows, the top view for
            // netlist tree views, and the node's own object otherwise.
            if (node instanceof PowerItemTreeTableRow)
            {
                nodeData = ((PowerItemTreeTableRow)node).getPowerItem();
            } else if (nodeData instanceof NetlistTreeView)
            {
                nodeData = ((NetlistTreeView)nodeData).getTopView();
            }
            
            addChildren(nodeData, node);
            
            treeModel.fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }
    
    protected abstract boolean addChildren(Object ref, PowerTreeNode node);

    protected abstract boolean addDescendants(Object ref, PowerTreeNode node);

    /**
     * Keeps the toolbar and split pane; only the model, rows and table contents are rebuilt.
     */
    void resetPowerData(PowerSource powerData) {
        
        // out with the old
        onCleanup();
        
        // in with the new
        this.powerData = powerData;
       
        setUpTable();
    }

    @Override
    public void onCleanup()
    {
        // Clears the model, then cleans each row, then empties the row map.
        treeModel.clear();
        
        for(TreeRow row : rowMap.values()) {
            row.cleanup();
        }
        
        clearRowMap();
    }
    
    @Override
    protected void populateMenu(JPopupMenu menu) {
        SelectionModel2 selectionModel = getSelectionState();
        // The selection is filtered to instances, primitives and netlists, while the selected kind
        // may be any type, such as a net.
        ArrayList selection = selectionModel
                .getSelection(new ObjectType2[] {ObjectType.INSTANCE, ObjectType.PRIMITIVES, ObjectType.NETLIST});
        ObjectType2 selectedObjectType = selectionModel.getSelectedKind();

        boolean hasInstance = false;
        
        if (selectedObjectType == ObjectType.INSTANCE || selectedObjectType == ObjectType.PRIMITIVES)
        {
            hasInstance = true;
        }

        DebugNetMenu instanceMenu = new DebugNetMenu(source, selection);
        menu.add(instanceMenu.propertiesItem());

        if (hasInstance && !source.getNetlistTreeView().isLocked()
                && getData() != null) {
            menu.add(instanceMenu.unplaceItem());
        }
        
        boolean hasNetlistItems = selectedObjectType == ObjectType.NETLIST;

        // Add net related menu items
        if (selectedObjectType == ObjectType.NET || selectedObjectType == ObjectType.BUS_NET) {
            DebugNetMenu.addDebugNetItems(source.getNetlistTreeView(), instanceMenu, menu);
            menu.add(instanceMenu.selectNetDriverPinItem());
        }

        boolean hasInstanceItem = false;
        menu.addSeparator();
        if (hasInstance) {
            hasInstanceItem = true;
            InstanceContextMenu instanceContextMenu = new InstanceContextMenu(source, source.getNetlistTreeView(), selection);
            instanceContextMenu.addItems(menu);
            menu.addSeparator();
        }

        menu.add(instanceMenu.schematicItem());

        if (getData() != null) {
            menu.add(instanceMenu.showConnectivityItem());
        }

        instanceMenu.populateMenu(menu);

        // The trailing section gets its own separator only when the instance section, which ends
        // with one, was not added.
        if (!hasInstanceItem) {
            menu.addSeparator();
            instanceMenu.addTrailingItems(menu);
        }
    }
    
    /**
     * Orders larger values first: nodes valued 5 and 2 compare as -1, equal values as 0, and NaN
     * against anything also gives 0.
     */
    protected Comparator<PowerTreeNode> createComparator() {
        return new Comparator() {

            public int compareByValue(PowerTreeNode node1, PowerTreeNode node2) {
                float value1 = node1.getValue();
                float value2 = node2.getValue();
                if (value2 > value1)
                {
                    return 1;
                }
                else if (value1 > value2)
                {
                    return -1;
                }
                else
                {
                    return 0;
                }

            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByValue((PowerTreeNode) o1, (PowerTreeNode) o2);
            }
        };
    }
    
    @Override
    public void cleanup()
    {
        super.cleanup();

        // After this the panel holds no table and no power source.
        if (table3 != null)
        {
            table3 = null;
        }

        powerData = null;
    }
    
    /**
     * Expects each value to be a PowerTreeNode; the cast throws otherwise.
     */
    protected class NodeNameRenderer extends BaseCellRenderer
    {
        public NodeNameRenderer(SelectableTablePanel container)
        {
            super(container);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean flagA, boolean flagB, int intA, int intB)
        {
            super.getTableCellRendererComponent(table, value, flagA, flagB, intA, intB);

            SelectableObject data = ((PowerTreeNode) value).getValue2();
            // Only netlist cells get an icon, and only when one is found; otherwise the icon is
            // whatever the base renderer set.
            if (data instanceof NetlistCell)
            {
                Icon icon = getIcon3(data);
                if (icon != null)
                {
                    setIcon(icon);
                }
            }

            return this;
        }

        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean flagA, boolean flagB, int intA, int intB)
        {
            super.customizeStyledLabel(table, value, flagA, flagB, intA, intB);

            // Applies the same gray parenthesis style as the utilization column.
            ComponentUtils.addGrayParenStyle(this);
        }
    }

    /**
     * Adds nothing to the base renderer; it serves as the parent of the right-aligned renderer.
     */
    protected class PlainRenderer extends BaseCellRenderer
    {
        public PlainRenderer(SelectableTablePanel container)
        {
            super(container);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean flagA, boolean flagB, int intA, int intB)
        {
            return super.getTableCellRendererComponent(table, value, flagA, flagB, intA, intB);
        }
    }

    public class RightAlignedRenderer extends PlainRenderer
    {
        public RightAlignedRenderer(SelectableTablePanel container)
        {
            super(container);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean flagA, boolean flagB, int intA, int intB)
        {
            Component component = super.getTableCellRendererComponent(table, value, flagA, flagB, intA, intB);
            
            // Only label components are realigned; any other component is returned unchanged.
            if (component instanceof JLabel) {
                JLabel label = (JLabel)component;
                label.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            
            return component;
        }
    }
}
