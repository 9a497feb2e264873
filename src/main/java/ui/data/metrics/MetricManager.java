/*
 * Singleton that holds the metric specs reported by the global native metric manager and the
 * per-session DesignMetric results built from them. At construction each spec from the native spec
 * iterator gets the current color scheme and is stored as its own canonical instance, so specs
 * returned later by getRelevantSpecs are replaced by these shared objects. getOrCreate builds a
 * session's list on first use, registers this manager for that session's GUI events and for
 * netlist, design and project events, and caches each generated map that has results. Tcl events
 * drop cached results by project or design; GUI events from other sources rerun every active
 * metric in a task.
 */
package ui.data.metrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.dbcontext.DbContext;
import ui.data.place.PlaceApi;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;

public class MetricManager
	extends NativeWrapper
	implements GuiEventListener, TclEventListener
{
	/**
	 * Maps each spec to itself, so any equal Metric can be swapped for the instance that had the
	 * color scheme applied; lookups rely on Metric's equals and hashCode.
	 */
	private HashMap<Metric, Metric>		canonicalMetrics;
	/**
	 * A session is a key here exactly when getOrCreate has already registered this manager's
	 * listeners for it, unless the entry was later removed.
	 */
	private HashMap<FloorplanSession, ArrayList<DesignMetric>> designMetrics = new HashMap<FloorplanSession, ArrayList<DesignMetric>>();
	private GuiEventDispatcher listeners;

	private ArrayList<Metric>			specs;

	

	private MetricManager()
	{
		// Wraps the pointer of the global native manager, which every native call below receives
		// as handle.
		super(metmapsi.MetricMgr_getGlobal());
		ColorScheme cs = ColorScheme.getInstance();
		listeners = new GuiEventDispatcher();
		canonicalMetrics = new HashMap<Metric, Metric>();
		specs = new ArrayList<Metric>();
		
		// Each spec is colored once here; getCanonical later hands out these same objects.
		MetricSpecIterator specIter = createSpecIterator();
		while (specIter.hasNext()) {

			Metric spec = specIter.next();
			spec.applyColorScheme(cs);
			canonicalMetrics.put(spec, spec);
						
			specs.add(spec);			
		}
	}
	
	
	private static MetricManager	instance;

	/**
	 * Synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized MetricManager getInstance()
	{
		if (instance == null)
			instance = new MetricManager();
		return instance;
	}



	private MetricSpecIterator createSpecIterator()
	{
		long iterPtr = metmapsi.MetricMgr_createMMSpecIter(this.handle);
		// A zero native pointer means no iterator could be created.
		if (iterPtr == 0)	return null;
		return new MetricSpecIterator(iterPtr, null);
	}

	public void generateMap(DesignMetric spec,
							TaskStatus status,
							PlaceApi placeApi)
	{
		// The native side fills the map using status for progress, and the place API is attached
		// to the metric only after that.
		metmapsi.MetricMgr_genMetricMap(handle, spec.getPointer(), status.getPointer());
		spec.setPlaceApi(placeApi);
	}

	
	public Iterator<Metric> getRelevantSpecs(FloorplanSession session)
	{
		MetricSpecVector relevantSpecs = new MetricSpecVector();
		// getCanonical returns null for a spec not seen at construction, so such a spec is added
		// to the result as null.
		DbContext dbContext = new DbContext(session, null);
		metmapsi.MetricMgr_getRelevantMMSpecs(handle, dbContext.getPointer(), relevantSpecs.getPointer());
		
		ArrayList<Metric> result = new ArrayList<Metric>();
		MetricSpecIterator it = relevantSpecs.createIterator();
		while (it.hasNext()) {
			Metric spec = it.next();
			spec = getCanonical(spec);
			result.add(spec);
		}
		return result.iterator();
	}

	
	public Metric getCanonical(Metric info)
	{
		return canonicalMetrics.get(info);
	}



	/**
	 * Returns the cached result equal to spec if there is one; otherwise generates a new one and
	 * returns null when it yields no results, so the next call for the same spec tries again.
	 */
	public DesignMetric getOrCreate(			FloorplanSession session,
												Metric spec,
												TaskStatus status,
												PlaceApi placeApi)
	{
		ArrayList<DesignMetric> metrics = designMetrics.get(session);
		if (metrics == null) {
			metrics = new ArrayList<DesignMetric>();
			designMetrics.put(session, metrics);
			session.addGuiEventListener(this);
			EventBus.getInstance().register(EventType.NETLIST_UPDATE, session.getProjectRoot(), this);
			EventBus.getInstance().register(EventType.DESIGN_REFRESH, session.getProjectRoot(), this);
			EventBus.getInstance().register(EventType.DESIGN_CLOSE, session.getProjectRoot(), this);
			// This is registered with a null key each time a new session list is made.
			EventBus.getInstance().register(EventType.PROJECT_CLOSE, null, this);			
		}

		Iterator<DesignMetric> iter = metrics.iterator();
		while (iter.hasNext()) {
			DesignMetric data = iter.next();
			if (data.getMetric().equals(spec))
				return data;
		}


		DbContext dbContext = session.newDbContext();
		DesignMetric created = new DesignMetric(spec, session, dbContext);
	
		generateMap(created, status, placeApi);
		// An empty result is cleaned up and not cached.
		if (created.getResultCount() == 0) {
			created.cleanup();
			return null;
		}

		metrics.add(created);
		return created;
	}



	/**
	 * Acts only when isNotPostEvent is true: NETLIST_UPDATE takes the project pointer from the
	 * event key, the design events and PROJECT_CLOSE take it from the first data pointer.
	 */
	@Override public void handleTclEvent(TclEvent tclEvent)
	{
		EventType type = (EventType) tclEvent.getType();
		switch (type) {

			case NETLIST_UPDATE:
				if (tclEvent.isNotPostEvent()) {
					long project = tclEvent.getKey();
					removeByProject(project);
				}
				break;

			case DESIGN_REFRESH:
			case DESIGN_CLOSE:
				if (tclEvent.isNotPostEvent()) {
					long design = tclEvent.getFirstDataPtr();
					removeByDesign(design);
				}
				break;

			case PROJECT_CLOSE:
				if (tclEvent.isNotPostEvent()) {
					long project = tclEvent.getFirstDataPtr();
					removeByProject(project);
					// After the project's results are dropped, this manager unregisters from the
					// bus for that project pointer.
					EventBus.getInstance().unregister(tclEvent.getFirstDataPtr(), this);	
				} 
				break;
				
			default:
				break;
		}
	}


	/**
	 * Looks up only; unlike getOrCreate it never generates a map and returns null when the session
	 * or spec is unknown.
	 */
	public DesignMetric find(FloorplanSession session, Metric spec)
	{
		ArrayList<DesignMetric> metrics = designMetrics.get(session);
		if (metrics == null)	return null;
		Iterator<DesignMetric> iter = metrics.iterator();
		while (iter.hasNext()) {
			DesignMetric data = iter.next();
			if (data.getMetric().equals(spec))
				return data;
		}
		return null;
	}


	private void clearDesign(FloorplanSession session)
	{
		ArrayList<DesignMetric> metrics = designMetrics.get(session);
		if (metrics != null) {
			Iterator<DesignMetric> iter = metrics.iterator();
			while (iter.hasNext()) {
				DesignMetric entry = iter.next();
				entry.cleanup();
			}
			// The entries are cleaned up first, then the whole session entry is removed.
			designMetrics.remove(session);
		}
	}


	private void removeByProject(long projPtr)
	{
		Set<FloorplanSession> keys = designMetrics.keySet();
		
		// The keys are copied because clearDesign removes entries from designMetrics, which would
		// make a live keySet iterator throw ConcurrentModificationException.
		ArrayList<FloorplanSession> sessions = new ArrayList<FloorplanSession>();
		sessions.addAll(keys);
		Iterator<FloorplanSession> iter = sessions.iterator();
		while (iter.hasNext()) {
			FloorplanSession session = iter.next();
			if (session.getProjectRoot().getPointer() == projPtr)
				clearDesign(session);
		}
	}


	private void removeByDesign(long designAttrPtr)
	{
		Iterator<FloorplanSession> iter = designMetrics.keySet().iterator();
		while (iter.hasNext()) {
			FloorplanSession session = iter.next();
			// The break right after clearDesign stops the keySet iterator before it would advance
			// over the modified map; at most one session is cleared.
			if (session.getDesignSpecificAttrs().getPointer() == designAttrPtr) {
				clearDesign(session);
				break;
			}
		}
	}



	public void addListener(GuiEventListener listener)
	{
		listeners.addListener(listener);
	}


	public void removeListener(GuiEventListener listener)
	{
		listeners.removeListener(listener);
	}


	public void dispatchEvent(GuiEvent event)
	{
		listeners.dispatch(event);
	}


	/**
	 * Events from this manager itself are ignored. For a valid event, when
	 * AppEnvironment.isTaskRunning() is true the task runs synchronously and finish(0) delivers
	 * its events; otherwise a ProgressDialog runs it.
	 */
	@Override public void handleGuiEvent(GuiEvent event)
	{
		if (event.getSource() == this)		return;

		if (event.isValid()) {
			CalcAllTask task = new CalcAllTask();

			if (AppEnvironment.isTaskRunning()) {
				try {
					task.execute();
					task.finish(0);
				} catch (CommandFailedException e) {
					e.printStackTrace();
				}
			} else {
				new ProgressDialog(task).start();
			}
		}
	}

	
	public void recalculate(Metric spec)
	{
		// The task starts only when warnIfBusy returns false.
		boolean taskBusy = AppEnvironment.warnIfBusy(AppEnvironment.getActiveWindow2());
		if (! taskBusy) {
			SpecCalcTask task = new SpecCalcTask(spec);
			new ProgressDialog(task).start();
		}
	}
	
	
	/**
	 * Matches metrics by name ignoring case rather than by equals, so every cached metric with
	 * that name in every session is regenerated.
	 */
	public void recalculateByName(Metric spec)
	{
		Iterator<FloorplanSession> iter = designMetrics.keySet().iterator();
	    while (iter.hasNext()) {
        	FloorplanSession session = iter.next();
        	ArrayList<DesignMetric> srList = designMetrics.get(session);
        	Iterator<DesignMetric> iterR = srList.iterator();
        	while (iterR.hasNext()) {
				DesignMetric designMR = iterR.next();
				if (designMR.getMetric().getName().equalsIgnoreCase(spec.getName())) {
        			
    				TaskStatus status = new TaskStatus("Calculating metric data...");
    				PlaceApi placeApi = session.getPlaceApi();
        			generateMap(designMR, status, placeApi);
		       		
		    		final Metric s = spec;
		    		SwingUtilities.invokeLater(new Runnable() {
						@Override public void run() 
						{
							// Inside the Runnable, this is the anonymous Runnable, so it becomes
							// the event's source rather than the manager.
							GuiEvent updateEvent = new GuiEvent(130, this, s);
				       		dispatchEvent(updateEvent);
				    	}
				    });
        		} 
			}
        }
	}

	
	
	/**
	 * Drops the session's list without calling cleanup on its entries, unlike clearDesign.
	 */
	public void removeDesign(FloorplanSession session)
	{
		designMetrics.remove(session);
	}


	/**
	 * Removes the entry from the session list only, without cleanup; does nothing when find
	 * returns null.
	 */
	public void removeMetric(FloorplanSession session, Metric spec)
	{
		DesignMetric designMR = find(session, spec);
		if (designMR == null)		return;
		ArrayList<DesignMetric> sessionMetrics = designMetrics.get(session);
		sessionMetrics.remove(designMR);
	}


	/**
	 * execute regenerates every active cached metric and stores one event per metric for each
	 * session; finish then hands those events to the sessions.
	 */
	private class CalcAllTask implements Task
	{
		private HashMap<FloorplanSession, ArrayList<GuiEvent>> resultsByDesign = new HashMap<FloorplanSession, ArrayList<GuiEvent>>();
		

	    @Override public String getTitle()		{		return "Metrics";		}
	    @Override public String getMessage()		{		return "Calculating metric data...";		}		
		@Override public boolean isCancelable()	{		return false;		}
		@Override public boolean showsProgress()	{		return true;		}
		@Override public boolean runsInBackground()	{		return false;		}


		@Override public void execute()
	   {
			Iterator<FloorplanSession> iter = designMetrics.keySet().iterator();
		    while (iter.hasNext()) {
	        	FloorplanSession session = iter.next();
	        	ArrayList<DesignMetric> srList = designMetrics.get(session);
	        	ArrayList<GuiEvent> results = new ArrayList<GuiEvent>();
	        	resultsByDesign.put(session, results);
	        	
	        	Iterator<DesignMetric> iterR = srList.iterator();
	        	while (iterR.hasNext()) {
					DesignMetric designMR = iterR.next();
					if (designMR.isActive() ) {
						
						// hasData is read before regeneration: a metric that had data gets event
						// id 130, one that had none gets 131.
						boolean keepCalling = designMR.hasData();
						// The lock on the metric is held while its map is regenerated and its
						// event is created.
						synchronized (designMR) {
		    				TaskStatus status = new TaskStatus("Calculating metric data...");
		    				PlaceApi placeApi = session.getPlaceApi();
		    				
							generateMap(designMR, status, placeApi);	       		
							
				       		if (keepCalling)
				       			results.add(new GuiEvent(130, this, designMR.getMetric()));
				       		else
				       			results.add(new GuiEvent(131, this, designMR.getMetric()));
						} 
					}
	        	}
		    }
		}
	    
	    /**
	     * The index is ignored; events go straight to each session's handleGuiEvent, not to this
	     * manager's listeners.
	     */
	    @Override public void finish(int index)  
	    {
	        Iterator<FloorplanSession> iter = resultsByDesign.keySet().iterator();
	        while (iter.hasNext()) {
	        	FloorplanSession session = iter.next();
		        ArrayList<GuiEvent> resultsPerSession = resultsByDesign.get(session);
		        Iterator<GuiEvent> iterG = resultsPerSession.iterator();
		        while (iterG.hasNext()) {
		        	GuiEvent resultEvent = iterG.next();
					session.handleGuiEvent(resultEvent);
		        }										
			}
	    }
	}


	/**
	 * Same work as recalculateByName, run inside a ProgressDialog; its update events are queued
	 * with invokeLater during execute, so finish has nothing to do.
	 */
	private class SpecCalcTask implements Task
	{
		private Metric spec;
	
		public SpecCalcTask(Metric spec)
		{
			this.spec = spec;
		}
		
		
	    @Override public String getTitle()		{		return "Metrics";		}
	    @Override public String getMessage()		{		return "Calculating metric data...";		}		
		@Override public boolean isCancelable()	{		return false;		}
		@Override public boolean showsProgress()	{		return true;		}
		@Override public boolean runsInBackground()	{		return false;		}


		@Override public void execute()
	   {
			Iterator<FloorplanSession> iter = designMetrics.keySet().iterator();
		    while (iter.hasNext()) {
	        	FloorplanSession session = iter.next();
	        	ArrayList<DesignMetric> sessionMetrics = designMetrics.get(session);
	        	Iterator<DesignMetric> iterR = sessionMetrics.iterator();
	        	while (iterR.hasNext()) {
					DesignMetric designMR = iterR.next();
					if (designMR.getMetric().getName().equalsIgnoreCase(spec.getName())) {
	        			
	    				TaskStatus status = new TaskStatus("Calculating metric data...");
	    				PlaceApi placeApi = session.getPlaceApi();
	        			generateMap(designMR, status, placeApi);
			       		
			    		final Metric s = spec;
			    		SwingUtilities.invokeLater(new Runnable() {
							@Override public void run() 
							{
								GuiEvent updateEvent = new GuiEvent(130, this, s);
					       		dispatchEvent(updateEvent);
					    	}
					    });
	        		} 
				}
	        }
		}
	    
	    @Override public void finish(int index)  
	    {
	    }
	}
	
}
