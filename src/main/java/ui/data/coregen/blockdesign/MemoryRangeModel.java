/*
 * Keeps a list of memory protection entries, each a map from column index to ValueCell, parsed
 * from "key:value;key:value" strings together with a MemoryRegion. addEntry builds the cells,
 * derives a read-only end address from start, size and unit, and records the entry's display name
 * through the MemoryRegionTable source. Cell changes come back through onComboChanged and are
 * passed on to registered ChangeListener3 children by onRefresh. applyErrorMessages reads the
 * error text of four protection segment parameters from the customizer model and marks matching
 * entries. The entries and entryNames vectors run in parallel by index, and both removal paths
 * keep them in step.
 */
package ui.data.coregen.blockdesign;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.data.partition.StringPair;

public class MemoryRangeModel implements ParamListener,ValueListener{
	HACGCJModel model;
	Vector <String> paramNames;
	String startAddress;
	String type;
	String endAddress;
	/**
	 * One map per row, keyed by the column numbers that columnIndex returns.
	 */
	Vector<HashMap<Integer, ValueCell>> entries;
	Vector<String> entryNames;
	Vector<ChangeListener3> listeners;
	MemoryRegionTable source;
	String suffix;
	/**
	 * Row indices collected by markForRemoval, applied only when removePendingEntries runs.
	 */
	Vector <Integer> pendingRemovals;
	
	/**
	 * The annotation is stored trimmed as endAddress, and the model is registered as a listener on
	 * the customizer model.
	 */
	public MemoryRangeModel(HACGCJModel model,String type,MemoryRegionTable source,String annotation){	
	
		this.model = model;
		this.type = type.trim();
		this.endAddress = annotation.trim();
		
		entries = new Vector<HashMap<Integer,ValueCell>>();
		listeners = new  Vector<ChangeListener3>();
		
		entryNames = new Vector<String>();	
		pendingRemovals = new Vector<Integer>();
		this.source = source;
		suffix = "";
		this.model.addListener(this);
		init();
				
	}
	
	
	public String getType(){
		return type;
	}
	
	public Vector<String> getParamNames(){
		return paramNames;
	}
	
	public String getEndAddress(){
		return endAddress;
	}
	
	public Vector<HashMap<Integer,ValueCell>> getEntries() {
		return entries;
	}
	
	public Vector<String> getEntryNames(){
		return entryNames;
	}

	/**
	 * These four parameter names are the ones applyErrorMessages queries for errors.
	 */
	private void init(){
		paramNames = new Vector <String>();
		paramNames.add(PsuParameters.protectionOcmSegments);
		paramNames.add(PsuParameters.protectionDdrSegments);
		paramNames.add(PsuParameters.protectionFpdSegments);
		paramNames.add(PsuParameters.protectionLpdSegments);
		
	}
	
	public Vector<String> getSourceNames(){
		return source.getSourceNames();
	}
		
	public Vector<HashMap<Integer,ValueCell>> getEntryList() {
		return entries;
	}
	
