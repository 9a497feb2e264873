/*
 * Gives the run table a column count and header names that grow when instance columns are shown.
 * Column indices fall into three ranges: the first fixedColumnCount enum columns, then
 * instanceColumnCount instance columns named by the configuration list, then the remaining enum
 * columns shifted right by instanceColumnCount.
 */
package ui.dlg.dfx;

import java.util.ArrayList;

import ui.project.ProjectManager;

class ConfigRunsModel extends ConfigRunsPanel.RunTableModel {
    final ConfigRunsPanel owner;

    ConfigRunsModel(final ConfigRunsPanel owner_, final ProjectManager project,
            final ArrayList rows) {
        // RunTableModel is an inner class, so this qualified call makes owner_ its enclosing
        // panel, and the base constructor builds rows from that panel's run list; owner is
        // assigned only after it returns.
        owner_.super(project, rows);
        owner = owner_;
    }

    public int getColumnCount() {
        // Eight enum columns plus one per shown instance column, for example 8 + 3 = 11.
        return ConfigRunsPanel.Column.values().length + owner.instanceColumnCount;
    }

    public String getColumnName(final int columnIndex) {
        if (columnIndex < owner.fixedColumnCount) {
            return ConfigRunsPanel.Column.values()[columnIndex].getTitle();
        }
        // Example with 5 fixed and 2 instance columns: index 6 is instance name 1, and index 7
        // maps back to enum index 5, "Constraints".
        if (columnIndex >= owner.fixedColumnCount + owner.instanceColumnCount) {
            return ConfigRunsPanel.Column.values()[columnIndex - owner.instanceColumnCount].getTitle();
        }
        return owner.runs.getInstanceColumnNames().get(columnIndex - owner.fixedColumnCount);
    }
}
