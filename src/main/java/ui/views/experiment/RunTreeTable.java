/*
 * Shows a FlowProgressModel as an expandable tree table. Stages sit at the top, with flow nodes
 * and nested stage nodes below them and completed runs as leaves. The columns are a name column
 * and a reports column, then one column for each stat name the source supplies. Each column class
 * is an empty marker interface so that renderers and editors can be chosen per column.
 * ButtonCellRenderer draws report names as link-style buttons, and when editing it wires those
 * buttons to open the report in the design view. clearTable and update reach the RunTreeModel
 * found under the table's model.
 */
package ui.views.experiment;

import com.jidesoft.grid.AbstractTableCellEditorRenderer;
import com.jidesoft.grid.CellRolloverSupport;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import ui.bdcmd.ExpRunCommands;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.GuiActions;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.fileset.OpenDesignAction;

public class RunTreeTable extends FilterableTreeTable {
    /**
     * The same source feeds the model and, through its stats list, the renderers.
     */
    private final FlowProgressModel source;
    
    public RunTreeTable(FlowProgressModel source, Resource2 resourceId) {
        super(resourceId);
        this.source = source;
        init();
        JTableUtils.installAutoResize(this);
    }
    
    private void init() {
        RunTreeModel model = new RunTreeModel(source);
        setModel(model);
        // update builds the columns and rows. The default renderer is the button renderer, the
        // reports column uses it as its editor, and the stat columns use a plain renderer.
        model.update();
        setCellRendererManagerEnabled(false);
        setDefaultCellRenderer(new ButtonCellRenderer(source.getStats()));
        setDefaultEditor(ReportsColumn.class, new ButtonCellRenderer(source.getStats()));
        setDefaultRenderer(ItemColumn.class, new DefaultTableCellRenderer());
        setCellSelectionEnabled(false);
        JTableUtils.installAutoResize(this);
    }
    
    public void clearTable() {
        RunTreeModel model = JTableUtils.getActualTableModelOf(this, RunTreeModel.class);
        if (model != null) {
            model.clearRows();
        }
    }
    
    public void update() {
        RunTreeModel model = JTableUtils.getActualTableModelOf(this, RunTreeModel.class);
        if (model != null) {
            model.update();
        }
        JTableUtils.installAutoResize(this);
    }
    
    /**
     * Marker types with no members. They serve only as column classes, so that renderer and editor
     * lookup by class can tell the columns apart.
     */
    private static interface StageColumn {
        
    }
    
    private static interface ReportsColumn {
        
    }
    
    private static interface ItemColumn {
        
    }
    
    /**
     * Used as both renderer and editor. Rendered components only paint, so the clickable buttons
     * exist only in the editor component built for the reports column.
     */
    class ButtonCellRenderer extends AbstractTableCellEditorRenderer implements CellRolloverSupport {
        ArrayList<String> items;
        
        ButtonCellRenderer(ArrayList<String> items) {
            this.items = items;
        }
        
        private JideButton createButton() {
            JideButton button = new JideButton();
            button.setHorizontalAlignment(SwingUtilities.LEADING);
            button.setButtonStyle(3);
            button.setContentAreaFilled(false);
            button.setOpaque(false);
            button.setForegroundOfState(2, Color.BLUE);
            button.setFocusable(false);
            button.setRequestFocusEnabled(false);
            button.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
            button.setForeground(Color.BLUE);
            return button;
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
            JLabel panel = new JLabel();
            if (value == null)
                return panel;
            if (col == 0) {
                panel.setText(value.toString());
                return panel;
            }
            if (col == 1) {
                if (!(value instanceof FlowProgressModel.RunInfo))
                    return panel;
                FlowProgressModel.RunInfo run = (FlowProgressModel.RunInfo)value;
                FormPanel group = new FormPanel();
                int idx = 0;
                for (FlowProgressModel.ReportEntry report : run.getReports()) {
                    if (report.getName().equals("-"))
                        continue;
                    JideButton button = createButton();
                    button.setText(report.getName());
                    group.addComponentRow(0, idx++, button, false);
                }
                // A row only grows to fit its buttons and never shrinks here. If the buttons need
                // more height than the current row height, the row is enlarged to that height.
                int optimalRowHeight = group.getPreferredSize().height;
                int rowHeight = table.getCellRect(row, col, false).height;
                if (rowHeight < optimalRowHeight) {
                    table.setRowHeight(row, optimalRowHeight);
                }
                return group;
            }
            if (value instanceof String) {
                panel.setHorizontalAlignment(SwingUtilities.CENTER);
                panel.setText(value.toString());
                return panel;
            }
            return panel;
        }

