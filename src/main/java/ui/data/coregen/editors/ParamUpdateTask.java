/*
 * Applies parameter changes to the model's customizer as a blocking progress task that can't be
 * cancelled. One constructor takes a single name and value, one adds a force flag, and one takes a
 * batch of name and value pairs. doWork uses the batch if one was given, otherwise the single
 * value. onFinished then runs the customizer's post-update step, and afterwards closes a
 * pending-apply IpCustomizeDialog by validating it.
 */
package ui.data.coregen.editors;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.utils.StringUtils2;
import ui.views.messages.MessageDialogBase;

public class ParamUpdateTask extends MessageDialogBase{

	private HACGCJModel model;
	private String paramName;
	private String paramValue;
	private HACGCVectorPairStrStr paramValues;
	private boolean forceUpdate = false;
	
	public ParamUpdateTask(HACGCJModel model,String paramName, String paramValue) {
		this.model = model;
		this.paramName = paramName;
		this.paramValue = paramValue;
	}
	
	public ParamUpdateTask(HACGCJModel model,
			String paramName, String paramValue,
			boolean forceUpdate) {
		this.model = model;
		this.paramName = paramName;
		this.paramValue = paramValue;
		this.forceUpdate = forceUpdate;
	}
	
	public ParamUpdateTask(HACGCJModel model,HACGCVectorPairStrStr paramValues,boolean forceUpdate) {
		this.model = model;
		this.paramValues = paramValues;
		this.forceUpdate = forceUpdate;
	}
	
	@Override
	public String getTitle() {
		return "Updating IP";
	}

	@Override
	public String getProgressMessage() {
		// The batch constructor leaves paramName null, so batch updates show the general message.
		if(StringUtils2.isNotEmpty(paramName)) return "Updating Parameter "+this.paramName+"...";
		return "Updating IP Parameters...";
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public void doWork() {
		if(this.paramValues!=null)
			this.model.getCustomizer().setParamValues(this.paramValues, this.forceUpdate);
		else {
			// When forceUpdate is false, the two-argument setParamValue is called instead of
			// passing false.
			if(this.forceUpdate) this.model.getCustomizer().setParamValue(this.paramName,this.paramValue,this.forceUpdate);
			else this.model.getCustomizer().setParamValue(this.paramName,this.paramValue);
		}
	}
	
	@Override
	public void onFinished(int answer) {
		// postGUIUpdate runs before the pending-apply check, so the dialog is validated and closed
		// only after the GUI has been brought up to date.
		this.model.getCustomizer().postGUIUpdate();
		
		if(this.model.getParentDialog() instanceof IpCustomizeDialog) {
			if(((IpCustomizeDialog)this.model.getParentDialog()).isApplyPending()) {
				((IpCustomizeDialog)this.model.getParentDialog()).validateAndClose();
			}
		}
	}

	
	
	@Override
	public boolean isBlocking() {
		return true;
	}
}
