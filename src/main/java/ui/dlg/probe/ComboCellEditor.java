package ui.dlg.probe;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.grid.ExComboBoxCellEditor;
import com.jidesoft.validation.ValidationResult;

import java.awt.Insets;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import ui.data.SelectableObject;
import ui.data.chipscope.CompareValue;
import ui.data.common.FeatureFlags;
import ui.data.labtools.IlaCore;
import ui.data.labtools.flow.Flow;
import ui.frmwork.cmd.CommandFailedException;
import ui.utils.AppEnvironment;
import ui.views.ila.DebugProbeTablePanel;

/**
 * Table cell editor built on ExComboBox that reports validation errors through its host and keeps
 * editing open.
 */
@SuppressWarnings("serial")
public class ComboCellEditor extends ExComboBoxCellEditor
{
	/** the table that hosts this editor */
	private TargetCellEditor host;
	/** reference to the "Flow", (data used by the table view). */
	protected Flow fieldInfo;
	/** reference to the flow field index of the current field. */
	protected int fieldIndex;
	protected boolean popupOnly = false;

	public ComboCellEditor(TargetCellEditor host)
	{
		this.host = host;
		// Editing is not stopped on selection. ValueComboBox stops it when its popup closes.
		this.setAutoStopCellEditing(false);
	}

	public ComboCellEditor(TargetCellEditor host, boolean popupOnly)
	{
		this.host = host;
		this.popupOnly = popupOnly;
		this.setAutoStopCellEditing(false);
	}

	public ComboCellEditor(TargetCellEditor host, Flow fieldInfo, int fieldIndex)
	{
		this.fieldInfo = fieldInfo;
		this.fieldIndex = fieldIndex;
		this.host = host;

		// The base implementation hands back the combo box the superclass already holds.
		this._comboBox = this.buildComboBox(this.fieldInfo, this.fieldIndex);
		this.setAutoStopCellEditing(false);

	}

	public ExComboBox buildComboBox(Flow fieldInfo, int fieldIndex)
	{
		return super._comboBox;
	}

	/**
	 * @return the fieldInfo
	 */
	public Flow getFieldInfo()
	{
		return this.fieldInfo;
	}

	/**
	 * @param fieldInfo the fieldInfo to set
	 */
	public void setFieldInfo(Flow fieldInfo)
	{
		this.fieldInfo = fieldInfo;
	}

	/**
	 * @return the fieldIndex
	 */
	public int getFieldIndex()
	{
		return this.fieldIndex;
	}

	/**
	 * @param fieldIndex the fieldIndex to set
	 */
	public void setFieldIndex(int fieldIndex)
	{
		this.fieldIndex = fieldIndex;
	}

	@Override
	public boolean stopCellEditing()
	{
		boolean result = true;
		try
		{
			result = super.stopCellEditing();
		}
		catch (EditingNotStoppedException ex)
		{

			// A failed validation with a message shows that message in the host's editor label.
			// Focus goes back to the editor afterwards.
			ValidationResult res = ex.getValidationResult();
			if (res != null && !res.isValid())
			{
				String msg = res.getMessage();
				if (msg != null && !msg.isEmpty())
				{
					// notifiy user of validation error
					((JLabel) this.host.getEditorModel().getContent()).setText(res.getMessage());

					// Deferred until the current event has been handled.
					SwingUtilities.invokeLater(() -> {
						JComponent c = (JComponent) this.host.getEditorComponent();
						if (null != c)
						{
							// restore focus to the editor
							host.getEditorModel().focusEditor(c);
						}
					});
				}
			}

		}
		catch (Exception cfex)
		{
			// Every other exception is rethrown. A CommandFailedException first removes the host's
			// editor, so the edit is dropped.
			if (cfex instanceof CommandFailedException)
			{
				// cancel edit
				this.host.removeEditor();
			}

			throw (cfex);
		}
		return result;
	}

	public ExComboBox createExComboBox()
	{

		// The alternate popup depends on a feature flag. This runs after ValueComboBox has made
		// the combo editable, so the combo ends up not editable.
		PaddedComboBox b = new PaddedComboBox(this, FeatureFlags.isAlternatePopupEnabled());
		b.setEditable(false);

		return b;
	}

	/**
	 * Refreshes the host's editor before the popup is shown.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{

		host.refreshEditor();
		super.popupMenuWillBecomeVisible(e);
	}

	/**
	 * Finds the Chipscope item in the list of objects
	 *
	 * @return The item if found
	 */
	public CompareValue findChipscopeItem()
	{
		// Returns the first CompareValue among the owner's objects, or null when there is none.
		Collection<?> objects = this.host.getOwner().getProjectDataJ().getObjects();
		if (objects != null && objects.size() > 0)
		{
			for (SelectableObject obj : (Collection<SelectableObject>) objects)
			{
				if (obj instanceof CompareValue)
				{
					return (CompareValue) obj;
				}
			}
		}

		return null;
	}

	/**
	 * Indicates whether the host's probe group has its tool enabled.
	 *
	 * @return false if the host is not a probe table or has no probe group
	 */
	public boolean hasEnabledTool()
	{
		if (host instanceof DebugProbeTablePanel)
		{
			IlaCore core = ((DebugProbeTablePanel) host).getProbeGroup();
			if (core != null)
			{
				return core.isToolEnabled();
			}
		}
		return false;
	}
	
	private static class PaddedComboBox extends ValueComboBox
	{

		private PaddedComboBox(ComboCellEditor cellEditor, boolean alternatePopup)
		{
			super(cellEditor, alternatePopup);
		}
		
	    @Override
	    public Insets getInsets() {
	        // Off Windows, padding is 1 pixel left and right and none at the top and bottom.
	        if (AppEnvironment.isWindows()) {
	            return super.getInsets();
	        } else {
	            return new Insets(0, 1, 0, 1); 
	        }
	    }
		
	}

}
