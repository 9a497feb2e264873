package ui.views.waveform.config;

import java.awt.Color;
import java.awt.Insets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

import ui.e.icon.Icons;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.waveform.waveformi;

/**
 * A collection of utility constants.  Includes constants having to do with
 * size of the views.
 */
public class Theme {
    /** Small icon size */
    public static final int SMALL_ICON_SIZE = ComponentUtils.scaleFloat(20);

    /** Menu height */
    public static final int MENU_HEIGHT = 56;

    /** Waveform header height */
    public static final int HEADER_HEIGHT = ComponentUtils.scaleFloat(Theme.MENU_HEIGHT);

    /** The height of the column labels */
    public static final int LABEL_HEIGHT = AppEnvironment.isLinuxRun() ? 43 : 40;

    /** Scaled column label height */
    public static final int SCALED_LABEL_HEIGHT = ComponentUtils.scaleFloat(LABEL_HEIGHT);

    /** Borders */
    public static final int BORDER_SIZE = ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 9 : 8);

    /** Default row height */
    public static final int ROW_HEIGHT = SCALED_LABEL_HEIGHT;

    /** The indent space for the name column */
    public static final int LEFT_MARGIN = AppEnvironment.isCompactMode() ?  1 : ComponentUtils.scaleFloat(15);

    /** Default width of the waveform */
    public static final int DEFAULT_WIDTH = ComponentUtils.scaleFloat(400);

    /** Maximum width of the waveform */
    public static final int MAX_WIDTH = ComponentUtils.scaleFloat(1500);

    /** Default position for the divider between name and value columns */
    public static final int DEFAULT_DIVIDER_LOCATION = (int) ((DEFAULT_WIDTH - LEFT_MARGIN) / 1.5) + 20;

    /** Default foreground color of text */
    public static final Color TEXT_COLOR = Color.BLACK;

    /** Default background color of the waveform */
    public static final Color BACKGROUND_COLOR = Color.WHITE;

    /** Default background of the name and value columns, until the preferences give one */
    public static final Color DEFAULT_NAME_VALUE_BACKGROUND = BACKGROUND_COLOR;

    /** Default text color of the name and value columns */
    public static final Color DEFAULT_NAME_VALUE_TEXT = TEXT_COLOR;

    /** Default color of the text drawn on the waveform */
    public static final Color DEFAULT_WAVEFORM_TEXT = TEXT_COLOR;

    /** Default background color of panels in the waveform */
    public static final Color PANEL_COLOR = Color.WHITE;

    /** Empty border for labels or other components that need inset */
    public static final Border TITLE_BORDER =  ComponentUtils.createEmptyInsetsBorder(2, 3, 0, 2);

    /** No value integer */
    public static final int NO_VALUE = -1;

    /** Zero sized Insets object */
    public static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    /** Map from icon id to icon */
    public static final Map<String, ImageIcon> ICON_MAP;
    static {
        // Icons resolve when the class loads. Keys are case-sensitive, which is why both
        // "wv-Group" and "wv-group" are entered.
        Map<String, ImageIcon> iconMap = new HashMap<String, ImageIcon>() {{
            // Source icons
            put("wv-ProtocolInstance", Icons.SIM_PROTOCOL_INSTANCE.getIcon());
            put("wv-ProtocolInstanceBad", Icons.SIM_PROTOCOL_INSTANCE_BAD.getIcon());
            put("wv-BusBuffer", Icons.WAVEFORM_BUS_BUFFER.getIcon());
            put("wv-BusDeclared", Icons.WAVEFORM_BUS_DECLARED.getIcon());
            put("wv-BusIn", Icons.WAVEFORM_BUS_IN.getIcon());
            put("wv-BusInOut", Icons.WAVEFORM_BUS_OUT.getIcon());
            put("wv-BusLinkage", Icons.WAVEFORM_BUS_LINKAGE.getIcon());
            put("wv-BusOut", Icons.WAVEFORM_BUS_OUT.getIcon());
            put("wv-BusParameter", Icons.WAVEFORM_BUS_PARAMETER.getIcon());
            put("wv-BusVariable", Icons.WAVEFORM_BUS_VARIABLE.getIcon());
            put("wv-ScalarBuffer", Icons.WAVEFORM_SCALAR_BUFFER.getIcon());
            put("wv-ScalarDeclared", Icons.WAVEFORM_SCALAR_DECLARED.getIcon());
            put("wv-ScalarIn", Icons.WAVEFORM_SCALAR_IN.getIcon());
            put("wv-ScalarInOut", Icons.WAVEFORM_SCALAR_IN_OUT.getIcon());
            put("wv-ScalarLinkage", Icons.WAVEFORM_SCALAR_LINKAGE.getIcon());
            put("wv-ScalarOut", Icons.WAVEFORM_SCALAR_OUT.getIcon());
            put("wv-ScalarParameter", Icons.WAVEFORM_SCALAR_PARAMETER.getIcon());
            put("wv-ScalarVariable", Icons.WAVEFORM_SCALAR_VARIABLE.getIcon());
            put("wv-Group", Icons.WAVEFORM_GROUP.getIcon());
            put("wv-group", Icons.WAVEFORM_GROUP.getIcon());
            put("wv-vbus", Icons.WAVEFORM_BUS_VARIABLE.getIcon());

            // Waveform icons
            put("wv-waveformGotoPreviousTrans", Icons.WAVEFORM_PREVIOUS_TRANSITION.getIcon());
            put("wv-waveformGotoNextTrans", Icons.WAVEFORM_NEXT_TRANSITION.getIcon());
            put("wv-snapToEdge", Icons.WAVEFORM_SNAP_TO_EDGE.getIcon());
            put("wv-gotoStart", Icons.WAVEFORM_GOTO_TIME_0.getIcon());
            put("wv-gotoEnd", Icons.WAVEFORM_GOTO_LAST_TIME.getIcon());
            put("wv-swapCursors", Icons.WAVEFORM_SWAP_CURSORS.getIcon());
            put("wv-rulerOn", Icons.WAVEFORM_RULER_ON.getIcon());
            put("wv-addMarker", Icons.WAVEFORM_ADD_MARKER.getIcon());
            put("wv-previousMarker", Icons.WAVEFORM_PREVIOUS_MARKER.getIcon());
            put("wv-nextMarker", Icons.WAVEFORM_NEXT_MARKER.getIcon());

            // Zoom menu icons
            put("wv-zoomFull", Icons.ZOOM_FIT.getIcon());
            put("wv-zoomIn", Icons.ZOOM_IN.getIcon());
            put("wv-zoomOut", Icons.ZOOM_OUT.getIcon());
            put("wv-zoomToCursor", Icons.WAVEFORM_ZOOM_TO_CURSORS.getIcon());
        }};
        // Only this read-only view is published. No reference to the backing map escapes, so its
        // contents stay fixed.
        ICON_MAP = Collections.unmodifiableMap(iconMap);
    }

    /** Enum that specifies different match modes for wave object names */
    public enum MatchMode {
        /**
         * Codes come from waveformi when the enum initialises.
         */
        MatchExact(waveformi.get_WVExecutive_MatchExact()),
        MatchBeginning(waveformi.get_WVExecutive_MatchBeginning()),
        MatchEnd(waveformi.get_WVExecutive_MatchEnd());

        public int code;

        public static MatchMode fromName(String name) {
            // An unknown name throws IllegalArgumentException, and null throws
            // NullPointerException.
            return MatchMode.valueOf(MatchMode.class, name);
        }

        public static MatchMode fromCode(int code) {
            // The first constant in declaration order wins if codes repeat. Unknown codes fall
            // back to MatchExact rather than failing.
            for (MatchMode m: values()) {
                if (m.code == code) return m;
            }
            return MatchExact;
        }

        MatchMode(int c) {
            code = c;
        }
    }

    /** Enum that specifies possible input modes of the mouse or the key modifiers pressed */
    public enum InputMode {
        /**
         * Only this code is fixed; the others come from waveformi at initialisation. Modifier and
         * cursor codes share one lookup space.
         */
        KeyModifiedNone         (0),
        KeyModifiedShift        (waveformi.get_WVCommonDefs_KeyModifierShift()),
        KeyModifiedCtrl         (waveformi.get_WVCommonDefs_KeyModifierCtrl()),
        KeyModifiedAlt          (waveformi.get_WVCommonDefs_KeyModifierAlt()),
        MouseCursorArrow        (waveformi.get_WVCommonDefs_MouseCursorArrow()),
        MouseCursorOpenHand     (waveformi.get_WVCommonDefs_MouseCursorOpenHand()),
        MouseCursorCloseHand    (waveformi.get_WVCommonDefs_MouseCursorClosedHand()),
        MouseCursorSplitH       (waveformi.get_WVCommonDefs_MouseCursorSplitH());

        public int code;

        public static InputMode fromName(String name) {
            return InputMode.valueOf(InputMode.class, name);
        }

        public static InputMode fromCode(int code) {
            // The first match in declaration order wins, so a code shared by two constants
            // resolves to the earlier one. Unknown codes give KeyModifiedNone.
            for (InputMode m: values()) {
                if (m.code == code) return m;
            }
            return KeyModifiedNone;
        }

        InputMode(int c) {
            code = c;
        }
    }

}
