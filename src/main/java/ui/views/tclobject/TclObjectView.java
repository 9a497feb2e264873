/*
 * Gives property access for any object by delegation, and for Self objects hands every call to one
 * lazily created PropertyBridge over a shared store. For each call the bridge looks up that
 * property's option in the store and answers from its flags, so each query reads the store again.
 * The alias methods let other views call the same operations under other names.
 */
package ui.views.tclobject;

import java.util.ArrayList;
import java.util.List;

import ui.TclCommandManager;
import ui.data.DataException;
import ui.data.common.CommonOption;
import ui.data.common.PropertyIterator;
import ui.data.common.Self;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.views.propertyeditor.DelegatingPropertyAccess;
import ui.views.propertyeditor.PropertyAccess;

public class TclObjectView extends DelegatingPropertyAccess {
	/**
	 * This store is passed to the bridge built by createObjectView and exposed through getStore.
	 */
	protected DataException store;
	
	public TclObjectView(Design design) {
		store = new DataException(design);
	}
	
	public DataException getStore() {
		return store;
	}
	
	@Override
	protected PropertyAccess accessorFor(Object obj) {
		// Self and its subtypes go to the bridge, and any other class goes to the superclass; obj
		// must not be null, since getClass is called on it.
		Class klass = obj.getClass();
		if (Self.class.isAssignableFrom(klass)) {
			return getObjectView();
		} 
		return super.accessorFor(obj);
	}
	
	// The names other views use for the property calls above.

	/** Same as getProperty. */
	public Object getPropertyValue(Object obj, String name) {
		return getProperty(obj, name);
	}

	/** Same as propertyNames. */
	public List<String> getPropertyNames(Object obj) {
		return propertyNames(obj);
	}

	/** Same as getPropertyType. */
	public Class getValueClass(Object obj, String name) {
		return getPropertyType(obj, name);
	}

	/** Same as setProperty with a boolean value. */
	public void setBooleanValue(Object obj, String name, boolean value) {
		setProperty(obj, name, value);
	}

	/** The choices of an enumerated property (getChildren). */
	public Object[] getEnumOptions(Object obj, String name) {
		return getChildren(obj, name);
	}

	/** The choices of an enumerated property (getChildren). */
	public Object[] getPropertyOptions(Object obj, String name) {
		return getChildren(obj, name);
	}

	/** The choices of an enumerated property (getChildren). */
	public Object[] getValues(Object obj, String name) {
		return getChildren(obj, name);
	}

	/**
	 * Created on first use and then reused for every Self; a subclass can override
	 * createObjectView to supply another accessor.
	 */
	private PropertyAccess objectView;
	protected PropertyAccess createObjectView() {
		return new PropertyBridge(store);
	}
	private PropertyAccess getObjectView() {
		if (objectView == null) {
			objectView = createObjectView();
		}
		return objectView;
	}
	/**
	 * Delegate calls to the data access layer.
	 */
	public static class PropertyBridge implements PropertyAccess {
		/**
		 * Adapts the store's per-property options to PropertyAccess. A PropertyReadException on a
		 * read is swallowed and becomes an empty, null or false answer, so callers cannot tell a read
		 * failure from a real empty value. A failed set or reset is passed on to the caller.
		 */
		protected DataException store;
		
		public PropertyBridge(DataException store) {
			this.store = store;
		}
		
		@Override
		public List<String> propertyNames( Object obj) {
			// Only options whose isVisible is true become names, in iterator order. If a read
			// fails midway, the names gathered so far are returned.
			Self object = (Self) obj;
			List<String> names = new ArrayList<String>();
			try {
				PropertyIterator iter = store.propertyIterator( object);
				while (iter.hasNext()) {
					Pair2 pair = iter.nextEntry();
					CommonOption detail = (CommonOption) pair.getValue();
					if (detail.isVisible()) {
						String name = (String) pair.getKey();
						names.add( name);
					}
				}
			} catch( DataException.PropertyReadException ex) {
			}
			return names;
		}
		
		@Override
		public Object getProperty( Object obj, String property) {
			Object value = null;
			try {
				Self object = (Self) obj;
				value = store.getProperty( object, property).getCurrentValue();
			} catch( DataException.PropertyReadException ex) {
			}
			return value;
		}

		@Override
		public void setProperty( Object obj, String property, Object value) {
			Self object = (Self) obj;
			// The status message is posted before the store call, so it appears even when the set
			// fails; a null value shows as the text null.
			TclCommandManager.getCurrentStatus().setMessage( "Setting " + property + " to " + ((value != null) ? value.toString() : null) + " for " + object.toString());
			try {
				// A read failure is rethrown unchecked with the same message, which
				// ObjectTable.setValueAt shows in its error balloon.
				store.setProperty( object, property, value);
			} catch( DataException.PropertyReadException ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		}
		
		@Override
		public void resetProperty( Object obj, String property) {
			Self object = (Self) obj;
			try {
				store.resetProperty( object, property);
			} catch( DataException.PropertyReadException ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		}

		@Override
		public Class getPropertyType( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			// The result is null when the option is missing or cannot be read.
			Class klass = null;
			if (detail != null) {
				klass = detail.getValueClass();
			}
			return klass;
		}
		
		@Override
		public boolean isSettable( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			// No editing while the application is busy.
			boolean settable = (detail == null) ? false :
					!detail.isReadOnly() &&
					!AppEnvironment.isGuiBusy() &&
					!AppEnvironment.getBusyState().isRunning();
			// The result is false when the option is missing or read-only, or when either busy
			// check is true. The busy checks run on every call, so the answer changes as the
			// application becomes busy or idle.
			return settable;
		}
		
		@Override
		public boolean isResettable( Object obj, String property) {
			Self object = (Self) obj;
			try {
				// The result is true only when the store reports the property as set; a read
				// failure gives false.
				return store.isPropertySet( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			return false;
		}

		@Override
		public Object[] getChildren( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			// The result is the option's choices, or an empty array when the option is missing.
			return (detail != null) ? detail.getChoices() : new Object[0];
		}
		
		/**
		 * isExpandable, isLeaf, isEditable and isReadOnly return the option's hasChoices,
		 * isNumeric, isPathValued and isComputed, each false when the option is missing.
		 */
		@Override
		public boolean isExpandable( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			return (detail != null) ? detail.hasChoices() : false;
		}
		@Override
		public boolean isLeaf( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			return (detail != null) ? detail.isNumeric() : false;
		}
		
		@Override
		public boolean isEditable( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			return (detail != null) ? detail.isPathValued() : false;
		}
		
		@Override
		public String getLabel( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			// The result is the option's description, which the table reads through
			// getDescription2, or null when the option is missing.
			return (detail != null) ? detail.getDescription() : null;
		}
		
		@Override
		public boolean isReadOnly( Object obj, String property) {
			Self object = (Self) obj;
			CommonOption detail = null;
			try {
				detail = store.getOption( object, property);
			} catch( DataException.PropertyReadException ex) {
			}
			return (detail != null) ? detail.isComputed() : false;
		}
	}
}
