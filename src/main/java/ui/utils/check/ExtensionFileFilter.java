/*
 * Filters files by extension for both Swing file choosers and java.io listings, keeping
 * lower-cased extensions as keys of an insertion-ordered map. Every constructor goes through the
 * no-argument one, so the map exists before addExtension runs. addExtension also flags wildcard
 * patterns such as "*" or "*.*", and once that flag is set accept takes any file that has an
 * extension. getDescription builds a label from the description and the keys in insertion order,
 * and caches it until addExtension or setDescription clears the cache.
 */
package ui.utils.check;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;

public class ExtensionFileFilter extends FileFilter implements java.io.FileFilter {
    /**
     * Keys are lower-cased extensions, and each value is this filter itself, so extensionFilters
     * yields one reference to this object per extension.
     */
    private LinkedHashMap<String, ExtensionFileFilter> extensions = null;
    private String description = null;
    private String cachedDescription = null;
    private boolean showExtensions = true;
    /**
     * Set when any added pattern is a wildcard; no method here clears it again.
     */
    private boolean acceptsAll = false;

    /**
     * Creates a file filter with no extensions.
     * 
     * @see #addExtension
     */
    public ExtensionFileFilter() {
        this.extensions = new LinkedHashMap<String, ExtensionFileFilter>();
    }

    /**
     * Creates a file filter for extension.
     * 
     * @see #addExtension
     */
    public ExtensionFileFilter(String extension) {
        this(extension, null);
    }
    
    /**
     * Creates a file filter for extension with the given description.
     * 
     * @see #addExtension
     */
    public ExtensionFileFilter(String extension, String description) {
        this();
        
        if(extension != null) 
        	this.addExtension(extension);
        
        if(description != null) 
        	this.setDescription(description);
    }
    
    /**
     * Creates a file filter from the given string array.
     * 
     * @see #addExtension
     */
    public ExtensionFileFilter(String[] filters) {
        this(filters, null);
    }

    /**
     * Creates a file filter from the given string array and description.
     * 
     * @see #addExtension
     */
    public ExtensionFileFilter(String[] filters, String description) {
        this();
        
        if (CollectionUtils.isNonEmptyArray(filters)) {
            for (int i=0; i<filters.length; i++) {
            	String cur = filters[i];
                // add filters one by one
                this.addExtension(cur);
                
                if (cur.equals("*") || cur.equals("*.*") || cur.equals(".*") || cur.equals("*.")) {
                	acceptsAll = true;
                }
            }
        }
        
        if (StringUtils2.hasText(description))
            this.setDescription(description);
    }
    
    /**
     * Return true if this file should be shown in the directory pane, false
     * if it shouldn't.
     */
    public boolean accept(File f) {
        if(f != null) {
            if(f.isDirectory()) {
                return true;
            }
            
            // A file with no extension text is rejected even when acceptsAll is set.
            String extension = FileUtils3.getExtension(f);
            
            // The extension is lower-cased before lookup, so "TXT" matches a filter built from
            // "txt".
            if(StringUtils2.hasText(extension) && (extensions.containsKey(extension.toLowerCase()) || acceptsAll))
                return true;;
        }
        
        return false;
    }

    public void addExtension(String extension) {
        if(extensions == null) {
            extensions = new LinkedHashMap<String, ExtensionFileFilter>(5);
        }
        
        // Only the map key is lower-cased, while the wildcard test below uses the trimmed
        // original. A null extension throws NullPointerException here.
        extensions.put(extension.toLowerCase(), this);
        String trimmed = extension.trim();
        if (trimmed.equals("*") || trimmed.equals("*.*") || trimmed.equals(".*") || trimmed.equals("*.")) {
            acceptsAll = true;
        }
        cachedDescription = null;       
    }
    
    public String getDescription() {
        if (cachedDescription == null) {
            // The bare description is used only when extensions are hidden; otherwise the key list
            // is appended to it.
            if(description != null && !isShowExtensions()) {
                cachedDescription = description;
            }
            else {
            	// Example: description "Images" with the single key "png" gives "Images (.png)",
            	// and no description with no keys gives "()".
            	cachedDescription = (description == null ? "(" : description + " (");
                // build the description from the extension list
                Set keys = extensions.keySet();
                
                if (!keys.isEmpty()) {
                	Iterator iter = keys.iterator();
                	cachedDescription += ("." + (String) iter.next());
                	
                	while (iter.hasNext()) {
                		cachedDescription += (", " + (String) iter.next());
                	}
                }
                
                cachedDescription += ")";
            }
        }
        
        return cachedDescription;
    }
    
    public void setDescription(String description) {
        this.description = description;
        this.cachedDescription = null;
    }

    public boolean isShowExtensions() {
        return showExtensions;
    }
    
    /**
     * These three methods return views backed by the map, so removing through them changes the
     * filter but leaves cachedDescription unchanged.
     */
    public Iterator<String> extensionIterator() {
    	return extensions.keySet().iterator();
    }
    
    public Collection<String> extensionSet() {
    	return extensions.keySet();
    }
    
    public Collection<ExtensionFileFilter> extensionFilters() {
    	return extensions.values();
    }
    
    /**
     * Unlike acceptsAll, which a single wildcard sets, this needs every key to be a wildcard. An
     * empty filter counts as accept-all here, although accept rejects every non-directory when the
     * map is empty.
     */
    public boolean isAcceptAll() {
    	if (extensions.isEmpty())
    		return true;
    	
    	boolean result = true;
    	for (String e: extensionSet()) {
    		e = e.trim();
    		if (!(e.equals("*") || e.equals("*.*") || e.equals(".*") || e.equals("*."))) {
    			result = false;
    			break;
    		}
    	}
    	
    	return result;
    }
}
