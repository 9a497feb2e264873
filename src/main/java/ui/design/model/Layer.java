/*
 * Groups operators under one design. A layer built from a JSON spec fills its properties at
 * construction and builds its Operator list lazily on the first getOperators call; a layer built
 * for the default model starts with an empty list that addOperator fills.
 */
package ui.design.model;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType2;
import ui.design.model.json.Design2;
import ui.design.model.json.DesignProperty;
import ui.frank2.FrankObjectType;

public class Layer extends Component2 {

    private Design2 spec;

    private ArrayList<Operator> operators;

    private Design design;

    Layer(Design design, String name) {
        super(name);
        this.design = design;
        operators = new ArrayList<>();
    }

    /**
     * Leaves operators null, which getOperators takes as the signal to build them from the spec;
     * calling addOperator before that would throw NullPointerException.
     */
    Layer(Design2 spec) {
        super(spec.getName());
        this.spec = spec;
        loadProperties();
    }

    @Override
    protected void loadProperties() {
        if (spec != null) {
            List<DesignProperty> attributes = spec.getProperties();
            for (DesignProperty attribute : attributes) {
                Class type = resolveType(attribute.getType());
                Operator2 property = new Operator2(attribute.getName(), attribute.getTooltip(), type, attribute.getValue());
                addProperty(property);
            }
        }
    }

    public String getDesignName() {
        // Spec layers report the spec's design name; others read it from the Design they were
        // built with.
        return spec != null ? spec.getDesignName() : this.design.getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_FLEXML_LAYER;
    }

    @Override
    public String getInfo(boolean labeled) {
        String info = "Block: " + getName();
        if (labeled) {
            // With labeled true, a layer named "Layer 2" yields "<b>Block: Layer 2</b>".
            info = "<b>" + info + "</b>";
        }
        return info;
    }

    public void addOperator(Operator operator) {
        this.operators.add(operator);
    }

    public ArrayList<Operator> getOperators() {
        if (operators == null && spec != null) {
            operators = new ArrayList<>();
            List<ui.design.model.json.Operator> json = spec.getOperators();
            for (ui.design.model.json.Operator operator : json) {
                operators.add(new Operator(operator));
            }
        }
        return operators;
    }
}
