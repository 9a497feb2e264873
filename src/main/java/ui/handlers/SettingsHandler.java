package ui.handlers;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.options.PreferencesDialog;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.PlanaheadTab;

/**
 * Shows one settings dialog. It is kept in a static field, so it is shared across sessions and
 * replaced when the active session changes.
 */
public class SettingsHandler extends ActionHandler {

    // The dialog
    private static PreferencesDialog settingsDialog;

    /**
     * When non-null, this settings page is selected each time the dialog is focused or shown.
     */
    private String pendingSection;

    /**
     * Constructor
     *
     * @param context the context
     */
    public SettingsHandler( PlanaheadTab context ) {
        super( context );
    }

    /**
     * Close the settings dialog and call cleanup
     */
    public static void closeSettingsDialog() {
        // With no dialog open, this only clears the field.
        if( settingsDialog != null ) settingsDialog.cleanup();
        settingsDialog = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isApplicable() {
        return isEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return AppEnvironment.isVitisOrPdm();
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater( () -> focusSettings() );
    }

    /**
     * Show the settings dialog
     */
    private void showSettings() {

        AppWindow window = ReportActions.getActiveSession();

        // The existing dialog is reused only when isBatchOrGui is false; otherwise a new dialog is
        // created every time.
        if( settingsDialog != null && !AppEnvironment.isBatchOrGui() ) {
            // The dialog belongs to another session, so it is replaced by one for the active
            // session.
            if( settingsDialog.getMainWindow() != window ) {

                // An enabled Apply button means unsaved changes. Answer 0 saves through the
                // primary button; any other answer discards through the dismiss button.
                if( settingsDialog.isVisible() && settingsDialog.getApplyButton().isEnabled() ) {
                    settingsDialog.toFront();

                    int result = HOptionPane.showMessageOfType(
                            settingsDialog,
                            "There are unsaved changes.\n Do you want to save your changes?",
                            "Save Settings",
                            0,
                            3
                    );

                    if( result == 0 )
                        settingsDialog.getPrimaryButton().doClick();
                    else
                        settingsDialog.getDismissButton().doClick();
                }

                // Hide the old settings dialog and show a new one
                settingsDialog.hide2();
                createSettingsDialog( window );
            } else {
                // Same session: keep the dialog and reload its pages.
                settingsDialog.reloadPages();
            }
        } else
            createSettingsDialog( window );
    }

    /**
     * Create the settings dialog
     */
    @SuppressWarnings( "static-method" )
    private void createSettingsDialog( Component parent ) {
        // The dialog is always bound to the active session; parent only sets its owner.
        AppWindow window = ReportActions.getActiveSession();

        // Close the current settings dialog since we're about to create a new one for the
        // new view
        closeSettingsDialog();

        // Show the settings dialog
        settingsDialog = new PreferencesDialog(
                parent, window, AppEnvironment.getProductName() + " Settings", window.getCommandTarget()
        );
    }

    /**
     * Get the <code>PreferencesDialog</code> associated with the active session.
     *
     * @return the settings dialog
     */
    public PreferencesDialog getSettingsDialog( boolean canCreate ) {
        // With canCreate, a dialog is always returned. Without it, a visible PreferencesDialog
        // owned by the session frame may be returned without being stored. The result can be null.
        AppWindow window = ReportActions.getActiveSession();

        if( canCreate ) {
            // Close any existing settings dialog before creating a new one.
            if( AppEnvironment.isBatchOrGui() ) closeSettingsDialog();

            if( settingsDialog == null ) createSettingsDialog( window );

        } else if( settingsDialog == null ) {
            for( Dialog dialog : ComponentUtils.getVisibleOwnedDialogs( window.getFrame() ) ) {
                if( dialog instanceof PreferencesDialog ) {
                    return (PreferencesDialog) dialog;
                }
            }
        }

        return settingsDialog;
    }

    /**
     * Opens the settings dialog
     *
     * @param parent parent component
     * @return settingsDialog
     */
    public PreferencesDialog openSettingsDialog( Component parent ) {
        // Always replaces any existing dialog, even for the same session.
        createSettingsDialog( parent );
        return settingsDialog;
    }

    @Override
    public String getHandlerName() {
        return "FrankToolsSettings";
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    /**
     * Focus the settings dialog if it is open or show the settings dialog if it is not yet opened
     */
    private void focusSettings() {

        // Check if settings dialog is already opened in current session
        for( Dialog dialog : ComponentUtils.getVisibleOwnedDialogs( ReportActions.getActiveSession().getFrame() ) ) {
            // A dialog is already visible for this session, so it is brought forward instead of
            // being rebuilt.
            if( dialog instanceof PreferencesDialog ) {
                if( pendingSection != null ) {
                    ( (PreferencesDialog) dialog ).selectPath( pendingSection );
                }
                dialog.toFront();
                return;
            }
        }

        // Otherwise, create/show the settings dialog
        showSettings();
        // showSettings always leaves settingsDialog non-null, so this cannot be null.
        settingsDialog.showCentered();

        if( pendingSection != null ) {
            settingsDialog.selectPath( pendingSection );
        }

    }
}
