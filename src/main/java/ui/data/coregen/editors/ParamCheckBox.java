/*
 * Binds one boolean model parameter to a checkbox panel. onPreUpdate copies model state into the
 * widget (visibility, label text, selection, enabled state, borders), and onUpdate keeps the
 * tooltip in step with the parameter's valid or error state. User clicks return through
 * actionPerformed, which writes "true" or "false" to the GUI state by parameter name. When the
 * parameter's override state is propagated, an extra toggle button switches between auto and
 * manual modes, and going back to auto resets the value to its default.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XpgParameterValue;

public class ParamCheckBox extends SingleWidgetPanel implements ActionListener, ParamWidget {

	@Override
	public CheckBox getWidget() {
		return super.getWidget();
	}

	XPG_JModel model;
	XPG_GuiParam param;
	ResourceToggleButton overrideBox = null;
	JPanel overridePanel = null;
	Icon manualIcon = null;
	Icon autoIcon = null;
	private Border defaultBorder;

	public ParamCheckBox(final XPG_JModel mod, XPG_GuiParam p, Resource2 res) {
		super(res);
		model = mod;
		param = p;
		layoutWidget(param.isLabelDisplayed());

        // Checkbox clicks reach the else branch of actionPerformed, which stores the new selection
        // in the model.
        getWidget().addActionListener(this);

		// add this object as listener to the model
		defaultBorder = getBorder();
		model.addListener(this);

		if(param.getOverrideState().isPropagated()) {
			// add auto propagate button
			manualIcon = Icons.SLIDER_MANUAL.getIcon();
			autoIcon = Icons.SLIDER_AUTO.getAlternateIcon();
			// The toggle starts selected exactly when the parameter is overridden, so selected
			// means manual and shows manualIcon, while unselected means auto and shows autoIcon.
			Icon icon = !param.getOverrideState().isOverridden() ? autoIcon : manualIcon;
			overrideBox = new ResourceToggleButton(icon, null, param.getOverrideState().isOverridden(), (Resource2) null);

            overrideBox.setBorder(ComponentUtils.createEmptyBorder());
            overrideBox.setBorderPainted(false);
            overrideBox.addActionListener(this);
            overrideBox.setFocusPainted(false);
            overrideBox.setContentAreaFilled(false);

            // Left-aligned flow with a 5 px horizontal gap puts the toggle to the left of this
            // panel; layoutWidget then places overridePanel instead of this panel.
            overridePanel = new TextPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            overridePanel.add(overrideBox);
            overridePanel.add(this);
            overrideBox.setEnabled(p.getEnabled());

            // Preferred width is the sum of both parts, e.g. a 120 px checkbox panel and a 20 px
            // toggle give 140 px, and the panel's own preferred height is kept.
            int mustHeat = (int) (getPreferredSize().getWidth()) + (int) (overrideBox.getPreferredSize().getWidth());
            overridePanel.setPreferredSize(new Dimension(mustHeat, (int) (overridePanel.getPreferredSize().getHeight())));
            updateOverrideTooltip();
        }
		// Runs onPreUpdate once so the widget matches the model before any event arrives.
		this.refresh();
	}

    protected XPG_GuiParam getParam(){
        return param;
    }

	protected void refresh() {
        onPreUpdate(model);
    }

    public ResourceToggleButton getOverrideBox() {
		return overrideBox;
	}

	@Override
	public void onUpdate(final XPG_JModel mod) {
		// update the properties as required, while refreshing in display

		final XpgParameterValue t = getParam().getParameterValue( getParam().getName());
		if (t != null) {
			if(t.isValidState()) {
				// The tooltip is rebuilt only when the flag is set and is then cleared, so
				// repeated valid updates leave the formatted tooltip alone.
				if (param.isTooltipUpdated()) {

					setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
					getWidget().setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
					param.setTooltipUpdated(false);
				}
            } else {
				String s = getParam().getErrorText();
				if (s != null && s.length() > 0) {
					setToolTipText("<html> " + DialogUtils.formatTooltip(this, s) + " </html>");
					getWidget().setToolTipText("<html> " + DialogUtils.formatTooltip(this, s) + " </html>");
                }
				// Raising the flag while invalid makes sure the normal tooltip replaces the error
				// text on the first update after the value becomes valid again.
				param.setTooltipUpdated(true);
            }
        }
	}

	@Override
	public void onPreUpdate(final XPG_JModel mod) {

		// update model controlled properties
		final XpgParameterValue t = getParam().getParameterValue( getParam().getName());

		// With no value for this parameter's name, nothing about the widget is changed.
		if (t != null) {
			boolean visible  = getParam().getVisible();
            setVisible(visible);
            if (null != overrideBox) {
                // The toggle is shown only when overriding is allowed and the propagate mode is
                // "auto_manual" in any letter case; in every other case it is hidden.
                if (canOverrideByBDOrXgui() && param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
                    overrideBox.setVisible(visible);
                }else {
                    overrideBox.setVisible(false);
                }
            }

            // Hidden parameters stop here, so their text, enabled state and borders are not
            // updated and they are not registered with the dialog.
            if(!visible ) return;

            String dispName = t.getDisplayName();
            if (dispName == null || dispName.length() == 0)
				dispName = t.getName();
			getWidget().setText(dispName);

			if (t.isValidState()) {
				String v = t.getCurrentValue();
				// Boolean.parseBoolean ignores case, so "true" and "TRUE" check the box, as does
				// "1", while "0", "yes" or "false" leave it unchecked.
				boolean checked = Boolean.parseBoolean(v) || v.equals("1");
                // The listener is detached around the programmatic selection so that this
                // model-driven change cannot be written back through actionPerformed.
                getWidget().removeActionListener(this);
				getWidget().setSelected(checked);
                getWidget().addActionListener(this);
                setBorder(ComponentUtils.createEmptyBorder());
            }
			else {
				Border redBorder = ComponentUtils.createLineBorderColor(Color.RED);
				setBorder(redBorder);
			}
			// set label text
            boolean txtVis = !(getParam().getVisible() && getParam().isLabelDisplayed());
            if(!txtVis){
                if(!param.getOverrideState().isPropagated() || canOverrideByBDOrXgui())
                    getWidget().setText(dispName);
                else{
                    // A propagated parameter that cannot be overridden is marked as automatic,
                    // e.g. "Enable" becomes "Enable (Auto)".
                    getWidget().setText(dispName + " (Auto)");
                }
            }
            else{
                getWidget().setText("");
            }
			boolean flagEnableState;
            // Propagated parameters need to be enabled, unlocked and overridable, and in
            // "auto_manual" mode they must also be in manual mode; any other parameter needs to be
            // enabled, unlocked and not reported disabled by DialogUtils.isParamDisabled.
            if(param.getOverrideState().isPropagated()){
                if(param.getBDPropagate().equalsIgnoreCase("auto_manual"))
                    flagEnableState = getParam().getEnabled() && (!getParam().getLocked())
                            && canOverrideByBDOrXgui() && param.getOverrideState().isOverridden();
                else
                    flagEnableState = getParam().getEnabled() && (!getParam().getLocked())
                            && canOverrideByBDOrXgui();
                getWidget().setEnabled(flagEnableState);
            }
            else{
                flagEnableState  = getParam().getEnabled() && !getParam().getLocked()
                        && !DialogUtils.isParamDisabled(model, param);
                getWidget().setEnabled(flagEnableState);
            }
            if(null != overrideBox) {
				{
					// The toggle follows only the enabled flag, so a locked parameter can still
					// switch modes.
					overrideBox.setEnabled(getParam().getEnabled());
					overrideBox.setSelected(param.getOverrideState().isOverridden());
					Icon icon =
							param.getOverrideState().isOverridden() ? manualIcon : autoIcon;
					overrideBox.setIcon(icon);
                    DialogUtils.registerComponent(mod.getParentDialog(), overrideBox);
				}
			}
			DialogUtils.registerComponent(mod.getParentDialog(), getWidget());

			// An invalid value keeps the red border set above instead of the value border.
			if (t.isValidState()) {
				DialogUtils.applyValueBorder(this, t, defaultBorder);
			}
		}
	}

	private boolean canOverrideByBDOrXgui(){
        return  param.canOverrideByBDOrXgui();
    }

	@Override
	public void layoutWidget(LayoutBuilder layoutBuilder, boolean fillHoriz,
                              boolean fillVert, boolean alignLeft, String otherPropIntAsScope, String otherPropIntAsId, String dlgTitle) {

		// The fill flag is on if either fill direction is requested, and the alignment argument is
		// 1 for alignLeft and 0 otherwise.
		if (null != overrideBox) {
			layoutBuilder.add(new LayoutCell(overridePanel, fillHoriz || fillVert, false,
					alignLeft ? 1 : 0,
					1));
        }
		else {
			layoutBuilder.add(new LayoutCell(this,
					fillHoriz || fillVert, false, alignLeft ? 1 : 0, 1));
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() instanceof ResourceToggleButton) {
			if (null != overrideBox) {

				// get the state of the override button
				param.getOverrideState().setOverriddenByUser(overrideBox.isSelected());

				model.getGuiState().updateOverrideState(param.getOverrideState());
				if(canOverrideByBDOrXgui() && param.getOverrideState().isOverridden()) {
					overrideBox.setIcon(manualIcon);
				}
				else {
					// Auto mode is shown whenever overriding is not allowed, even if the toggle
					// was just selected.
					overrideBox.setIcon(autoIcon);

					/**
					 * Whenever auto mode is selected, the parameter
					 * is reset to its default value
					 */
					final XpgParameterValue t = getParam().getParameterValue( getParam().getName());
					// The default value is parsed the same way as the current value, and the
					// result is stored as "true" or "false".
					String v = t.getDefaultValue();
					boolean checked =  Boolean.parseBoolean(v) || v.equals("1");
					getWidget().setSelected(checked);
					model.getGuiState().setParamValue (getParam().getName(), Boolean.toString(getWidget().isSelected()));
				}
				// The checkbox is editable only in manual mode when overriding is allowed.
				getWidget().setEnabled(canOverrideByBDOrXgui() && param.getOverrideState().isOverridden());
				updateOverrideTooltip();
			}
		}
        else {
			model.getGuiState().setParamValue (getParam().getName(), Boolean.toString(getWidget().isSelected()));
		}
	}

	public void updateOverrideTooltip() {
		if (null != overrideBox) {
			// An unselected toggle means auto mode and gets the system-controlled resource; a
			// selected toggle gets the manual-entry resource.
			if (!overrideBox.isSelected()) {
				final String s =
					"The value of specified parameter is controlled by system. To provide a new value, press this button.";
				overrideBox.setResource(PaResourceKey.XPG_CheckBox_VALUE_OF_SPECIFIED_PARAMETER);
			}
            else {
				final String s =
					"The value of specified parameter is a manual entry. To have auto-generated value, press this button.";
				overrideBox.setResource(PaResourceKey.XPG_CheckBox_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
			}
		}
	}
    @Override
    public String getValueText() {
        // Gives the parameter name, or null when there is no parameter.
        return getParam()!= null ? getParam().getName(): null;
    }
}
