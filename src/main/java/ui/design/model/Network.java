/*
 * Holds the whole model the UI shows: designs and layers keyed by name, ports keyed by id,
 * port-to-port connections, and timeline placements of layers per sample with links between them.
 * It is built either by reading a JSON graph file, where each layer's operators get operator-type
 * metadata and have their ports registered, or, when no readable file is given, by a hard-coded
 * default model. The maxTime bound grows as placements are added. Getters return the live
 * collections except getLayers, which returns a sorted copy.
 */
package ui.design.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import ui.design.model.json.Design2;
import ui.design.model.json.Document2;
import ui.design.model.json.GraphMetadataWrapper;
import ui.design.model.json.Library;
import ui.design.model.json.OperatorType;
import ui.design.model.Port.Direction;
import ui.timeline.items.ConnectionItem;
import ui.timeline.items.LayerItem;

public class Network {

    /**
     * Lower bound for the timeline end; addPlacement only raises it, never lowers it.
     */
    private double maxTime = 30.0;

    private final HashMap<String, Design> designs = new HashMap<>();

    private final HashMap<String, Layer> layers = new HashMap<>();

    private final ArrayList<ConnectionItem> links = new ArrayList<>();

    private final ArrayList<LayerItem> placements = new ArrayList<>();

    private final ArrayList<Connection> connections = new ArrayList<>();

    /**
     * Shared by addPort, the connection lookups and getPort; a repeated id replaces the earlier
     * port.
     */
    private final HashMap<String, Port> ports = new HashMap<>();

    public Network() {
        buildDefaultModel();
    }

    public Network(File file) {
        loadFrom(file);
    }

    private void loadFrom(File file) {
        // A null or unreadable file falls back to the default model rather than leaving the
        // network empty.
        if (file != null && Files.isReadable(file.toPath())) {
            try {
                byte[] content = Files.readAllBytes(file.toPath());
                ObjectMapper mapper = new ObjectMapper();
                // The top level is a wrapper whose graph metadata holds operator types, layers,
                // designs and connections.
                GraphMetadataWrapper wrapper = mapper.readValue(content, GraphMetadataWrapper.class);
                Document2 document = wrapper.getFlexmlGraphMetadata();
                // Operator types are indexed by name first, so all of them are available before
                // any layer's operators are processed.
                HashMap<String, OperatorType> types = new HashMap<>();
                for (OperatorType type : document.getOperatorTypes()) {
                    types.put(type.getName(), type);
                }
                for (Design2 value : document.getLayers()) {
                    Layer layer = new Layer(value);
                    // Layers with the same name overwrite each other here, keeping the last one.
                    layers.put(value.getName(), layer);
                    List<Operator> operators = layer.getOperators();
                    for (Operator operator : operators) {
                        // Operators whose getTypeName has no matching type keep their spec
                        // properties unchanged.
                        OperatorType type = types.get(operator.getTypeName());
                        if (type != null) {
                            operator.applyOperatorType(type);
                        }
                        List<Port> ports = operator.getPorts();
                        for (Port port : ports) {
                            // Registers each port under its id so connections, which name ports
                            // only by id, can be resolved through getPort.
                            this.ports.put(port.getID(), port);
                        }
                    }
                }
                for (Library value : document.getDesigns()) {
                    Design design = new Design(value);
                    designs.put(value.getName(), design);
                }
                for (ui.design.model.json.Connection connection : document.getConnections()) {
                    this.connections.add(new Connection(connection));
                }
            } catch (Exception ex) {
                // A read or parse failure is only printed; whatever was added before the failure
                // stays, and the default model is not built.
                ex.printStackTrace();
            }
        } else {
            buildDefaultModel();
        }

    }

