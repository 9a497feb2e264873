/*
 * Dockable view that holds one tab per SSN result and keeps those tabs in step with session
 * events. SSN_RESULTS_ADDED builds an SsnDetailPanel for the new entry and activates its tab.
 * SSN_RESULTS_REMOVED closes the tab whose model equals the removed entry. Deleted signals and
 * buses are passed to every tab, and the toolbar's expand and collapse buttons act on the active
 * tab. The listeners and EventBus subscriptions made in the constructor are released in cleanup.
 */
package ui.views.ssn;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import ui.bdcmd.SsnCommands;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.signal.PortIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalBus2;
import ui.data.signal.SignalBusIter;
import ui.data.signal.SignalIterator;
import ui.data.ssn.SsnEntry;
import ui.data.ssn.SsnV7Entry;
import ui.data.ssn.SsnSupport;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.utils.swing.tabs.DocumentTabPane.CloseListener;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.resources.Strings2;

public class SsnResultsView extends DockableView implements ActionListener, GuiEventListener, TclEventListener, CloseListener 
{
	public SsnResultsView( FloorplanView window)
	{
		super(ViewType2.SSN_RESULTS, window);
    this.frame = window;

    tabs = createTabs();
    dataSource = frame.getSession();
    // The tab pane must exist before it is bound to the docking layout manager; it is added to the
    // center after the toolbar is built.
    this.bindDocumentPane( tabs, frame.getApplication().getDockingHost().getLayoutManager() );

    this.setTitle( viewTitle);

		// Each listener registered here is removed again in cleanup.
		frame.getSession().addGuiEventListener( this);
		frame.getProjectSource().addListener( this);
		frame.getNavigator().addListener( this);
		frame.getChangeSource().addListener( this);
    initToolbar();
		this.add( tabs, BorderLayout.CENTER);

    EventBus bus = EventBus.getInstance();
    // Result events are subscribed with the session as source, while signal and bus deletions use
    // the project base.
    bus.subscribe( EventType.SSN_RESULTS_ADDED, dataSource, this);
    bus.subscribe( EventType.SSN_RESULTS_REMOVED, dataSource, this);
    bus.subscribe( EventType.SIGNAL_DELETE, frame.getProjectBase(), this);
    bus.subscribe( EventType.SIGNAL_BUS_DELETE, frame.getProjectBase(), this);
	}


	@Override public void setDockableFrame( DockableFrame dockableFrame)
	{
		dockableFrame.setTabTitle( viewTitle);
		super.setDockableFrame(dockableFrame);

		if( getDockableFrame() != null) 
		{
			// The replacement close action runs the default close first, then onClose to clear the
			// open results.
			dockableFrame.setCloseAction( dockableFrame.new CloseAction()
			{
				@Override public void actionPerformed( ActionEvent e)
				{
					super.actionPerformed(e);
					SsnResultsView.this.onClose();
				}
			});
		}
	}


	public void updateTitle()
	{
		updateTitleFromTabs( tabs);
	}


	private DocumentTabPane createTabs()
	{
		return new DocumentTabPane( host, this, descriptor.getResource())
		{

			// The view title is refreshed from the tabs whenever a tab group becomes active.
			@Override protected void onGroupActivated()
			{
				SsnResultsView.this.updateTitle();
			}

			@Override protected void customizeTabbedPane( JideTabbedPane tabs, int tabIdx, boolean isDockable)
			{
				super.customizeTabbedPane( tabs, tabIdx, isDockable);
		        tabs.setOpaque(true);
		        tabs.setShowCloseButtonOnMouseOver(true);
			}
		};
	}


	private void initToolbar()
    {
		viewHelper = new ToolBarPanel( ViewType2.SSN_RESULTS, this, host);

    toolButton = SearchPanel.createSearchAction( viewHelper, this, "_ssn_view");

    // The command names "collapse_all" and "expand_all" must match the strings tested in
    // actionPerformed.
    viewHelper.addNamedButton( "collapse_all", "Collapse All", Strings2.SSNResultsView_COLLAPSE_ALL, this, this, "_ssn_view");
    viewHelper.addNamedButton( "expand_all", "Expand All", Strings2.SSNResultsView_EXPAND_ALL, this, this, "_ssn_view");
		viewHelper.setOrientation( BoxLayout.X_AXIS);

		String BorderLayout_NORTH = BorderLayout.NORTH;
		// The vertical orientation set last is the one that remains.
		viewHelper.setOrientation( SwingConstants.VERTICAL);
		// the toolbar is only shown when the part's SSN version is supported
		if( SsnSupport.getInstance().isSupported( frame.getPartData())) 
			add( viewHelper, BorderLayout_NORTH);
	}


