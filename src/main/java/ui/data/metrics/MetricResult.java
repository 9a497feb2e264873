package ui.data.metrics;

import ui.data.SelectableObject;

/**
 * It contains the value of a metric within the associated "SelectableObject" source.
 */
public class MetricResult {

	private float 					value;		// metric value
	private String 					label;		// label
	private SelectableObject 		source;		// source object
													 
	/**
	 * Fields are fixed at construction, and nothing here checks label or source for null.
	 */
	public MetricResult (float value, String label, SelectableObject source)
	{
		this.value = value;
		this.label = label;
		this.source = source;
	}

	
	public float getValue() { return value;}
	public String getLabel() { return label;}
	public SelectableObject getSource() { return source;}
}
