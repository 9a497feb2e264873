/*
 * Adapts an ArrayTile to a ChartTableSection that has only a text part. Every other panel factory
 * returns null, and the has-flags report text only. The text part wraps a TileDetailPanel. The
 * nested item hands the section its names and the tile as its user object.
 */
package ui.chess.tile.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.c.j.e.section.ChartTableSection;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.ReportEntry;

public class TileReportTab extends ChartTableSection
{
	public TileReportTab(ArrayTile owner)
	{
		// The item is built from the same tile, so the section and its item describe one tile.
		super(owner, new TileReportItem(owner));
		setDisplayName(owner.getName());
	}

	@Override
	protected JPanel createTablePanel()
	{
		return null;
	}

	@Override
	public JPanel createHeaderPanel()
	{
		return null;
	}

	@Override
	protected JPanel createChartPanel()
	{
		return null;
	}

	@Override
	protected JPanel createFooterPanel()
	{
		return null;
	}

	@Override
	protected JPanel createTextPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		// The detail panel fills the whole text area.
		panel.add(new TileDetailPanel((ArrayTile) getOwner()), BorderLayout.CENTER);

		return panel;
	}

	@Override
	protected JPanel createToolbarPanel()
	{
		return null;
	}

	@Override
	protected ToolBarPanel createTextSection()
	{
		return null;
	}

	@Override
	protected ToolBarPanel createChartSection()
	{
		return null;
	}

	@Override
	protected boolean hasContents()
	{
		return false;
	}

	@Override
	protected boolean hasTable()
	{
		return false;
	}

	@Override
	protected boolean hasText()
	{
		// The only true flag, matching the single text panel that is built.
		return true;
	}

	@Override
	protected boolean hasChart()
	{
		return false;
	}

	private static class TileReportItem implements ReportEntry
	{
		private final ArrayTile tile;

		/**
		 * Ctor.
		 *
		 * @param tile the AI Engine array tile
		 */
		public TileReportItem(ArrayTile tile)
		{
			this.tile = tile;
		}

		@Override
		public String getSectionName()
		{
			return tile.getSectionName();
		}

		@Override
		public String getDisplayName()
		{
			return tile.getName();
		}

		@Override
		public String getFileName()
		{
			return tile.getFileName();
		}

		@Override
		public Object getUserObject()
		{
			// Returns the tile itself, so code that reads the user object gets the ArrayTile.
			return tile;
		}

		@Override
		public boolean hasText()
		{
			return true;
		}

		@Override
		public boolean hasTable()
		{
			return false;
		}

		@Override
		public boolean hasChart()
		{
			return false;
		}
	}
}
