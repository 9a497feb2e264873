package ui.design.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A property value of an operator; its tooltip and type come from the operator type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorProperty {

    private String name;

    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
