/*
 * Top-level design element, created either from an id and name for the built-in model or from a
 * JSON library entry whose properties are loaded on construction.
 */
package ui.design.model;

import java.util.List;

import ui.data.ObjectType2;
import ui.design.model.json.DesignProperty;
import ui.design.model.json.Library;
import ui.frank2.FrankObjectType;

public class Design extends Component2 {

    private Library spec;

    private int designId;

    private int revision;

    /**
     * Only this constructor sets the id and starts the revision at 1; the spec constructor leaves
     * both at 0.
     */
    Design(int id, String name) {
        super(name);
        this.designId = id;
        this.revision = 1;
    }

    public Design(Library spec) {
        super(spec.getName());
        this.spec = spec;
        loadProperties();
    }

    @Override
    protected void loadProperties() {
        // The id and name constructor leaves spec null, so nothing is loaded for such a design.
        if (spec != null) {
            List<DesignProperty> attributes = spec.getProperties();
            for (DesignProperty attribute : attributes) {
                Class type = resolveType(attribute.getType());
                Operator2 property = new Operator2(attribute.getName(), attribute.getTooltip(), type, attribute.getValue());
                addProperty(property);
            }
        }
    }

    public int getId() {
        return designId;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_FLEXML_DESIGN;
    }

}
