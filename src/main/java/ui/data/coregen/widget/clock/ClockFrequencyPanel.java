/*
 * Edits clock frequencies in one of two modes, chosen by the constructor used. With the HACGC
 * model, update() embeds a customizer panel for each panel element of the widget. With the XPG
 * model, onPreUpdate() shows one field per FREQ_HZ parameter of the compatible bus interfaces, in
 * MHz with an optional range. When a field loses focus, its text is converted back to Hz and set
 * on the controller only if it differs. Both constructors register the panel as a model listener
 * before building. The HACGC constructor alone sets model2 and widget2, and the XPG constructor
 * alone sets xpgModel2, so each mode must use its own fields.
 */
package ui.data.coregen.widget.clock;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiPanel;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HSTVectorHACGCGuiCommonPtrItr;
import ui.data.common.filter.StringList;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.DialogUtils;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.xpeguajni.XpgParameterValue;
import ui.xpeguajni.XpegHelper;
import ui.xpeguajni.XPG_GuiCustomWidget;
import ui.xpeguajni.XPG_JModel;

@SuppressWarnings("serial")
public class ClockFrequencyPanel extends CustomWidgetBase implements ParamListener {

    /**
     * Bus interface names collected once in the constructor. onPreUpdate() looks up
     * "<name>.FREQ_HZ" for each one.
     */
    private StringList busInterfaces;
    private HACGCJModel model2;
    private XPG_JModel xpgModel2;
    private HACGCGuiCustomWidget widget2;
    
    public ClockFrequencyPanel(HACGCJModel model, HACGCGuiCustomWidget widget) {
        super(model, widget);
        this.model2 = model;
        this.widget2 = widget;
        this.setLayout(new MigLayout("", "", ""));
        
        this.busInterfaces = HACGCUtils.getCompatibleBusInterfaces(model.getCustomizer().getController(), "FREQ_HZ");
        model.addListener(this);
        update(model);
    }

    public ClockFrequencyPanel(XPG_JModel model, XPG_GuiCustomWidget widget)
    {
        super(model, widget);
        this.xpgModel2 = model;
        this.setLayout(new MigLayout("", "", ""));
        
        //This finds all the bus interfaces that carry a FREQ_HZ parameter
        this.busInterfaces = XpegHelper.getCompatibleBusInterfaces(model.getController(), "FREQ_HZ");
        model.addListener(this);
        this.onPreUpdate(model);
    }
    
    public String mhzToHz(String mhz)
    {
        /*
         * The frequency parameters are stored in Hz
         * The user is shown the frequency in MHz, which is converted during component creation
         * and then again converted back to Hz before an IP's param is set
         */
        Double mhzDVal = Double.parseDouble(mhz);
        
        // Multiplies with BigDecimal and then rounds to whole Hz. Example: "100.5" gives
        // 100500000, returned as "100500000". new BigDecimal(double) takes the exact binary value,
        // so "0.1" gives 100000.0000000000055…, which rounds to 100000. Non-numeric text throws
        // NumberFormatException.
        Long hzVal = Math.round(Double.parseDouble(
                new BigDecimal(mhzDVal).multiply(new BigDecimal(1000 * 1000)).toPlainString()
                ));
        
        return hzVal.toString();
    }
    
    public String hzToMhz(String hz)
    {
        Double hzVal = Double.parseDouble(hz);
        
        // Divides by 1000000 without a MathContext. The exact decimal of a double divided by 10^6
        // always terminates, so this divide never hits a non-terminating result. Example:
        // "100500000" gives "100.5", and "100000000" gives "100" because the scale stays 0.
        String mhz = new BigDecimal(hzVal).divide(new BigDecimal(1000 * 1000)).toPlainString();
        return mhz;
    }
    
