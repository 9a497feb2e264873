/*
 * Edits one parameter whose value is a comma-separated string, showing it as a list. The
 * constructors hide the list's sorting buttons and then call update, which reads the value from
 * the model, splits it on commas and fills the list. Any add, remove or move first runs the
 * inherited list operation, then commitSelection joins the entries back with commas. It writes the
 * result to the model only when it differs from the current value. updateToolTip uses the
 * parameter's tooltipUpdated flag to switch between the normal tooltip and the error message.
 */
package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.Arrays;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.dlg.base.FileListDialog;

public class ParamListField extends FileListDialog implements ParamListener{

	HACGCJModel model;
	HACGCGuiParam guiParam;
	
	public ParamListField(HACGCJModel model,HACGCGuiParam guiParam,
			Resource2 resource) {
		super(model.getTopPanel(),guiParam.getDisplayName(),resource,null,true);
		this.model = model;
		this.guiParam = guiParam;
		// The add, remove and move buttons are hidden, so the list's entries come from the model
		// through update.
		hideSorterControls();
		update(this.model);
	}
	
	public ParamListField(HACGCJModel model,HACGCGuiParam guiParam,
			Resource2 resource, String listName) {
		super(model.getTopPanel(),guiParam.getDisplayName(),listName,resource,null,true, false);
		this.model = model;
		this.guiParam = guiParam;
		hideSorterControls();
		update(this.model);
	}
	
	private void hideSorterControls() {
		getAddButton().setVisible(false);
		getRemoveButton().setVisible(false);
		getMoveUpButton().setVisible(false);
		getMoveDownButton().setVisible(false);
	}

	@Override
	public void apply(Cell cell, boolean filledX, boolean filledY, boolean spanTitle, String xInset10, String yInset10, String xInset11) {
		
		// The component fills its cell if either axis is requested, and the spanTitle flag is
		// passed on as 1 or 0.
		boolean isfilled = filledY || filledX;
		
		cell.addComponent(new ComponentConstraint(this, isfilled, false, spanTitle ? 1 : 0, 1));
		
	}

		
	@Override
	public String getValueText() {
		return getGuiParam() != null?getGuiParam().getName():null;
	}

	@Override
	public void update(HACGCJModel model) {
		// This reads from this.model, not the argument. Only the ends are trimmed: " a,b " gives
		// "a" and "b", but "a, b" gives "a" and " b".
		String list = this.model.getParamValue(getGuiParam().getName());
		if(StringUtils2.isNotEmpty(list)) {
			setEntries(Arrays.asList(list.trim().split(",")));
		}
		else {
			setEntries(new ArrayList<String>());
		}
	}

	@Override
	public void updateToolTip(HACGCJModel model) {
		// update tool tips
		HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
		if(param!=null) {
			// A valid parameter gets the normal tooltip back only when the flag was set by an
			// earlier error, so repeated valid updates don't rebuild the HTML.
			if(param.isValidState()) {
				if(guiParam.isTooltipUpdated()) {
					this.setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip())+" </html>");
					getChooserList().setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip())+" </html>");
					
					guiParam.setTooltipUpdated(false);
				}
			} else {
				String errorMessage = param.getComponent().getStringErrorMessage(param);
				if(errorMessage!=null && errorMessage.length()>0) {
					this.setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, errorMessage)+" </html>");
					getChooserList().setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, errorMessage)+" </html>");
				}
				// Setting the flag after an error lets the next valid update restore the normal
				// tooltip.
				guiParam.setTooltipUpdated(true);
			}			
		}
	}

	protected HACGCGuiParam getGuiParam() {
		return guiParam;
	}

	

	@Override
	protected void addEntries(boolean transactional) {
		// Each list-changing override runs the inherited operation first, so commitSelection sees
		// the new order.
		super.addEntries(transactional);
		commitSelection();
	}

	@Override
	protected void removeSelectedElements() {
		super.removeSelectedElements();
		commitSelection();
	}

	private void commitSelection() {
		// The list is copied and joined with commas, so entries "x" and "y" become "x,y". The
		// model is only written when that string differs from the current value.
		String[] selected = new String[getListModel().size()];
		getListModel().copyInto(selected);
		String value = StringUtils2.join(selected, ",");
		if(value.compareTo(getGuiParam().getXmlData(getGuiParam().getName()).getCurrentValue())!=0) {
			this.model.setParamValue(getGuiParam().getName(), value);
		}
	}
	@Override
	protected void onMoveUp() {
		super.onMoveUp();
		commitSelection();
	}
	@Override
	protected void onMoveDown() {
		super.onMoveDown();
		commitSelection();
	}
}
