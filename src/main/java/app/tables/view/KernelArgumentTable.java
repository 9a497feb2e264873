/*
 * Shows the diagram's kernels and their arguments as a tree table inside a resizable dialog, with
 * a toolbar for search and expand/collapse. The constructor installs ArgTableModel, subscribes the
 * dialog to the host's selection state, fills the rows through populateTree and then builds the
 * toolbar, which the enclosing tab places above the table through getTablePanel. Kernel rows and
 * argument rows both extend ArgNode. The table asks each row for getRawValue per column, and
 * column 0 returns the row itself so that its label is the name shown.
 */
package app.tables.view;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.diagram.model.Argument;
import ui.diagram.model.Kernel2;
import ui.c.j.e.dialog.ResizableDialog;
import ui.data.SelectableObject;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree.FilterField;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;

public class KernelArgumentTable extends ResizableDialog {
    /**
     * These column indexes follow the order of getColumnName and ArgumentNode.getRawValue;
     * COL_COUNT equals the nine columns reported by getColumnCount.
     */
    private static final int NAME_COLUMN = 0;
    private static final int TYPE_COLUMN = 1;
    private static final int SIZE_COLUMN = 2;
    private static final int COL_OFFSET = 3;
    private static final int COL_PORT = 4;
    private static final int COL_PORT_MODE = 5;
    private static final int COL_PORT_RANGE = 6;
    private static final int COL_DATA_WIDTH = 7;
    private static final int COL_PORT_BASE = 8;
    private static final int COL_COUNT = 9;
    private SystemInfoView systemInfo;
    private FilterField treeFilter;
    private ToolBarPanel tablePanel;
    /**
     * The same key is passed to the search action and to both expand/collapse buttons of this
     * table's toolbar.
     */
    private static final String TABLE_KEY = "_kernel_arg_table";

    /**
     * ArgTableModel is installed before populateTree clears and fills the rows. tablePanel stays
     * null until createTablePanel runs at the end, so getTablePanel only returns the toolbar once
     * construction has finished.
     */
    public KernelArgumentTable(SystemInfoView view, Resource2 resource) {
        super(resource);
        this.systemInfo = view;
        setModel4(new ArgTableModel());
        // Registering on the host's selection state lets selection changes made elsewhere reach
        // this dialog.
        this.systemInfo.getHost().getSelectionState().addListener(this);
        populateTree();
        createTablePanel();
    }

