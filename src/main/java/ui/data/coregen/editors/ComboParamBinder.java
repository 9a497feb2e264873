/*
 * Keeps a Swing combo box model in step with one customizer parameter. The choices come from the
 * parameter's range: either its discrete value pairs, or every step of 1 from its minimum to its
 * maximum. The one matching the current value becomes the selection. The binder registers itself
 * as a model listener, so each update rebuilds the choices, refills comboModel, re-selects and
 * then notifies the optional table editor. A user's pick goes back to the model through
 * setSelectedValue. Tooltips are wrapped in html and replaced by the error message while the
 * parameter is invalid.
 */
package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.HACGPGuiParam;

public class ComboParamBinder implements HACGCJModel.HACGCJCustomizerListener {

    HACGCJModel model;
    HACGCGuiParam guiParam;

    /**
     * The choice to show as selected. For the combo-style widget types, buildChoices resets it to
     * the item matching the parameter's current value, or to null when none matches.
     */
    Object selectedValue;
    List choices;

    DefaultComboBoxModel comboModel;
    /**
     * True only while this class refills comboModel; isUpdating exposes it so events raised by a
     * refill can be told apart from a user's pick.
     */
    boolean updating;

    ParamTableEditor onUpdate;

    public ComboParamBinder(HACGCJModel model, HACGCGuiParam guiParam, DefaultComboBoxModel comboModel, ParamTableEditor onUpdate) {
        super();
        assert (model != null);
        this.model = model;
        this.guiParam = guiParam;

        this.choices = buildChoices();
        if (this.choices == null) this.choices = Collections.EMPTY_LIST;

        this.updating = true;
        this.comboModel = comboModel;
        for (Object choice: this.choices.toArray()) this.comboModel.addElement(choice);
        this.updating = false;

        model.addListener(this);
        // Setting the flag before the first updateToolTip call makes that call wrap the initial
        // tooltip in html.
        getGuiParam().setTooltipUpdated(true);
        updateToolTip(model);
        
        this.onUpdate = onUpdate;
    }

    public boolean isUpdating() {
        return this.updating;
    }

    public void setSelectedValue(Object selectedValue) {
        this.selectedValue = selectedValue;
        String newValue = "";
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        PairItem item = null;
        // The stored value of a PairItem is its pair's first string; any other object is stored as
        // its toString, and null as the empty string.
        if (selectedValue instanceof PairItem) {
            item = (PairItem) selectedValue;
        }
        if (item != null) {
            newValue = item.getPair().getFirst();
        } else if (selectedValue != null) {
            newValue = selectedValue.toString();
        }
        // Skips the model call when the value already equals the parameter's current one.
        if (newValue.compareTo(param.getCurrentValue()) != 0)
            this.model.setParamValue(getGuiParam().getName(), newValue);
    }

    @Override
    public void update(HACGCJModel model) {
        // buildChoices also recomputes selectedValue, so the setSelectedItem below restores the
        // selection from the model's current value rather than the previous pick.
        this.choices = buildChoices();
        this.updating = true;
        this.comboModel.removeAllElements();
        for (Object choice: this.choices.toArray()) this.comboModel.addElement(choice);
        this.comboModel.setSelectedItem(this.selectedValue);
        this.updating = false;
        // The table editor receives a null event.
        if (this.onUpdate != null) this.onUpdate.actionPerformed(null);
    }

    @Override
    public void updateToolTip(HACGCJModel model) {
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        
        if (param != null) {
            if (param.isValidState()) {
                // The flag makes the html wrap happen once, not on every notification, so tags
                // don't pile up; the invalid branch sets it again so the next valid notification
                // wraps the tooltip once more.
                if (getGuiParam().isTooltipUpdated()) {
                    String tooltip = getGuiParam().getTooltip();
                    getGuiParam().setTooltip("<html> "+tooltip + " </html>");
                    getGuiParam().setTooltipUpdated(false);
                }
            } else {
                String errorMessage = param.getComponent().getStringErrorMessage(param);
                // A null or empty error message leaves the previous tooltip in place.
                if (errorMessage!= null) {
                    if (errorMessage.length()> 0) {
                        getGuiParam().setTooltip("<html> "+errorMessage + " </html>");
                    }
                }
                getGuiParam().setTooltipUpdated(true);
            }
        }
    }

    protected HACGCGuiParam getGuiParam() {
        return this.guiParam;
    }

