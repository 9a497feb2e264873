/*
 * A text field that edits one model parameter, with a label and an options button. The constructor
 * builds these parts, syncs them once through onPreUpdate, and then registers with the model.
 * After that, the model's onPreUpdate and onUpdate calls refresh visibility, enablement, text,
 * colour and tooltips. User input goes to the model's change manager in three ways: on Enter, on
 * focus loss when the model handles focus-out events, and from the options dialog. That dialog
 * offers the comma-separated choices held in the parameter's description.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XpgParameterValue;

public class ParamTextField4 extends ResourceTextField implements ActionListener, FocusListener, ParamWidget {

    XPG_JModel model;
    XPG_GuiParam param;

    /**
     * initComponents must run before onPreUpdate, because onPreUpdate reads label and
     * optionsButton and would fail while they are still null.
     */
    public ParamTextField4(XPG_JModel _model, XPG_GuiParam _param, Resource2 attrs)
    {
        super(attrs);

        model = _model;
        param = _param;

        initComponents();

        this.onPreUpdate(model);

        model.addListener(this);

    }
    
    protected XPG_GuiParam getParam() {
        return param;
    }
    
    private JLabel label;
    
    protected JLabel getLabel() {
        return label;
    }
    
    private JButton optionsButton;
    
    protected JButton getOptionsButton() {
        return optionsButton;
    }
    
    protected void initComponents() {

        // The label uses the display name and falls back to the parameter's name when the display
        // name is null or empty.
        XpgParameterValue param_val = getParam().getParameterValue(getParam().getName());
        String labelText = param_val.getDisplayName();
        if ((labelText==null) || (labelText.length() == 0 )) {
            labelText = param_val.getName();
        }

        label = new RecordableLabel(labelText);

        label.setLabelFor(this);

        // getValueText returns the parameter name, so a component named "f" for parameter "p"
        // becomes "f (p)". The component keeps its name when either part is empty.
        String name = getName();
        if( StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getValueText()) ) {
            setName( name + " (" + getValueText() + ")" );
        }

        // An empty current value leaves the field's text as it was.
        if (param_val.getCurrentValue().length()>0) {
            setText(param_val.getCurrentValue());
        }

        String tooltip = "Show possible options";
        optionsButton = new ResourceJButton(PaResourceKey.XPG_ListBoxWidget_SHOW_POSSIBLE_OPTIONS);
        optionsButton.setIcon(Icons.DOT_DOT_DOT.getIcon());
        // Pinning the maximum size to the preferred size keeps layouts from stretching the button.
        optionsButton.setMaximumSize(optionsButton.getPreferredSize());



        // The field is registered for its own action events (Enter) and focus events, so
        // actionPerformed tells sources apart by comparing e.getSource().
        optionsButton.addActionListener(this);

        this.addFocusListener(this);

    }
    @Override
    public void actionPerformed(ActionEvent e) {
        
        Vector<String> val = new Vector<String>();
        Vector<String> possible_vals = new Vector<String>();

        if (e.getSource().equals(this)) {

            //User pressed return
            commitValue();

        } else 

        if (e.getSource().equals(optionsButton)) {


            XpgParameterValue pval = getParam().getParameterValue(getParam().getName());
            if (pval.getDescription()!=null) {
                //Possible values string is comma delimited
                String[] possible_vals_temp = pval.getDescription().split(",");
                for (int i=0;i<possible_vals_temp.length;i++) {
                    possible_vals.addElement(possible_vals_temp[i]);
                }

                //Currently selected values string is comma delimited
                if (pval.getCurrentValue()!=null) {

                    String[] selected_vals_temp = pval.getCurrentValue().split(",");


                    for (int i=0;i<selected_vals_temp.length;i++) {
                        val.addElement(selected_vals_temp[i]);
                    }
                }


                // Create the selector dialog
                InstructionSelectorDialog2 isd = new InstructionSelectorDialog2(model.getParentDialog(), possible_vals, val);
                
                //Size dialog relative to parent's size
                double width=200, height=200;
                       
                if (model.getParentDialog()!=null) {
                    Dimension psize = model.getParentDialog().getSize();
   
                    //Children should be small relative to windows
                    width = (psize.getWidth() * .7);
                    height = (psize.getHeight() * .5);
                }
                isd.setSize(new Dimension((int)width,(int)height));
                isd.setLocationRelativeTo(model.getParentDialog());
                //Show the dialog
                isd.show();

                String result = null;

                
                //Interrogate user selection
                if (isd.isConfirmed()) {
                    // Selections ["a","c"] join to "a,c". A confirmed empty selection leaves
                    // result null, which empties the field.
                    for(int i=0; i<isd.selectedItems.size(); i++) {
                        //If first element, don't include comma
                        if (i==0)
                            result = (String)isd.selectedItems.get(i);
                        else //otherwise join with a comma
                            result = result + "," + isd.selectedItems.get(i);
                    }

                    setText(result);
                    // Unlike commitValue, this caches the text even when it matches the current
                    // value.
                    commitQuietly();

                }

            }

        } 
    }


    @Override
    public void onUpdate(XPG_JModel model) {

        // The two branches keep the tooltip flag in step. A valid state refreshes the tooltips
        // only while the flag is set, then clears it. An invalid state shows the invalid tooltip
        // and sets the flag, so the next valid update restores the normal tooltip.
        XpgParameterValue value = getParam().getParameterValue( getParam().getName() );

        if (value != null) {

            if( value.isValidState() ) {

                if (param.isTooltipUpdated()) {
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
                    }
                    param.setTooltipUpdated(false);
                }

            } else {

                String invalidTooltip = getParam().getInvalidTooltip();
                if (invalidTooltip != null && invalidTooltip.length() > 0) {
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, invalidTooltip) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, invalidTooltip) + " </html>");
                    }
                }
                param.setTooltipUpdated(true);
            }
        }
    }

    @Override
    public void onPreUpdate(XPG_JModel model) {


        XpgParameterValue value = getParam().getParameterValue( getParam().getName() );

        // The colour is reset to black before the null check, so a missing value still clears
        // earlier red text.
        setForeground(new Color(0,0,0));


        if (value != null) {

            boolean bVisible = getParam().getVisible();
            boolean bLabel = getParam().isLabelDisplayed();

            this.setVisible(bVisible);

            optionsButton.setVisible(bVisible && bLabel);

            label.setVisible(bVisible && bLabel);

            // A hidden parameter hides the field, the button and the label, and returns before the
            // text, colour and enablement are touched.
            if (!bVisible) return;

            if( !value.isValidState() ) {

                // In an invalid state, only the colour changes; the field's text is not
                // overwritten with the model's value.
                setForeground(new Color(255,0,0));

            } else {

                // The field detaches itself as an action listener while the model's value is
                // written in, and reattaches afterwards.
                this.removeActionListener(this);

                this.setText( value.getCurrentValue() );

                this.addActionListener(this);
                
                this.setForeground( new Color(0,0,0) );
            }

            // A locked parameter is disabled even when it is otherwise enabled.
            boolean bEnabled = getParam().getEnabled() && !getParam().getLocked();
            this.setEnabled(bEnabled);
            optionsButton.setEnabled(bEnabled);
            label.setEnabled(bEnabled);
            // The label is reset to the parameter's display name on every pre-update, replacing
            // the fallback text chosen in initComponents.
            label.setText(getParam().getDisplayName());
            
            DialogUtils.applyToDialog( model.getParentDialog(), this );           

        }
    }
    
    

    @Override
    public void layoutWidget(
            LayoutBuilder builder, 
            boolean optionalCheckboxVisible, 
            boolean optionalLabelVisible, 
            boolean labelOnTheLeft, 
            String checkboxPropertyKey, 
            String labelPropertyKey, 
            String stretchyCellClassName) {
        
        // Adds the label, the field and the options button in that order. The label's cell value
        // depends on labelOnTheLeft (1 or 0), and the button's flag is set when either optional
        // element is visible.
        builder.add(new LayoutCell(getLabel(),false,false,labelOnTheLeft?1:0,0));
        builder.add(new LayoutCell(this,false,false,0,1));
        builder.add(new LayoutCell(getOptionsButton(),optionalCheckboxVisible||optionalLabelVisible,false,0,0));
        
    }
    

    @Override
    public void focusGained(FocusEvent e) {
        
        
    }
    @Override
    public void focusLost(FocusEvent e) {
        
        // Focus loss commits only when the model says it handles focus-out events; otherwise only
        // Enter or the options dialog reach the change manager.
        if (model.handleFocusOutEvents()) {

            commitValue();

        }
        
    }

    private void commitValue() {

        XpgParameterValue value = param.getParameterValue( param.getName() );

        // The value is cached only when the text differs from the model's current value, so
        // pressing Enter on an unchanged "5" caches nothing.
        if (this.getText().compareTo(value.getCurrentValue())!=0) {
            //Cache value to be committed by change manager
            model.getChangeManager().cacheValue(param.getName(), this.getText());            
        }

    }

    private void commitQuietly() {
        //Cache value to be committed by change manager
        model.getChangeManager().cacheValue(param.getName(), this.getText());
    }

    @Override
    public String getValueText() {
        // This returns the parameter's name, not the field's text, and null when there is no
        // parameter.
        return (getParam()!=null) ? getParam().getName() : null;
    }



}
