/*
 * Dockable view that holds the call-stack table once a simulation executive is bound. bindModel
 * acts only for the first executive: it builds the table inside a search panel, turns the view on
 * when this tab is active and the view manager has the view, subscribes to four event types keyed
 * by the model's pointer, and queues a title update. Reload, stack-update and current-stack events
 * all rebuild the table, and the about-to-close event is received but ignored. reset and
 * saveColumnWidths need bindModel to have run first, because the table is created there.
 */
package ui.views.simulation.locals;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;

// Simulation Call Stack View
public class SimulationStacksView extends DockableView implements ActionListener, TclEventListener {
	private SimulationTab window;
	private SimulationStacksTable table;
	private SimulationExecutive model;

	public SimulationStacksView(SimulationTab window) {
		super(ViewType2.SIMULATION_STACKS, window);
		this.window = window;	
		initLayout();
	}

	protected void initLayout() {
		setLayout(new BorderLayout());
	}

	@Override
	public ToolBarPanel getViewHelper() {
		if (viewHelper == null) {
			viewHelper = new ToolBarPanel(ViewType2.SIMULATION_STACKS, this, window);
		}
		return viewHelper;
	}

	/**
	 * Later calls return at once, so the view stays tied to the first executive and its event
	 * subscriptions are made once.
	 */
	public void bindModel(SimulationExecutive model) {
		if (this.model != null) {
			return; 
		}
		this.model = model;
		table = new SimulationStacksTable(window, this.model);
		String tableName = "Simulation stack table";
		add(new SearchPanel((Resource2) null) {
			{                
                add(SimulationStacksView.this.table);
            }

            @Override
            public FilterController getFilterController() {
                return SimulationStacksView.this.table.getFilterController();
            }

		});

		if (window.getConsoleFrame().getActiveTab() == window && window.getConsoleFrame().getViewManager().hasView(ViewType2.SIMULATION_STACKS)) {
			 window.getConsoleFrame().getViewManager().setViewState(ViewType2.SIMULATION_STACKS, true);
		}
		
		registerListeners();
		// Queued on the Swing event thread so the title is set after the panel has been added.
		SwingUtilities.invokeLater(() -> updateTitle2(getTitle()));
	}
	
	protected void registerListeners(){
		EventBus eventBus = EventBus.getInstance();
		eventBus.addListener(EventType.SIMULATION_CURRENT_STACK_CHANGED, model.getPointer(), this);
		eventBus.addListener(EventType.SIMULATION_UPDATE_STACKS, model.getPointer(), this);
		eventBus.addListener(EventType.SIMULATION_MODEL_ABOUT_TO_CLOSE, model.getPointer(), this);
		eventBus.addListener(EventType.SIMULATION_MODEL_RELOADED, model.getPointer(),this);
	}
	@Override
	public String getTitle() {
		if(model != null) {
			if(model.getCallStacksMessage().hasTitle()) {
				return model.getCallStacksMessage().getTitle();
			}
			return "Call Stacks";
		}
		return super.getTitle();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// While event handling is suspended, events are dropped rather than deferred, so the table
		// is not rebuilt until a later event arrives.
		if(AppEnvironment.isEventHandlingSuspended()) {
            return;
        }
		EventType id = (EventType) event.getType();
		switch(id) {
		case SIMULATION_MODEL_RELOADED: 
			reset();
			break;
		case SIMULATION_UPDATE_STACKS: 
			reset();
			break;
		case SIMULATION_CURRENT_STACK_CHANGED: 
			reset();
			break;
		default:
			break;
		}
	}

	public void reset() {
        table.reset();
	}

	public void saveColumnWidths() {
		table.saveColumnWidths();
	}

	@Override
	public void cleanup() {
		if (table != null) {
			table.cleanup();
		}
		super.cleanup();
	}
}
