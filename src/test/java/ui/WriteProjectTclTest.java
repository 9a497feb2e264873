package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;
import ui.views.TclConsoleView;
import ui.views.ViewType2;
import ui.views.editor.CodeView;
import ui.views.workspace.Workspace2;

/**
 * File > Write Project TCL writes the project's script to the file given in its dialog (the
 * project made again by create_project with its name, folder and part), and its Yes opens the
 * script in an editor; sourced, the script makes the project again with its files and top.
 */
class WriteProjectTclTest {

    @Test
    void scriptIsWrittenAndOpens() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File script = new File(Files.createTempDirectory("tcl").toFile(), "made_project.tcl");

        MenuJobs.run(CommandId.WRITE_PROJECT_TCL);
        Window dialog = MenuJobs.dialog("Write Project to Tcl");
        MenuJobs.type(dialog, f -> "pa.WriteProjectTclDialog.project_tcl_file".equals(f.getName()), script.getPath());
        MenuJobs.press(dialog, "OK");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("write_project_tcl"));
        assertTrue(EngineStore.lastCommand().endsWith("{" + script.getPath() + "}"));
        ProgramStart.waitFor(() -> ProgramStart.showing("Write Project to Tcl") != null
                && MenuJobs.find(ProgramStart.showing("Write Project to Tcl"), AbstractButton.class, b -> "Yes".equals(b.getText())) != null);
        String text = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("create_project started " + ProgramStart.started.getParentFile().getCanonicalPath() + " -part gp10-cs144-1\n"), text);

        MenuJobs.press(MenuJobs.dialog("Write Project to Tcl"), "Yes");
        Workspace2 editors = ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea());
        ProgramStart.waitFor(() -> editors.findByTitle(script.getName()) != null);
        assertTrue(ProgramStart.onEdt(() -> ((CodeView) editors.findByTitle(script.getName())).getEditor().getText()).equals(text));
    }

    @Test
    void sourcedScriptMakesTheProjectWithItsFilesAndTop() throws Exception {
        MenuJobs.projectWindow();
        File top = new File(Files.createTempDirectory("hdl").toFile(), "top.v");
        Files.write(top.toPath(), "module top;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        enter("add_files " + top);
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("top.v"));
        ProgramStart.idle();
        enter("set_property top top [get_filesets sources_1]");
        ProgramStart.waitFor(() -> "top".equals(ProgramStart.window().getProjectState().getDesigns().getActiveSourceSet().getTopModuleName()));
        File script = new File(Files.createTempDirectory("tcl").toFile(), "remake.tcl");
        MenuJobs.run(CommandId.WRITE_PROJECT_TCL);
        Window dialog = MenuJobs.dialog("Write Project to Tcl");
        MenuJobs.type(dialog, f -> "pa.WriteProjectTclDialog.project_tcl_file".equals(f.getName()), script.getPath());
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("Write Project to Tcl") != null
                && MenuJobs.find(ProgramStart.showing("Write Project to Tcl"), AbstractButton.class, b -> "No".equals(b.getText())) != null);
        MenuJobs.press(MenuJobs.dialog("Write Project to Tcl"), "No");

        // Sourced while the project is still there, the script stops at create_project, which tells why.
        ProgramStart.closeProject();
        enter("source " + script);
        ProgramStart.waitFor(() -> console().getEditor().getText().contains("ERROR: [create_project] project 'started' was not made"));
        assertFalse(ProgramStart.onEdt(() -> console().getEditor().getText().contains("ERROR: [add_files]")));
        // The project gone, its script sourced in the console makes it again.
        Files.delete(ProgramStart.started.toPath());
        enter("source " + script);
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null && ProgramStart.window().getDesignView() != null
                && MenuJobs.sourcesRows().contains("top.v"));
        ProgramStart.waitFor(() -> "top".equals(ProgramStart.window().getProjectState().getDesigns().getActiveSourceSet().getTopModuleName()));
        // and its project file keeps them, once written
        ProgramStart.waitFor(() -> new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8)
                .matches("(?s).*Top=\"top\">\\s*<File Path=\"" + java.util.regex.Pattern.quote(top.getPath()) + "\".*"));
    }

    /** The window's Tcl console, read on the event thread. */
    private static TclConsoleView console() {
        return (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE);
    }

    /** Types the command into the window's Tcl console and presses Enter. */
    private static void enter(String command) throws Exception {
        ProgramStart.onEdt(() -> {
            TclConsoleView console = console();
            console.getConsoleModel().setText(command);
            console.getConsoleModel().postActionEvent();
            return null;
        });
    }
}
