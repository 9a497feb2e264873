/*
 * Lists the current IP's categories and lets the user add or remove them. The list is read from
 * ListHelper.getParameterNames for the IP that context.getCurrentIp() returns, and it is rebuilt
 * after every add or remove. Adding opens a PackagerDialogBase whose body is a
 * TaxonomyChooserPanel; its submit refuses an empty selection and reloads the list afterwards.
 * Removing rewrites the IP's taxonomy from the entries left in the list, and the remove button is
 * disabled whenever every entry is selected.
 */
package ui.dlg.portmapping;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;

import ui.data.coregen.Component2;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.businterface.PackagerDialogBase;
import ui.dlg.hacgp.ComponentProperties;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ListChooserPanel2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ViewType2;
import ui.views.packager.IpPackagerView;

/**
 * Interface categories
 */
public class InterfaceCategoriesPanel extends JXPanel {
    private final IpPackagerView context;
    private PackagerDialogBase categoryEditor;
    private CategoryListPanel categoryList;
    private Resource2 m_resource;

    public InterfaceCategoriesPanel(IpPackagerView context, Resource2 resource) {
        // The 2 in BorderLayout is the horizontal gap in pixels between regions.
        super(new BorderLayout(2, 0));
        this.context = context;
        m_resource=resource;
        init();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Only recomputes the remove button's state; it does not reread the categories from the IP,
     * which only reloadCategories does.
     */
    public void refreshCategories()  {
        if (categoryList!=null){
            categoryList.updateButtonStates();
       }
    }

    private void init() {
        // categoryList is created before categoryEditor. The list reaches categoryEditor only in
        // onAdd, at click time, and the editor's submit reaches categoryList only after the user
        // confirms, so neither is used before both exist.
        categoryList = new CategoryListPanel();

        FormPanel panel = new FormPanel(false);
        panel.addComponentRow(0, 0, categoryList, true);
        add(panel, BorderLayout.CENTER);

        categoryEditor = new PackagerDialogBase(context) {

            // Set in createBodyComponent and read by submit, so the body must be built before
            // submit can run.
            TaxonomyChooserPanel chooser;

            @Override
            protected FacetDialogPage createPackagerPanel() {
                ToolBarPanel pkVlnvPanel = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, InterfaceCategoriesPanel.this.context.getViewContext(), 1);
                TaxonomyChooserPanel panel = new TaxonomyChooserPanel(pkVlnvPanel);
                return panel;
            }

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Whatever the base handling does to the buttons, OK and Cancel are enabled again
                // after every property change.
                super.propertyChange(evt);
                okButton.setEnabled(true);
                cancelButton.setEnabled(true);
            }

            @Override
            protected Component createBodyComponent() {
                // The cast expects the base body to be the TaxonomyChooserPanel made by
                // createPackagerPanel; any other type throws ClassCastException.
                chooser = (TaxonomyChooserPanel) super.createBodyComponent();

                JPanel wrapPanel = createContentPanel();
                wrapPanel.setBorder(FormPanel.createDefaultBorder());
                wrapPanel.add(ComponentUtils.linkNextFocus(chooser.getToolBar(), chooser), BorderLayout.CENTER);
                return wrapPanel;
            }

            @Override
            protected String getDialogTitle2() {
                return "IP Categories";
            }

            @Override
            protected java.lang.String getTitleText() {
                return "Choose or create an IP category.";
            }

            @Override
            protected JComponent createTopPanel() {
                return createDefaultTitleComponent();
            }

            @Override
            public void submit() {
                // With no category chosen, an error is shown and neither the base submit nor the
                // reload runs.
                if (chooser.getSelectedCategories().size() == 0) {
                    HOptionPane.showTranslated(this, "Select at least one IP Category to proceed.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                super.submit();
                // Reloading after the base submit makes the list show the IP's categories as they
                // stand once that submit has finished.
                categoryList.reloadCategories();
            }

            @Override
            protected Component createTitleComponent() {
                // Uses the same default title component as the top panel.
                return createTopPanel();
            }
        };

        // Minimum width is 400 scaled through ComponentUtils.scaleFloat.
        categoryEditor.setMinWidth(ComponentUtils.scaleFloat(400));
    }

    /**
     * List of the IP's category names with add and remove buttons; add opens categoryEditor, and
     * remove writes the remaining names back to the IP.
     */
    private class CategoryListPanel extends ListChooserPanel2 {


        public CategoryListPanel() {
            super("Categories", PAResource.HTaxonomyChooserPanel_CATEGORIES);
            // init must build the list before reloadCategories fills its model, and the button
            // states are computed once the first entries are in.
            init();
            reloadCategories();
            updateButtonStates();
        }

        @Override
        protected void updateButtonStates() {
            super.updateButtonStates();
            // Example: with 3 entries and all 3 selected, remove is disabled; with 2 selected, the
            // base state stands. An empty list with nothing selected also matches, because 0
            // equals 0.
            if (getListModel().getSize() == getChooserList().getSelectedIndices().length) {
                getRemoveButton().setEnabled(false);
            }
        }

        @Override
        protected void removeSelectedElements() {
            super.removeSelectedElements();
            // After the base removes the selected entries from the model, the entries that remain,
            // in list order, become the IP's new taxonomy.
            Component2 ip = context.getCurrentIp();
            ArrayList<String> taxonomy = new ArrayList<>();
            for (int i = 0; i < getListModel().size(); i++) {
                taxonomy.add(getListModel().getElementAt(i).toString());
            }
            // The taxonomy is written only when the remaining names differ from the IP's current
            // ones, as StringUtils2.listsEqual judges.
            if (!StringUtils2.listsEqual(taxonomy, ListHelper.getParameterNames(ip))) {
                ComponentProperties.setTaxonomy(ip, PackagerUtils.wrapStrings(taxonomy));
            }
            // Rereading from the IP makes the list show exactly what was stored.
            reloadCategories();
        }

        @Override
        protected boolean hasAddAction() {
            return true;
        }

        @Override
        protected void onAdd() {
            categoryEditor.showCentered();
        }

        protected void reloadCategories() {
            // The model is cleared first so entries are not duplicated; names are added in the
            // order getParameterNames returns them.
            getListModel().clear();
            for (String cat : ListHelper.getParameterNames(context.getCurrentIp())) {
                getListModel().addElement(cat);
            }
        }
    }

}
