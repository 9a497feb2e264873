/*
 * Enums naming the GUI editor's element kinds, property keys, flags, widgets, orientations, value
 * types, range types and drop actions. Most of them carry the string used as a property key or
 * value for the GUI data. Every parse method calls Enum.valueOf, so it matches the constant name,
 * not the carried string, and throws IllegalArgumentException when nothing matches. For example,
 * parsePropertyKey("DISPLAYNAME") succeeds, while parsePropertyKey("display_name") throws.
 */
package ui.views.detail;

import ui.customizerjni.HACGPGuiParam;

/**
 * Set of enumerators for processing graphic elements.
 */
public class GuiEditorTypes {

    /**
     * Unlike the other enums, ElementKind exposes no getter for its string.
     */
    public static enum ElementKind {
        PAGE("PAGE"),
        PARAMETER("PARAMETER"),
        GROUP("GROUP"),
        TEXT("TEXT");

        final String value;

        public static ElementKind parseElementKind(String value) {
            return ElementKind.valueOf(ElementKind.class, value);
        }

        private ElementKind(final String value) {
            this.value = value;
        }
    }

    /**
     * getValue gives the key placed first in the property pairs, for example DISPLAYNAME gives
     * "display_name".
     */
    public static enum PropertyKey {
        SHOWRANGE("show_range"),
        SHOWLABEL("show_label"),
        VISIBLE("visible"),
        DISPLAYNAME("display_name"),
        LAYOUT("layout"),
        TEXT("text"),
        HYPERTEXT("has_hypertext"),
        SELECTABLETEXT("is_selectable"),
        WIDGET("widget"),
        TOOLTIP("tooltip");

        final String value;

        public static PropertyKey parsePropertyKey(String value) {
            return PropertyKey.valueOf(PropertyKey.class, value);
        }

        private PropertyKey(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static enum BooleanFlag {
        TRUE("true"),
        FALSE("false");
        final String value;

        public static BooleanFlag parseBooleanFlag(String value) {
            return BooleanFlag.valueOf(BooleanFlag.class, value);
        }

        private BooleanFlag(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The constant names are camelCase. Each constant pairs a text shown to the user with the
     * matching HACGPGuiParam widget type.
     */
    public static enum WidgetType {

        comboBox("Drop List", HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX),
        extendedTextField("Extended Text Field",
            HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_EXTENDED_TEXT_FIELD),
        checkBox("Check Box", HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX),
        radioGroup("Radio Group", HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP),
        textEdit("Text Edit", HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_TEXT_EDIT),
        hexEdit("Hex Edit", HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_HEX_EDIT);

        final HACGPGuiParam.HACGCGuiWidgetType widgetType;
        private final String displayName;

        public static WidgetType parseWidgetType(String value) {
            return WidgetType.valueOf(WidgetType.class, value);
        }

        private WidgetType(final String name, final HACGPGuiParam.HACGCGuiWidgetType widgetType) {
            this.widgetType = widgetType;
            this.displayName = name;
        }

        /**
         * Scans the constants in declaration order and returns null when no constant has that
         * widget type.
         */
        public static WidgetType fromWidgetType(final HACGPGuiParam.HACGCGuiWidgetType widgetType) {
            for (final WidgetType c : values()) {
                if (c.getWidgetType() == widgetType) {
                    return c;
                }
            }
            return null;
        }

        /**
         * Maps shown text to a constant name, for example "Drop List" to "comboBox". Returns an
         * empty string, not null, when nothing matches.
         */
        public static String findNameByDisplayName(final String displayName) {
            for (final WidgetType c : values()) {
                if (c.getDisplayName().equals(displayName)) {
                    return c.toString();
                }
            }
            return "";
        }

        public HACGPGuiParam.HACGCGuiWidgetType getWidgetType() {
            return widgetType;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * The values are capitalized display texts. Callers lowercase them when writing the layout
     * property, giving "vertical" or "horizontal".
     */
    public static enum Orientation2 {
        VERTICAL("Vertical"),
        HORIZONTAL("Horizontal"),
        NONE("Not Applicable");

        final String value;

        public static Orientation2 parseOrientation(String value) {
            return Orientation2.valueOf(Orientation2.class, value);
        }

        private Orientation2(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static enum ValueType {
        BOOL("bool"),
        LONG("long"),
        FLOAT("float"),
        STRING("string"),
        BITSTRING("bitString");

        final String value;

        public static ValueType parseValueType(String value) {
            return ValueType.valueOf(ValueType.class, value);
        }

        private ValueType(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static enum RangeType {
        NONE("none"),
        LIST("list"),
        PAIRS("pairs"),
        RANGE_LONG("range_long"),
        RANGE_FORMAT("range_format");

        final String value;

        public static RangeType parseRangeType(String value) {
            return RangeType.valueOf(RangeType.class, value);
        }

        private RangeType(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Carries no string. TreeDropHandler records one of these as the outcome of each drop check.
     */
    public static enum DropAction {
        MOVE_ACTION,
        NO_ACTION,
        REMOVE_PARAMETER,
        ADD_PARAMETER;

        public static DropAction parseDropAction(String value) {
            return DropAction.valueOf(DropAction.class, value);

        }

    }

}
