/*
 * Builds a titled panel that lets the user pick one value for a parameter node, shown either as a
 * labelled one-entry combo box or as a group of radio buttons. The constructor subscribes to
 * update and reset events and to the colour scheme, then calls update. Update calls rebuild
 * whenever a node exists. Rebuild tears down the previous controls, creates new ones from the
 * node's option list or its min/max range, and ends with refreshState, which matches enabled,
 * selected and colour states to the node's current value. Selecting a radio button writes its
 * value back through the context under the node's key.
 */
package ui.dlg.combo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import ui.frmwork.ColorScheme;
import ui.frmwork.GuiContext;
import ui.frmwork.GuiObject;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.Location2;
import ui.frmwork.OptionList;
import ui.utils.collections.tuples.Pair2;
import ui.frmwork.EventBus;
import ui.frmwork.ParamConverter;
import ui.frmwork.TemplateObject;
import ui.frmwork.cedcmdi;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;

public class ChoicePanel extends FormPanel implements ActionListener, ParamComboView, GuiEventListener, TclEventListener {
	
	private ResourceComboBox choiceCombo = null;

	private RecordableLabel choiceLabel = null;
	
	/**
	 * Inner container for the label, the combo box and the radio buttons, so rebuild can clear and
	 * refill them without touching the outer border.
	 */
	private JPanel choicePanel = new JPanel();

	/**
	 * Created by the first rebuild and reused afterwards; refreshState and actionPerformed read
	 * it.
	 */
	ButtonGroup radioGroup;

	/**
	 * MigLayout constraint for each control: "grow, wrap" puts every control on its own row, while
	 * plain "grow" keeps them on one row.
	 */
	String layoutConstraint;

