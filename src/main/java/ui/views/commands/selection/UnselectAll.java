/*
 * Clears the project-wide selection and then fires a GuiEvent of type 3 on the project data. The
 * command counts as available when the project data has at least one selected item or any waveform
 * view has a wave-object selection.
 */
package ui.views.commands.selection;

import ui.frmwork.events.GuiEvent;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.waveform.WaveformView;

public class UnselectAll extends ProjectAwareCommand {
    public UnselectAll(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        if (null == projectView) {
            return false;
        }

        // Missing project data counts as having no selection rather than causing an error.
        boolean hasSelection = (projectView.getProjectDataJ() != null)
            && (projectView.getProjectDataJ().getSelectedCount() > 0);

        // The waveform views are only checked when the project has no selection and there is a
        // design panel. The first waveform view with a selection is enough to make the command
        // available.
        if (!hasSelection && projectView.getDesignPanel() != null) {
            for (WaveformView waveformView : projectView.getDesignPanel().getWaveformViews()) {
                if (waveformView.executive.hasWaveObjectSelection()) {
                    return true;
                }
            }
        }

        return hasSelection;
    }

    @Override
    public void run() {
        unselectAll();
    }

    private void unselectAll() {
        projectView.getProjectDataJ().clearSelection(this);
        // The event is fired after clearing, with this command as its source, and project data
        // listeners are notified through fireEvent.
        GuiEvent evt = new GuiEvent(3, this);
        projectView.getProjectDataJ().fireEvent(evt);
    }

    @Override
    public String getHandlerName() {
        return "UnselectAllCmdHandler";
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    protected boolean isExcluded() {
        return true;
    }
}
