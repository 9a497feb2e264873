/*
 * Opens the property editor in the window's document area when there is one, or else in a new
 * disposable 800 by 800 dialog that holds a fresh PropertyEditorView, and logs the elapsed
 * milliseconds.
 */
package ui.views;

import javax.swing.JDialog;

import ui.utils.AppEnvironment;
import ui.utils.time.Clock;

public class ShowPropertyEditorCommand extends ui.views.commands.ShowPropertyEditorCommand {

    public ShowPropertyEditorCommand(ProjectDesignWindow context) {
        super(context);
        // The command is set untracked.
        setTracked(false);
    }
    
    @Override
    protected boolean isAvailable() {
        // The command can always be run.
        return true;
    }
    
    @Override
    protected void run() {
        long timeInMillis = Clock.currentTimeMillis();
        // Without a document area the editor opens in a separate dialog.
        if (getView().getDocumentArea() != null) {
            getView().getDocumentArea().showPropertyEditor();
        } else {
            JDialog d = new JDialog();
            d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            d.getContentPane().add(new PropertyEditorView((ProjectDesignWindow) getView()));
            d.setSize(800, 800);
            d.setLocationRelativeTo(null);
            d.setVisible(true);
        }
        // Elapsed time is the difference of two Clock millisecond readings.
        AppEnvironment.debugPrint("* elapsed time ShowPropEditor.run(): " + (Clock.currentTimeMillis() - timeInMillis));
     }

    @Override
    public String getHandlerName() {
        return "ShowPropertyEditor";
    }
}
