/*
 * Embeds a DualRefclkPanel in a custom widget and registers itself as a model listener, so each
 * model update makes the panel reload its parameters; the panel reads and writes values through
 * this editor's getCustomizer2().
 */
package ui.data.coregen.dualrefclk;

import java.awt.BorderLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.CustomWidgetBase;

public class DualRefclkEditor extends CustomWidgetBase implements ParamListener {
    private DualRefclkPanel panel;

    public DualRefclkEditor(HACGCJModel model, HACGCGuiCustomWidget widget) {
        super(model, widget);
        setLayout(new BorderLayout(5, 5));
        model.addListener(this);

        panel = new DualRefclkPanel(null, this);
        add(panel);
        update(model);
    }

    @Override
    public void update(HACGCJModel model) {
        panel.loadParameters();
    }
}
