/*
 * A radio button labelled with a preset's text, which keeps the PairItem so getPair can return its
 * name/value pair.
 */
package ui.data.coregen.editors;

import ui.customizerjni.HACGCPairStrStr;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;

public class PresetMenuItem extends ResourceRadioButton{
    PairItem preset;
    public PresetMenuItem(PairItem name, Resource2 resource) {
        super(name.toString(), resource);
        preset = name;
    }

    public HACGCPairStrStr getPair(){
        return preset.getPair();
    }
}
