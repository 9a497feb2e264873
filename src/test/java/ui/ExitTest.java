package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;

/**
 * File > Exit in the project window, once confirmed, runs the program's shutdown and ends the
 * process with status 0; the end of the process is refused here, so the test run goes on.
 */
class ExitTest {

    @Test
    @SuppressWarnings("removal")
    void exitShutsTheProgramDown() throws Exception {
        MenuJobs.projectWindow();
        AtomicReference<Integer> status = new AtomicReference<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status.set(code);
                throw new SecurityException("the test run goes on");
            }
        });
        try {
            MenuJobs.run(CommandId.EXIT);
            MenuJobs.press(MenuJobs.dialog("Exit " + AppEnvironment.getProductName()), "OK");
            ProgramStart.waitFor(() -> status.get() != null);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, status.get());
        assertTrue(PlanAhead.getInstance().isShutdownRequested());
        assertTrue(PlanAhead.getInstance().getWindows().isEmpty());
    }
}
