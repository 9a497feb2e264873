/*
 * Drives a combo box for one customizer parameter: it fills and selects choices from the
 * parameter's range, reports the selected choice's stored key as its value, and switches the
 * tooltip between a validation error and a description. rebuildItems detaches this widget as its
 * own action listener while it edits items and re-attaches it at the end. updateToolTip and
 * rebuildItems both read the parameter named by the GUI param. The GUI param's tooltip-updated
 * flag links successive updateToolTip calls, so the description is put back once after an error
 * clears. Descriptions come from the UserParamRegistry given at construction.
 */
package ui.data.coregen.clock.params;

import java.awt.event.ActionListener;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.HACGPGuiParam.HACGCGuiWidgetType;
import ui.data.coregen.blockdesign.ParamUiUtils;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.editors.ParamComboBox;
import ui.frmwork.resource.Resource2;

public class ComboParamWidget extends ParamComboBox implements ActionListener {

    /**
     * Description text last applied while the parameter was valid; it is rewritten each time the
     * description is restored.
     */
    String tooltipText = "";
    /**
     * Source of per-parameter descriptions; WidgetFactory passes the same registry to every widget
     * it builds for one model.
     */
    UserParamRegistry descriptions;

    public ComboParamWidget(HACGCJModel model, HACGCGuiParam gp,
        UserParamRegistry documentation, Resource2 res) {
        super(model, gp, res);
        descriptions = documentation;
    }