	public ChoicePanel(TemplateObject guiContext, HCEDGuiParam guiParam) {
		super(guiContext, guiParam);
		setLayout(new MigLayout());
		layoutConstraint = "grow, wrap";
		if(this.getGuiParam().getLayout() == false) {
			layoutConstraint = "grow";
		}
		choicePanel.setLayout(new MigLayout());
		add(choicePanel, layoutConstraint);
		EventBus.getBus().addSubscription(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
		EventBus.getBus().addSubscription(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener(this);

		// Builds the controls at once so the panel is filled before the first update event
		// arrives.
		update();
	}
	
	@Override
	protected GuiObject getGuiParam() {
		return super.getGuiParam();
	}
	
	@Override
	protected void init() {
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// The cast assumes every event delivered here carries an EventType.
		EventType type = (EventType) event.getType();
		
		switch (type) {
		case CED_UPDATE_GUI_ELEMENT:
			update();
			refreshTooltip();
			return;
		case CED_RESET_GUI_ELEMENT:
			// A reset detaches the panel from both the bus and the colour scheme, so later updates
			// no longer rebuild it.
			EventBus.getBus().removeSubscription(this);
			ColorScheme.getInstance().removeListener(this);
			return;
		default:
			return;
		}
		
	}
	
	@Override
	public void handleGuiEvent(GuiEvent event) {
		int type = event.getType();
		
		// Event type 297 triggers the same unsubscription as a reset event.
		if (type == 297) {
			EventBus.getBus().removeSubscription(this);
			ColorScheme.getInstance().removeListener(this);
			return;
		}
	}

	@Override
	protected Border createBorder(String displayName) {
		Border border = null;
		return new TitledBorder2(displayName);
	}

	private GuiContext getNode() {
		// Unwraps the GUI parameter and downcasts it to reach its node; update treats a null
		// result as nothing to show.
		return ((HCEDGuiParam) cedcmdi.HCEDGuiCommon_downcast(GuiObject.unwrap(getGuiParam()))).getNode();
	}

	private void rebuild() {
		GuiContext guiParam = getNode();
		String text = getGuiParam().getDisplayName();
		// Falls back to the node's name when the display name is null or empty.
		if (((text == null) || (text.length() == 0))) {
			text =  guiParam.getName();
		}
		
		setBorder(createBorder(text));
		// The label and combo box are always created together, so checking the combo alone is
		// enough to remove both.
		if (this.choiceCombo != null) {
			choicePanel.remove(this.choiceLabel);
			choicePanel.remove(this.choiceCombo);
			this.choiceLabel = null;
			this.choiceCombo = null;
		}
		if (this.radioGroup != null) {
			Enumeration e = this.radioGroup.getElements();
			while (e.hasMoreElements()) {
				JRadioButton button = (JRadioButton) e.nextElement();
				if ( button instanceof TableHostWrapper) {
					TableHostWrapper rb = (TableHostWrapper) button;
					this.radioGroup.remove(rb);
					choicePanel.remove(rb);
					rb.removeActionListener(this);
			  	} else if ( button instanceof ResourceRadioButton) {
					ResourceRadioButton rb = (ResourceRadioButton) button;
					this.radioGroup.remove(rb);
					choicePanel.remove(rb);
					rb.removeActionListener(this);
				}
				// Fetches a new enumeration after each removal, so the loop restarts from the
				// first remaining button and ends once the group is empty.
				e = this.radioGroup.getElements();
			}
		} else {
			this.radioGroup = new ButtonGroup();
		}

		// For KIND_NONE no controls are added, but refreshState still runs.
		if (guiParam.getKind() != GuiContext.KIND_NONE) {
			
			if (guiParam.getKind() == GuiContext.KIND_LIST) {
				StringBuilder nameBuilder;
				OptionList gui = guiParam.getOptions();
				Location2 optIt = gui.iterator();
				
				// A list with exactly one option becomes a labelled combo box. Longer lists get
				// one radio button per option.
				if(gui.size() == 1) {
					ListItem item1;
					Pair2 opt = new Pair2();
					this.choiceCombo = new ResourceComboBox(((Resource2)null));
					this.choiceLabel = new RecordableLabel();
					Pair2 pair1 = optIt.next();
					opt.setSecond(pair1.getSecond());
					opt.setFirst(pair1.getFirst());
					item1 = new ListItem(opt);
					this.choiceCombo.addItem(item1);
					this.choiceLabel.setText(text);
					this.choiceLabel.setLabelFor(this.choiceCombo);
					
					// A named combo box gets the parameter name appended, e.g. name "Mode" with
					// parameter "m" becomes "Mode (m)". An unnamed combo box keeps no name.
					String pairS = this.choiceCombo.getName();
					if(StringUtils2.isNotEmpty(pairS)) {
						nameBuilder = new StringBuilder();
						nameBuilder.append(pairS);
						if(StringUtils2.isNotEmpty(this.getParamName())) {
							nameBuilder.append(" (");
							nameBuilder.append(this.getParamName());
							nameBuilder.append(")");
							pairS = nameBuilder.toString();
							this.choiceCombo.setName(pairS);
						}
						
					}
					
					choicePanel.add(this.choiceLabel, "grow");
					choicePanel.add(this.choiceCombo, layoutConstraint);
					
				}
				else {
					while (optIt.hasNext()) {
						
						Pair2 opt = new Pair2();
						Pair2 pair1 = optIt.next();
						opt.setSecond(pair1.getSecond());
						
						opt.setFirst(pair1.getFirst());
						ListItem item = new ListItem(opt);
						// Each option button keeps its pair, so refreshState and actionPerformed
						// can match on the pair's first element rather than on the shown text.
						TableHostWrapper optButton = new TableHostWrapper(item, (Resource2) null);
						choicePanel.add(optButton, layoutConstraint);
						radioGroup.add(optButton);
						optButton.addActionListener(this);
					}
				}
			} else if (guiParam.getMinValue().equals(guiParam.getMaxValue())) {
				// a range with a single value is shown as a one-entry combo box
				StringBuilder nameBuilder;
				// The min and max strings are compared as text, so "1" and "01" count as different
				// values and take the range branch.
				this.choiceCombo = new ResourceComboBox(((Resource2)null));
				this.choiceLabel = new RecordableLabel();
				String pair_second = guiParam.getMinValue();
				
				
				Pair2 opt = new Pair2();
				opt.setSecond(pair_second);
				opt.setFirst(pair_second);
				ListItem item = new ListItem(opt);
				this.choiceCombo.addItem(item);
				this.choiceLabel.setText(text);
				this.choiceLabel.setLabelFor(this.choiceCombo);
				
				String pairS = this.choiceCombo.getName();
				if(StringUtils2.isNotEmpty(pairS)) {
					nameBuilder = new StringBuilder();
					nameBuilder.append(pairS);
					if(StringUtils2.isNotEmpty(this.getParamName())) {
						nameBuilder.append(" (");
						nameBuilder.append(this.getParamName());
						nameBuilder.append(")");
						pairS = nameBuilder.toString();
						this.choiceCombo.setName(pairS);
					}
					
				}
				
				
				choicePanel.add(this.choiceLabel, "grow");
				choicePanel.add(this.choiceCombo, layoutConstraint);
			} else {
				long min = ParamConverter.convertStringToLong(guiParam.getMinValue());
				long max = ParamConverter.convertStringToLong(guiParam.getMaxValue());
				// One radio button per integer, labelled with its decimal form, e.g. min "1" and
				// max "3" give buttons "1", "2" and "3". When min exceeds max, no buttons are
				// created.
				for (long j = min; j <= max; j = j + 1) {
					ResourceRadioButton rb = new ResourceRadioButton((j + ""), ((Resource2)null));
					choicePanel.add(rb, layoutConstraint);
					radioGroup.add(rb);
					rb.addActionListener(this);
				}
			}
			// Swing's Container.add first removes a component that is already in this container,
			// so this moves the inner panel to the end instead of adding it twice.
			this.add(choicePanel, layoutConstraint);
		}
		refreshState();
	}

	@Override
	public void refreshTooltip() {
		GuiContext paramValue = this.getNode();
		// An invalid node shows its error message as the tooltip, which takes priority over the
		// configured tooltip.
		if (paramValue != null && !paramValue.isValid()) {
			ToolTipManager.sharedInstance().registerComponent(this);
			setToolTipText("<html> " + DialogUtils.wrapText(this, paramValue.getErrorMessage()) + " </html>");

		} else {
			if (getGuiParam().getTooltip().isEmpty()) {
				setToolTipText(null);
				// An empty configured tooltip also unregisters the panel from the shared
				// ToolTipManager, so no empty popup appears.
				ToolTipManager.sharedInstance().unregisterComponent(this);

			} else {
				ToolTipManager.sharedInstance().registerComponent(this);
				setToolTipText("<html> " + DialogUtils.wrapText(this, getGuiParam().getTooltip()) + " </html>");

			}
		}
	}

	@Override
	public void update() {
		if (this.getNode() != null) {
			this.rebuild();
		}
	}

	/**
	 * Expects a non-null node. A list node matches the value against either element of any pair.
	 * Other kinds compare against each integer in the range as text, e.g. "2" is found in 1..3 but
	 * "02" is not.
	 */
	protected boolean containsValue(String value) {
		GuiContext paramValue = this.getNode();
		if (paramValue.getKind() != GuiContext.KIND_NONE) {
			if (paramValue.getKind() == GuiContext.KIND_LIST) {
				OptionList opt = paramValue.getOptions();
				Location2 optIt = opt.iterator();
				if (opt.size() < 1) {
					return false;
				} else {
					while (optIt.hasNext()) {
						Pair2 pair1 = optIt.next();
						if ((pair1.getFirst().equals(value)) || (pair1.getSecond().equals(value))) {
							return true;
						}
					}
				}
			} else {
				long min = ParamConverter.convertStringToLong(paramValue.getMinValue());
				long max = ParamConverter.convertStringToLong(paramValue.getMaxValue());
				for (long j = min; j <= max; j = j + 1) {
					if ((j + "").equals(value)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void layoutComponents(LayoutBlock layout, boolean isSmallFonts, boolean largeLabels, boolean indent,
			String cellConstraints, String indentedLabelConstraints, String controlsConstraints) {
		// Asks for a label-style cell when large labels or small fonts are in use, indented by one
		// step when indent is set.
		boolean isLabel = (largeLabels || isSmallFonts);
		layout.addCell(new LayoutEntry(this, isLabel, false, indent ? 1 : 0, 1));
	}

	@Override
	public String getParamName() {
		return super.getParamName();
	}

	public void refreshState() {
		// Must run after rebuild has created radioGroup.
		GuiContext node = this.getNode();
		Enumeration elements = this.radioGroup.getElements();
		String value = node.getValue();

		while (elements.hasMoreElements()) {
			JRadioButton button = (JRadioButton) elements.nextElement();
			if (button instanceof TableHostWrapper) {
				TableHostWrapper rb = (TableHostWrapper) button;
				// An option button stays enabled only while the node is enabled and its value is
				// still among the node's options.
				rb.setEnabled(node.getEnabled() && this.containsValue(rb.getContent().getFirst()));

				if (value.equals(rb.getContent().getFirst())) {
					rb.setSelected(true);
				} else {
					rb.setSelected(false);
				}

			} else {
				button.setEnabled(this.getNode().getEnabled() && containsValue(button.getText()));

				if (value.equals(button.getText())) {
					button.setSelected(true);
				} else {
					button.setSelected(false);
				}
			}
			// The selected button turns red while the node is invalid. The reset goes to black
			// only when the colour is currently red, so any other colour is left as it is.
			if (button.isSelected() && !node.isValid()) {
				button.setForeground(Color.red);
			} else {
				if (button.getForeground().equals(Color.red)) {
					button.setForeground(Color.black);
				}
			}
		}
		// Visibility follows the GUI parameter, while enabled state follows the node.
		this.setVisible(this.getGuiParam().isVisible());
		this.setEnabled(this.getNode().getEnabled());


		if (this.choiceCombo != null) {

			this.choiceCombo.setVisible(this.getGuiParam().isVisible());
			this.choiceCombo.setEnabled(this.getNode().getEnabled());
			this.choiceLabel.setVisible(this.getGuiParam().isVisible());
			this.choiceLabel.setEnabled(this.getNode().getEnabled());
		}
		validate();

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Scans the whole group for the selected button. The cast requires every button in the
		// group to be a ResourceRadioButton.
		Enumeration elements = this.radioGroup.getElements();
		while (elements.hasMoreElements()) {
			ResourceRadioButton radioBtn = (ResourceRadioButton) elements.nextElement();
			if(radioBtn.isSelected()) {
				if(radioBtn instanceof TableHostWrapper) {
					TableHostWrapper rbt = (TableHostWrapper) radioBtn;
					String key = this.getNode().getKey();
					// List options write the pair's first element, which need not match the shown
					// text. Range buttons write their label.
					guiContext.setParamValue(key, rbt.getContent().getFirst());
				} else {
					String key = this.getNode().getKey();
					guiContext.setParamValue(key, radioBtn.getText());
				}

			}
		}
 
	}

}