	@Override public void actionPerformed( ActionEvent e)
	{
		String actionCmd = e.getActionCommand();
		JComponent comp = tabs.getActiveComponent();
		// Clicks are ignored when there is no active tab or the active tab is not an SSN tree
		// view.
		if( !(comp instanceof SsnTreeView))
			return;
		SsnTreeView view = (SsnTreeView)comp;

		if( actionCmd.equals( "collapse_all"))
			view.collapseAll();
		else if( actionCmd.equals( "expand_all"))
			view.expandAll();
	}


	@Override public void handleGuiEvent( GuiEvent event)
	{
		switch( event.getType())
		{
		case 7:
			
			Collection<SsnTreeView> allViews = getViews();
			for( SsnTreeView v : allViews)
			{
				// The originating view is skipped so it is not notified of its own event; objects
				// that are not SelectableObject are ignored.
				if( !v.equals(event.getSource()) && event.getObject() instanceof SelectableObject)
					v.addSignal( (SelectableObject)event.getObject());
			}
			break;
		case 80:
			Collection<SsnTreeView> ssnViews = getViews();
			for (SsnTreeView v : ssnViews)
			{
				if (!v.equals(event.getSource()))
				{
					// The event object must be a collection of SelectableObject; the cast is
					// unchecked. Each signal goes through addSignal and then removeSignal on every
					// other view.
					Collection<SelectableObject> ssnSignals = (Collection<SelectableObject>)event.getObject();
					for (SelectableObject signal : ssnSignals)
					{
						v.addSignal(signal);
						v.removeSignal(signal);
					}
				}//end if
			}//next v
			break;
		default:
			break;
		}
	}

	@Override public void handleTclEvent(TclEvent event )
	{
		EventType evt = (EventType)event.getType();
		switch( evt)
		{
			case SSN_RESULTS_ADDED:
				// Only supported parts get V7 entries; any other part makes the event throw
				// IllegalStateException.
				if( SsnSupport.getInstance().isSupported( dataSource.getPart())) 
				{
					SsnEntry ssn = new SsnV7Entry(event.getFirstDataPtr());
					addSsnPanel(ssn);

					frame.refreshSsnResults();
				}
				else
				{ 
					throw new IllegalStateException( "SSN for V6 is no longer supported");
				}
				break;

			case SSN_RESULTS_REMOVED:
				// Only the non-post dispatch of the removal event closes a tab; the other dispatch
				// is ignored.
				if( event.isNotPostEvent())
				{
					if( SsnSupport.getInstance().isSupported( dataSource.getPart())) 
					{
						SsnEntry svr = new SsnV7Entry(event.getFirstDataPtr());
						// Finding the tab relies on SsnEntry.equals matching this newly built
						// wrapper against the view's model.
						JComponent view = findViewFor( svr);
						if( view != null)
							tabs.closeComponent( view);
					}
					else
					{
						throw new IllegalStateException("SSN for V6 is no longer supported");
					}
				}
				break;	
			case SIGNAL_DELETE:
			{
				Collection<SsnTreeView> views = getViews();
				// The set of views is taken once; each signal reached through the port iterator is
				// offered to every tab's selectSignal.
				SignalIterator iter = new PortIterator(event.getFirstDataPtr()).createSignalIterator();
				while(iter.hasNext())
				{
					Signal2	sig = iter.nextSignal();
					Iterator<SsnTreeView> viewIter = views.iterator();
					while(viewIter.hasNext())
					{
						viewIter.next().selectSignal(sig);
					}
				}
			}
			break;
		case SIGNAL_BUS_DELETE:
			{
				Collection<SsnTreeView> views = getViews();
				// Each deleted bus goes to every tab's notifyEvent, which selects the bus's
				// signals one by one.
				SignalBusIter iter = new SignalBus2(event.getFirstDataPtr()).createIter();
				while(iter.hasNext())
				{
					SignalBus	sig = iter.nextSignal();
					Iterator<SsnTreeView> viewIter = views.iterator();
					while(viewIter.hasNext())
					{
						viewIter.next().notifyEvent( sig);
					}
				}
			}
			break;
		default:
			break;
		}
	}


