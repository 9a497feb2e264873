package ui.data.device.bel;

import ui.data.device.devmodeli;

/**
 * The kinds of BELs that have a drawing shape, by index: NONE for a BEL without one, and indices
 * below COUNT for the others.
 */
public final class BelTypes {

    /** The index of BELs that have no shape. */
    public static final int NONE = 0;

    /** The number of kinds of BELs. */
    public static final int COUNT = devmodeli.get_BelTypes_COUNT();

    private BelTypes() {
    }
}
