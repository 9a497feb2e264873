package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * Hardware Manager, after Auto Connect: the server's menu > Add XVC Target, host localhost and the
 * default port, adds the virtual cable's target, opened with its device, to the tree.
 */
class AddXvcTargetTest {

    @Test
    void addXvcTargetShowsItsTargetAndDevice() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        AutoConnectHardwareTest.choose(window, 0, "Add XVC Target");
        Window dialog = MenuJobs.dialog("Add Virtual Cable");
        ProgramStart.onEdt(() -> {
            ((JTextComponent) MenuJobs.find(dialog, JComboBox.class, c -> true).getEditor().getEditorComponent()).setText("localhost");
            return null;
        });
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).size() == 4);
        ProgramStart.idle();
        assertEquals(List.of("localhost:3121", "localhost:3121/cable/0001", "localhost:3121/xvc/localhost:2542"),
                ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window).subList(0, 3)));
        assertEquals(List.of("Connected", "Closed", "Open", "Not programmed"), ProgramStart.onEdt(() -> AutoConnectHardwareTest.column(window, 1)));
    }
}
