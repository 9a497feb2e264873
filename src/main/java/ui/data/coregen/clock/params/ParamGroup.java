/*
 * Holds one named measurement group and turns its map from type name to measurement names into
 * ParamType objects. Each ParamType shares the group's SmonMeasurementParser. The type list
 * follows the iteration order of the HashMap passed in, so the order is not fixed.
 */
package ui.data.coregen.clock.params;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

public class ParamGroup {
    private  String groupName;
    private HashMap<String, Vector<String>> paramMap;
    private Vector<ParamType> paramTypes;
    private SmonMeasurementParser paramSource;
    
    ParamGroup(String groupName, HashMap<String, Vector<String>> paramMap,
                                  SmonMeasurementParser paramSource){
        this.groupName = groupName;
        this.paramMap = paramMap;
        this.paramSource = paramSource;
        paramTypes = new Vector<ParamType>();
        // paramSource is assigned above this call on purpose: rebuildTypes hands it to every
        // ParamType it creates.
        rebuildTypes(paramMap);
    }
    
    public void rebuildTypes(HashMap<String, Vector<String>> paramMap){
        // Clearing first makes a rebuild replace the earlier types rather than add to them.
        this.paramTypes.clear();
        
        Set<Entry<String, Vector<String>>> entrySet = paramMap.entrySet();
        for(Entry<String, Vector<String>> entry: entrySet){
            String type = entry.getKey();
            Vector<String> names = entry.getValue();
            
            // An entry whose name list is null is skipped, so it yields no ParamType and no type
            // folder in the tree.
            if(names != null){
                ParamType paramType = new ParamType(type, names, paramSource);
                paramTypes.add(paramType);
            }
        }
    }
    
    public Vector<ParamType> getParamTypes() {
        return paramTypes;
    }

    public String getGroupName() {
        return groupName;
    }
}
