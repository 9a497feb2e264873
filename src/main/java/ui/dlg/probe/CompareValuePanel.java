/*
 * Provides a popup editor for a probe compare value made of an operator, a radix and a value, and
 * converts between those widgets and a NumberFormat2. setSelectedObject loads a value into the
 * widgets and picks one of two cards: a masked text field, or a combo of scalar or enumerated
 * choices used for one-bit probes and for the enumeration radix. Changing the radix converts the
 * shown value through updateSelectedObject. Edits in the text field reach
 * OperatorComboBox.onChange, which enables OK and narrows or restores the operator list.
 * getSelectedObject and prepareSelectedObject rebuild the value from the current widget state.
 */
package ui.dlg.probe;

import com.jidesoft.combobox.ButtonPopupPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.chipscope.CompareValue;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.EnumValue;
import ui.data.labtools.hw.HwProbe;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.hardware.format.NumberFormat2;
import ui.views.hardware.format.NumberFormat2.Alignment;
import ui.views.hardware.format.NumberFormat2.Radix;

/**
 * The cell editor passed to the constructors supplies the compared probe (width, ILA flag,
 * enumeration list), which decides the radixes, operators and value choices offered; without a
 * cell editor none of these probe rules apply.
 */
public class CompareValuePanel extends ButtonPopupPanel {
    
    //gui items
    protected ResourceComboBox radixCombo;              /** The combo box for the Radix values */
    /**
     * Also registered as the UpdateListener of valueEditor, so its model is swapped between
     * allOperatorsModel and equalityOnlyModel as the value is typed.
     */
    protected OperatorComboBox operatorCombo;              /** The combo box for the Operator values */
    protected JLabel operatorLabel;
    protected MaskedTextField valueField;               /** The text field for the enter value option */
    protected ResourceComboBox scalarCombo;              /** The combo box for the single-bit and enumerated values */
    /**
     * Bit width of the compared probe, taken from the probe in createFormPanel and from any loaded
     * value whose width is not -1; a width of 1 always selects the choice card.
     */
    protected int valueWidth;

    static final String COMPARE_VALUE_CARD  = "compare_value";
    static final String VALUE_TEXT_CARD     = "value_text";
    static final String VALUE_COMBO_CARD    = "value_combo";
    /**
     * Uses a CardLayout to show either valueField under VALUE_TEXT_CARD or scalarCombo under
     * VALUE_COMBO_CARD in the same form cell.
     */
    protected JPanel cardPanel;
    
    /**
     * Last value loaded by setSelectedObject; its radix is the source radix when
     * updateSelectedObject converts the shown value, and nothing is converted while it is null.
     */
    protected NumberFormat2 currentValue;

    /**
     * Rebuilt each time a non-scalar value is loaded; the previous editor is detached from
     * operatorCombo first so only the current one reports changes.
     */
    protected BaseFormatField valueEditor = null;
    protected ComboCellEditor cellEditor = null;
    /**
     * allOperatorsModel is the operator model as built in createFormPanel; equalityOnlyModel holds
     * only EQUAL and NOT_EQUAL. Both are set by updateOperatorModel and swapped in by the
     * listeners.
     */
    private ComboBoxModel allOperatorsModel;
    private ComboBoxModel equalityOnlyModel;
    protected DebugProbe probe;
    protected int probeIndex;

    /** Default ctor. */
    public CompareValuePanel() {
        // cellEditor stays null here, so the probe-specific rules are skipped, and
        // installListeners is not called.
        initComponents();
    }    

    /** Ctor that takes a combo cell editor. */
    public CompareValuePanel(ComboCellEditor initialValue, Action okAction, Action cancelAction) {
        super(okAction, cancelAction);
        // cellEditor must be set before initComponents because createFormPanel reads the probe
        // through it; listeners come last because they reference the widgets initComponents
        // creates.
        cellEditor = initialValue;
        initComponents();
        installListeners();
    }

