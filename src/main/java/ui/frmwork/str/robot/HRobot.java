package ui.frmwork.str.robot;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.jidesoft.swing.CheckBoxTree;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.data.state.CheckState;
import ui.utils.swing.tree.tristate.TristateTree;

/**
 * The context of a robot script while it replays: it finds the components of the showing windows
 * by their resource or their text and acts on them on the event thread, as a user would.
 * <p>
 * A component matches a resource when it holds that resource (or one with the same key), and it
 * matches a text when its text, or else its name, equals the text (ignoring case and a trailing
 * ellipsis); a null resource or text matches anything. Only showing components are considered.
 * The actions return false when the component is not found or cannot be used; a component not
 * found is logged as a warning through {@link RobotScriptWriter#reportNotFound}.
 * <p>
 * The static state tells the rest of the application whether a script is being replayed.
 */
public class HRobot {

    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Marks the start or the end of a replay.
     */
    public static void setRunning(boolean isRunning) {
        running.set(isRunning);
    }

    /**
     * @return true while a robot script is being replayed
     */
    public static boolean isRobotRunning() {
        return running.get();
    }

    /** Same as {@link #isRobotRunning()}. */
    public static boolean isReplaying() {
        return isRobotRunning();
    }

    /** Same as {@link #isRobotRunning()}. */
    public static boolean isPlaying() {
        return isRobotRunning();
    }

    /** Same as {@link #isRobotRunning()}. */
    public static boolean isActive() {
        return isRobotRunning();
    }

    // ------------------------------------------------------------------
    // Events

    /**
     * Waits until the events queued so far on the event thread are handled. On the event thread
     * itself it returns at once.
     */
    public void flushEvents() {
        if (EventQueue.isDispatchThread()) {
            return;
        }
        try {
            EventQueue.invokeAndWait(() -> {
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // the empty task cannot fail
        }
    }

    /**
     * Runs the action on the event thread and waits for it.
     *
     * @return the result of the action, false when it throws
     */
    private boolean onEventThread(java.util.function.BooleanSupplier action) {
        if (EventQueue.isDispatchThread()) {
            return action.getAsBoolean();
        }
        final boolean[] result = { false };
        try {
            EventQueue.invokeAndWait(() -> result[0] = action.getAsBoolean());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (InvocationTargetException e) {
            RobotScriptWriter.logWarning("Robot action failed: " + e.getCause());
            return false;
        }
        return result[0];
    }

    // ------------------------------------------------------------------
    // Finding components

    /**
     * @return the showing components of the given type that match the resource and the text, in
     *         window order, then depth first
     */
    public <T extends Component> List<T> findAll(Class<T> type, Resource2 resource, String text) {
        List<T> found = new ArrayList<T>();
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                collect(window, type, resource, text, found);
            }
        }
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, Resource2 resource, String text, List<T> out) {
        if (c == null || !c.isShowing()) {
            return;
        }
        if (type.isInstance(c) && matches(c, resource, text)) {
            out.add(type.cast(c));
        }
        if (c instanceof JMenu) {
            for (Component child : ((JMenu) c).getMenuComponents()) {
                collectMenu(child, type, resource, text, out);
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, resource, text, out);
            }
        }
    }

    /** Menu items are visited even when their menu is closed, so they can be clicked directly. */
    private static <T extends Component> void collectMenu(Component c, Class<T> type, Resource2 resource, String text, List<T> out) {
        if (c == null || !c.isVisible()) {
            return;
        }
        if (type.isInstance(c) && matches(c, resource, text)) {
            out.add(type.cast(c));
        }
        if (c instanceof JMenu) {
            for (Component child : ((JMenu) c).getMenuComponents()) {
                collectMenu(child, type, resource, text, out);
            }
        }
    }

