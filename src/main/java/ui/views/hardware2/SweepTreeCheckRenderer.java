package ui.views.hardware2;

import com.jidesoft.grid.TristateCheckBoxCellRenderer;
import com.jidesoft.swing.TristateCheckBox;

import java.awt.Component;

import javax.swing.JTable;

import ui.data.labtools.sio.HwScan;

/**
 * Checkbox column renderer.
 */
class SweepTreeCheckRenderer extends TristateCheckBoxCellRenderer {

    final SweepTreeTable treeTable;

    /**
     * Sweep rows show a tristate box summarizing their scans.
     */
    SweepTreeCheckRenderer(SweepTreeTable treeTable) {
        super();
        this.treeTable = treeTable;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        ItemTableModel tableModel;
        Component c;

        // The super call configures the box for the cell value first, and sweep rows then override
        // its state.
        tableModel = (ItemTableModel) treeTable.panel.table3.getRowAt(row);
        c = super.getTableCellRendererComponent(table, o, isSelected, hasFocus, row, column);

        // Container rows such as the scans root show a blank label instead of a box.
        if (tableModel.isContainer()) {
            return treeTable.panel.createRenderedLabel(table, isSelected);
        } else if (tableModel.isDeviceItem()) {
            HwScan scan;
            int checked = 0, count;

            // count and checked both consider only scan children. With 3 scans
            // and 1 checked, the box is selected and mixed. With 3 of 3 it is selected only. With
            // 0 checked it is cleared.
            count = 0;

            // Count checked scans
            for (Object ch : tableModel.getChildren()) {
                if (((ItemTableModel) ch).isGroupItem()) {
                    ++count;
                    scan = (HwScan) ((ItemTableModel) ch).getValue2();
                    if (scan.isChecked())
                        ++checked;
                }
            }

            if (c instanceof TristateCheckBox) {
                TristateCheckBox checkBox = (TristateCheckBox) c;

                // Update UI
                checkBox.setSelected(checked != 0);

                // Partially checked
                if (count > checked && checked > 0) {
                    checkBox.setMixed(true);
                }

                return checkBox;
            }
        }

        return c;
    }

}