    /** Ctor that takes a combo cell editor, probe, probeIndex. */
    public CompareValuePanel(ComboCellEditor initialValue, HwProbe probe, int probeIndex, Action okAction, Action cancelAction) {
        super(okAction, cancelAction);
        this.probe = probe;
        this.probeIndex = probeIndex;
        cellEditor = initialValue;
        initComponents();
        installListeners();
    }

    /** Install all listeners for this dialog */
    protected void installListeners() {
        // Pin some listeners to make sure the selected object is correctly processed
        radixCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event){
                // Enumeration comparisons allow only equality, so the operator list is narrowed
                // before the value is converted.
                if (hasEnumerationValues()) {
                    operatorCombo.setModel(equalityOnlyModel);
                }
                updateSelectedObject();
                // Focus moves to OK after a pick so Enter confirms; skipped while onChange swaps
                // operator models.
                if (!updatingValue) {
                    getOkButton().requestFocus();
                }
            }
        });

        operatorCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event){
                // The operator decides whether X and the transition choices are offered, so the
                // choice list is rebuilt, keeping the current pick where its text still matches.
                if (isScalarValue()) {
                    updateScalarChoices(scalarCombo.getSelectedText());
                }
                if (!updatingValue) {
                    getOkButton().requestFocus();
                }
            }
        });

        valueField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent keyEvent) {
                // Enter confirms and Escape cancels straight from the text field; other keys fall
                // through to the adapter.
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        getOkButton().doClick();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        getCancelButton().doClick();
                        break;
                    default:
                        super.keyReleased(keyEvent);
                }
            }
        });

        // Enter on the focused OK button clicks it, which matters because the combo listeners move
        // focus there after each pick.
        getOkButton().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent keyEvent) {
                if (ComponentUtils.isEnterKeyCode(keyEvent)) {
                    getOkButton().doClick();
                }
            }
        });
    }

    /** Return the cancel button */
    protected JButton getCancelButton() {
        return _cancelButton;
    }
    

    /** Initialize the Compare Value panel. */
    protected void initComponents() {

        // The form sits at the bottom of its own padded panel, and the button panel, when
        // createButtonPanel returns one, at the bottom of this panel.
        JPanel contentPanel = new JPanel(new BorderLayout(6, 6));
        contentPanel.add(createFormPanel(), BorderLayout.PAGE_END);
        contentPanel.setBorder(ComponentUtils.createEmptyBorder(6, 6, 6, 6));
        setLayout(new BorderLayout());
        add(contentPanel);
        
    	Component buttonPanel = createButtonPanel(JButton.RIGHT);
    	
    	if (buttonPanel != null) { 
            add(buttonPanel, BorderLayout.PAGE_END);
    	}
        setDefaultFocusComponent(operatorCombo);
    }

    /**
     * Must run while operatorCombo still holds its full model, since that model is what gets
     * stored as allOperatorsModel.
     */
    protected void updateOperatorModel(boolean useEqualityOnly) {
        allOperatorsModel = operatorCombo.getModel();
        Vector<Alignment> equalityOnly = new Vector<Alignment>(2);
        equalityOnly.add(NumberFormat2.Alignment.EQUAL);
        equalityOnly.add(NumberFormat2.Alignment.NOT_EQUAL);
        equalityOnlyModel = new DefaultComboBoxModel<Alignment>(equalityOnly);
        if (useEqualityOnly) {
            operatorCombo.setModel(equalityOnlyModel);
        }
    }

    /** Create a form panel containing the Operator, Radix and Value controls. */
    protected JComponent createFormPanel() {

        FormPanel formPanel = new FormPanel();

        // *************************************
        // The Operators Section
        // *************************************
        Vector<Alignment> operatorValues = new Vector<Alignment>();
        // Every Alignment value is offered as an operator; only one-bit ILA probes start narrowed.
        operatorValues.addAll(Arrays.asList(NumberFormat2.Alignment.values()));
        String PROPERTIES_KEY = "Operator";
        operatorCombo = new OperatorComboBox(operatorValues, PaResource.CompareValuePanel_OPERATOR);
        CompareValue comparedValue = null;
        if (cellEditor != null) {
            comparedValue = cellEditor.findChipscopeItem();
        }
        // One-bit ILA probes start with only EQUAL and NOT_EQUAL; valueWidth stays 0 when there is
        // no compared item.
        updateOperatorModel(comparedValue != null && comparedValue.getProbe().isIla() && comparedValue.getProbe().getWidth() == 1);
        if (comparedValue != null) {
            valueWidth = comparedValue.getProbe().getWidth();
        }

        // *************************************
        // The Radix Section
        // *************************************
        Vector<Radix> radixValues = new Vector<Radix>();
        radixValues.addAll(Arrays.asList(NumberFormat2.Radix.values()));
        // remove enumeration if none present
        if (radixValues.contains(NumberFormat2.Radix.ENUMERATION) && (comparedValue == null || comparedValue.getProbe().getEnumList().isEmpty())) {
            radixValues.remove(NumberFormat2.Radix.ENUMERATION);
        }
        PROPERTIES_KEY = "Radix";
        radixCombo = new ResourceComboBox(radixValues, PaResource.CompareValuePanel_RADIX);
        
        // *************************************
        // Place the Objects in the Form Panel
        // *************************************
        int row = getFirstRow(formPanel);
        // Rows start at getFirstRow; the operator, radix and value rows follow one after another,
        // the value row holding the card panel.
        operatorLabel = formPanel.addLabel(0, row, "Operator:");
        formPanel.addComponentRow(1, row++, operatorCombo, true);
        operatorLabel.setLabelFor(operatorCombo);

        JLabel radixLabel = formPanel.addLabel(0, row, "Radix:");
        formPanel.addComponentRow(1, row++, radixCombo, true);
        radixLabel.setLabelFor(radixCombo);

        JLabel valueLabel = formPanel.addLabel(0, row, "Value:");

        RecordableLabel valueLabel2 = new RecordableLabel("Value:");
        
        cardPanel = new JPanel(new CardLayout());
        
        // Create a text field for the new value
        PROPERTIES_KEY = "Value";
        // The field length comes from the cell editor's current string, capped at
        // MAX_VALUE_LENGTH.
        valueField = new MaskedTextField(PaResource.CompareValuePanel_VALUE, getValueLength());

        // Create a combo box for scalar and enumerated value options
        scalarCombo = new ResourceComboBox("Scalar values", PaResource.CompareValuePanel_SCALAR_VALUES);

        // Add both fields to the card
        cardPanel.add(VALUE_TEXT_CARD, valueField);
        // Both value widgets share one grid cell through the card layout; setSelectedObject
        // decides which one is shown.
        cardPanel.add(VALUE_COMBO_CARD, scalarCombo);
        formPanel.addComponentRow(1, row, cardPanel, true);
        valueLabel.setLabelFor(valueField);
        
        return(formPanel);

    }

    /**
     * Row index of the operator row; the radix and value rows follow it. Returns 0 here.
     */
    protected int getFirstRow(FormPanel formPanel) {
        return 0;
    }

    protected void setOperatorVisible (boolean visible) {
        operatorLabel.setVisible(visible);
        operatorCombo.setVisible(visible);
    }

    /**
     * Returns the length of the cell editor's current String value capped at MAX_VALUE_LENGTH (a
     * 200-character string gives 150), or -1 with no editor, no value or a non-String value.
     */
    protected int getValueLength() {
        if (cellEditor == null) {
            return -1;
        }
        Object value = cellEditor.getCellEditorValue();
        if (value == null) {
            return -1;
        }
        if (value instanceof String) {
            return Math.min (((String)value).length(), MAX_VALUE_LENGTH);
        }
        return -1;
    }

    /**
     * Runs only when the radix combo no longer matches currentValue's radix. The enumeration list
     * is fetched only when the old or new radix is ENUMERATION. The result is loaded through
     * setSelectedObject, which sets currentValue to the new radix, so a repeated call converts
     * nothing.
     */
    private void updateSelectedObject() {
        if (valueField != null && radixCombo != null) {
            NumberFormat2.Radix newRadix = (NumberFormat2.Radix)radixCombo.getSelectedItem();
            if (currentValue != null && currentValue.getRadix() != newRadix) {
                List<EnumValue> enumList = new ArrayList<EnumValue>();
                if (currentValue.getRadix() == NumberFormat2.Radix.ENUMERATION || newRadix == NumberFormat2.Radix.ENUMERATION) {
                    CompareValue comparedValue = null;
                    if (cellEditor != null) {
                        comparedValue = cellEditor.findChipscopeItem();
                    }
                    if (comparedValue != null) {
                        enumList = comparedValue.getProbe().getEnumList();
                    }
                }
                // add support for changing radix on an enumeration to its enumerated value
                String value = (currentValue.getRadix() == Radix.ENUMERATION || valueWidth == 1)?scalarCombo.getSelectedText().substring(0, scalarCombo.getSelectedText().indexOf(" (")):valueField.getText();
                value = currentValue.formatForRadix(value, currentValue.getRadix(), newRadix, enumList);
                value = value.toUpperCase();
                // The width comes from currentValue, not valueWidth, and the operator from the
                // current combo selection.
                NumberFormat2 newValue = new NumberFormat2(newRadix, (NumberFormat2.Alignment) operatorCombo.getSelectedItem(), currentValue.getWidth(), value);
                setSelectedObject(newValue);
            }
        }
    }

    /** Return the selected Range value */
    public NumberFormat2 getSelectedValue() {
        // Null unless the selected object is a NumberFormat2, which getSelectedObject rebuilds
        // from the widgets.
        Object object = getSelectedObject();
        if (object instanceof NumberFormat2) {
            return (NumberFormat2)object;
        } else { 
            return null;
        }
    }

    /** Set the Range value */
    public void setValue(NumberFormat2 value) {
        setSelectedObject(value);
    }

    @Override
    public Object getSelectedObject() {
        Object superSelectedObject = super.getSelectedObject();
        if (!(superSelectedObject instanceof NumberFormat2)) {
            return superSelectedObject;
        } else {
            return createCurrentValue();
        }
    }

    /** Store the values currently shown in the fields as the selected object,
     * also when the user has not modified any of the fields on the dialog box.
     */
    public void prepareSelectedObject() {
        // Requires a cell editor. Storing goes straight to the superclass, so this class's String
        // conversion and widget reload are skipped.
        cellEditor.setAutoStopCellEditing(true);
        super.setSelectedObject(createCurrentValue());
    }

    /**
     * Combines both combos, valueWidth and either the choice text before " (" or the text field's
     * text.
     */
    protected NumberFormat2 createCurrentValue() {
        return new NumberFormat2((NumberFormat2.Radix)radixCombo.getSelectedItem(), (NumberFormat2.Alignment)operatorCombo.getSelectedItem(),
                valueWidth, isScalarValue()?scalarCombo.getSelectedText().substring(0, scalarCombo.getSelectedText().indexOf(" (")):valueField.getText());
    }

    /**
     * Null is ignored. A String is converted only on the first load (no previous selected object):
     * an empty one becomes a reset EQUAL value in BINARY for one-bit probes or HEX otherwise, any
     * other one is parsed by NumberFormat2.fromString. Reloading the instance that was previously
     * selected changes nothing.
     */
    @Override
    public void setSelectedObject(Object value) {
        // Override setSelectedObject so that a String value is turned into a NumberFormat2
        // when dialog is opened.
        if (value == null) return;

        // If this is the first time, use the current edit value to build a NumberFormat2.
        if (getPreviousSelectedObject() == null && value instanceof String) {
            if (value.toString().length() == 0) {
                NumberFormat2 numberValue = new NumberFormat2((valueWidth==1)?NumberFormat2.Radix.BINARY:NumberFormat2.Radix.HEX,
                    NumberFormat2.Alignment.EQUAL, valueWidth, "");
                numberValue.reset();
                value = numberValue;
            } else {
                value = NumberFormat2.fromString((String)value);
            }
        }
        if (value instanceof NumberFormat2 && value != getPreviousSelectedObject()) {
            // currentValue is updated before the radix combo so the radix listener sees matching
            // radixes and does not convert again.
            currentValue = (NumberFormat2)value;
            operatorCombo.setSelectedItem(currentValue.getAlignment());
            radixCombo.setSelectedItem(currentValue.getRadix());

            // A width of -1 keeps the probe width already known.
            if (((NumberFormat2)value).getWidth() != -1) {
                valueWidth = ((NumberFormat2)value).getWidth();
            }            

            // Place the editing fields in a card and display the correct card
            ((CardLayout)cardPanel.getLayout()).show(cardPanel, (isScalarValue())?VALUE_COMBO_CARD:VALUE_TEXT_CARD);
            if (isScalarValue()) {
                updateScalarChoices(((NumberFormat2)value).getValue());
            } else {

                if (valueEditor != null) {
                    // The old editor stops notifying operatorCombo before a new one replaces it.
                    valueEditor.detach(operatorCombo);
                }

                // Binary editors get transition support and whether transitions may be entered
                // (not read-only); other radixes get the radix itself.
                if (currentValue.getRadix() == NumberFormat2.Radix.BINARY) {
                    valueEditor = BaseFormatField.create(supportsTransitions(), !isReadOnly() && supportsTransitions(), valueWidth, valueField);
                } else {
                    valueEditor = BaseFormatField.create(supportsTransitions(), currentValue.getRadix(), valueWidth, valueField);
                }
                // add a listener if valueEditor created successfully
                if (valueEditor != null) {
                    valueEditor.addListener(operatorCombo);
                }

                valueField.setText(((NumberFormat2)value).getValue());
                valueField.attachMask(valueEditor);
                ((CardLayout)cardPanel.getLayout()).show(cardPanel, VALUE_TEXT_CARD);
            }
        }
    }

    /**
     * One-bit probes and ENUMERATION with entries both use the choice combo instead of the text
     * field.
     */
    protected boolean isScalarValue() {
        return valueWidth == 1 || hasEnumerationValues();
    }

    /**
     * True only when ENUMERATION is selected and a cell editor finds a compared item whose probe
     * has entries; without a cell editor it is false.
     */
    protected boolean hasEnumerationValues() {
        if (!(radixCombo.getSelectedItem()).equals(NumberFormat2.Radix.ENUMERATION)) {
            return false;
        }
        CompareValue comparedValue = null;
        if (cellEditor != null) {
            comparedValue = cellEditor.findChipscopeItem();
        }
        return (comparedValue != null && !comparedValue.getProbe().getEnumList().isEmpty());
    }

    /**
     * Returns what the cell editor's hasEnabledTool reports, or false without one; when true, the
     * R, F, B and N choices are left out and binary editors get transitions disabled.
     */
    private boolean isReadOnly() {
        if (cellEditor != null) {
            return cellEditor.hasEnabledTool();
        }
        return false;
    }

    /**
     * Set by OperatorComboBox.onChange around its model swap so the combo events it causes do not
     * move focus to OK.
     */
    private boolean updatingValue = false;

    /**
     * With enumeration values the probe's entry labels are listed in sorted order and the one
     * whose display name equals newValue is selected; hasEnumerationValues needs a cell editor, so
     * its guard always passes there. Otherwise 0 and 1 are listed, plus X for BINARY with EQUAL or
     * NOT_EQUAL, plus R, F, B and N when also not read-only.
     */
    private void updateScalarChoices(String newValue) {
        scalarCombo.removeAllItems();
        if (hasEnumerationValues()) {
            boolean isSet = false;
            // add the Enumerated value options
	        CompareValue comparedValue = null;
            if (cellEditor != null) {
                comparedValue = cellEditor.findChipscopeItem();
                scalarCombo.removeAllItems();
                // Sorting a copy leaves the probe's own list order untouched.
                List<EnumValue> enumList = new ArrayList<EnumValue>(comparedValue.getProbe().getEnumList());
                Collections.sort(enumList);
                for (EnumValue eValue:enumList) {
                    scalarCombo.addItem(eValue.getLabel());
                    if (!isSet && eValue.getDisplayName().equals(newValue)) {
                        isSet = true;
                        scalarCombo.setSelectedItem(eValue.getLabel());
                    }
                }
                if (!isSet) {
                    scalarCombo.setSelectedIndex(0);
                }
            }
        } else {
            // add the available scalar items for the current values
            scalarCombo.addItem("0 (logical zero)");
            scalarCombo.addItem("1 (logical one)");
            if (radixCombo.getSelectedItem().equals(NumberFormat2.Radix.BINARY) && supportsTransitions() && (operatorCombo.getSelectedItem().equals(NumberFormat2.Alignment.EQUAL)
                || operatorCombo.getSelectedItem().equals(NumberFormat2.Alignment.NOT_EQUAL))) {
                scalarCombo.addItem("X (don't care)");
                if (!isReadOnly()) {
                    scalarCombo.addItem("R (0-to-1 transition)");
                    scalarCombo.addItem("F (1-to-0 transition)");
                    scalarCombo.addItem("B (both transitions)");
                    scalarCombo.addItem("N (no transitions)");
                }
            }
        }
        // This pass runs after either branch and selects the first item whose text starts with
        // newValue, so "1" picks "1 (logical one)"; with a null or unmatched newValue the first
        // item is selected.
        boolean isSet = false;
        if (newValue != null) {
            for (Object obj:scalarCombo.getItemsSet()) {
                if (obj.toString().startsWith(newValue)) {
                    isSet = true;
                    scalarCombo.setSelectedItem(obj);
                    break;
                }
            }
        }
        if (!isSet) {
            scalarCombo.setSelectedIndex(0);
        }
    }

    /**
     * Enables the X and transition choices and transition support in binary editors; true here.
     */
    protected boolean supportsTransitions() {
        return true;
    }

	/**
	 * Does nothing when there is no OK action.
	 */
	private void setOkEnabled(boolean b) {
		
		if (_okAction == null) {
			return;
		}
		_okAction.setEnabled(b);
			
	}

    /** A ComboBox that keeps the RadixCombo up-to-date based on operator and value. */
    private class OperatorComboBox extends ResourceComboBox implements BaseFormatField.UpdateListener {
        
        public OperatorComboBox (Vector values, Resource2 resource) {
            super (values, resource);
        }
        
        /**
         * Called by valueEditor after each value change. OK is enabled only for a non-empty value
         * with no wildcard that the editor accepts. A BINARY value with floating bits allows only
         * EQUAL and NOT_EQUAL, keeping the chosen operator if it is one of them; any other value
         * restores all operators and reselects the previous one.
         */
        @Override
        public void onChange() {
            
            setOkEnabled(true);
            String value = valueField.getText();
            if (value == null || value.isEmpty()) {
            	setOkEnabled(false);
            	return;
            }
            
            boolean hasWildcards = BaseFormatField.hasWildcard(value);
            
            setOkEnabled(!hasWildcards && valueEditor.isValid());
            
            NumberFormat2.Alignment alignment = (NumberFormat2.Alignment) getSelectedItem();
            ComboBoxModel comboModel = getModel();
            if (radixCombo.getSelectedItem().equals(Radix.BINARY) && BaseFormatField.hasFloatingBits(value)) {
                    // Binary value with floating bits, so change operator to equality only
                    updatingValue = true;
                    if (!comboModel.equals(equalityOnlyModel)) {
                        // Set equality-only comparisons only
                        setModel(equalityOnlyModel);
                        if (alignment.equals(NumberFormat2.Alignment.EQUAL)
                                || alignment.equals(NumberFormat2.Alignment.NOT_EQUAL)) {
                            setSelectedItem(alignment);
                        }
                    }
            } else {
                    updatingValue = true;
                    if (!comboModel.equals(allOperatorsModel)) {
                        setModel(allOperatorsModel);
                        setSelectedItem(alignment);
                    }
            }
            updatingValue = false;
        }
    }

    /** The maximum value length */
    protected static final int MAX_VALUE_LENGTH = 150;
}
