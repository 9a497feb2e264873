/*
 * Holds one operator read from JSON: its name, the name of its operator type, its property values
 * and its ports, with unknown fields skipped.
 */
package ui.design.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An operator of a layer: its type, properties and ports.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Operator {

    private String name;

    /**
     * Held only as text; this class does not link it to an OperatorType.
     */
    private String operatorType;

    /**
     * These entries carry just a name and a value, unlike the DesignProperty entries of layers and
     * ports.
     */
    private List<OperatorProperty> properties = new ArrayList<>();

    private List<Port> ports = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public List<OperatorProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<OperatorProperty> properties) {
        this.properties = properties;
    }

    public List<Port> getPorts() {
        return ports;
    }

    public void setPorts(List<Port> ports) {
        this.ports = ports;
    }
}
