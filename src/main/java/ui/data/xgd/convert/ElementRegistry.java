package ui.data.xgd.convert;

import java.util.ArrayList;

import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.model.proto.LayerDefEntry;
import ui.data.xgd.model.proto.LayerDefList;
import ui.frmwork.ColorScheme;
import ui.frmwork.canvas.Overlay;

/**
 * The element definitions that device drawings are drawn with. The definitions read from the
 * layer definition file are the base table; a view may make another table active while it loads
 * a drawing of its own, and lookups then go to that table.
 */
public final class ElementRegistry {

    private static DeviceElement[] layerDefs = new DeviceElement[0];
    private static DeviceElement[] activeTable;

    private ElementRegistry() {
    }

    /** The elements of the given definitions, with their named colors taken from the theme. */
    public static DeviceElement[] createElements(LayerDefList list) {
        return create(list, true);
    }

    /** The elements of the given definitions, with the color indices as the file gives them. */
    public static DeviceElement[] createCppElements(LayerDefList list) {
        return create(list, false);
    }

    private static DeviceElement[] create(LayerDefList list, boolean themed) {
        ArrayList<DeviceElement> elements = new ArrayList<>(list.getEntriesCount());
        for (LayerDefEntry entry : list.getEntriesList()) {
            elements.add(new DeviceElement(entry, themed));
        }
        return elements.toArray(new DeviceElement[0]);
    }

    public static DeviceElement[] getLayerDefs() {
        return layerDefs;
    }

    /** Null is kept as an empty table. */
    public static void setLayerDefs(DeviceElement[] defs) {
        layerDefs = defs != null ? defs : new DeviceElement[0];
    }

    public static DeviceElement[] getActiveTable() {
        return activeTable;
    }

    /** Null goes back to the base definitions. */
    public static void setActiveTable(DeviceElement[] table) {
        activeTable = table;
    }

    /** The elements lookups go to: the active table when one is set, else the definitions. */
    public static DeviceElement[] getElements() {
        return activeTable != null ? activeTable : layerDefs;
    }

    /** The element of the given name, or null. */
    public static DeviceElement findElement(String name) {
        for (DeviceElement element : getElements()) {
            if (element != null && element.m_name.equals(name)) {
                return element;
            }
        }
        return null;
    }

    /** The toggle key of the element of the given name, or null when there is none. */
    public static ColorScheme.ColorKey findToggleKey(String name) {
        DeviceElement element = findElement(name);
        return element != null ? element.getToggleKey() : null;
    }

    /** The element with the given id, or null. */
    public static DeviceElement getElementById(int id) {
        for (DeviceElement element : getElements()) {
            if (element != null && element.getElementId().intValue() == id) {
                return element;
            }
        }
        return null;
    }

    /**
     * True when the layer's element is switched on and not hidden, and shows at the zoom of the
     * viewport. A layer without a known element is drawn.
     */
    public static boolean isVisible(Overlay viewport, Layer layer) {
        DeviceElement element = getElementById(layer.getId());
        if (element == null) {
            return true;
        }
        if (!element.isEnabled() || element.isHidden()) {
            return false;
        }
        return element.isZoomIndependent() || viewport == null || viewport.getZoom() >= element.m_minZoom;
    }

    /** Forgets the definitions and any active table. */
    public static void cleanup() {
        layerDefs = new DeviceElement[0];
        activeTable = null;
    }
}
