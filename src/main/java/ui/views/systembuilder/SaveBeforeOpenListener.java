/*
 * Asks the user to save the block design before an example design opens. On OK it saves the design
 * in a progress dialog whose task then runs the stored command handler. SaveDesignTask reads the
 * menus and handler fields, which is why they have package access.
 */
package ui.views.systembuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;

/**
 * Save the design and open the example design.
 */
class SaveBeforeOpenListener implements ActionListener {

    final CommandHandler handler;
    final SystemBuilderMenus menus;

    /**
     * Creates a new instance of this listener.
     * @param h the command handler to run after the design has been saved.
     */
    SaveBeforeOpenListener(SystemBuilderMenus menus, CommandHandler h) {
        this.menus = menus;
        handler = h;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String msg =
                "Modified parameters will not be available until saved.\n OK to save block design before opening example design?";
        String title = "Save Block Design";
        int response = HOptionPane.showMessageOfType(AppEnvironment.getActiveWindow2(), msg, title,
                                                     JOptionPane.OK_CANCEL_OPTION,
                                                     JOptionPane.QUESTION_MESSAGE);

        // OK_CANCEL_OPTION returns 0 for OK, the same value as YES_OPTION; Cancel or closing the
        // prompt does nothing.
        if (response == JOptionPane.YES_OPTION) {
            // A design that cannot be written stops here, so neither the save nor the handler
            // runs.
            if (!menus.designView.checkWritable()) {
                return;
            }
            SaveDesignTask task = new SaveDesignTask(this);
            ProgressDialog pd = new ProgressDialog(menus.designView.getHost2().getTopLevelAncestor(), task);
            pd.start();
        }
    }
}
