package ui;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import ui.frmwork.ColorScheme;
import ui.project.ProjectManager;

/**
 * Starts the program once for the tests of its projects, as its user does: through
 * {@link AppLauncher} with a made project file on the command line, in a home folder of its own.
 * The licence dialog shows, as the licence check refuses; the tests hide it and work behind it, as
 * the try harness does.
 */
public final class ProgramStart {

    /** The project file named on the command line. */
    public static File started;

    /** The title of the window once the program had started. */
    static String titleAtStart;

    /** What reached standard error, and the exceptions of the program's log, since the start. */
    private static final ByteArrayOutputStream ERRORS = new ByteArrayOutputStream();

    private static final Logger LOG = Logger.getLogger("ui");

    private ProgramStart() {
    }

    public static synchronized void start() throws Exception {
        start("started.xpr", "");
    }

    /** Starts with a made project of the design mode ("" none, 41 RTL as File > New Project makes it). */
    public static synchronized void start(String designMode) throws Exception {
        start("started.xpr", designMode);
    }

    /**
     * Starts with the made project file of the name, of the design mode ("" none, 41 RTL as File >
     * New Project makes it).
     */
    public static synchronized void start(String fileName, String designMode) throws Exception {
        if (started != null) {
            return;
        }
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                ERRORS.write(b);
            }
        }, true));
        LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                if (r.getThrown() != null) {
                    r.getThrown().printStackTrace(new PrintStream(ERRORS, true));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        File home = Files.createTempDirectory("projects-home").toFile();
        System.setProperty("user.home", home.getPath());
        File dir = new File(home, "started");
        dir.mkdirs();
        started = new File(dir, fileName);
        Files.write(started.toPath(), ("<Project Version=\"7\" Name=\"started\" Part=\"gp10-cs144-1\""
                + (designMode.isEmpty() ? "" : " DesignMode=\"" + designMode + "\"") + "/>\n")
                .getBytes(StandardCharsets.UTF_8));
        AppLauncher.main(new String[] { started.getPath() });
        // The licence check refuses: the tests go on behind its dialog, hidden as the try harness
        // hides it, whenever it shows, before or after the project has opened (a dialog that shows
        // holds back the program's timers, and with them the project's opening).
        boolean[] hidden = { false };
        waitFor(() -> {
            if (licenceDialog() != null) {
                licenceDialog().setVisible(false);
                hidden[0] = true;
            }
            return hidden[0] && window() != null && window().getProjectState() != null;
        });
        titleAtStart = onEdt(() -> window().getFrame().getTitle());
        idle();
        // Closing asks no question, as when the user turned the question off.
        ColorScheme.getInstance().setBoolSetting("CONFIRM_CLOSE_PROJECT", false);
    }

    /** What reached standard error, and the exceptions of the program's log, since the start. */
    public static String errors() {
        return ERRORS.toString();
    }

    private static Window licenceDialog() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof ui.dlg.license.LicenseFailedDialog) {
                return w;
            }
        }
        return null;
    }

    /**
     * Waits until no task of the program runs, its long task (an open's, a close's) included, as the
     * user does before the next command.
     */
    public static void idle() throws Exception {
        waitFor(() -> !ui.utils.AppEnvironment.isTaskRunning() && !ui.dlg.base.ProgressDialog.isLongTaskRunning());
    }

    public static AppWindow window() {
        return PlanAhead.getInstance() == null ? null : PlanAhead.getInstance().getActiveWindow();
    }

    public static ProjectManager project() throws Exception {
        return onEdt(() -> window().getProjectState());
    }

    /** Closes the open project, if any, as File > Close Project does, and waits until the close has ended. */
    public static void closeProject() throws Exception {
        if (project() == null) {
            return;
        }
        // As the menu item, the command runs once it is offered (no task of the window runs).
        idle();
        waitFor(() -> window().getCommandTarget().findCommand(ui.frmwork.CommandId.CLOSE_PROJECT).isExecutable());
        SwingUtilities.invokeLater(() -> window().getCommandTarget().findCommand(ui.frmwork.CommandId.CLOSE_PROJECT).execute());
        waitFor(() -> window().getProjectState() == null);
        idle();
    }

    /** Opens a project file as File > Open Project does once its file is chosen, when no task runs. */
    static void openProject(String path) throws Exception {
        idle();
        SwingUtilities.invokeLater(() -> window().getCommandTarget().openProjectNoList(path));
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits up to two minutes (a loaded machine dispatches slowly) for the condition, read on the event thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(onEdt(condition))) {
                return;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Ends the JavaFX toolkit that a web view started and waits for its thread: WebKit work still
     * dispatched on that thread while the test JVM exits crashed the JVM in WebKit's native code.
     */
    public static void endJavaFx() throws InterruptedException {
        javafx.application.Platform.exit();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("JavaFX Application Thread")) {
                t.join(30000);
            }
        }
    }

    /** The showing components of the class in the window, in the order they are laid out. */
    public static <C extends java.awt.Component> java.util.List<C> find(java.awt.Container in, Class<C> type) {
        java.util.List<C> found = new java.util.ArrayList<>();
        for (java.awt.Component c : in.getComponents()) {
            if (type.isInstance(c) && c.isShowing()) {
                found.add(type.cast(c));
            }
            if (c instanceof java.awt.Container) {
                found.addAll(find((java.awt.Container) c, type));
            }
        }
        return found;
    }

    /** The showing button of the text in the window, or null. */
    public static javax.swing.AbstractButton button(java.awt.Container in, String text) {
        for (javax.swing.AbstractButton b : find(in, javax.swing.AbstractButton.class)) {
            if (text.equals(b.getText()) && !(b instanceof javax.swing.JMenuItem)) {
                return b;
            }
        }
        return null;
    }

    /** The showing dialog of the title, or null; read on the event thread. */
    public static Window showing(String title) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle())) {
                return w;
            }
        }
        return null;
    }
}
