package ui.data.coregen.clockconfig;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.w3c.dom.Element;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;

/**
 * Controls a group of pins defined in a row.
 */
public class MioPinControl implements ActionListener, ParamListener {
	
	String m_name;
	/** The range of the pins that this control represents. */
	String pinRange;
	/** The pin name. */
	String pinName;
	/** The indices of the pins represented by this control. */
	
	int[] pinIndices;
	/** The index passed when this control was created. */
	int[] pinIndex;
	/** The GUI component. */
	GradientButton pinButton = null;
	AbstractButton selectorButton = null;
	
	/** Name of the parameter that enables the usage of this pin, in the customizer. */
	String enableParam;
	/** Name of the parameter that determines the interface used on this pin. */
	String ioParam;
	/** The value that the <code>ioParam</code> must be set to to use this pin (if the pin is free, <code>ioValue</code>
	 *  is <i>NA</i>). */
	String ioValue;
	/** Special tag from the definition file. */
	String tag;
	/** Model of the customizer. */
	HACGCJModel paramModel;
	
	boolean selected = false;
	boolean active = false;
	
	String editorType;
	
	/**
	 * Static, so one group is shared by the radio-button controls of all instances: selecting one
	 * deselects the others. The first radio control creates it.
	 */
	public static ButtonGroup radioGroup = null;
	ItemChangeListener itemListener = null; 
	
	/**
	 * @param paramModel the customizer model.
	 * @param element the element of the definition file.
	 * @param pinRange the MIO pin range.
	 * @param pinName the MIO pin name.
	 * @param pinBits flags of the MIO pins; the ones covered by this control are cleared.
	 */
	public MioPinControl(HACGCJModel paramModel,
						Element element, String pinRange, int index, boolean[] pinBits, String pinName) {
		super();
		this.pinRange = pinRange;
		this.paramModel = paramModel;
		tag = "NA";
		this.pinName = pinName;
		editorType = "NA";
		
		paramModel.addListener(this);
		// Order matters: readAttributes needs pinRange set above and fills m_name and editorType,
		// which initEditor reads; clearPinBits fills pinIndices, which createButton reads for its
		// label.
		readAttributes(element);
		clearPinBits(pinBits);
		initEditor();
		pinIndex = new int[1];
		pinIndex[0] = index;
		
	}
	/**
	 * Creates the editor for the mio control.
	 */
	private void initEditor() {
		if (pinRange.equals("select"))
		{
			if(editorType.equals("radioButton"))
				createRadioButton();
			else
				createCheckBox(null);
		}
		else
		{
			createButton();
		}
	}
	
