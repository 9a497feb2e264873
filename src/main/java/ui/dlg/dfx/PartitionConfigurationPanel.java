/*
 * Shows one row per Partition from the project's partition tree. A Name column comes first,
 * followed by one column per entry name taken from the first partition; each cell holds the module
 * name that partition records under that entry. loadConfigurations fills partitions, configValues,
 * configNames and descriptions, and buildColumnModel turns configNames into columns. The model
 * then reads those collections directly by row index. The row whose name equals the partition
 * manager's active one is labeled and drawn bold, and the popup menu can make selected rows active
 * or open the wizard's configurations page.
 */
package ui.dlg.dfx;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.common.filter.NameIterator;
import ui.data.partition.Partition;
import ui.data.partition.PartitionCollector;
import ui.data.partition.PartitionIterator;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionTree;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.views.ProjectDesignWindow;
import ui.views.reconfig.DfxWizardCmd;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

public class PartitionConfigurationPanel extends TreeBackedPanel
{
    private static final int ROW_FLAG = 1;

    private ProjectManager project;

    /**
     * Table rows in tree order; row i reads partitions.get(i).
     */
    private ArrayList<Partition>          partitions;
    /**
     * For each partition, maps entry name to module name, or to "<greybox>" for unresolved
     * entries.
     */
    private HashMap<Partition, HashMap<String, String>> configValues = new HashMap<Partition, HashMap<String, String>>();
    /**
     * Maps entry name to the module definition's name; unresolved entries that had no description
     * get a null value.
     */
    private HashMap<String, String>  descriptions;
    /**
     * Column names after Name, taken from the first partition's entries in insertion order.
     */
    private ArrayList<String>             configNames;

    private ColumnModel columns;
    private ResourceMenuItem makeActiveItem;
    private ResourceMenuItem modifyItem;

    public PartitionConfigurationPanel(ProjectDesignWindow source)
    {
        super(source, PAResource3.PartitionConfigurationPanel_PARTITION_CONFIGURATION_TABLE);
        String title = "Partition Configuration Table";
        project = source.getProject();
        loadConfigurations();

        // Columns and model are built only when at least one partition exists, since the columns
        // come from configNames; an empty panel keeps content listening on instead.
        if (partitions.size() > 0)
        {
            setContentListening(false);
            buildColumnModel();
            createModel();
        }
        else
            setContentListening(true);

    }

    private void createModel()
    {
        ConfigurationTableModel model = new ConfigurationTableModel();

        setModel(model);
        // Sorting is off, so view rows stay in partition order, matching the indexes the renderer
        // uses.
        getTable().setSortable(false);
        reloadRows();

    }

    private void loadConfigurations()
    {
        // All collections are reset, so a reload starts empty; a missing project or partition
        // manager leaves them empty and the panel shows no rows.
        configValues.clear();
        partitions = new ArrayList<Partition>();
        descriptions = new HashMap<String, String>();
        configNames = new ArrayList<String>();

        PartitionTree tree = new PartitionTree();
        if (project == null || project.getPartitionMgr() == null)
            return;
        project.getPartitionMgr().loadTree(tree);
        PartitionIterator iterator = tree.iterator();
        while (iterator.hasNext())
        {
            Partition partition = iterator.next();
            partitions.add(partition);
            PartitionCollector collector = new PartitionCollector();
            // A fresh collector gathers each partition's entry names, which are then looked up in
            // that partition; names with no module are skipped.
            partition.collectInto(collector);
            NameIterator i = collector.names();
            // LinkedHashMap keeps entries in the order found: resolved names first, then
            // unresolved ones. This becomes the column order when this is the first partition.
            LinkedHashMap<String, String> modMap = new LinkedHashMap<String, String>();
            while (i.hasNext())
            {
                String name = i.next();
                PartitionModule mod = partition.getModule(name);
                if (mod == null) continue;
                modMap.put(name, mod.getName());
                String desc = mod.getDefinition() != null ? mod.getDefinition().getName() : null;

                // Record the description only if it is not empty
                if (StringUtils2.isNotEmpty(desc))
                    descriptions.put(name, desc);
            }
            NameIterator it = partition.getUnresolved().names();
            while (it.hasNext())
            {
                String name = it.next();
                // An unresolved name shows "<greybox>". A null description is added only when none
                // exists yet, so a real one found in an earlier partition is not overwritten.
                modMap.put(name, "<greybox>");
                if (descriptions.get(name) == null)
                    descriptions.put(name, null);
            }

            // Only the first partition sets the columns. Entries that only later partitions have
            // get no column, and an entry a later partition lacks reads as null.
            if (configNames.isEmpty())
                configNames.addAll(modMap.keySet());
            configValues.put(partition, modMap);
        }
    }

