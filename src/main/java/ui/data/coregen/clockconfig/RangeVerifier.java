/*
 * Checks a text field's integer entry against an inclusive range and restores the widget's current
 * value when the entry is out of range or not a number.
 */
package ui.data.coregen.clockconfig;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import ui.utils.swing.textfield.ResourceTextField;

class RangeVerifier extends InputVerifier
{
    ParamWidget defaultSource;
    int minValue;
    int maxValue;
    
    public RangeVerifier(ParamWidget source, int minV, int maxV)
    {
        defaultSource = source;
        minValue = minV;
        maxValue = maxV;
    }

    /**
     * With a range of 1 to 10, "15" is reset and still passes, while "abc" is reset and fails, so
     * focus stays in the field.
     */
    @Override
    public boolean verify(JComponent input)
    {
        ResourceTextField textField = (ResourceTextField)input;
        String newValue = textField.getText();
        try
        {
            int newValueInt = Integer.valueOf(newValue);
            if(newValueInt < minValue || newValueInt > maxValue)
            {
                textField.setText(defaultSource.getCurrentValue2());
            }
        } 
        catch (NumberFormatException nfe)
        {
            textField.setText(defaultSource.getCurrentValue2());
            return false;
        }
        return true;
    }
    
}
