/*
 * Holds the parsed contents of a graph metadata document as four lists that Jackson fills from the
 * JSON keys operatorTypes, layers, designs and connections, skipping unknown keys. Each list
 * starts empty, so a missing key gives an empty list.
 */
package ui.design.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The graph metadata document: operator types, layers, designs and connections.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Document2 {

    private List<OperatorType> operatorTypes = new ArrayList<>();

    /**
     * Layers are read as Design2 objects and designs as Library objects, so the JSON key and the
     * element class differ in name.
     */
    private List<Design2> layers = new ArrayList<>();

    private List<Library> designs = new ArrayList<>();

    private List<Connection> connections = new ArrayList<>();

    public List<OperatorType> getOperatorTypes() {
        return operatorTypes;
    }

    public void setOperatorTypes(List<OperatorType> operatorTypes) {
        this.operatorTypes = operatorTypes;
    }

    public List<Design2> getLayers() {
        return layers;
    }

    public void setLayers(List<Design2> layers) {
        this.layers = layers;
    }

    public List<Library> getDesigns() {
        return designs;
    }

    public void setDesigns(List<Library> designs) {
        this.designs = designs;
    }

    public List<Connection> getConnections() {
        return connections;
    }

    public void setConnections(List<Connection> connections) {
        this.connections = connections;
    }
}
