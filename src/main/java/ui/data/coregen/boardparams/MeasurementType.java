/*
 * Holds one named measurement type and builds a Measurement for each of its measurement names, all
 * sharing the parser that supplies their indexes. rebuildMeasurements clears the list and refills
 * it in the order of the given names.
 */
package ui.data.coregen.boardparams;

import java.util.Vector;

/** Holds the measurements of one measurement type. */
public class MeasurementType {

	private MeasurementParser parser;
	private String typeName;
	private Vector<String> names;
	private Vector<Measurement> measurements;

	public MeasurementType(String typeName, Vector<String> names, MeasurementParser parser) {

		this.typeName = typeName;
		this.parser = parser;

		measurements = new Vector<>();
		this.names = names;
		rebuildMeasurements(this.names);
	}

	public void rebuildMeasurements(Vector<String> names) {

		measurements.clear();
		for (String name : names) {
			Measurement m = new Measurement(name, parser);
			measurements.add(m);
		}
	}

	public Vector<Measurement> getMeasurements() {

		return measurements;
	}

	public String getTypeName() {

		return typeName;
	}
}