    /**
     * Rebuilds every row from the controller, one per bus interface whose FREQ_HZ parameter
     * exists. The range string holds Hz bounds separated by a comma. Exactly two parts add a
     * disabled [low-high] label in MHz; any other non-empty form shows the field alone.
     */
    @Override
    public void onPreUpdate(final XPG_JModel model) {
        this.removeAll();
        
        for(String busInterface : this.busInterfaces)
        {
            XpgParameterValue param = model.getController().getParameter(busInterface + ".FREQ_HZ");
            if(param != null)
            {
                String dispName = "Clock Frequency";
                
                final RecordableLabel label = new RecordableLabel(param.getDisplayName() + " (MHz)");
                final OverlayTextField2 field = new OverlayTextField2(PaResource.ClockParam_CLOCK_FREQUENCY);
                
                String freqRangeStr = param.getStringRange();
                
                if(freqRangeStr.isEmpty())
                {
                    this.add(label, "split 2, sg a");
                    this.add(field, "wrap, pushx, growx");
                }
                else
                {
                    String[] list = freqRangeStr.split(",");
                    if(list.length == 2)
                    {
                        this.add(label, "split 3, sg a");
                        this.add(field, "growx");
        
                        String lowerFreq = hzToMhz(list[0]);
                        String upperFreq = hzToMhz(list[1]);
                        
                        RecordableLabel rangeLabel = new RecordableLabel("[" + lowerFreq + "-" + upperFreq + "]");
                        this.add(rangeLabel, "wrap, pushx, growx");
                        rangeLabel.setEnabled(false);
                    }
                    else
                    {
                        this.add(label, "split 2, sg a");
                        this.add(field, "wrap, growx");
                    }
                }

                // The current value must parse as a number, or hzToMhz throws
                // NumberFormatException.
                field.getTextField().setText(hzToMhz(param.getCurrentValue()));
                // A valid parameter shows its description as the tooltip. An invalid one shows its
                // failure message instead, and gets no tooltip when that message is null or empty.
                if(param.isValidState())
                    field.getTextField().setToolTipText("<html> " + DialogUtils.wrapToolTip(this, param.getDescription()) + " </html>");
                else
                {
                    String failMsg = param.getFailureMessage();
                    if(failMsg != null && failMsg.length() > 0)
                        field.getTextField().setToolTipText("<html> " + DialogUtils.wrapToolTip(this, failMsg) +
                                " </html>");
                }
                // The focus handler reads this name to find the parameter to set.
                field.getTextField().setName(param.getName());
                
                // Passing false sends focus-loss commits to setXpgParam() with xpgModel2.
                this.addFocusCommit(field, false);
                
                // The text before the first comma of the parameter name is checked as the bus
                // interface. The field is editable only when both the parameter and that interface
                // are enabled.
                String pname = param.getName().split(",")[0];
                boolean pe = param.getEnabled() &&
                		XpegHelper.isBusInterfaceEnabled(model.getController(), pname);
                field.getTextField().setEnabled(pe);
            }
        }
        
        this.revalidate();
        this.repaint();
    }
    
    
    /**
     * Legacy mode: adds one CustomizerPanel per HACGCGuiPanel element of the widget, each on its
     * own row. Elements of other kinds are skipped.
     */
    @Override
    public void update(HACGCJModel model) {
        this.removeAll();
        HSTVectorHACGCGuiCommonPtrItr iter = widget2.getGuiElements().createIter();
        while(iter.hasNext()) {
            HACGCGuiCommon gui = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(iter.next());
            if(gui instanceof HACGCGuiPanel) {
                this.add(new ui.data.coregen.editors.CustomizerPanel(model, gui), "wrap");
            }
        }
        this.revalidate();
        this.repaint();
    }
    
    
    /*
     * Used by XPEG mode
     */
    public void addFocusCommit(final OverlayTextField2 field, final boolean legacy)
    {
        // Text that does not parse as a number stays in the field, and nothing is set. legacy
        // selects model2 and setLegacyParam(); otherwise xpgModel2 and setXpgParam() are used.
        field.getTextField().addFocusListener(new FocusListener() {
            
            @Override
            public void focusLost(FocusEvent e) {
                String hz = field.getTextField().getText();
                try {
                    hz = mhzToHz(hz);
                } catch (NumberFormatException ex) {
                    return;
                }
                
                if(legacy)
                    setLegacyParam(model2, field.getTextField().getName(), hz);
                else
                    setXpgParam(xpgModel2, field.getTextField().getName(), hz);
            }
            
            @Override
            public void focusGained(FocusEvent e) {
                
            }
        });
    }
    
    /**
     * Enter converts and commits the text at once, and non-numeric text there throws
     * NumberFormatException from the handler. In legacy mode, every other released key validates
     * the Hz text, colors it black or red and refreshes the tooltip, without setting the
     * parameter.
     */
    public void addKeyCommit(final OverlayTextField2 field, final boolean legacy)
    {
        field.getTextField().addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent keyEvent) {
            }
            @Override
            public void keyPressed(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e)) {
                        String paramName = field.getName();
                        String hz = mhzToHz(field.getText());
                        
                        if(legacy)
                            setLegacyParam(model2, paramName, hz);
                        else
                            setXpgParam(xpgModel2, paramName, hz);
                }
            }
            @Override
            public void keyReleased(KeyEvent keyEvent) {
                if (!ComponentUtils.isIgnoredKey(keyEvent)) {
                    if(legacy)
                    {
                        HACGCUserParameter param = model2.getCustomizer().getComponent().getUserParam(field.getTextField().getName());
                        String hzText;
                        try {
                            hzText = mhzToHz(field.getTextField().getText());
                        } catch (NumberFormatException ex) {
                            // Text that does not convert is compared and validated as typed.
                            hzText = field.getTextField().getText();
                        }
                        // A value equal to the current one leaves the color and tooltip as they
                        // are.
                        if (hzText.equals(param.getCurrentValue())) {
                            return;
                        }
    
                        if (model2.getCustomizer().validateParam(param, hzText)) {
                            field.getTextField().setForeground(Color.black);
                        }
                        else {
                            field.getTextField().setForeground(Color.red);
                        }
    
                        updateToolTip(model2);
                        field.revalidateText();
                     }
                }
            }
        });
     }
    
    
    public void setLegacyParam(HACGCJModel model, String paramName, String hz)
    {

        /*
         * try to find the param.  If its current value does not equal the UI value, set the parameter
         */
        HACGCUserParameter param = model.getCustomizer().getComponent().getUserParam(paramName);
        // A missing parameter is ignored. The value is set only when its string differs from the
        // current one, so committing an unchanged field sets nothing. The comparison is on text,
        // so "100000000" and "100000000.0" count as different.
        if (param != null) {
            if (hz.compareTo(param.getCurrentValue()) != 0) {
                model.setParamValue(paramName, hz);
            }
        }
    }
    
    public void setXpgParam(XPG_JModel xpgModel, String paramName, String hz)
    {
        // Follows the same rule as setLegacyParam(), through the XPG controller.
        XpgParameterValue param = xpgModel.getController().getParameter(paramName);
        /*
         * try to find the param.  If its current value does not equal the UI value, set the parameter
         */
        if (param != null) {
            if (hz.compareTo(param.getCurrentValue()) != 0) {
                xpgModel.getController().setParameterValue(paramName, hz);
            }
        }
    }
}
