package ui.utils.prefs;

import ui.frmwork.ColorScheme;

/**
 * The stored settings of the documentation viewer.
 */
public class CountNode {

    private static final CountNode INSTANCE = new CountNode();

    private CountNode() {
    }

    public static CountNode getInstance() {
        return INSTANCE;
    }

    /**
     * The install directory of the documentation navigator that the user chose (preference
     * DOCNAV_LOCATION), or an empty text for the default one.
     */
    public String getDocNavLocation() {
        return ColorScheme.getInstance().getString("DOCNAV_LOCATION", "");
    }
}
