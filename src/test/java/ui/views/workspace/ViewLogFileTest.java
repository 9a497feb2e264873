package ui.views.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.views.editor.CodeView;

/**
 * View > View Log File shows the session log, as the engine writes it in the start folder, in an
 * editor of the project window, read-only: the editor's document makes the editor and reads the file. A
 * session file not written yet (the engine stand-in writes no journal) opens as an empty editor.
 */
class ViewLogFileTest {

    @Test
    void logOpensInAnEditor() throws Exception {
        AppWindow window = ProjectWindow.open();
        File log = new File(AppEnvironment.getLogPath());
        Files.write(log.toPath(), "open_project started.xpr\n".getBytes(StandardCharsets.UTF_8));
        try {
            CommandHandler view = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(CommandId.VIEW_LOG_FILE));
            assertTrue(ProjectWindow.onEdt(() -> view.isExecutable()));
            SwingUtilities.invokeAndWait(() -> view.execute());

            CodeView editor = ProjectWindow.onEdt(() -> window.getCommandTarget().getDocumentArea().findCodeViewForFile(log));
            assertNotNull(editor, "an editor shows the log");
            assertEquals("open_project started.xpr\n", ProjectWindow.onEdt(() -> editor.getEditor().getText()));
            assertFalse(ProjectWindow.onEdt(() -> editor.isEditable()), "the log is read-only");
            SwingUtilities.invokeAndWait(() -> window.getCommandTarget().getDocumentArea().closeView(editor));
        } finally {
            log.delete();
        }
    }

    @Test
    void unwrittenJournalOpensEmpty() throws Exception {
        AppWindow window = ProjectWindow.open();
        File journal = new File(AppEnvironment.getJournalPath());
        journal.delete();
        CommandHandler view = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(CommandId.VIEW_JOURNAL_FILE));
        assertTrue(ProjectWindow.onEdt(() -> view.execute()), "the command ran without error");

        CodeView editor = ProjectWindow.onEdt(() -> window.getCommandTarget().getDocumentArea().findCodeViewForFile(journal));
        assertNotNull(editor, "an editor names the journal");
        assertEquals("", ProjectWindow.onEdt(() -> editor.getEditor().getText()));
        SwingUtilities.invokeAndWait(() -> window.getCommandTarget().getDocumentArea().closeView(editor));
    }
}
