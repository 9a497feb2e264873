package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.templates.LanguageTemplatesDialog;
import ui.frmwork.CommandId;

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
}
