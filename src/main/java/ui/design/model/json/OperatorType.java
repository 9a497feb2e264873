/*
 * Holds one operator type read from JSON: a name and its list of property definitions, which
 * starts empty when the JSON leaves it out; unknown fields are skipped.
 */
package ui.design.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An operator type: the definitions of the properties its operators have.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorType {

    private String name;

    private List<PropertyDefinition> properties = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PropertyDefinition> getProperties() {
        return properties;
    }

    public void setProperties(List<PropertyDefinition> properties) {
        this.properties = properties;
    }
}
