package ui.dlg.probe;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.AppWindow;
import ui.data.labtools.flow.Flow;
import ui.views.hardware.format.NumberFormat2;

/**
 * Combo box for NumberFormat2 values that feeds popup edits back into its selection. It stops cell
 * editing on its owning ComboCellEditor.
 */
public class ValueComboBox extends ExComboBox
{

	/** Owns this combo.*/
	protected ComboCellEditor cellEditor= null;
	/** Reference to the "Flow", (data used by the table view). */
	protected Flow fieldInfo;
	/** Referecne to the flow field index of the current field. */
	protected int fieldIndex;
	protected boolean useAlternatePopup = false;
	
	/**
	 * Constructor for ValueComboBox.
	 */
	public ValueComboBox(ComboCellEditor editor)
	{
		super(0);
		attachEditor(editor);
	}
	
	
	/**
	 * Constructor for ValueComboBox.
	 * @param editor The owning cell editor.
	 */
	public ValueComboBox(ComboCellEditor editor, boolean altPopup)
	{
		super(0);

		this.useAlternatePopup = altPopup;
		attachEditor(editor);
	}

	
	/**
	 * Constructor for ValueComboBox.
	 * @param editor The owning cell editor.
	 * @param fieldInfo The "Flow" (data used by the table).
	 * @param fi  The index of the flow field.
	 */
	public ValueComboBox(ComboCellEditor editor, Flow fieldInfo, int fi)
	{
		super(0);

		this.fieldInfo = fieldInfo;
		this.fieldIndex = fi;
		attachEditor(editor);
		// The editor must be non-null, because the field details are pushed into it here.
		this.cellEditor.setFieldInfo(fieldInfo);
		this.cellEditor.setFieldIndex(fi);

	}

	void attachEditor(ComboCellEditor editor)
	{
		this.cellEditor = editor;

		this.setType(NumberFormat2.class);

		this.setEditable(true);
		this.addPopupMenuListener(new PopupMenuListener()
		{

			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				// Nothing happens when the combo is not inside an AppWindow. Otherwise editing
				// stops and the menus are refreshed after the popup has finished closing.
				AppWindow window = AppWindow.findWindow(ValueComboBox.this);
				if (window != null)
				{
					SwingUtilities.invokeLater(() -> {
						ValueComboBox.this.cellEditor.stopCellEditing();
						window.refreshMenus();
					});
				}

			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}

	public PopupPanel createPopupComponent()
	{
		PopupPanel cp = createPopupPanel();

		cp.addPropertyChangeListener("compare_value", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				Object oldItem = getSelectedItem();
				// must use this property to handle edit text (from popup) correctly
				setSelectedItem(evt.getNewValue(), false);

				// Fires DESELECTED for the previous item and then SELECTED for the new one, so
				// listeners see the same pair as a normal selection change.
				fireItemStateChanged(new ItemEvent(ValueComboBox.this, ItemEvent.ITEM_STATE_CHANGED, oldItem,
						ItemEvent.DESELECTED));

				fireItemStateChanged(new ItemEvent(ValueComboBox.this, ItemEvent.ITEM_STATE_CHANGED,
						evt.getNewValue(), ItemEvent.SELECTED));
			}
		});

		return cp;

	}

	protected PopupPanel createPopupPanel()
	{

		// ProbeValueEditor when the alternate popup is enabled, otherwise CompareValuePanel. Both
		// get the combo's OK and cancel actions.
		if (this.useAlternatePopup)
		{
			return new ProbeValueEditor(this.cellEditor, getDefaultOKAction(), getDefaultCancelAction());
		}
		return new CompareValuePanel(this.cellEditor, getDefaultOKAction(), getDefaultCancelAction());
	}

	public String getStringValue()
	{
		// Syncs first so that text typed in the editor is reflected. Returns null when the
		// selection is not a String, for example a NumberFormat2.
		this.syncEditorValue();
		if (this.getSelectedItem() instanceof String)
		{
			return (String) this.getSelectedItem();
		}
		return null;
	}

	protected void syncEditorValue()
	{
		// get data from buit in combobox edtor
		Object editValue = this.getEditor().getItem();
		Object comboBoxValue = this.getSelectedItem();

		// A NumberFormat2 in the editor replaces a different selection, and a null editor value
		// clears the selection. Any other editor value leaves the selection unchanged.
		if (editValue instanceof NumberFormat2)
		{
			// two different objects
			if (!editValue.equals(comboBoxValue))
			{
				// sync values
				setSelectedItem(editValue, false);
			}

		}
		else if (null == editValue && comboBoxValue != null)
		{
			setSelectedItem(null, false);
		}

	}

	public void setTypedValue(String value)
	{
		setSelectedItem(value);
	}

	protected boolean isUpdateFromPopupOnFly()
	{
		return false;
	}

	
	/**
	 * Marks the popup as volatile.
	 */
	@Override
	public boolean isPopupVolatile()
	{
		return true;
	}

	
	
	
	/** @return the fieldInfo */
	public Flow getFieldInfo()
	{
		return this.fieldInfo;
	}

	
	
	/** @param fieldInfo the fieldInfo to set */
	public void setFieldInfo(Flow fieldInfo)
	{
		this.fieldInfo = fieldInfo;
	}

	
	
	/** @return the fieldIndex */
	public int getFieldIndex()
	{
		return this.fieldIndex;
	}

	
	
	/** @param fieldIndex the fieldIndex to set */
	public void setFieldIndex(int fieldIndex)
	{
		this.fieldIndex = fieldIndex;
	}

}
