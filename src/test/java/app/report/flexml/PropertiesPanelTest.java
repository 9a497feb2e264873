/*
 * Swing test that builds one operator with a plain property and a dotted one, shows it in a
 * PropertiesPanel, and lays the panel out by hand. It then checks that the container holding the
 * dotted property's label does not overlap the plain property's label. Every step runs on the
 * event dispatch thread through invokeAndWait, so a failing assertion surfaces as an
 * InvocationTargetException, which the throws clause passes on to JUnit.
 */
package app.report.flexml;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.SelectableObject;
import ui.design.model.Operator;
import ui.design.model.json.OperatorProperty;
import ui.utils.swing.ComponentFinder;

/**
 * The properties of a selected operator that has both a plain and a dotted property are shown
 * without the "Storage" group panel lying over the plain property's row.
 */
class PropertiesPanelTest {

    @Test
    void groupPanelDoesNotCoverPlainProperty() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ui.design.model.json.Operator spec = new ui.design.model.json.Operator();
            spec.setName("conv1");
            spec.setOperatorType("Conv2d");
            // The lookups below rely on the panel labelling these properties as kernel: and
            // Bytes:. label() throws NoSuchElementException if either text is missing.
            spec.setProperties(List.of(property("kernel", "3,3"), property("Storage.Bytes", 32)));
            ArrayList<SelectableObject> selection = new ArrayList<>();
            selection.add(new Operator(spec));

            PropertiesPanel panel = new PropertiesPanel(null);
            panel.setSelection(selection);
            panel.setSize(400, 600);
            // setSize alone does not position the children, so layout() runs doLayout down the
            // whole tree to give every component real bounds before they are compared.
            layout(panel);

            Component kernel = label(panel, "kernel:");
            Component group = label(panel, "Bytes:").getParent();
            // Climbs from the Bytes label to the ancestor that shares kernel's parent, so both
            // rectangles are measured at the same level. If no such ancestor exists, group
            // eventually becomes null and the next getParent() call throws.
            while (group.getParent() != kernel.getParent()) {
                group = group.getParent();
            }
            // Both bounds are first converted into panel coordinates, because the raw bounds are
            // relative to different parents.
            assertFalse(bounds(kernel, panel).intersects(bounds(group, panel)));
        });
    }

    private static OperatorProperty property(String name, Object value) {
        OperatorProperty p = new OperatorProperty();
        p.setName(name);
        p.setValue(value);
        return p;
    }

    private static Component label(Container root, String text) {
        // Returns the first JLabel whose text equals the given one exactly, so a trailing space or
        // a difference in case would not match.
        return ComponentFinder.findAll(root, JLabel.class).stream()
            .filter(c -> text.equals(((JLabel) c).getText())).findFirst().orElseThrow();
    }

    private static Rectangle bounds(Component c, Container root) {
        // getBounds is relative to the parent, so the rectangle is converted from the parent's
        // coordinate space into root's.
        return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), root);
    }

    private static void layout(Container c) {
        // Parent first, then children: each child's size is set by its parent's doLayout before
        // the child lays out its own content.
        c.doLayout();
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                layout((Container) child);
            }
        }
    }
}
