/*
 * Shows a customizer GUI text item as read-only HTML in an editor pane, styled with the
 * component's font, and opens activated hyperlinks. The constructor first renders the text and
 * sets the look, then applies the current state through update, then registers with the model so
 * that later changes call update again. update sets visibility, the text, a black or light-grey
 * foreground and an optional line border from the text item's enabled, locked and border flags.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Font;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;

import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;
import ui.data.ProductEnvironment;
import ui.frmwork.resource.Resource2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.RichEditorPane;

public class ParamHtmlEditorPane extends RichEditorPane implements HyperlinkListener, ParamListener {
	HACGCGuiText guiText;
	HACGCJModel model;

	public ParamHtmlEditorPane(HACGCJModel model, HACGCGuiText guiText, Resource2 res) {
		super(res);
		this.model = model;
		this.guiText = guiText;
		initLook();
		update(model); // force an update
		// Registration comes after the first update, so later model changes refresh the pane
		// again.
		this.model.addListener(this);
		addHyperlinkListener(this);
	}

	protected HACGCGuiText getGuiText() {
		return guiText;
	}

	protected void initLook() {
		updateHtmlText();
		setContentType("text/html");
		setOpaque(false);
		setEditable(false);
		((DefaultCaret)getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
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
		// A hidden pane returns early, so its text, colours and border are only refreshed when it
		// becomes visible again.
		if (!visible)
			return;
		updateHtmlText();
		if (getGuiText().getEnabled() && (!getGuiText().getLocked()))
			setForeground(Color.BLACK);
		else
			setForeground(Color.LIGHT_GRAY);

		// The border colour follows the same enabled-and-unlocked rule as the text colour.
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
		// Without a component font, the default label font supplies the size and family.
		if (f == null)
			f = LookAndFeelFonts.getDefaultLabelFont();
		String guiStr = getGuiText().getText();
		// HTML ignores plain newlines, so each one becomes a break; for example, "a\nb" becomes "a
		// <br> b".
		guiStr = guiStr.replaceAll("(\n)", " <br> ");
		setText(	"<html> <span style =\"font-size:" + f.getSize() + 
				" ; font-family:" + f.getFamily() + "\">" + guiStr + "</span>");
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

	/**
	 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(HyperlinkEvent)
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED events with a URL open the link; hover events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null ) 
			ProductEnvironment.getInstance().openHyperlink(null, e.getURL().toString());
	}

	/* (non-Javadoc)
	 * @see ui.data.coregen.editors.ParamListener#getValueText()
	 */
	@Override
	public String getValueText() {
		return getGuiText() != null ? getGuiText().getName() : null;
	}

}
