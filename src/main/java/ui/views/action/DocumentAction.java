/*
 * Base for Swing actions tied to a project design window. It gives subclasses the window's
 * selection model and project, the selected objects of a given type, and the component to act on.
 * That component comes from the selection, or else from the active packager view, and is cached
 * once found. The resource passed at construction is held for ResourceHolder and can be replaced
 * later.
 */
package ui.views.action;

import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.coregen.Component2;
import ui.data.coregen.CoreObject;
import ui.dlg.busycursor.NameValidator;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;

public abstract class DocumentAction extends AbstractAction implements ResourceHolder {
	private final ProjectDesignWindow panel;
	public DocumentAction(String name, ProjectDesignWindow window, Resource2 resource) {
		super(name);
		this.panel = window;
		m_resource = resource;
	}

	/**
	 * Update the label of the action to match the specified name.
	 * 
	 * @param name
	 *          the name for this action
	 */
	public void setText(String name) {
		putValue(Action.NAME, name);
	}
	/**
	 * This overrides the stored flag, so calling setEnabled has no effect on what this method
	 * reports.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	public boolean isVisible() {
		return true;
	}
	
	protected SelectionModel2 getDocument() {
		ProjectDesignWindow window = getPanel();
		assert (window != null);
		return panel.getSelectionModel();
	}
	
	protected ProjectManager getProject() {
		ProjectDesignWindow window = getPanel();
		assert (window != null);
		return panel.getProject();
	}

	protected ProjectDesignWindow getPanel() {
		return panel;
	}

	/**
	 * Returns a new list in the model's order holding each object whose type equals the given one;
	 * the list is empty when there is no selection model.
	 */
	protected ArrayList<SelectableObject> getObjectsOfType(ObjectType2 type) {
		ArrayList<SelectableObject> result = new ArrayList<SelectableObject>();
		SelectionModel2 model = getDocument();
		if (model == null) {
			return result;
		}
		for (SelectableObject o : model.getObjects()) {
			if (o.getObjectType().equals(type)) {
				result.add(o);
			}
		}
		return result;
	}

	private Component2 cachedFacet = null;
	
	/**
	 * Once a non-null component is cached, later calls return it without reading the selection
	 * again. When several selected objects are CoreObjects, the component of the last one is kept.
	 */
	protected Component2 getFacet() {
		if (cachedFacet != null){
			return cachedFacet;
		}
		SelectionModel2 model = getDocument(); 
		if(model == null){
			return getPanelFacet();
		}
		for(SelectableObject object: model.getObjects()){
			if(object instanceof CoreObject){
				cachedFacet = NameValidator.getComponent((CoreObject)object); 
			}
		}
		return (cachedFacet != null) ? cachedFacet : getPanelFacet();
	}
	
	/**
	 * Falls back to the current IP of the active view, or null when that view is not an
	 * IpPackagerView.
	 */
	private Component2 getPanelFacet(){
		IpPackagerView view = panel.getDesignPanel().getActiveView() instanceof IpPackagerView ? (IpPackagerView) panel.getDesignPanel().getActiveView() : null;
		return view != null ? view.getCurrentIp() : null;
	}

	private Resource2 m_resource;
	@Override
	public void setResource(Resource2 resource) {
		m_resource = resource;
	}

	@Override
	public Resource2 getResource() {
		return m_resource;
	}



}
