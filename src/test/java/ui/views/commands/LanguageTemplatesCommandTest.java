package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.templates.LanguageTemplatesDialog;
import ui.frmwork.CommandId;
import ui.views.codeedit.SourceEditor;

/** Tools > Language Templates opens the templates dialog over the project window. */
class LanguageTemplatesCommandTest {

    @Test
    void languageTemplatesOpensTheTemplatesDialog() throws Exception {
        ProjectWindowJobs.run(CommandId.LANGUAGE_TEMPLATES);
        try {
            assertTrue(ProjectWindowJobs.dialog("Language Templates") instanceof LanguageTemplatesDialog);
        } finally {
            ProjectWindowJobs.close("Language Templates");
        }
    }

    /**
     * The dialog lists the templates that ship with the program, a folder per language, and a
     * picked template shows its text in the preview, which the editor's Insert Template pastes.
     */
    @Test
    void languageTemplatesListsTheShippedTemplatesAndShowsThePickedOne() throws Exception {
        ProjectWindowJobs.run(CommandId.LANGUAGE_TEMPLATES);
        try {
            Window dialog = ProjectWindowJobs.dialog("Language Templates");
            JTree tree = ProjectWindowJobs.onEdt(() -> ProgramStart.find(dialog, JTree.class).get(0));
            assertEquals(List.of("VHDL", "Verilog"), ProjectWindowJobs.onEdt(() -> rows(tree)));

            // the Verilog folder opened, its Module template clicked
            ProjectWindowJobs.onEdt(() -> {
                tree.expandRow(rows(tree).indexOf("Verilog"));
                return null;
            });
            assertEquals(List.of("VHDL", "Verilog", "Module"), ProjectWindowJobs.onEdt(() -> rows(tree)));
            ProjectWindowJobs.onEdt(() -> {
                tree.setSelectionRow(rows(tree).indexOf("Module"));
                return null;
            });
            String preview = ProjectWindowJobs.onEdt(() -> ProgramStart.find(dialog, SourceEditor.class).get(0).getText());
            assertTrue(preview.startsWith("module ") && preview.contains("endmodule"), preview);
            assertEquals(preview, ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getSplitView().getTemplate().getText()));
            assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        } finally {
            ProjectWindowJobs.close("Language Templates");
        }
    }

    /** The texts of the tree's shown rows. */
    private static List<String> rows(JTree tree) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            rows.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
        }
        return rows;
    }
}
