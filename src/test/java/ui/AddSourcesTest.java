package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import ui.dlg.sourcefiles.CreateSourceFileDialog;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.frmwork.CommandId;

/**
 * File > Add Sources walks to its design sources page, where Create File lists a new file, and
 * Finish adds the listed files by their library.
 */
class AddSourcesTest {

    @Test
    void createdFileIsAddedWithTheTablesLibrary() throws Exception {
        MenuJobs.projectWindow();

        MenuJobs.run(CommandId.ADD_SOURCES);
        Window wizard = MenuJobs.dialog("Add Sources");
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, SrcChooserPanel.class, p -> true) != null);
        MenuJobs.press(wizard, "Create File");
        Window create = MenuJobs.dialog("Create Source File");
        MenuJobs.type(create, f -> "PAResourceAtoD.CreateSrcFileDialog_FILE_NAME".equals(f.getName()), "top");
        MenuJobs.press(create, "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("Create Source File") == null);

        HashMap<String, ArrayList<File>> added = ProgramStart.onEdt(() -> MenuJobs.find(wizard, SrcChooserPanel.class, p -> true).groupFilesByLibrary());
        File top = new File(CreateSourceFileDialog.LOCAL_PROJECT_LABEL, "top.v");
        assertEquals(Collections.singletonMap("", Collections.singletonList(top)), added);
        MenuJobs.close("Add Sources");
    }
}
