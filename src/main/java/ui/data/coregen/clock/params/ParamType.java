/*
 * Turns one measurement type's list of names into SysmonMeasurement objects, each resolved against
 * the shared parser.
 */
package ui.data.coregen.clock.params;

import java.util.Iterator;
import java.util.Vector;

public class ParamType {
    private String typeName; // name of the measurement type
    private SmonMeasurementParser paramSource;
    private Vector<String> paramNames;
    private Vector<SysmonMeasurement> measurements;
    
    ParamType(String typeName, Vector<String> names, SmonMeasurementParser paramSource){
        this.typeName = typeName;
        this.paramSource = paramSource;
        measurements = new Vector<SysmonMeasurement>();
        paramNames = names;
        rebuildMeasurements(paramNames);
    }
    
    /**
     * names must not be null. An empty list leaves measurements empty, and the list is cleared
     * first so repeated calls do not pile up entries. A name that appears twice yields two
     * separate measurements.
     */
    public void rebuildMeasurements(Vector<String> names){
        measurements.clear();
        
        Iterator<String> it = names.iterator();
        while(it.hasNext()){
            String name = it.next();
            SysmonMeasurement measurement = new SysmonMeasurement(name, paramSource);
            measurements.add(measurement);
        }
    }

    public Vector<SysmonMeasurement> getMeasurements() {
        return measurements;
    }

    public String getTypeName() {
        return typeName;
    }
}
