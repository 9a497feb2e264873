package ui.design.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The definition of an operator property: its tooltip and value type (int, long, double, float or string).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyDefinition {

    private String name;

    private String tooltip;

    private String type;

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
}
