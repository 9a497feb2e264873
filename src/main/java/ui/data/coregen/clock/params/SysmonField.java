/*
 * A text editor for one property, named by paramName, of a SysmonMeasurement2 bound to a
 * SysmonModel. It loads its text from the measurement. On Enter, focus loss or an action event it
 * checks the threshold pair and passes the text to the model's applyValue, which then calls update
 * on every editor of that measurement. A range message shows as red text plus a tooltip. The field
 * follows the measurement's enable value, except for the enable editor itself.
 */
package ui.data.coregen.clock.params;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ui.data.coregen.blockdesign.ParamUiUtils;
import ui.data.coregen.blockdesign.ValueAccessor;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.OverlayTextField2;

public class SysmonField extends OverlayTextField2 implements ActionListener, FocusListener, 
                                                              ParamValueEditor,  ValueAccessor {
    String paramName = null;
    SysmonMeasurement2 measurement = null;
    String errorText = null;
    
    SysmonModel model;
    
    public SysmonField(String paramName, SysmonMeasurement2 measurement, SysmonModel model, Resource2 resource2){
        super(resource2);
        this.paramName = paramName;
        this.measurement = measurement;
        this.model = model;
        this.setInitialText();
        // Enter commits at once, and every key release other than Escape re-runs the inherited
        // revalidateText.
        KeyListener listener = new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if ((ComponentUtils.isEnterKeyCode(e))) {
                        commitEdit();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (!ComponentUtils.isEscapeKey(e)) {
                    revalidateText();
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
       this.getTextField().addKeyListener(listener);
       this.getTextField().addFocusListener(this);
       // The ADC mode editor is never editable, though update still reloads its text and enabled
       // state.
       if(this.paramName.equalsIgnoreCase(ConfigKeys.adcModeKey)){
           this.setEditable(false);
       }
        // update runs last, so the text, the enabled state and the range colouring all match the
        // measurement before the field is first shown.
        update();
    }

    protected void setInitialText(){
        this.setText(measurement.getValue(paramName));
    }
  
    @Override
    public void setValue(String valid) {
        if (!valid.isEmpty()) {
            getTextField().setForeground(Color.red);        
            setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, valid) + " </html>");
            errorText = valid;
        } else {
            getTextField().setForeground(Color.black);
            setToolTipText("");
            errorText = valid;
        }
    }

    @Override
    public String getDisplayValue(){
        // errorText is null only until setValue first runs. After a check with no error it holds
        // "", so this returns an HTML wrapper around empty text.
        if (errorText != null){
             return "<html> " + ParamUiUtils.wrapHtmlText(this, errorText) + " </html>";
        } 
        return null;
    }
    
    public void setTip(String valid){
        setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, valid) + " </html>");
    }
    
    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        commitEdit();
    }

    /**
     * Validation runs first so the colour reflects the typed text. The text is then applied to the
     * model whatever the range check reported.
     */
    public void commitEdit(){
        this.validateValue();
        this.setValue2(this.getText());
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        this.commitEdit();
    }
    
    @Override
    public String getValue3(){
        return measurement.getValue(this.paramName);
    }
    
    public boolean validateValue(){
        // The typed lower bound is checked against what getThHigh returns, and the typed upper
        // bound against getThLow, so the pair is compared as it would stand after this edit. Other
        // properties are not checked, and the method returns true in every case.
        if(this.paramName.equalsIgnoreCase(ConfigKeys.thLowKey)){
            String thLow = this.getText();
            String thHigh = measurement.getThHigh();
            this.setValue(this.measurement.validateRange(thLow, thHigh));
        }
        
        if(this.paramName.equalsIgnoreCase(ConfigKeys.thHighKey)){
            String thLow = measurement.getThLow();
            String thHigh = this.getText();
            this.setValue(this.measurement.validateRange(thLow, thHigh));
        }  
       return true;
    }

    @Override
    public void setValue2(String value) {
        // The model stores the value, rewrites the list parameter for this property and then calls
        // update on every editor of the measurement, this one included.
        this.model.applyValue(this.measurement, this.paramName, value);
    }
    
    @Override
    public String getValue() {
        return this.measurement.getValue(this.paramName);
    }

    @Override
    public void update() {
        // The text is reloaded before validateValue so the range check reads the stored value, not
        // stale typed text.
        this.setText(measurement.getValue(this.paramName));
        updateEnabled();
        this.validateValue();
    }
    
    private boolean isEnabledFlag(){
       String value = measurement.getValue(ConfigKeys.enableKey);
       // Only "true" or "1", in any letter case, count as enabled. Any other string, including
       // empty, disables the field.
       if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")){
           return true;
       }
       return false;
    }
    
    private void updateEnabled(){
        // The enable editor is never disabled here, so the measurement can always be switched back
        // on.
        if(this.paramName.equalsIgnoreCase(ConfigKeys.enableKey)){
            //do nothing.
        } else {
            setEnabled(isEnabledFlag());
        }
    }
}
