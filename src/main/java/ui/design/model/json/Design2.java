/*
 * Holds one layer as Jackson reads it from JSON: a name, the name of its design, and lists of
 * design properties and operators. Unknown JSON fields are skipped instead of failing the read.
 */
package ui.design.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A layer of the graph: its design, properties and operators.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Design2 {

    private String name;

    private String designName;

    /**
     * Both lists start empty, so a JSON object that leaves them out still gives empty lists, not
     * null.
     */
    private List<DesignProperty> properties = new ArrayList<>();

    private List<Operator> operators = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public List<DesignProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<DesignProperty> properties) {
        this.properties = properties;
    }

    public List<Operator> getOperators() {
        return operators;
    }

    public void setOperators(List<Operator> operators) {
        this.operators = operators;
    }
}
