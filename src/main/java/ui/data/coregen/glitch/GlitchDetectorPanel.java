/*
 * Builds a row of radio buttons, one per choice of a ParamInfo, where each button keeps the
 * choice's raw value apart from the text it shows. All buttons share one ButtonGroup, so selecting
 * one clears the others. Every button forwards its clicks to the listener passed in. After
 * building, the button whose value equals the param's current value is selected, and
 * selectCurrentValue can be called again later to resync with the param.
 */
package ui.data.coregen.glitch;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

import ui.customizerjni.HACGCPairStrStr;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.boardparams.ParamInfo;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;

/**
 * Panel to contain the glitch detector settings.
 */
@SuppressWarnings("serial")
public class GlitchDetectorPanel extends FormPanel {

	private ParamInfo options;
	private ButtonGroup group;
	private ActionListener listener;
	
	public GlitchDetectorPanel(ParamInfo options, ActionListener listener) {
		super(false);
		
		this.options = options;
		this.listener = listener;

		buildOptionButtons();
	}
	
	/**
	 * Each choice must be a PairItem: the pair's first string becomes the stored value and its
	 * second is turned into the label. Buttons share row 0 with an increasing column, so they sit
	 * side by side.
	 */
	private void buildOptionButtons() {

		group = new ButtonGroup();
		GlitchOptionButton b;
		
		List<?> items = options.getChoices();

		int col = 0;
		for (int i = 0; i < items.size(); i++) {
			HACGCPairStrStr p = ((PairItem) items.get(i)).getPair();
			b = new GlitchOptionButton(p.getFirst(), describeValue(p.getSecond()), null);
			b.addActionListener(listener);
			group.add(b);

			addComponentRow(0, col++, b, false);
		}
		// Runs last because it only scans buttons already in the group.
		selectCurrentValue();

	}

	/**
	 * Selects the radio button that holds the current value of this param.
	 */
	public void selectCurrentValue() {

		// The match uses case-sensitive equals. If no button matches, no setSelected call is made
		// and the selection is left as it was.
		Enumeration<AbstractButton> e = group.getElements();
		while (e.hasMoreElements()) {
			GlitchOptionButton b = (GlitchOptionButton) e.nextElement();
			if (b.getValue().equals(options.getValue())) {
				b.setSelected(true);
			}
		}
	}
	
	
	/**
	 * Only params whose name starts with PMC_GLITCH_CONFIG and ends with TYPE get descriptive
	 * labels. For example, value "efuse" on PMC_GLITCH_CONFIG_TYPE matches "EFUSE" because the
	 * check ignores case. Any other value, or any other param, passes through unchanged.
	 */
	private String describeValue(String value){
		
		if(!options.getName().startsWith("PMC_GLITCH_CONFIG"))
			return value;
 
		if(!options.getName().endsWith("TYPE"))
			return value;

		if(value.equalsIgnoreCase("EFUSE"))
			return "Maintain BootROM Glitch Detector Settings (set by eFUSEs) - DEFAULT";

		if(value.equalsIgnoreCase("CUSTOM"))
			return "Enable/Update Glitch Detector Settings (after BootROM handoff)";
		
		if(value.equalsIgnoreCase("DISABLE"))
			return "Disable Glitch Detector (after BootROM handoff)";
	
		return value;
	}

	/**
	 * Radio button that stores the actual value of the button
	 * besides its displayed label.
	 */
	public class GlitchOptionButton extends ResourceRadioButton {

		private String value;
		private String label;

		/**
		 * The label goes to the superclass as display text, while value stays the key compared
		 * against the param's value.
		 */
		public GlitchOptionButton(String value, String label, Resource2 res) {
			super(label, res);
			this.value = value;
			this.label = label;
		}

		public String getDisplayLabel(){
			return label;
		}
		public void setDisplayLabel(String label){
			this.label = label;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}	
}
