/*
 * Runs the Show Property Editor command and waits until a PropertyEditorView is among the document
 * area's views. It then checks on the event thread that one of those views is also showing, since
 * being added and being visible are separate states.
 */
package ui.views;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.frmwork.cmd.StandardCommand;

/** Tools > Property Editor opens the property editor in the window's document area. */
class ShowPropertyEditorCommandTest {

    @Test
    void propertyEditorOpens() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        ProjectWindowJobs.run(StandardCommand.SHOW_PROPERTY_EDITOR);
        ProjectWindowJobs.waitFor(() -> window.getDocumentArea().getAllViews().stream()
                .anyMatch(v -> v instanceof PropertyEditorView));
        assertTrue(ProjectWindowJobs.onEdt(() -> window.getDocumentArea().getAllViews().stream()
                .anyMatch(v -> v instanceof PropertyEditorView && v.isShowing())));
    }
}