    @Override
    protected void populateMenu(JPopupMenu menu)
    {
        makeActiveItem = new ResourceMenuItem("Make Active", 
                PAResource3.PartitionConfigurationPanel_MAKE_ACTIVE);
        // Make Active starts enabled only when at least one row is selected at the time the menu
        // is built.
        makeActiveItem.setEnabled(table2.getSelectedRows().length > 0);
        makeActiveItem.addActionListener(new ActionListener()
                {
            public void actionPerformed(ActionEvent e)
            {
                int[] selectedRows = table2.getSelectedRows();
                if (selectedRows.length <= 0 || selectedRows.length > table2.getModel().getRowCount())
                    return;

                int[] actualRows = new int[selectedRows.length];
                int i = 0;
                // Selected view rows are mapped to model rows, which are indexes into partitions,
                // then sorted and visited from the highest down.
                for (int r : selectedRows)
                    actualRows[i++] = table2.getActualRowAt(r);     
                Arrays.sort(actualRows); 

                for (i = actualRows.length - 1; i >= 0; i--)
                {
                    // Each selected partition gets its own progress dialog, which runs a
                    // SetActiveConfigurationTask with that partition's name.
                    SetActiveConfigurationTask SetactConfigTask = new SetActiveConfigurationTask( 
                            partitions.get(actualRows[i]).getName());
                    ProgressDialog pd = new ProgressDialog(SetactConfigTask);
                    pd.setFailed(true);
                    pd.start();
                }
            }
                });
        modifyItem = new ResourceMenuItem("Modify Configurations...", 
                PAResource3.PartitionConfigurationPanel_MODIFY_CONFIGURATIONS);
        modifyItem.addActionListener(new ModifyConfigurationsAction());
        // Modify follows the wizard command's isExecutable; if the command is not found, the item
        // keeps its default state.
        DfxWizardCmd configTask = (DfxWizardCmd) source.findCommand(
                CommandId.PARTIAL_RECONFIGURATION_WIZARD);
        if (configTask != null)
            modifyItem.setEnabled(configTask.isExecutable());

        menu.add(makeActiveItem);
        menu.add(modifyItem);
    }


    public Action createModifyAction()
    {
        return new ModifyConfigurationsAction();
    }

    @Override
    protected void doRemove(Iterator<? extends Object> iter)
    {
    }
    /**
     * Opens the wizard at its configurations page; used by the Modify menu item and returned by
     * createModifyAction.
     */
    private class ModifyConfigurationsAction extends AbstractAction
    {
        private ModifyConfigurationsAction()
        {
            String name = "Modify Configurations";
            putValue(AbstractAction.NAME, "Modify");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Modify");
            putValue(AbstractAction.LONG_DESCRIPTION, 
                    Descriptions.getText(PAResource3.PartitionConfigurationPanel_MODIFY_CONFIGURATIONS));
            putValue(AbstractAction.SMALL_ICON, Icons.EDIT.getIcon());
        }

        public void actionPerformed(ActionEvent e)
        {
            DfxWizardCmd task = (DfxWizardCmd) source.findCommand(
                    CommandId.PARTIAL_RECONFIGURATION_WIZARD);
            // Nothing happens when the wizard command is missing or not executable.
            if (task != null && task.isExecutable())
            {
                task.setWizardPage(DfxWizard.PageId.CONFIGS_PAGE);
                task.execute();
            }
        }
    }

    @Override
    protected JComponent createEmptyPlaceholder()
    {
        // Placeholder for a panel with no partitions: text around a button that opens the wizard
        // at the configurations page, the same step ModifyConfigurationsAction takes.
        JPanel p = OverlayPanel.createEmptyPanel();
        AbstractAction action = new AbstractAction()
        {

            public void actionPerformed(ActionEvent e)
            {
                DfxWizardCmd task = (DfxWizardCmd) designWindow.findCommand(
                        CommandId.PARTIAL_RECONFIGURATION_WIZARD);
                if (task != null && task.isExecutable())
                {
                    task.setWizardPage(DfxWizard.PageId.CONFIGS_PAGE);
                    task.execute();
                }
            }
        };
        p.add(OverlayPanel.createTextLabel("Use the"));
        String name = "Dynamic Function eXchange Wizard";
        String shortDesc = "Dynamic Function eXchange Wizard";
        
        p.add(OverlayPanel.createActionButton(name, 
                PAResource3.PartitionConfigurationPanel_DYNAMIC_FUNCTION_EXCHANGE_WIZARD, action));
        p.add(OverlayPanel.createTextLabel("to set up configurations"));
        return p;
    }

    @Override
    public SelectableObject getObjectAt(int index)
    {
        // Returns null for an index at or past the end instead of failing.
        if (partitions.size() > index)
            return partitions.get(index);
        return null;
    }

