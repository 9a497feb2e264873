/*
 * A holder for three public strings, with no behavior.
 */
package ui.data.coregen.clockconfig;

class PinParamStrings {
	public String firstValue;
	public String secondValue;
	public String thirdValue;
}
