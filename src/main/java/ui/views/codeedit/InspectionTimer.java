/*
 * Each time the timer fires, a new InspectionTask is stored as the editor's session. If an
 * inspection is still running, the timer is restarted so it tries again later; otherwise the task
 * starts with priority 1.
 */
package ui.views.codeedit;

import javax.swing.event.DocumentEvent;

import ui.utils.timer.ActionTimer;

class InspectionTimer extends ActionTimer {
    long startTime;
    final DocumentEvent event;
    final SourceEditor editor;

    @Override
    public void timerActionPerformed() {
        editor.session = new InspectionTask(this, "Code Inspector");

        if (SourceEditor.inspecting) {
            editor._inspectionTimer.restart();
        } else {
            editor.session.startWithPriority(1);
        }

    }

    /**
     * The document event is kept here and passed on to each inspector by InspectionTask.
     */
    InspectionTimer(SourceEditor editor, int i, String s, DocumentEvent e) {
        super(i, s);
        this.editor = editor;
        this.event = e;
    }
}
