package ui;

import java.util.concurrent.Callable;

/**
 * The project window of the program started by {@link ProgramStart}, for the tests of its menus
 * in other packages: the made project is opened again when a test before closed it.
 */
public final class ProjectWindow {

    private ProjectWindow() {
    }

    /** The window, with the made project open in it. */
    public static AppWindow open() throws Exception {
        ProgramStart.start();
        if (ProgramStart.project() == null) {
            ProgramStart.openProject(ProgramStart.started.getPath());
            ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);
        }
        return ProgramStart.window();
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        return ProgramStart.onEdt(c);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ProgramStart.waitFor(condition);
    }
}
