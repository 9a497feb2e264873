package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.appdetail.StoreDialog;
import ui.frmwork.CommandId;

/**
 * Tools > Board Store loads the store's catalogs in a progress task; when the task is done the
 * store dialog opens, after the install information the user confirms.
 */
class XhubStoreCommandTest {

    @Test
    void storeOpensWhenTheCatalogsAreLoaded() throws Exception {
        ProjectWindowJobs.run(CommandId.BOARD_STORE);
        ProjectWindowJobs.waitFor(() -> ProgramStart.showing("Install Applications Information") != null
                || ProgramStart.showing("Design Suite Store") != null);
        Window info = ProjectWindowJobs.onEdt(() -> ProgramStart.showing("Install Applications Information"));
        if (info != null) {
            ProjectWindowJobs.press(info, "OK");
        }
        StoreDialog store = ProjectWindowJobs.dialog(StoreDialog.class);
        assertTrue(ProjectWindowJobs.onEdt(store::isShowing));
        ProjectWindowJobs.press(store, "Close");
        ProjectWindowJobs.waitFor(() -> !store.isShowing());
    }
}
