/*
 * A constraints panel that pairs the primary delay table with a waveform preview and a
 * delay-parameter editor covered by an overlay. Table selection changes, range selection changes,
 * constraint changes and rule changes all lead to update(), which first refreshes the waveform
 * image and tab title and then the overlay. refreshOverlay either hands the checked selected rows
 * to the DelayEditor or hides the editor behind a message. A message is shown when no checked rows
 * are selected, when none of the selected rows are in any table, or when the selected rows differ
 * in Synchronous, Alignment or Data Rate and Edge. When the editor reports a valid state, the
 * table is filtered again and selection moves to the next row.
 */
package ui.dlg.constraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.delay.DelayConstraint;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.views.FloorplanView;
import ui.utils.ImageUtils;

public abstract class DelayEditorBase extends ConstraintsBasePanel implements ListSelectionListener, DelayEditor.ValidityListener, AbstractConstraintsTableModel.ConstraintListener
{
	protected WaveformView waveformView;
	protected DelayEditor delayEditor;
	private OverlayPanel overlay;

	public DelayEditorBase(TimingConstraintsWizard wzd,
						   TimingConstraintsWizard.WizardPage page,
						   ConstraintType2 constraintType,
						   FloorplanView fpv)
	{
		super(wzd, page, constraintType, fpv);

		// Listeners are attached before row 0 is selected, so that selection can reach
		// valueChanged. The update() call at the end still runs for an empty table.
		primaryTable.getSelectionModel2().addListSelectionListener(this);
		primaryTable.getConstraintsModel().addListener(this);

		// select the first row
		if (!primaryTable.isEmpty())
		{
			primaryTable.setRowSelected(0, true, true);
		}

		getDelayEditor().addValidityListener(this);
		getContentsList().getRangeSelectionModel().addListSelectionListener(this);

		update();
	}

	/**
	 * Builds the image name from direction, alignment, waveform part and data rate. For example,
	 * Input, "Center", part "A" and "Single Fall" give "TCWInputCenterSynchronousAFall", which
	 * becomes "...AFalling". The Rise/Fall check runs before spaces and slashes are removed, so
	 * "Double Rise" becomes "Double Rising" and then "DoubleRising".
	 */
	public static String waveformName(DelayConstraint item)
	{
		String name = "TCW";
		name += item.isInput() ? "Input" : "Output";

		String alignment = item.getAlignment();
		name += alignment;
		name += "Synchronous";

		name += item.isInput() ? item.getInputWaveformPart(alignment) : item.getOutputWaveformPart(alignment);
		name += item.getDataRateAndEdge().replace("Single ", ""); // drop the "Single " prefix if there is one

		// now rename Fall to Falling
		if (name.endsWith("Fall"))
			name += "ing";
		else if (name.endsWith("Rise"))
			name = name.replace("Rise", "Rising");

		//remove spaces
		name = name.replace(" ", "");
		//remove slashes
		name = name.replace("/", "");
		return name;
	}

	protected @Override Component createActiveComponent()
	{
		// waveformView and activeComponent must be set before refreshWaveformTitle, which uses the
		// first and tests the type of the second.
		waveformView = new WaveformView();
		activeComponent = waveformView;
		activeComponent.setName("Waveform");
		refreshWaveformTitle();
		return waveformView;
	}

	@Override
	public void applyTimingChange(ConstraintSet cs)
	{
		super.applyTimingChange(cs);
		// The overlay is refreshed after the parent applies the change, so the editor reloads from
		// the updated constraints.
		refreshOverlay();
	}

	@Override
	protected boolean shouldRefreshPreview()
	{
		return true;
	}

	@Override
	public void onValidityChanged(boolean isValid)
	{
		if (isValid)
		{
			TclCommandPreviewDialog cl = dataSource.getCurrentPageStatus();
			if (cl != null)
				cl.repaint();
		}
		// The filter is refreshed on every validity change. Only a valid state advances to the
		// next row and focuses the editor's first field.
		if (primaryTable instanceof  ConstraintsTableBase)
		{
			((ConstraintsTableBase) primaryTable).refreshFilter();
			if (isValid)
			{
				((ConstraintsTableBase)primaryTable).selectNextRow();
				getDelayEditor().focusFirstField();
			}
		}
	}


