/*
 * Turns one XML element of the pin configuration into a table row of MioPinControl cells, one per
 * child element, with subsig rows kept as children. Each control is appended to parameters in
 * creation order and also stored in parametersByKey under a column number. That number is the
 * first pin number for pin controls, 54 for the emio control (only when the element has
 * emio="true"), and 55 for the select control. The table then asks for a cell by column through
 * getCellComponent or getParam, which return null for columns without a control.
 */
package ui.data.coregen.clockconfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ui.customizerjni.HACGCJModel;

public class ParamElement {
	boolean[] enabledFlags;
	boolean emioFlag = false;
	Vector<MioPinControl> parameters;
	Element element;
	Vector<ParamElement> children;
	
	public ParamElement(Element element) 
	{
		this.element = element;
		parameters = new Vector<MioPinControl>();
		parametersByKey = new HashMap<Integer, MioPinControl>();
		// One flag per column 0 to 55, all starting enabled; the same array reference is handed to
		// every control this row creates.
		enabledFlags = new boolean[56];
		Arrays.fill(enabledFlags,Boolean.TRUE);
		String e1 = this.element.getAttribute("emio");
		if(e1!= null && e1.equals("true"))
		{
			emioFlag = true;
		}
		children = new Vector<ParamElement>();
	}

	private void addParam(MioPinControl param){
		parameters.add(param);
	}

	/**
	 * A bit past the end of the array counts as enabled.
	 */
	public boolean isBitEnabled(int bit){
		if(bit < enabledFlags.length)
			return enabledFlags[bit];
		return true; 
	}
	
	HashMap<Integer, MioPinControl> parametersByKey;

	public void addChild(ParamElement childElement){
		children.add(childElement);
	}

	/**
	 * The row number is the first pin index of the first control added, or -1 while there are
	 * none.
	 */
	public int getRowNumber(){
		if(parameters.isEmpty()) return -1;
		else
			return parameters.get(0).getPinIndex()[0];
	}
	
	public Vector<ParamElement> getChildren(){
		return children;
	}

	public Vector<MioPinControl> getParams() {
		return parameters;
	}

	/**
	 * Only Element nodes are used. A name other than "NA" gives one control keyed by the whole pin
	 * string. "NA" gives one control per comma-separated pin, each keyed "n-n". Example: pin "3,7"
	 * with name "NA" makes controls keyed "3-3" and "7-7", which are placed at columns 3 and 7.
	 */
	public void addNode(HACGCJModel model, String pin, int rownumber, Node childNode, String text)
	{
		if(childNode instanceof Element){
			String name = ((Element)childNode).getAttribute("name");
			MioPinControl mioControl = null;
			if( !name.equals("NA")) 
			{
				mioControl = createParam(model, (Element)childNode, pin, rownumber, enabledFlags, text);
				addParam(mioControl);
				registerParam(pin, mioControl);
			}
			else 
			{
				String[] tokens = pin.split(",");
				for(int i = 0; i < tokens.length; i++){
					String key = makeKey(tokens[i],tokens[i]);
					mioControl = createParam(model, (Element)childNode, key, rownumber, enabledFlags, text);
					addParam(mioControl);
					registerParam(key, mioControl);
				}
			}
		}
	}

	private MioPinControl createParam(HACGCJModel model, Element element, String pin,int pinIndex, boolean[] enabledFlags, String text) {
		MioPinControl param = new MioPinControl(model, element, pin, pinIndex, enabledFlags, text);
		// A child element without its own e_param or io_param takes the row element's value; DOM
		// getAttribute returns an empty string for a missing attribute.
		if(element.getAttribute("e_param").isEmpty()){
			param.setEnableParam(this.element.getAttribute("e_param"));
		}
		if(element.getAttribute("io_param").isEmpty()){
			param.setIoParam(this.element.getAttribute("io_param"));
		}
		param.refreshState();
		return param;
	}

	private String makeKey(String start, String end) {
		// Parsing through Integer normalises the numbers, so "07" becomes 7. A token that is not a
		// plain integer throws NumberFormatException.
		Integer start2 = Integer.valueOf(start);
		Integer end2 = Integer.valueOf(end);
		return start2+"-"+end2;
	}

	/**
	 * For a pin string such as "12-15", the column is the part before the first dash, 12. A later
	 * control with the same column replaces the earlier one in the map, but both stay in
	 * parameters.
	 */
	private void registerParam(String pin, MioPinControl param) {
		 if(pin.equals("select"))
		 {
			 parametersByKey.put(55, param);
		 }
		 else if(pin.equals("emio"))
		 {
			 if(emioFlag)
				 parametersByKey.put(54, param);
		 }
		 else {	
			String[] tokens = pin.split("-");
			parametersByKey.put(Integer.valueOf(tokens[0]), param);
		}
	}

	public JComponent getCellComponent(int columnIndex) {
		MioPinControl param = parametersByKey.get(columnIndex);
		if (param != null)
			return param.getComponent();
		return null;
	}

	public MioPinControl getParam(int i)
	{
		return parametersByKey.get(i);
	}

}