    /**
     * To style the active configuration row
     */
    private class ActiveConfigurationRenderer extends StyledLabelRenderer
    {

        public ActiveConfigurationRenderer(SelectableTablePanel table)
        {
            super(table);
        }

        @Override
        protected boolean isRowBold(int row)
        {
            // The row is used directly as an index into partitions, which holds because sorting is
            // off.
            Partition partition = partitions.get(row);
            if (project == null || project.getPartitionMgr() == null || partition == null)
                return false;
            String partitionName = partition.getName();
            String activeName = null;
            if (project.getPartitionMgr().getActive() != null)
                activeName = project.getPartitionMgr().getActive().getName();

            if (activeName != null)
            {
                // A row is bold only when the active partition's name equals this row's name. With
                // no project, manager, partition or active partition, the row keeps normal weight.
                return(activeName.equals(partitionName));
            }
            return false;
        }   
    }

    @Override
    protected FilterableTable2 initTable2()
    {
        table2 = new FilterableTable2(getResource())

            {
                // Every column uses the active-row renderer, so the whole active row is bold.
                public TableCellRenderer createColumnRenderer(int columnIndex)
                {
                    return new ActiveConfigurationRenderer(PartitionConfigurationPanel.this);
                }
            };
            return table2;
    }

    private class ConfigurationTableModel extends DefaultTableModel
    implements HeaderStyleModel
    {
        /**
         * Row and column counts come from partitions and columns rather than DefaultTableModel's
         * own data, so rows follow the loaded partitions.
         */
        public int getRowCount()
        {
            return partitions.size();
        }

        public int getColumnCount()
        {
            return columns.getColumnCount();
        }

        public String getColumnName(int columnIndex)
        {
            return columns.getColumnName(columnIndex);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        public void clear()
        {
            // Clears partitions too, because the row count is read from it, and fires a change so
            // the table redraws empty.
            partitions.clear();
            dataVector.clear();
            fireTableDataChanged();
        }

        public Object getValueAt(int row, int column)
        {
            // Column 0 holds the configuration name, marked when it is
            // the active one; the other columns hold the values stored
            // for each configuration under the column's name

            int configColumn = column - 1;
            // Column k above 0 reads configNames.get(k - 1). For example, with configNames [a, b],
            // column 2 shows the value that row's partition maps to b, or null if it has none.
            switch (column)
            {
            default :
                Partition partition = partitions.get(row);
                return configValues.get(partition).get(configNames.get(configColumn));
            case 0 :
                partition = partitions.get(row);
                if (project == null || project.getPartitionMgr() == null || partition == null)
                    return "";
                String partitionName = partition.getName();
                String activeName = null;
                if (project.getPartitionMgr().getActive() != null)
                    activeName = project.getPartitionMgr().getActive().getName();

                if (activeName != null && activeName.equals(partitionName))
                {
                    // For example, an active partition named cfg2 shows as "cfg2 (active) ", with
                    // a trailing space.
                    partitionName += " (active) ";
                }

                return partitionName;
            }
        }

        public void addConfigurationRow(String name)
        {
            addRow( new Object[] { name } );
        }

        public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex)
        {
            // Every header cell is centered.
            CellStyle style = new CellStyle();
            style.setHorizontalAlignment(SwingConstants.CENTER);
            return style;
        }

        public boolean isHeaderStyleOn()
        {
            return true;
        }
    }
    /**
     * Column indexes line up with getValueAt: Name at 0, then configNames in order from 1. For
     * example, [a, b] gives the columns Name, a, b.
     */
    private void buildColumnModel()
    {
        columns = new ColumnModel();
        columns.addColumn( new ColumnInfo(0, String.class, "Name" ) );
        int k=1;
        for (String config : configNames)
            columns.addColumn( new ColumnInfo(k++, String.class, config) );
    }
    @Override
    protected SortableTable createTable()
    {
        return initTable2();
    }
    /**
     * Set Active Configuration
     */
    private class SetActiveConfigurationTask implements Task
    {
        /**
         * Task that makes one configuration current. It cannot be cancelled, is not hidden, cannot
         * be repeated and ignores progress reports.
         */
        private String configName = "";

        public SetActiveConfigurationTask(String configName)
        {
            this.configName = configName;
        }
        public String getTitle()
        {
            return "Set active configuration";
        }
        public String getDescription()
        {
            return "Setting the selected configuration as active...";
        }
        public boolean isCancelable()
        {
            return false;
        }
        public boolean isHidden()
        {
            return false;
        }
        public boolean isRepeatable()
        {
            return false;
        }
        public void setProgress(int progress)
        { }
        public void run()
        {
            // Runs the set-current command for this panel's project with the stored name.
            ReconfigurableModuleCommands.setCurrentPRConfig(project, configName);

        }
    }
}
