package ui.utils.swing.panels.transition;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import ui.utils.swing.components.TextPanel;

public class TogglePanel extends CardPanel
{

	// Related to Panels of TogglePanel
	private static final String panelAName = "Panel A";
	private static final String panelBName = "Panel B";

	/**
	 * Panel A is added first, so it is the first card for showFirstCard and next.
	 */
	private final NamedPanel panelA = new NamedPanel(panelAName);
	private final NamedPanel panelB;

	private String currentName;

	/**
	 * Creates a new toggle panel.
	 */
	public TogglePanel()
	{
		super();
		addCard(this.panelA, this.panelA.m_name);

		this.panelB = new NamedPanel(panelBName);
		addCard(this.panelB, this.panelB.m_name);

		// Setting the card here gives currentName a value, so the current and other panel lookups
		// have a name to compare as soon as the panel is built.
		showCard(panelAName);
	}

	/**
	 * Returns both panels held by this panel.
	 * @return The panels in order: first,second
	 */
	public List<TextPanel> getPanels()
	{
		// The list has a fixed size: add and remove throw UnsupportedOperationException.
		return Arrays.asList(new TextPanel[]{this.panelA, this.panelB});
	}

	@Override
	public void showCard(String name)
	{
		// A name that matches neither card is still stored here, so the lookups below then report
		// panel B as current.
		this.currentName = name;
		super.showCard(name);
	}

	/**
	 * Shows the first panel.
	 */
	public void showPanelA()
	{
		showCard(panelAName);
	}

	/**
	 * Shows the second panel.
	 */
	public void showPanelB()
	{
		showCard(panelBName);
	}

	/**
	 * Returns the currently visible panel.
	 * @return One of the toggle panels: either first or second.
	 */
	public TextPanel getCurrentPanel()
	{
		// Any name other than panel A's counts as panel B.
		return this.currentName.equals(this.panelA.m_name) ? this.panelA : this.panelB;
	}

	/**
	 * Returns the first panel if the current panel is the second panel and vice versa.
	 * @return The hidden panel: either first or second.
	 */
	public TextPanel getOtherPanel()
	{
		return this.currentName.equals(this.panelA.m_name) ? this.panelB : this.panelA;
	}

	public TextPanel getPanelA()
	{
		return this.panelA;
	}

	public TextPanel getPanelB()
	{
		return this.panelB;
	}

	/**
	 * Toggles between the first and second panel.
	 */
	public void togglePanel()
	{
		switchPanel();
	}

	/**
	 * Toggles between the first and second panel.
	 */
	public void switchPanel()
	{
		if (this.currentName.equals(this.panelA.m_name))
		{
			showCard(panelBName);
		}
		else
		{
			showCard(panelAName);
		}
	}

	/*
	 * Raw panels for card panel
	 */
	private static class NamedPanel extends TextPanel
	{
		public final String m_name;

		/**
		 * The name is fixed at creation and doubles as the card key.
		 */
		private NamedPanel(String name)
		{
			super(new BorderLayout());
			this.m_name = name;
		}
	}
}
