/*
 * Holds a link between two ports, named by their ids, with its own list of design properties.
 * Jackson fills it through the setters and skips unknown JSON fields.
 */
package ui.design.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A connection from one port to another, given by their ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Connection {

    private String id;

    private String fromPortId;

    private String toPortId;

    /**
     * It starts as an empty list, so a connection read without properties returns an empty list
     * unless setProperties is given null.
     */
    private List<DesignProperty> properties = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromPortId() {
        return fromPortId;
    }

    public void setFromPortId(String fromPortId) {
        this.fromPortId = fromPortId;
    }

    public String getToPortId() {
        return toPortId;
    }

    public void setToPortId(String toPortId) {
        this.toPortId = toPortId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this connection.
     */
    public List<DesignProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<DesignProperty> properties) {
        this.properties = properties;
    }
}
