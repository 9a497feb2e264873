/*
 * Check box that mirrors one boolean gui param of the model and writes user changes back to it.
 * The constructor reads the param's current value through update and then registers with the
 * model. From then on the model's update and updateToolTip calls keep the box's selection, colour,
 * enabled state, visibility and tooltip in line with the param. A click goes to actionPerformed,
 * which may first ask a question set by setConfirmMessages. It then stores 1 or 0 through
 * setParamValue, or undoes the click when the user declines.
 */
package ui.data.coregen.clockconfig;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ComponentConstraint;
import ui.data.coregen.editors.HtmlUtils2;
import ui.data.coregen.editors.ParamListener;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;

/**
 * A component wrapper for mapping gui params of CheckBox type
 *
 */
class CheckBoxParamEditor extends CheckBox implements ActionListener, ParamListener
{
    HACGCJModel customizer;
    HACGCGuiParam param;
    /**
     * Questions asked before a click checks (checkedMessage) or unchecks (uncheckedMessage) the
     * box. Both start empty, and an empty text skips the question.
     */
    String checkedMessage;
    String uncheckedMessage;

    /**
     *
     * @param model The UI model
     * @param param The param to wrap
     */
    public CheckBoxParamEditor(HACGCJModel model, HACGCGuiParam param, Resource2 baseResource)
    {
        super(baseResource);

        this.customizer = model;
        this.param = param;

        this.addActionListener(this);

        uncheckedMessage = "";
        checkedMessage = "";
        refreshState();

        // Registered only after the first refresh, so the box already shows the param's value when
        // the model starts calling update.
        this.customizer.addListener(this);
    }

    protected HACGCGuiParam getParam() {
        return param;
    }

    /**
     * Refreshes the value shown by this component
     */
    protected void refreshState()
    {
         update(customizer);
    }

    @Override
    public void updateToolTip(HACGCJModel model) {
    	HACGCParameter p = getParam().getXmlData(getParam().getName());
        if(p != null){
	        // For a valid param the normal tooltip is set only when the tooltipUpdated flag says
	        // an error text was shown before, and the flag is then cleared. For an invalid param a
	        // non-empty error message replaces the tooltip, and the flag is set so the next valid
	        // state brings the normal text back.
	        if(p.isValidState()){
	        	if(param.isTooltipUpdated()){
	    	        setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
	    	        setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
	    	        param.setTooltipUpdated(false);
	        	}
	        } else {
	        	String value = p.getComponent().getStringErrorMessage(p);
	        	if(value != null && value.length() > 0){
	        		setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, value) + " </html>");
	        		setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, value) + " </html>");
	        	}
	        	
	        	param.setTooltipUpdated(true);
	        }
        }
    }

    
    /**
     * Sets the confirmation messages shown when the user toggles the box
     *
     * @param checkedMessage
     * @param uncheckedMessage
     */
    public void setConfirmMessages(String checkedMessage, String uncheckedMessage)
    {
        this.checkedMessage = checkedMessage;
        this.uncheckedMessage = uncheckedMessage;
    }

    @Override
    public void update(HACGCJModel model)
    {


        // Nothing changes when the param has no XML data.
        HACGCParameter p = getParam().getXmlData(getParam().getName());

        if(p != null){

	        
	        if(p.isValidState()){
	        	String val = p.getCurrentValue();
	
	        	// Accepts "true" in any letter case, or "1": "TRUE" and "1" check the box, while
	        	// "0" or "false" clear it.
	        	boolean newState = Boolean.parseBoolean(val)||val.equals("1");

	        	// detach the listener so the programmatic change does not trigger actionPerformed
	       		removeActionListener(this);
	
	        		setSelected(newState);
	        	addActionListener(this);
	        	
	        	// Black text marks a valid value and red (255,0,0) an invalid one; the selection
	        	// is only updated in the valid case.
	        	this.setForeground(new Color(0,0,0));
	        } else {
	        	this.setForeground(new Color(255,0,0));
	        }

	        // A propagated param is editable only if it is enabled, unlocked, may be overridden
	        // and actually is overridden. Any other param needs only to be enabled and unlocked.
	        if(param.getXMLParam().isPropagated()){
	        	this.setEnabled(getParam().getEnabled() && !getParam().getLocked() && param.getXMLParam().canOverride() && param.getXMLParam().isOverridden());
	        } else {
	        	this.setEnabled(getParam().getEnabled() && !getParam().getLocked());
	        }
	        
	        this.setVisible(getParam().getVisible());
        }

    }

    @Override
    public void apply(Cell cell, boolean hasCls, boolean hasOpt, boolean hasActive, String labelTooltip,
            String clsTooltip, String compTooltip)
    {
        /**
         * A checkbox component should be forced to expand to an extra column
         * if is has cls or opt options.
         */
        boolean force = hasOpt || hasCls;

        cell.addComponent(new ComponentConstraint(this, force, false, hasActive ? 1 : 0, 1));

    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // isSelected already holds the state after the click, so newState is 1 when the user has
        // just checked the box.
        int newState = isSelected()?1:0;

        if(confirmToggle() == false){
            // Declined: the listener is detached while the box is flipped back to its state before
            // the click, and the model is not written.
            removeActionListener(this);

            setSelected(!isSelected());

            addActionListener(this);
            return;
        }

        customizer.setParamValue(getParam().getName(), Integer.toString(newState));

    }
    
    
    private boolean confirmToggle(){
    	
    	boolean result = true;
    	
    	
    	// isSelected is the state the click produced, so at most one of the two questions is
    	// asked. With an empty message no dialog appears and the toggle is accepted; any answer
    	// other than YES, including closing the dialog, declines it.
    	if(!isSelected() && !uncheckedMessage.isEmpty()){
        	int choice = HOptionPane.showQuestion(customizer.getParentDialog(), uncheckedMessage);
        	if(choice == JOptionPane.YES_OPTION){
        		result = true;
        	} else {
        		result = false;
        	}        	
        }
        
        if(isSelected() && !checkedMessage.isEmpty()){
        	int choice = HOptionPane.showQuestion(customizer.getParentDialog(), checkedMessage);
        	if(choice == JOptionPane.YES_OPTION){
        		result = true;
        	} else {
        		result = false;
        	}
        }
    	
    	return result;
    }

    public void reset()
    {

    }

    @Override
    public String getValueText()
    {
        // Returns the param's name, not its value; null when no param is set.
        return getParam()!= null? getParam().getName(): null;
    }
}
