/*
 * Edits and renders one configuration cell: each time the cell is configured, the combo box is
 * refilled with the modules of the partition definition owning the cell's column, expanded modules
 * are left out and the greybox choice is added. The renderer gives each cell the partition
 * instance icon, and the constructor's editable flag decides whether the combo can be edited.
 */
package ui.dlg.dfx;

import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import ui.utils.i.i.render.TableCellEditors.ComboEditorRenderer;
import ui.e.icon.Icons;

public class ModuleComboEditor extends ComboEditorRenderer
{
    ArrayList<PartitionDefItem> partitionDefs = new ArrayList<>();
    private boolean editable;
    /**
     * Table column of the first instance entry; columns before it belong to no definition.
     */
    private int baseIndex;

    public ModuleComboEditor(boolean isEditable, ArrayList<PartitionDefItem> partitionDefs, int baseIndex)
    {
        super(new StyledTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                setIcon(Icons.PR_INSTANCE.getIcon());
                return this;
            }
        });
        editable = isEditable;
        this.partitionDefs = partitionDefs;
        this.baseIndex = baseIndex;
    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component comp, boolean isSelected, Object value, boolean hasFocus, boolean isEditable, int row, int column)
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel) ((JComboBox)comp).getModel();
        model.removeAllElements();
        ArrayList<ReconfigModule> modules = new ArrayList<>();
        // Each definition owns the columns after index up to nextIndex; with baseIndex 1 and
        // definitions of 2 and 3 instances, the first owns columns 1 and 2 and the second 3 to 5.
        // A column outside every range leaves modules empty, so only the greybox is offered.
        int index = baseIndex - 1;
        for(PartitionDefItem itemDef : partitionDefs)
        {
            int nextIndex = index + itemDef.getFileNames().size();
            if(index < column && column <= nextIndex)
            {
                modules = itemDef.getModules();
                break;
            }
            index = nextIndex;
        }
        // Filter any expanded modules
        for(ReconfigModule module : modules)
        {
            // Expanded modules are those removeModule took out.
            if(module.isExpanded())
            {
                continue;
            }
            model.addElement(module);
        }
        // GREYBOX is appended last unless the definition's module list already holds it.
        if(!modules.contains(ConfigurationList.GREYBOX))
        {
            model.addElement(ConfigurationList.GREYBOX);
        }
        ((JComboBox)comp).setEditable(editable);
        ((JComboBox)comp).setEnabled(editable);
        // The combo's editable and enabled state comes from the constructor's flag; isEditable is
        // only passed on.
        super.configureTableCellEditorRendererComponent(table, comp, isSelected, value, hasFocus, isEditable, row, column);
    }
}