    private static boolean matches(Component c, Resource2 resource, String text) {
        if (resource != null) {
            if (!(c instanceof ResourceHolder)) {
                return false;
            }
            Resource2 held = ((ResourceHolder) c).getResource();
            if (held == null || (held != resource && !Objects.equals(held.getKey(), resource.getKey()))) {
                return false;
            }
        }
        if (text != null) {
            String own = c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
            if (!sameText(own, text) && !sameText(c.getName(), text)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameText(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return strip(a).equalsIgnoreCase(strip(b));
    }

    private static String strip(String s) {
        s = s.trim();
        if (s.endsWith("...")) {
            s = s.substring(0, s.length() - 3).trim();
        }
        return s;
    }

    private <T extends Component> T findFirst(Class<T> type, Resource2 resource, String text, boolean quiet) {
        List<T> found = findAll(type, resource, text);
        if (found.isEmpty()) {
            if (!quiet) {
                RobotScriptWriter.reportNotFound(resource, text != null ? text : "", false);
            }
            return null;
        }
        return found.get(0);
    }

    /**
     * Finds a showing tree.
     *
     * @return the first matching tree, or null
     */
    public JTree findTree(Resource2 resource, String text) {
        return findFirst(JTree.class, resource, text, false);
    }

    /**
     * Finds a showing button.
     *
     * @param resource the resource of the button, or null for any
     * @param text the text of the button, or null for any
     * @param exactText true to require the text to be the whole text; otherwise a button whose
     *          text contains the given text also matches when no exact match exists
     * @param enabledOnly true to skip disabled buttons
     * @param quiet true not to log a warning when no button is found
     * @return the first matching button, or null
     */
    public AbstractButton findButton(Resource2 resource, String text, boolean exactText, boolean enabledOnly, boolean quiet) {
        List<AbstractButton> candidates = findAll(AbstractButton.class, resource, text);
        if (candidates.isEmpty() && !exactText && text != null) {
            for (AbstractButton b : findAll(AbstractButton.class, resource, null)) {
                if (b.getText() != null && b.getText().toLowerCase().contains(text.toLowerCase())) {
                    candidates.add(b);
                }
            }
        }
        for (AbstractButton b : candidates) {
            if (!enabledOnly || b.isEnabled()) {
                return b;
            }
        }
        if (!quiet) {
            RobotScriptWriter.reportNotFound(resource, text != null ? text : "", false);
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Buttons and menus

    private boolean click(AbstractButton button) {
        if (button == null) {
            return false;
        }
        return onEventThread(() -> {
            if (!button.isEnabled()) {
                return false;
            }
            button.doClick();
            return true;
        });
    }

    /**
     * Clicks a showing, enabled button.
     *
     * @return true if a button was clicked
     */
    public boolean clickButton(Resource2 resource, String text) {
        return click(findButton(resource, text, true, true, false));
    }

    /**
     * Clicks a showing, enabled check box, which toggles it.
     *
     * @return true if a check box was clicked
     */
    public boolean clickCheckBox(Resource2 resource, String text) {
        JCheckBox box = findFirst(JCheckBox.class, resource, text, false);
        return click(box);
    }

    /**
     * Opens a menu of the menu bar or of an open menu.
     *
     * @return true if the menu was clicked
     */
    public boolean selectMenu(Resource2 resource, String text) {
        return click(findFirst(JMenu.class, resource, text, false));
    }

    /**
     * Clicks a menu item, whether its menu is open or not.
     *
     * @return true if the item was clicked
     */
    public boolean selectMenuItem(Resource2 resource, String text) {
        for (JMenuItem item : findAll(JMenuItem.class, resource, text)) {
            if (!(item instanceof JMenu) && item.isEnabled()) {
                return click(item);
            }
        }
        RobotScriptWriter.reportNotFound(resource, text != null ? text : "", false);
        return false;
    }

    // ------------------------------------------------------------------
    // Tabs

    /**
     * Selects a tab of a showing tabbed pane: the tab whose component holds the tab resource, else
     * the tab with the title, else the tab at the index.
     *
     * @return true if a tab was selected
     */
    public boolean selectTab(Resource2 paneResource, Resource2 tabResource, String title, int index) {
        JTabbedPane pane = findFirst(JTabbedPane.class, paneResource, null, false);
        if (pane == null) {
            return false;
        }
        return onEventThread(() -> {
            int tab = -1;
            for (int i = 0; i < pane.getTabCount() && tab < 0; i++) {
                Component c = pane.getComponentAt(i);
                if (tabResource != null && c instanceof ResourceHolder) {
                    Resource2 held = ((ResourceHolder) c).getResource();
                    if (held != null && Objects.equals(held.getKey(), tabResource.getKey())) {
                        tab = i;
                    }
                }
            }
            if (tab < 0 && title != null) {
                for (int i = 0; i < pane.getTabCount() && tab < 0; i++) {
                    if (sameText(pane.getTitleAt(i), title)) {
                        tab = i;
                    }
                }
            }
            if (tab < 0 && index >= 0 && index < pane.getTabCount()) {
                tab = index;
            }
            if (tab < 0 || !pane.isEnabledAt(tab)) {
                return false;
            }
            pane.setSelectedIndex(tab);
            return true;
        });
    }

    // ------------------------------------------------------------------
    // Trees

    /**
     * Finds the path of a tree whose text form (as {@link TreePath#toString()} gives it, such as
     * "[root, Child, Leaf]") is the given one, searching the whole model; when none has it, the
     * path of the row at the index.
     */
    private static TreePath findPath(JTree tree, String pathText, int row) {
        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null && pathText != null) {
            TreePath found = search(model, new TreePath(model.getRoot()), normalize(pathText));
            if (found != null) {
                return found;
            }
        }
        if (row >= 0 && row < tree.getRowCount()) {
            return tree.getPathForRow(row);
        }
        return null;
    }

    private static TreePath search(TreeModel model, TreePath path, String wanted) {
        String here = normalize(path.toString());
        if (here.equals(wanted)) {
            return path;
        }
        if (!wanted.startsWith(here.substring(0, here.length() - 1))) {
            return null;
        }
        Object node = path.getLastPathComponent();
        int n = model.getChildCount(node);
        for (int i = 0; i < n; i++) {
            TreePath found = search(model, path.pathByAddingChild(model.getChild(node, i)), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String normalize(String pathText) {
        return pathText.trim().replaceAll("\\s*,\\s*", ", ");
    }

    /**
     * Selects a node of a showing tree and scrolls to it.
     *
     * @param resource the resource of the tree
     * @param pathText the text form of the path, such as "[root, Child]"
     * @param row the row to use when no node has that path
     * @param expand true to expand the node too
     * @return true if a node was selected
     */
    public boolean selectTreePath(Resource2 resource, String pathText, int row, boolean expand) {
        JTree tree = findTree(resource, null);
        if (tree == null) {
            return false;
        }
        return onEventThread(() -> {
            TreePath path = findPath(tree, pathText, row);
            if (path == null) {
                RobotScriptWriter.reportNotFound(resource, pathText, false);
                return false;
            }
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            if (expand) {
                tree.expandPath(path);
            }
            return true;
        });
    }

    /**
     * Expands a node of a showing tree.
     *
     * @return true if the node was found
     */
    public boolean expandTreePath(Resource2 resource, String pathText, int row) {
        JTree tree = findTree(resource, null);
        if (tree == null) {
            return false;
        }
        return onEventThread(() -> {
            TreePath path = findPath(tree, pathText, row);
            if (path == null) {
                RobotScriptWriter.reportNotFound(resource, pathText, false);
                return false;
            }
            tree.expandPath(path);
            tree.scrollPathToVisible(path);
            return true;
        });
    }

    /**
     * Sets the check box of a node of a showing check box tree.
     *
     * @param resource the resource of the tree
     * @param pathText the text form of the path
     * @param row the row to use when no node has that path
     * @param expand true to expand the node too
     * @param select true to select the node too
     * @param state the state to give the check box; with {@link CheckState#True} the node is
     *          checked, otherwise it is unchecked
     * @return true if the node was found in a check box tree
     */
    public boolean setTreeCheckBox(Resource2 resource, String pathText, int row, boolean expand, boolean select, CheckState state) {
        JTree tree = findTree(resource, null);
        if (tree == null) {
            return false;
        }
        return onEventThread(() -> {
            TreePath path = findPath(tree, pathText, row);
            if (path == null) {
                RobotScriptWriter.reportNotFound(resource, pathText, false);
                return false;
            }
            boolean checked = state == CheckState.True;
            if (tree instanceof CheckBoxTree) {
                if (checked) {
                    ((CheckBoxTree) tree).getCheckBoxTreeSelectionModel().addSelectionPath(path);
                } else {
                    ((CheckBoxTree) tree).getCheckBoxTreeSelectionModel().removeSelectionPath(path);
                }
            } else if (tree instanceof TristateTree) {
                ((TristateTree) tree).setStates(Collections.singletonList(path), state);
            } else {
                return false;
            }
            if (expand) {
                tree.expandPath(path);
            }
            if (select) {
                tree.setSelectionPath(path);
            }
            tree.scrollPathToVisible(path);
            return true;
        });
    }
}
