/*
 * Wraps a table in a single-cell panel holding a scroll pane whose viewport matches the table's
 * background. The table is limited to single row and column selection, and cell selection follows
 * the editing flag.
 */
package ui.utils.swing.options2;

import java.awt.GridLayout;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

import ui.utils.swing.wrap.WrappingScrollPane;

public class TableScrollPanes
{
	public static JPanel createTablePanel(final JTable table, final boolean editing)
	{
		// Uses stretch set to true.
		return createConfiguredTablePanel(table, editing, true);
	}

	public static JPanel createConfiguredTablePanel(final JTable table, final boolean editing, final boolean stretch)
	{
		final JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1, 5, 5));
		final JScrollPane tableScroll = new WrappingScrollPane(table, false, stretch);
		tableScroll.getViewport().setBackground(table.getBackground());
		panel.add(tableScroll);
		table.setCellSelectionEnabled(editing);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final TableCellEditor editor = table.getDefaultEditor(Integer.class);
		// Integer cells then start editing on a single click; any other editor type is left
		// unchanged.
		if (editor instanceof DefaultCellEditor)
		{
			((DefaultCellEditor) editor).setClickCountToStart(1);
		}

		return panel;
	}
}
