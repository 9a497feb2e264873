/*
 * Builds a three-level tree of group folder, type folder and measurement row from the group map of
 * SmonMeasurementParser. Each row's columns are bound to parameter descriptors. A rebuild clears
 * the node map, regenerates the ParamGroup, ParamType and SysmonMeasurement objects, then adds
 * rows and records each node under its upper-cased name. A measurement row has seven columns: its
 * name, then enable, average, alarm, ADC mode, lower threshold and upper threshold. Both
 * thresholds accept only numeric text.
 */
package ui.data.coregen.clock.params;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.blockdesign.ColumnInfo;
import ui.data.coregen.blockdesign.ConfigTreeNode;
import ui.data.coregen.blockdesign.FolderNode;
import ui.data.coregen.blockdesign.ParamDescriptor;
import ui.data.coregen.blockdesign.ParamNode;
import ui.data.coregen.blockdesign.ParamTreePanel;
import ui.data.coregen.blockdesign.ParamValue;
import ui.data.coregen.blockdesign.TextInputVerifier;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.TreeRow;

// Tree of measurement parameters, grouped by measurement group and type
public class SysmonParamPanel extends ParamTreePanel implements ActionListener,
HACGCJModel.HACGCJCustomizerListener{
    private HACGCJModel model;
    private Vector<ParamGroup> groups;
    private SmonMeasurementParser paramSource;
    private HashMap<String, Vector<HashMap<String, Vector<HashMap<String, Vector<String>>>>>> groupCache;
    /**
     * Keyed by upper-case parameter name; getParam upper-cases its argument before every lookup.
     */
    private HashMap<String, ParamDescriptor> parametersByName;

  
    public SysmonParamPanel(HACGCJModel model, HashMap<Integer, ColumnInfo> cols,
                            HashMap<String, ParamDescriptor> parametersByName, boolean treeView, Resource2 resource2){
        super(model, cols, parametersByName, treeView, resource2);
        groupCache = new HashMap<String, Vector<HashMap<String, Vector<HashMap<String, Vector<String>>>>>>();
        this.setupTable();
        this.model = model;        
        this.paramSource =  new SmonMeasurementParser(this.model);  
        
        this.model.addListener(this);
        this.parametersByName = parametersByName;
        this.groups = new Vector<ParamGroup>();
        reloadRows2(); 
    }
    
    /**
     * The lookup ignores case. A name not in the table throws NullPointerException naming it, and
     * the cast expects every entry to be a SysmonParam. When the IP view has a GUI parameter of
     * that name, the widget is bound, which bindWidget does only the first time.
     */
    public SysmonParam getParam(String paramName){
        paramName = paramName.toUpperCase();
        SysmonParam param =  (SysmonParam) this.parametersByName.get(paramName);
        if(param== null){
             throw new NullPointerException("Trying to create invalid Parameter: " + paramName + ".");
        }
        
        HACGCGuiParam guiParam = this.getGuiParam2(paramName);
        // Without a matching GUI parameter the descriptor is still returned, but with no widget
        // bound.
        if(guiParam != null){
            param.bindWidget(model, guiParam);
        }   
        return param;
    }
        
    private HACGCGuiParam getGuiParam2(String paramName) {
        HACGCGuiParam rv = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(
                model.getCustomizer().getIpView().getGuiParam(paramName, false));
        return rv;
    }

    @Override
    protected void rebuildNodeMap() {
        // Clearing first makes a rebuild replace the nodes instead of adding to the old ones.
        this.nodesByName.clear();
        this.groupCache.clear();
        buildTree();
    }
    
    protected void buildTree(){
        // Groups are regenerated before any rows are added, so rows always reflect the parser's
        // current map.
        buildGroups();
        ConfigTreeNode measurementNode = null;
        TreeRow folderNode = null;        
                       
        Vector<ParamGroup> paramGroups = this.getGroups();
        Iterator<ParamGroup> iter = paramGroups.iterator();
        while(iter.hasNext()){
            ParamGroup group = iter.next();
            FolderNode nodeParam1 = new FolderNode(group.getGroupName());
            folderNode = addGroupRow(nodeParam1, null);
            // Keys are upper-cased. A group, a type and a measurement whose names differ only in
            // case share one key, and the node added last wins.
            nodesByName.put(nodeParam1.getName().toUpperCase() , (ConfigTreeNode) folderNode);
            
            Vector<ParamType> paramTypes = group.getParamTypes();
            for(ParamType type: paramTypes){
                FolderNode node = new FolderNode(type.getTypeName());
                TreeRow typeNode = addGroupRow(node, folderNode);
                nodesByName.put(node.getName().toUpperCase(),  (ConfigTreeNode) typeNode);

                Iterator<SysmonMeasurement> measurementsIter = type.getMeasurements().iterator();
                while(measurementsIter.hasNext()){
                    SysmonMeasurement measurement = measurementsIter.next();
                    HashMap<Integer, ParamValue> mapParam1 = this.buildMeasurementMap(measurement);
                    ParamNode param = new ParamNode(model, mapParam1, measurement.getName());
                    measurementNode = (ConfigTreeNode) addRow(param, typeNode);
                    nodesByName.put(param.getName().toUpperCase(),  measurementNode);  
                }
            }
        }
    }
    
    /**
     * Column index j runs 0 for the name, then 1 enable, 2 average, 3 alarm, 4 ADC mode, 5 lower
     * and 6 upper threshold. Each getter returns the parameter name that getParam looks up, which
     * throws if that name is not registered.
     */
    protected HashMap<Integer, ParamValue> buildMeasurementMap(SysmonMeasurement measurement){
            HashMap<Integer, ParamValue> mapParam1 = new HashMap<Integer, ParamValue>();
            
            SysmonParam param = null;
            int j=0;
            ParamValue parameter = new ParamValue(measurement.getName());
            mapParam1.put(j++, parameter);
            param = getParam(measurement.getEnabled());
            parameter = new ParamValue(param);
            mapParam1.put(j++,parameter);
            param = getParam(measurement.getAvgEnable());
            parameter = new ParamValue(param);
            mapParam1.put(j++,parameter);
            param = getParam(measurement.getAlarmEnable());
            parameter = new ParamValue(param);
            mapParam1.put(j++,parameter);
            param = getParam(measurement.getAdcMode());
            parameter = new ParamValue(param);
            mapParam1.put(j++,parameter); 
            param = getParam(measurement.getThLow());
            // The verifier is replaced on every rebuild. Only text that StringUtils2.isNumeric
            // accepts passes, for the upper threshold below as well.
            param.setVerifier(new TextInputVerifier(param){
                @Override
                public boolean isValidText(String value){
                    return StringUtils2.isNumeric(value);
                }
            });
            parameter = new ParamValue(param);
            mapParam1.put(j++,parameter);
            param = getParam(measurement.getThHigh());
            param.setVerifier(new TextInputVerifier(param){
                @Override
                public boolean isValidText(String value){
                    return StringUtils2.isNumeric(value);
                }
            });
            parameter = new ParamValue(param);    
            mapParam1.put(j++,parameter);
            return mapParam1;
    }
    
    protected void buildGroups(){
       // Groups follow the iteration order of the parser's map. Each ParamGroup builds its types
       // and measurements when it is constructed.
       this.groups.clear();
       Map<String, HashMap<String, Vector<String>>> measurementGroups = this.paramSource.getMeasurementGroups();
       Set<Entry<String, HashMap<String, Vector<String>>>> set =measurementGroups.entrySet();
       String groupName;
       HashMap<String, Vector<String>> paramGroup;
       ParamGroup pGroup;
       for(Entry<String, HashMap<String, Vector<String>>> entry: set){
           groupName = entry.getKey();
           paramGroup = entry.getValue();
           pGroup = new ParamGroup(groupName, paramGroup, this.paramSource);
           groups.add(pGroup);
       }
    }
    
    protected Vector<ParamGroup> getGroups(){
        return this.groups;
    }
    
    @Override
    public ParamDescriptor getParameter(String name) {
        return this.getParam(name);
    }
}
