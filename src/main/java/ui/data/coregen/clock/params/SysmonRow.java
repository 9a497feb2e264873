/*
 * A table row for one measurement in the tree backed by SysmonModel. Column reads go through the
 * model's editor list for this measurement name, so a column index selects one editor and its
 * current value. Every row reports itself valid and enabled, has no description, type name or
 * selectable name, and presents as a core folder object.
 */
package ui.data.coregen.clock.params;

import javax.swing.JComponent;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.coregen.editors.clock.blockdesign.ParamDescription;

public class SysmonRow implements SelectableObject, ParamDescription{

    SysmonModel model;
    SysmonMeasurement2 measurement;
    
    public SysmonRow(SysmonModel model, SysmonMeasurement2 measurement){
       this.model = model;
       this.measurement = measurement;
    }
    
    @Override
    public String getSelectableName(Object obj) {
        return null;
    }

    public JComponent getComponentAt(int col){
        // col is the editor index from createBindings, 0 to 5. The result is null when the model
        // has no editors for this name; getObjectAt behaves the same way.
        return this.model.getComponent(measurement.getName(), col);
    }
    
    public Object getObjectAt(int index) {
        return model.getComponent(measurement.getName(), index);
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.CORE_FOLDER;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public String getInfo(boolean detailed) {
        return measurement.getName();
    }

    @Override
    public String getText(int col) {
        // Returns the stored value of the property edited in that column, or null when the
        // measurement has no editors.
        return this.model.getValueAt(this.measurement.getName(), col);
    }
    
    @Override
    public String getDescription() {
        return null;
    }
    
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return this.measurement.getName();
    }
}
