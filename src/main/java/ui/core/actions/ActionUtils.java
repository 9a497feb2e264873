package ui.core.actions;

import javax.swing.JOptionPane;

import ui.report.actions.ReportActions;
import ui.utils.swing.HOptionPane;

/**
 * Small helpers for report actions.
 */
public final class ActionUtils {

    private ActionUtils() {
    }

    /**
     * Shows a warning over the report window.
     */
    public static void showWarning(String message, String title) {
        HOptionPane.showTranslated(ReportActions.getParentWindow(), message, title, JOptionPane.WARNING_MESSAGE);
    }
}
