/*
 * Holds one option's name, category, key and description as a plain mutable value with a getter
 * and setter for each field, checking nothing, so any field may be null.
 */
package ui.dlg.strategy;

public class OptionEntry {
	
	private String name;
	private String category;
	private String key;
	private String description;
	
	/**
	 * Stores the arguments as given, in name, category, key, description order.
	 */
	public OptionEntry(String name, String category,String key,String description) {
		this.name = name;
		this.category = category;
		this.key = key;
		this.description = description;
	}
	
	public String getName() {
		return this.name;
	}
		
	public void setName(String name) {
		this.name = name;
	}
	
	public String getCategory() {
		return this.category;
	}
		
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getKey() {
		return this.key;
	}
		
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getDescription() {
		return this.description;
	}
		
	public void setDescription(String description) {
		this.description = description;
	}
}
