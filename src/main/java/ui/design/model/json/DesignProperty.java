/*
 * Holds one entry of a name, tooltip, type and value, read from JSON with unknown fields skipped.
 */
package ui.design.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A property of a design, layer, port or connection: name, tooltip, value type and value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignProperty {

    private String name;

    private String tooltip;

    /**
     * The type is plain text, and nothing here checks that the value matches it.
     */
    private String type;

    /**
     * Typed as Object, so Jackson fills it with whatever the JSON holds there: a string, number,
     * boolean, map or list.
     */
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
