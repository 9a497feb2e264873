package ui.c.j.g.platforminfo;

import java.io.File;

import javax.swing.SwingUtilities;

import ui.frmwork.Task;
import ui.report.actions.ReportActions;
import ui.utils.popup.Popup2;

/**
 * Reads the information of a platform, given by its platform file or by its name, and shows it in
 * a popup window once read.
 */
public class OpenPlatformInfoTask implements Task {

    private final String platformRef;
    private PlatformInfoPanel infoPanel;

    public OpenPlatformInfoTask(File platformFile) {
        this(platformFile.getAbsolutePath());
    }

    public OpenPlatformInfoTask(String platformName) {
        this.platformRef = platformName;
    }

    @Override
    public String getTitle() {
        return "Platform Information";
    }

    @Override
    public String getMessage() {
        return "Reading platform " + platformRef + "...";
    }

    @Override
    public void execute() {
        infoPanel = new PlatformInfoPanel(platformRef);
    }

    @Override
    public void finished(int status) {
        // Nothing is shown when reading failed or was cancelled before the panel was built.
        if (infoPanel == null) {
            return;
        }
        final PlatformInfoPanel panel = infoPanel;
        SwingUtilities.invokeLater(() -> new Popup2("Platform: " + platformRef, ReportActions.getParentWindow(), panel).show());
    }
}