    /**
     * Builds three designs, nine layers holding twelve operators, and the ports and connections
     * between them, then places every layer on the timeline for each sample.
     */
    private void buildDefaultModel() {
        // Designs
        Design design1 = addDesign(1, "Design 1");
        Design design2 = addDesign(2, "Design 2");
        Design design3 = addDesign(3, "Design 3");

        // Layers
        int ports = 0;

        // 1
        Layer layer1 = addLayer(design1, "Layer 1");
        Operator operator1 = new Operator("Conv2d_0");
        addPort("out", ports++, operator1, Direction.OUTPUT);
        layer1.addOperator(operator1);
        Operator operator2 = new Operator("LReLU_0");
        addPort("in", ports++, operator2, Direction.INPUT);
        addPort("out", ports++, operator2, Direction.OUTPUT);
        layer1.addOperator(operator2);
        Operator operator3 = new Operator("MaxPool_0");
        addPort("in", ports++, operator3, Direction.INPUT);
        addPort("out", ports++, operator3, Direction.OUTPUT);
        layer1.addOperator(operator3);
        Operator operator4 = new Operator("Conv2d_1");
        addPort("in_0", ports++, operator4, Direction.INPUT);
        // Conv2d_1 has two inputs, 5 and 6, so the LReLU_0 and MaxPool_0 branches can both feed
        // it.
        addPort("in_1", ports++, operator4, Direction.INPUT);
        addPort("out", ports++, operator4, Direction.OUTPUT);
        layer1.addOperator(operator4);

        // 2
        Layer layer2 = addLayer(design1, "Layer 2");
        Operator operator5 = new Operator("LReLU_1");
        addPort("in", ports++, operator5, Direction.INPUT);
        addPort("out", ports++, operator5, Direction.OUTPUT);
        layer2.addOperator(operator5);

        // 3
        Layer layer3 = addLayer(design1, "Layer 3");
        Operator operator6 = new Operator("MaxPool_1");
        addPort("in", ports++, operator6, Direction.INPUT);
        addPort("out", ports++, operator6, Direction.OUTPUT);
        layer3.addOperator(operator6);

        // 4
        Layer layer4 = addLayer(design2, "Layer 4");
        Operator operator7 = new Operator("Conv2d_2");
        addPort("in", ports++, operator7, Direction.INPUT);
        addPort("out", ports++, operator7, Direction.OUTPUT);
        layer4.addOperator(operator7);

        // 5
        Layer layer5 = addLayer(design2, "Layer 5");
        Operator operator8 = new Operator("LReLU_2");
        addPort("in", ports++, operator8, Direction.INPUT);
        addPort("out", ports++, operator8, Direction.OUTPUT);
        layer5.addOperator(operator8);

        // 6
        Layer layer6 = addLayer(design2, "Layer 6");
        Operator operator9 = new Operator("MaxPool_2");
        addPort("in", ports++, operator9, Direction.INPUT);
        addPort("out", ports++, operator9, Direction.OUTPUT);
        layer6.addOperator(operator9);

        // 7
        Layer layer7 = addLayer(design3, "Layer 7");
        Operator operator10 = new Operator("Conv2d_3");
        addPort("in", ports++, operator10, Direction.INPUT);
        addPort("out", ports++, operator10, Direction.OUTPUT);
        layer7.addOperator(operator10);

        // 8
        Layer layer8 = addLayer(design3, "Layer 8");
        Operator operator11 = new Operator("LReLU_3");
        addPort("in", ports++, operator11, Direction.INPUT);
        addPort("out", ports++, operator11, Direction.OUTPUT);
        layer8.addOperator(operator11);

        // 9
        Layer layer9 = addLayer(design3, "Layer 9");
        Operator operator12 = new Operator("MaxPool_3");
        addPort("in", ports++, operator12, Direction.INPUT);
        addPort("out", ports++, operator12, Direction.OUTPUT);
        layer9.addOperator(operator12);

        // Connections
        addConnection(this.ports.get("0"), this.ports.get("1"));
        addConnection(this.ports.get("0"), this.ports.get("3"));
        addConnection(this.ports.get("2"), this.ports.get("5"));
        addConnection(this.ports.get("4"), this.ports.get("6"));
        addConnection(this.ports.get("7"), this.ports.get("8"));
        addConnection(this.ports.get("9"), this.ports.get("10"));
        addConnection(this.ports.get("11"), this.ports.get("12"));
        addConnection(this.ports.get("13"), this.ports.get("14"));
        addConnection(this.ports.get("15"), this.ports.get("16"));
        addConnection(this.ports.get("17"), this.ports.get("18"));
        addConnection(this.ports.get("19"), this.ports.get("20"));
        addConnection(this.ports.get("21"), this.ports.get("22"));

        // LayerItems

        LayerItem previous1 = null;
        LayerItem previous2 = null;
        LayerItem previous3 = null;

        // Each sample starts 5.5 later while one sample's nine layers span 11.6, so consecutive
        // samples overlap; with four samples the offsets are 0, 5.5, 11 and 16.5, and the last end
        // time, 28.1, stays below the initial maxTime of 30.
        double offset = 0;
        for (int s = 0; s < getSampleCount(); s++) {
            // Samples
            Sample sample = new Sample(s);
            LayerItem layerItem1 = addPlacement(layer1, sample, offset + 0.0, offset + 1.8);
            LayerItem layerItem2 = addPlacement(layer2, sample, offset + 1.8, offset + 2.8);
            LayerItem layerItem3 = addPlacement(layer3, sample, offset + 2.8, offset + 4.6);
            LayerItem layerItem4 = addPlacement(layer4, sample, offset + 4.6, offset + 5.9);
            LayerItem layerItem5 = addPlacement(layer5, sample, offset + 5.9, offset + 7.0);
            LayerItem layerItem6 = addPlacement(layer6, sample, offset + 7.0, offset + 8.2);
            LayerItem layerItem7 = addPlacement(layer7, sample, offset + 8.2, offset + 9.0);
            LayerItem layerItem8 = addPlacement(layer8, sample, offset + 9.0, offset + 10.2);
            LayerItem layerItem9 = addPlacement(layer9, sample, offset + 10.2, offset + 11.6);

            // Intra-sample links
            addLink(layerItem1, layerItem2);
            addLink(layerItem2, layerItem3);
            addLink(layerItem3, layerItem4);
            addLink(layerItem4, layerItem5);
            addLink(layerItem5, layerItem6);
            addLink(layerItem6, layerItem7);
            addLink(layerItem7, layerItem8);
            addLink(layerItem8, layerItem9);

            // Inter-sample links
            if (previous1 != null && previous2 != null && previous3 != null) {
                addLink(previous1, layerItem1);
                addLink(previous2, layerItem4);
                addLink(previous3, layerItem7);
            }

            // Saved only after the links are made, so the next iteration links from this sample
            // rather than to itself.
            previous1 = layerItem3;
            previous2 = layerItem6;
            previous3 = layerItem9;

            offset += 5.5;
        }
    }

