/*
 * Contract for an editor that reads, writes and refreshes one parameter's string value.
 */
package ui.data.coregen.clock.params;

public interface ParamValueEditor {

	public void setValue2(String value);
	
	public String getValue();
	
	public void update();

}
