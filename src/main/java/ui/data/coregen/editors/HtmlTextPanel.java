/*
 * A read-only HTML pane that shows a model text element's text in the panel's font. The
 * constructor sets the pane to non-editable HTML and renders it once through syncSelection, then
 * registers with the model. Each onPreUpdate call re-renders the text, or only hides the panel if
 * the element is invisible.
 */
package ui.data.coregen.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.xpeguajni.XPG_GuiText;
import ui.xpeguajni.XPG_JModel;

/**
 *
 * TextPanel used to set the content of htmlpane.
 *
 */
public class HtmlTextPanel extends TextPanel implements ParamWidget {

    XPG_JModel model;
    XPG_GuiText textParam;
    RichEditorPane htmlPane;

    public HtmlTextPanel(XPG_JModel model, XPG_GuiText textParam) {
        super(new BorderLayout(5, 5));

        this.model = model;
        this.textParam = textParam;

        htmlPane = new RichEditorPane(null);

        setBorder(ComponentUtils.createLineBorderColor(Color.BLACK));

        // In the WEST region the pane keeps its preferred width instead of stretching across the
        // panel.
        add(htmlPane, BorderLayout.WEST);
        setBackground(Color.WHITE);

        syncSelection();
        this.model.addListener(this);
    }

    protected XPG_GuiText getTextParam() {
        return textParam;
    }

    protected void syncSelection() {
        getHtmlPane().setEditable(false);
        getHtmlPane().setContentType("text/html");
        onPreUpdate(model);
    }

    public void onUpdate(XPG_JModel model) {

    }

    public RichEditorPane getHtmlPane() {
        return htmlPane;
    }

    @Override
    public void onPreUpdate(XPG_JModel model) {
        boolean isVisible = getTextParam().getVisible();
        setVisible(isVisible);
        // Hidden elements return before rendering, so their text is refreshed only once they are
        // visible again.
        if (!isVisible) {
            return;
        }

        if (getHtmlPane() != null) {
            getHtmlPane().setText(buildHtml());
        }
    }

    /**
     * Each newline becomes " <br> ", e.g. "a\nb" becomes "a <br> b". The text is then wrapped in a
     * span styled with the panel font's size and family, or the default label font when the panel
     * has none.
     */
    public String buildHtml() {
        Font font = getFont();
        if (font == null) {
            font = LookAndFeelFonts.getDefaultLabelFont();
        }

        String text = getTextParam().getText();
        text = text.replaceAll("(\n)", " <br> ");

        String htmlStr = "<html> <span style =\"font-size:" + font.getSize()
                + " ; font-family:" + font.getFamily() + "\">" + text + "</span>";

        return htmlStr;
    }

    public void layoutWidget(LayoutBuilder builder, boolean isLast,
            boolean forceAlignHorizontal,
            boolean alignLabel, String section,
            String subSection, String paramName) {

        boolean fillRight = forceAlignHorizontal || isLast;

        builder.addCell(new LayoutCell(this,
                fillRight, false, 0, 1));
    }

    @Override
    public String getValueText() {
        return (textParam != null ? textParam.getName() : null);
    }
}
