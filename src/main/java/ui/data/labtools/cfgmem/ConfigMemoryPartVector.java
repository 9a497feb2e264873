/*
 * Holds a native vector of CfgMemPart pointers: the no-argument constructor, and the constructors
 * built on it, create a new vector and pass true to OwnedWrapper, while the handle constructor
 * wraps an existing vector with false. Parts are appended by pointer with addPart, counted with
 * size, and walked by a ConfigMemoryPartIterator that gets this vector as its parent.
 */
package ui.data.labtools.cfgmem;

import java.util.Collection;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

public class ConfigMemoryPartVector
extends OwnedWrapper {
	public ConfigMemoryPartVector( final long handle ){
		super( handle, false );
	}

	public ConfigMemoryPartVector(){
		super( lthwdatai.new_CfgMemPartVector(), true );
	}

	public ConfigMemoryPartVector( final ConfigMemoryPart part ){
		this();
		this.addPart( part );
	}

	public ConfigMemoryPartVector( final Collection<ConfigMemoryPart> parts ){
		this();
		Iterator<ConfigMemoryPart> iter = parts.iterator();
		while( iter.hasNext() ){
			this.addPart( iter.next() );
		}
	}

	@Override
	public void releaseNative(){
		lthwdatai.delete_CfgMemPartVector( this.handle );
	}

	public int size(){
		return lthwdatai.CfgMemPartVector_size(this.handle);
	}

	public ConfigMemoryPartIterator createIterator(){
		long iterPtr = lthwdatai.CfgMemPartVector_createIter( this.handle );
		// A zero pointer from the native side yields null, so callers of both createIterator and
		// iterator must check for it.
		if( iterPtr == 0 ){
			return null;
		} else {
			return new ConfigMemoryPartIterator( iterPtr, this );
		}
	}

	public void addPart( final ConfigMemoryPart part ){
		lthwdatai.CfgMemPartVector_push_back( this.handle, part.getPointer() );
	}

	/**
	 * The same iterator as createIterator, for callers that read the vector as a collection.
	 */
	public ConfigMemoryPartIterator iterator(){
		return this.createIterator();
	}
}
