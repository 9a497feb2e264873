/*
 * Keeps an in-memory view of protection subsystems read from the IP model's protection-subsystems
 * parameter, and writes edits back as delimited parameter strings. loadSubsystems clears both maps
 * and splits the parameter on "|", ":" and ";" into subsystem names and masters. For each
 * subsystem it builds one MemoryRangeModel per region of the MemoryRegionTable, then hands
 * segments from the four segment parameters to those models by their subsystemId field. Every
 * mutator writes parameter values first and then reloads, so the maps are rebuilt from the model
 * after each change. This object registers itself with the ConfigManager and each range model.
 */
package ui.data.coregen.blockdesign;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.utils.swing.HOptionPane;

public class SubsystemManager implements ValueListener, ChangeListener3 {
	/**
	 * Outer key is the subsystem name; inner key is a region name from memoryMap, filled by
	 * addEntries.
	 */
	HashMap<String, HashMap<String, MemoryRangeModel>> subsystemEntries;
	HACGCJModel model; 
	// Master names per subsystem
	HashMap<String, Vector<String>> subsystemMasters; 
	Vector<Boolean> unusedFlags;
	Vector<ChangeListener3> listeners;
	MemoryRegionTable memoryMap;
	ConfigManager subsystemModel;
	/**
	 * Used only by replaceSubsystem, to build the master list and per-region slave strings for a
	 * subsystem.
	 */
	SubsystemRegistry formatter;

	// Constructs a SubsystemManager object for the given data model.
	//
	// Parameters:
	// - dataModel: The data model.

	public SubsystemManager(HACGCJModel dataModel) {
		this.model = dataModel;
		subsystemMasters = new HashMap();
		subsystemEntries = new HashMap();
		listeners = new Vector();
		unusedFlags = new Vector();
		memoryMap = new MemoryRegionTable(model);
		subsystemModel = new ConfigManager(model);
		formatter = new SubsystemRegistry();
		// ConfigManager changes then reach onChanged, which reloads the subsystems and notifies
		// this manager's listeners.
		subsystemModel.addListener(this);
		loadSubsystems();
	}

	// Returns the subsystem entries.

	// Returns:
	// - The subsystem entries.
	 
	public HashMap<String, HashMap<String, MemoryRangeModel>> getSubsystemEntries() {
		return subsystemEntries;
	}
	
	// Returns the sorted list of subsystem names.

	public Vector<String> getSubsystemNames() {
		// Names come from subsystemMasters, which parseSubsystems fills in step with
		// subsystemEntries, so both hold the same keys after a load.
		Vector<String> subsystemNames = new Vector<String>();
		for (String name : subsystemMasters.keySet()) {
			subsystemNames.add(name);
		}
		Collections.sort(subsystemNames);
		return subsystemNames;
	}

	// Retrieves the model.
	//
	// Returns:
	// - The model.
	 
	public ConfigManager getModel() {
		return subsystemModel;
	}

	// Checks if the subsystem entries are empty.
	//
	// Returns:
	// - True if the subsystem entries are empty, false otherwise.
	 
	public boolean isSubsystemsEmpty() {
		return subsystemEntries.isEmpty();
	}

	// Retrieves the memory map.
	//
	// Returns:
	// - The memory map.
	 
	public MemoryRegionTable getMemoryMap() {
		return memoryMap;
	}

	public void refreshMemory() {
		memoryMap.reload();
	}

	public void reloadSubsystems() {
		// The memory map is reloaded first so that addEntries builds range models for the current
		// region names.
		memoryMap.reload();
		loadSubsystems();
	}

