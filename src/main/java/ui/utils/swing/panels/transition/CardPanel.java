package ui.utils.swing.panels.transition;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import ui.utils.swing.components.TextPanel;

public class CardPanel extends TextPanel
{

	/*
	 *  Constructors - Begin
	 */
	public CardPanel()
	{
		// Zero gaps, and double buffering is on by default.
		this(0, 0);
	}

	public CardPanel(boolean isDoubleBuffered)
	{
		this(0, 0, isDoubleBuffered);
	}

	/**
	 * Creates a new panel with CardLayout using the given horizontal/vertical gaps between the components.
	 * @param hgap
	 * Gaps between the left/right edges (horizontal)
	 * @param vgap
	 * Gaps between the top/bottom edges (vertical)
	 */
	public CardPanel(int hgap, int vgap)
	{
		this(hgap, vgap, true);
	}

	public CardPanel(int hgap, int vgap, boolean isDoubleBuffered)
	{
		// Card panels never register themselves as their own mouse listener.
		super(new CardLayout(hgap, vgap), isDoubleBuffered, false);
	}

	/*
	 *  Constructors - End
	 */

	//===============================================================================
	//Method Name  : addCard(component, name)
	//INPUT PARAMS : The component to be added and the name of the Card displayed in the panel
	//RETURNS      : Nothing
	//DESCRIPTION  : Adds the Card[Component + Name] to the panel list.
	//===============================================================================
	public void addCard(Component component, String name)
	{
		// The name becomes the card key that showCard looks up.
		this.add(component, name);
	}

	/**
	 * Flips to the first component of the internal component list.
	 */
	public void showFirstCard()
	{
		getCardLayout().first(this);
	}

	/**
	 * Gets the horizontal gap.
	 * @return
	 * Current gap between components
	 */
	public int getHgap()
	{
		return getCardLayout().getHgap();
	}

	/**
	 * Gets the vertical gap.
	 * @return
	 * Current gap between components
	 */
	public int getVgap()
	{
		return getCardLayout().getVgap();
	}

	/**
	 * Flips to the last component of the internal component list.
	 */
	public void showLastCard()
	{
		getCardLayout().last(this);
	}

	/**
	 * Flips to the next component(next card) of the internal component list.
	 */
	public void next()
	{
		getCardLayout().next(this);
	}

	/**
	 * Flips to the previous component(previous card) of the internal component list.
	 */
	public void previous()
	{
		getCardLayout().previous(this);
	}

	/**
	 * Removes the specified component(card) from the component list.
	 * @param component
	 * Component to be removed from the panel
	 */
	public void removeCard(Component component)
	{
		// Removing the child also makes the layout forget the card.
		this.remove(component);
	}

	/**
	 * Sets the horizontal gap between components.
	 * @param hgap
	 * Horizontal gap value
	 */
	public void setHgap(int hgap)
	{
		getCardLayout().setHgap(hgap);
	}

	public void setVgap(int vgap)
	{
		getCardLayout().setVgap(vgap);
	}

	public void showCard(String name)
	{
		getCardLayout().show(this, name);
	}

	public CardLayout getCardLayout()
	{
		// Throws ClassCastException if the layout has been replaced by anything other than a
		// CardLayout.
		return (CardLayout) super.getLayout();
	}

	@Override
	public LayoutManager getLayout()
	{
		// getCardLayout reads super.getLayout(). If it called getLayout() instead, this override
		// would recurse without end.
		return getCardLayout();
	}
}
