/*
 * Holds one port read from JSON: an id, a name, a direction and a list of design properties, with
 * unknown fields skipped.
 */
package ui.design.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A port of an operator; the direction is "in" or "out".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Port {

    private String id;

    private String name;

    /**
     * Plain text that is not checked here, so any string in the JSON is accepted.
     */
    private String direction;

    /**
     * Starts empty, so a port given no properties in the JSON has an empty list.
     */
    private List<DesignProperty> properties = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public List<DesignProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<DesignProperty> properties) {
        this.properties = properties;
    }
}
