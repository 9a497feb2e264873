/*
 * Edits the generics of a private copy of an OptionSet in a name/value table. The constructor
 * copies the caller's set, calls init, and then makes double-left-clicks on the table's list open
 * the row editor. On submit the copy's generics are replaced wholesale by the table rows before
 * the base submit runs. Callers read the result through getOptions.
 */
package ui.dlg.generics;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import ui.data.rtl.NameValuePair;
import ui.data.rtl.NameValueIterator;
import ui.data.rtl.OptionSet;
import ui.dlg.base.StandardDialog2;
import ui.dlg.design.NameValueListDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;

/**
 * Edit options for generics/parameters
 *
 */
public class GenericsParametersDialog extends StandardDialog2
{
    private static final String TITLE = "Generics/Parameters";

    private OptionSet options = new OptionSet();

    private GenericsTablePanel panel;

    public GenericsParametersDialog(Dialog owner, OptionSet options)
    {
        super(owner, TITLE);
        this.options.copyFrom(options, false);

        init();

        // panel is only assigned in createBodyComponent, so this listener can be attached only
        // after init() has built the body.
        panel.getChooserList().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (ComponentUtils.isDoubleLeftClick(e))
                {
                    handleMouseClick(e);
                }
            }
        });
    }

    protected void handleMouseClick(MouseEvent e)
    {
        panel.showEditor();
    }

    @Override
    protected String getTitleText()
    {
        return "Specify Generics/Parameters.";
    }

    @Override
    protected Component createBodyComponent()
    {
        String label = "Specify Generics/Parameters";
        // The table is seeded from the private copy's generics, never from the caller's set.
        panel = new GenericsTablePanel(this, "", options.getGenerics(), PaResource.CommonOptionsDialog_SPECIFY_GENERICS_PARAMETERS);
        JPanel pnl = createContentPanel();
        pnl.add(panel);

        return pnl;
    }

    @Override
    public void submit()
    {
        // Clearing first makes rows deleted in the table disappear from the set. The rows are then
        // re-added in table order, and any duplicates pass through unchanged.
        options.clearGenerics();
        for (NameValuePair p : panel.getItems())
        {
            options.addGeneric(p);
        }

        super.submit();
    }

    public OptionSet getOptions()
    {
        return options;
    }

    /**
     * Exposes the inherited onEdit so the double-click handler in the outer dialog can open the
     * same editor the list uses.
     */
    private static class GenericsTablePanel extends NameValueListDialog
    {
        public GenericsTablePanel(Dialog owner, String hint, NameValueIterator nvi, Resource2 label) {
            super(owner, hint, nvi, label);
        }

        public void showEditor()
        {
            onEdit();
        }
    }
}
