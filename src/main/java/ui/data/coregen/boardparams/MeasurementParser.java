/*
 * Reads the sysmon measurement list and count from a PsPmcParamModel and keeps only measurements
 * whose "slr id" sysmon data equals the SLR id given at construction. parseMeasurementList fills a
 * map from type name to a map of sub-type name to measurement names, and records each kept
 * measurement's owning type and sub-type. indexMeasurements then maps each kept measurement name
 * to its SMON_MEAS index. Both run once in the constructor, and the getters return the maps
 * themselves.
 */
package ui.data.coregen.boardparams;

import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/** Parses the sysmon measurement parameters belonging to one SLR. */
public class MeasurementParser {

	/**
	 * Maps each kept measurement name to a two-element vector holding its type name and then its
	 * sub-type name.
	 */
	private HashMap<String, Vector<String>> measurementOwners;
	private HashMap<String, HashMap<String, Vector<String>>> typeMeasurements;
	private PsPmcParamModel params;
	private HashMap<String, Integer> indexByName;
	private String slrId;

	public MeasurementParser(PsPmcParamModel pspmcModel, String psu_psv_slr_id) {
		params = pspmcModel;
		slrId = psu_psv_slr_id;

		measurementOwners = new HashMap<>();
		typeMeasurements = new HashMap<>();
		indexByName = new HashMap<>();
		parseMeasurementList();
		indexMeasurements();
	}

	public HashMap<String, HashMap<String, Vector<String>>> getTypeMeasurements() {

		return typeMeasurements;
	}

	HashMap<String, Integer> getIndexByName() {

		return indexByName;
	}

	void indexMeasurements() {

		// SMON_MEASUREMENT_COUNT must parse as an integer, otherwise construction fails with a
		// NumberFormatException.
		int measurementCount = Integer.parseInt(params.getParamValue("SMON_MEASUREMENT_COUNT"));
		for (int i = 0; i < measurementCount; i++) {
			String nameName = "SMON_MEAS" + i + "_NAME";
			String slr_id = params.getParamValue(nameName);
			// The SMON_MEASn_NAME value is a measurement name, which is looked up for its slr id;
			// names on another SLR are not indexed, and empty names are skipped below.
			String name_slr_id = params.getSysmonData(slr_id, "slr id");
			if (name_slr_id.equals(slrId)) {
				String s = params.getParamValue(nameName);
				if (!s.isEmpty()) {
					indexByName.put(s, i);
				}
			}
		}
	}

	void parseMeasurementList() {

		String list = params.getParamValue("SMON_MEASUREMENT_LIST");
		if (!list.isEmpty()) {
			// Separate types
			int limit = StringUtils.countMatches(list, "|") + 1;
			String[] types = list.split("\\|", limit);
			for (String typeString : types) {
				// Separate from type identifier
				String[] typeInfo = typeString.split(":", 2);
				if (typeInfo.length > 1) {
					String typeName = typeInfo[0];
					// Separate the entries of this type
					int limit2 = StringUtils.countMatches(typeInfo[1], "#") + 1;
					String[] typeValues = typeInfo[1].split("#", limit2);
					HashMap<String, Vector<String>> typeMap = new HashMap<>();
					for (String internString : typeValues) {
						// Separate from measurement type identifier
						String[] measureInfo = internString.split("-", 2);
						// An entry without "-" is skipped.
						if (measureInfo.length < 2)
							continue;
						String internName = measureInfo[0];
						// Separate measurement names
						int limit3 = StringUtils.countMatches(measureInfo[1], ",") + 1;
						String[] measurements = measureInfo[1].split(",", limit3);
						Vector<String> measureList = new Vector<>();
						for (String measurementName : measurements) {
							String slr_id = params.getSysmonData(measurementName, "slr id");
							if (slr_id.equals(slrId)) {
								measureList.add(measurementName);

								Vector<String> measureOwners = new Vector<>();
								measureOwners.add(typeName);
								measureOwners.add(internName);
								measurementOwners.put(measurementName, measureOwners);
							}
						}
						// Sub-types with no measurement on this SLR are left out, but the type
						// itself is still stored even when its map ends up empty.
						if (measureList.size() != 0)
							typeMap.put(internName, measureList);
					}
					typeMeasurements.put(typeName, typeMap);
				}
			}
		}
	}

}
