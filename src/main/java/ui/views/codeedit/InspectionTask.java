/*
 * Runs every code inspector on the editor in the background. While it runs, the static
 * SourceEditor.inspecting flag is set, and InspectionTimer reads that flag to postpone overlapping
 * runs. done() syncs assist files, clears the flag and marks tooltips as loaded.
 */
package ui.views.codeedit;

import com.jidesoft.editor.CodeInspector;

import ui.frmwork.ColorScheme;
import ui.frmwork.BackgroundWorker;

class InspectionTask extends BackgroundWorker {
    final InspectionTimer timer;

    InspectionTask(InspectionTimer timer, String s) {
        super(s);
        this.timer = timer;
    }

    @Override
    public void done() {
        if (timer.editor.getMarkerArea() != null) {
            timer.editor.syncAssistFiles();
            // The mode is read before setInspecting(false) and written back afterwards, so the
            // mode in effect afterwards is the one read here.
            int mode = timer.editor.getMarkerArea().getMode();
            timer.editor.getMarkerArea().setInspecting(false);
            timer.editor.getMarkerArea().setMode(mode);
            SourceEditor.inspecting = false;
            timer.editor.tooltipsLoaded = true;
        }

    }

    @Override
    public Object doInBackground() {
        // The start time is stored on the shared timer object, not on this task.
        timer.startTime = System.nanoTime();
        SourceEditor.inspecting = true;

        if (timer.editor.getMarkerArea() != null) {
            timer.editor.getMarkerArea().setInspecting(true);
        }

        // With inspection disabled, nothing is saved or inspected, but the inspecting flag is
        // still set and is cleared again in done().
        if (ColorScheme.isInspectionEnabled()) {
            timer.editor.saveTempFile();
            CodeInspector[] codeInspectors = timer.editor.getCodeInspectors();
            for (CodeInspector inspector : codeInspectors) {
                inspector.inspect(timer.editor, timer.event, timer.editor.getMarkerModel());
            }
        }
        return null;
    }

}
