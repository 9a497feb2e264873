/*
 * A line-wrapping form label that shows a text model as HTML, using the label's font size and
 * family or the default label font. It subscribes to update and reset events and to the colour
 * scheme when built, and unsubscribes on reset. Each refresh also caches the raw text, and
 * layoutComponents sizes its cell from that cache rather than from the model.
 */
package ui.dlg.combo;

import java.awt.Font;

import javax.swing.ToolTipManager;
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
import ui.data.ProductEnvironment;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.label.StyledFormLabel;

public class WrappedTextArea extends StyledFormLabel implements HyperlinkListener, ParamComboView, GuiEventListener, TclEventListener {

	HCEDGuiText textModel;

	TemplateObject guiContext;

	/**
	 * Raw model text from the last refresh, before newline conversion. It stays null until the
	 * first visible update, and layoutComponents treats null as empty.
	 */
	String lastText;

	public WrappedTextArea(TemplateObject guiContext, HCEDGuiText model) {
		this.textModel = model;
		this.guiContext = guiContext;
		this.setLineWrap(true);
		EventBus.getBus().addSubscription(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
		EventBus.getBus().addSubscription(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener(this);
		this.initArea();
		this.update();
	}

	protected HCEDGuiText getTextModel() {
		return this.textModel;
	}

	protected void initArea() {
		this.setOpaque(false);
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType) event.getType();

		switch (type) {
		case CED_UPDATE_GUI_ELEMENT:
			update();
			refreshTooltip();
			return;
		case CED_RESET_GUI_ELEMENT:
			EventBus.getBus().removeSubscription(this);
			ColorScheme.getInstance().removeListener(this);
			return;

		default:
			return;
		}
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		int type = event.getType();
		// Event type 297 triggers the same unsubscription as a reset event.
		if (type == 297) {
			EventBus.getBus().removeSubscription(this);
			ColorScheme.getInstance().removeListener(this);
		}
	}

	@Override
	public void refreshTooltip() {
		// An empty tooltip also unregisters the label from the shared ToolTipManager.
		if (this.getTextModel().getTooltip().isEmpty()) {
			this.setToolTipText(null);
			ToolTipManager.sharedInstance().unregisterComponent(this);
			return;
		}
		ToolTipManager.sharedInstance().registerComponent(this);
		this.setToolTipText("<html> " + DialogUtils.wrapText(this, this.getTextModel().getTooltip()) + " </html>");
	}

	@Override
	public void update() {
		boolean isVisible = getTextModel().isVisible();
		this.setVisible(isVisible);
		// A hidden model skips the refresh, so lastText keeps its earlier value.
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
		// The text is cached before conversion, so layout counts raw characters, e.g. "ab\ncd"
		// counts 5 rather than the 10 of "ab <br> cd".
		this.lastText = text;
		text = text.replaceAll("(\n)", " <br> ");
		this.setText("<html> <span style =\"font-size:" + font.getSize() + " ; font-family:" + font.getFamily() + "\">" + text
				+ "</span>");
	}

	@Override
	public void layoutComponents(LayoutBlock layout, boolean isSmallFonts, boolean largeLabels, boolean indent,
			String cellConstraints, String indentedLabelConstraints, String controlsConstraints) {
		String text = this.lastText;
		if (text == null) {
			text = "";
		}
		boolean isLabel = (largeLabels || isSmallFonts);
		// A cached text longer than 35 characters passes 1 as the last argument, and 0 otherwise.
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
		return (this.getTextModel() != null) ? this.getTextModel().getName() : null;
	}

	
}
