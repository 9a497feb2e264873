package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Cursor;
import java.util.List;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;

/**
 * Hardware Manager, after Auto Connect: Refresh Target refreshes the target and keeps the tree;
 * Refresh Server, once OK closes the open target, refreshes the server, whose closed target stays.
 * After each refresh the Debug Probes view no longer shows itself busy.
 */
class RefreshHardwareTest {

    @Test
    void refreshTargetThenRefreshServer() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        List<String> rows = ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window));
        AutoConnectHardwareTest.choose(window, 1, "Refresh Target");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("refresh_hw_target"));
        ProgramStart.idle();
        assertEquals(rows, ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window)));
        assertEquals(Cursor.DEFAULT_CURSOR, ProgramStart.onEdt(() -> probesCursor(window)));

        AutoConnectHardwareTest.choose(window, 0, "Refresh Server");
        MenuJobs.press(MenuJobs.dialog("Refresh Server: OK to Close Target(s)"), "OK");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("refresh_hw_server"));
        ProgramStart.idle();
        assertEquals(rows.subList(0, 2), ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window)));
        assertEquals(List.of("Connected", "Closed"), ProgramStart.onEdt(() -> AutoConnectHardwareTest.column(window, 1)));
        assertEquals(Cursor.DEFAULT_CURSOR, ProgramStart.onEdt(() -> probesCursor(window)));
    }

    private static int probesCursor(AppWindow window) {
        return window.getDesignView().getProbesView().getCursor().getType();
    }
}
