/*
 * Shows and edits the properties of one object as a single-page form, with one control per visible
 * property. initContent reads property descriptors from the current CoreObject, or from a fresh
 * instance of the configured class, and builds a checkbox, combo box or text field for each one,
 * keeping them in the controls map. onObjectSet copies the object's values into those controls
 * while the updating flag is set, so the change listeners stay quiet. isItemModified compares the
 * controls with the object's current values without writing anything. applyChanges writes back
 * only the values that differ and reports failures in a message dialog. onItemClosed reloads the
 * values from the object, which throws away unapplied edits.
 */
package ui.dlg.properties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.data.SelectableObject;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.FieldCollection;
import ui.data.coregen.PropertyCollector;
import ui.data.coregen.PropertyIterator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.design.OpenDesignMessageDialog;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.busycursor.PackagerEnums;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.design.tree.PropertyValues;
import ui.views.messages.MessageCollector;
import ui.views.messages2.MessageSeverity;

/**
 * One page is exposed, the properties page at index 0; other indices are passed to the superclass.
 */
public class PropertiesPanel extends PropertyPanelsDialog {

    private static final int PAGE_PROPERTIES = 0;
    private static final int PAGE_OPTIONS = 1;
    /**
     * Instantiated through its no-argument constructor when no CoreObject is current, so that the
     * form can still find out which properties exist.
     */
    private final Class objectClass;
    private SelectableObject currentObject3;
    private StatisticsTablePanel propertiesPanel2 = null;
    private boolean dirty = false; // controls whenever there was a change made that needs to be saved.
    /**
     * True only while onObjectSet pushes values into the controls, so the action listeners do not
     * report programmatic changes as user edits.
     */
    private boolean updating;
    /**
     * Border of a plain ResourceTextField, captured once and used to restore a field after it has
     * been given a red error border.
     */
    private static final Border defaultBorder = new ResourceTextField((Resource2) null).getBorder();
    /**
     * The component type follows from the descriptor: a CheckBox for BOOL, a ResourceComboBox for
     * a STRING with choices, and a ResourceTextField for everything else. Every loop in this class
     * casts using those same tests, so a new kind of control must keep this mapping in step.
     */
    private HashMap<ColumnDescriptor, JComponent> controls;

    public PropertiesPanel(ProjectDesignWindow project, PropertiesView parent, Class type) {
        super(project, parent);
        objectClass = type;
    }

    @Override
    protected boolean supportsEditing() {
        return false;
    }