	public Vector <StringPair> getPartitions(){
		return source.getPartitions();
	}
	
	
	/**
	 * Parses one entry. Example: "SA:0xFF000000;SIZE:64;UNIT:KB" with an FPD region yields SA,
	 * SIZE and UNIT cells, then derived Slave, EA and Type cells.
	 */
	public void addEntry(String s, MemoryRegion region){
		HashMap<Integer,ValueCell> cells = new HashMap<Integer,ValueCell>();
		String parts[] = s.split(";");
		String startAddress = "";
		String endAddress = "";
		String size ="";
		String unit = "";
		ValueCell startCell = null;
		ValueCell endCell = null;
		String selectedMaster = region.getName(); 
		String startAddressRegieon = region.getType(); 
		for(int i= 0; i < parts.length; i++){
			String subParts[] = parts[i].split(":");
			// Pieces without exactly one colon, such as "SA" or "X:1:2", are skipped.
			if(subParts.length != 2) continue;
			// Each cell is created and gets this model as listener before the key is checked, but
			// keys that columnIndex does not know are not stored in the map.
			ValueCell cell =  new ValueCell(cells,editorKind(columnIndex(subParts[0])),optionsFor(subParts[0],region), subParts[1]);
			
			if(subParts[0].equals("SA")){
				startCell = cell;
			}else if(subParts[0].equals("EA")){
				endCell = cell;
			}
			cell.addListener(this);
			if(columnIndex(subParts[0]) == -1) continue;
			cell.setLabel(subParts[0].trim());
			cells.put(columnIndex(subParts[0]), cell);
			
			if(subParts[0].trim().equals("SA")){
				// LPD and FPD regions get their SA, EA, SIZE and UNIT editors disabled.
				if(isPredefinedType(region)){
					cell.getComponent().setEnabled(false);
				}
				startAddress = subParts[1].trim();
				
				
			}else if(subParts[0].trim().equals("EA")){
				if(isPredefinedType(region)){
					cell.getComponent().setEnabled(false);
				}
				endAddress = subParts[1].trim();
				
				
			}else if(subParts[0].trim().equals("RdAllowed")){
				if(isPredefinedType(region)){
					cell.getComponent().setEnabled(false);
					cell.setValue(null);
				}
			}else if(subParts[0].trim().equals("SIZE")){
				if(isPredefinedType(region)){
					cell.getComponent().setEnabled(false);
				}
				size = subParts[1].trim();
								
			}
			
			
			else if(subParts[0].trim().equals("UNIT")){
				if(isPredefinedType(region)){
					cell.getComponent().setEnabled(false);
				}
				unit = subParts[1].trim();
				
				// The parsed unit is added as an option, so the combo can show it even when
				// optionsFor did not offer it.
				cell.addOption(unit);
			}
			
		}
		
		// When both SA and EA were given, each gets the default "ADDR_RANGE[start:end]" built from
		// the trimmed values.
		if(startCell != null && endCell != null){
			String addrRange = "ADDR_RANGE["+startAddress + ":" + endAddress+"]";
			startCell.setDefaultValue(addrRange);
			endCell.setDefaultValue(addrRange);
		}
		
		
		// An empty map means no known key was found, and the entry is not added.
		if(!cells.isEmpty()){
			// the end address is derived from start address, size and unit
			String endAddre = "0x"+computeEndAddress(size,unit,startAddress);
			// Three disabled cells are added: Slave with the region name, EA with the derived end
			// address (replacing any parsed EA cell), and Type with the region type.
			ValueCell c = new ValueCell(cells,editorKind(columnIndex("Slave")),source.getSourceNames(), selectedMaster);
			c.addListener(this);
			c.setLabel("Slave");
			c.setEnabled(false);
			cells.put(columnIndex("Slave"), c);
			ValueCell c1 = new ValueCell(cells,editorKind(columnIndex("EA")),source.getSourceNames(), endAddre);
			c1.addListener(this);
			c1.setLabel("EA");
			c1.setEnabled(false);
			cells.put(columnIndex("EA"), c1);
			
			ValueCell c2 = new ValueCell(cells,editorKind(columnIndex("Type")),source.getSourceNames(),startAddressRegieon);
			c2.addListener(this);
			c2.setLabel("Type");
			c2.setEnabled(false);
			cells.put(columnIndex("Type"), c2);
			
			entries.add(cells);
			// The name is added at the same index as the entry just added to entries.
			entryNames.add(source.entryNameFor(selectedMaster));//slave name.			
			
		}		
		
	}	
	
	
	/**
	 * Only exact, case-sensitive "LPD" or "FPD" counts as predefined.
	 */
	private boolean isPredefinedType(MemoryRegion region){
		String type = region.getType();
		if(type.equals ("LPD") ||  type.equals("FPD")){
			return true;
		}
		return false;
	}

