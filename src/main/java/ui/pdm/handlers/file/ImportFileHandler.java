/*
 * Command handler that imports from a file chosen by the user, driven by a tool entry's filters,
 * default path and tooltip. An incremental calculation is queued ahead of a message-dialog action;
 * when that action finishes, the event thread shows a file chooser and, for a non-null path, runs
 * an import action under a progress dialog.
 */
package ui.pdm.handlers.file;

import javax.swing.SwingUtilities;

import ui.binding.spec.BindingSpec;
import ui.dlg.base.ProgressDialog;
import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.calc.file.ImportFileAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.handlers.PdmBaseHandler;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;

public class ImportFileHandler extends PdmBaseHandler
{
    /**
     * Tooltip of the tool entry, reused for the dialog name, the chooser title and the import
     * action.
     */
    private String m_title;
    private BindingSpec.ToolEntry toolEntry;
    /**
     * Written by the deferred callback; null until a file is picked.
     */
    private String importPath;

    public ImportFileHandler(PlanaheadTab view, BindingSpec.ToolEntry toolEntry)
    {
        super(view);
        this.toolEntry = toolEntry;
        this.m_title = toolEntry.getTooltip();
    }

    @Override
    public String getHandlerName()
    {
        return "PdmImportFileHandler";
    }

    @Override
    protected void executeAction()
    {
        // First list entry, so the calculation precedes the import dialog.
        AppContext2.getActionList().add(new IncrementalCalcAction(view));
        MessageDialogBase action = new MessageDialogBase()
        {
            @Override
            public String getName()
            {
                return m_title;
            }

            @Override
            public String getLocalizedName()
            {
                return StringUtils2.getDisplayName(m_title);
            }

            @Override
            public void finish(int status)
            {
                // Lets the base class complete before the chooser is scheduled.
                super.finish(status);
                // Posted to the event thread so the chooser opens after finish returns.
                SwingUtilities.invokeLater(() -> {
                    // get import file path
                    importPath = AppContext2.chooseFile(view, CollectionUtils.toList(toolEntry.getFiltersList()),
                            m_title,
                            toolEntry.getDefaultPath(),
                            false, "Unsupported File Type", "Unable to open file");

                    // A null path ends the flow with nothing imported.
                    if (importPath != null)
                    {
                        ImportFileAction importAction = new ImportFileAction(
                                view, m_title, importPath, toolEntry);
                        // Import work runs under a progress dialog owned by the view's window.
                        new ProgressDialog(view.getWindow(), importAction).start();
                    }
                });
            }
        };
        // Queued after the calculation, giving [incremental calc, this dialog action].
        AppContext2.getActionList().add(action);
    }
}