	protected void refreshWaveformTitle()
	{
		// Uses forPreview=true, so a selected row that is not in any table still drives the
		// preview. Only the first such row is shown, and an empty list leaves the previous image
		// in place.
		ArrayList<DelayConstraint> cr = getCheckedRows(true);
		if (cr.size() > 0)
		{
			waveformView.update(waveformName(cr.get(0)));
			if (activeComponent instanceof WaveformView)
				setActiveTabTitle("Waveform - " + ConstraintsTableBase.describeConstraint(cr.get(0)));
		}
	}

	public DelayEditor getDelayEditor() { return delayEditor; }

	protected void refreshOverlay()
	{
		// Trace limits are applied before any branch, including the branches that clear the timing
		// objects.
		getDelayEditor().applyTraceLimits();
		if (noCheckedRows())
		{
			getDelayEditor().setTimingObjects(null);
			overlay.showMessage(getNoCheckedMessage());
			overlay.setOverlayVisible(true);
		}
		else if (getCheckedRows(false).isEmpty())
		{
			getDelayEditor().setTimingObjects(null);
			overlay.showMessage(getSelectPrompt());
			overlay.setOverlayVisible(true);
		}
		else
		{
			if (haveMatchingParams())
			{
				ArrayList<DelayConstraint>	cr = getCheckedRows(false);
				getDelayEditor().setTimingObjects(cr);

				// run the validation
				getDelayEditor().isValid();

				overlay.setOverlayVisible(false);
			}
			else
			{
				getDelayEditor().setTimingObjects(null);
				overlay.showMessage(getMixedTypesMessage());
				overlay.setOverlayVisible(true);
			}
		}
	}

	/**
	 * With forPreview=true, every selected DelayConstraint is kept. With false, only the ones
	 * isInAnyTable accepts are kept. Objects of other types are dropped in both cases.
	 */
	protected ArrayList<DelayConstraint> getCheckedRows(boolean forPreview)
	{
		ArrayList<SelectableObject>	selObjects = primaryTable.getSelectedObjects();
		ArrayList<DelayConstraint>	cr = new ArrayList<DelayConstraint>(selObjects.size());
		for(SelectableObject obj : selObjects)
		{
			if (obj instanceof DelayConstraint && (forPreview || isInAnyTable(((DelayConstraint)obj))))
				cr.add(((DelayConstraint)obj));
		}
		return cr;
	}

