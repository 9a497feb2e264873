/*
 * Shows each reconfigurable module of a ConfigurationList as a two-column row (module and
 * partition definition) and changes that list through add, edit and remove dialogs. The table
 * model is filled from moduleList in list order, so model row i stands for
 * moduleList.getModules().get(i). onEdit, onRemove2 and the name renderer all rely on this and
 * index the list with the model row. After the list changes, reloadModel must run before refresh,
 * because refresh only appends rows. Removal keeps the two in step by deleting the same index from
 * both.
 */
package ui.dlg.dfx;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import ui.resources.PAResource;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.components.ManagedTablePanel;
import ui.views.ProjectDesignWindow;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

/**
 * Table Panel to contain the Reconfigurable Modules along with the partition definitions with which they
 * are associated
 *
 */
public class ModuleAssociationPanel extends ManagedTablePanel
{
    /**
     * Owner window passed to the add, edit and remove dialogs.
     */
    private ProjectDesignWindow window;
    /**
     * Backing list of modules; its order defines the table's row order.
     */
    ConfigurationList moduleList;
    /**
     * Unwrapped model installed on the table in init; refreshRows appends rows to it from
     * moduleList.
     */
    ModuleAssociationTableModel tableModel;


    public ModuleAssociationPanel(ProjectDesignWindow source, ConfigurationList configList, int type, 
            int moduleOrPartitionDefDlg)
    {
        super("Reconfigurable Module Associations with Partition Definitions", PAResource3.PartitionDefModuleTablePanel_RECONFIGURABLE_MODULE_ASSOCIATIONS_WITH);
        // Both fields are set before init runs, since init reads moduleList to add the first rows.
        window = source;
        moduleList = configList;
        init();
        getTable().setAlwaysRequestFocusForEditor(true);
        getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Button states are recomputed only when a row is selected; a change to no selection
        // leaves them as they were.
        getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            public void valueChanged(ListSelectionEvent e)
            {
                if (getTable().getSelectedRow() < 0)
                    return;
                updateButtonStates();
            }
        });   
    }


    public ModuleAssociationTableModel getActualTableModel()
    {
        // The table's model may be wrapped by filtering or sorting layers, so the call searches
        // through the wrappers for the ModuleAssociationTableModel underneath.
        return (ModuleAssociationTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel(), ModuleAssociationTableModel.class);
    }
    @Override
    protected FilterableTable2 createTable()
    {
        final ModuleAssociationPanel assocPanel = this;
        // The factory keeps this panel so its renderers can read tableModel and moduleList when
        // cells are painted.
        return new ModuleAssociationTableFactory(assocPanel,assocPanel.getResource());
    }
    @Override
    protected boolean hasEditAction()
    {
        return true;
    }

    @Override
    protected boolean hasAddAction()
    {
        return true;
    }

    @Override
    protected boolean hasMoveActions()
    {
        return false;
    }
    @Override
    protected void onAdd()
    {
        // The dialog opens with empty module and partition definition names and is given the
        // existing module names.
        ReconfigModuleDialog addDialog = new ReconfigModuleDialog(window,true,"","",moduleList.getModuleNames());
        addDialog.showCentered();
        if (addDialog.isFinished())
        {
            // The dialog's canAddDirectories, isRecursive and hasSourceFilter results go into the
            // isLocked, isReadOnly and hasSourceFilter parameters, in that order.
            addAssociation(addDialog.getModuleName(), addDialog.getPartitionDefName(),
                    addDialog.getSourceFiles(),addDialog.isAlreadySynthesized(),addDialog.getTopModuleName(),addDialog.canAddDirectories(),addDialog.isRecursive(), addDialog.hasSourceFilter());
            // The model is emptied first and then refilled from moduleList. Calling refresh alone
            // would append every module again after the rows already there.
            reloadModel();
            refresh();
        }
    }

    /**
     * Builds a new ReconfigModule and appends it to moduleList only; the table shows it once the
     * caller rebuilds the rows, as onAdd does.
     */
    public void addAssociation(String moduleName, String partitionDefName, ArrayList<File>sourceFiles, boolean isSynthesized, String topModuleName, boolean isLocked, boolean isReadOnly, boolean hasSourceFilter)
    {
        ReconfigModule module = new ReconfigModule(moduleName, partitionDefName, isSynthesized, topModuleName);
        module.setSourceFiles(sourceFiles);
        module.setLocked(isLocked);
        module.setReadOnly(isReadOnly);
        module.setFromPartition(hasSourceFilter);
        moduleList.addModule(module);
    }

    @Override
    protected void onEdit()
    {
        int[] selectedRows = getTable().getSelectedRows();
        // With no selection there is nothing to edit; a selection count larger than the model's
        // rows is also rejected.
        if (selectedRows.length <= 0 || selectedRows.length > tableModel.getRowCount())
            return;

        int[] actualRows = new int[selectedRows.length];
        int i = 0;
        for (int r : selectedRows)
            actualRows[i++] = getTable().getActualRowAt(r);     

        if (getTable().isEditing())
            getTable().editingStopped(new ChangeEvent(this));
        Arrays.sort(actualRows); 

        // Only the highest model row is edited; with single selection that is the one selected
        // row. For example, model rows [4, 2] sort to [2, 4], and module 4 is opened.
        i = actualRows.length - 1;
        if (i >= 0)
        {
            ReconfigModule selectedModule = moduleList.getModules().get(actualRows[i]);
            ReconfigModuleDialog viewDialog = new ReconfigModuleDialog(window, selectedModule, moduleList.getModuleNames());
            // The dialog also receives the module's current source files to display.
            viewDialog.addFiles(moduleList.getModules().get(actualRows[i]).getSourceFiles());
            viewDialog.showCentered();
            if (viewDialog.isFinished())
            {
                // The module object is changed in place, so its row is not rebuilt; the name
                // column reads the name from moduleList when it is painted.
                updateAssociation(selectedModule , viewDialog.getModuleName(), viewDialog.getTopModuleName(), viewDialog.getSourceFiles(), 
                        viewDialog.canAddDirectories(),viewDialog.isRecursive(), viewDialog.hasSourceFilter());
            }
        }      
    }

    /**
     * Copies dialog results onto an existing module and ignores a null module. areOOC goes to
     * setLocked, areLocked to setReadOnly and isFromPartition to setFromPartition.
     */
    public static void updateAssociation(ReconfigModule oldModule, String newModuleName,String newTopModuleName, ArrayList<File> newSourceFiles,
            boolean areOOC, boolean areLocked, boolean isFromPartition)
    {
       if (oldModule != null)
       {
            oldModule.setName(newModuleName);
            oldModule.setTopModuleName(newTopModuleName);
            oldModule.setSourceFiles(newSourceFiles);
            oldModule.setLocked(areOOC);
            oldModule.setReadOnly(areLocked);
            oldModule.setFromPartition(isFromPartition);
       }
    }

    @Override
    protected void init()
    {
        super.init();
        JTableUtils.installHeaderLabelAlignment((JTable) getTable());

        // A fresh model replaces the one the table had and is then filled from moduleList.
        tableModel = new ModuleAssociationTableModel();
        getTable().setModel(tableModel);
        //add the current reconfigModules
        refreshRows();
    }
    
    /**
     * Appends one row per module, holding the module object and its partition definition name,
     * then resets column widths. Existing rows are kept, so the model must be cleared first to
     * avoid duplicates.
     */
    public void refreshRows()
    {
    	for (ReconfigModule rm : moduleList.getModules())
    	{
    		tableModel.addAssociationRow(rm,rm.getPartitionDefName());
    	}
    	
    	sizeColumns();
    }
    protected void sizeColumns()
    {
        // Every column gets the same preferred width of 200.
        for (int p=0; p<getTable().getColumnCount(); p++ )
        {
            getTable().getColumnModel().getColumn(p).setPreferredWidth(
                    200);
        }
    }

    @Override
    protected void onRemove2()
    {
        int[] selectedRows = getTable().getSelectedRows();
        if (selectedRows.length > 0 && selectedRows.length <= tableModel.getRowCount())
        {
            int[] actualRows = new int[selectedRows.length];
            int i = 0;
            for (int r : selectedRows)
                actualRows[i++] = getTable().getActualRowAt(r);     

            if (getTable().isEditing())
                getTable().editingStopped(new ChangeEvent(this));

            // The selection is cleared before rows are deleted, so no selected index points at a
            // removed row.
            getTable().clearSelection();
            // Rows are sorted ascending and removed from the highest down, so each removal leaves
            // the lower indexes still to be handled unchanged. For example, with model rows 1 and
            // 3, row 3 goes first and row 1 is still row 1.
            Arrays.sort(actualRows); 

            for (i = actualRows.length - 1; i >= 0; i--)
            {
                int row = actualRows[i];
                // A dialog is built for every row, but for new modules it is never shown; its
                // move-files choice is still read for the removal.
                RemoveReconfigModuleDialog removeDialog = new RemoveReconfigModuleDialog(window,false);

                // Only modules that are not new ask for confirmation. Cancelling returns at once:
                // rows already removed stay removed, and button states are updated first.
                if (row < moduleList.getModules().size() && !moduleList.getModules().get(row).isNew())
                {
                    removeDialog.showCentered();
                    if (! removeDialog.isFinished())
                    {
                        updateButtonStates();
                        return;
                    }
                }
                // The same index is removed from moduleList and from the model, so the two stay
                // aligned.
                moduleList.removeModule(row, removeDialog.isMoveFilesSelected());
                tableModel.removeRow(row);
            }
        }
        // Reached after all selected rows are removed, or when the selection was empty or too
        // large.
        updateButtonStates();
    }

    @Override
    protected void onAdd2()
    {
    }

    @Override
    protected void onEdit2()
    {
    }

    @Override
    protected JComponent createEmptyStateContent()
    {
        // The hint offers an add button only when adding is enabled; otherwise a plain text label
        // is shown.
        if (getAddButton().isEnabled())
        {
            JPanel p = OverlayPanel.createEmptyPanel();
            p.add(OverlayPanel.createTextLabel("Press the "));
            p.add(OverlayPanel.createIconButtonPanel(Icons.ADD, getAddActionName(),
                    getAddDescription(), new ActionListener()
                    {

                public void actionPerformed(ActionEvent e)
                {
                    // The hint's button clicks the panel's own Add button, so it acts exactly as
                    // pressing Add.
                    getAddButton().doClick();
                }
                    }));
            p.add(OverlayPanel.createTextLabel(" button to create new Reconfigurable Modules"));
            return p;

        }

        return OverlayPanel.createTextLabel("No content");
    }

    public void refresh()
    {
        // Appends rows only; reloadModel must come first when the table already holds rows.
        refreshRows();
    }

    public void reloadModel()
    {

        // Empties the model and sets it on the table again without touching moduleList, so refresh
        // is needed to show the modules again.
        FilterableTable2 table = getTable();
        table.repaint();
        table.clearSelection();
        tableModel.clear();
        table.setModel(tableModel);
    }

    public boolean isEmpty()
    {
        // Checks the table's row count rather than the size of moduleList.
        return getTable().getRowCount() == 0;
    }

    /**
     * Plain row store with two columns: column 0 holds the ReconfigModule object and column 1 its
     * partition definition name.
     */
    class ModuleAssociationTableModel extends DefaultTableModel 
    implements ColumnDraggableSupport
    {
        private ModuleAssociationTableModel() {
            // Starts with no rows and two columns.
            super(0, 2);
        }

        public String getColumnName(int col)
        {

            switch (col)
            {
            case 0:
                return "Reconfigurable Module";
            case 1: return "Partition Definition";
            default: return "";
            }
        }

        public boolean isCellEditable (int row, int col) {
            // No cell can be edited in place; changes go through the edit dialog.
            return false;
        }

        public void clear() 
        {
            // Removes rows from the last one down, so each index stays valid as rows are removed.
            for (int r = getRowCount() - 1; r >= 0 && getRowCount() > 0; r--)
                removeRow(r);
        }

        public void addAssociationRow(ReconfigModule module, String partitionDefName)
        {
            addRow( new Object[] {module, partitionDefName} );
        }

        public boolean isColumnDraggable(int columnIndex) {
            // No column can be dragged to a new position.
            return false;
        }
    }
}
