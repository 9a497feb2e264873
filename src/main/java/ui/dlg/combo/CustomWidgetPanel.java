package ui.dlg.combo;

import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.HCEDGuiCommonParent;
import ui.frmwork.HCEDGuiCustomWidget;
import ui.frmwork.TemplateObject;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.components.TextPanel;

/**
 * Base class for custom widget panels.
 * 
 * Registers for the GUI element update and reset events; layout, update and
 * tooltip handling are left to subclasses.
 */

public class CustomWidgetPanel extends TextPanel implements ParamComboView, GuiEventListener, TclEventListener
{
	private HCEDGuiCustomWidget widget;
	private TemplateObject controller;


	/**
	 * Constructor. The configuration parameter is passed in
	 * 
	 * @param widget
	 *            configuration parameter of the GUI model
	 */
	public CustomWidgetPanel (TemplateObject controller, String id, HCEDGuiCustomWidget widget) {
		this.widget = widget;
		this.controller = controller;
		// Registration happens in the constructor, so every instance stays on EventBus and
		// ColorScheme until a reset event or handleGuiEvent removes it.
		EventBus.getInstance().addListener(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
		EventBus.getInstance().addListener(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener(this);
	}

	protected TemplateObject getController() {
		return controller;
	}

	/**
	 * Update events call update and refreshTooltip. Both are empty here, so only subclasses that
	 * override them react.
	 */
	@Override public void handleTclEvent(TclEvent event)
	{
		EventType e = (EventType) event.getType();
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

	/**
	 * Get the configuration parameter,
	 * 
	 * @return configuration parameter
	 */
	protected HCEDGuiCommonParent getWidget() {
		return widget;
	}

	/* (non-Javadoc)
	 * @see ui.dlg.combo.ParamComboView#getParamName()
	 */
	public String  getParamName() {
		// A null widget yields a null name.
		return getWidget() != null ? getWidget().getName() : null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void layoutComponents(LayoutBlock layoutBlock, boolean forceMultiLine, boolean cross, boolean leftAligned, String rowConstraints, String themeLabelOptions,
			String themeButtonOptions) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void update() {

	}

	/**
	 * Like update and layoutComponents, this adds nothing unless overridden. Without an override,
	 * the panel places no cell in the layout block.
	 */
	@Override public void refreshTooltip() {
		// to be overwritten by subclasses
	}

}
