/*
 * Shows the Tcl command of each distinct waiver in a list and lets the user copy the selected
 * commands to the clipboard. update() rebuilds the list model from the waiver list it shares with
 * its owner, which may have changed the waivers since the last call. The popup menu holds a single
 * copy action, enabled only when something is selected, that writes the selected commands one per
 * line.
 */
package ui.dlg.waiver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.dlg.base.TableDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResourceKey;
import ui.utils.ToolUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

/**
 * This class creates the Preview waivers in tcl command format
 * 
 */
public class WaiverTclPreviewPanel extends TableDialog implements ActionListener {

    private static final String PREVIEW_KEY = "_tcl_command_preview";

    private ArrayList<Waiver> waivers;

    /**
     * Java runs this field initializer after the TableDialog constructor returns and before the
     * rest of this constructor, so waivers and model are still unset while the bar is built.
     */
    private final ToolBarPanel tclPreviewGroup = createPreviewHelper();

    private DefaultListModel model;

    private AbstractAction copyAction;

    /**
     * Creates a panel allowing user to preview waivers in tcl
     */
    public WaiverTclPreviewPanel(ProjectDesignWindow view, ArrayList<Waiver> waivers, Resource2 title) {

        super(view, false, title);

        this.waivers = waivers;
        init();
    }

    protected ToolBarPanel createPreviewHelper() {

        ToolBarPanel bar = new ToolBarPanel("TCL_PREVIEW", this, context, 1);
        SearchPanel searchPanel = null;
        searchPanel.createSearchAction(this, bar, this, PREVIEW_KEY, false);
        return bar;
    }

    /**
     * Initialize table
     * 
     */
    private void init() {

        // The model is created after the waivers are stored, and update() fills it right away.
        model = new DefaultListModel<Waiver>();
        setModel(model);

        update();
    }

    public void update() {
        clearModel();
        // Waiver equality and hash code come from the command string, so waivers that produce the
        // same command share one row; rows follow HashSet order, not list order.
        HashSet<Waiver> uniqueWaivers = new HashSet<>();
        uniqueWaivers.addAll(waivers);
        for (Waiver waiver : uniqueWaivers) {
            model.addElement(waiver);
        }
    }

    /**
     * Clear all waivers in list
     */
    public void clearModel() {
        model.clear();
    }

    public ToolBarPanel getPreviewHelper() {
        return tclPreviewGroup;
    }

    /**
     * Update popup menu with information about selection
     * 
     * @param popup
     */
    @Override
    protected void buildPopupMenu(JPopupMenu popup) {
        // The enabled state is refreshed each time the menu is built, so it matches the current
        // selection.
        updateCopyEnabled();
        String label = "Copy text from selected waivers";
        ResourceMenuItem item = new ResourceMenuItem(getCopyAction(), PaResourceKey.WaiverTclPreviewPanel_COPY_TEXT_FROM_SELECTED_WAIVERS);
        item.setToggled(false);
        popup.add(item);
    }

    /**
     * Enabled when selection is not blank
     */

    protected void updateCopyEnabled() {
        getCopyAction().setEnabled(!getSelectedItems().isEmpty());
    }

    /**
     * Copy popup action which calls copyCommandsToClipboard
     * 
     * @return
     */
    public AbstractAction getCopyAction() {
        // The action is created on first use and then reused, with ctrl C as its accelerator key.
        if (copyAction == null) {
            copyAction = new AbstractAction("Copy", Icons.COPY.getIcon()) {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    copyCommandsToClipboard();
                }
            };
            copyAction.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl C"));
        }
        return copyAction;
    }

    /**
     * Copies the commands of the selected waivers to the clipboard,
     * with a new line character after each
     */
    public void copyCommandsToClipboard() {

        final StringBuilder cmdBuilder = new StringBuilder();

        Collection<SelectableObject> _items = null;
        // When the panel is not visible, nothing is collected and an empty string is copied.
        if(isVisible()){
             _items = getSelectedItemsOfType(ObjectType.WAIVER_COMMANDS);
        }

        if (_items != null) {
            SelectableObject last = null;
            for (SelectableObject _object : _items) {
                // Only equal waivers that sit next to each other are skipped: selecting commands
                // A, A, B copies A and B once each, while A, B, A copies A twice.
                if (_object != null && _object instanceof Waiver && !_object.equals(last)) {
                    last = _object;
                    cmdBuilder.append(((Waiver) _object).getCmdString()).append("\n");
                }
            }
        }
        ToolUtils.copyToClipboard(cmdBuilder.toString());
    }

    @Override
    public void actionPerformed(ActionEvent e) {}

    @Override
    public SelectableObject getItemAt(int i) {
        // Rows hold Waiver objects, which implement SelectableObject.
        return (SelectableObject) model.get(i);
    }

    @Override
    protected void doRemove(Iterator it) {
        // The iterator holds the rows that stay, so the list is rebuilt from it.
        model.clear();
        while (it.hasNext()) {
            model.addElement(it.next());
        }
    }
}
