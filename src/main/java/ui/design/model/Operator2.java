package ui.design.model;

/**
 * A named property of a model element: its value, the type the value is shown as, and a tooltip.
 * Names are dotted paths such as "Attributes.Weights.Tensor", which the views group by.
 */
public class Operator2 {

    private final String name;

    private String tooltip;

    private Class type;

    private final Object value;

    /**
     * A property whose type is taken from the value, without a tooltip.
     */
    public Operator2(String name, Object value) {
        this(name, "", value != null ? value.getClass() : String.class, value);
    }

    public Operator2(String name, String tooltip, Class type, Object value) {
        this.name = name;
        this.tooltip = tooltip;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }
}
