package ui.views.experiment;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.experiment.Experiment;
import ui.dlg.runsettings.RunSettingsPanel;
import ui.project.ProjectManager;
import ui.views.designs.MainViewManager;

/**
 * Read-only settings of the active run of a project, for the project summary. Shows a note when
 * the project has no active run.
 */
public class ExperimentSettingsPanel extends JPanel {

    private final MainViewManager owner;
    private RunSettingsPanel settings;

    public ExperimentSettingsPanel(MainViewManager owner) {
        super(new BorderLayout());
        this.owner = owner;
        rebuild();
    }

    /** Shows the settings of the run that is active now. */
    public final void rebuild() {
        removeAll();
        settings = null;
        ProjectManager project = owner != null ? owner.getProject() : null;
        Experiment run = project != null ? project.getActiveRun() : null;
        if (run == null) {
            add(new JLabel("No active run", SwingConstants.CENTER), BorderLayout.CENTER);
        } else {
            settings = new RunSettingsPanel(owner, run, true, false, true);
            add(settings, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public void refresh() {
        if (settings != null) {
            settings.refresh();
        } else {
            rebuild();
        }
    }

    public void cleanup() {
        removeAll();
        settings = null;
    }
}