	private void loadSubsystems() {
		// Both maps are cleared before the parameter is read, so a value of NONE or empty leaves
		// them empty.
		subsystemEntries.clear();
		subsystemMasters.clear();
		subsystemModel.reload();
		String paramName = PsuParameters.protectionSubsystems;
		HACGCGuiParam guiParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView()
				.getGuiParam(paramName, false));
		if (guiParam != null) {
			HACGCUserParameter userParam = guiParam.getXmlData(paramName);
			String value = userParam.getCurrentValue();
			if (value.equalsIgnoreCase("NONE") || value.isEmpty()) {
				// This early return also skips setKeys and refreshEntries.
				return;
			}
			// For example "A:m1; m2|B:" yields subsystem A with masters [m1, m2], trimmed, and
			// subsystem B with none, because String.split drops the trailing empty piece after
			// "B:".
			parseSubsystems(value.split("\\|"));
		}
		subsystemModel.setKeys(getSubsystemNames());
		refreshEntries();
	}

	private void parseSubsystems(String[] subsysts) {
		for (int i = 0; i < subsysts.length; i++) {
			String[] parts = subsysts[i].split(":");
			if (parts.length > 0) {
				String subsystemName = parts[0];
				HashMap<String, MemoryRangeModel> ranges = new HashMap();
				subsystemEntries.put(subsystemName, ranges);
				Vector<String> masters = new Vector<String>();
				subsystemMasters.put(subsystemName, masters);
				if (parts.length > 1) {
					String[] masterInfo = parts[1].split(";");
					for (int j = 0; j < masterInfo.length; j++) {
						masters.add(masterInfo[j].trim());
					}
				}
				addEntries(ranges, subsystemName);
			}
		}
		// Runs after every subsystem exists, so a segment tagged with any listed subsystem finds
		// its range models.
		applyRegionParams();
	}

	/**
	 * Reloads the map and the ConfigManager, then has every range model of every subsystem apply
	 * its error messages.
	 */
	public void refreshEntries() {
		memoryMap.reload();
		subsystemModel.reload();
		for (HashMap<String, MemoryRangeModel> subsystem : subsystemEntries.values()) {
			Collection<MemoryRangeModel> collection = subsystem.values();
			Iterator<MemoryRangeModel> iterator = collection.iterator();
			while (iterator.hasNext()) {
				MemoryRangeModel model = iterator.next();
				model.applyErrorMessages();
			}
		}
	}

	/**
	 * One range model per region name, each told about its owning subsystem.
	 */
	private void addEntries(HashMap<String, MemoryRangeModel> ranges, String name) {
		for (String regionName : memoryMap.getRegionNames()) {
			MemoryRangeModel rModel = new MemoryRangeModel(model, regionName, memoryMap, name);
			rModel.addChild(this);
			ranges.put(regionName, rModel);
		}
	}

	// Applies region parameters to the subsystem entries.

	private void applyRegionParams() {
		Vector<String> regParams = new Vector<String>();
		regParams.add(PsuParameters.protectionOcmSegments);
		regParams.add(PsuParameters.protectionDdrSegments);
		regParams.add(PsuParameters.protectionFpdSegments);
		regParams.add(PsuParameters.protectionLpdSegments);
		for (int i = 0; i < regParams.size(); i++) {
			HACGCGuiParam guiParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView()
					.getGuiParam(regParams.get(i), false));
			if (guiParam != null)
				applyRegionValue(guiParam.getXmlData(regParams.get(i)));
		}
	}

	/**
	 * Each "|" piece is one segment such as "SA:0x1000;SIZE:4;subsystemId:A"; its region comes
	 * from the SA address, falling back to DDR_LOW when no SA piece is found.
	 */
	private void applyRegionValue(HACGCUserParameter regParam) {
		String value = regParam.getCurrentValue();
		String[] regions = value.split("\\|");
		if (value.equals("NONE"))
			return;

		for (int i = 0; i < regions.length; i++) {
			HashMap<String, ValueCell> cells;
			cells = new HashMap();
			String[] regionValues = regions[i].split(";");
			MemoryRegion region = findRegion(regions[i]);

			if (region == null) {
				region = memoryMap.getRegionByName("DDR_LOW");
			}

			String regName = region.getName();
			String regType = region.getAnnotation();
			Vector<String> indices = null;
			for (int j = 0; j < regionValues.length; j++) {
				String[] parts = regionValues[j].split(":");
				// Pieces without exactly one colon, such as "SA:0x0:x", are skipped.
				if (parts.length != 2)
					continue;
				if (parts[0].trim().equalsIgnoreCase("subsystemId")) {
					String name = parts[1].trim();
					// The inner map is indexed with the region's annotation, not its name; a
					// subsystemId naming no loaded subsystem drops the segment.
					if (subsystemEntries.get(name) != null)
						subsystemEntries.get(name).get(regType).addEntry(regions[i], region);
					continue;
				}
			}
		}
	}

	/**
	 * Uses the first piece containing "SA" and takes the text after its first colon as the
	 * address, so "SA:0x1000;SIZE:4" looks up "0x1000".
	 */
	private MemoryRegion findRegion(String value) {
		String[] values = value.split(";");
		for (int i = 0; i < values.length; i++) {
			if (values[i].contains("SA")) {
				String[] temp = values[i].split(":");
				return memoryMap.getRegionByAddress(temp[1]);
			}
		}
		return null;
	}

	public void addListener(ChangeListener3 listener) {
		listeners.add(listener);
	}

	/**
	 * Builds one ConfigNode per ConfigItem whose references contain the subsystem; index counts
	 * only matching items, in HashMap iteration order. An item whose value is "NA" gets a null
	 * cell, otherwise a Secure/NonSecure combo preset to its current value.
	 */
	public Vector<ConfigNode> getMastersFor(String subsystemName) {
		Vector<ConfigNode> masterModels = new Vector();
		HashMap<String, ConfigItem> subsystemItems = subsystemModel.getItems();
		int index = 0;
		for (ConfigItem subsysitem : subsystemItems.values()) {
			if (subsysitem.getReferences().contains(subsystemName)) {
				String master = subsysitem.getName();
				String name = subsysitem.getDisplayName();
				String type = subsysitem.getCurrentValue();
				ValueCell cell = null;
				HashMap<Integer, ValueCell> valueCells = new HashMap();
				if (!type.equalsIgnoreCase("NA")) {
					ValueCell.ComponentType componentType = ValueCell.ComponentType.COMBO;
					Vector<String> options = getSecurityOptions();
					cell = new ValueCell(valueCells, componentType, options, type);
				}
				valueCells.put(4, cell);
				ConfigNode masterModel = new ConfigNode(cell, subsysitem, master, name, subsystemName, index);
				// Edits on the node go to the ConfigManager, whose listener is this manager.
				masterModel.addListener(subsystemModel);
				masterModels.add(masterModel);
				index++;
			}
		}
		return masterModels;
	}

	private Vector<String> getSecurityOptions() {
		Vector<String> options = new Vector<String>();
		options.add("Secure");
		options.add("NonSecure");
		return options;
	}

	@Override
	public void onComboChanged(HashMap<Integer, ValueCell> valueCells) {
	}

	@Override
	public void onChanged() {
		// Reloading before the fan-out means listeners read the updated maps.
		loadSubsystems();
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Writes the current range entries back to the segment parameters first; otherwise the
		// reload in onChanged would re-read the older parameter values.
		pushRegions();
		onChanged();
	}

	/**
	 * Same fan-out as onChanged but without reloading; callers reload before calling it.
	 */
	public void notifyListeners(String name) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onChanged();
		}
	}

	/**
	 * An empty name is ignored and an existing name only shows an error dialog. Otherwise the name
	 * is appended with no masters, so "A:m1" becomes "A:m1|B:", then the maps are reloaded.
	 */
	public void addSubsystem(String name) {
		if (name.isEmpty()) {
			return;
		}
		if (subsystemExists(name)) {
			HOptionPane.showTranslated(null, "Subsystem name " + "\"" + name + "\"" + " is already exists. Try another unique name.", "Error",
					0);
			return;
		}
		String subsysts = "";
		String paramName = PsuParameters.protectionSubsystems;
		HACGCGuiParam guiParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView()
				.getGuiParam(paramName, false));
		if (guiParam != null) {
			HACGCUserParameter userParam = guiParam.getXmlData(paramName);
			subsysts = userParam.getCurrentValue();
			if (subsysts.isEmpty() || subsysts.equalsIgnoreCase("NONE")) {
				subsysts = name + ":";
			} else {
				subsysts += "|" + name + ":";
			}
			model.setParamValue(paramName, subsysts);
		}
		loadSubsystems();
		notifyListeners(name);
	}

	private boolean subsystemExists(String subsystem) {
		return subsystemMasters.get(subsystem) != null;
	}

	public boolean hasMasters(String subsystem) {
		if (subsystemMasters.get(subsystem) != null && !subsystemMasters.get(subsystem).isEmpty()) {
			return true;
		}
		return false;
	}

	//remove subsystem
	public void removeSubsystems(Vector<String> names) {
		// Removes the names from both maps, then saveSubsystems rewrites the subsystem list and
		// pushRegions rebuilds the segment parameters from the remaining entries, so the removed
		// subsystems' segments drop out.
		if (names.size() < 0)
			return;
		for (int i = 0; i < names.size(); i++) {
			subsystemEntries.remove(names.get(i));
			subsystemMasters.remove(names.get(i));
		}
		saveSubsystems();
		pushRegions();
		loadSubsystems();
		onChanged();
	}

	/**
	 * Rebuilds the parameter from subsystemMasters, e.g. A=[m1, m2] and B=[] give "A:m1;m2|B:", in
	 * HashMap key order. An empty map gives "", which setParamIfChanged writes as NONE.
	 */
	public void saveSubsystems() {
		String value = "";
		String masters = "";
		boolean firstEntry = true;
		for (String subsystem : subsystemMasters.keySet()) {
			if (firstEntry) {
				value += subsystem + ":";
				firstEntry = false;
			} else {
				value += "|" + subsystem + ":";
			}
			masters = "";
			boolean firstMaster = true;
			Vector<String> masterNames = (Vector) subsystemMasters.get(subsystem);
			for (int i = 0; i < masterNames.size(); i++) {
				if (firstMaster) {
					masters += masterNames.get(i);
					firstMaster = false;
					continue;
				}
				masters += ";" + masterNames.get(i);
			}
			value += masters;
		}
		String paramName = PsuParameters.protectionSubsystems;
		setParamIfChanged(paramName, value);
	}

	/**
	 * The four parameters and type names are paired by index, and all four values go to the model
	 * in one setParamValues call.
	 */
	private void pushRegions() {
		HACGCVectorPairStrStr values = new HACGCVectorPairStrStr();
		Vector<String> regParams = new Vector<String>();
		Vector<String> regions = new Vector<String>();
		regParams.add(PsuParameters.protectionDdrSegments);
		regParams.add(PsuParameters.protectionOcmSegments);
		regParams.add(PsuParameters.protectionLpdSegments);
		regParams.add(PsuParameters.protectionFpdSegments);
		regions.add("DDR");
		regions.add("OCM");
		regions.add("LPD");
		regions.add("FPD");
		for (int i = 0; i < regions.size(); i++) {
			String value = buildRegionValue(regions.get(i));
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(regParams.get(i));
			pair.setSecond(value);
			values.push_back(pair);
		}
		setParamValues(values);
	}

	private void setParamValues(HACGCVectorPairStrStr values) {
		model.setParamValues(values, true);
	}

	/**
	 * Collects every range-model entry whose name matches the type, ignoring case. Each entry's
	 * enabled cells become label:value pairs joined by "; ", followed by a subsystemId field, and
	 * entries are joined by "| ". For example two entries give "SA:0x0; SIZE:4; subsystemId:X|
	 * SA:...". No match yields "NONE".
	 */
	private String buildRegionValue(String type) {
		String prefix = "";
		String value = "";
		for (HashMap<String, MemoryRangeModel> subsystem : subsystemEntries.values()) {
			Collection<MemoryRangeModel> rCollection = subsystem.values();
			Iterator<MemoryRangeModel> itr = rCollection.iterator();
			while (itr.hasNext()) {
				MemoryRangeModel rModel = itr.next();
				Vector<HashMap<Integer, ValueCell>> rEntries = rModel.getEntries();
				Vector<String> names = rModel.getEntryNames();
				for (int i = 0; i < rEntries.size(); i++) {
					if (names.get(i).equalsIgnoreCase(type)) {
						value += prefix;
						prefix = "";
						for (ValueCell cell : rEntries.get(i).values()) {
							if (cell != null && cell.isEnabled()) {
								value += prefix + cell.getLabel() + ":" + cell.getValue();
								prefix = "; ";
							}
						}
						value = value + prefix + "subsystemId:" + rModel.getEndAddress();
						prefix = "| ";
					}
				}
			}
		}
		if (value.isEmpty())
			value = "NONE";
		return value;
	}

	/**
	 * Writes only when the value differs from the current one, with an empty value turned into
	 * NONE first.
	 */
	private void setParamIfChanged(String paramName, String value) {
		HACGCGuiParam guiParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView()
				.getGuiParam(paramName, false));
		if (guiParam != null) {
			HACGCUserParameter userParam = guiParam.getXmlData(paramName);
			if (value.isEmpty())
				value = "NONE";
			if (userParam != null)
				if (value.compareTo(userParam.getCurrentValue()) != 0)
					model.setParamValue(paramName, value);
		}
	}

	/**
	 * An existing subsystem is removed only after the dialog returns 0; any other answer aborts.
	 * The formatter's master list and per-region slave strings are then appended to the current
	 * parameter values and set in one call.
	 */
	public void replaceSubsystem(String name) {
		if (name.isEmpty())
			return;

		if (subsystemExists(name)) {
			int retVal = HOptionPane.showMessageOfType(null, 
					"Existing \"" + name + "\" Subsystem will reset. Do you want to continue?","Error", 0, 0);
			
			if (retVal != 0)
				return;
			Vector<String> removeSubsys = new Vector();
			removeSubsys.add(name);
			removeSubsystems(removeSubsys);
		}
		HACGCVectorPairStrStr values = new HACGCVectorPairStrStr();
		HACGCPairStrStr paramsVal = new HACGCPairStrStr();
		paramsVal.setFirst(PsuParameters.protectionSubsystems);
		String currVal = getParamValue(PsuParameters.protectionSubsystems);
		String subvalue = "";
		if (!(currVal.isEmpty()) && !(currVal.equals("NONE"))) {
			subvalue = currVal + "|" + formatter.getMasterList(name);
		} else {
			subvalue = formatter.getMasterList(name);
		}
		paramsVal.setSecond(subvalue);
		values.push_back(paramsVal);
		addRegionParam(name, PsuParameters.protectionDdrSegments, "DDR", values);
		addRegionParam(name, PsuParameters.protectionOcmSegments, "OCM", values);
		addRegionParam(name, PsuParameters.protectionLpdSegments, "LPD", values);
		addRegionParam(name, PsuParameters.protectionFpdSegments, "FPD", values);
		// Set these param values inside IP to create a new Subsystem.
		setParamValues(values);

		loadSubsystems();
		notifyListeners(name);
	}

	/**
	 * When the formatter has nothing for this region type, no pair is added and that parameter
	 * keeps its value.
	 */
	private void addRegionParam(String name, String param, String type, HACGCVectorPairStrStr values) {
		HACGCPairStrStr paramsVal = new HACGCPairStrStr();
		paramsVal.setFirst(param);
		String currVal = getParamValue(param);
		String subvalue = "";
		String slaveString = formatter.getSlaveInfo(name, type);
		if (slaveString == null || slaveString.isEmpty())
			return;

		if (!(currVal.isEmpty()) && !(currVal.equals("NONE"))) {
			subvalue = currVal + "|" + formatter.getSlaveInfo(name, type);
		} else {
			subvalue = formatter.getSlaveInfo(name, type);
		}
		paramsVal.setSecond(subvalue);
		values.push_back(paramsVal);
	}

	/**
	 * Builds one segment string per region, grouped by the region's type group, which serves as
	 * the parameter name; regions of the same group are joined with "|". A start address such as
	 * "1000" becomes "0x1000". An unknown region name returns before anything is written.
	 */
	public void assignRegions(Vector<String> regionNames, String name) {
		MemoryRegion region;
		String address = "0x";
		String size = "0x";
		HashMap<String, String> regionMap = new HashMap();
		String existingValue;
		for (String regionName : regionNames) {
			region = memoryMap.getRegionByName(regionName);
			if (region == null)
				return;
			
			address = region.getStartAddress();
			if (!(address.contains("0x"))) {
				address = "0x" + address;
			}
			region.getEndAddress();
			String unit = region.getUnit();
			size = region.getSize();
			String subname = region.getTypeGroup();
			String tzstatus = "NonSecure";
			if (region.getType().equalsIgnoreCase("LPD")) {
				tzstatus = "NonSecure";
			}
			existingValue = regionMap.get(subname);
			String value = "SA:" + address + " ;SIZE:" + size + ";UNIT:" + unit + " ;RegionTZ:" + tzstatus + " ;WrAllowed:"
					+ "Read/Write";
			value += ";subsystemId:" + name;
			if (existingValue != null && !existingValue.isEmpty()) {
				value = existingValue + "|" + value;
			}
			regionMap.put(subname, value);
		}

		HACGCVectorPairStrStr guiParams = new HACGCVectorPairStrStr();
		for (String param : regionMap.keySet()) {
			String value = regionMap.get(param);
			HACGCPairStrStr paramsVal = new HACGCPairStrStr();
			paramsVal.setFirst(param);

			HACGCGuiParam guiParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView()
					.getGuiParam(param, false));
			if (guiParam != null) {
				HACGCUserParameter userParam = guiParam.getXmlData(param);
				if (userParam != null) {
					String currentValue = userParam.getCurrentValue();
					// The new segments are appended after the existing ones unless the parameter
					// is empty or NONE.
					if (!(currentValue.isEmpty()) && !currentValue.equals("NONE")) {
						value = currentValue + "|" + value;
					}
					paramsVal.setSecond(value);
				}
			}
			guiParams.push_back(paramsVal);
		}
		setParamValues(guiParams);
		loadSubsystems();
		onChanged();
	}

	/**
	 * Returns "" when the model has no GUI parameter of that name.
	 */
	String getParamValue(String param) {
		String value = "";
		HACGCGuiParam guiParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView()
				.getGuiParam(param, false));
		if (guiParam != null) {
			value = guiParam.getXmlData(param).getCurrentValue();
			return value;
		}
		return "";
	}
}
