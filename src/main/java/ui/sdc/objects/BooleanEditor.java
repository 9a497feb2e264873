package ui.sdc.objects;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import findusages.ObjectType;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

/**
 * Text field with a browse button for choosing clocks in the timing constraint editors. The
 * browse dialog offers clocks only; with clocksOnly off it offers the other timing objects too.
 */
public class BooleanEditor extends SdcObjectsDialog {

    private boolean checked;

    public BooleanEditor(boolean clocksOnly, ProjectDesignWindow dw, boolean bSingle, String title,
            Component parentComponent, Resource2 fUIResource, String fInitialHelpString,
            Resource2 fHelpResourceDescription, boolean bQueryMode) {
        super(dw, objectTypes(clocksOnly), ObjectType.CLOCK, bSingle, title, parentComponent, fUIResource,
                fInitialHelpString, fHelpResourceDescription, bQueryMode);
    }

    /**
     * Presets the flag the editor carries with its clocks, such as the relative-latency flag of
     * the row being edited.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Makes the field and its browse button usable or not.
     */
    public void setActive(boolean active) {
        setEnabled(active);
    }

    private static List<ObjectType> objectTypes(boolean clocksOnly) {
        List<ObjectType> types = new ArrayList<>();
        types.add(ObjectType.CLOCK);
        if (!clocksOnly) {
            types.add(ObjectType.PORT);
            types.add(ObjectType.INSTANCE_PIN);
        }
        return types;
    }
}
