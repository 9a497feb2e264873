package ui.views.floorplan.placement;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.device.bel.BelPin;
import ui.data.netlist.InstTerm;
import ui.views.fed.editor.FloorplanEditor;

/**
 * Drags the logical pins of a placed cell onto pins of its site: dropping one pin on a pin of
 * the cell's element locks the logical pin to that physical pin. Several pins can be dragged,
 * but only a single pin is locked by a drop.
 */
public class BusPlacer implements PlacementHandler {

    private final FloorplanEditor editor;
    private final ArrayList<InstTerm> pins = new ArrayList<>();
    private Point startPoint;
    private Point currentPoint;
    private BelPin target;
    private boolean preview = true;

    public BusPlacer(FloorplanEditor editor) {
        this.editor = editor;
    }

    public BusPlacer(FloorplanEditor editor, Collection<?> items) {
        this(editor);
        if (items != null) {
            for (Object item : items) {
                if (item instanceof InstTerm) {
                    pins.add((InstTerm) item);
                }
            }
        }
    }

    public ArrayList<InstTerm> getPins() {
        return pins;
    }

    private SelectableObject objectAt(Point point) {
        return point != null ? editor.findObjectAt(point, new ArrayList<SelectableObject>()) : null;
    }

    private boolean isSelected(SelectableObject object) {
        FloorplanDesign design = editor.getDiagramData();
        return design != null && design.getSelection() != null && design.getSelection().isSelected(object);
    }

    /** Whether the mouse is over a logical pin, a selected one when selectedOnly is set. */
    public boolean hitsPin(java.awt.event.MouseEvent e, boolean selectedOnly) {
        SelectableObject object = e != null ? objectAt(e.getPoint()) : null;
        return object instanceof InstTerm && (!selectedOnly || isSelected(object));
    }

    /**
     * The pins to drag from the mouse: the pin under it, or with selectedOnly every selected pin
     * when the pin under the mouse is one of them.
     */
    public ArrayList<InstTerm> getPinsAt(java.awt.event.MouseEvent e, boolean selectedOnly) {
        ArrayList<InstTerm> found = new ArrayList<>();
        SelectableObject object = e != null ? objectAt(e.getPoint()) : null;
        if (!(object instanceof InstTerm)) {
            return found;
        }
        if (selectedOnly && isSelected(object)) {
            FloorplanDesign design = editor.getDiagramData();
            for (SelectableObject selected : design.getSelection().getSelectedObjects()) {
                if (selected instanceof InstTerm) {
                    found.add((InstTerm) selected);
                }
            }
        }
        if (!found.contains(object)) {
            found.add(0, (InstTerm) object);
        }
        return found;
    }

    @Override
    public void beginPlacement(Point p) {
        startPoint = p;
        currentPoint = p;
        target = null;
    }

    @Override
    public boolean updatePlacement(Point p) {
        currentPoint = p;
        SelectableObject object = objectAt(p);
        target = (object instanceof BelPin) ? (BelPin) object : null;
        if (preview) {
            editor.repaint();
        }
        return target != null;
    }

    @Override
    public void onActivated(boolean enabled) {
        preview = enabled;
        editor.repaint();
    }

    /** True when a pin of an element lies under the point, so the drag can end there. */
    @Override
    public boolean isDropBlocked(Point location) {
        SelectableObject object = objectAt(location);
        return !pins.isEmpty() && object instanceof BelPin;
    }

    @Override
    public void endDrag(Point location) {
        if (location != null && pins.size() == 1) {
            SelectableObject object = objectAt(location);
            if (object instanceof BelPin) {
                InstTerm pin = pins.get(0);
                String cell = pin.getInstance().getName();
                String lock = pin.getName() + ":" + ((BelPin) object).getName();
                TclCommandManager.getInstance().evalAndPrint(
                        "set_property LOCK_PINS {" + lock + "} [get_cells {" + cell + "}]");
            }
        }
        startPoint = null;
        currentPoint = null;
        target = null;
        editor.repaint();
    }

    @Override
    public Point snapPoint(Point p) {
        return p;
    }

    @Override
    public SelectableObject getDragObject() {
        return pins.isEmpty() ? null : pins.get(0);
    }

    /** The element pin under the last point of the drag, or null. */
    public BelPin getTarget() {
        return target;
    }

    @Override
    public String getTypeName() {
        return pins.size() > 1 ? "Pins" : "Pin";
    }
}
