/*
 * Prepares and persists the state of the hardware-export wizard for one project window. The
 * constructor fills a fresh ExportSettings from the project's primary run and from Tcl properties,
 * and showWizard hands those settings to an ExportWizardDialog. When that dialog exports, it calls
 * saveSettings, which stores the chosen state in a static field that the next loadSettings reads
 * back. Property access goes through Tcl commands evaluated silently on the shared
 * TclCommandManager, with each result read from its last result.
 */
package ui.dlg.project.platformexport;

import java.awt.Window;
import java.util.List;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.project.platformexport.ExportSettings.ExportState;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;

public class PlatformExportController {
        private final Window window;
        private final ExportSettings settings;
        private final ProjectManager project;

    public static boolean isAvailable() {
            return FeatureFlags.isPlatformExportEnabled();
        }

        public PlatformExportController(ProjectDesignWindow window) {
            this.window = window.getWindow();
            project = window.getProjectManager();
            settings = new ExportSettings();

            loadSettings();
        }

        public void showWizard() {
            WizardDialogBase.showWizard(new ExportWizardDialog(window, settings));
        }

        /**
         * Static, so the last chosen export state carries over between controller instances in the
         * same process; it starts as PRE_SYNTH.
         */
        private static ExportSettings.ExportState currentState = ExportState.PRE_SYNTH;

        private void loadSettings() {
            Experiment experiment = project.getPrimaryRun();

            runGetProperty("pfm_name", String.format("[get_files -all {%s}]",
                    findPlatformName(project)));
            // Restores the remembered state, then derives includeBitstream from it: true only for
            // POST_IMPL.
            settings.setState(currentState);

            settings.setIncludeBitstream(settings.getState() == ExportState.POST_IMPL);
            ExperimentConfig config = experiment.getConfig();
            // The XSA name defaults to the top file's base name, and the directory to the project
            // directory, only when the config, source set and top file are all present; otherwise
            // both keep their empty defaults.
            if (config != null) {
                if (config.getSourceSet() != null) {
                    if (config.getSourceSet().getTopFile() != null) {
                        String xsaName = config.getSourceSet().getTopFile().getBaseName();
                        settings.setXsaFilename(xsaName);
                        settings.setExportPath(project.getProjectDirPath());
                    }
                }
            }

            boolean usesDeviceImage = project.isI2Arch();
            settings.setPlatformUsesDeviceImage(usesDeviceImage);

            settings.setProjectHasBitstream(experiment.hasBitstream() || experiment.hasDeviceImage());
            // The bitstream counts as stale when the run's job has not finished, even if the
            // staleness check alone would pass.
            boolean bitstreamStale = !ExperimentJobs.getJob(experiment).isDone() || DesignActions.isBitstreamStale(experiment);
            settings.setStaleBitstream(bitstreamStale);
            settings.setCurrentDesignImplemented(project.getCurrentProject().isImplemented());
        }

    public static void saveSettings(ExportSettings settings) {
        findPlatformName(GuiActions.getDesignModel());
        currentState = settings.getState();
    }

    /**
     * Asks Tcl for pfm_name on each source file in list order and returns the path of the first
     * file with a non-empty value. If none has one, it falls back to the first file's path, or ""
     * for an empty list. For example, with files a.bd and b.bd where only b.bd has pfm_name set,
     * it returns b.bd's path.
     */
    private static String findPlatformName(ProjectManager project) {
        List<SrcFile> list = project.getDesigns().getSourceFiles();
        for (SrcFile design: list) {
            String fileId = design.getFullPath();
            String pfm_name = runGetProperty("pfm_name", String.format("[get_files -all {%s}]",
                    fileId));
            if (StringUtils2.isNotEmpty(pfm_name)) {
                return (design.getFullPath());
            }
        }
        return (list.isEmpty())? "" : list.get(0).getFullPath();
    }

    /**
     * Builds a Tcl list, writing {} for null or empty entries so that positions are kept: the
     * values "x", "" and "y" give "{ x {} y }".
     */
    private static void setListProperty(String property, String... values) {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        for (String s : values) {
            if (s == null || s.isEmpty()) {
                sb.append("{}");
            } else {
                sb.append(s);
            }
            sb.append(" ");
        }
        sb.append("}");
        setProperty(property, sb.toString());
    }

    private static void setBooleanProperty(String property, boolean value) {
        setProperty(property, (value)? "true" : "false");
    }

    /**
     * Reads the current value first and sends set_property only when it differs, so an unchanged
     * value sends no command; the value is wrapped in braces inside the command.
     */
    private static void setProperty(String property, String value) {
        String current = getProperty(property);
        if (current == null || !current.equals(value)) {
            String cmd = String.format("set_property %s {%s} [current_project]", property, value);
            TclCommandManager.getInstance().evalSilently(cmd);
        }
    }

    /**
     * Splits the property text on single spaces, then pads with "" or truncates to the requested
     * length: text "a b" with length 3 gives ["a", "b", ""].
     */
    private String[] getListProperty(String property, int length) {
        String[] result = new String[length];
        String text = getProperty(property);
        String[] values = text.split(" ");
        for (int i = 0; i < result.length; i++) {
            result[i] =  (i < values.length)? values[i] : "";
        }

        return result;
    }

    private boolean getBooleanProperty(String property) {
        String text = getProperty(property);
        // Only "true" in any case, or exactly "1", counts as true; anything else, including null,
        // is false.
        return ("true".equalsIgnoreCase(text) || "1".equals(text));
    }

    private static String getProperty(String property) {
        return runGetProperty(property, "[current_project]");
    }

    /**
     * The result comes from getLastResult after evaluation, so it depends on this command being
     * the last one evaluated on the shared manager.
     */
    private static String runGetProperty(String property, String scope) {
        String cmd = String.format("get_property %s %s", property, scope);
        TclCommandManager.getInstance().evalSilently(cmd);
        return TclCommandManager.getInstance().getLastResult();
    }
}
