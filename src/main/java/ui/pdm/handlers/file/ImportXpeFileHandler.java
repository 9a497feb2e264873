/*
 * Command handler that, while the project is dirty, queues an incremental calculation followed by
 * a message-dialog action whose finish starts an XPE import under a progress dialog on the event
 * thread.
 */
package ui.pdm.handlers.file;

import javax.swing.SwingUtilities;

import ui.dlg.base.ProgressDialog;
import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.calc.file.ImportXpeFileAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.handlers.PdmBaseHandler;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;

public class ImportXpeFileHandler extends PdmBaseHandler
{

    public ImportXpeFileHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmImportXpeFileHandler";
    }

    @Override
    protected boolean isAvailable()
    {
        // Offered only while the project is dirty.
        return ProjectActions.isDirty();
    }

    @Override
    protected void executeAction()
    {
        // Queued before the dialog action so the calculation comes first.
        AppContext2.getActionList().add(new IncrementalCalcAction(view));
        MessageDialogBase action = new MessageDialogBase()
        {
            @Override
            public String getName()
            {
                // Fixed name; getLocalizedName passes the same text through
                // StringUtils2.getDisplayName.
                return "Import XPE File";
            }

            @Override
            public String getLocalizedName()
            {
                return StringUtils2.getDisplayName("Import XPE File");
            }

            @Override
            public void finish(int status)
            {
                // Base finish completes before the import is scheduled.
                super.finish(status);
                SwingUtilities.invokeLater(() -> {
                    // No path is chosen here; the import action is given only the view.
                    ImportXpeFileAction importAction = new ImportXpeFileAction(view);
                    new ProgressDialog(view.getWindow(), importAction).start();
                });
            }
        };
        AppContext2.getActionList().add(action);
    }

}
