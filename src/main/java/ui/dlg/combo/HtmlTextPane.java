/*
 * Shows a text model as read-only HTML in an editor pane. The text is wrapped in a span carrying
 * the pane's current font size and family, falling back to the default label font. Like the other
 * views, it subscribes to update and reset events and to the colour scheme when built, and
 * unsubscribes on reset. Activated hyperlinks are opened through the product environment.
 */
package ui.dlg.combo;

import java.awt.Font;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.frmwork.ColorScheme;
import ui.frmwork.HCEDGuiText;
import ui.frmwork.EventBus;
import ui.frmwork.TemplateObject;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.data.ProductEnvironment;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.textfield.RichEditorPane;

public class HtmlTextPane extends RichEditorPane implements HyperlinkListener, ParamComboView, GuiEventListener, TclEventListener {
	HCEDGuiText textModel;

	TemplateObject guiContext;

	public HtmlTextPane(TemplateObject guiContext, HCEDGuiText model, Resource2 element) {
		super(element);
		this.textModel = model;
		this.guiContext = guiContext;
		// The text is filled before the subscriptions and the first update are made.
		this.initPane();
		EventBus.getBus().addSubscription(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
		EventBus.getBus().addSubscription(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener(this);
		this.update();
		// The hyperlink listener is added last, after the initial update.
		this.addHyperlinkListener(this);

	}

	protected HCEDGuiText getTextModel() {
		return this.textModel;
	}

	protected void initPane() {
		this.refreshText();
		this.setContentType("text/html");
		this.setOpaque(false);
		this.setEditable(false);
	}

	@Override
	public void refreshTooltip() {
		this.setToolTipText("<html> " + DialogUtils.wrapText(this, this.getTextModel().getTooltip()) + " </html>");
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType) event.getType();

		switch (type) {
		case CED_UPDATE_GUI_ELEMENT: {
			update();
			refreshTooltip();
			return;
		}
		case CED_RESET_GUI_ELEMENT: {
			EventBus.getBus().removeSubscription(this);
			ColorScheme.getInstance().removeListener(this);
			return;
		}

		default: {
			return;
		}
		}
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		int type = event.getType();

		if (type == 297) {
			EventBus.getBus().removeSubscription(this);
			ColorScheme.getInstance().removeListener(this);
		}
	}

	@Override
	public void update() {
		boolean isVisible = getTextModel().isVisible();
		this.setVisible(isVisible);
		// A hidden model skips the text refresh, so the old content stays until it becomes visible
		// again.
		if (!isVisible) {
			return;
		}

		this.refreshText();
		setBorder(null);
	}

	public void refreshText() {
		Font font = this.getFont();
		if (font == null) {
			font = LookAndFeelFonts.getDefaultLabelFont();
		}
		String text = this.getTextModel().getText();
		// Newlines become HTML breaks, e.g. "a\nb" becomes "a <br> b".
		text = text.replaceAll("(\n)", " <br> ");
		this.setText("<html> <span style =\"font-size:" + font.getSize() + " ; font-family:" + font.getFamily() + "\">" + text
				+ "</span>");
	}

	@Override
	public void layoutComponents(LayoutBlock layout, boolean isSmallFonts, boolean largeLabels, boolean indent,
			String cellConstraints, String indentedLabelConstraints, String controlsConstraints) {
		String text = this.getTextModel().getText();
		if (text == null) {
			text = "";
		}
		boolean isLabel = (largeLabels || isSmallFonts);
		// The last argument is 1 only when the raw text is longer than 35 characters, e.g. 36
		// characters give 1 and 35 give 0. A null text counts as empty.
		layout.addCell(new LayoutEntry(this, isLabel, false, indent ? 1 : 0, text.length() > 35 ? 1 : 0));

	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {

		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// Uses the resolved URL when there is one, and otherwise the link's raw description
			// string.
			ProductEnvironment.getInstance().openUrl(null, e.getURL() != null ? e.getURL().toString() : e.getDescription());
		}
	}

	@Override
	public String getParamName() {
		// Returns null when no model is set.
		return (this.getTextModel() != null) ? this.getTextModel().getName() : null;
	}
	
}
