/*
 * Opens the settings dialog and keeps exactly one OptionsDialog instance in a static field shared
 * by all handler instances. run moves work to the Swing event thread, where an already visible
 * owned OptionsDialog is brought to the front; otherwise openSettingsWindow decides whether to
 * build a new dialog, move it to the current window, or refresh it, and the result is shown
 * centered. showSettings always disposes any previous dialog through closeSettings before building
 * a new one, so callers such as getOrCreateSettings and openSettingsFor get the fresh instance
 * back from the static field.
 */
package ui.pdm.handlers;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.pdm.gui.AppContext2;
import ui.settings.dialog.OptionsDialog;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.PlanaheadTab;

public class ToolsSettingsHandler extends PdmBaseHandler
{
    /**
     * Static so every handler and window sees the same dialog; null means none is built.
     */
    public static OptionsDialog settingsDialog;
    private String pageName;

    public ToolsSettingsHandler(PlanaheadTab view)
    {
        super(view);
    }

    /**
     * Calls cleanup on the old dialog, if any, then forgets it, so the next showSettings starts
     * from null.
     */
    public static void closeSettings()
    {
        if (settingsDialog != null)
            settingsDialog.cleanup();
        settingsDialog = null;
    }

    @Override
    protected boolean isAvailable()
    {
        // Availability follows visibility, which here is the Vitis-or-PDM check rather than the
        // base PDM-only check.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault()
    {
        return AppEnvironment.isVitisOrPdm();
    }

    @Override
    public void run()
    {
        // Deferred onto the event thread because the work builds and shows Swing dialogs.
        SwingUtilities.invokeLater(this::showSettingsOnEdt);
    }

    /**
     * Three cases: no dialog yet (or batch-or-GUI mode) builds one for the current window; a
     * dialog hosted by another window is saved or dismissed, hidden and rebuilt here; a dialog
     * already hosted here just refreshes its pages.
     */
    private void openSettingsWindow()
    {
        AppWindow appWin = AppContext2.getAppWindow();
        // In batch-or-GUI mode a new dialog is built every time, even if one exists.
        if (settingsDialog == null || AppEnvironment.isBatchOrGui())
            showSettings(appWin);
        else if (settingsDialog.getHost() != appWin)
        {
            // Settings dialog is already open and hosted in a different window.
            if (settingsDialog.isVisible() && settingsDialog.getApplyButton().isEnabled())
            {
                // Raised first so the question box appears over the dialog it concerns.
                settingsDialog.toFront();

                 // ask the user what to do with unsaved settings
                 int ret = HOptionPane.showMessageOfType(settingsDialog,
                     "There are unsaved changes.\n Do you want to save your changes?", "Save Settings",
                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                 // Yes clicks the primary button to keep the edits; any other answer, including
                 // closing the box, clicks dismiss to drop them.
                 if (ret == JOptionPane.YES_OPTION)
                     settingsDialog.getPrimaryButton().doClick();
                 else
                     settingsDialog.getDismissButton().doClick();
            }

            // The old dialog is hidden before showSettings cleans it up and builds one hosted by
            // appWin.
            settingsDialog.hide2();
            showSettings(appWin);   // open new settings dialog
        }
        else
            settingsDialog.refreshPageSettings();
    }

    private void showSettings(Component parent)
    {
        AppWindow appWin = AppContext2.getAppWindow();
        // Ensures the previous dialog is cleaned up before the static field is overwritten.
        closeSettings();
        settingsDialog = new OptionsDialog(
            parent, appWin, AppEnvironment.getProductName() + " Settings", appWin.getCommandTarget());
    }

    /**
     * With create true, returns the shared dialog, building it if needed (rebuilding in
     * batch-or-GUI mode); with create false and no shared dialog, falls back to a visible
     * OptionsDialog owned by the main frame, else returns null.
     */
    public OptionsDialog getOrCreateSettings(boolean create)
    {
        AppWindow appWin = AppContext2.getAppWindow();

        if (create)
        {
            if (AppEnvironment.isBatchOrGui())
                closeSettings();

            if (settingsDialog == null)
                showSettings(appWin);
        }
        // retrieve possible locally owned object
        else if (settingsDialog == null)
            for (Dialog d : ComponentUtils.getVisibleOwnedDialogs(appWin.getFrame()))
                if (d instanceof OptionsDialog)
                    return (OptionsDialog) d;

        // Reached with create false only if the shared dialog exists or no owned OptionsDialog is
        // visible, in which case this is null.
        return settingsDialog;
    }

    /**
     * Always builds a new dialog with the given parent, dropping any existing one.
     */
    public OptionsDialog openSettingsFor(Component parent)
    {
        showSettings(parent);
        return settingsDialog;
    }

    @Override
    public String getHandlerName()
    {
        return "PdmToolsSettings";
    }

    @Override
    public boolean isAllowed()
    {
        // Always false for this handler.
        return false;
    }

    //------------------------------------------------------------------------------------------------------------------
    // edt hook
    //------------------------------------------------------------------------------------------------------------------

    private void showSettingsOnEdt()
    {
        // check if a settings dialog is already showing
        AppWindow appWin = AppContext2.getAppWindow();
        // If an OptionsDialog owned by the main frame is already visible it is reused: optionally
        // switched to pageName and brought forward, and nothing new is built.
        for (Dialog dialog : ComponentUtils.getVisibleOwnedDialogs(appWin.getFrame()))
            if (dialog instanceof OptionsDialog)
            {
                if (pageName != null)
                    ((OptionsDialog)dialog).selectPath(pageName);
                dialog.toFront();
                return;
            }

        // open new settings
        openSettingsWindow();
        // openSettingsWindow leaves the field non-null in every branch (built in the first two,
        // already set in the third), so this call is reached with a dialog.
        settingsDialog.showCentered();

        // Page selection happens after showing, so the dialog exists on screen when the path is
        // selected.
        if (pageName != null)
            settingsDialog.selectPath(pageName);
    }
}
