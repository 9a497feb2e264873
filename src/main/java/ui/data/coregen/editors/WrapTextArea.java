/*
 * Shows one text node of the model as a wrapping label with HTML content. The constructor turns on
 * line wrap, applies visibility, colour and border through onPreUpdate, then listens for model
 * updates. Tooltips refresh only when the node flags them, and layoutWidget gives short unbordered
 * text a single-line cell.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Font;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.data.ProductEnvironment;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.StyledFormLabel;
import ui.xpeguajni.XPG_GuiText;
import ui.xpeguajni.XPG_JModel;

public class WrapTextArea extends StyledFormLabel implements HyperlinkListener, ParamWidget {

	XPG_GuiText textModel;
	XPG_JModel model;

	public WrapTextArea(XPG_JModel model, XPG_GuiText textModel) {

		this.model = model;
		this.textModel = textModel;
		// Wrap is turned on before the first update, so the first layout already wraps.
		setLineWrap(true);
		buildLayout();

		onPreUpdate(model);
		this.model.addListener(this);
	}

	protected XPG_GuiText getTextModel() {
		return textModel;
	}

	protected void buildLayout() {
		setOpaque(false);
	}

	@Override
	public void onUpdate(XPG_JModel model) {
		// The tooltip is rebuilt only when the node flags it, then the flag is cleared.
		if (getTextModel().isTooltipUpdated()) {
			setToolTipText("<html> "
					+ DialogUtils.formatTooltip(this, getTextModel()
							.getTooltip()) + " </html>");
			getTextModel().setTooltipUpdated(false);
		}

	}

	@Override
	public void onPreUpdate(XPG_JModel model) {

		boolean isVisible = getTextModel().getVisible();
		setVisible(isVisible);
		// Hidden text returns early and keeps its old HTML and colours.
		if (!isVisible)
			return;
		updateHtml();
		// Black when enabled and unlocked, light gray otherwise; the border, if shown, uses the
		// same colour.
		if (getTextModel().getEnabled() && !getTextModel().getLocked()) {
			setForeground(Color.BLACK);
		} else {
			setForeground(Color.LIGHT_GRAY);
		}
		if (getTextModel().isBorderDisplayed()) {
			if (getTextModel().getEnabled() && !getTextModel().getLocked())
				setBorder(ComponentUtils.createLineBorderColor(Color.BLACK));
			else
				setBorder(ComponentUtils
						.createLineBorderColor(Color.LIGHT_GRAY));
		} else
			setBorder(null);
	}

	public void updateHtml() {
		Font font = getFont();
		if (font == null) {
			font = LookAndFeelFonts.getDefaultLabelFont();
		}
		String text = getTextModel().getText();
		// Null text becomes empty, so the label shows an empty span and not an error.
		if (text == null)
			text = "";
		String contentString = text.replaceAll("(\n)",
				" <br> ");
		setText("<html> <span style =\"font-size:" + font.getSize()
				+ " ; font-family:" + font.getFamily() + "\">" + contentString
				+ "</span>");
	}

	@Override
	public void layoutWidget(LayoutBuilder lc, boolean firstInRow,
			boolean hintGrow, boolean lastInRow, String name,
			String description, String resourceVar) {
		String text = getTextModel().getText();
		if (text == null)
			text = "";
		// At most 35 characters with no border counts as one line, which passes 0 as the cell's
		// last argument instead of 1.
		boolean isOneLine = (text.length() <= 35 && !getTextModel()
				.isBorderDisplayed());
		boolean isGrow = hintGrow || firstInRow;
		LayoutCell cell = new LayoutCell(this, isGrow, false, lastInRow ? 1 : 0, isOneLine ? 0 : 1);

		lc.addCell(cell);

	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent hle) {
		// Only activation opens the URL through ProductEnvironment.
		if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			ProductEnvironment.getInstance().openUrl(null,
					hle.getURL().toString());
		}
	}

	@Override
	public String getValueText() {
		// The value text is the node's name, or null when there is no node.
		return getTextModel() != null ? getTextModel().getName() : null;
	}

}
