/*
 * Popup panel in which the user types one value per line for a ValueHolder; lines are converted to
 * and from the holder's comma-separated string. The OK button's listener is replaced so that
 * validateValues runs first and the popup is only completed when it passes. In hex mode, each
 * line, with any leading "0x" removed, must parse as a hexadecimal long, have the required
 * character width and fit the option's bit width. Without allowDuplicates, repeated values are
 * rejected. The first failure shows a warning on the owner frame and leaves the holder unchanged.
 */
package ui.dlg.gtprops;

import com.jidesoft.combobox.ButtonPopupPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.common.CommonOption;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.values.ValueHolder;
import ui.views.hardware2.HardwareSioUtils;

public class ValueTextDialog extends ButtonPopupPanel
{
    private ValueHolder valueHolder;
    private NumberedTextArea textArea;
    /**
     * Result of the last validateValues run, read by the OK listener.
     */
    private boolean valid = false;

    private ProjectDesignWindow owner;
    private boolean allowDuplicates;
    private boolean hexMode;

    public ValueTextDialog(ProjectDesignWindow owner, ValueHolder valueHolder,
                                 boolean allowDuplicates, boolean hexMode,
                                 Action okAction, Action cancelAction)
    {
        super(okAction, cancelAction);
        setLayout(new BorderLayout());
        this.owner = owner;
        this.allowDuplicates = allowDuplicates;
        this.hexMode = hexMode;
        this.valueHolder = valueHolder;

        if (valueHolder != null)
        {
            buildContent(allowDuplicates);
            // Commas become line breaks, so stored "1,2" shows as two lines.
            textArea.setText(valueHolder.getValues().replaceAll(",", "\n"));
        }
    }

    protected void buildContent(boolean allowDuplicates)
    {

        CommonOption option = valueHolder.getOption();

        // With no option the title has no option name.
        if (option != null)
        {
            setTitle("Select Values for " + option.getName() + (allowDuplicates ? " (duplicates are allowed) " : ""));
        }
        else
        {
            setTitle("Select Values for " + (allowDuplicates ? " (duplicates are allowed) " : ""));
        }

        add(new RecordableLabel("Enter one value per line in the text area below"), BorderLayout.NORTH);

        add(createTextArea(), BorderLayout.CENTER);

        Component buttonPane = createButtonPanel( SwingConstants.RIGHT );
        if(buttonPane instanceof JPanel) {
            ((JPanel) buttonPane).setBorder( new PaddingBorder( 6, 0, 0, 0 ) );
        }
        add(buttonPane, BorderLayout.SOUTH);
    }

    private Component createTextArea()
    {
        textArea = new NumberedTextArea("", true, false, (Resource2) null);
        JideScrollPane pane = new JideScrollPane(textArea, JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        pane.getViewport().setOpaque(false);
        pane.setOpaque(false);
        pane.setBorder( ComponentUtils.createEmptyBorder() );
        
        // Lines wrap at word boundaries inside a scaled 550 by 150 viewport, and the caret starts
        // at the top.
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        pane.setPreferredSize(ComponentUtils.scaledDimension(550, 150));

        textArea.setCaretPosition(0);

        return pane;
    }

    public Component createButtonPanel(int alignment)
    {

        ButtonPanel buttonPane = (ButtonPanel) super.createButtonPanel(alignment);
        // the OK button only closes the popup when the entered values are valid
        _okButton.removeActionListener(_okButton.getActionListeners()[0]);

        _okButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // prepareSelectedObject sets valid, so it must run before the check; when
                // validation fails nothing is selected and the popup stays open.
                prepareSelectedObject();
                if(ValueTextDialog.this.valid)
                {
                    setSelectedObject(getSelectedObject());
                }
            }
        });

        return buttonPane;
    }

    public String saveValues()
    {
        String values = textArea.getText();
        // Line breaks become commas, so "a\nb" is stored as "a,b"; no validation happens here.
        valueHolder.setValues( values.replaceAll("\n", ",") );
        return valueHolder.getValues();
    }

    public Object getSelectedObject()
    {
        return valueHolder;
    }

    public void prepareSelectedObject()
    {
        // The holder is written only after every line passes validation.
        if(validateValues())
        {
            saveValues();
            super.setSelectedObject(valueHolder);
        }
    }

    public boolean isResetButtonVisible() {
        return false;
    }

    public boolean needsButtons()
    {
        return false;
    }

    private boolean validateValues()
    {
        String value;
        Set<String> valuesSet = new HashSet();
        ArrayList<String> values = StringUtils2.split(textArea.getText(), "\n", false);
        Iterator iter = values.iterator();
        while (iter.hasNext())
        {
            value = (String) iter.next();
            // Only a lowercase "0x" prefix is stripped, so "0x1F" is checked as "1F", while "0X1F"
            // is kept whole and fails the hex parse.
            String hexVal = (value.startsWith("0x")?  value.substring(2, value.length()) :  value);
            // validation for hex value
            if (hexMode)
            {
                try
                {
                    Long.parseLong(hexVal, 16);
                }
                catch (NumberFormatException nfe)
                {
                    String msg = "The value '" + value + "' is not a valid hexadecimal number.";
                    HOptionPane.showTranslated( owner.getFrame(), msg,
                            "Invalid Hex Value",
                            JOptionPane.WARNING_MESSAGE);
                    valid = false;
                    return valid;
                }
                CommonOption option = valueHolder.getOption();
                // Any non-zero result from getHexPadLength is reported to the user as the required
                // width and rejects the value.
                int requiredLength = HardwareSioUtils.getHexPadLength(hexVal, option.getBitWidth());
                if (requiredLength != 0)
                {
                    String msg = "The value '" + value + "' does not have the required width of " +
                            requiredLength + " hexadecimal characters.";
                    HOptionPane.showTranslated( owner.getFrame(),msg, "Incorrect Hex Character Width", JOptionPane.WARNING_MESSAGE);
                    valid = false;
                    return valid;
                }
                // Checked after the width test, so a value of the right width can still be
                // rejected for exceeding the option's bit width.
                if (!HardwareSioUtils.isValidHexLength(hexVal, option.getBitWidth()))
                {
                    String msg = "The value '" + value + "' is out of range for maximum width of " +
                            option.getBitWidth() + " bits.";
                    HOptionPane.showTranslated( owner.getFrame(), msg, "Binary Value Too Large", JOptionPane.WARNING_MESSAGE);
                    valid = false;
                    return valid;
                }
            }
            // validation for duplicates
            if (!allowDuplicates)
            {
                // Duplicates are compared on the stripped text, so "0x10" and "10" count as the
                // same value, while "1f" and "1F" do not.
                if (valuesSet.contains(hexVal))
                {
                    String msg = "The value '" + value + "' is repeated. Repeated values are only allowed in Full Custom mode.";
                    HOptionPane.showTranslated( owner.getFrame(), msg, "Repeated Value", JOptionPane.WARNING_MESSAGE);
                    valid = false;
                    return valid;
                }

                valuesSet.add(hexVal);
            }
        }
        // Reached only when every line passes; the stored flag lets the OK listener complete the
        // popup.
        valid = true;
        return valid;
    }
}
