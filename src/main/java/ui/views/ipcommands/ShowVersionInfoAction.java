package ui.views.ipcommands;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.dlg.base.BaseDialog;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.SourceEditor;
import ui.resources.Net;

/**
 * Action to display version information for the given core instance.
 */
public class ShowVersionInfoAction extends CoreDataSheetActionBase {

    /**
     * Constructs and initializes a new instance of ShowVersionInfoAction class
     * 
     * @param designWindow target active design window
     * @param interactive true if executed from an active UI action else false
     */
    public ShowVersionInfoAction(ProjectDesignWindow designWindow, boolean interactive) {
        super(designWindow, interactive);
    }


    @Override
    protected boolean isDataSheetAvailable(CoreDefinition def) {
        return def.hasVersionInfo();
    }

    @Override
    public String getCommandName() {
        return "ShowVersionInfo";
    }

    /**
     * Shows the change log of the core.
     */
    @Override
    protected boolean fetchDataSheet(CoreDefinition core, StringList extraData, TaskStatus status) {
        // Always returns true, even when the change log file is missing and nothing is shown.
        // extraData and status are ignored.
        String path = core.getChangeLogPath();
        showChangeLog(projectView, core.getDisplayName(), path, null);
        return true;
    }

    /**
     * Shows the given change log file in a read-only editor dialog, if the file exists.
     */
    public static void showChangeLog(final ProjectDesignWindow win, 
                                     final String displayName, String path,
                                     Resource2 help) {
        
        // path must not be null, because new File(null) throws NullPointerException. A missing
        // file returns silently.
        final File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // present the changelog to the user
        SourceEditor editor = new SourceEditor(win, true, help) {
                // The anonymous editor forces a monospaced font and limits its popup to copy, find
                // and select all.
                @Override
                public Font getFont() {
                    return LookAndFeelFonts.getFontByName("Monospaced");
                }

                @Override
                public JPopupMenu getComponentPopupMenu() {
                    // No popup menu appears at all while editingEnabled is false.
                    if (!editingEnabled) {
                        return null;
                    }

                    JPopupMenu menu = new ResourcePopupMenu();
                    menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.copyAction),
                                                  Net.RDICommands_COPY));
                    menu.addSeparator();
                    menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.findAction),
                                                  Net.RDICommands_FIND));
                    menu.addSeparator();
                    menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.selectAllAction),
                                                  Messages.HInputHandler_SELECT_ALL));
                    return menu;
                }
            };

        editor.setEditable(false);
        editor.setLineNumberVisible(false);
        try {
            // A load failure is caught so that the dialog still opens.
            editor.loadFile(file);
        } catch (SourceEditor.EditorException e) {
            // the dialog is shown even if loading fails
        }
        // The parent is the topmost dialog above the design window, so the change log opens over
        // any dialog already showing.
        BaseDialog dlg = new BaseDialog(ComponentUtils.getTopmostDialog(win.getWindow()),
                                        "Change Log for " + displayName,
                                        false,
                                        BaseDialog.OptionType.CLOSE_OPTION, editor) {
            @Override
            public void setContentPane(Container contentPane) {
                // Wraps the given pane in two border-layout panels and places the button panel
                // beneath it.
                JPanel extPane = new JPanel(new BorderLayout());
                JPanel mainPane = new JPanel(new BorderLayout());
                mainPane.add(contentPane, BorderLayout.CENTER);
                extPane.add(mainPane, BorderLayout.CENTER);
                extPane.add(buildButtonPanel(), BorderLayout.SOUTH);
                super.setContentPane(extPane);
            }
        };

        // 700 x 500 is scaled through ComponentUtils.
        dlg.setPreferredSize(ComponentUtils.scaledDimension(700, 500));
        dlg.showCentered();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getProgressMessage() {
        return "Displaying IP Version Information...";
    }

    /**
     * Leaf class specific overrides related to title/progress message.
     */
    @Override
    protected String getTitle() {
        return CommandId.SHOW_CHANGE_LOG.getDisplayName(true);
    }

    /**
     * Shows the change log of the given core directly.
     */
    @Override
    protected void runForCore(CoreDefinition core) {
        // A null core does nothing. fetchDataSheet ignores the null extraData and status passed
        // here.
        if (core == null) {
            return;
        }

        fetchDataSheet(core, null, null);
    }

}
