/*
 * A validated text field editor for one model parameter, with an optional name label and range
 * label. The constructor builds the labels and text in syncSelection, registers with the model,
 * then applies onPreUpdate for visibility, colour and editability. Each key release recolours the
 * text by the controller's validity check and refreshes the tooltip through onUpdate. Enter or
 * focus loss calls commitValue, which sends the text to the controller only when it differs from
 * the current value. Bit-string parameters also get an info overlay icon and a tooltip listing the
 * accepted formats.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.XpgParameterValue;

public class TextParamField extends OverlayTextField2 implements FocusListener, ParamWidget {

    XPG_JModel model;
    XPG_GuiParam param;
    private Border defaultBorder;
    protected RecordableLabel label;

    public TextParamField(XPG_JModel model,
            XPG_GuiParam param, Resource2 resourceKey) {
        super(resourceKey);

        this.model = model;
        this.param = param;

        syncSelection();
        this.model.addListener(this);

        // The border is read after syncSelection but before onPreUpdate, which passes it to
        // configureComponent as the default.
        defaultBorder = getBorder();

        onPreUpdate(model);

        getTextField().addFocusListener(this);

        KeyListener keyListener = new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            // Escape is skipped. Other keys test the uncommitted text with the controller and
            // colour it black or red without changing the model.
            public void keyReleased(KeyEvent e) {
                if (!ComponentUtils.isEscapeKey(e)) {
                    XpgParameterValue s = getParam().getParamValue(getParam().getName());

                    if (model.getController().isValidValue(s, getText())) {
                        getTextField().setForeground(Color.black);
                    } else {
                        getTextField().setForeground(Color.red);
                    }
                    onUpdate(model);
                    revalidateText();
                }
            }

            public void keyPressed(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e)) {
                    commitValue();
                }
            }
        };

        getTextField().addKeyListener(keyListener);

        // An empty text is always invalid and gets the attention icon. A non-empty text returns
        // the parameter value's current validity rather than testing the text itself. A valid bit
        // string gets the info icon, and other valid values leave the icon unchanged.
        setValidator(new Validator2() {

            public boolean isStringValid(String text, OverlayTextField2 component) {
                boolean isValid = checkValue(text);

                /**
                 * Set the overlay icon to match the validation result.
                 */
                if (!isValid) {
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                } else {
                    if (param.getValue().isBitString()) {
                        getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
                    }
                }
                return isValid;
            }
        });

        XpgParameterValue s = getParam().getParamValue(getParam().getName());
        if (s.isBitString()) {
            setToolTipProvider(new ToolTipProvider() {

                public String getToolTipText() {
                    StringBuilder tip = new StringBuilder();
                    tip.append("<html>");
                    tip.append("Bit string formats supported");
                    tip.append("<br>- Hexadecimal format eg - 0xFFF");
                    tip.append("<br>- Double quoted binary string eg - \"10101\"");
                    tip.append("</html>");
                    return tip.toString();
                }
            });
        }


        if (s.isBitString()) {
            getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
            setOverlayVisible(true);
        }
    }

    private boolean checkValue(String text) {
        if (text.isEmpty()) {
            return false;
        }

        return param.getValue().isValidState();
    }

    protected XPG_GuiParam getParam() {
        return param;
    }

    protected JLabel getLabel() {
        return label;
    }

    protected RecordableLabel getRangeLabel() {
        return rangeLabel;
    }

    public void hideLabel() {
        label.setVisible(false);
    }

    @Override
    protected void validate(Document doc) {
        super.validate(doc);
        if (param.getValue().isBitString()) {
            setOverlayVisible(true);
        }
    }

    /**
     * Builds the label and accessible name the same way as the combo editor and loads the current
     * value as text. A range label is created only when the value has a range and the parameter
     * asks for a range label.
     */
    protected void syncSelection() {
        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        // Get the parameter name
        String text = s.getDisplayName();
        if (text == null || text.length() == 0) {
            text = s.getName();
        }

        if (param.isLabelDisplayed()) {
            label = new RecordableLabel(text);
            label.setLabelFor(this);

            String name = this.getName();
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getValueText())) {
                setName(name + " (" + getValueText() + ")");
            }
        } else {
            if (StringUtils2.isNotEmpty(text)) {
                LabelNameUtil.applyNameFromText(this, text);
                if (StringUtils2.isNotEmpty(getValueText())) {
                    setName(getName() + " (" + getValueText() + ")");
                }
            } else if (StringUtils2.isNotEmpty(getValueText())) {
                setName(getValueText());
            }
        }

        setText(s.getCurrentValue());

        XPG_Range r = s.getRange();

        // Should we display
        // the range as a label
        if ((r != null) && param.isRangeLabelDisplayed()) {
            rangeLabel = DialogUtils.createRangeLabel(s, r);
        }

    }
    /**
     * Stays null when no range label was created, and every use checks for that.
     */
    protected RecordableLabel rangeLabel = null;

    /**
     * A tooltip equal to the display name counts as empty and clears both tooltips.
     */
    public void onUpdate(XPG_JModel model) {
        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        if (s != null) {
            if (s.isValidState()) {
               
                 if (param.isTooltipUpdated()) {
                     
                    String tooltip = (getParam().getTooltip().equals(getParam().getDisplayName())?"":getParam().getTooltip());
                     
                    if(tooltip.isEmpty()){
                        setToolTipText("");
                        if(getLabel() != null){
                            getLabel().setToolTipText("");
                        } 
                    }                
                    else{                              
                        setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                        if (getLabel() != null) {
                            getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                        }
                    }
                    
                param.setTooltipUpdated(false);
            }
                // Text longer than 25 characters replaces the tooltip with a path-length warning
                // and sets the updated flag. Once the text is shortened, the next valid update
                // rewrites the normal tooltip.
                if(getText().length() >25) {
                    String warning_tooltip = "The IP name you have specified is long. The Windows operating system has a path length limitations. "
                                    + "It is recommended you use shorter names to reduce the likelihood of issues.";
                    setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, warning_tooltip) + " </html>");
                        if (getLabel() != null) {
                            getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, warning_tooltip) + " </html>");
                        }
                    param.setTooltipUpdated(true);
                }
                
                
            } else {
                // An invalid value shows the parameter's error message and sets the flag so the
                // normal tooltip is rebuilt after the value becomes valid.
                String errorText = getParam().getErrorMessage();
                if (errorText != null && errorText.length() > 0) {
                    setToolTipText("<html> " + DialogUtils.wrapText(this, errorText) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.wrapText(this, errorText) + " </html>");
                    }
                }
                param.setTooltipUpdated(true);
            }
          
            DialogUtils.registerComponent(model.getParentDialog(), this);
        }

    }

    /**
     * Labels follow the widget's visibility. A hidden widget returns before its text or range
     * label is refreshed.
     */
    public void onPreUpdate(XPG_JModel model) {
        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        if (s == null) {
            return;
        }
        boolean isVisible = getParam().getVisible();
        setVisible(isVisible);

        if (getLabel() != null) {
            getLabel().setVisible(isVisible && param.isLabelDisplayed());
        }

        if (getRangeLabel() != null) {
            getRangeLabel().setVisible(isVisible && param.isRangeLabelDisplayed());
        }

        if (!isVisible) {
            return;
        }

        // Set the text as the current value
        setText(s.getCurrentValue());

        XPG_Range range = s.getRange();
        if (getRangeLabel() != null && range != null) {
            DialogUtils.updateRangeLabel(s, range, getRangeLabel());
        }

        if (s != null) {
            if (s.isValidState()) {
                getTextField().setForeground(Color.black);
            } else {
                getTextField().setForeground(Color.red);
            }

            // The field is editable only when the parameter is enabled and not locked. A
            // propagated value also needs to be overridable and overridden. For example, an
            // enabled, unlocked, propagated value that is not overridden stays read-only.
            boolean paramState = getParam().getEnabled() && !getParam().getLocked();
            
            if(param.getValue().isPropagated()) {
                paramState = paramState && (param.getValue().canOverride() && param.getValue().isOverridden());                
            }
            
            getTextField().setSelectAllOnFocus(false);
            setEditable(paramState);
            DialogUtils.configureComponent(this, s, defaultBorder);
        }
    }

    /**
     * With both a range label and a name label, three cells are added and the range label takes
     * the fill. Otherwise the field itself fills when alignment is forced or it is last.
     */
    public void layoutWidget(LayoutBuilder builder,
            boolean isLast, boolean forceAlignHorizontal,
            boolean alignLabel, String section, String subSection,
            String paramName) {

        // If the name should be displayed on the left label
        if (getLabel() != null) {
            builder.addCell(new LayoutCell(getLabel(),
                    false, false, alignLabel ? 1 : 0, 0));
        }

        if ((getRangeLabel() != null) && param.isLabelDisplayed()) {
            builder.addCell(new LayoutCell(this,
                    false, false, alignLabel ? 1 : 0, 1));

            builder.addCell(new LayoutCell(getRangeLabel(),
                    forceAlignHorizontal || isLast, false, 0, 0));
        } else {
            boolean fillRight = forceAlignHorizontal || isLast;

            builder.addCell(new LayoutCell(this,
                    fillRight, false, 0, 1));
        }

    }

    public void focusGained(FocusEvent fe) {
    }

    public void focusLost(FocusEvent fe) {
        if (model.handleFocusOutEvents()) {
            commitValue();
        }
    }

    /**
     * The exact string comparison skips unchanged text, so leaving the field without edits sends
     * nothing to the controller.
     */
    public void commitValue() {
        XpgParameterValue s = getParam().getParamValue(getParam().getName());

        if (s != null) {
            if (getText().compareTo(s.getCurrentValue()) != 0) {
                model.getController().setParam(getParam().getName(), getText());
            }
        }
    }

    @Override
    public String getValueText() {
        return (param != null ? param.getName() : null);
    }
}
