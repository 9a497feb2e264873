package ui.utils.swing.worldview;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import ui.frmwork.canvas.Overlay;
import ui.views.DockableView;

/** Common interface all world view sources have to implement. */
public interface WorldViewSource
{
	/**
	 * Sets the view rectangle.
	 *
	 * @param r - the rectangle to set
	 */
	public void setViewRect(Rectangle r);


	/** Returns the actual view rectangle, if any. */
	public Rectangle getViewRect();


	/** Returns the source's view. */
	public DockableView getView();


	/** Returns the source's visual component. */
	public Component getCanvas();


	/** Returns the source's scale. */
	public float getScale();


	/** Returns the source's zoom level. */
	public double getZoom();


	/** Returns the source's model. */
	public Overlay getModel();


	/** Invokes an update of this world view source. */
	public void refreshWorld();


	/** Returns the pointer location. */
	public Point getPointerLocation();


	/** Returns the width of the drawn source. */
	public int getWorldWidth();


	/** Returns the height of the drawn source. */
	public int getWorldHeight();


	/** Returns the visible width of the drawn source. */
	public int getViewWidth();


	/** Returns the visible height of the drawn source. */
	public int getViewHeight();


	/** Repaint source. */
	public void update();


	/** Get the title of the source. */
	public String getTitle();
    
    /** Refresh the source. */
	public void refresh();
    
    /** Clean up the world view source instance. */
    public void cleanup();

	/** Shows the whole world in the view. */
	default void fitToPage() {
		setViewRect(new Rectangle(0, 0, getWorldWidth(), getWorldHeight()));
		refreshWorld();
	}
}
