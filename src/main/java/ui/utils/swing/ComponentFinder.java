package ui.utils.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.ResourceHolder;

/**
 * Searches of the component tree: descendants and ancestors by type, buttons by text, the label
 * of a field, the focus target of a window and the open dialogs.
 */
public final class ComponentFinder {

    private ComponentFinder() {
    }

    // ---- descendants ----

    /**
     * Adds to the list every descendant of the root (not the root itself) that is an instance of
     * the type, depth first in component order; a null type matches every component. Menus are
     * searched through their popup items.
     */
    private static void collect(Component root, Class<?> type, boolean recursive, List<? super Component> out) {
        Component[] children;
        if (root instanceof JMenu) {
            children = ((JMenu) root).getMenuComponents();
        } else if (root instanceof Container) {
            children = ((Container) root).getComponents();
        } else {
            return;
        }
        for (Component child : children) {
            if (type == null || type.isInstance(child)) {
                out.add(child);
            }
            if (recursive) {
                collect(child, type, true, out);
            }
        }
    }

    private static List<Component> collect(Component root, Class<?> type) {
        List<Component> list = new ArrayList<Component>();
        if (root != null) {
            collect(root, type, true, list);
        }
        return list;
    }

    /** Every descendant of the container. */
    public static List<Component> getAllComponents(Container container) {
        return collect(container, null);
    }

    public static List<Component> findAllComponents(Container container) {
        return collect(container, null);
    }

    public static List<Component> findAll(Container container) {
        return collect(container, null);
    }

    /** Every descendant that is an instance of the type; the type may be an interface. */
    public static List<Component> findAll(Container container, Class<?> type) {
        return collect(container, type);
    }

    /** Adds to the list every descendant that is an instance of the type. */
    public static void findAll(Container container, Class<?> type, List<? super Component> list) {
        if (container != null) {
            collect(container, type, true, list);
        }
    }

    public static void find(Container container, Class<?> type, List<? super Component> list) {
        findAll(container, type, list);
    }

    public static List<Component> findAllOfType(Component root, Class<?> type) {
        return collect(root, type);
    }

    public static List<Component> findAllOfClass(Component root, Class<?> type) {
        return collect(root, type);
    }

    public static List<Component> findDescendants(Component root, Class<?> type) {
        return collect(root, type);
    }

    /** Every descendant that is an instance of any of the types. */
    public static ArrayList<Component> findComponents(Container container, Class<?>... types) {
        ArrayList<Component> list = new ArrayList<Component>();
        for (Component c : collect(container, null)) {
            for (Class<?> type : types) {
                if (type.isInstance(c)) {
                    list.add(c);
                    break;
                }
            }
        }
        return list;
    }

