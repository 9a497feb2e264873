package ui.views.catalog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;

/**
 * Mouse handling of the IP catalog table: a double click on an IP core customizes it.
 */
class CoreTreeMouseListener extends MouseAdapter {

    /** The catalog table listened to. */
    final Object owner;

    CoreTreeMouseListener(CoreTreeTable owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        CoreTreeTable table = (CoreTreeTable) owner;
        if (table.context == null) {
            return;
        }
        CommandHandler customize = table.context.findCommand(CommandId.CUSTOMIZE_CORE);
        if (customize != null && customize.isExecutable()) {
            customize.execute();
        }
    }
}
