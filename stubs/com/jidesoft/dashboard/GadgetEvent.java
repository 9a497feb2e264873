// Stand-in for the vendor's gadget event: a small working replacement on Swing.
package com.jidesoft.dashboard;

import java.util.EventObject;

/**
 * Says that a gadget was added or removed, or that one of its components was shown, hidden,
 * maximized, restored or moved.
 */
public class GadgetEvent extends EventObject {

    public static final int GADGET_ADDED = 13200;
    public static final int GADGET_REMOVED = 13201;
    public static final int GADGET_COMPONENT_SHOWN = 13203;
    public static final int GADGET_COMPONENT_HIDDEN = 13204;
    public static final int GADGET_COMPONENT_MAXIMIZED = 13205;
    public static final int GADGET_COMPONENT_RESTORED = 13206;
    public static final int GADGET_COMPONENT_MOVED = 13207;

    private final int id;
    private final Gadget gadget;
    private final GadgetComponent gadgetComponent;

    public GadgetEvent(GadgetManager source, int id, Gadget gadget, GadgetComponent gadgetComponent) {
        super(source);
        this.id = id;
        this.gadget = gadget;
        this.gadgetComponent = gadgetComponent;
    }

    public int getID() {
        return id;
    }

    public Gadget getGadget() {
        return gadget;
    }

    public GadgetComponent getGadgetComponent() {
        return gadgetComponent;
    }
}
