/*
 * Links two ports, built either from two Port objects for the default model or from a JSON
 * connection spec whose properties become Operator2 entries; endpoint ids come from the spec when
 * there is one, otherwise from the ports.
 */
package ui.design.model;

import java.util.List;

import ui.data.ObjectType2;
import ui.design.model.json.DesignProperty;
import ui.frank2.FrankObjectType;

public class Connection extends Component2 {

    private Port source;

    private Port target;

    private ui.design.model.json.Connection spec;

    public Connection(Port source, Port target) {
        super("");
        this.source = source;
        this.target = target;
    }

    public Connection(ui.design.model.json.Connection spec) {
        super(spec.getId());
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

    public String getSourceId() {
        // A spec-built connection has null Port fields, so the spec branch has to be checked
        // first.
        return spec != null ? spec.getFromPortId() : this.source.getID();
    }

    public String getTargetId() {
        return spec != null ? spec.getToPortId() : this.target.getID();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_FLEXML_CONNECTION;
    }

    /**
     * Overrides the stored name, so the spec id given to the constructor is not what getName or
     * getSelectableName report.
     */
    @Override
    public String getName() {
        return getObjectType().getName();
    }
}
