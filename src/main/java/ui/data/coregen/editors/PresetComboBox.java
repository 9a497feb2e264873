/*
 * A combo box for a preset parameter. rebuildItems fills it with the parameter's discrete choices
 * and selects the current value, and choosing another entry asks the parent dialog to apply that
 * preset later on the event thread. When the customizer reports the preset as modified, an extra
 * entry with a trailing "*" marks the current value as changed, and selecting that entry applies
 * nothing.
 */
package ui.data.coregen.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.HACGPGuiParam;
import ui.data.coregen.cell.MultiCoreDialog;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceToggleButton;

public class PresetComboBox extends ParamComboBox implements ActionListener{
    HACGCJModel model;

    public PresetComboBox(HACGCJModel model, HACGCGuiParam param, Resource2 resource) {
        super(model,param, resource);
        this.model = model;
    }

    @Override
    protected void rebuildItems() {
        // Detached so that the addItem and setSelectedItem calls below cannot fire actionPerformed
        // and apply a preset mid-rebuild.
        this.removeActionListener(this);
        HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
        // Only the preset-combo widget type is filled here; for other widgets the items are left
        // as they were.
        if(getGuiParam().getWidget().equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_PRESET_COMBO_BOX)){
            if(xmlParam.getRangeType() != HACGCParameter.HACGCParamRange.NONE){
                removeAllItems();
                if(xmlParam.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE){
                    HACGCVectorPairStrStr choiceList = new HACGCVectorPairStrStr();
                    xmlParam.getChoicesList(choiceList);
                    HACGCVectorPairStrStrItr it = choiceList.createIter();
                    while(it.hasNext()){
                        HACGCPairStrStr str = it.next();
                        HACGCPairStrStr pair = new HACGCPairStrStr();
                        pair.setSecond(str.getSecond());
                        pair.setFirst(str.getFirst());
                        PairItem o = new PairItem(pair);
                        // The "None" choice is listed only while it is the current value.
                        if(str.getFirst().equals("None")){
                            if(xmlParam.getCurrentValue().equals("None")){
                                this.addItem(o);
                            }
                        } else {
                            this.addItem(o);
                        }
                        if (o instanceof PairItem) {
                            // Selects the choice whose key matches the parameter's current value.
                            if (o.getPair().getFirst().equals(xmlParam.getCurrentValue())) {
                                this.setSelectedItem(o);
                            }
                        } else{
                            if(xmlParam.getCurrentValue().equals(o)) {
                                this.setSelectedItem(o);
                            }
                        }
                    }
                    // For a modified preset "Fast", this adds and selects an entry with key "Fast
                    // *" and second "Fast*"; because the key ends with "*", actionPerformed
                    // ignores it.
                    if(getParamModel().getCustomizer().isPresetModified()) {
                        String val = xmlParam.getCurrentValue();
                        if (!val.equalsIgnoreCase("none")) {
                            HACGCPairStrStr pair = new HACGCPairStrStr();
                            pair.setSecond(val + "*");
                            pair.setFirst(val + " *");
                            PairItem item = new PairItem(pair);
                            this.addItem(item);
                            this.setSelectedItem(item);
                        }
                    }
                }
            }
            // With no range or no choices, the raw current value becomes the single item, and
            // getValue returns its toString.
            if(this.getItemCount() < 1){
                this.addItem(xmlParam.getCurrentValue());
            }
        }
        this.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events from ResourceToggleButton sources are ignored.
        if(e.getSource() instanceof ResourceToggleButton){
            return;
        }
        HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
        String name = getValue();
        if (name.endsWith("*")) {
            return;
        }
        // Applies when the selection differs from the current value, or when the preset has been
        // modified, so choosing the same preset again re-applies it.
        if(( name.compareTo(xmlParam.getCurrentValue()) != 0) ||
                 (getParamModel().getCustomizer().isPresetModified())){
            // Runs after the current event finishes and reads getValue again at that time; the
            // parent dialog's type decides whether selectPreset or applyPreset is called.
            SwingUtilities.invokeLater(() -> {
                if(model.getParentDialog() instanceof IpCustomizeDialog){
                    ((IpCustomizeDialog) model.getParentDialog()).selectPreset(getValue());
                } if(model.getParentDialog() instanceof MultiCoreDialog){
                    ((MultiCoreDialog) model.getParentDialog()).applyPreset(getValue());
                }
            });
        }
    }

    /**
     * Returns the key of a selected PairItem, the toString of any other item, or "" when nothing
     * is selected or the widget is not a preset combo.
     */
    @Override
    public String getValue() {
        String value = "";
        if(this.getGuiParam().getWidget().equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_PRESET_COMBO_BOX)){
            Object sel = this.getSelectedItem();
            if(sel instanceof PairItem) {
                value = ((PairItem) sel).getPair().getFirst();
            } else if(sel != null) {
                value = sel.toString();
            }
        }
        return value;
    }
}
