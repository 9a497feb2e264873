package ui.views.c.ip;

import java.io.File;
import javax.swing.JOptionPane;

import ui.project.ProjectManager;
import ui.utils.swing.HOptionPane;

/**
 * Checks on the files given to the IP packager.
 */
final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Returns true, after telling the user, when the file to package is a project file rather than
     * an IP description; such a file is opened as a project instead.
     */
    static boolean checkProjectFile(ProjectManager project, File xmlFile) {
        if (xmlFile.getName().toLowerCase().endsWith(".xpr")) {
            HOptionPane.showTranslated(null, "'" + xmlFile.getPath() + "' is a project file. Open it as a project "
                    + "instead of packaging it as IP.", "Package IP", JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return false;
    }
}
