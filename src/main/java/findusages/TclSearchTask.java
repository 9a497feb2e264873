package findusages;

import java.util.List;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.utils.swing.HOptionPane;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.MessageManager;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageEntry;

/** The search of a find dialog, run in a progress dialog: it runs the command the dialog built
 * and hears the objects the command shows. The messages the search gives are collected; when it
 * ends without showing objects, the last of them is shown as a warning.
 */
public class TclSearchTask implements Task, TclEventListener {
    protected FindObjectsDialog findDialog;         ///< The dialog the search was built in
    protected MessageCollector messageCollector;    ///< The messages given while searching
    protected boolean hasResults;                   ///< True once the search showed objects

    /** Constructor
     * @param dialog the find dialog whose command is run
     */
    public TclSearchTask(FindObjectsDialog dialog) {
        this.findDialog = dialog;
        this.messageCollector = new MessageCollector(false);
        EventBus.getInstance().addListener(EventType.SHOW_OBJECTS, null, this);
    }

    @Override
    public String getTitle() {
        return "Find";
    }

    @Override
    public String getProgressMessage() {
        return "Finding objects...";
    }

    /** Hear the objects shown by the search; the view they are shown in opens them
     * @param event the event of the shown objects
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        hasResults = true;
    }

    @Override
    public void runTask() {
        MessageManager.getInstance().addListener(messageCollector);
        String command = findDialog.buildCommand();
        if (command != null && command.length() > 0) {
            TclCommandManager.getInstance().evalAndPrint(command);
        }
    }

    @Override
    public void taskDone(int result) {
        EventBus.getInstance().removeListener(this);
        MessageManager.getInstance().removeListener(messageCollector);
        if (!hasResults && messageCollector.hasMessages()) {
            List<MessageEntry> list = messageCollector.getMessages();
            HOptionPane.showTranslated(findDialog, list.get(list.size() - 1).getMessage(), "Find",
                    JOptionPane.WARNING_MESSAGE);
        }
    }
}
