package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;

/**
 * In the hardware manager, once the device is programmed with its debug cores, the banner no
 * longer says that there are none.
 */
class DebugCoresBannerTest {

    @Test
    void bannerLeavesNoDebugCoresOnceProgrammed() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.idle();
        List<String> banner = ProgramStart.onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (JLabel label : ProgramStart.find(window.getSplitView().getMessageBar(), JLabel.class)) {
                texts.add(label.getText());
            }
            return texts;
        });
        assertFalse(banner.contains("There are no debug cores."), banner.toString());
    }
}
