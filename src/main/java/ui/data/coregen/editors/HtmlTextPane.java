/*
 * Renders one text node of the model as a read-only HTML pane. The constructor wraps the node's
 * text in HTML, applies visibility, colour and border through onPreUpdate, then registers for
 * model updates and hyperlink events. Activated links open through ProductEnvironment, and
 * layoutWidget gives short unbordered text a single-line cell.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Font;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.data.ProductEnvironment;
import ui.frmwork.resource.Resource2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.RichEditorPane;
import ui.xpeguajni.XPG_GuiText;
import ui.xpeguajni.XPG_JModel;

public class HtmlTextPane extends RichEditorPane implements HyperlinkListener,
		ParamWidget {

	XPG_GuiText textModel;
	XPG_JModel model;

	public HtmlTextPane(XPG_JModel model, XPG_GuiText textModel,
			Resource2 style) {
		super(style);

		this.model = model;
		this.textModel = textModel;
		buildLayout();

		onPreUpdate(model);
		this.model.addListener(this);
		addHyperlinkListener(this);
	}

	protected XPG_GuiText getTextModel() {
		return textModel;
	}

	protected void buildLayout() {
		updateHtml();
		setContentType("text/html");
		setOpaque(false);
		setEditable(false);
	}

	@Override
	public void onUpdate(XPG_JModel model) {
		// The tooltip is rebuilt only when the node raises its flag; clearing the flag afterwards
		// stops repeated rebuilds.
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
		// Hidden text returns early, so its HTML, colour and border are left as they were until it
		// becomes visible.
		if (!isVisible)
			return;
		updateHtml();

		// Text and border are black when the node is enabled and unlocked, and light gray
		// otherwise; with no border flag, the border is removed.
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
		// Newlines become " <br> " and the text is wrapped in a span using the pane's font size
		// and family. For example, "a\nb" becomes "a <br> b". A null font falls back to the
		// default label font.
		String contentString = getTextModel().getText().replaceAll("(\n)",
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
		// Text of at most 35 characters without a border counts as one line: 20 characters pass 0
		// as the last cell argument, and 40 characters pass 1.
		boolean isOneLine = (text.length() <= 35 && !getTextModel()
				.isBorderDisplayed());
		boolean isGrow = hintGrow || firstInRow;
		LayoutCell cell = new LayoutCell(this, isGrow, false, lastInRow ? 1 : 0, isOneLine ? 0 : 1);

		lc.addCell(cell);

	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent hle) {
		// Only activation opens the link; hover enter and exit events are ignored.
		if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			ProductEnvironment.getInstance().openUrl(null,
					hle.getURL().toString());
		}
	}

	@Override
	public String getValueText() {
		return textModel != null ? textModel.getName() : null;
	}

}