	/**
	 * Initialize the button for MIO usage.
	 */
	private void createButton() {
		
		// With the name "NA" the label is the first pin number, e.g. range "16-21" shows "16"; it
		// is empty when there are no indices.
		pinButton = new GradientButton(m_name.equals("NA") ? (pinIndices.length > 0 ? pinIndices[0]+"" : "") : m_name, (Resource2) null);
		
		pinButton.setMargin(new Insets(0, 0, 0, 0));
		pinButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		pinButton.setFont(new Font(null, Font.PLAIN, 10 /* No. of points to make the font */));
		pinButton.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonClicked();
			}
		});
	
		pinButton.setToolTipText(getToolTipText());
	}
	
	private String getToolTipText() {
		return pinName + " : [MIO " + pinRange + " ]";
	}
	/**
	 * @return true if the ioValue selected for control is valid
	 */
	private boolean isEnabled() {
		if (isUnbonded() == true) {
			return false;
		}
		
		// A specific ioValue must be one of the choices ioParam currently offers, or the pin is
		// disabled; "NA" skips this check.
		HACGCGuiParam ioParamGui = getGuiParam3(ioParam);
		if (!ioValue.equals("NA") && ioParamGui != null){

			HACGCParameter param = ioParamGui.getXmlData(ioParamGui.getName());
			
			HACGCVectorPairStrStr listVal = new HACGCVectorPairStrStr();
			param.getChoicesList(listVal);
			
			boolean found = false;
			HACGCVectorPairStrStrItr iter;
			for (iter = listVal.createIter (); iter.hasNext();)
			{
				HACGCPairStrStr listPs = iter.next();
				HACGCPairStrStr ps = new HACGCPairStrStr();
				ps.setSecond(listPs.getSecond());
				ps.setFirst(listPs.getFirst());
				if (ps.getFirst().equals(ioValue))
				{
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		
		HACGCGuiParam enableParamGui = getGuiParam3(enableParam);
		if (enableParamGui != null){
			if (enableParamGui.getEnabled() == false){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * @return true if one of the pins used by this control, except the first one, is unbonded.
	 */
	private boolean isUnbonded() {
		String pinStates = paramModel.getParamValue(ClockRegisterIds.MIO_PIN_STATES);
		
		String[] values = pinStates.split("#");
		for (int j = 0; j < pinIndices.length; j++) {
			
			// j > 0 skips the first pin of the range, and indices past the end of the state list
			// count as bonded. States are '#'-separated and indexed by pin number, e.g.
			// "x#y#Unbonded" marks pin 2.
			if (j > 0 && pinIndices[j] < values.length) {
				if (values[pinIndices[j]].equals("Unbonded")) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void createCheckBox(Resource2 icon) {
		
		selectorButton = new NamedWidget(m_name, icon);
		selectorButton.setContentAreaFilled(false);
		selectorButton.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setParamFromState(selectorButton.isSelected());
			}
		});
	}
	private void createRadioButton() {
		if (radioGroup == null)
			radioGroup = new ButtonGroup();
		
		selectorButton = new NamedControl(m_name, null);
		radioGroup.add(selectorButton);
		selectorButton.setContentAreaFilled(false);
		itemListener = new ItemChangeListener();
		selectorButton.addItemListener(itemListener);
	}
	private class ItemChangeListener implements ItemListener{
		@Override
		public void itemStateChanged(ItemEvent e) {
			setParamFromState(selectorButton.isSelected());
		}          
	}
	/**
	 * Handles the MIO button press.
	 */
	private void onButtonClicked() {
		pinButton.setCursor(ComponentUtils.WAIT_CURSOR);
		String ip = paramModel.getParamValue(ioParam);
		// Toggle: if ioParam already holds this control's value, a click disables the pin;
		// otherwise it enables it and, unless the pin is free ("NA"), switches ioParam to this
		// interface.
		if (ioValue.equals(ip)) {
			paramModel.setParamValue(enableParam, "0");
		}
		else {
			paramModel.setParamValue(enableParam, "1");
			if (!ioValue.equals("NA")) {
				paramModel.setParamValue(ioParam, ioValue);
			}
		}
		pinButton.setCursor(ComponentUtils.DEFAULT_CURSOR);
	}
	/**
	 * Handles the MIO radiobutton select
	 * @param radioBtnSelection
	 */
	private void setParamFromState(boolean radioBtnSelection) {
		selectorButton.setCursor(ComponentUtils.WAIT_CURSOR);
		
		if (radioBtnSelection == false) {
			paramModel.setParamValue(enableParam, "0");
		}
		else {
			paramModel.setParamValue(enableParam, "1");
			// A free pin ("NA") only sets the enable flag and leaves ioParam as it is.
			if (!ioValue.equals("NA")) {
				paramModel.setParamValue(ioParam, ioValue);
			}
		}
		selectorButton.setCursor(ComponentUtils.DEFAULT_CURSOR);
	}

	/**
	 * Refresh with the state of the customizer.
	 */
	public void refreshState() {
		// GPIO-tagged buttons are refreshed by refreshGpioState alone and skip the checks below.
		if (refreshGpioState()) {
			return;
		}
		selected = false;
		String ip = paramModel.getParamValue(ioParam);
		String ep = paramModel.getParamValue(enableParam);
		// Selected when ioParam already holds this value, or for a free pin ("NA") when the enable
		// parameter is "1".
		if (ip.equals(ioValue) || (ioValue.equals("NA") && ep.equals("1"))) {
			selected = true;
		}
		
		if ( pinButton != null) {
			pinButton.setActive(selected);
			pinButton.setEnabled(isEnabled());
			pinButton.setError(isInvalidState());
		}
		else 
		{
			if(selectorButton instanceof NamedControl)
			{
				// The item listener is detached while the selection is set from the model, so this
				// programmatic change is not written back through setParamFromState.
				selectorButton.removeItemListener(itemListener);
			HACGCGuiParam qspiParam = (HACGCGuiParam)HACGCJModel.HACGPGuiParam_downcast (paramModel.getCustomizer().getIpView().getGuiParam( ClockRegisterIds.QSPI, false));
			String s = getGuiParam3(ClockRegisterIds.QSPI).getXmlData(ClockRegisterIds.QSPI).getCurrentValue();
			// The radio button is usable only while the QSPI parameter is enabled in the view and
			// its value is "1"; otherwise it is also cleared.
			if (qspiParam.getEnabled() == true  && s.equals("1"))
			{
				selectorButton.setEnabled(true);
			}
			else
			{
				selectorButton.setEnabled(s.equals("1") && qspiParam.getEnabled() );
				
				if (selectorButton.isSelected())
					radioGroup.clearSelection();
			}
			// When not selected, the listener is restored and the method returns, so the
			// isEnabled() call at the end is not reached.
			if (!selected)
			{
				selectorButton.addItemListener(itemListener);
				return;
			}
				selectorButton.setSelected(selected);
			
			
				selectorButton.addItemListener(itemListener);
			}else
			{
				selectorButton.setSelected(selected);
			}
			selectorButton.setEnabled(isEnabled());
		}
	}
	private boolean refreshGpioState() {
		if (pinButton == null) {
			return false;
		}
		else if (!tag.isEmpty() && tag.equals("GPIO")) {
			// Renders gpio buttons dissabled
			pinButton.setEnabled(false);
			// Only the first pin's state decides whether the button shows as active; a state list
			// too short for that index leaves the active flag unchanged.
			String pinStates = paramModel.getParamValue(ClockRegisterIds.MIO_PIN_STATES);
			String[] values = pinStates.split("#");
			// Sets to active only the pin used for gpio
			if (values.length > pinIndices[0]) {
				if (values[pinIndices[0]].equals("GPIO")) {
					pinButton.setActive(true);
				}
				else {
					pinButton.setActive(false);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns a new array with each entry one lower, e.g. {1, 5} gives {0, 4}; the argument is not
	 * modified.
	 */
	public int [] decrementAll(int[] ary){
		int [] nary = new int[ary.length];
		for (int i = 0; i < nary.length; i++) 
			nary[i] = ary[i]-1;
		return nary;
	}
	/**
	 * Gets whether the customizer has an error.
	 * @return <code>true</code> if the customizer is in an invalid state, <code>false</code> otherwise.
	 */
	private boolean isInvalidState() {
		HACGCGuiParam param = getGuiParam3(ioParam);
		if (param != null){
			HACGCUserParameter data = param.getXmlData(ioParam);
			if (data != null) {
				return !data.isValidState();
			}
		}
		return false;
	}

	@Override
	public void apply(
			Cell scell, boolean w, boolean x, boolean y, String fgColor, String value, String t) {

	}
	@Override
	public String getValueText() {
		return null;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
	}
	@Override
	public void update(HACGCJModel model) {
		refreshState();
	}
	@Override
	public void updateToolTip(HACGCJModel model) {
	}
	
	/**
	 * Clears the flags in <code>pinBits</code> of the pins represented by this pin control.
	 * @param pinBits flags of the MIO pins.
	 */
	private void clearPinBits(boolean[] pinBits) {
		GridPosition range = parseRange(splitRange(pinRange));
		if (range != null) {
			int pinCount = 0;
			// One entry per pin, bounds inclusive: "16-21" gives {16, 17, 18, 19, 20, 21}. Pins
			// beyond pinBits still go into pinIndices but clear no flag.
			pinIndices = new int[range.column - range.row + 1];
			for (int i = range.row; i <= range.column; i++) {
				pinIndices[pinCount] = i;
				pinCount++;
				if (i < pinBits.length) {
					pinBits[i] = false;
				} 
			}
		}
	}
	/**
	 * Splits the given range into two parts and returns it.
	 * @param range as string in the format aa-bb
	 * @return an arry with starting index and the ending index, cannot be null
	 */
	private String[] splitRange(String range) {
		String s;
		// "select" and "emio" stand for the single pins 55 and 54.
		if (range.equals("select")) {
			s = "55-55";
		}
		else if (range.equals("emio")) {
			s = "54-54";
		}
		else {
			// Other ranges must be "start-end" with integer parts, else an exception is thrown;
			// re-formatting drops leading zeros, e.g. "07-09" becomes "7" and "9".
			String[] parts = range.split("-");
			parts[0] = "" + Integer.valueOf(parts[0]);
			parts[1] = "" + Integer.valueOf(parts[1]);
			return parts;
		}
		return s.split("-");
	}
	
	public JComponent getComponent() {
		// Controls for the "select" range show the radio button or check box; all others show the
		// pin button.
		return selectorButton != null ? selectorButton :  pinButton ;
	}
	
	private GridPosition parseRange(String[] splitRange) {
		if (splitRange.length > 1) {
			return new GridPosition(Integer.valueOf(splitRange[0]), Integer.valueOf(splitRange[1]));
		}
		return null;
	}

	public int[] getPinIndex() {
		return pinIndex;
	}
	
	/**
	 * @return the indices of the pins represented by this control.
	 */
	public int[] getPinIndices() {
		return pinIndices;
	}
	/**
	 * Loads the control's attributes from the peripheral definition.
	 * @param element the element to load the controls attributes from.
	 */
	private void readAttributes(Element element) {
		// getAttribute returns an empty string for a missing attribute, so tag and editorType
		// become "" rather than keeping "NA"; for a "select" range an empty editor gives a check
		// box.
		m_name = element.getAttribute("name");
		if ( pinRange.equals("emio") ) {
			m_name = "EMIO";
		}
		enableParam = element.getAttribute("e_param");
		ioParam = element.getAttribute("io_param");
		ioValue = element.getAttribute("iovalue");
		tag = element.getAttribute("tag");
		editorType = element.getAttribute("editor");
		
		if (ioValue.isEmpty()) {
			ioValue = defaultIoValue();
		}
	}
	/**
	 * Sets the name of the customizer parameter enabling the usage of the pin range.
	 * @param enableParam 
	 */
	public void setEnableParam(String enableParam) {
		this.enableParam = enableParam;
	}
	/**
	 * Sets the name of the customizer parameter determining which interface will be on the MIO pin range.
	 * @param ioParam
	 */
	public void setIoParam(String ioParam) {
		this.ioParam = ioParam;
	}
	
	public String getEnableParam() {
		return enableParam;
	}
	public String getIoParam() {
		return ioParam;
	}
	public String getIoValue() {
		return ioValue;
	}
	/**
	 * Default interface value: "7-7" gives "MIO 7", "16-21" gives "MIO 16 .. 21"; null when the
	 * range has no '-'.
	 */
	private String defaultIoValue() {
		if (pinRange.equals("select")) {
			return "NA";
		}
		else if (pinRange.equals("emio")) {
			return "EMIO";
		}
		String[] res = pinRange.split("-");
		int l = 0;
		int h = 0;
		String ret = null;
		if (res.length > 1) {
			l = Integer.valueOf(res[0]);
			h = Integer.valueOf(res[1]);
			if (l == h) {
				ret = "MIO " + l;
			}
			else {
				ret = "MIO " + l + " .. " + h;
			}
		}
		return ret;
	}
	private HACGCGuiParam getGuiParam3(String param){
		return ((HACGCGuiParam)HACGCJModel.HACGPGuiParam_downcast (paramModel.getCustomizer().getIpView().getGuiParam( param, false)));
	}
	

}