	  public void addSsnPanel( SsnEntry ssn)
	  {
	    String resultTitle;
	    JComponent comp;

	    if (ssn instanceof SsnV7Entry)
	    {
	      // The entry description becomes the tab title and the new tab is activated at once.
	      SsnDetailPanel view = new SsnDetailPanel( frame, (SsnV7Entry) ssn );

	      resultTitle = ssn.getDescription();
	      comp = view;
	      tabs.addDocumentWithTitle( comp, resultTitle, null);
	      tabs.activateComponent(comp);
	    }
	    else
	    {
	        throw new IllegalStateException("SSN for V6 is no longer supported");
	    }
	  }


	  private JComponent findViewFor( SsnEntry ssn)
	  {
	    assert ssn != null;

	    Collection<SsnTreeView> allViews = getViews();

	    for (SsnTreeView sv : allViews)
	    {
	      if (ssn.equals(sv.getModel()) && sv instanceof JComponent)
	        return (JComponent) sv;
	    }

	    return null;
	  }


	  public SsnTreeView getSelectedView()
	  {
		  SsnTreeView sv = null;
		  int comps = tabs.countDocuments();
		  // Returns the document at the highest index, not necessarily the active tab, or null
		  // when there are no tabs or that component is not an SsnTreeView.
		  JComponent comp = comps > 0 ? tabs.getDocumentComponent(comps-1) : null;

		  if( comp instanceof SsnTreeView)
			  sv = (SsnTreeView) comp;

		    return sv;
	  }


	  private Collection<SsnTreeView> getViews()
	  {
		  JComponent comp;
		  // A fresh list on each call, so callers can iterate while tabs change; documents that
		  // are not SsnTreeView are skipped.
		  Collection<SsnTreeView> allViews = new ArrayList<SsnTreeView>();
		  int comps = tabs.countDocuments();

		  for( int i = 0; i < comps; ++i)
		  {
			  comp = tabs.getDocumentComponent(i);
		      if( comp instanceof SsnTreeView)
		        allViews.add( (SsnTreeView) comp );
		  }


		  return allViews;
	  }


	@Override public boolean isEmpty()
	{
		return tabs.countDocuments() == 0;
	}


	public void clearSsnView( SsnTreeView ssnView)
	{
		// Clears the view's result entry through the SSN commands, using the session as the data
		// source.
		SsnCommands.clearSsn(dataSource, ssnView.getModel());
	}


	@Override public void cleanup()
	{
		EventBus.getInstance().unsubscribe( this);
		frame.getSession().removeGuiEventListener( this);
		frame.getProjectSource().removeListener( this);
		frame.getNavigator().removeListener( this);
		frame.getChangeSource().removeListener( this);
		// These references are dropped only after every listener registered on them has been
		// removed.
		frame = null;
		dataSource = null;
		toolButton = null;
		super.cleanup();
	}


	@Override public void closeRequested( JComponent tabbedPane)
	{
		// Clears the result only for SSN tree tabs and only while host.isVisible3() is false.
		if( tabbedPane instanceof SsnTreeView && !this.host.isVisible3()) 
			clearSsnView(( SsnTreeView) tabbedPane);
	}


	@Override public void onClose()
	{
		// The loop exits only when getActiveComponent returns null.
		while( tabs.getActiveComponent() != null)
			closeRequested( tabs.getActiveComponent());
	}


	/**
	 * Used both as the view title and as the dock frame's tab title.
	 */
	private String viewTitle    = "Noise";
	private DocumentTabPane tabs;
	private transient FloorplanView frame;
	private transient FloorplanSession dataSource;
	private JideButton toolButton;
}