    public Object getSelectedValue() {
        // With no matching choice, the first entry of the list is returned as the default.
        if (selectedValue == null) {
            Object defaultObj = getChoices().get(0);
            return defaultObj;
        }
        return selectedValue;
    }

  private List<Object> buildChoices() {
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        List choices = new ArrayList();
        HACGPGuiParam.HACGCGuiWidgetType widget = getGuiParam().getWidget();
        PairItem item;
        // Only these four widget types get choices; for any other widget the list stays empty and
        // selectedValue keeps its previous value.
        if (widget.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX) ||
            widget.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_CIPS_COMBO_BOX) ||
            widget.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP) ||
            widget.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_EDIT_COMBO_BOX)) {
            // combo box must have set of choices 
            selectedValue = null;
            // choices is a fresh local list at this point, so the size test holds and any range
            // type other than NONE leads to a rebuild.
            if (param.getRangeType() != HACGCParameter.HACGCParamRange.NONE &&
                ( param.isRangeUpdated() || choices.size() == 0)) {
                if (param.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE) {
                    HACGCVectorPairStrStr choicesListVector  = new HACGCVectorPairStrStr();
                    param.getChoicesList(choicesListVector);
                    HACGCVectorPairStrStrItr iter = choicesListVector.createIter();
                    while (iter.hasNext()) {
                        HACGCPairStrStr choice = iter.next();
                        // Each pair is copied into a new object instead of keeping the one the
                        // iterator returns.
                        HACGCPairStrStr pair = new HACGCPairStrStr();
                        pair.setSecond(choice.getSecond());
                        pair.setFirst(choice.getFirst());
                        item = new PairItem(pair);
                        choices.add(item);
                        if (item.getPair().getFirst().equals(param.getCurrentValue())) {
                            selectedValue = item;
                        }
                    }
                } else {
                    // Steps by 1 from minimum to maximum inclusive: minimum 0.5 and maximum 2.5
                    // give "0.500000", "1.500000", "2.500000", since %f writes six decimals; the
                    // current value is matched by exact string, so it is selected only when
                    // written in that same form.
                    if (param.isFloatType() == true) {
                        double low = HACGCUtils.convertStringToDouble(param.getMinimumValue());
                        double high = HACGCUtils.convertStringToDouble(param.getMaximumValue());
                        double update = 1;
                        for (double value = low; value <= high; value += update) {
                            String valueStr = String.format("%f", value);
                            HACGCPairStrStr pair = new HACGCPairStrStr();
                            pair.setSecond(valueStr);
                            pair.setFirst(valueStr);
                            item = new PairItem(pair);
                            choices.add(item);
                            if (item.getPair().getFirst().equals(param.getCurrentValue())) {
                                selectedValue = item;
                            }
                        }
                    } else {
                        // Same inclusive step of 1 for whole numbers: minimum "2" and maximum "4"
                        // give "2", "3", "4".
                        long low = HACGCUtils.convertStringToLong(param.getMinimumValue());
                        long high = HACGCUtils.convertStringToLong(param.getMaximumValue());
                        long update = 1;
                        for (long value = low; value <= high; value += update) {
                            String valueStr = String.format("%d", value);
                            HACGCPairStrStr pair = new HACGCPairStrStr();
                            pair.setSecond(valueStr);
                            pair.setFirst(valueStr);
                            item = new PairItem(pair);
                            choices.add(item);
                            if (item.getPair().getFirst().equals(param.getCurrentValue())) {
                                selectedValue = item;
                            }
                        }
                    }
                }
                // Clears the flag once the choices reflect the new range.
                param.setRangeUpdated(false);
            } else {
                for (int i = 0; i < choices.size(); i++) {
                    Object object = choices.get(i);
                    if (object instanceof PairItem) {
                        item = (PairItem) object;
                        if (item.getPair().getFirst().equals(param.getCurrentValue())) {
                            selectedValue = object;
                            break;
                        }
                    } else {
                        if (param.getCurrentValue().equals(object)) {
                            selectedValue = object;
                        }
                    }
                }
            }
            // With no range choices, the current value itself, as a plain string, becomes the only
            // choice, which setSelectedValue then stores through toString.
            if (choices.isEmpty()) {
                choices.add(param.getCurrentValue());
            }
        }
       return choices;
    }

    public List getChoices() {
        return this.choices;
    }

    public HACGCJModel getModel() {
        return this.model;
    }
}