	@Override
	public JPanel createSecondaryPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);

		// The overlay field set here is dereferenced by refreshOverlay, so this panel must exist
		// before update() runs.
		delayEditor = new DelayEditor(panel);

		panel.setBorder(ComponentUtils.createLineBorderTitle("Delay Parameters"));

		overlay = new OverlayPanel(getDelayEditor(), false);
		Color hoverColor = ThemeColors.getHoverColor();
		overlay.setBackground(hoverColor);
		panel.add(overlay);

		return panel;
	}

	private String getSelectPrompt()
	{
		return "Select one or more checked rows, " + getMatchPrefix() + getEditSuffix();
	}

	private String getNoCheckedMessage()
	{
		return "No checked rows are selected. Select one or more checked rows, " + getMatchPrefix() + getEditSuffix();
	}

	private String getMixedTypesMessage()
	{
		return "Selected rows are of mixed types. Select rows " + getMatchPrefix() + getEditSuffix();
	}

	private String getEditSuffix()
	{
		return "to edit their delay parameters.";
	}

	private String getMatchPrefix()
	{
		return  "with the same Synchronous, Alignment and Data Rate and Edge values, ";
	}



	public void update()
	{
		refreshWaveformTitle();
		refreshOverlay();
	}

	/**
	 * Walks the selected view rows, maps each one to its model row, and compares three columns
	 * against the first value seen. An empty string counts as not yet set, so the next row's value
	 * becomes the reference. For example, two rows with Alignment "Edge" and "Center" stop at the
	 * second row and return false.
	 */
	protected boolean haveMatchingParams()
	{
		if (getCheckedRows(false).isEmpty())
			return false;

		FilterableTable2 table2 = primaryTable.getTable2();
		TableModel model2 = primaryTable.getActualConstraintsModel();
		String prevSynchronous = "";    // column index 3
		String prevAlignment = "";      // column index 4
		String prevDataRateEdge = "";   // column index 5
		boolean retval = true;
		if (table2.getSelectedRowCount() == 0)
			retval = false;
		else
		{
			int[] selectedRows = table2.getSelectedRows();

			for(int row : selectedRows)
			{
				int modelRow = table2.getActualRowAt(row);

				// cross-check rules
				String synchronous = (String)model2.getValueAt(modelRow, ColumnedDelayEditor.COL_SYNCHRONOUS);
				if (prevSynchronous.isEmpty())
					prevSynchronous = synchronous;
				if (!prevSynchronous.equals(synchronous))
				{
					retval = false;
					break;
				}

				String alignment = (String)model2.getValueAt(modelRow, ColumnedDelayEditor.COL_ALIGNMENT);
				if (prevAlignment.isEmpty())
					prevAlignment = alignment;
				if (!prevAlignment.equals(alignment))
				{
					retval = false;
					break;
				}

				String dataRateEdge = (String)model2.getValueAt(modelRow, ColumnedDelayEditor.COL_DATA_RATE_EDGE);
				if (prevDataRateEdge.isEmpty())
					prevDataRateEdge = dataRateEdge;
				if (!prevDataRateEdge.equals(dataRateEdge))
				{
					retval = false;
					break;
				}

			}
		}
		return retval;
	}

	/**
	 * Returns false when no DelayConstraint is selected at all, so refreshOverlay falls through to
	 * the select prompt. Otherwise it returns true unless some selected row has true in model
	 * column 0. Column 0 is converted to its view index because getValueAt here takes view
	 * coordinates.
	 */
	protected boolean noCheckedRows()
	{
		if (getCheckedRows(true).isEmpty())
			return false;

		FilterableTable2 table2 = primaryTable.getTable2();
		boolean retval = true;
		int[] selectedRows = table2.getSelectedRows();
		for(int row : selectedRows)
		{
			int col = table2.convertColumnIndexToView(0);
			if ((boolean)table2.getValueAt(row, col))
			{
				retval = false;
				break;
			}
		}
		return retval;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// ignore intermediate changes
		if(e.getValueIsAdjusting() == false)
			update();
	}


	@Override
	public boolean isEditing()
	{
		// The panel also counts as editing while the delay editor has an edit in progress.
		return super.isEditing() || getDelayEditor().isEditing();
	}

	@Override
	public void onRuleChanged(Constraint c, ConstraintChange change)
	{
		update();
	}


	@Override
	public void onConstraintChanged(Constraint c)
	{
		update();
	}


	/**
	 * Paints a named image on a white background and shows the delay editor's delay names, one per
	 * line, as an HTML tooltip.
	 */
	public class WaveformView extends JComponent
	{
		String text = null;

		public void update(String imageName)
		{
			// text is the image name passed to ImageUtils.paintImage; while it is null, only the
			// white background is drawn.
			text = imageName;
			ArrayList<String> delayNames = getDelayEditor().getDelayNames();

			StringBuilder buf = new StringBuilder();
			for(String s : delayNames)
				buf.append(s).append("<br>");

			setToolTipText("<html>" + buf.toString() + "</html>");

			repaint();
		}

		@Override
		public void paint(Graphics graphics)
		{
			super.paint(graphics);

			graphics.setColor(Color.white);
			int w = getWidth();
			int h = getHeight();
			int vPadding = 0;
			int hPadding = 0;
			graphics.fillRect(vPadding, hPadding, w-2*vPadding, h-2*hPadding);
			if (text != null)
			{
				int xShift = 5;
				int yShift = 5;
				int marginSide = 5;
				// With w=200 and h=100, the image rectangle is (10, 5, 190, 90): x is the margin
				// plus the shift, and each size subtracts twice its margin.
				Rectangle r = new Rectangle(marginSide + xShift, yShift, w-2*marginSide, h-2*yShift);
				ImageUtils.paintImage(graphics, text, r);
			}
		}
	}

}