        public Component createTableCellEditorRendererComponent(JTable table, int row, int col) {
            return null;
        }

        public void configureTableCellEditorRendererComponent(JTable table, Component render, boolean cutCell, Object value,
                boolean hasFocus, boolean highlight, int row, int col) {
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col) {
            JLabel panel = new JLabel();
            if (value == null)
                return panel;
            if (col == 0) {
                panel.setText(value.toString());
                return panel;
            }
            if (!(value instanceof FlowProgressModel.RunInfo))
                return panel;
            FlowProgressModel.RunInfo run = (FlowProgressModel.RunInfo)value;
            if (col == 1) {
                FormPanel group = new FormPanel();
                int idx = 0;
                for (final FlowProgressModel.ReportEntry e : run.getReports()) {
                    if (e.getName().equals("-"))
                        continue;
                    JideButton button = createButton();
                    button.setText(e.getName());
                    group.addComponentRow(0, idx++, button, false);
                    button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e2) {
                            // The report path is resolved to a run-relative path. If the current
                            // project has no design view, the click does nothing.
                            String relPath = ExpRunCommands.resolveRunRelPath(e.getPath());
                            ProjectDesignWindow designView = GuiActions.getCurrentProject().getDesignView();
                            if (designView == null)
                                return;
                            new OpenDesignAction(designView).openPath(relPath);
                        }
                    });
                }
                int optimalRowHeight = group.getPreferredSize().height;
                int rowHeight = table.getCellRect(row, col, false).height;
                if (rowHeight < optimalRowHeight) {
                    table.setRowHeight(row, optimalRowHeight);
                }
                return group;
            }
            if (value instanceof String) {
                panel.setHorizontalAlignment(SwingUtilities.CENTER);
                panel.setText(value.toString());
                return panel;
            }
            return panel;
        }
        
        @Override
        public Object getCellEditorValue() {
            // Editing never writes a value back to the model.
            return null;
        }

        public boolean isRollover(JTable table, MouseEvent e, int row, int col) {
            return true;
        }
        
    } 
    
    /**
     * Column names and classes are built in update and kept in parallel lists, so index i of one
     * matches index i of the other. getColumnName does not range-check, while getColumnClass
     * returns Object outside the range.
     */
    class RunTreeModel extends ExpandableTableModel<RunNode> implements HeaderLineWrapModel {
        private final FlowProgressModel source;
        private ArrayList<String> columnNames = new ArrayList<String>();
        private ArrayList<Class<?>> columnClasses = new ArrayList<Class<?>>();
        
        RunTreeModel(FlowProgressModel source) {
            this.source = source;
        }
        
        /**
         * Recurses through the stage nodes. A leaf node becomes the parent of its runs whose
         * status is exactly "completed", and an inner node gets its valid children. An invalid
         * child is skipped along with its whole subtree.
         */
        private RunNode buildNode(FlowProgressModel.StageNode node) {
            RunNode parent = new RunNode(node);
            if (node.isLeaf()) {
                for (FlowProgressModel.RunInfo i : node.getRuns()) {
                    if (!i.getStatus().equals("completed"))
                        continue;
                    RunNode n = new RunNode(i);
                    parent.addChildRow(parent.getChildrenCount(), n);
                }
            } else {
                for (FlowProgressModel.StageNode child : node.getChildren()) {
                    if (!child.isValid())
                        continue;
                    RunNode node2 = buildNode(child);
                    parent.addChildRow(parent.getChildrenCount(), node2);
                }
            }
            return parent;
        }
        
        /**
         * Adds one top-level row for each valid stage, holding its valid flow nodes.
         */
        private void buildRows() {
            for (FlowProgressModel.StageInfo stage : source.getStages()) {
                if (!stage.isValid())
                    continue;
                RunNode parent = new RunNode(stage);
                for (FlowProgressModel.StageNode flow : stage.getRuns()) {
                    if (!flow.isValid())
                        continue;
                    RunNode root = buildNode(flow);
                    parent.addChildRow(parent.getChildrenCount(), root);
                }
                addRow(parent);
            }
        }
        
        private void clearRows() {
            clear();
            columnNames.clear();
            columnClasses.clear();
            fireTableStructureChanged();
        }
        
        /**
         * Appends to the column lists without resetting them; clearRows is what empties them
         * together with the rows. When the source has no stats, nothing is built at all.
         */
        private void update() {
            ArrayList<String> stats = source.getStats();
            if (stats == null)
                return;
            columnNames.add("Stage/Run/Steps");
            columnClasses.add(StageColumn.class);
            columnNames.add("Reports");
            columnClasses.add(ReportsColumn.class);
            for (String s : stats) {
                columnNames.add(s);
                columnClasses.add(ItemColumn.class);
            }
            buildRows();
            // Expands the tree and keeps new rows expanded, then signals a structure change so the
            // table picks up the new columns.
            expandAll();
            setAutoExpand(true);
            fireTableStructureChanged();
        }

        @Override
        public String getColumnName(int col) {
            return columnNames.get(col);
        }
        
        @Override
        public Class<?> getColumnClass(int col) {
            if (col >= 0 && col < columnClasses.size())
                return columnClasses.get(col);
            return Object.class;
        }

        @Override
        public int getColumnCount() {
            return columnNames.size();
        }
        
        @Override
        public int getRowCount() {
            return super.getRowCount();
        }

        /**
         * Column headers wrap over at most 2 lines and prefer 2.
         */
        @Override
        public int getMaximumRows(int col) {
            return 2;
        }

        public int getMinimumRows(int col) {
            return -1;
        }

        public int getPreferredWidth(int col) {
            return -1;
        }

        public int getPreferredRows(int col) {
            return 2;
        }
        
    }
    
    /**
     * Wraps a StageInfo, StageNode or RunInfo and serves its values by column.
     */
    class RunNode extends TreeRow {
        Object m_object;  
        
        public RunNode(Object object) { 
            m_object = object;
        }

        @Override
        public Object getRawValue(int col) {
            // The name and reports columns both receive the wrapped object itself. The renderer
            // uses its text in column 0 and its reports in column 1.
            if (col == 0 || col == 1)
                return m_object;
            FlowProgressModel.RunStats stats = null;
            if (m_object instanceof FlowProgressModel.StageInfo)
                stats = ((FlowProgressModel.StageInfo)m_object).getStats();
            if (m_object instanceof FlowProgressModel.StageNode)
                stats = ((FlowProgressModel.StageNode)m_object).getStats();
            if (m_object instanceof FlowProgressModel.RunInfo)
                stats = ((FlowProgressModel.RunInfo)m_object).getStats();
            // Stat column c reads value c-2; for example, column 4 reads value 2. When there are
            // no stats or too few values, the wrapped object itself is returned instead.
            if (stats == null || stats.getValues().size() == 0 || stats.getValues().size() <= col - 2)
                return m_object;
            return stats.getValues().get(col - 2);
        }

        @Override
        public boolean isCellEditable(int col) {
            // Only the reports column is editable, so the clickable editor appears only there.
            if (col == 1)
                return true;
            return false;
        }

        @Override
        public String getLabel(boolean p) {
            return m_object != null ? m_object.toString() : "";
        }
        
    }
}