    @Override
    protected void initContent() {
        CoreObject coreObject = null;

        // The current object supplies the descriptors when it is a CoreObject; otherwise a new
        // instance of objectClass serves as a template.
        if (currentObject3 != null && currentObject3 instanceof CoreObject) {
            coreObject = (CoreObject) currentObject3;
        } else {
            try {
                // If creation fails, coreObject stays null and is still passed to collect.
                coreObject = (CoreObject) objectClass.newInstance();
            } catch (InstantiationException | IllegalAccessException ex) {
                AppEnvironment.logExceptionWithFlag(ex, true);
            }
        }
        // Advances only when a row is actually added, so skipped descriptors leave no gaps in the
        // grid.
        int row = 0;
        propertiesPanel2 = new StatisticsTablePanel();
        FormPanel container = propertiesPanel2.getTable();
        controls = new HashMap<>();
        FieldCollection fields = new FieldCollection();
        PropertyCollector.collect(coreObject, fields);
        NameValidator.validate(coreObject);
        for (PropertyIterator it = fields.propertyIterator(); it.hasNext();) {
            ColumnDescriptor desc = it.nextDescriptor();
            if (desc.isHidden()) {
                continue; // skipping
            }
            String friendlyName = desc.getDisplayName();
            friendlyName = toLabel(friendlyName);
            PackagerEnums.ParamKind type1 = PackagerEnums.ParamKind.fromValue(desc.getType());
            // Holds the negation of isEditable, so passing !enabled1 below enables exactly the
            // editable properties.
            boolean enabled1 = !desc.isEditable();
            // These kinds get no control at all and never enter the controls map, so the later
            // loops never see them.
            if (type1 == PackagerEnums.ParamKind.OTHER
                    || type1 == PackagerEnums.ParamKind.EXISTENCE) {
                continue; // skipping
            }
            if (type1 == PackagerEnums.ParamKind.BOOL) {
                // The boolean property named visibility is never shown.
                if (desc.getName().equals("visibility")) {
                    continue; // skipping
                }
                // The label goes in column 0 and the checkbox in column 1 of the same row; row is
                // incremented only after both are placed.
                container.addLabel(0, row, friendlyName, false);
                CheckBox cb = new CheckBox((Resource2) null);
                cb.setEnabled(!enabled1);
                cb.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (!updating) {
                            notifyParentModified();
                        }
                    }
                });
                cb.setToolTipText(desc.getDescription());
                container.addComponentRow(1, row++, cb, false);
                controls.put(desc, cb);
                continue; // skipping
            }
            // A string property that has a choice list becomes a combo box filled with those
            // choices, with its label in column 0.
            if (desc.hasChoices() && type1 == PackagerEnums.ParamKind.STRING) {
                ResourceComboBox combo = container.addComboBoxWithLabel(0, row++, friendlyName, null, desc.getChoiceList().getValues(), false, false);
                combo.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (!updating) {
                            notifyParentModified();
                        }
                    }
                });
                combo.setToolTipText(desc.getDescription());
                controls.put(desc, combo);
                continue; // skipping
            }
            // All remaining kinds (DOUBLE, INT, STRING without choices, STRING_VECTOR) become a
            // labelled text field that starts empty; onObjectSet fills it later.
            ResourceTextField field = createEditField(container, 0, 0, row++, friendlyName, "", null, (Resource2) null, !enabled1, false);
            field.setClearButtonEnabled(false);
            // Keeps the current minimum height but guarantees a minimum width of 80 pixels.
            field.setMinimumSize(new Dimension(80, field.getMinimumSize().height));
            field.setToolTipText(desc.getDescription());
            // The filter limits only which characters can be typed: a DOUBLE field still accepts
            // "1.2.3", which setPropertyValue later rejects through Double.valueOf. STRING and
            // STRING_VECTOR fields are not filtered.
            switch (type1) {
                case DOUBLE:
                    field.setFilter("-0123456789.", true);
                    break;
                case INT:
                    field.setFilter("-0123456789", true);
            }
            controls.put(desc, field);
        }
    }

    /**
     * Turns a display name into a form label: after StringUtils2.capitalize, underscores become
     * spaces and a colon is added, so a capitalized "Clock_rate" becomes "Clock rate:".
     */
    private String toLabel(String friendlyName) {
        friendlyName = StringUtils2.capitalize(friendlyName);
        friendlyName = friendlyName.replace('_', ' ');
        return friendlyName + ":";
    }

    @Override
    protected void onObjectSet(final SelectableObject object) {
        // Stored before ensureInitialized so that, if initContent runs from there, the form is
        // built from this object's properties.
        currentObject3 = object;
        ensureInitialized();
        updating = true;
        CoreObject coreObject = null;
        // coreObject stays null for objects that are not CoreObjects, and the getters below receive
        // null.
        if (currentObject3 != null && currentObject3 instanceof CoreObject) {
            coreObject = (CoreObject) currentObject3;
        }
        // Controls are only disabled here and never re-enabled; their starting enabled state comes
        // from initContent.
        boolean enabled = true;
        if(coreObject instanceof BusDefinition)
            enabled = false;
        for (ColumnDescriptor desc : controls.keySet()) {
            PackagerEnums.ParamKind type = PackagerEnums.ParamKind.fromValue(desc.getType());
            if (type == PackagerEnums.ParamKind.BOOL) {
                CheckBox cb = (CheckBox) controls.get(desc);
                cb.setSelected(Boolean.valueOf(getPropertyValue(desc, coreObject)));
                if (!enabled) {
                    cb.setEnabled(enabled);
                }
                continue;
            }
            if (desc.hasChoices() && type == PackagerEnums.ParamKind.STRING) {
                final ResourceComboBox combo = (ResourceComboBox) controls.get(desc);
                // Keeps the text of a disabled combo box black instead of the greyed-out
                // look-and-feel color.
                combo.setRenderer(new DefaultListCellRenderer() {
                    @Override
                    public void paint(Graphics g) {
                        if (!combo.isEnabled()) {
                            setForeground(Color.BLACK);
                        }
                        super.paint(g);
                    }
                });
                // only three choices are offered for interface_mode
                if (desc.getName().equals("interface_mode")) {
                    // Runs on every call; after the first one only the three listed items remain,
                    // so later calls remove nothing.
                    for (Object item : combo.getItemsSet()) {
                        if (!(item.equals("slave") || item.equals("master") || item.equals("monitor"))) {
                            combo.removeItem(item);
                        }
                    }
                }
                combo.setSelectedItem(getPropertyValue(desc, coreObject));
                if (!enabled) {
                    combo.setEnabled(enabled);
                }
                continue;
            }
            ResourceTextField field = (ResourceTextField) controls.get(desc);
            field.setText(getPropertyValue(desc, coreObject));
            // Clears any red error border left by an earlier failed apply.
            field.setBorder(defaultBorder);
            if (!enabled) {
                field.setEnabled(enabled);
                // Black disabled text keeps read-only values readable.
                field.setDisabledTextColor(Color.black);
            }
        }
        // Cleared before onItemChanged, so user edits made afterwards notify the parent again;
        // onItemChanged lets the dialog check the page's modified state again.
        updating = false;
        onItemChanged(PAGE_PROPERTIES);
    }

    /**
     * Converts the stored value to the string form used by the controls. Numbers go through
     * String.valueOf, so an int 5 gives "5" and a double 5 gives "5.0". Kinds with no conversion
     * give "".
     */
    private String getPropertyValue(ColumnDescriptor desc, CoreObject coreObject) {
        PackagerEnums.ParamKind type = PackagerEnums.ParamKind.fromValue(desc.getType());
        switch (type) {
            case DOUBLE:
                return String.valueOf(PropertyCollector.getDouble(coreObject, desc));
            case INT:
                return String.valueOf(PropertyCollector.getInt(coreObject, desc));
            case BOOL:
                return String.valueOf(PropertyCollector.getBoolean(coreObject, desc));
            case STRING:
                return PropertyCollector.getString(coreObject, desc);
            case STRING_VECTOR:
                return PropertyValues.getStringValue(coreObject, desc);
            default:
                return "";
        }
    }

    /**
     * Parses the string according to the descriptor kind and stores it. A NumberFormatException,
     * or a STRING_VECTOR value that is rejected, gives the field a 1-pixel red border around the
     * default border. Only DOUBLE, INT and STRING_VECTOR can be invalid, and all of them are text
     * fields, so the cast in that branch holds. On success only text fields get their border
     * reset, because a CheckBox or combo box would fail the ResourceTextField cast.
     */
    private void setPropertyValue(ColumnDescriptor desc, CoreObject coreObject, String value) {
        boolean invalid = false;
        PackagerEnums.ParamKind type = PackagerEnums.ParamKind.fromValue(desc.getType());
        switch (type) {
            case DOUBLE:
                try {
                    PropertyCollector.setValue(coreObject, desc, Double.valueOf(value));
                } catch (NumberFormatException e) {
                    invalid = true;
                }
                break;
            case INT:
                try {
                    PropertyCollector.setValue(coreObject, desc, Integer.valueOf(value));
                } catch (NumberFormatException e) {
                    invalid = true;
                }
                break;
            case BOOL:
                PropertyCollector.setValue(coreObject, desc, Boolean.valueOf(value));
                break;
            case STRING:
                PropertyCollector.setValue(coreObject, desc, value);
                break;
            case STRING_VECTOR:
                invalid = !PropertyValues.setString(coreObject, desc, value);
                break;
        }
        if (invalid) {
            ((ResourceTextField) controls.get(desc)).setBorder(BorderFactory.createCompoundBorder(
                    ComponentUtils.createLineBorderWidth(Color.RED, 1), defaultBorder));
        } else if((type != PackagerEnums.ParamKind.BOOL) &&
                (!desc.hasChoices() || type != PackagerEnums.ParamKind.STRING)) {
            ((ResourceTextField) controls.get(desc)).setBorder(defaultBorder);
        }
    }

    /** If anything has changed.
     *
     * @return
     *
     */
    @Override
    public boolean isItemModified(int item) {
        // For the properties page the answer is recomputed from the controls on every call, not
        // taken from a cached flag.
        switch (item) {
            case PAGE_PROPERTIES:
                updateDirtyFlag();
                return dirty;

            default:
                return super.isItemModified(item);
        }
    }

    /**
     * Compares each control with the object's current value without committing anything.
     * Checkboxes compare as booleans, combo boxes ignore case (a selected "Master" matches a
     * stored "master"), and text fields compare exactly after nullToEmpty. A text field that
     * matches again has its error border removed.
     */
    private void updateDirtyFlag() {
        // check the text fields instead of doing a full commit.
        boolean updateDirty = false;
        for (ColumnDescriptor desc : controls.keySet()) {
            PackagerEnums.ParamKind type = PackagerEnums.ParamKind.fromValue(desc.getType());
            if (type == PackagerEnums.ParamKind.BOOL) {
                CheckBox cb = (CheckBox) controls.get(desc);
                if (cb.isSelected() != Boolean.valueOf(getPropertyValue(desc, (CoreObject) currentObject3))) {
                    updateDirty = true;
                }
                continue;
            }
            if (desc.hasChoices() && type == PackagerEnums.ParamKind.STRING) {
                ResourceComboBox combo = (ResourceComboBox) controls.get(desc);
                if (!combo.getSelectedItem().toString().equalsIgnoreCase(StringUtils2.nullToEmpty(getPropertyValue(desc, (CoreObject) currentObject3)))) {
                    updateDirty = true;
                }
                continue;
            }
            ResourceTextField field = (ResourceTextField) controls.get(desc);
            if (!StringUtils2.nullToEmpty(field.getText()).equals(StringUtils2.nullToEmpty(getPropertyValue(desc, (CoreObject) currentObject3)))) {
                updateDirty = true;
            } else {
                controls.get(desc).setBorder(defaultBorder);
            }
        }
        // Overwritten on every call, so it reflects only the current difference between the
        // controls and the object.
        dirty = updateDirty;
    }

    @Override
    public void onItemSelected(int index) {
        // Selecting the properties page triggers applyChanges; other pages are passed to the
        // superclass.
        switch (index) {
            case PAGE_PROPERTIES:
                applyChanges();
                break;

            default:
                super.onItemSelected(index);
        }
    }

    /**
     * Works in two passes while the view is frozen. The first pass takes a string snapshot of
     * every property before anything is written, so the second pass compares against the state
     * before this apply even if one setter changes another property. Only values that differ are
     * written. Each property is wrapped in its own try, so one failure does not stop the rest.
     */
    void applyChanges() {
        ((PropertiesView) parentComponent).setFrozen(true);
        HashMap<ColumnDescriptor, String> values = new HashMap<ColumnDescriptor, String>();
        for (ColumnDescriptor desc : controls.keySet()) {
            PackagerEnums.ParamKind type = PackagerEnums.ParamKind.fromValue(desc.getType());
            if (type == PackagerEnums.ParamKind.BOOL) {
                // Round-trips through Boolean.valueOf so the snapshot is exactly "true" or
                // "false", matching the checkbox value's toString below.
                values.put(desc, Boolean.valueOf(getPropertyValue(desc, (CoreObject) currentObject3)).toString());
                continue;
            }
            if (desc.hasChoices() && type == PackagerEnums.ParamKind.STRING) {
                values.put(desc, StringUtils2.nullToEmpty(getPropertyValue(desc, (CoreObject) currentObject3)).toString());
                continue;
            }
            values.put(desc, StringUtils2.nullToEmpty(getPropertyValue(desc, (CoreObject) currentObject3)).toString());
        }
        for (ColumnDescriptor desc : controls.keySet()) {
            try {
                PackagerEnums.ParamKind type = PackagerEnums.ParamKind.fromValue(desc.getType());
                if (type == PackagerEnums.ParamKind.BOOL) {
                    CheckBox cb = (CheckBox) controls.get(desc);
                    Boolean value = cb.isSelected();
                    if (!value.toString().equals(values.get(desc))) {
                        setPropertyValue(desc, (CoreObject) currentObject3, value.toString());
                    }
                    continue;
                }
                if (desc.hasChoices() && type == PackagerEnums.ParamKind.STRING) {
                    ResourceComboBox combo = (ResourceComboBox) controls.get(desc);
                    String value = combo.getSelectedItem().toString();
                    // Ignores case, matching updateDirtyFlag, so changing only the letter case of
                    // a choice is never written back.
                    if (!value.equalsIgnoreCase(values.get(desc))) {
                        setPropertyValue(desc, (CoreObject) currentObject3, value);
                    }
                    continue;
                }
                ResourceTextField field = (ResourceTextField) controls.get(desc);
                String value = field.getText();
                // Exact comparison: if an INT property holds 5 its snapshot is "5", so a field
                // showing "05" differs, and setPropertyValue is called with "05", which
                // Integer.valueOf parses back to 5.
                if (!value.equals(values.get(desc))) {
                    setPropertyValue(desc, (CoreObject) currentObject3, value);
                }
            } catch (Exception ex) {
                String errorMessage = ex.getMessage();
                MessageCollector message = new MessageCollector(true);
                // The message names the property and the object; it follows the exception text
                // with no separator in between.
                message.addMessage(errorMessage + "Error occurred while setting the property "
                        + desc.getName() + " on " + currentObject3.getName(), MessageSeverity.error);
                final OpenDesignMessageDialog popup = new OpenDesignMessageDialog(
                        parentComponent, GuiActions.getCommandContainer(), "SHOW_CW_MSG_DIALOG_PACKAGER", message) {
                    @Override
                    protected void initCore() {
                        title = buildSummary(true, false);
                    }
                };
                popup.hideDontShowAgain();
                // Showing the dialog is deferred until the current event has been handled, so the
                // apply loop and the unfreeze finish first.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        popup.showCentered();
                    }
                });
            }
        }
        ((PropertiesView) parentComponent).setFrozen(false);
        // Posted after unfreezing, with the current object as the payload, so listeners see the
        // view in its normal state.
        project.postEvent(new GuiEvent(287, this,
                currentObject3));
    }

    @Override
    public void onItemClosed(int index) {
        // Reloads every control from the object, which throws away any edits that were not
        // applied.
        onObjectSet(currentObject3);  // reset the panel
    }

    @Override
    public void cleanup() {
        // After this the map is null, so onObjectSet, updateDirtyFlag and applyChanges must not
        // run on this panel again.
        controls.clear();
        controls = null;
        super.cleanup();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public javax.swing.JPanel createItemPanel(int item) {

        switch (item) {
            case PAGE_PROPERTIES:
                // Returns the panel built by initContent; it is still null if the content has not
                // been initialized.
                return propertiesPanel2;
            default:
                return super.createItemPanel(item);
        }
    }

    @Override
    public String getItemTitle(int item) {
        switch (item) {
            case PAGE_PROPERTIES:
                return "Properties";
        }
        return super.getItemTitle(item);
    }

    @Override
    public Resource2 getItemLabelKey(int item) {
        switch (item) {
            case PAGE_PROPERTIES:
                String keyPropertiesPanel2 = "Properties";
                return PAResource3.PackagerPropertyPanel_PROPERTIES;
        }
        return super.getItemLabelKey(item);
    }
}
