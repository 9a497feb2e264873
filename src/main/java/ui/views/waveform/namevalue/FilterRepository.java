/*
 * Maps names to FilterConfig objects and stores the whole repository as pretty-printed JSON
 * through Gson. Saving first calls resetFilters on every held config, which changes those
 * in-memory configs as well. Loading from a file or a stream returns null when there is no source,
 * and prints and returns null when parsing fails.
 */
package ui.views.waveform.namevalue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds filter configurations by name.
 *
 */
public class FilterRepository {

	/**
	 * Configs by name; Gson serializes this field reflectively, so its shape is the JSON layout.
	 */
	private Map<String, FilterConfig> filters;
	
	public FilterRepository() {
		filters = new HashMap<String, FilterConfig>();
	}
	
	public FilterConfig getFilter(final String name) {
		return filters.get(name);
	}
	
	public void setFilter(final String name, final FilterConfig config) {
		filters.put(name, config);
	}
	
	/**
	 * Saved in json form
	 * 
	 * @param destinationFile Where to save into
	 * @return true for success, false otherwise
	 */
	public boolean saveToFile(final File destinationFile) {
		// Changes the live configs: their default entries are dropped and their selections reset
		// before they are written.
		for( FilterConfig config : filters.values())
			config.resetFilters();
		
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try (final FileWriter writer = new FileWriter(destinationFile)) {
        	// Gson writes this object's fields, so the file holds the filters map.
        	gson.toJson(this, writer);
        	writer.close();
        	
        	return true;
        }
        catch (IOException io) {
        	io.printStackTrace();
        }
        
        return false;
	}
	

	public static FilterRepository loadFromFile(final File sourceFile) {
		// A null or missing file gives null instead of an exception.
		if (sourceFile == null || !sourceFile.exists()) { 
			return null;
		}
		FilterRepository repo = null;
		
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try (final FileReader reader = new FileReader(sourceFile)) {
        	return gson.fromJson(reader, FilterRepository.class);
        
        }
        catch (Exception e) {
        	e.printStackTrace();
        }

        return repo;
	}
	
	
	public static FilterRepository loadFromStream(final InputStream is) {
		if(is == null)
			return null;
		
		final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
        	// Bytes are decoded as UTF-8. The stream is not closed here and stays owned by the
        	// caller.
        	return gson.fromJson(new InputStreamReader(is,"UTF-8"), FilterRepository.class);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
		
		return null;
	}
}
