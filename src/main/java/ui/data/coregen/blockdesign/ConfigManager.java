/*
 * Keeps the protection masters of a customizer model as ConfigItems keyed by name and writes edits
 * back to model parameters. Loading fills the map from the masters parameter, then attaches
 * subsystem references from the subsystems parameter, then sets classifications and display names
 * from masterData.xml. That order is needed because the later steps only touch items already in
 * the map. Edits find items by display name. Reference changes rebuild the subsystems string and
 * push it together with the protection string, while value changes only rewrite the protection
 * string and notify listeners.
 */
package ui.data.coregen.blockdesign;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.ProductEnvironment;

public class ConfigManager implements ValueListener {

	HashMap<String, ConfigItem> items;
	HACGCJModel model;
	String subsystemsParam; 
	Vector<ValueListener> listeners;
	/**
	 * Subsystem names that must appear in the subsystems string even when no item references them.
	 */
	Vector<String> keys;

	public ConfigManager(HACGCJModel model) {
		
		this.model = model;
		items = new HashMap<String, ConfigItem>();
		listeners=new Vector<ValueListener>();
		keys=new Vector<String>();
		subsystemsParam=PsuParameters.protectionSubsystems;
	}
	
	public void setKeys(Vector<String>keys){
		this.keys=keys;
	}

	private void loadItems() {

		// Stale entries are dropped first, and a token repeating a name replaces the earlier item.
		items.clear();
		String mastersParam = PsuParameters.protectionMasters;
		HACGCGuiParam param = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer()
				.getIpView().getGuiParam(mastersParam, false));

