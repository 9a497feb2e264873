/*
 * Wraps one of three backing objects as a row of the catalog tree table: a library node, a
 * repository or a catalog entry. Library-node and repository rows count as source rows, which span
 * the full width and show only a name. Catalog-entry rows fill the version, vendor, VLNV and
 * repository columns and resolve a bus definition by the entry's VLNV key.
 */
package ui.views.catalog;

import ui.data.SelectableObject;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.LibraryNode;
import ui.data.coregen.Repository;
import ui.dlg.busycursor.ComponentLookup;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

public class IPCatalogRow extends TreeRow {
	private LibraryNode componentRef;
	private CatalogEntry catalogEntry;
	private BusDefinition catalogDesign;
	private ProjectDesignWindow context;
	private Repository repositoryEntry;

	public IPCatalogRow(LibraryNode componentRef, 
			ExpandableTableModel model, 
			ProjectDesignWindow parentWindow) {
		
		super(model);
		this.componentRef = componentRef;
		this.context = parentWindow;
	}

	public IPCatalogRow(Repository repositoryRef, 
			ExpandableTableModel model, 
			ProjectDesignWindow parentWindow) {
		
		super(model);
		this.repositoryEntry = repositoryRef;
		this.context = parentWindow;
	}
	
	public IPCatalogRow(CatalogEntry catalogEntry, 
			ExpandableTableModel model, 
			ProjectDesignWindow parentWindow) {
		
		super(model);
		this.catalogEntry = catalogEntry;
		this.context = parentWindow;
		// The lookup may return null, in which case getValue2 retries it on each call until it
		// succeeds.
		catalogDesign = ComponentLookup.findBusDefinition(context, catalogEntry.getVLNV().getKey());
	}

	public boolean hasSource(){
		return componentRef != null || repositoryEntry != null;
	}
	
	public boolean hasRepositoryEntry() {
		return repositoryEntry != null;
	}
	
	public boolean hasCatalogEntry() {
		return catalogEntry != null? true:false;
	}

	@Override
	public SelectableObject getValue2() {
		if(hasSource()){
			// Each constructor sets only one of the backing fields, so this returns whichever one
			// the row was built with.
			return hasRepositoryEntry()? repositoryEntry:componentRef;
		}else if(hasCatalogEntry()){
			if(catalogDesign == null) {
				catalogDesign = ComponentLookup.findBusDefinition(context, catalogEntry.getVLNV().getKey());
			}
			return catalogDesign;
		}else{
			return null;
		}
	}

    @Override
    public String getLabel(boolean fullPath){
    	if(hasSource()){
    		return hasRepositoryEntry() ? repositoryEntry.getName() : componentRef.getName();
    	}else if(hasCatalogEntry()){
    		return catalogEntry.getVLNV().getName();
    	}else{
    		return null;
    	}
    }
    
	@Override
	public Object getRawValue(int col){

        // Out-of-range column indexes yield null instead of an exception from the column list.
        if (col < 0 || col >= IPCatalogTableModel.Column.getColumns().size()) {
            return null;
        }

		IPCatalogTableModel.Column column = IPCatalogTableModel.Column.getColumns().get(col);

		switch (column) {
		    case NAME:
			    // The name column returns the row itself rather than a string.
			    return this;
            case VERSION:
                if(hasCatalogEntry()){ return catalogEntry.getVersion();}
                break;
            case VENDOR:
                if(hasCatalogEntry()){ return catalogEntry.getVLNV().getVendor();}
                break;
            case VLNV:
                if(hasCatalogEntry()){ return catalogEntry.getVLNV().getKey();}
                break;
            case REPOSITORY:
                // Local entries show an empty repository cell, and remote ones show their
                // repository name.
                if(hasCatalogEntry()){ return catalogEntry.isLocal() ? "" : catalogEntry.getRepositoryName();}
                break;
		}

		// Reached by source rows for every column except NAME.
		return null;
	}

	@Override
	public boolean isFullSpan(){ return hasSource(); }
}