    /** The roots that are, and the descendants of the roots that are, instances of the type. */
    public static <T> List<T> findComponents(Collection<? extends Component> roots, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Component root : roots) {
            if (type.isInstance(root)) {
                list.add(type.cast(root));
            }
            for (Component c : collect(root, type)) {
                list.add(type.cast(c));
            }
        }
        return list;
    }

    /** The direct children of the container, in order. */
    public static List<Component> listChildren(Container container) {
        List<Component> list = new ArrayList<Component>();
        if (container != null) {
            collect(container, null, false, list);
        }
        return list;
    }

    /** The components of the container's tree, the container's descendants only. */
    public static List<Component> collectComponents(Container container) {
        return collect(container, null);
    }

    /** Adds the descendants of the given type, all of them or only the direct children. */
    public static void collectComponents(Component root, Class<?> type, boolean recursive, List<? super Component> list) {
        if (root != null) {
            collect(root, type, recursive, list);
        }
    }

    /** Adds every descendant of the root to the list, depth first. */
    public static void collectDescendants(Component root, List<? super Component> list) {
        collectDescendants(root, list, Component.class);
    }

    public static void collectDescendants(Component root, List<? super Component> list, Class<?> type) {
        collectComponents(root, type, true, list);
    }

    /** Adds every descendant of the given type to the list, which callers may type by that class. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void collectDescendants(Component root, Class<?> type, List list) {
        collectComponents(root, type, true, list);
    }

    /** Adds every descendant of the given type to the list, depth first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void collectComponents(Component root, Class<?> type, List list) {
        collectComponents(root, type, true, list);
    }

    public static void collectByType(Component root, Class<?> type, List<? super Component> list) {
        collectComponents(root, type, true, list);
    }

    /** The first descendant of the given type, depth first, or null. */
    public static <T> T findFirst(Component root, Class<T> type) {
        List<Component> list = collect(root, type);
        return list.isEmpty() ? null : type.cast(list.get(0));
    }

    public static Component findDescendant(Component root, Class<?> type) {
        return (Component) findFirst(root, type);
    }

    public static Component findComponent(Component root, Class<?> type) {
        return (Component) findFirst(root, type);
    }

    public static Component findComponentByType(Component root, Class<?> type) {
        return (Component) findFirst(root, type);
    }

    // ---- buttons ----

    /** Every button below the container, menu items included. */
    public static ArrayList<AbstractButton> findButtons(Container container) {
        ArrayList<AbstractButton> list = new ArrayList<AbstractButton>();
        for (Component c : collect(container, AbstractButton.class)) {
            list.add((AbstractButton) c);
        }
        return list;
    }

    /**
     * The first button below the container with the given name and text; a null name or text
     * matches any.
     *
     * @param ignoreCase compare the text without regard to case
     * @param enabledOnly skip disabled buttons
     */
    public static AbstractButton findButton(Container container, String name, String text, boolean ignoreCase, boolean enabledOnly) {
        for (AbstractButton b : findButtons(container)) {
            if (name != null && !name.equals(b.getName())) {
                continue;
            }
            if (text != null) {
                String t = b.getText();
                if (t == null || !(ignoreCase ? text.equalsIgnoreCase(t) : text.equals(t))) {
                    continue;
                }
            }
            if (enabledOnly && !b.isEnabled()) {
                continue;
            }
            return b;
        }
        return null;
    }

    /**
     * The first button below the container with the given text, of any name.
     *
     * @param enabledOnly skip disabled buttons
     */
    public static AbstractButton findButton(Container container, String text, boolean enabledOnly) {
        return findButton(container, null, text, false, enabledOnly);
    }

    // ---- ancestors ----

    /** The nearest ancestor of the component that is an instance of the type, or null. */
    public static Component findAncestor(Component c, Class<?> type) {
        for (Component p = c != null ? c.getParent() : null; p != null; p = p.getParent()) {
            if (type.isInstance(p)) {
                return p;
            }
        }
        return null;
    }

    public static Component getAncestor(Component c, Class<?> type) {
        return findAncestor(c, type);
    }

    public static Component getAncestorOfClass(Component c, Class<?> type) {
        return findAncestor(c, type);
    }

    public static boolean hasAncestor(Component c, Class<?> type) {
        return findAncestor(c, type) != null;
    }

    public static boolean hasAncestorOfClass(Component c, Class<?> type) {
        return findAncestor(c, type) != null;
    }

    // ---- labels ----

    /**
     * The label whose labelFor is the component, searched in the component's window (or top
     * ancestor), or null.
     */
    public static JLabel findLabelFor(Component c) {
        if (c == null) {
            return null;
        }
        Component top = SwingUtilities.getWindowAncestor(c);
        if (top == null) {
            top = SwingUtilities.getRoot(c);
        }
        for (Component l : collect(top, JLabel.class)) {
            if (((JLabel) l).getLabelFor() == c) {
                return (JLabel) l;
            }
        }
        return null;
    }

    /**
     * What names the field for the recorder: the resource of its label when the label has one,
     * else the label text, else null.
     */
    public static Object findLabelResource(Component c) {
        JLabel label = findLabelFor(c);
        if (label == null) {
            return null;
        }
        if (label instanceof ResourceHolder && ((ResourceHolder) label).getResource() != null) {
            return ((ResourceHolder) label).getResource();
        }
        return label.getText();
    }

    public static Object findResourceOrLabel(Component c) {
        return findLabelResource(c);
    }

    public static Object findResourceOrText(Component c) {
        return findLabelResource(c);
    }

    public static Object findSource(Component c) {
        return findLabelResource(c);
    }

    // ---- focus ----

    /**
     * The first focusable, enabled and showing component below the root; with textOnly, the first
     * text component.
     */
    public static JComponent findFocusable(Component root, boolean textOnly) {
        for (Component c : collect(root, JComponent.class)) {
            if (textOnly && !(c instanceof javax.swing.text.JTextComponent)) {
                continue;
            }
            if (c.isFocusable() && c.isEnabled() && c.isShowing() && !(c instanceof JLabel) && !(c instanceof javax.swing.JPanel)
                    && !(c instanceof javax.swing.JScrollPane) && !(c instanceof javax.swing.JViewport)) {
                return (JComponent) c;
            }
        }
        return null;
    }

    public static JComponent findFocusTarget(Container root, boolean textOnly) {
        return findFocusable(root, textOnly);
    }

    // ---- windows ----

    /** The visible modal dialog owned by the frame, or null. */
    public static Dialog getModalDialog(Frame frame) {
        if (frame == null) {
            return null;
        }
        for (Window w : frame.getOwnedWindows()) {
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isVisible()) {
                return (Dialog) w;
            }
        }
        return null;
    }

    /** Every dialog of the application that is showing. */
    public static List<Dialog> getOpenDialogs() {
        List<Dialog> list = new ArrayList<Dialog>();
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) {
                list.add((Dialog) w);
            }
        }
        return list;
    }
}