	/**
	 * For each parameter that has a GUI parameter and a non-empty error text, every entry is
	 * checked with applyError; the method returns true in every case.
	 */
	public boolean applyErrorMessages() {
		for (int i = 0; i < paramNames.size(); i++) {
			String paramName = paramNames.get(i);
			HACGCGuiParam gp2 = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(paramName,false));
			
			if (gp2 != null) {
				HACGCUserParameter param = gp2.getXmlData(paramName);
				String errorMessage = param.getComponent().getStringErrorMessage(param);
				
				
				if (!errorMessage.isEmpty()) {
					for(HashMap<Integer,ValueCell> cells : entries){
						applyError(cells, errorMessage);
						
					}
					
				} 
			}
		}
		return true;
	}
	
	/**
	 * Expects both SA and EA cells in the map. An entry whose range matches no region of this
	 * model's type gets the error on all its cells; otherwise applyIsolationError decides.
	 */
	private boolean applyError(HashMap<Integer,ValueCell> cells, String errorMessage){
		
		ValueCell cellStA = cells.get(columnIndex("SA"));
		ValueCell cellEnA = cells.get(columnIndex("EA"));
		
		if(source.findMatchingRegion(type, cellStA.getValue(), cellEnA.getValue())
				==null) {
			// no matching region: every cell of the entry gets the error
			for (ValueCell c : cells.values()) {
				c.setError(errorMessage);
				c.setError(errorMessage);
			}
			return true;
		}
		
		if( errorMessage.isEmpty()){
			for (ValueCell c : cells.values()) {
				c.setError(errorMessage);
				c.setError(errorMessage);
			}
			return false;
		}else {
						
			return applyIsolationError(cells, errorMessage);
		}		
	}
	
	/**
	 * Marks all cells when the text after "Isolation_Error:" contains the entry's start or end
	 * address without "0x". Example: "Isolation_Error: FF000000 ..." matches SA 0xFF000000.
	 * Returns whether cells were marked.
	 */
	private boolean applyIsolationError(HashMap<Integer,ValueCell> cells, String errorMessage) {
		ValueCell cellStA = cells.get(columnIndex("SA"));
		ValueCell cellEnA = cells.get(columnIndex("EA"));
		
		String tmp[] = errorMessage.split("Isolation_Error:");
		if(tmp.length > 1 && (tmp[1].contains(cellStA.getValue().replace("0x", "")) ||
				tmp[1].contains(cellEnA.getValue().replace("0x", "")))){
			for (ValueCell c : cells.values()) {
				c.setError(errorMessage);
				c.setError(errorMessage);
			}
			return true;			
		}
		return false;
	}
	
	/**
	 * Start is read as hex after removing "0x", size as decimal; either one falling back to 0 on
	 * bad input. A unit other than KB, MB or GB leaves the end at 0, returned as "0".
	 */
	private String computeEndAddress(String size,String unit, String startAddress){
		String t = startAddress.replace("0x", "");		
		long start=0;
		try{
			start = Long.parseLong(t, 16);
		}catch (NumberFormatException n){
			
		}
		int  s =0;
		try{ s = Integer.parseInt(size, 10); }catch (NumberFormatException n){
			
		}
		
		long end = 0;
		if(unit.equals("KB")){
			end = start + s*1024L - 1;
		}else if(unit.equals("MB")){
			end = start + s *(1024L*1024L) - 1;
		}else if(unit.equals("GB")){
			end = start + s *(1024L*1024L*1024L) -1;
		}
		return Long.toString(end,16).toUpperCase();
	}
	
	
	
	private void applyMessage(String errorMessage){
		for(HashMap<Integer,ValueCell> cells : entries){
			ValueCell cellStA = cells.get(columnIndex("SA"));
			ValueCell cellEnA = cells.get(columnIndex("EA"));
			
			cellStA.setError(errorMessage);
			cellEnA.setError(errorMessage);
			
		}
		
		
	}
	/**
	 * Fixed column order 0 to 8; any other label, such as RdAllowed, gives -1 and is not stored as
	 * a cell.
	 */
	private int columnIndex(String label){
		label = label.trim();
		if (label.equals("Slave")){
			return 0;
		}
		if(label.equals("SA")){
			return 1;
		}
		if(label.equals("SIZE") ){
			return 2;
		}
		if(label.equals("UNIT")){
			return 3;
		}
		if(label.equals("RegionTZ")){
			return 4;
		}
		if(label.equals("WrAllowed")){
			return 5;
		}
		if(label.equals("EA")){
			return 6;
		}
		if(label.equals("Type")){
			return 7;
		}
		if(label.equals("Range")){
			return 8;
		}
		return -1;
	}
	
	
	// editor kind per column index
	private ValueCell.ComponentType[] usedTypes = new ValueCell.ComponentType[]{
			ValueCell.ComponentType.NONE,
			ValueCell.ComponentType.TEXT,
			ValueCell.ComponentType.TEXT,
			ValueCell.ComponentType.COMBO,
			ValueCell.ComponentType.COMBO,
			ValueCell.ComponentType.COMBO,
			ValueCell.ComponentType.NONE,
			ValueCell.ComponentType.NONE,
			ValueCell.ComponentType.NONE,
	};
	
	
	/**
	 * Unknown (-1) or out-of-range columns fall back to a text editor.
	 */
	private ValueCell.ComponentType editorKind(int column){
		
		if(column == -1 || column >= usedTypes.length){
			return ValueCell.ComponentType.TEXT;
		}
		
		return usedTypes[column];
	}
	
	/**
	 * Choices for combo columns. UNIT depends on region type: OCM KB; DDR MB and GB; LPD KB and
	 * MB; FPD KB, MB and GB. WrAllowed for LPD omits Write-only. Other keys get an empty list.
	 */
	private Vector<String> optionsFor(String arg, MemoryRegion region){
		arg = arg.trim();
		
		Vector<String> ret = new Vector<String> ();
		
		String type = region.getType();
		if(arg.equals( "RegionTZ")){
			ret.add("NonSecure");
			ret.add("Secure");
		}else if(arg.equals("WrAllowed") && type.equals("LPD")){
			ret.add("Read/Write");
			ret.add("Read-only");
		}else if(arg.equals("WrAllowed")){
			ret.add("Read/Write");
			ret.add("Read-only");
			ret.add("Write-only");		
		}else if(arg.equals("UNIT")){
			if(type.equals("LPD") || type.equals("FPD")  || type.equals("OCM")){
				ret.add("KB");
			}
			
			if(type.equals("DDR") || type.equals("LPD") || type.equals("FPD")){
				ret.add("MB");
			}
			if(type.equals("DDR") || type.equals("FPD")) {
				ret.add("GB");
			}
		}
		return ret;
	
	}
	
	
	@Override
	public void onRefresh() {
		for(int i = 0; i < listeners.size(); i++){
			listeners.get(i).onRefresh();
		}
		
	}
	
	/**
	 * Of the ParamListener methods, getValueText returns null and update, apply and updateToolTip
	 * do nothing.
	 */
	@Override
	public String getValueText() {
		return null;
	}

	@Override
	public void update(HACGCJModel model) {
		
	}

	@Override
	public void apply(Cell c, boolean onGuiThread, boolean enable, boolean editable, String label, String value,
			String newValue) {
		
	}

	@Override
	public void updateToolTip(HACGCJModel model) {
		
	}
	
	/**
	 * Any cell change refreshes all children; the cells argument is not inspected.
	 */
	@Override
	public void onComboChanged(HashMap<Integer, ValueCell> cells){
		// any cell change refreshes the listeners
		onRefresh();
	}
	
	public void addChild(ChangeListener3 listener){
		listeners.add(listener);
	}
	
	
	private void pushParamValues(HACGCVectorPairStrStr vecValues){
		model.setParamValues(vecValues, true);		
	}
	
	
	private void refreshWidgets() {
		for(int i = 0; i < listeners.size(); i++){
			listeners.get(i).onChanged();
		}
	}

	public boolean isEmpty(){
		return entries.isEmpty();
	}
		
	/**
	 * Removes the row from both parallel vectors, then refreshes the children.
	 */
	public void removeEntry(int index) {
		entries.remove(index);
		entryNames.remove(index);
		onRefresh();
	}
		
	public void removePendingEntries(){
		// remove from the highest index down so the lower indices stay valid
		Collections.sort(pendingRemovals);
		for(int i = pendingRemovals.size() - 1; i >= 0; i--){
			entries.remove(pendingRemovals.get(i).intValue());
			entryNames.remove(pendingRemovals.get(i).intValue());
		}
		pendingRemovals.clear();
		onRefresh();
	}
	
	/**
	 * The index refers to the list as it stands before removePendingEntries runs. Marking one
	 * index twice removes two rows, because the second removal hits the shifted list.
	 */
	public void markForRemoval(int index){
		pendingRemovals.add(index);
	}
		
	
		
	private MemoryRegion findRegion(String tuple){
		String pairs[] = tuple.split(";");
		MemoryRegion ret = null;
		for(int i = 0; i < pairs.length; i++){
			if(pairs[i].contains("SA")){
				String parts[]=pairs[i].split(":");
				ret = source.findRegionNamed(parts[1]);
				break;
			}
		}
		return ret;
	}
	
}
