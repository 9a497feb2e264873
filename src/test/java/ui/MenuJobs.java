package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;

import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ViewType2;
import ui.views.fileset.FileSetTreePanel;

/**
 * Runs the File, Edit and Flow commands of the project window as their menu items do, for the
 * tests of their jobs: the program is started once with its made project ({@link ProgramStart}),
 * which is opened again when another test closed it. Buttons are clicked later on the event
 * thread, as the user's click comes, so that a dialog they open does not hold the test.
 */
public final class MenuJobs {

    private MenuJobs() {
    }

    /** The window with the started project open. */
    static AppWindow projectWindow() throws Exception {
        ProgramStart.start();
        if (ProgramStart.project() == null) {
            ProgramStart.openProject(ProgramStart.started.getPath());
        }
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null && ProgramStart.window().getDesignView() != null);
        return ProgramStart.window();
    }

    /** The handler that the window binds to the command's item: its design window's, else its main view's. */
    static CommandHandler handler(Command command) throws Exception {
        AppWindow window = projectWindow();
        return ProgramStart.onEdt(() -> {
            CommandHandler handler = window.getCommandTarget().findCommand(command);
            return handler != null ? handler : window.getSplitView().findCommand(command);
        });
    }

    /** Clicks the command's item once it is enabled. */
    static void run(Command command) throws Exception {
        CommandHandler handler = handler(command);
        click(handler, handler::isExecutable);
    }

    /**
     * Clicks the handler's item once the test finds it ready. The click comes later on the event
     * thread, as the user's does, and runs the handler only if its item is still enabled then, as a
     * menu item's click does; else the test waits for it to be ready again and clicks anew. (An
     * item that the focused view takes, such as Save File As, is disabled once the focus leaves.)
     */
    static void click(CommandHandler handler, Callable<Boolean> ready) throws Exception {
        for (int tries = 0; tries < 10; tries++) {
            ProgramStart.waitFor(ready);
            CompletableFuture<Boolean> clicked = new CompletableFuture<>();
            SwingUtilities.invokeLater(() -> {
                clicked.complete(handler.isExecutable());
                if (clicked.join()) {
                    handler.execute();
                }
            });
            if (clicked.get(2, TimeUnit.MINUTES)) {
                return;
            }
        }
        throw new AssertionError("the item was disabled at each click");
    }

    /** Waits for the dialog of the title to show and gives it. */
    static Window dialog(String title) throws Exception {
        ProgramStart.waitFor(() -> ProgramStart.showing(title) != null);
        return ProgramStart.onEdt(() -> ProgramStart.showing(title));
    }

    /** Sets the text of the showing text field of the dialog that the test accepts. */
    static void type(Window dialog, Predicate<JTextComponent> field, String text) throws Exception {
        ProgramStart.onEdt(() -> {
            JTextComponent f = find(dialog, JTextComponent.class, field);
            if (f == null) {
                throw new AssertionError("no such field in " + dialog);
            }
            f.setText(text);
            return null;
        });
    }

    /** Clicks the showing button of the text in the dialog. */
    static void press(Window dialog, String text) throws Exception {
        AbstractButton button = ProgramStart.onEdt(() -> find(dialog, AbstractButton.class, b -> text.equals(b.getText())));
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Closes the dialog of the title, if it shows. */
    static void close(String title) throws Exception {
        ProgramStart.onEdt(() -> {
            Window w = ProgramStart.showing(title);
            if (w != null) {
                w.dispose();
            }
            return null;
        });
    }

    /** The first showing component of the type under the container that the test accepts, or null. */
    static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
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

    /** The rows of the Sources view's Libraries tab, depth first, as its nodes show; read on the event thread. */
    public static List<String> sourcesRows() {
        List<String> rows = new ArrayList<>();
        JTree tree = libraries(ProgramStart.window().getSplitView().getSharedView(ViewType2.FILESET)).getTree();
        collect(tree.getModel(), tree.getModel().getRoot(), rows);
        return rows;
    }

    private static void collect(TreeModel model, Object node, List<String> rows) {
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object child = model.getChild(node, i);
            rows.add(String.valueOf(child));
            collect(model, child, rows);
        }
    }

    public static FileSetTreePanel libraries(Container c) {
        for (Component child : c.getComponents()) {
            FileSetTreePanel found = child instanceof FileSetTreePanel && ((FileSetTreePanel) child).getViewMode().isLibrary()
                    ? (FileSetTreePanel) child : child instanceof Container ? libraries((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