		if (param != null) {
			String data = param.getXmlData(mastersParam).getCurrentValue();

			String[] tokens = data.split("\\|");
			for (int i = 0; i < tokens.length; i++) {
				ConfigItem item = new ConfigItem(tokens[i]);
				items.put(item.getName(), item);

			}

		}
		loadSubsystems();
		loadMasterData();
	}

	private void loadSubsystems() {
		HACGCGuiParam param = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer()
				.getIpView().getGuiParam(subsystemsParam, false));

		if (param != null) {
			String data = param.getXmlData(subsystemsParam).getCurrentValue();

			// "NONE" is what applyValues writes for an empty string, so it means no references at
			// all.
			if (data == null || data.isEmpty() || data.equals("NONE"))
				return;

			String[] tokens = data.split("\\|");
			for (int i = 0; i < tokens.length; i++) {
				// Example: "S1:M1;M2" adds reference "S1" to items M1 and M2. Names not in the map
				// are skipped, and a token with nothing after ":" is ignored.
				String[] x = tokens[i].split(":");
				if (x.length > 1) {
					String subsystem = x[0];
					String[] y = x[1].split(";");

					for (int k = 0; k < y.length; k++) {
						ConfigItem item = items.get(y[k].trim());

						if (item != null) {
							item.addReference(subsystem);
						}
					}

				}
			}

		}
	}
	
	public void reload() {
		loadItems();
	}

	public void addItemValue(String name, String rname) {

		ConfigItem item = findItemByDisplayName(name);

		if (item != null) {
			item.addReference(rname);
		}
		buildValueString();
	}

	public void addItemValues(Vector<String> items, Vector<String> rnames) {

		// Pairs the i-th display name with the i-th subsystem name, so rnames must hold at least
		// as many entries. The parameter shadows the items field, but the lookup still scans the
		// field.
		for (int i = 0; i < items.size(); i++) {
			ConfigItem item = findItemByDisplayName(items.get(i));

			if (item != null) {
				item.addReference(rnames.get(i));
			}
		}
		buildValueString();
	}

	/**
	 * Sets the value of the item with this display name and writes the protection value.
	 */
	public void updateItem(String name, String value) {

		ConfigItem item = findItemByDisplayName(name);

		if (item != null) {
			item.setCurrentValue(value);
		}
		// A value change touches only the protection parameter, not the subsystems one.
		onRefresh();
	}

	public void removeItemValue(String name, String rname) {

		ConfigItem item = findItemByDisplayName(name);

		if (item != null) {
			item.removeReference(rname);
		}
		buildValueString();
	}

	public void removeItemValues(Vector<String> items, Vector<String> rnames) {

		for (int i = 0; i < items.size(); i++) {
			ConfigItem item = findItemByDisplayName(items.get(i));

			if (item != null) {
				item.removeReference(rnames.get(i));
			}
		}
		buildValueString();
	}

	// builds "subsystem:item;item|subsystem:..." and applies it
	private String buildValueString() {

		String sep1 = ":";
		String sep2 = "";
		String sep3 = "";
		String val = "";
		HashMap<String, String> map = new HashMap<String, String>();

		for (String key : keys) {
			map.put(key, "");
		}

		for (ConfigItem item : items.values()) {

			for (String ref : item.getReferences()) {

				String value = map.get(ref);
				// Null marks a reference not seeded from keys, and empty marks a seeded key still
				// without items; both start a new "ref:name" group.
				if (value == null || value.isEmpty())
					value = ref + sep1 + item.getName();
				else
					value = map.get(ref) + ";" + item.getName();
				map.put(ref, value);
			}
		}

		Set<String> keySet = map.keySet();

		for (String key : keySet) {
			String value = map.get(key);

			if (!value.isEmpty()) {
				val += sep2 + value;
				sep2 = "|";
			} else {
				// Keys with no referencing item are still written as "key:".
				val += sep2 + key + ":";
				sep2 = "|";
			}
		}
		applyValues(val);
		return val;
	}

	void applyValues(String val) {

		HACGCVectorPairStrStr paramValues = new HACGCVectorPairStrStr();

		HACGCGuiParam param = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer()
				.getIpView().getGuiParam(subsystemsParam, false));

		if (param != null) {
			HACGCUserParameter p = param.getXmlData(subsystemsParam);
			if (val.isEmpty())
				val = "NONE";

			// The subsystems pair is queued only when it differs from the current value. The
			// protection pair is always appended, and both reach the model in one setParamValues
			// call.
			if (p != null && val.compareTo(p.getCurrentValue()) != 0) {
				HACGCPairStrStr pair = new HACGCPairStrStr();
				pair.setFirst(subsystemsParam);
				pair.setSecond(val);
				paramValues.push_back(pair);
			}
		}
		HACGCPairStrStr pair = buildProtectionPair();

		paramValues.push_back(pair);

		pushParamValues(paramValues);
	}

	HashMap<String, ConfigItem> getItems() {
		return items;
	}

	@Override
	public void onRefresh() {

		// setParamValue skips the write when the value is unchanged, and every listener is
		// refreshed afterwards either way.
		HACGCPairStrStr pair = buildProtectionPair();

		setParamValue(pair.getFirst(), pair.getSecond());
		for (ValueListener l : listeners) {
			l.onRefresh();
		}

	}

	private HACGCPairStrStr buildProtectionPair() {

		String val = "";
		boolean first = true;

		for (ConfigItem item : items.values()) {

			// Values equal to "NA" in any case are left out. Example: M1=0x10, M2=NA, M3=RW gives
			// "M1:0x10|M3:RW", in HashMap order.
			if (!item.getCurrentValue().equalsIgnoreCase("NA")) {

				if (first) {
					val = item.getName() + ":" + item.getCurrentValue();
					first = false;
				} else {
					val += "|" + item.getName() + ":"
							+ item.getCurrentValue();
				}
			}
		}

		String tzName = PsuParameters.protectionMastersTz;

		HACGCPairStrStr pair = new HACGCPairStrStr();
		HACGCGuiParam param2 = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer()
				.getIpView().getGuiParam(tzName, false));

		if (param2 != null) {
			param2.getXmlData(tzName);

			// An empty result is written as "NA". The pair gets its key and value only when that
			// parameter exists.
			if (val.isEmpty()) {
				val = "NA";
			}
			pair.setFirst(tzName);
			pair.setSecond(val);
		}
		return pair;
	}

	/**
	 * Linear scan over the map. If two items share a display name, whichever HashMap iteration
	 * meets first wins.
	 */
	private ConfigItem findItemByDisplayName(String name) {
		for (ConfigItem item : items.values()) {

			if (item.getDisplayName().equals(name)) {
				return item;
			}
		}
		return null;
	}

	private void pushParamValues(HACGCVectorPairStrStr pairs) {
		model.setParamValues(pairs, true);
	}

	private void setParamValue(String key, String value) {

		HACGCGuiParam param = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer()
				.getIpView().getGuiParam(key, false));

		if (param != null) {
			HACGCUserParameter p = param.getXmlData(key);

			// An empty value is stored as "NONE", and the model is written only when the value
			// differs from the current one.
			if (value.isEmpty())
				value = "NONE";

			if (p != null && value.compareTo(p.getCurrentValue()) != 0) {
				model.setParamValue(key, value);
			}
		}
	}

	@Override
	public void onComboChanged(HashMap<Integer, ValueCell> cells) {
		
	}
	public void addListener(ValueListener listener){
		listeners.add(listener);
	}

	private void loadMasterData() {
		parseMasterFile();
	}

	
	private void parseMasterFile() {
		Document doc = null;
		
		String  path=ProductEnvironment.getInstance().getRdiDataDir("PS")+"/PS/8series/data/zynqconfig/protection/masterData.xml";
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		
	       try {
	            // These features turn off external entity expansion and external DTD loading while
	            // parsing.
	            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	            DocumentBuilder builder = factory.newDocumentBuilder();
	            doc = builder.parse( path );
	        }
	        catch ( ParserConfigurationException e ) {
	        	// On any failure doc stays null, and readMasters then returns without changes.
	        	e.printStackTrace();
	        }
	        catch ( SAXException e ) {
	        	e.printStackTrace();
	        }
	        catch ( IOException e ) {
	        	e.printStackTrace();
	        }
	        
	        readMasters(doc);
	}
	
	private void readMasters(Document doc) {
		
		if(doc==null) return;
		// For each MASTER whose name attribute is a known item, the first CLASSIFICATION and
		// DISPLAYNAME descendants, trimmed, set those fields. Missing children leave the defaults.
		NodeList p = doc.getElementsByTagName("MASTER");
		if ((p != null) && (p.getLength() > 0)) {
			for (int i = 0; i < p.getLength(); ++i) {
				if (p.item(i) instanceof Element) {
					Element element = (Element)p.item(i); 
					String name= element.getAttribute("name");
					if (!items.containsKey(name)) continue;
					NodeList c = element.getElementsByTagName("CLASSIFICATION");
					if ((c != null) && (c.getLength() > 0)) {
						String classification = ((Element)c.item(0)).getTextContent();
						// MASTER names that are not keys of items are skipped above.
						items.get(name).setClassification(classification.trim());
					}
					
					c = element.getElementsByTagName("DISPLAYNAME");
					if ((c != null) && (c.getLength() > 0)) {
						String displayName = ((Element)c.item(0)).getTextContent();
						items.get(name).setDisplayName(displayName.trim());
					}
				}
			}
		}
	}
	

}// end class
