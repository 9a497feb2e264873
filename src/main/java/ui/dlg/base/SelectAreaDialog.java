/*
 * Dialog that sorts a given collection of objects by object type, shows one checkbox row per type
 * that has objects, and on submit selects the objects of every checked type in the tab's data
 * model. buildSelectionPanel first groups the objects, then seeds the static objectSelections map,
 * and only then builds the rows, because the rows read both. Each checkbox change writes its state
 * back into objectSelections, which is static, so the checked or unchecked state of a type carries
 * over to later instances of the dialog. The title count and the OK button are recomputed from the
 * checkboxes after every change.
 */
package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.views.PlanaheadTab;

/**
 * Dialog that lets the user choose, per object type, which of the given
 * objects are to be selected.
 */
public class SelectAreaDialog
        extends StandardDialog2 {

    private static final String TITLE = "Select Area";
    /**
     * Static, shared by all instances: maps each type to its last checkbox state. It is created
     * lazily in initSelectionStates.
     */
    private static HashMap<ObjectType2, Boolean> objectSelections;
    private ArrayList<SelectableObject> objects;
    /**
     * Holds every ObjectType value as a key, even those with no objects, plus any other type met
     * among the objects.
     */
    private HashMap<ObjectType2, ArrayList<SelectableObject>> objectsByType;
    private HashMap<ObjectType2, CheckBox> checkBoxes;
    private HashMap<ObjectType2, JLabel> labels;
    private SelectionModel2 objectModel;
    private Object context;
    private TitledBorder2 m_titleBorder;
    private PlanaheadTab v;

    public SelectAreaDialog(Component parent, PlanaheadTab v, Object actionContext, Collection<SelectableObject> selection) {
        super(parent, TITLE);
        // Copies the selection into a new list, so later changes to the caller's collection do not
        // affect the groups.
        this.objects = new ArrayList<SelectableObject>(selection);
        this.context = actionContext;
        this.v = v;
        this.objectModel = v.getDataModel();
        this.setEnterKeyEnabled(true);
        this.init();
    }

    /**
     * Groups the stored objects by their ObjectType property.
     */
    private void groupObjectsByType() {
        // add lists for all possible object types
        this.objectsByType = new HashMap<ObjectType2, ArrayList<SelectableObject>>();
        // Every ObjectType value gets an empty list up front, so countObjects and getTypeIcon find
        // a list for these types even when no object has that type.
        for (ObjectType type : ObjectType.values()) {
            this.objectsByType.put(type, new ArrayList<SelectableObject>());
        }

        // categorize all objects
        for (SelectableObject nextObject : this.objects) {
            // A type that is not an ObjectType value gets its own list the first time an object of
            // that type is seen.
            if (!this.objectsByType.containsKey(nextObject.getObjectType())) {
                this.objectsByType.put(nextObject.getObjectType(), new ArrayList<SelectableObject>());
            }
            this.objectsByType.get(nextObject.getObjectType()).add(nextObject);
        }
    }

    private JPanel buildSelectionPanel() {
        this.groupObjectsByType();
        this.initSelectionStates();
        this.m_titleBorder = new TitledBorder2("Objects to select:  0");
        FormPanel formPanel = new FormPanel();
        formPanel.setBorder(this.m_titleBorder);
        int row = 0;

        // add section per object type
        Set<ObjectType2> keySet = this.objectsByType.keySet();
        this.checkBoxes = new HashMap<ObjectType2, CheckBox>();
        this.labels = new HashMap<ObjectType2, JLabel>();
        for (final ObjectType2 type : keySet) {
            int count = this.countObjects(type);
            // Types with no objects get a null checkbox and no row; countSelectedTypes,
            // getSelectedObjects and SelectionAction skip null entries.
            if (count == 0) {
                this.checkBoxes.put(type, null);
                continue;
            }

            // add new checkbox row
            String text = "<html>" + StringUtils2.escapeHtml(type.getName()) + " <span style=\"color:gray\">(" + StringUtils2.formatNumber(Integer.valueOf(count)) + ")</span></html>";
            // The initial checked state comes from objectSelections, which initSelectionStates has
            // already filled for every key, so get(type) is not null here.
            this.checkBoxes.put(type, formPanel.addCheckBox(0, row, null, SelectAreaDialog.objectSelections.get(type).booleanValue(), (Resource2) null, true, false));
            JLabel lb = formPanel.addLabel(1, row, text, true);
            this.labels.put(type, lb);
            int h = lb.getPreferredSize().height;
            // Fixes the label width at 200 scaled pixels and keeps its natural height.
            lb.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(200f), h));
            this.labels.get(type).setIcon(this.getTypeIcon(type));
            this.checkBoxes.get(type).addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent evt) {
                    // The state is stored first, then the title count and the OK button are
                    // recomputed, because both read the checkbox states.
                    SelectAreaDialog.this.updateCheckbox(type);
                    SelectAreaDialog.this.updateCountTitle();
                    SelectAreaDialog.this.updateOkEnabled();
                }
            });
            // Called once at build time, so a type that was unchecked last time shows a disabled
            // label straight away.
            this.updateCheckbox(type);
            row++;
        }

        // create Select All and Select None buttons
        if (this.countSelectedTypes() > 1) {
            formPanel.addEmptyRow(0, row++);

            formPanel.addComponentRow(0, row, this.createSelectAllButtons(), true);
        }

        this.updateCountTitle();
        this.updateOkEnabled();
        return formPanel;
    }

    /**
     * Counts the non-null checkboxes, which is the number of types that have at least one object,
     * whether or not the box is checked.
     */
    private int countSelectedTypes() {
        int count = 0;
        for (CheckBox c : this.checkBoxes.values()) {
            if (c == null) {
                continue;
            }
            count++;
        }
        return count;
    }

    private JPanel createSelectAllButtons() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, ComponentUtils.scaleFloat(5f), 0));

        // create buttons
        final ResourceJButton sa = new ResourceJButton("Select All", Messages.SelectAreaDialog_SELECT_ALL);
        final ResourceJButton sn = new ResourceJButton("Select None", Messages.SelectAreaDialog_SELECT_NONE);

        // give both buttons the same size
        sa.setPreferredSize(sn.getPreferredSize());

        sa.addActionListener(new SelectionAction(true));
        sn.addActionListener(new SelectionAction(false));

        panel.add(sa);
        panel.add(sn);

        // add buttons and return panel
        return panel;
    }


    @Override
    protected String getTitleText() {
        return "Choose objects to select";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel selectionPanel = this.buildSelectionPanel();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(selectionPanel, BorderLayout.CENTER);
        return panel;
    }

    private void updateOkEnabled() {
        if (this.okButton != null) {
            // Does nothing while okButton is null; otherwise OK is enabled only when at least one
            // object would be selected.
            this.okButton.setEnabled(this.getSelectedObjects().size() > 0);
        }
    }

    private synchronized void updateCheckbox(ObjectType2 type) {
        CheckBox c = this.checkBoxes.get(type);
        // The label is dimmed whenever its checkbox is unchecked, and the new state is written to
        // the shared map.
        this.labels.get(type).setEnabled(c.isSelected());
        SelectAreaDialog.objectSelections.put(type, c.isSelected());
    }

    private AbstractList<SelectableObject> getSelectedObjects() {
        ArrayList<SelectableObject> selected = new ArrayList<SelectableObject>();
        for (ObjectType2 key : this.objectsByType.keySet()) {
            CheckBox c = this.checkBoxes.get(key);
            // Null checkboxes belong to types with no objects, so skipping them loses nothing.
            if (c != null && c.isSelected()) {
                selected.addAll(this.objectsByType.get(key));
            }
        }
        return selected;
    }

    private void updateCountTitle() {
        String message = "Number of objects to select: " + StringUtils2.formatNumber(Integer.valueOf(this.getSelectedObjects().size()));
        this.m_titleBorder.setTitle(message);
        this.repaint();
    }

    private int countObjects(ObjectType2 type) {
        return this.objectsByType.get(type).size();
    }

    private Icon getTypeIcon(ObjectType2 type) {
        ArrayList<SelectableObject> objects = this.objectsByType.get(type);
        // An empty list has no object to take an icon from, so null is returned; otherwise the
        // first object's icon stands for the whole type.
        if (objects.size() == 0) {
            return null;
        }
        SelectableObject obj = objects.get(0);
        return this.v.getIcon(obj, false);
    }

    private synchronized void initSelectionStates() {
        if (SelectAreaDialog.objectSelections == null) {
            SelectAreaDialog.objectSelections = new HashMap<ObjectType2, Boolean>();
        }
        // Types seen for the first time default to checked; types already in the map keep their
        // earlier state.
        for (ObjectType2 key : this.objectsByType.keySet()) {
            if (!SelectAreaDialog.objectSelections.containsKey(key)) {
                SelectAreaDialog.objectSelections.put(key, true);
            }
        }
        if (SelectAreaDialog.objectSelections == null) {
            SelectAreaDialog.objectSelections = new HashMap<ObjectType2, Boolean>();
            for (ObjectType key : ObjectType.values()) {
                SelectAreaDialog.objectSelections.put(key, true);
            }
        }
    }

    @Override
    public void submit() {
        AbstractList<SelectableObject> objs = this.getSelectedObjects();
        final int WARNING_THRESHOLD = 125000;
        // The check is strict: 125,000 objects go through without a prompt, while 125,001 or more
        // show the confirmation dialog first.
        if (objs.size() > WARNING_THRESHOLD) {
            String question = "Are you sure you want to select so many objects?";
            String xxx = "Are you sure you want to select " + StringUtils2.formatNumber(Integer.valueOf(objs.size())) + " objects?";
            PreferenceConfirmDialog confirm = new PreferenceConfirmDialog(this.v.getWindow(),
                    JOptionPane.QUESTION_MESSAGE, xxx, "CONFIRM_SELECTION_TOO_MANY_OBJECTS", TITLE, true,
                    Messages.SelectAreaDialog_ARE_YOU_SURE_YOU_WANT_TO_SELECT_SO_MANY);
            confirm.showCentered();
            // If the confirmation dialog reports idle, the method returns without selecting
            // anything and without calling super.submit.
            if (confirm.isIdle()) {
                return;
            }
        }

        // The selected list is computed again here and handed to the data model together with the
        // action context given to the constructor.
        this.objectModel.select(this.getSelectedObjects().iterator(), this.context);
        super.submit();
    }

    private class SelectionAction
            implements ActionListener {
        private boolean selected;

        private SelectionAction(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            // Only checkboxes for types that have objects are set. The title and OK button are not
            // updated here; any refresh of them comes from each checkbox's own change listener.
            for (CheckBox tb : SelectAreaDialog.this.checkBoxes.values()) {
                if (tb == null) {
                    continue;
                }
                tb.setSelected(this.selected);
            }
        }
    }

}
