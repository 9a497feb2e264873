package ui.views.constraint.editor.table.clockgroups;

import ui.resources.PAResource;
import ui.views.constraint.table.CommandTableModel;
import ui.views.constraint.table.ConstraintTablePanel;
import ui.views.constraint.table.TimingConstraintsEditor;

/**
 * Table panel for set_clock_groups. Rows are read-only; a command is edited in its dialog.
 */
public class ClockGroupsPanel extends ConstraintTablePanel {

    public ClockGroupsPanel(TimingConstraintsEditor parent, CommandTableModel tableModel) {
        super(parent, tableModel, PAResource.EditSetClockGroupsTablePanel_EDIT_SET_CLOCK_GROUPS_TABLE);
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }
}
