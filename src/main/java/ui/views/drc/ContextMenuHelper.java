package ui.views.drc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.drc.Violation;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;

/**
 * Menu items and selection helpers shared by the violation views. The items act on the
 * violations selected when they are chosen, in the design window of the view that shows the menu.
 */
public final class ContextMenuHelper {

    private ContextMenuHelper() {
    }

    /**
     * Adds the items that select, mark and unmark the objects of the selected violations.
     */
    public static void addCommonItems(final JPopupMenu menu) {
        menu.add(new ViolationObjectsAction(menu, "Select Violating Objects", true, false, false, false));
        menu.add(new ViolationObjectsAction(menu, "Mark Violating Objects", false, false, true, false));
        menu.add(new ViolationObjectsAction(menu, "Unmark Violating Objects", false, false, false, true));
    }

    /**
     * Applies the selection changes asked for to the objects of a violation: select adds them to
     * the selection, unselect removes them, mark and unmark mark or unmark them.
     */
    public static void applyViolationSelection(ProjectDesignWindow project, Violation violation, Object source,
            boolean select, boolean unselect, boolean mark, boolean unmark) {
        if (project == null || violation == null) {
            return;
        }
        List<SelectableObject> objects = collectObjects(violation);
        if (objects.isEmpty()) {
            return;
        }
        SelectionModel2 selection = project.getSelection();
        ObjectMarkHandler marks = project.getProjectDataJ();
        for (SelectableObject object : objects) {
            if (select && selection != null) {
                selection.addToSelection(object, source);
            }
            if (unselect && selection != null) {
                selection.removeFromSelection(object, source);
            }
            if (mark && marks != null) {
                marks.mark(object, source);
            }
            if (unmark && marks != null) {
                marks.unmark(object, source);
            }
        }
    }

    /** The objects of all object groups of a violation, in order. */
    public static List<SelectableObject> collectObjects(Violation violation) {
        List<SelectableObject> objects = new ArrayList<>();
        Violation.ObjectGroup groups = violation.getObjectGroups();
        while (groups != null && groups.hasNext()) {
            for (SelectableObject object : groups.getObjects()) {
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }

    /** The design window of the view the menu was shown over, or null. */
    private static ProjectDesignWindow findProject(JPopupMenu menu) {
        Component invoker = menu.getInvoker();
        DockableView view = (invoker instanceof DockableView) ? (DockableView) invoker
                : (DockableView) SwingUtilities.getAncestorOfClass(DockableView.class, invoker);
        PlanaheadTab host = view != null ? view.getHost() : null;
        return (host instanceof ProjectDesignWindow) ? (ProjectDesignWindow) host : null;
    }

    private static final class ViolationObjectsAction extends AbstractAction {
        private final JPopupMenu menu;
        private final boolean select;
        private final boolean unselect;
        private final boolean mark;
        private final boolean unmark;

        ViolationObjectsAction(JPopupMenu menu, String name, boolean select, boolean unselect, boolean mark, boolean unmark) {
            super(name);
            this.menu = menu;
            this.select = select;
            this.unselect = unselect;
            this.mark = mark;
            this.unmark = unmark;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            ProjectDesignWindow project = findProject(menu);
            if (project == null || project.getSelection() == null) {
                return;
            }
            for (SelectableObject object : new ArrayList<>(project.getSelection().getSelectedObjects())) {
                if (object instanceof Violation) {
                    applyViolationSelection(project, (Violation) object, menu, select, unselect, mark, unmark);
                }
            }
        }
    }
}
