/*
 * Wraps a named group of measurement types by turning each entry of the map from type name to
 * measurement names into one MeasurementType, all sharing one parser. rebuildTypes clears and
 * refills the type list, so callers can replace the types from another map. Entries with a null
 * name list are skipped, and the order follows the HashMap's iteration order.
 */
package ui.data.coregen.boardparams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

/** Groups the measurement types of one measurement group. */
public class MeasurementGroup {

	private MeasurementParser parser;
	private Vector<MeasurementType> types;
	private String groupName;
	private HashMap<String, Vector<String>> typeMap;

	public MeasurementGroup(String groupName, HashMap<String, Vector<String>> typeMap,
			MeasurementParser parser) {

		this.groupName = groupName;
		this.typeMap = typeMap;
		this.parser = parser;
		types = new Vector<MeasurementType>();
		rebuildTypes(this.typeMap);
	}

	public void rebuildTypes(HashMap<String, Vector<String>> typeMap) {

		types.clear();
		Iterator<Entry<String, Vector<String>>> typeIt = typeMap.entrySet().iterator();
		while (typeIt.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry pairs = typeIt.next();
			@SuppressWarnings("unchecked")
			Vector<String> mesList = (Vector<String>) pairs.getValue();
			if (mesList != null) {
				MeasurementType mt = new MeasurementType((String) pairs.getKey(), mesList, parser);
				types.add(mt);
			}
		}
	}

	public Vector<MeasurementType> getTypes() {

		return types;
	}

	public String getGroupName() {

		return groupName;
	}
}
