package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;


/**
 * The hardware manager with no hardware target open shows the banner "No hardware target is
 * open." over its window, and the banner's "Open target" link opens the target menu.
 */
class OutOfDateBannerTest {

    @Test
    void hardwareManagerWithoutTargetShowsItsBannerAndTheLinkOpensTheTargetMenu() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.waitFor(() -> !ProgramStart.find(window, JLabel.class).stream()
            .filter(l -> "No hardware target is open.".equals(l.getText())).toList().isEmpty());
        AbstractButton link = ProgramStart.onEdt(() -> ProgramStart.find(window, AbstractButton.class).stream()
            .filter(b -> b.getText() != null && b.getText().contains("Open target")).findFirst().orElse(null));
        ProgramStart.onEdt(() -> {
            link.doClick();
            return null;
        });
        ProgramStart.waitFor(() -> autoConnectItem() != null);
        ProgramStart.onEdt(() -> {
            ((JPopupMenu) autoConnectItem().getParent()).setVisible(false);
            return null;
        });
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The showing "Auto Connect Target" item of the target menu, or null. */
    private static JMenuItem autoConnectItem() {
        for (Window w : Window.getWindows()) {
            for (JMenuItem item : ProgramStart.find(w, JMenuItem.class)) {
                if ("Auto Connect Target".equals(item.getText()) && item.getParent() instanceof JPopupMenu) {
                    return item;
                }
            }
        }
        return null;
    }
}
