/*
 * Shows a customizer GUI text item as HTML inside an HtmlPanel and keeps it in step with the
 * model. The constructor renders the text, applies the current state through update, and then
 * registers with the model so that later changes call update again. update sets visibility, the
 * text, a black or light-grey foreground and an optional line border from the text item's flags.
 * Unlike the editor-pane version, the HTML is only replaced when the new text differs from what
 * the panel's editor pane already holds.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Font;

import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.html.view.HtmlPanel;

public class ParamHtmlLabel extends HtmlPanel implements ParamListener {
	HACGCGuiText guiText;
	HACGCJModel model;

	public ParamHtmlLabel(HACGCJModel model, HACGCGuiText guiText, Resource2 res) {
		super(res, false);
		this.model = model;
		this.guiText = guiText;
		initLook();
		update(model); // force an update
		// Registration comes after the first update, so later model changes refresh the label
		// again.
		this.model.addListener(this);
	}

	protected HACGCGuiText getGuiText() {
		return guiText;
	}

	protected void initLook() {
		updateHtmlText();
		setOpaque(false);
	}

	@Override
	public void updateToolTip(HACGCJModel customizerModel) {
		// set this component's tooltip manually. 
		if (getGuiText().isTooltipUpdated()) {
			setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiText().getTooltip()) + " </html>");
			getGuiText().setTooltipUpdated(false);
		}
	}

	/**
	 * Update this parameter
	 * @see ParamListener#update(HACGCJModel)
	 */
	@Override
	public void update(HACGCJModel customizerModel) {
		boolean visible = getGuiText().getVisible();
		setVisible(visible);
		// A hidden label returns early, so its text, colours and border are only refreshed when it
		// becomes visible again.
		if (!visible)
			return;
		updateHtmlText();
		if (getGuiText().getEnabled() && (!getGuiText().getLocked()))
			setForeground(Color.BLACK);
		else
			setForeground(Color.LIGHT_GRAY);

		if (getGuiText().isBorderDisplayed()) {
			if (getGuiText().getEnabled() && (!getGuiText().getLocked()))
				setBorder(ComponentUtils.createLineBorderColor(Color.BLACK));
			else
				setBorder(ComponentUtils.createLineBorderColor(Color.LIGHT_GRAY));
		} else {
			setBorder(null);
		}
	}

	public void updateHtmlText() {
		Font f = getFont();
		if (f == null)
			f = LookAndFeelFonts.getDefaultLabelFont();
		String guiStr = getGuiText().getText();
		// HTML ignores plain newlines, so each one becomes a break; for example, "a\nb" becomes "a
		// <br> b".
		guiStr = guiStr.replaceAll("(\n)", " <br> ");
		// Skips setText when StringUtils2.isSameText finds the new text equal to the current
		// editor content.
		if (!StringUtils2.isSameText(guiStr, getEditorPane().getText()))
			setText("<html> <span style =\"font-size:" +  f.getSize() + " ; font-family:" + f.getFamily() + "\">" + guiStr + "</span>");
	}

	@Override
	public void apply(Cell layout, boolean grid, boolean expand, boolean align, String labelPosition, String labelOrigin, String name) {
		String labelName = getGuiText().getText();
		if(labelName == null)
			labelName = "";
		// Text longer than 35 characters, or any text with a border, gets a last constraint
		// argument of 1 instead of 0.
		boolean fill = expand || grid;
		// text longer than 35 characters or with a border gets the wider layout
		layout.addComponent(new ComponentConstraint(	this, fill, false, align ? 1 : 0,
				labelName.length() <= 35 && !getGuiText().isBorderDisplayed() ? 0 : 1));
	}

	/* (non-Javadoc)
	 * @see ui.data.coregen.editors.ParamListener#getValueText()
	 */
	@Override
	public String getValueText() {
		return getGuiText() != null ? getGuiText().getName() : null;
	}

}
