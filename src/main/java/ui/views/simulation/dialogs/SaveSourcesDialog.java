/*
 * Lists the given code views as checkboxes, all checked at first, and when OK is pressed saves
 * each checked one before closing. Each checkbox is paired with its view in sourceChecks, so
 * submit can map a checked box back to the view to save.
 */
package ui.views.simulation.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.views.editor.CodeView;

public class SaveSourcesDialog extends StandardDialog2 {
    private ArrayList<CodeView> sources;
    private ArrayList<Pair2<CheckBox, CodeView>> sourceChecks;
    private String scopeName;

    public SaveSourcesDialog(Component owner, ArrayList<CodeView> sources, String scopeName) {
        super(owner, "Save Simulation Sources", BaseDialog.OptionType.OK_CANCEL_OPTION);
        this.scopeName = scopeName;
        this.sources = sources;
        init();
        // Height derives from the width returned by the overridden getPreferredSize (scaled 250)
        // minus 25, then is scaled again.
        setPreferredHeight(ComponentUtils.scaleFloat(getPreferredSize().width - 25));
    }

    @Override
    protected String getTitleText() {
        return "Save simulation sources " + scopeName + "?";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = createTitledForm("Simulation Sources to Save");
        sourceChecks = new ArrayList<>(sources.size());
        int row = 0;
        for (CodeView source : sources) {
            // Labelled with the file's bare name, so two sources with the same name in different
            // folders look alike.
            CheckBox checkBox = form.addCheckBox(0, row++,  source.getFile().getName(), true, (Resource2) null, true, true);
            sourceChecks.add(new Pair2<>(checkBox, source));
        }

        setPreferredWidth(ComponentUtils.scaleFloat(300.0F));
        return form;
    }

    @Override
    public void submit() {
        for (Pair2<CheckBox, CodeView> pair : sourceChecks) {
            if (pair.getFirst().isSelected()) {
                // Saving goes through the view's own dialog, owned by this one; unchecked sources
                // are skipped and left unsaved.
                pair.getSecond().saveWithDialog(this);
            }
        }
        super.submit();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.width = ComponentUtils.scaleFloat(250.0F);
        return d;
    }
}
