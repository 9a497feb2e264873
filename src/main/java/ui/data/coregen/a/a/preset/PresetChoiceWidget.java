/*
 * Shows a label and a combo box for one user parameter, whose name is fixed in code, and writes
 * the chosen value back to the model. The constructor registers the widget as a model listener and
 * builds it once. Each update throws away all children and rebuilds them from the parameter's
 * current state, so the label, choices, tooltip and enabled state follow the model. Choices are
 * filled only for parameters with a discrete range, and choosing one sends its key to the model.
 */
package ui.data.coregen.a.a.preset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.editors.HtmlUtils2;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.editors.ParamListener;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;

public class PresetChoiceWidget extends CustomWidgetBase implements ParamListener {

	public PresetChoiceWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
		super(model, widget);

		setLayout(new MigLayout("", "", ""));
		model.addListener(this);
		update(model);
	}

	/*
	 * Rebuilds the widget from the model; also called from the constructor
	 */
	@Override
	public void update(HACGCJModel model) {
		// Children are removed before the lookup, so if the parameter is missing the widget is
		// left empty rather than showing stale controls.
		removeAll();
		//TODO: Read name from config ...
        String paramName = "RX_COMMA_PRESET";
    	final HACGCUserParameter up = 
			model.getCustomizer().getComponent().getUserParam(paramName);
    	if (up == null)
	    	return;
	    
	    String userParamDisplayName = up.getDisplayName();
	    // An empty or null display name falls back to the internal name, so the label always has
	    // some text.
	    if (userParamDisplayName == null || userParamDisplayName.length() == 0) {
			userParamDisplayName = up.getName(); 	
	    }
	    
	    RecordableLabel label = new RecordableLabel(userParamDisplayName);
		// A new combo box is built on every update, so listeners from earlier rebuilds are dropped
		// along with the old box.
		final ResourceComboBox comboBox = new ResourceComboBox(null);

		// Build the list of choices for DISCRETE parameters
		if (up.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE) {
			HACGCVectorPairStrStr vps = new HACGCVectorPairStrStr();
			up.getChoicesList(vps);
			HACGCVectorPairStrStrItr iter= vps.createIter();
			while (iter.hasNext()) {
				HACGCPairStrStr item = iter.next();
				 // Each choice is copied into a fresh pair before it is wrapped, so the item holds
				 // its own pair rather than the one the iterator returned.
				 HACGCPairStrStr pair = new HACGCPairStrStr();
				 pair.setSecond(item.getSecond());
	             pair.setFirst(item.getFirst());
	             PairItem pairItemFalse = new PairItem(pair);
	             comboBox.addItem(pairItemFalse);
	             // The choice keyed by the parameter's current value becomes preselected. If several
	             // match, the last one added wins.
	             if (pairItemFalse.getPair().getFirst().equals(up.getCurrentValue())) {
	            	 comboBox.setSelectedItem(pairItemFalse);
	             }
			}
		}

        // A valid parameter shows its description as the tooltip. An invalid one shows its error
        // message only if that message is non-empty; otherwise the panel keeps whatever tooltip it
        // had before.
        if (up.isValidState()) {
			String htmlMessage = up.getDescription();
            String tip = "<html> " + HtmlUtils2.wrapHtml(this, htmlMessage) + " </html>";
            setToolTipText(tip);
            label.setToolTipText(tip);
        } else {
			String message = up.getComponent().getStringErrorMessage(up);
            if (message != null && message.length() > 0) {
                String htmlMessage = message;
                String tip = "<html> " + HtmlUtils2.wrapHtml(this, htmlMessage) + " </html>";
                setToolTipText(tip);
                label.setToolTipText(tip);
            }
        }

		// A disabled parameter still shows its choices and current selection but cannot be
		// changed.
		comboBox.setEnabled(up.getEnabled());
		
		add(label);
		add(comboBox);
		// The listener is attached only after the items are added and preselected, so setting the
		// initial selection during the rebuild does not write a value back to the model.
		bindSelectionListener(comboBox, model);

		// Children changed after the panel was laid out, so layout and painting must be redone for
		// the new controls to appear.
		revalidate();
        repaint();
	}

	public void bindSelectionListener(final ResourceComboBox comboBox, final HACGCJModel model) {
		comboBox.addActionListener(new ActionListener () {
			@Override 
			public void actionPerformed(ActionEvent evt) {
				String val = "";
		    	PairItem item = (PairItem)comboBox.getSelectedItem();
		    	// A null selection, as in an empty non-discrete combo box, writes nothing to the
		    	// model.
		    	if (item != null) {
		    		val = item.getPair().getFirst();
		    		model.setParamValue("RX_COMMA_PRESET", val);
		    	}
			}
    	});
	}	
}
