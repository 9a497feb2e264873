/*
 * A combo box editor bound to one model parameter, whose items come from the parameter's discrete
 * or integer range. The constructor builds an optional label and accessible name, then calls
 * onPreUpdate, which sets visibility, items, selection, text colour and enabled state. onUpdate
 * refreshes the tooltips. While the user types, keyReleased reloads the items that match the typed
 * prefix. Enter or focus loss sends the raw editor text to the model's controller. The editor text
 * component is shared by these paths, so it must be assigned before the first onPreUpdate call.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.XPG_ContinousRange;
import ui.xpeguajni.XPG_DiscreteRange;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.XpgParameterValue;

public class ComboParamField extends ResourceComboBox
        implements ActionListener, FocusListener, KeyListener,
        ParamWidget {

    XPG_JModel model;
    XPG_GuiParam param;
    JLabel labelComponent;
    JTextComponent editor;
    private boolean updating;
    private Border defaultBorder;

    public ComboParamField(XPG_JModel model, XPG_GuiParam param, Resource2 resourceKey) {
        super(resourceKey);

        this.model = model;
        this.param = param;

        // The parameter's value object is looked up under the parameter's own name; every method
        // here repeats that lookup rather than caching the value.
        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        // Get the parameter name
        String text = s.getDisplayName();
        // An empty or null display name falls back to the internal name, so the label never shows
        // a blank caption.
        if (text == null || text.length() == 0) {
            text = s.getName();
        }

        if (getParam().isLabelDisplayed()) {
            labelComponent = new RecordableLabel(text);
            labelComponent.setLabelFor(this);

            // The parameter name is appended in parentheses, e.g. component name "Size" with
            // parameter "SZ" becomes "Size (SZ)"; this is skipped when either part is empty.
            String name = this.getName();
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getValueText())) {
                setName(name + " (" + getValueText() + ")");
            }
        } else {
            if (StringUtils2.isNotEmpty(text)) {
                // When no label is shown, the component name is derived from the caption text
                // instead, and the parameter name is then appended the same way.
                LabelNameUtil.applyNameFromText(this, text);
                if (StringUtils2.isNotEmpty(getValueText())) {
                    setName(getName() + " (" + getValueText() + ")");
                }
            } else {
                if (StringUtils2.isNotEmpty(getValueText())) {
                    setName(getValueText());
                }
            }
        }

        updating = false;

        // Cast to JTextComponent because the key, focus and caret handling below all work on the
        // editor's text. It is set before onPreUpdate, which colours this editor.
        editor = (JTextComponent) getEditor().getEditorComponent();

        // Captured before any configuration so configureComponent always receives the combo's
        // original border as the default.
        defaultBorder = getBorder();

        onPreUpdate(model);

        // Editable so the user can type free text, which keyReleased filters against the range and
        // Enter can commit even if it is not a listed choice.
        setEditable(true);

        editor.addKeyListener(this);
        editor.addFocusListener(this);
        // Registration comes last, once the editor and its listeners are in place, so model
        // callbacks find a fully built widget.
        this.model.addListener(this);
    }

    protected XPG_GuiParam getParam() {
        return param;
    }

    @Override
    public String getValueText() {
        return getParam() != null ? getParam().getName() : null;
    }

    public JLabel getLabel() {
        return labelComponent;
    }

    public void hideLabel() {
        labelComponent.setVisible(false);
    }

    /**
     * Reloads the items only when needed and selects the entry for the current value. The action
     * listener is detached while items change and reattached at the end, so it is never registered
     * twice.
     */
    protected void syncSelection() {
        // Turn off updates
        removeActionListener(this);

        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        // A reload happens only when the range is flagged as changed or the combo is empty.
        // Clearing the flag afterwards lets later calls reuse the loaded items.
        if (s.isRangeUpdated() || getItemCount() == 0) {
            // Remove any existing range items
            removeAllItems();

            /*
             * Reload all choices of the range
             */
            loadItems(true, "");

            /*
             * Pre-mark the range as used
             */
            s.setRangeUpdated(false);
        }

        // With no range, loadItems adds nothing, so the bare current value string becomes the only
        // entry and the combo still shows it.
        if (getItemCount() < 1) {
            // The list is empty, so add the current value to the combo now
            addItem(s.getCurrentValue());
        }

        // Range entries are matched on the pair's first element, the stored value, and the loop
        // stops at the first hit. Plain string items are compared directly and the loop continues,
        // so the last equal string stays selected.
        for (int x = 0; x < getItemCount(); x++) {
            Object item = getItemAt(x);

            if (item instanceof EntryListItem) {
                EntryListItem rangeItem = (EntryListItem) item;
                if (rangeItem.getEntry().getFirst().equals(s.getCurrentValue())) {
                    // Mark as selected
                    setSelectedItem(item);
                    break;
                }
            } else {

                if (s.getCurrentValue().equals(item)) {
                    // Mark as selected
                    setSelectedItem(item);
                }
            }
        }

        // Turn on updates
        addActionListener(this);
    }

    /**
     * Only tooltips change here. A valid value rewrites them only when the parameter flags its
     * tooltip as updated, then clears the flag. An invalid value shows the error message and sets
     * the flag, so the normal tooltip returns on the next valid update.
     */
    @Override
    public void onUpdate(XPG_JModel model) {

        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        if (s != null) {

            if (s.isValidState()) {
               
                if(param.isTooltipUpdated()) {
                    setToolTipText("<html> " + DialogUtils.wrapText(this, getParam().getTooltip()) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.wrapText(this, getParam().getTooltip()) + " </html>");
                    }
                    param.setTooltipUpdated(false);
                }
              
                
            } else {
                String errorText = getParam().getErrorMessage();

                if (errorText != null && errorText.length() > 0) {
                     setToolTipText("<html> " + DialogUtils.wrapText(this, errorText) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.wrapText(this, errorText) + " </html>");
                    }
                }
                param.setTooltipUpdated(true);
            }
        }

    }

    /**
     * A hidden parameter returns before syncSelection, so its items and colours are not refreshed
     * until it is visible again. The label is shown only when the widget is visible and label
     * display is on. The combo is enabled only when the parameter is enabled and not locked.
     */
    @Override
    public void onPreUpdate(XPG_JModel model) {
        XpgParameterValue s = getParam().getParamValue(getParam().getName());
        if (s != null) {
            boolean isVisible = getParam().getVisible();
            setVisible(isVisible);

            if (getLabel() != null) {
                labelComponent.setVisible(isVisible && getParam().isLabelDisplayed());
            }

            if (!isVisible) {
                return;
            }

            syncSelection();

            if (s.isValidState()) {
                editor.setForeground(Color.black);
            } else {
                editor.setForeground(Color.red);
            }

            if (getLabel() != null) {
                String text = getParam().getDisplayName();
                if (text == null || text.length() == 0) {
                    text = s.getName();
                }
                labelComponent.setText(text);
            }

            setEnabled(getParam().getEnabled() && !getParam().getLocked());
            DialogUtils.registerComponent(model.getParentDialog(), this);
            DialogUtils.configureComponent(this, s, defaultBorder);
        }

    }

    /**
     * Adds the label cell, if any, and then the combo cell. The combo fills to the right when
     * horizontal alignment is forced or it is the last widget.
     */
    @Override
    public void layoutWidget(LayoutBuilder builder,
            boolean isLast, boolean forceAlignHorizontal,
            boolean alignLabel, String section, String subSection,
            String paramName) {

        // If the name should be displayed on the left label
        if (getLabel() != null) {
            builder.addCell(new LayoutCell(getLabel(),
                    false, false, alignLabel ? 1 : 0, 0));
        }

        boolean fillRight = forceAlignHorizontal || isLast;

        builder.addCell(new LayoutCell(this,
                fillRight, false, 0, 1));

    }

    public void actionPerformed(ActionEvent e) {

    }

    public void focusGained(FocusEvent fe) {
    }

    /**
     * Runs only if the model handles focus-out events. If the typed text equals no item's string
     * form, the first item is selected. The editor text is then sent to the controller and the
     * full list is reloaded, keeping the selection.
     */
    public void focusLost(FocusEvent fe) {
        if (model.handleFocusOutEvents()) {

            // Auto choose the first value if the value
            // picked is not in the combo
            boolean validValue = false;
            ComboBoxModel m = getModel();
            for (int i = 0; i < m.getSize(); i++) {
                if (m.getElementAt(i).toString().equals(editor.getText())) {
                    validValue = true;
                    break;
                }
            }
            if (!validValue) {
                // Set the first element as the selected item
                setSelectedItem(getItemAt(0));
            }

            model.getController().setParam(getParam().getName(), editor.getText());
            Object selected = getSelectedItem();
            removeAllItems();
            loadItems(true, "");
            setSelectedItem(selected);

            // Caps the popup height at 8 rows, e.g. 5 items gives 5 rows and 20 items gives 8.
            if (getItemCount() < 8) {
                setMaximumRowCount(getItemCount());
            } else {
                setMaximumRowCount(8);
            }
        }
    }

    public void keyPressed(KeyEvent ke) {
        //allow the user to enter anyvalue in the field for a string parameter
        if (ComponentUtils.isEnterKeyCode(ke)) {
            model.getController().setParam(getParam().getName(), editor.getText());
        }
    }

    /**
     * Backspace and Delete are flagged so filterItems keeps the caret where it is instead of
     * moving it to the end of the text.
     */
    public void keyReleased(KeyEvent ke) {
        boolean isDeleted = false;

        if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE
                || ke.getKeyCode() == KeyEvent.VK_DELETE) {

            isDeleted = true;

        }

        int pos = editor.getCaretPosition();
        filterItems(editor.getText().toString(), pos, isDeleted, ke);

    }

    public void keyTyped(KeyEvent ke) {

    }

    /**
     * Reloads the combo with only the items whose text starts with the typed text and shows the
     * popup, except after Enter, which hides it. Caret-only keys and Shift skip the reload.
     */
    private void filterItems(String str, int pos, boolean bs, KeyEvent ke) {
        // Get the model
        ComboBoxModel m = getModel();

        {
            if (ComponentUtils.isEnterKeyCode(ke)) {
                hidePopup();
            } else {
                showPopup();
            }

            // If we hit an arrow or move key, ignore it
            if ((ke.getKeyCode() != KeyEvent.VK_LEFT)
                    && (ke.getKeyCode() != KeyEvent.VK_RIGHT)
                    && (ke.getKeyCode() != KeyEvent.VK_HOME)
                    && (ke.getKeyCode() != KeyEvent.VK_END)
                    && (ke.getKeyCode() != KeyEvent.VK_INSERT)
                    && (ke.getKeyCode() != KeyEvent.VK_SHIFT)) {

                // Remove all the items and reload
                removeAllItems();

                loadItems(false, str);

                PairStringString ps = new PairStringString();
                ps.setSecond(str);
                ps.setFirst(str);

                editor.setForeground(Color.BLACK);

                // The model is read after loadItems, so its size counts only the matching items.
                // If none match, the text turns red and the full list is reloaded, but size stays
                // 0.
                int size = m.getSize();

                // If nothing matches, mark the text invalid and reload
                // all items
                if (size == 0) {
                    editor.setForeground(Color.RED);
                    loadItems(true, "");
                }

                // After a match while typing forward, the caret goes to the end. After a deletion
                // or no match, the typed text itself is selected as an entry whose value and
                // display are both the text, and the caret stays at the typed position.
                if (!bs && (size != 0)) {
                    if (ComponentUtils.isEnterKeyCode(ke)) {
                        editor.setCaretPosition(pos);
                    } else {
                        editor.setCaretPosition(editor.getText().length());
                    }
                } else {
                    setSelectedItem(new EntryListItem(ps));
                    editor.setCaretPosition(pos);
                }
            }

            // moveCaretPosition keeps the mark and moves the dot, so it highlights the text
            // between the typed position and the caret. For example, a 5-character text with pos 2
            // highlights the last 3 characters. It throws when pos is beyond the new text length,
            // and that case is ignored.
            try {
                editor.moveCaretPosition(pos);
            } catch (IllegalArgumentException e) {
            }

            if (getItemCount() < 8) {
                setMaximumRowCount(getItemCount());
            } else {
                setMaximumRowCount(8);
            }

        }
    }

    /**
     * With selectAll true the pattern is ignored. Discrete items match by case-insensitive prefix
     * of their display text. A non-discrete range is treated as an integer range: one item per
     * value from min to max inclusive, with value and display both the decimal string. For
     * example, min 1, max 12 and pattern "1" gives 1, 10, 11 and 12. A null range adds nothing.
     */
    public void loadItems(boolean selectAll, String pattern) {
        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        if (s.getRange() != null) {
            XPG_Range r = (XPG_Range) XPG_JModel.downcastRange(s.getRange());

            if (r instanceof XPG_DiscreteRange) {
                XPG_DiscreteRange discreteRange = (XPG_DiscreteRange) r;

                for (int x = 0; x < discreteRange.size(); x++) {
                    String itemText = new EntryListItem(discreteRange.getItem(x)).toString();

                    if (itemText.toUpperCase().startsWith(pattern.toUpperCase()) || selectAll) {
                        addItem(new EntryListItem(discreteRange.getItem(x)));
                    }
                }

            } else {
                XPG_ContinousRange continuousRange = (XPG_ContinousRange) r;
                String stringValue;
                for (long x = continuousRange.getMin(); x <= continuousRange.getMax(); x++) {
                    PairStringString entry;
                    stringValue = String.format("%d", x);
                    entry = new PairStringString();

                    entry.setSecond(stringValue);
                    entry.setFirst(stringValue);

                    if (stringValue.startsWith(pattern) || selectAll) {
                        addItem(new EntryListItem(entry));
                    }
                }
            }
        }
    }

}
