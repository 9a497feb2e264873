package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jidesoft.docking.FrameContainer;

import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;

/** File > Open Hardware Manager in a project's window shows the hardware manager's views as tabs. */
class HardwareManagerViewsTest {

    @Test
    void hardwareViewsShowAsTabs() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null
                && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        ProgramStart.idle();

        List<String> tabs = ProgramStart.onEdt(() -> {
            List<String> titles = new ArrayList<>();
            for (FrameContainer c : ProgramStart.find(window.getFrame(), FrameContainer.class)) {
                for (int i = 0; i < c.getTabCount(); i++) {
                    titles.add(c.getTitleAt(i));
                }
            }
            return titles;
        });
        assertTrue(tabs.containsAll(List.of("Hardware", "Debug Probes", "Serial I/O Links", "Serial I/O Scans")), tabs.toString());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