    private void addPort(String name, int id, Operator operator, Direction direction) {
        // The operator's name is passed so Port can choose its default properties by operator
        // prefix; the id is stored as a string to match the keys in ports.
        Port port = new Port(name, String.valueOf(id), operator.getName(), direction);
        this.ports.put(String.valueOf(id), port);
        operator.addPort(port);
    }

    private Design addDesign(int id, String name) {
        Design design = new Design(id, name);
        designs.put(name, design);
        return design;
    }

    private Layer addLayer(Design design, String name) {
        Layer layer = new Layer(design, name);
        layers.put(name, layer);
        return layer;
    }

    private LayerItem addPlacement(Layer layer, Sample sample, double startTime, double endTime) {
        LayerItem item = new LayerItem(layer, sample, startTime, endTime);
        placements.add(item);
        if (getMaxTime() < item.getEndTime()) {
            setMaxTime(item.getEndTime());
        }
        return item;
    }

    private void addLink(LayerItem source, LayerItem target) {
        ConnectionItem item = new ConnectionItem(source, target);
        links.add(item);
    }

    private void addConnection(Port source, Port target) {
        // Null ports, such as ids never registered, are skipped silently instead of producing a
        // connection.
        if (source != null && target != null) {
            Connection connection = new Connection(source, target);
            connections.add(connection);
        }
    }

    public double getOrigin() {
        return 0;
    }

    public double getMaxTime() {
        return maxTime;
    }

    private void setMaxTime(double maxTime) {
        this.maxTime = maxTime;
    }

    public Collection<Design> getDesigns() {
        return designs.values();
    }

    public Design getDesign(String name) {
        return designs.get(name);
    }

    /**
     * Returns a new list sorted by String order of names, so "Layer 10" would come before "Layer
     * 2"; the nine default names sort numerically.
     */
    public ArrayList<Layer> getLayers() {
        ArrayList<Layer> layers = new ArrayList<>(this.layers.values());
        layers.sort(new Comparator<Layer>() {
            @Override
            public int compare(Layer firstObject, Layer secondObject) {
                return firstObject.getName().compareTo(secondObject.getName());
            }
        });
        return layers;
    }

    /**
     * Live list, so changes made by callers affect the network.
     */
    public ArrayList<LayerItem> getPlacements() {
        return placements;
    }

    public ArrayList<ConnectionItem> getLinks() {
        return links;
    }

    public ArrayList<Connection> getConnections() {
        return connections;
    }

    public Port getPort(String id) {
        return ports.get(id);
    }

    private int getSampleCount() {
        return 4;
    }

    /**
     * Empties every collection but leaves maxTime unchanged.
     */
    public void cleanup() {
        designs.clear();
        layers.clear();
        placements.clear();
        links.clear();
        connections.clear();
        ports.clear();
    }
}
