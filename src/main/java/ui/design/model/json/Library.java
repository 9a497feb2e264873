/*
 * Holds one named design with its list of design properties, read from JSON with unknown fields
 * skipped.
 */
package ui.design.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A design of the graph and its properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Library {

    private String name;

    private List<DesignProperty> properties = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; the setter
     * keeps the given list as it is.
     */
    public List<DesignProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<DesignProperty> properties) {
        this.properties = properties;
    }
}
