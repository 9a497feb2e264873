package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Font;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;
import ui.data.ProductEnvironment;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.StyledFormLabel;

/**
 * <code>HtmlTextArea</code> is a multi-line label that shows the text of a <code>HACGCGuiText</code> as HTML.
 */
public class HtmlTextArea extends StyledFormLabel implements HyperlinkListener, ContextEntry {

    HACGCGuiText guiText;
    HACGCJModel model;
    String text;

    /** Constructor for creating the multiline, mutli color text label.
     * @param model    Native Model Class instance.
     * @param hacgcGuiText - <code>HACGCGuiText</code>
     */
    public HtmlTextArea(HACGCJModel model, HACGCGuiText hacgcGuiText) {
        // The model is stored before update() runs because updateText() reads model.getTopPanel().
        this.model = model;
        guiText = hacgcGuiText;

        //wrap long lines
        setLineWrap(true);

        //configure the default properties (values etc.)
        configureDefaults();
        //Update the latest values from native
        update(model);
        //Register for model updates
        this.model.addListener(this);
    }

    /**
     * Updates the text area to configure the default platform properties.
     */
    protected void configureDefaults() {
        setOpaque(false);
    }

    /** Method to update the tooltip, from the native.
     */
    public void updateToolTip(HACGCJModel model) {
        // update the tooltip if necessary
        if (getGuiText().isTooltipUpdated()) {
            // The flag is cleared after applying so later calls skip the tooltip until the native
            // side marks it changed again.
            setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiText().getTooltip())+ " </html>");
            getGuiText().setTooltipUpdated(false);
        }
    }

    /**
     * Visibility is applied first. A hidden label returns early, so its text, colours and border
     * keep their previous values until it is shown again.
     */
    public void update(HACGCJModel model) {

        // visible
        boolean isVisible = getGuiText().getVisible();
        setVisible(isVisible);
        if (!isVisible) {
            return;
        }

        //Update the text and other properties from the native.
        updateText();

        // Black only when enabled and unlocked, light gray otherwise. The border below follows the
        // same rule.
        if (getGuiText().getEnabled() && !getGuiText().getLocked()) {
            setForeground(Color.BLACK);
        } else {
            setForeground(Color.LIGHT_GRAY);
        }

        if (getGuiText().isBorderDisplayed()) {
            if (getGuiText().getEnabled() && !getGuiText().getLocked()) {
                setBorder(ComponentUtils.createLineBorderColor(Color.BLACK));
            } else {
                setBorder(ComponentUtils.createLineBorderColor(Color.LIGHT_GRAY));
            }
        } else {
            setBorder(null);
        }
    }

    /** Method to update the text from the Model using the native code 
      */
    public void updateText() {
        // Falls back to the look-and-feel label font when no font is set, because the size and
        // family below need one.
        Font font = getFont();
        if (font == null) {
            font =  LookAndFeelFonts.getDefaultLabelFont();
        }

        // The wait cursor covers only the native text fetch.
        ComponentUtils.setWaitCursor(model.getTopPanel());
        //Get the text contents from the native model.
        text = getGuiText().getText();
        ComponentUtils.setDefaultCursor(model.getTopPanel());

        //If there is new line in the data, convert it as HTML newline
        String htmlText = text.replaceAll("(\n)", " <br> ");
        //Set the text
        //Only the Size and the fonts will be copied from label. (Ignore the  other properties. )
        setText("<html> <span style =\"font-size:" + font.getSize() + " ; font-family:" + font.getFamily() + "\">"
            + htmlText + "</span>");
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // Only clicks open the URL; hover enter and exit events are ignored.
            ProductEnvironment.getInstance().openUrl(null,e.getURL().toString());
        }
    }

    public void apply(Cell cell, boolean selected, boolean hasFocus, boolean sideBySide, String owner, String mode,
        String descrip) {

        // The text stays null if the label was hidden when created, since update() returned before
        // updateText(). It is then treated as empty.
        String text = this.text;
        if (text == null) {
            text = "";
        }
        ComponentConstraint component;
        // Wrapping is allowed only while the cell is selected or focused.
        boolean canWrap = selected || hasFocus;

        // long or bordered texts take the wide layout
        boolean longText = text.length() > 35 || getGuiText().isBorderDisplayed();
        component = new ComponentConstraint(this, canWrap, false, sideBySide ? 1 : 0,
                longText ? 1 : 0);

        cell.addComponent(component);
    }

    public String getValueText() {
        // Null when there is no GUI text.
        return getGuiText() != null ? getGuiText().getName() : null;
    }

    protected HACGCGuiText getGuiText() {
        return guiText;
    }
}
