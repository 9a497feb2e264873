/*
 * Shows a chooser that lists module names with a search field and keeps the picked name in
 * selectedModule. The constructor copies the names, runs init, selects the active top module if it
 * is listed, and sets the OK button. A selection listener on the list updates selectedModule and
 * enables OK only while a name is picked. A double click submits. Cancel clears the pick, so
 * getSelectedModule returns null afterwards.
 */
package ui.data.design;

import com.jidesoft.list.FilterableListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.dlg.base.FilterController;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;

/**
 * 
 * Dialog to pick a top module from a set of module names.
 * 
 */
class TopModuleDialog extends StandardDialog2
{

    /**
     * List of modules
     */
    private FilterableList moduleList;

    /**
     * Module names
     */
    private ArrayList<String> modules = new ArrayList<String>();

    /**
     * Module selected
     */
    private String selectedModule;

    /**
     * 
     * @param frameOrComp
     * @param activeTopModule
     * @param allModules
     */
    public TopModuleDialog(java.awt.Component frameOrComp, String activeTopModule, HashSet<String> allModules) {
        super(frameOrComp, "Select Top Module");
        // The names come from a HashSet, so the list shows them in the set's iteration order, not
        // sorted.
        modules.addAll(allModules);
        init();

        // ensure that specific module is selected
        if (StringUtils2.isNotEmpty(activeTopModule)) {
            // A name that is not in the list selects nothing here, and any earlier selection
            // stays.
            selectItem(activeTopModule);
        }
        // okButton is null-checked inside, so this call does nothing before the buttons exist.
        updateOkButton();
    }

    private void selectItem(String activeTopModule) {
        for (String p : modules) {
            if (p.equals(activeTopModule)) {
                // Passing true also scrolls the list to the row. The selection event this fires
                // goes through the listener, which sets selectedModule.
                moduleList.setSelectedValue(p, true);
                break;
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "Select a top module from the list.";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel bodyPanel = createGridPanel();

        moduleList = new FilterableList(modules.toArray(new String[modules.size()]),
                Strings2.SelectTopModuleDialog_SELECT_TOP_MODULE) {
            @Override
            public String getToolTipText(MouseEvent evt) {
                if (evt != null) {
                    int index = locationToIndex(evt.getPoint());
                    // An index of -1 means no row is under the pointer, and a null tooltip shows
                    // nothing.
                    if (index == -1)
                        return null;
                    // The model read here is the one set on the list at the time of the call.
                    // After the wrapping below, that is the filtered model, so the index counts
                    // visible rows.
                    String path = (String) moduleList.getModel().getElementAt(index);
                    if (path != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("<html><table>");
                        sb.append("<tr><td>Module name:</td><td>").append(path).append("</td></tr>");
                        sb.append("</table></html>");
                        return sb.toString();
                    }
                }
                return null;
            }

            @Override
            public boolean isAutoScrollEnabled() {
                return false;
            }

            @Override
            public void onPropertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("searchText")) {
                    // Each change to the search text selects the first match, so OK follows a
                    // visible row. With no matches, the old selection is kept.
                    if (getMatchCount() > 0)
                        moduleList.setSelectedIndex(0);
                }
            }
        };

        JScrollPane scrollPane = new ScrollPane(moduleList);

        DefaultListSelectionModel selModel = new DefaultListSelectionModel();
        selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With this off, moving the lead or anchor alone fires no selection event, so the listener
        // runs only for real selection changes.
        selModel.setLeadAnchorNotificationEnabled(false);
        moduleList.setSelectionModel(selModel);
        ModuleCellRenderer renderer = new ModuleCellRenderer();
        moduleList.setCellRenderer(renderer);
        moduleList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the selection is still adjusting are skipped, so
                // selectedModule is updated once per finished gesture.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // This is null when the selection is cleared, which disables OK.
                selectedModule = (String) moduleList.getSelectedValue();
                updateOkButton();
            }
        });

        moduleList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // The first click of the double click has already selected the row, so submit acts
                // on that row.
                if (e.getClickCount() == 2) {
                    submit();
                }
            }
        });

        if (moduleList.getModel().getSize() > 0) {
            // Selecting the first row up front lets OK start enabled whenever the list has names.
            moduleList.setSelectedIndex(0);
        }

        // The list's model is wrapped so the search panel can hide rows that don't match.
        FilterableListModel filteredModel = new FilterableListModel(moduleList.getModel());
        moduleList.setModel(filteredModel);
        String moduleName = "Abstract Searchable Panel";

        SearchPanel modulePane = new SearchPanel(Strings2.SelectTopModuleDialog_ABSTRACT_SEARCHABLE_PANEL) {

            @Override
            public FilterController getFilterController() {
                return moduleList;
            }
        };

        modulePane.setSearchShown(true);

        // Giving the viewport the list's background makes the space below the last row look like
        // part of the list.
        scrollPane.getViewport().setBackground(moduleList.getBackground());
        modulePane.add(scrollPane);

        bodyPanel.add(modulePane, BorderLayout.CENTER);
        return bodyPanel;
    }

    @Override
    protected void initButtons(JPanel buttonPanel) {
        super.initButtons(buttonPanel);

        // Placed after the base buttons are built, so OK starts disabled when nothing is selected.
        updateOkButton();
    }

    /**
     * Keeps the dialog at least 200 pixels wide.
     * 
     * @return
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // For example, a preferred width of 150 becomes 200, while 320 stays 320. The height is
        // unchanged.
        int w = Math.max(d.width, 200);
        return new Dimension(w, d.height);
    }

    private void updateOkButton() {
        if (okButton != null) {
            if (selectedModule != null)
                okButton.setEnabled(true);
            else
                okButton.setEnabled(false);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // This is cleared after the base cancel, so a cancelled dialog reports no module.
        selectedModule = null;
    }

    @Override
    public void submit() {
        super.submit();
    }

    /**
     * @return the selected module name, or null if nothing is selected.
     */
    public String getSelectedModule() {
        return selectedModule;
    }

    /**
     * Module cell renderer
     * 
     */
    private static class ModuleCellRenderer extends DefaultListCellRenderer
    {

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            final Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            final String path = (String) value;
            // Only a JLabel gets the module name as its text. Any other component keeps what the
            // base renderer set.
            if (comp instanceof JLabel)
                ((JLabel) comp).setText(path);
            return comp;
        }
    }

    /** The body panel the search panel fills. */
    private JPanel createGridPanel() {
        return new JPanel(new BorderLayout());
    }

    /** Shows the chooser centred on its owner; modal, so it returns once the user closes it. */
    public void showDialog() {
        showCentered();
    }
}
