/*
 * A connection point on an operator with an input or output direction. Built from a JSON port
 * spec, it takes its id, direction and typed properties from the spec; built for the default
 * model, it keeps the given id and operator name and gets Inputs or Outputs tensor properties
 * chosen by the operator name's prefix and its direction. getInfo and getTensorValue read those
 * properties back for display.
 */
package ui.design.model;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType2;
import ui.design.model.json.DesignProperty;
import ui.frank2.FrankObjectType;
import ui.report.actions.HtmlText;

public class Port extends Component2 {

    private ui.design.model.json.Port spec;

    private Direction direction;

    private String portId;

    private String operatorName;

    public Port(ui.design.model.json.Port spec) {
        super(spec.getName());
        this.spec = spec;
        // The spec's direction string goes through fromDirection, so any value other than "in"
        // makes an output port.
        this.direction = Direction.fromDirection(spec.getDirection());
        loadProperties();
    }

    public Port(String name, String portId, String operatorName, Direction direction) {
        super(name);
        // All fields are set before loadProperties, which reads operatorName and, through isInput,
        // direction; a null direction would throw there.
        this.portId = portId;
        this.operatorName = operatorName;
        this.direction = direction;
        loadProperties();
    }

    @Override
    protected void loadProperties() {
        if (spec != null) {
            List<DesignProperty> properties = spec.getProperties();
            for (DesignProperty attribute : properties) {
                Class type = resolveType(attribute.getType());
                Operator2 property = new Operator2(attribute.getName(), attribute.getTooltip(), type, attribute.getValue());
                addProperty(property);
            }
        } else {
            // Only default ports reach here; an INPUT port of "LReLU_0" gets the three Inputs.IFMs
            // entries, while any operator name not starting with LReLU or MaxPool uses the last
            // branch.
            if (operatorName.startsWith("LReLU")) {
                if (isInput()) {
                    addProperty(new Operator2("Inputs.IFMs.Tensor", "Tooltip for Tensor", String.class, "1n3c416h416w"));
                    addProperty(new Operator2("Inputs.IFMs.type", "Tooltip for type", String.class, "int8"));
                    addProperty(new Operator2("Inputs.IFMs.Bytes", "Tooltip for Bytes", Long.class, 2768896));
                } else {
                    addProperty(new Operator2("Outputs.OFMs.Tensor", "Tooltip for Tensor", String.class, "1n3c416h416w"));
                    addProperty(new Operator2("Outputs.OFMs.type", "Tooltip for type", String.class, "int8"));
                    addProperty(new Operator2("Outputs.OFMs.Bytes", "Tooltip for Bytes", Long.class, 2768896));
                }
            } else if (operatorName.startsWith("MaxPool")) {
                if (isInput()) {
                    addProperty(new Operator2("Inputs.IFMs.Tensor", "Tooltip for Tensor", String.class, "1n3c416h416w"));
                    addProperty(new Operator2("Inputs.IFMs.type", "Tooltip for type", String.class, "uint8"));
                    addProperty(new Operator2("Inputs.IFMs.Bytes", "Tooltip for Bytes", Long.class, 2768896));
                } else {
                    addProperty(new Operator2("Outputs.OFMs.Tensor", "Tooltip for Tensor", String.class, "1n16c208h208w"));
                    addProperty(new Operator2("Outputs.OFMs.type", "Tooltip for type", String.class, "int8"));
                    addProperty(new Operator2("Outputs.OFMs.Bytes", "Tooltip for Bytes", Long.class, 692224));
                }
            } else {
                if (isInput()) {
                    addProperty(new Operator2("Inputs.IFMs.Tensor", "Tooltip for Tensor", String.class, "1n3c416h416w"));
                    addProperty(new Operator2("Inputs.IFMs.type", "Tooltip for type", String.class, "int8"));
                    addProperty(new Operator2("Inputs.IFMs.Bytes", "Tooltip for Bytes", Long.class, 519168));
                } else {
                    addProperty(new Operator2("Outputs.OFMs.Tensor", "Tooltip for Tensor", String.class, "1n3c416h416w"));
                    addProperty(new Operator2("Outputs.OFMs.type", "Tooltip for type", String.class, "int8"));
                    addProperty(new Operator2("Outputs.OFMs.Bytes", "Tooltip for Bytes", Long.class, 2768896));
                }
            }
        }
    }

    public String getID() {
        // Spec ports return the spec id; default ports return the counter value that
        // Network.addPort passed as a string.
        return spec != null ? spec.getId() : portId;
    }

    public boolean isInput() {
        return direction.equals(Direction.INPUT);
    }

    public boolean isOutput() {
        return direction.equals(Direction.OUTPUT);
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_FLEXML_PORT;
    }

    @Override
    public String getInfo(boolean labeled) {
        String info = "Port: " + getName();
        if (labeled) {
            info = "<b>" + info + "</b>";
        }
        // Properties come from a HashMap, so the order of the added lines is not fixed.
        ArrayList<Operator2> properties = getProperties();
        for (Operator2 property : properties) {
            // Shows only the part after the last dot, so "Inputs.IFMs.Bytes" with value 2768896
            // adds "Bytes: 2768896"; a name with no dot is shown whole.
            int index = property.getName().lastIndexOf(".");
            String name = index >= 0 && index + 1 <= property.getName().length() ? property.getName().substring(index + 1) : property.getName();
            info = HtmlText.appendIndentedLine(info, name + ": " + property.getValue());
        }
        return info;
    }

    public String getTensorValue() {
        ArrayList<Operator2> properties = getProperties();
        for (Operator2 property : properties) {
            // Returns the value of the first property whose name contains "tensor" in any case,
            // such as "Inputs.IFMs.Tensor", or an empty string when none does; if several match,
            // which wins depends on map order.
            if (property.getName().toLowerCase().contains("tensor")) {
                return property.getValue().toString();
            }
        }
        return "";
    }

    public enum Direction {
        INPUT,
        OUTPUT;

        public static Direction fromName(String name) {
            // Needs the exact constant name, "INPUT" or "OUTPUT"; any other string makes
            // Enum.valueOf throw IllegalArgumentException.
            return Enum.valueOf(Direction.class, name);
        }

        public static Direction fromDirection(String direction) {
            // Matches "in" ignoring case, so "IN" gives INPUT; every other value, including "out"
            // or a misspelling, gives OUTPUT, and null throws NullPointerException.
            if (direction.equalsIgnoreCase("in")) {
                return INPUT;
            } else {
                return OUTPUT;
            }
        }
    }

}
