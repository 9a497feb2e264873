package ui.views.actions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import ui.data.labtools.DeviceUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.busplot.LoadBusPlotDialog;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware.HwUtils;

/**
 * Shows a bus plot for a selected ILA data file.
 */
public class ShowBusPlotAction extends ProjectAwareCommand {

    /**
     * The dialog is created once and reused, so its source list stays the one read on the first
     * run.
     */
    private LoadBusPlotDialog dialog = null;

    /**
     * Constructor.
     *
     * @param designWindow View implementing this command.
     */
    public ShowBusPlotAction(ProjectDesignWindow designWindow) {
        super(designWindow);
    }

    @Override
    protected boolean isAvailable() {
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        return projectView.getProjectBase().isDebugMode();
    }

    /**
     * Executes the command.
     */
    @Override
    protected void run() {
        if (!isAvailable()) {
            return;
        }

        // display a dialog with the set of available bus plot files
        if (dialog == null) {
            dialog = new LoadBusPlotDialog(projectView, DeviceUtils.getBusPlotSource());
        }
        // set the current selection, if any
        ArrayList<String> names = DeviceUtils.getSelectedIlaNames(projectView.getProjectDataJ());
        if (names != null && names.size() > 0) {
            // The first selected ILA name is used as the initial file name.
            dialog.setFileName(names.get(0));
        }
        dialog.showCentered();
        if (dialog.isFinished()) {
            String path = dialog.getFilePath();
            String ext = FileUtils3.getSuffix(path);
            // Only CSV and WDB suffixes are handled; a missing or other suffix closes the command
            // without a message.
            if (StringUtils2.isNotEmpty(ext)) {
                if (FileFilters.isCsvFile(ext)) {
                    try {
                        String header = HwUtils.readBusPlotHeader(path);
                        // The warning is shown when no header could be read, when the header is
                        // invalid, or when it has too few columns.
                        if (header != null) {
                            if (HwUtils.isValidBusPlotHeader(header)) {
                                // bus plot file must contain at least one data column
                                StringTokenizer tok = new StringTokenizer(header, ",");
                                // More than three tokens are needed, so "a,b,c,d" passes and
                                // "a,b,c" does not. StringTokenizer skips empty fields, so
                                // "a,,b,c" counts as three.
                                if (tok.countTokens() > 3) {
                                    ui.dlg.busplot.ShowBusPlotAction showBusPlot = new ui.dlg.busplot.ShowBusPlotAction(projectView, path);
                                    ProgressDialog taskDialog = new ProgressDialog(frame, showBusPlot);
                                    taskDialog.setFailed(true);
                                    taskDialog.start();
                                    return;
                                }
                            }
                        }
                        String title = "Show Bus Plot";
                        String message = "File " + path + " is not a valid ILA Bus Plot data file.";
                        HOptionPane.showTranslated(projectView.getWindow(), message, title, JOptionPane.WARNING_MESSAGE);
                        return;
                    } catch (IOException ex) {
                        // A read error ends the command with an error message.
                        String title = "Show Bus Plot";
                        String message = "File " + path + " could not be read: " + ex.getMessage();
                        HOptionPane.showTranslated(projectView.getWindow(), message, title, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } else if (FileFilters.isWdbFile(ext)) {
                    // WDB files are plotted without any header check.
                    ui.dlg.busplot.ShowBusPlotAction showBusPlot = new ui.dlg.busplot.ShowBusPlotAction(projectView, path);
                    ProgressDialog taskDialog = new ProgressDialog(frame, showBusPlot);
                    taskDialog.setFailed(true);
                    taskDialog.start();
                }
            }
        }
    }

    /**
     * Returns the name of this command, used to map GUI actions to the command class that implements it.
     */
    @Override
    public String getHandlerName() {
        return "ShowBusPlot";
    }
}
