package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ProjectDesignWindow;

/**
 * Runs the commands of the project window as its menus do, for the tests of the Tools menu's
 * jobs: the program is started once with its made project ({@link ProgramStart}), which is opened
 * again when another test closed it.
 */
public final class ProjectWindowJobs {

    private ProjectWindowJobs() {
    }

    /** The design window of the open project, opening the started project when none is open. */
    public static ProjectDesignWindow designWindow() throws Exception {
        ProgramStart.start();
        if (ProgramStart.project() == null) {
            ProgramStart.openProject(ProgramStart.started.getPath());
            ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);
        }
        ProgramStart.waitFor(() -> ProgramStart.window().getDesignView() != null);
        ProgramStart.idle();
        return onEdt(() -> ProgramStart.window().getDesignView());
    }

    /** The handler that the window binds to the command's menu item: its design window's, else its main view's. */
    public static CommandHandler handler(Command command) throws Exception {
        designWindow();
        return onEdt(() -> {
            CommandHandler handler = ProgramStart.window().getCommandTarget().findCommand(command);
            return handler != null ? handler : ProgramStart.window().getSplitView().findCommand(command);
        });
    }

    /**
     * Clicks the command's menu item once it is enabled (a task of an earlier click may still be
     * running): runs its handler on the event thread, later, as a click does.
     */
    public static void run(Command command) throws Exception {
        CommandHandler handler = handler(command);
        MenuJobs.click(handler, handler::isExecutable);
    }

    /** Waits for the dialog of the title to show and gives it. */
    public static Window dialog(String title) throws Exception {
        ProgramStart.waitFor(() -> ProgramStart.showing(title) != null);
        return onEdt(() -> ProgramStart.showing(title));
    }

    /** Waits for a window of the type to show and gives it. */
    public static <T extends Window> T dialog(Class<T> type) throws Exception {
        Callable<T> find = () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && type.isInstance(w)) {
                    return type.cast(w);
                }
            }
            return null;
        };
        ProgramStart.waitFor(() -> find.call() != null);
        return onEdt(find);
    }

    /** Closes the dialog of the title, if it shows. */
    public static void close(String title) throws Exception {
        onEdt(() -> {
            Window w = ProgramStart.showing(title);
            if (w != null) {
                w.dispose();
            }
            return null;
        });
    }

    /** The first showing component of the type under the container that the test accepts, or null. */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the showing button of the text in the window, on the event thread. */
    public static void press(Window window, String text) throws Exception {
        onEdt(() -> {
            javax.swing.AbstractButton button = find(window, javax.swing.AbstractButton.class, b -> text.equals(b.getText()));
            if (button == null) {
                throw new AssertionError("no button " + text);
            }
            button.doClick();
            return null;
        });
    }

    public static AppWindow window() {
        return ProgramStart.window();
    }

    /** The rows of the Sources view's Libraries tab, as {@link MenuJobs#sourcesRows()}; read on the event thread. */
    public static java.util.List<String> sourcesRows() {
        return MenuJobs.sourcesRows();
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        return ProgramStart.onEdt(c);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ProgramStart.waitFor(condition);
    }
}
