/*
 * Shows one boolean GUI parameter as a labelled check box and keeps it in step with the
 * parameter's context in both directions. The constructor reads the context value, adds itself as
 * the box's action listener and registers with the event bus and the color scheme. Update events
 * then re-read the context through update and refreshTooltip, while a user click goes through
 * actionPerformed to the controller. A click writes "true" or "false", so a context that held "1"
 * reads "true" after two toggles. Reset events, or a GUI event of type 297, remove the
 * registrations again, after which the element stops following the context.
 */
package ui.dlg.combo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.resource.Resource2;
import ui.frmwork.GuiContext;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.TemplateObject;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;

public class CheckBoxElement extends TooltipPanel
		implements ActionListener, ParamComboView, GuiEventListener, TclEventListener
{

    private HCEDGuiParam param;

    private Border border;
    private TemplateObject controller;

    @Override
    public CheckBox getInnerField()
    {
        return super.getInnerField();
    }

    /**
     * Constructor. The configuration parameter is passed in
     */
    public CheckBoxElement(TemplateObject controller, HCEDGuiParam param, Resource2 resource)
    {
        super(resource);

        this.param = param;
        this.controller = controller;

        setLeftAligned(this.param.isLabelDisplayed());

        // Boolean.parseBoolean accepts "true" in any letter case, and "1" is accepted as well; any
        // other value, such as "0" or "yes", leaves the box unchecked.
        String zValue = this.param.getContext().getValue();

        boolean selected = Boolean.parseBoolean(zValue);

        // check box is also checked when value is "1"
        if(!selected)
        	selected = zValue.equals("1");

        // The initial state is set before this element becomes the action listener, so applying it
        // cannot reach actionPerformed.
        getInnerField().setSelected(selected);

        getInnerField().addActionListener(this);

        border = getBorder();

        buildComponents();
        // Both event types arrive in handleTclEvent.
        EventBus.getInstance().addListener(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
        EventBus.getInstance().addListener(EventType.CED_RESET_GUI_ELEMENT, null, this);
        ColorScheme.getInstance().addListener(this);

    }

    protected HCEDGuiParam getParam()
    {
        return param;
    }

	@Override public void handleTclEvent(TclEvent event)
	{
		EventType e = (EventType) event.getType();
		// An update event re-reads the context and the tooltip; a reset event removes both
		// registrations, so the element ignores later updates.
		switch (e) {
			case CED_UPDATE_GUI_ELEMENT:
				update();
				refreshTooltip();
				break;
			case CED_RESET_GUI_ELEMENT:
				// cleanup elements at idle point
				EventBus.getInstance().removeListener(this);
				ColorScheme.getInstance().removeListener(this);
				break;
		}
	}

	@Override public void handleGuiEvent(GuiEvent event)
	{
		// unregister listeners on this GUI event
		if (event.getType() == 297) {
			EventBus.getInstance().removeListener(this);
			ColorScheme.getInstance().removeListener(this);
		}
	}

    protected void buildComponents()
    {
        update();
    }

	/**
	 * On a valid context, an empty tooltip switches the tooltip off, while a non-empty one is
	 * wrapped as HTML and set on both the panel and the inner check box, so hovering either one
	 * shows it. On an invalid context the error message is shown instead; when that message is
	 * null or empty, the previous tooltip stays as it was.
	 */
	@Override public void refreshTooltip()
	{
		GuiContext ctx = getParam().getContext();
		if (ctx != null) {
			if (ctx.isValid())
			{
				if (getParam().getTooltip().isEmpty()) {
					setToolTipText(null);    // switch off tooltip
					ToolTipManager.sharedInstance().unregisterComponent(this);
					return;
				}
				ToolTipManager.sharedInstance().registerComponent(this);

				// set tooltip of panel and check box
				setToolTipText("<html> " + DialogUtils.wrapText(this, getParam().getTooltip()) + " </html>");
				getInnerField().setToolTipText("<html> " + DialogUtils.wrapText(this, getParam().getTooltip()) + " </html>");
			}
			else
			{
				// show error message
				String text = ctx.getErrorMessage();
				if (text != null && text.length() > 0) {
					ToolTipManager.sharedInstance().registerComponent(this);

					// set tooltip of panel and check box
					setToolTipText("<html> " + DialogUtils.wrapText(this, text) + " </html>");
					getInnerField().setToolTipText("<html> " + DialogUtils.wrapText(this, text) + " </html>");
				}
			}
		}
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void update()
    {
        // A hidden parameter returns right after setVisible, leaving text, selection and border
        // untouched until it becomes visible again.
        boolean selected;

        GuiContext ctx = getParam().getContext();

        if (ctx != null) {
            // set visibility of component and label
            boolean vis = getParam().isVisible();
            setVisible(vis);
            if ( !vis)
                return;

            // get text from label or from element
            String labelString = getParam().getDisplayName();
            // A missing or empty display name falls back to the context name.
            if (labelString == null || labelString.length() == 0)
                labelString = ctx.getName();
            getInnerField().setText(labelString);

            // An invalid context only gets a red border; the check mark keeps its previous state.
            if (!ctx.isValid()) {
                setBorder(ComponentUtils.createLineBorderColor(Color.RED));
            }
            else {
                // a value of "1" also means checked
                String cText = ctx.getValue();
                selected = Boolean.parseBoolean(cText);
                if(cText.equals("1"))
                	selected = true;

                // The listener is detached around setSelected so that applying the context value
                // cannot run actionPerformed and send the same value back to the controller as if
                // the user had clicked.
                getInnerField().removeActionListener(this);
                getInnerField().setSelected(selected);
                getInnerField().addActionListener(this);

                setBorder(ComponentUtils.createEmptyBorder());
            }


            // Without a displayed label, the box text set above is cleared again, so only the bare
            // check box shows.
            if (getParam().isVisible() && getParam().isLabelDisplayed())
			{
				getInnerField().setText(labelString);
			}
			else
			{
				getInnerField().setText(null, (Resource2) null);
			}

            // set enabled state
            boolean enabled = getParam().getEnabled();
            getInnerField().setEnabled(enabled);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void layoutComponents(LayoutBlock layoutBlock, boolean forceMultiLine, boolean cross, boolean leftAligned, String rowConstraints,
            String themeLabelOptions, String themeButtonOptions)
    {
        LayoutEntry layoutEntry;
        // The whole element takes one cell; the cross flag is set when either forceMultiLine or
        // cross is true, and the alignment value is 1 only for left alignment.
        layoutEntry = new LayoutEntry(this,
                forceMultiLine || cross, // cross
                false, // push
                leftAligned ? 1 : 0,
                1  // span
                );
        layoutBlock.addCell(layoutEntry);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // get name of parameter stored in the model data object
        String nameInModel = getParam().getContext().getModelName();

        // set value
        controller.setValue(nameInModel, Boolean.toString(getInnerField().isSelected()));
    }

    /* (non-Javadoc)
     * @see ui.dlg.combo.ParamComboView#getParamName()
     */
    public String  getParamName() {
        // Returns null instead of failing when no parameter is set.
        return getParam() != null ? getParam().getName() : null;
    }
}
