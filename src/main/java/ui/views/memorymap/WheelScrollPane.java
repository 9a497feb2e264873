package ui.views.memorymap;

import com.jidesoft.swing.JideScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import ui.utils.swing.ComponentUtils;

/**
 * Provides a JScrollPane functionality without its scroll bars (shows only its content) 
 * but instead forwards all Mouse wheel events to it's parent component. In other words, this is a single 
 * JViewPort showing it's content and forwarding mouse events.
 */
public class WheelScrollPane
    extends JideScrollPane 
    implements ComponentListener {

    /**
     * The view must be non-null, because setup registers a component listener on it.
     */
    public WheelScrollPane(Component aView)
    {
        super(aView);
        setupScrollPane();
    }    

    private void setupScrollPane()
    {
        setBorder(ComponentUtils.createEmptyBorder());
      
        // With both bars disabled, the pane only clips its view to the viewport.
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
        
        //track size changes of the view
        getViewport().getView().addComponentListener(this);

        //forward wheel events to parent
        redirectMouseWheel();
    }

    /**
     * Moves every wheel listener from this pane to its parent. Without a parent the listeners are
     * simply removed.
     */
    private void redirectMouseWheel()
    {
        MouseWheelListener[] listeners = getMouseWheelListeners();
        Collection<MouseWheelListener> fixedListeners = 
            Collections.unmodifiableCollection(Arrays.asList(listeners));
        
        for (MouseWheelListener l : fixedListeners)
        {
            if (getParent() != null)
                getParent().addMouseWheelListener(l);
            removeMouseWheelListener(l);            
        }
    }
    
    public void updateUI() 
    {
    	super.updateUI();
    	
    	// Installing a new UI can add a fresh wheel listener, so the redirect is repeated.
    	redirectMouseWheel();
    }

    /* ComponentListener */
    public void componentResized(ComponentEvent e) 
    {
        //fix size of scrollpane accroding to its view
        setSize(getSize().width, getPreferredSize().height);
    }

    public void componentMoved(ComponentEvent e) {}
    
    public void componentShown(ComponentEvent e) {}

    public void componentHidden(ComponentEvent e) {}

    @Override
	public Dimension getPreferredSize()
    {
        // Copies the view's preferred size into the viewport on every call, so the pane's
        // preferred height follows its content.
        getViewport().setPreferredSize(getViewport().getView().getPreferredSize());
        return super.getPreferredSize();
    }

    
}