    @Override
    protected SortableTable createTable() {
        // The anonymous table is kept in table3 so that ExpandCollapseAction and SystemInfoTabs
        // (through getTable3) work on the same instance.
        this.table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getLabel() {
                return "KERNEL_ARG_TABLE";
            }

            // Columns 3, 6 and 8 hold strings built by StringUtils2.formatAddress. Every other
            // column, including the name column, uses a StyledLabelRenderer.
            @Override
            public TableCellRenderer createColumnRenderer(final int columnIndex) {
                // Offset, range and base columns use a monospaced font
                return (columnIndex == 6 || columnIndex == 3 || columnIndex == 8) ? new SelectableTablePanel.BaseCellRenderer(KernelArgumentTable.this) {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
                        super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
                        setFont(ComponentUtils.getMonospacedFont());
                        return this;
                    }
                } : new StyledLabelRenderer(KernelArgumentTable.this);
            }
        };
        return this.table3;
    }

    public ToolBarPanel getTablePanel() {
        return this.tablePanel;
    }

    /**
     * Adds a search action and button bound to this dialog, then Collapse All and Expand All
     * buttons that share one ExpandCollapseAction, then a separator. refreshAll runs only after
     * all buttons have been added.
     */
    private ToolBarPanel createTablePanel() {
        this.tablePanel = new ToolBarPanel("kernel_args_table", null, this.source);
        SearchPanel.createSearchAction(this.tablePanel, this, TABLE_KEY, false);
        SearchPanel.bindSearchButton(this.tablePanel.getButton("search"), this);
        // One action instance serves both buttons, and actionPerformed tells them apart by the
        // event's action command.
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        this.tablePanel.addNamedButton("collapse_all", "Collapse All", Messages.KernelArgumentTreeTable_COLLAPSE_ALL, null, expandCollapseAction, TABLE_KEY);
        this.tablePanel.addNamedButton("expand_all", "Expand All", Messages.KernelArgumentTreeTable_EXPAND_ALL, null, expandCollapseAction, TABLE_KEY);
        this.tablePanel.addSeparator();
        this.tablePanel.refreshAll();
        return this.tablePanel;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder(this.source);
        highlightMenuBuilder.addHighlightMenu(menu, this.source.getEventBus().getSelection().getSelectedObjects());
        menu.add(highlightMenuBuilder.createUnhighlightSelectionItem());
        menu.add(highlightMenuBuilder.createUnhighlightAllItem());
        menu.addSeparator();
    }

    /**
     * Rebuilds every row from the diagram model, so calling it again replaces the tree instead of
     * adding duplicates. Each kernel except the AI engine kernel becomes a top-level row, followed
     * by one row for each of its arguments. When getAiEngineKernel returns null, no kernel is
     * skipped. A model whose only kernel is the AI engine kernel yields an empty tree.
     */
    public void populateTree() {
        this.treeModel.clear();
        Kernel2 aiEngineKernel = this.systemInfo.getDiagramModel().getAiEngineKernel();
        Iterator<Kernel2> iterator = this.systemInfo.getDiagramModel().getKernels().iterator();
        while (iterator.hasNext()) {
            Kernel2 kernel = iterator.next();
            // The AI engine kernel is shown in its own tab
            if (kernel != aiEngineKernel) {
                KernelNode kernelNode = new KernelNode(kernel);
                // A null anchor adds the kernel as a top-level row.
                addRowAfter((TreeRow) null, (TreeRow) kernelNode);
                Iterator<Argument> it = kernel.getArguments().iterator();
                while (it.hasNext()) {
                    Argument argument = it.next();
                    addRowAfter(kernelNode, new ArgumentNode(argument));
                }
            }
        }
        // Rows start expanded. Transient views do not reload rows at this point.
        expandAll();
        if (!this.systemInfo.isTransient()) {
            reloadRows();
        }
    }

    /**
     * Common base type, so that ArgTableModel's type parameter covers both kernel rows and
     * argument rows.
     */
    private abstract class ArgNode extends TreeRow {
        private ArgNode() {
        }
    }

    /**
     * Row for one kernel: its label is the kernel name, getValue2 returns the kernel itself, and
     * only the name column has content.
     */
    private class KernelNode extends ArgNode {
        private Kernel2 kernel;

        public KernelNode(Kernel2 kernel) {
            super();
            this.kernel = kernel;
        }

        @Override
        public String getLabel(boolean isExportOrCopy) {
            return this.kernel.getName();
        }

        @Override
        public Object getRawValue(int columnIndex) {
            // Column 0 returns the row, whose label is the kernel name. All other columns are
            // empty strings, so a kernel row shows nothing beyond its name.
            return columnIndex == 0 ? this : "";
        }

        @Override
        public SelectableObject getValue2() {
            return this.kernel;
        }
    }

    /**
     * Row for one argument. getValue2 returns the Argument. Columns 2 to 4 come from the
     * argument's proto argument, and columns 5 to 8 from the proto port of the argument's port.
     */
    private class ArgumentNode extends ArgNode {
        private Argument argument;

        public ArgumentNode(Argument argument) {
            super();
            this.argument = argument;
        }

        @Override
        public String getLabel(boolean isExportOrCopy) {
            return this.argument.getName();
        }

        @Override
        public SelectableObject getValue2() {
            return this.argument;
        }

        @Override
        public Object getRawValue(int columnIndex) {
            // Columns 3, 6 and 8 are returned as formatted address strings, while the other
            // columns return the model values as they are. Any index outside 0 to 8 yields
            // "unknown".
            switch (columnIndex) {
                case 0:
                    return this;
                case 1:
                    return this.argument.getType();
                case 2:
                    return this.argument.getProtoArgument().getSize();
                case 3:
                    return StringUtils2.formatAddress(this.argument.getProtoArgument().getOffset());
                case 4:
                    return this.argument.getProtoArgument().getPort();
                case 5:
                    return this.argument.getPort().getProtoPort().getMode();
                case 6:
                    return StringUtils2.formatAddress(this.argument.getPort().getProtoPort().getRange());
                case 7:
                    return this.argument.getPort().getProtoPort().getDataWidth();
                case 8:
                    return StringUtils2.formatAddress(this.argument.getPort().getProtoPort().getBase());
                default:
                    return "unknown";
            }
        }
    }

    /**
     * Reports nine columns. The names here must stay in the same order as
     * ArgumentNode.getRawValue, which serves the values by the same indexes.
     */
    private class ArgTableModel extends ExpandableTableModel<ArgNode> {
        private ArgTableModel() {
        }

        @Override
        public int getColumnCount() {
            return 9;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Name";
                case 1:
                    return "Type";
                case 2:
                    return "Size";
                case 3:
                    return "Offset";
                case 4:
                    return "Port";
                case 5:
                    return "Port Mode";
                case 6:
                    return "Port Range";
                case 7:
                    return "Port Data Width";
                case 8:
                    return "Port Base";
                default:
                    return "unknown";
            }
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Every column is reported as String, whatever type getRawValue returns for it.
            return String.class;
        }
    }

    /**
     * Carries the name, command key and descriptions for scrolling to the selected objects. The
     * long description comes from the help text for ToolBarPanel.scrollToSelectedResource.
     */
    private class ScrollToSelectionAction extends AbstractAction {
        public ScrollToSelectionAction() {
            putValue("Name", "Scroll to selected objects");
            putValue("ActionCommandKey", "autoscroll_to_selection");
            putValue("ShortDescription", "Scroll to selected objects");
            putValue("LongDescription", Descriptions.getDescription(ToolBarPanel.scrollToSelectedResource));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Shared by both toolbar buttons: the command "expand_all" expands the rows of table3, and any
     * other command, such as "collapse_all", collapses them.
     */
    private class ExpandCollapseAction extends AbstractAction {
        private ExpandCollapseAction() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if ("expand_all".equals(e.getActionCommand())) {
                KernelArgumentTable.this.table3.expandAll();
            } else {
                KernelArgumentTable.this.table3.collapseAll();
            }
        }
    }
}
