/*
 * Represents one computation step in a layer, holding its properties and ports. Built from a JSON
 * spec, it gets name and value properties that applyOperatorType can later give tooltips and
 * types, and its ports are built lazily on the first getPorts call. Built by name for the default
 * model, it gets a fixed property set chosen by the name's prefix and an empty port list that
 * addPort fills.
 */
package ui.design.model;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType2;
import ui.design.model.json.OperatorType;
import ui.design.model.json.PropertyDefinition;
import ui.frank2.FrankObjectType;

public class Operator extends Component2 {

    private ArrayList<Port> ports;

    private ui.design.model.json.Operator spec;

    /**
     * The port list is created before loadProperties, so it exists from construction on, even
     * though the default properties do not use it.
     */
    Operator(String name) {
        super(name);
        ports = new ArrayList<>();
        loadProperties();
    }

    public Operator(ui.design.model.json.Operator spec) {
        super(spec.getName());
        this.spec = spec;
        loadProperties();
    }

    @Override
    protected void loadProperties() {
        if (spec != null) {
            List<ui.design.model.json.OperatorProperty> attributes = spec.getProperties();
            for (ui.design.model.json.OperatorProperty attribute : attributes) {
                // These entries carry only a name and a value; tooltip and type are set afterwards
                // by applyOperatorType when a definition with the same name exists.
                Operator2 property = new Operator2(attribute.getName(), attribute.getValue());
                addProperty(property);
            }
        } else {
            // Defaults are chosen by name prefix: "LReLU" and "MaxPool" names get their own sets,
            // and any other name, such as "Conv2d_0", gets the convolution set with weights, bias
            // and kernel settings.
            if (getName().startsWith("LReLU")) {
                addProperty(new Operator2("Attributes.Alpha.Tensor", "Tooltip for Tensor", String.class, "1"));
                addProperty(new Operator2("Attributes.Alpha.type", "Tooltip for type", String.class, "int16"));
                addProperty(new Operator2("Attributes.Alpha.Bytes", "Tooltip for Bytes", Long.class, 2));
                addProperty(new Operator2("Attributes.Alpha", "Tooltip for Alpha", Long.class, 0.1));
                addProperty(new Operator2("Computation.MACs", "Tooltip for MACs", Long.class, 2768896));
                addProperty(new Operator2("Storage.Bytes", "Tooltip for Bytes", Long.class, 5537794));
            } else if (getName().startsWith("MaxPool")) {
                addProperty(new Operator2("Attributes.kernel shape", "Tooltip for kernel shape", String.class, "2,2"));
                addProperty(new Operator2("Attributes.strides", "Tooltip for strides", String.class, "2,2"));
                addProperty(new Operator2("Attributes.padding", "Tooltip for padding", String.class, "0,0,0,0"));
                addProperty(new Operator2("Computation.Vec Max", "Tooltip for Vec Max", Long.class, 692224));
                addProperty(new Operator2("Storage.Bytes", "Tooltip for Bytes", Long.class, 3461120));
            } else {
                addProperty(new Operator2("Attributes.Weights.Tensor", "Tooltip for Tensor", String.class, "16o3c3h3w"));
                addProperty(new Operator2("Attributes.Weights.type", "Tooltip for type", String.class, "int8"));
                addProperty(new Operator2("Attributes.Weights.Bytes", "Tooltip for Bytes", Long.class, 432));
                addProperty(new Operator2("Attributes.Bias.Tensor", "Tooltip for Tensor", String.class, "16"));
                addProperty(new Operator2("Attributes.Bias.type", "Tooltip for type", String.class, "int16"));
                addProperty(new Operator2("Attributes.Bias.Bytes", "Tooltip for Bytes", Long.class, 32));
                addProperty(new Operator2("Attributes.kernel shape", "Tooltip for kernel shape", String.class, "3,3"));
                addProperty(new Operator2("Attributes.strides", "Tooltip for strides", String.class, "1,1"));
                addProperty(new Operator2("Attributes.padding", "Tooltip for padding", String.class, "1,1,1,1"));
                addProperty(new Operator2("Attributes.dilations", "Tooltip for dilations", String.class, "1,1"));
                addProperty(new Operator2("Computation.MACs", "Tooltip for MACs", Long.class, 74760192));
                addProperty(new Operator2("Storage.Bytes", "Tooltip for Bytes", Long.class, 3288528));
            }
        }
    }

    /**
     * Only properties the operator already has are updated; definitions with no property of the
     * same name are ignored, and no properties are added.
     */
    void applyOperatorType(OperatorType type) {
        List<PropertyDefinition> attributes = type.getProperties();
        for (PropertyDefinition attribute : attributes) {
            Operator2 property = getProperty(attribute.getName());
            if (property != null) {
                property.setTooltip(attribute.getTooltip());
                property.setType(resolveType(attribute.getType()));
            }
        }
    }

    public void addPort(Port port) {
        this.ports.add(port);
    }

    public ArrayList<Port> getPorts() {
        // A spec-built operator starts with ports null, so this builds them once from the spec;
        // addPort on such an operator before getPorts would throw NullPointerException.
        if (ports == null && spec != null) {
            ports = new ArrayList<>();
            List<ui.design.model.json.Port> json = spec.getPorts();
            for (ui.design.model.json.Port port : json) {
                ports.add(new Port(port));
            }
        }
        return ports;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_FLEXML_OPERATOR;
    }

    @Override
    public String getInfo(boolean labeled) {
        // Only the operator named "Conv2d_0" gets a description; all others return their name.
        return getName().equals("Conv2d_0") ? "Nice description for Conv2d type of operator" : getName();
    }

    public String getTypeId() {
        // Default-model operators have no spec and report an empty type id.
        return spec != null ? spec.getOperatorType() : "";
    }
}
