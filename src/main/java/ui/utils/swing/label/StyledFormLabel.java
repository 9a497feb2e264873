package ui.utils.swing.label;

import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import ui.frmwork.TextHolder;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Form label based on the Jide StyledLabel.
 */
public class StyledFormLabel extends StyledLabel implements TextHolder {

    /**
     * Tooltips are disabled by default.
     */
    private boolean tooltipEnabled = false;

    /**
     * Creates a <code>StyledFormLabel</code> instance with no 
     * image and with an empty string for the title.
     */
    public StyledFormLabel() {
        init();
    }

    /** 
     * Creates a <code>StyledFormLabel</code> instance with the specified
     * text, image, and horizontal alignment.
     * @param text  The text to be displayed by the label.
     * @param icon  The image to be displayed by the label.
     * @param horizontalAlignment One of the following constants
     *		defined in <code>SwingConstants</code>: 
     *		<code>LEFT</code>,
     *		<code>CENTER</code>,
     *		<code>RIGHT</code>,
     *		<code>LEADING</code> or
     *		<code>TRAILING</code>.
     */
    public StyledFormLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        init();
    }

    /** Creates a <code>StyledFormLabel</code> instance with the specified
     * text and horizontal alignment.
     * @param text  The text to be displayed by the label.
     * @param horizontalAlignment One of the following constants
     *		defined in <code>SwingConstants</code>: 
     *		<code>LEFT</code>,
     *		<code>CENTER</code>,
     *		<code>RIGHT</code>,
     *		<code>LEADING</code> or
     *		<code>TRAILING</code>.
     */
    public StyledFormLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        init();
    }

    /** 
     * Creates a <code>StyledFormLabel</code> instance with the specified text.
     * @param text  The text to be displayed by the label.
     */
    public StyledFormLabel(String text) {
        super(text);
        init();
    }

    /**
     * Creates a <code>StyledFormLabel</code> instance with the specified image.
     * 
     * @param image  The image to be displayed by the label.
     */
    public StyledFormLabel(Icon image) {
        super(image);
        init();
    }

    /**
     * Creates a <code>StyledFormLabel</code> instance with the 
     * specified image and horizontal alignment.
     * @param image The image to be displayed by the label.
     * @param horizontalAlignment One of the following constants
     *		defined in <code>SwingConstants</code>: 
     *		<code>LEFT</code>,
     *		<code>CENTER</code>,
     *		<code>RIGHT</code>,
     *		<code>LEADING</code> or
     *		<code>TRAILING</code>.
     */
    public StyledFormLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
        init();
    }

    /**
     * Creates a left-aligned <code>StyledFormLabel</code> with the specified
     * text and image.
     */
    public StyledFormLabel(String text, Icon image) {
        // This uses LEFT, not the LEADING alignment the other label classes default to, so it does
        // not flip for right-to-left layouts.
        super(text, image, JLabel.LEFT);
        init();
    }

    private void init() {
        // UIManager.getInt gives 0 when the key is missing, which puts icon and text side by side
        // with no gap.
        this.setIconTextGap(UIManager.getInt("HLabel.iconTextGap"));
    }

// ---------- [TextHolder Methods] ----------    

    public List<String> getTextAsList() {    

        String s = this.getText();

        // Null or empty text gives a new empty list.
        if (!StringUtils2.isNotEmpty(s)) {
            return new ArrayList<String>();
        }

        // Unlike getTextAsListWithChildren, the text is not trimmed before the HTML test.
        if (StringUtils2.isHtml(s)) {
            s = StringUtils2.toPlainText(s);
        }

        return StringUtils2.toWordList(s, true, true);
    }        

    public List<String> getTextAsListWithChildren(boolean includeChildren) {

        String s = this.getText();

        if (!StringUtils2.isNotEmpty(s)) {
            return new ArrayList<String>();
        }

        // The trim applies only to this label's own text. Sibling text is appended as it is.
        s = s.trim();

        // Append the text of the right siblings that hold text
        if (includeChildren) {

            List<Component> rightSiblings = ComponentUtils.getRightSiblings(this);

            for (Component comp : rightSiblings) {				
                if (comp instanceof TextHolder) {					
                    // Siblings are joined with a space, and HTML is then converted once for the
                    // whole string.
                    s += (" " + ((TextHolder)comp).getText());
                }
            }

        }

        if (StringUtils2.isHtml(s)) {
            s = StringUtils2.toPlainText(s);
        }

        return StringUtils2.toWordList(s, true, true);	
    }

    public void setTooltipEnabled(boolean tooltipEnabled) {		
        // Unlike RecordableLabel, toggling does not clear a tooltip that is already set.
        this.tooltipEnabled = tooltipEnabled;
    }

    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    @Override
    public void setToolTipText(String newToolTipText) {					

        if (!tooltipEnabled) {
            super.setToolTipText(null);
            return;
        } 

        if (StringUtils2.isNotEmpty(newToolTipText)) {							

            // A tooltip that starts with the label text is not applied, and the previous one
            // stays. Screen-reader mode or null label text always applies it.
            if (AppSettings.isScreenReaderMode() || getText() == null
                || !newToolTipText.toLowerCase().startsWith(this.getText().toLowerCase())) {					

                super.setToolTipText(ToolTipUtils.wrapHtml(newToolTipText));
            }							
        } else {				
            super.setToolTipText(null);						
        }
    }

    /**
     * Bind the labeled resource component to this label if the label has text.
     */
    @Override
    public void setLabelFor(Component c) {
        super.setLabelFor(c);

        // Binding needs non-empty text at call time. No MultilineBindingLabel branch exists here,
        // so such a target keeps only the Swing link.
        if (c instanceof ResourceHolder && StringUtils2.isNotEmpty(this.getText())) {

            if (c instanceof ResourceTextField) {				
                ((ResourceTextField)c).setLabelComponent(this);

            } else if (c instanceof OverlayTextField2) {				
                ((OverlayTextField2)c).setLabelComponent(this);

            } else if (c instanceof FormattedInputField) {
                ((FormattedInputField)c).setLabelComponent(this);

            } else if (c instanceof ResourceComboBox) {
                ((ResourceComboBox)c).setLabel(this);

            } else if (c instanceof ResourceSpinner) {				
                ((ResourceSpinner)c).setLabel(this);

            } else if (c instanceof ResourceToggleButton) {
                ((ResourceToggleButton)c).setLabelComponent(this);
            }
        }
    }	
}
