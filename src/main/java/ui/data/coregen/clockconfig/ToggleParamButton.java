/*
 * Radio button bound to one gui param: selecting it stores 1 and deselecting it stores 0 in the
 * model through itemStateChanged. update runs from the constructor and then from the model as a
 * registered listener. It sets the selection, colour and visibility from the param. The button is
 * allowed only while the param named by ClockRegisterIds.enableParam is enabled and holds "1".
 * Tooltips switch between the normal text and an error message by the param's valid state.
 */
package ui.data.coregen.clockconfig;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ComponentConstraint;
import ui.data.coregen.editors.HtmlUtils2;
import ui.data.coregen.editors.ParamListener;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;

class ToggleParamButton extends ResourceRadioButton implements ItemListener, ParamListener
{

    HACGCJModel     customizer;
    HACGCGuiParam    param;

    /**
     * constructor
     * @param model The UI model
     * @param param The param to wrap
     * @param baseResource
     */
    public ToggleParamButton(HACGCJModel model, HACGCGuiParam param, Resource2 baseResource)
    {
        super(baseResource);

        this.customizer = model;
        this.param = param;
      


        // The item listener stays attached during update, so selection changes made there also
        // reach itemStateChanged.
        this.addItemListener(this);

        // refresh UI from xmlparams

        refreshState();

        // Registered only after the first refresh.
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
	        if(p.isValidState()){
	        	// A valid param restores its normal tooltip only when the flag shows an error text
	        	// was set. An invalid one shows a non-empty error message and sets the flag.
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


    @Override
    public void update(HACGCJModel model)
    {
        HACGCParameter p = getParam().getXmlData(getParam().getName());

        if(p != null){


	        if(p.isValidState()){
	        	String val = p.getCurrentValue();
	
	        	// Accepts "true" in any letter case, or "1".
	        	boolean newState = Boolean.parseBoolean(val)||val.equals("1");

	        	// A false value leaves the selection as it is here; only the enable check below
	        	// clears it.
	        	if(newState)
	        		setSelected(newState);

	        	this.setForeground(new Color(0,0,0));
	        } else {
	        	this.setForeground(new Color(255,0,0));
	        }


	        HACGCGuiParam enableParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(customizer.getCustomizer().getIpView().getGuiParam(ClockRegisterIds.enableParam, false));
	        String enableParamValue = getParam().getXmlData(ClockRegisterIds.enableParam).getCurrentValue();

	        // The button is enabled only when the enable param is enabled and its value is "1".
	        // Otherwise it is disabled before being deselected, so the ItemEvent from
	        // setSelected(false) reaches itemStateChanged while disabled and no 0 is written to
	        // the model.
	        if(enableParam.getEnabled() && enableParamValue.equals("1")) {
	        	this.setEnabled(true);
			} else {
	        	this.setEnabled(enableParamValue.equals("1") && enableParam.getEnabled() );
	        	setSelected(false);
	        }


	        this.setVisible(getParam().getVisible());
        }

    }

    @Override
    public void apply(Cell cell, boolean hasCls, boolean hasOpt, boolean hasActive, String labelTooltip,
            String clsTooltip, String compTooltip)
    {
        /**
         * This component should be forced to expand to an extra column
         * if is has cls or opt options.
         */
        boolean force = hasOpt || hasCls;

        cell.addComponent(new ComponentConstraint(this, force, false, hasActive ? 1 : 0, 1));

    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Changes while disabled are ignored, which keeps update's own deselection out of the
        // model. A selection made while enabled writes 1, and a deselection writes 0.
        if(!isEnabled()) return;

        int newState = 0;
        if (isSelected())
            newState = 1;

        customizer.setParamValue(getParam().getName(), Integer.toString(newState));

    }

    public void reset()
    {

    }

    @Override
    public String getValueText()
    {
        // Returns the param name, or null without a param.
        return getParam()!= null? getParam().getName(): null;
    }

   
}