    /**
     * An invalid parameter shows the component's error message, wrapped as HTML, on the box and
     * its label, and sets the flag. A later valid call finds the flag set, shows the description
     * and clears the flag, so the description is written once per recovery and not on every call.
     * Example: the calls invalid, invalid, valid, valid restore the description only on the third
     * call. If no parameter exists for the GUI param's name, nothing changes.
     */
    @Override
    public void updateToolTip(HACGCJModel model) {

        String paramName;
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        if (param != null) {
            if (!param.isValidState()) {
                String errorStr = param.getComponent().getStringErrorMessage(param);
                // A null or empty message leaves the previous tooltip as it was, but the flag
                // below is still set.
                if (errorStr != null && errorStr.length() > 0) {
                    // wrapHtmlText is static
                    ParamUiUtils dpu = null;
                    setToolTipText("<html> " + dpu.wrapHtmlText(this, errorStr) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + dpu.wrapHtmlText(this, errorStr) + " </html>");
                    }
                }

                getGuiParam().setTooltipUpdated(true);

            } else if (getGuiParam().isTooltipUpdated()) {
                paramName = getGuiParam().getName();
                ParamHolder paramDesc = descriptions.findParam(paramName);
                // Without a registry entry the raw parameter name is shown; a description of a
                // single space counts as blank and is replaced by the entry's name.
                tooltipText = paramDesc != null ? paramDesc.getDescription() : paramName;
                if (paramDesc != null && tooltipText.equals(" ")) {
                    tooltipText = paramDesc.getName();
                }
                setToolTipText("<html> " + tooltipText + " </html>");
                if (getLabel() != null) {
                    getLabel().setToolTipText("<html> " + tooltipText + " </html>");
                }
                getGuiParam().setTooltipUpdated(false);
            }
        }
    }

    /**
     * The combo-like widget types rebuild or reselect their items, and the check-box type gets a
     * fixed true/false list; any other type only has the listener re-attached.
     */
    @Override
    protected void rebuildItems() {
        HACGCGuiParam guip = getGuiParam();

        // Detached so the item and selection changes below do not reach this widget's own
        // listener; it is re-attached as the last step.
        removeActionListener(this);
        HACGCParameter param = guip.getXmlData(getGuiParam().getName());

        HACGCGuiWidgetType widget = getGuiParam().getWidget();
        if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX)
            || widget.equals(HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)
            || widget.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_COMBO_BOX)) {
            // Existing items are kept and only reselected when the parameter has no range, or when
            // its range is unchanged and items already exist. In every other case the list is
            // rebuilt from the range and the range-updated flag is cleared afterwards.
            if (param.getRangeType() == HACGCParameter.HACGCParamRange.NONE || 
                (!param.isRangeUpdated() && getItemCount() > 0)) {
                
                for (int i = 0; i < getItemCount(); i ++) {
                    Object item = getItemAt(i);
                    if (item instanceof PairItem) {
                        PairItem pairitem = (PairItem)item;
                        // A PairItem matches when its pair's first string, the stored value,
                        // equals the current value; the scan stops at the first match.
                        if (pairitem.getPair().getFirst().equals(param.getCurrentValue())) {
                            setSelectedItem(item);
                            break;
                        }
                    } else {
                        // Plain items are compared directly, and the scan goes on, so the last
                        // equal item stays selected.
                        if (param.getCurrentValue().equals(item)) {
                            setSelectedItem(item);
                        }
                    }
                }
            }
            else {
            removeAllItems();
            if (param.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE) {
                // Each discrete choice is copied into a new pair before it is wrapped, so the
                // items hold pairs created here.
                HACGCVectorPairStrStr choices = new HACGCVectorPairStrStr();
                param.getChoicesList(choices);
                HACGCVectorPairStrStrItr it = choices.createIter();
                for (; it.hasNext();) {
                    HACGCPairStrStr pair = it.next();
                    HACGCPairStrStr val = new HACGCPairStrStr();
                    val.setSecond(pair.getSecond());
                    val.setFirst(pair.getFirst());
                    Object item = new PairItem(val);
                    addItem(item);
                    if (item instanceof PairItem) {
                        PairItem pairitem = (PairItem)item;
                        if (pairitem.getPair().getFirst().equals(param.getCurrentValue())) {
                            setSelectedItem(item);
                        }
                    } else {
                        if (param.getCurrentValue().equals(item)) {
                            setSelectedItem(item);
                        }
                    }
                }
            } else {
                // A continuous range lists every step of one from minimum to maximum inclusive.
                // Float steps are formatted with %f, so a minimum of 1.5 and a maximum of 3.5 give
                // 1.500000, 2.500000 and 3.500000. The current value selects one of them only if
                // its string matches that format exactly.
                if (param.isFloatType()) {
                    double min = HACGCUtils.convertStringToDouble(param.getMinimumValue());
                    double max = HACGCUtils.convertStringToDouble(param.getMaximumValue());
                    for (double i = min; i <= max; i = i + 1) {
                        String texti = String.format("%f", i);
                        HACGCPairStrStr pair = new HACGCPairStrStr();
                        pair.setSecond(texti);
                        pair.setFirst(texti);
                        Object item = new PairItem(pair);
                        addItem(item);
                        if (item instanceof PairItem) {
                            PairItem pairitem = (PairItem)item;
                            if (pairitem.getPair().getFirst().equals(param.getCurrentValue())) {
                                setSelectedItem(item);
                            }
                        } else {
                            if (param.getCurrentValue().equals(item)) {
                                setSelectedItem(item);
                            }
                        }
                    }

                } else {
                    // For example, a minimum of 2 and a maximum of 4 give the items 2, 3 and 4; a
                    // maximum below the minimum adds no items.
                    long min = HACGCUtils.convertStringToLong(param.getMinimumValue());
                    long max = HACGCUtils.convertStringToLong(param.getMaximumValue());
                    for (long i = min; i <= max; i = i + 1) {
                        String texti = String.format("%d", i);
                        HACGCPairStrStr pair = new HACGCPairStrStr();
                        pair.setSecond(texti);
                        pair.setFirst(texti);
                        Object item = new PairItem(pair);
                        addItem(item);
                        if (item instanceof PairItem) {
                            PairItem pairitem = (PairItem)item;
                            if (pairitem.getPair().getFirst().equals(param.getCurrentValue())) {
                                setSelectedItem(item);
                            }
                        } else {
                            if (param.getCurrentValue().equals(item)) {
                                setSelectedItem(item);
                            }
                        }
                    }
                }
            }

            // Cleared so that the next call takes the reselect-only path while items exist.
            param.setRangeUpdated(false);
        }
            // When nothing was added, for example with an empty choice list or a maximum below the
            // minimum, one item holding the current value is added so the box still shows it.
            if (getItemCount() < 1) {
                HACGCPairStrStr pair = new HACGCPairStrStr();
                pair.setSecond(param.getCurrentValue());
                pair.setFirst(param.getCurrentValue());
                Object item = new PairItem(pair);
                addItem(item);
            }
        } else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) {

            // Any current value other than the exact string true selects the false item.
            removeAllItems();
            HACGCPairStrStr pair = new HACGCPairStrStr();
            pair.setSecond("true");
            pair.setFirst("true");
            Object item = new PairItem(pair);
            addItem(item);
            pair = new HACGCPairStrStr();
            pair.setSecond("false");
            pair.setFirst("false");
            Object falseItem = new PairItem(pair);
            addItem(falseItem);
            if (param.getCurrentValue().equals("true")) {
                setSelectedItem(item);
            } else {
                setSelectedItem(falseItem);
            }
        }

        addActionListener(this);
    }

    /**
     * Returns the selected pair's first string, which is the stored value and not necessarily the
     * shown text. An empty selection or any widget type other than the combo-like or check-box
     * types gives an empty string.
     */
    @Override
    public String getValue() {
        HACGCGuiWidgetType widget = getGuiParam().getWidget();

        if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX)
            || widget.equals(HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)
            || widget.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_COMBO_BOX)) {
            PairItem item = (PairItem)getSelectedItem();
            //Get rid of any possible nulls we may encounter
            if (item != null) {
                return item.getPair().getFirst();
            } else {
                return "";
            }
        } else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) {
            PairItem item = (PairItem)getSelectedItem();
            return item != null ? item.getPair().getFirst() : "";
        }

        return "";
    }

}
