/*
 * Edits one GUI parameter as a text field with an optional label and value label, kept in step
 * with the parameter's context. The constructor registers with the event bus and the color scheme,
 * builds the label and initial text, applies update, then wires focus, key and validation
 * behaviour. Update events re-read the context, while reset events or a GUI event of type 297
 * remove the registrations. Edits reach the controller through commitValue, on Enter or when focus
 * leaves, and only when the text differs from the context value. Each key release other than
 * Escape re-checks validity and recolors the text.
 */
package ui.dlg.combo;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;
import javax.swing.text.Document;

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
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;

public class TextElement extends OverlayTextField2
		implements FocusListener, ParamComboView, GuiEventListener,  TclEventListener
{
	HCEDGuiParam param;
	private RecordableLabel	label;
	/**
	 * Created by DialogUtils.createLabel in buildComponents; it may be null, which update and
	 * layoutComponents check for.
	 */
	private RecordableLabel	valueComponent = null;

	private TemplateObject controller;

	/**
	 * Constructor. The configuration parameter is passed in
	 */
	public TextElement( TemplateObject controller, HCEDGuiParam param,  Resource2 resource)
	{
		super(resource);
		this.param = param;
		this.controller = controller;
		EventBus.getInstance().addListener(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
		EventBus.getInstance().addListener(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener(this);
		// buildComponents must run before update, because update shows or hides the label and
		// value component that it creates.
		buildComponents();
		update();
		getTextField().addFocusListener(this);
		KeyListener keyListener = new KeyListener() {

			@Override public void keyPressed(KeyEvent e)
			{
				// Enter commits at once; otherwise the value is written only when focus is lost.
				if (ComponentUtils.isEnterKeyCode(e))
					commitValue();
			}

			@Override public void keyReleased(KeyEvent e)
			{
				// Only the color, tooltip and overlay change while typing; nothing is written to
				// the controller here, and Escape releases skip the check.
				if (!ComponentUtils.isEscapeKey(e)) {
					GuiContext ctx = getParam().getContext();
					if (controller.isValidValue(ctx, getText()))
						getTextField().setForeground(Color.black);
					else
						getTextField().setForeground(Color.red);
					refreshTooltip();
					repaintOverlay();
				}
			}

			@Override public void keyTyped(KeyEvent e)
			{
			}
		};
		getTextField().addKeyListener(keyListener);
		setValidator(new OverlayTextField2.Validator2() {
			@Override public boolean isStringValid(String s, OverlayTextField2 component)
			{
				// Invalid text shows the attention overlay, and valid bit-string text shows the
				// info overlay; for other types, valid text leaves the icon as it was last set.
				boolean isStringValid = isValidText(s);

				if (!isStringValid)
					getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
				else {
					if (param.getContext().getType() == GuiContext.TYPE_BIT_STRING)
						getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
				}
				return isStringValid;
			}
		});
		// The format help tooltip is installed only for bit-string parameters, which are the ones
		// that get the info icon from the validator.
		if (param.getContext().getType() == GuiContext.TYPE_BIT_STRING)
			setToolTipProvider(new OverlayTextField2.ToolTipProvider() {
				@Override public String getToolTipText()
				{
					return "<html>Bit string formats supported<br>- Hexadecimal format eg - 0xFFF<br>- Double quoted binary string eg - \"10101\"</html>";
				}
			});

	}

	private boolean isValidText(String s)
	{
		return controller.isValidValue(param.getContext(), s);
	}

	protected HCEDGuiParam getParam()
	{
		return param;
	}

	public JLabel getLabel()
	{
		return label;
	}

	public RecordableLabel getValueComponent()
	{
		return valueComponent;
	}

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

	public void hideLabel()
	{
		label.setVisible(false);
	}

	@Override protected void validate(Document document) {
		super.validate(document);
	}

	protected void buildComponents()
	{
		GuiContext ctx = getParam().getContext();

		// The label text is the display name, or the context name when that is null or empty.
		String labelStr = param.getDisplayName();
		if (labelStr == null || labelStr.length() == 0)
			labelStr = ctx.getName();
		// The label exists only when labels are displayed at construction time; otherwise it stays
		// null, and update, refreshTooltip and layoutComponents skip it.
		if (param.isLabelDisplayed()) {
			label = new RecordableLabel(labelStr);
			label.setLabelFor(this);
			// append the parameter name to the component name
			String name = getName();
			// Appends the parameter name: a component named "Speed" with parameter "spd" becomes
			// "Speed (spd)". Nothing is appended when either name is empty.
			if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getParamName()))
				setName(name + " (" +  getParamName()  + ")");

		}
		else if (StringUtils2.isNotEmpty(labelStr)) {
			// Without a label, the component name is derived from the label text, and the
			// parameter name is then appended to it.
			LabelNameUtil.applyNameFromText(this, labelStr);
			if (StringUtils2.isNotEmpty(getParamName()))
				setName(getName() + " (" +  getParamName()  + ")");
		}
		else {
			// With neither a label nor any label text, the parameter name alone becomes the
			// component name.
			if (StringUtils2.isNotEmpty(getParamName()))
				setName(getParamName());
		}

		setText(ctx.getValue());
		valueComponent = DialogUtils.createLabel(ctx, param);
	}

	/**
	 * On a valid context, an empty tooltip switches the tooltip off, while otherwise the
	 * HTML-wrapped tooltip is set on the field and, when one exists, on the label. On an invalid
	 * context, a non-empty error message takes its place; a null or empty message leaves the
	 * previous tooltip in place.
	 */
	@Override public void refreshTooltip()
	{
		GuiContext ctx = getParam().getContext();
		if (ctx != null) {
			if (ctx.isValid()) {
				if (getParam().getTooltip().isEmpty()) {
					setToolTipText(null);    // switch off tooltip
					ToolTipManager.sharedInstance().unregisterComponent(this);
					return;
				}
				ToolTipManager.sharedInstance().registerComponent(this);

				// set tooltip of text field
				setToolTipText("<html> " + DialogUtils.wrapText(this, getParam().getTooltip()) + " </html>");
				if (getLabel() != null)
					getLabel().setToolTipText("<html> " + DialogUtils.wrapText(this, getParam().getTooltip()) + " </html>");
			}
			else {
				// show error message
				String text = ctx.getErrorMessage();
				if (text != null && text.length() > 0) {
					ToolTipManager.sharedInstance().registerComponent(this);

					// set tooltip of text field
					setToolTipText("<html> " + DialogUtils.wrapText(this, text) + " </html>");
					if (getLabel() != null)
						getLabel().setToolTipText("<html> " + DialogUtils.wrapText(this, text) + " </html>");
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void update()
	{
		GuiContext ctx = getParam().getContext();

		if (ctx == null)
			return;

		// Visibility is applied to the field, the label and the value component before the early
		// return, so a hidden parameter hides all three. The label also stays hidden whenever
		// labels are not displayed.
		boolean vis = getParam().isVisible();
		setVisible(vis);
		if (getLabel() != null)
			getLabel().setVisible(vis && param.isLabelDisplayed());
		if (getValueComponent() != null)
			getValueComponent().setVisible(vis);

		if ( !vis)
			return;

		// The field text is overwritten from the context, which replaces any text typed but not
		// yet committed.
		setText(ctx.getValue());
		DialogUtils.setLabelText(ctx, getValueComponent());

		// Red text marks a value the context reports as invalid, matching the coloring applied
		// while typing.
		if (ctx.isValid()) {
			getTextField().setForeground(Color.black);
			repaintOverlay();
		}
		else {
			getTextField().setForeground(Color.red);
			repaintOverlay();
		}

		boolean enabled = getParam().getEnabled();
		// The field is unlocked every time; a disabled parameter is shown as not editable rather
		// than locked.
		getTextField().setLocked(false);
		setEditable(enabled);

		if (getLabel() != null)
			label.setText(StringUtils2.isNotEmpty(getParam().getDisplayName()) ? getParam().getDisplayName() : ctx.getName());

	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void layoutComponents(LayoutBlock layoutBlock, boolean forceMultiLine,
	                                       boolean cross, boolean leftAligned, String rowConstraints,
	                                       String themeLabelOptions, String themeButtonOptions)
	{

		LayoutEntry layoutEntry;
		// The label gets its own cell first, with span 0 and the same alignment value as the
		// field.
		if (getLabel() != null) {
			layoutBlock.addCell(new LayoutEntry(getLabel(), false, // cross
			                                    false, // push
			                                    leftAligned ? 1 : 0,
			                                    0 // span
			                    ));
		}

		// With a value component and a displayed label, the field keeps the label's alignment and
		// the value component carries the cross flag. Otherwise the field alone takes the cross
		// flag with alignment 0.
		if (getValueComponent() != null && param.isLabelDisplayed()) {
			layoutBlock.addCell(new LayoutEntry(this, false, // cross
			                                    false, // push
			                                    leftAligned ? 1 : 0,
			                                    1 // span
			                    ));
			layoutEntry = new LayoutEntry(getValueComponent(), forceMultiLine || cross, // cross
			                              false, // push
			                              0,
			                              0 // span
			);
			layoutBlock.addCell(layoutEntry);
		}
		else {
			layoutEntry = new LayoutEntry(this, forceMultiLine || cross, // cross
			                              false, // push
			                              0,
			                              1 // span
			);
			layoutBlock.addCell(layoutEntry);
		}
	}

	@Override public void focusGained(FocusEvent focusEvent)
	{
	}

	@Override public void focusLost(FocusEvent focusEvent)
	{
		// Leaving the field commits it, so a value typed without pressing Enter is still written.
		commitValue();
	}

	public void commitValue()
	{
		GuiContext ctx = getParam().getContext();
		// set value if the value changed
		if (ctx != null && getText().compareTo(ctx.getValue()) != 0) {
			// The check above skips the write when the text equals the context value; for example,
			// focusing and then leaving an untouched field sends nothing.
			String id = getParam().getContext().getModelName();
			controller.setValue(id, getText());
		}
	}

	public String  getParamName()
	{
		return param != null ? param.getName() : null;
	}

	/**
	 * Repaints the overlay icons over the field after its color or valid state changed.
	 */
	private void repaintOverlay()
	{
		OverlayableUtils.repaintOverlayable(this);
	}
}
