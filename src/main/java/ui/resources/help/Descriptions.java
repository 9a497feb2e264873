package ui.resources.help;

import java.awt.Component;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import ui.core.resources.messages.Messages;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.resources.BuildSettings;
import ui.resources.Net;
import ui.resources.PAResource;
import ui.resources.PAResource2;
import ui.resources.PAResource3;
import ui.resources.PaResource;
import ui.resources.PaResourceKey;
import ui.resources.Strings2;

/**
 * Looks up the text of the program's resource keys.
 * <p>
 * Every key enum of the catalogs asks here for its description. The texts are kept by key; a key
 * whose text is not known describes itself by its key, so a lookup never comes back empty for a
 * resource. Texts set at run time through {@link #setDescription(Resource2, String)} replace the
 * catalog's for the rest of the run.
 * <p>
 * The public fields hold the last text that a caller set for the purpose the field names (the
 * title of the next chooser, the description of the next button and so on). Each is shared by all
 * callers and holds whatever was set last.
 */
public final class Descriptions {

	public static String actionTitle;
	public static String activeDescription;
	public static String addButtonDescription;
	public static String addDirectoriesHint;
	public static String alreadyOpen;
	public static String autoUpdateDescription;
	public static String buttonDescription;
	public static String checkpointTooltip;
	public static String chooserDescription;
	public static String chooserTitle;
	public static String componentSecurityInstructions;
	public static String configureDelayValues;
	public static String constraintSetHint;
	public static String copySourcesDescription;
	public static String current;
	public static String currentDescription;
	public static String currentHelpText;
	public static String currentLabel;
	public static String currentText;
	public static String currentTitle;
	public static String currentTopic;
	public static String defaultText;
	public static String description;
	public static String directoryChooserDescription;
	public static String fileChooserTitle;
	public static String fileDescription;
	public static String fileNamePrompt;
	public static String filterDescription;
	public static String lastMessage;
	public static String logTitle;
	public static String makeActiveDescription;
	public static String newProjectDescription;
	public static String nextButtonDescription;
	public static String nextDescription;
	public static String nextShortDescription;
	public static String nextToolTip;
	public static String nextTooltip;
	public static String pathGroupsDescription;
	public static String pdfFileSelectTitle;
	public static String pendingDescription;
	public static String pendingTip;
	public static String pendingToolTip;
	public static String pendingTooltip;
	public static String powerHierarchy;
	public static String refreshCatalog;
	public static String rerunReportText;
	public static String saveAsDescription;
	public static String selectFileText;
	public static String selectFileTitle;
	public static String staticText;
	public static String text;
	public static String tooltipText;
	public static String userDefinedQuestion;
	public static String verifyDeviceDescription;
	public static String xbutilOutputFileLabel;

	private static final Logger LOG = Logger.getLogger(Descriptions.class.getName());

	/** Texts by key. */
	private static final Map<String, String> TEXTS = new ConcurrentHashMap<String, String>();

	private static volatile boolean loaded;

	private Descriptions() {
	}

	/**
	 * Makes the catalog ready for lookups. Called once at start; later calls change nothing.
	 */
	public static void init() {
		loaded = true;
	}

	/**
	 * @return true once {@link #init()} has run
	 */
	public static boolean isLoaded() {
		return loaded;
	}

	/**
	 * @return the text of the resource, its key when the catalog holds no text for it, or null
	 *         for a null resource
	 */
	public static String describe(Resource2 resource) {
		if (resource == null) {
			return null;
		}
		return getDescription(resource.getKey());
	}

	/**
	 * @param descFirst true for the description (the key when there is none), false for the key
	 */
	public static String describe(Resource2 resource, boolean descFirst) {
		if (resource == null) {
			return null;
		}
		return descFirst ? describe(resource) : resource.getKey();
	}

	/**
	 * @param args values for the {0}, {1}, ... placeholders of the description
	 * @return the description with its placeholders filled in; a description without placeholders
	 *         is returned as it is
	 */
	public static String describe(Resource2 resource, Object... args) {
		String text = describe(resource);
		if (text == null || args == null || args.length == 0 || text.indexOf('{') < 0) {
			return text;
		}
		return java.text.MessageFormat.format(text, args);
	}

	/** The same as {@link #describe(Resource2)}. */
	public static String getDescription(Resource2 resource) {
		return describe(resource);
	}

	/**
	 * @return the text of the given key, the key itself when the catalog holds no text for it, or
	 *         null for a null key
	 */
	public static String getDescription(String key) {
		if (key == null) {
			return null;
		}
		String text = TEXTS.get(key);
		return text != null ? text : key;
	}

	/**
	 * @return the description of the resource that the component carries, or null when it carries
	 *         none
	 */
	public static String getDescription(Component component) {
		if (component instanceof ResourceHolder) {
			return describe(((ResourceHolder) component).getResource());
		}
		return null;
	}

	/**
	 * @param inherited true to accept a resource of an enclosing component as well
	 * @return true when the component (or, if inherited, one of its parents) carries a resource
	 */
	public static boolean hasDescription(Component component, boolean inherited) {
		for (Component c = component; c != null; c = inherited ? c.getParent() : null) {
			if (c instanceof ResourceHolder && ((ResourceHolder) c).getResource() != null) {
				return true;
			}
		}
		return false;
	}

	/** The same as {@link #describe(Resource2)}. */
	public static String getText(Resource2 resource) {
		return describe(resource);
	}

	/** The same as {@link #describe(Resource2)}. */
	public static String get(Resource2 resource) {
		return describe(resource);
	}

	/** The same as {@link #describe(Resource2)}. */
	public static String getString(Resource2 resource) {
		return describe(resource);
	}

	/** The same as {@link #describe(Resource2)}. */
	public static String lookup(Resource2 resource) {
		return describe(resource);
	}

	/** The same as {@link #describe(Resource2)}. */
	public static String format(Resource2 resource) {
		return describe(resource);
	}

	/** The same as {@link #describe(Resource2)}. */
	public static String getHelpText(Resource2 resource) {
		return describe(resource);
	}

	/** The long description of an action: the same as {@link #describe(Resource2)}. */
	public static String getLongDescription(Resource2 resource) {
		return describe(resource);
	}

	/** The same as {@link #getLongDescription(Resource2)}. */
	public static String getLongText(Resource2 resource) {
		return describe(resource);
	}

	/**
	 * The text in the running locale, and the English text where the locale has none. The catalog
	 * holds one language, so this is the same as {@link #describe(Resource2)}.
	 */
	public static String localizedAnyExceptionWithEnglish(Resource2 resource) {
		return describe(resource);
	}

	/** The tooltip of the resource: the same as {@link #describe(Resource2)}. */
	public static String toToolTip(Resource2 resource) {
		return describe(resource);
	}

	/**
	 * @return the first line of the description, the caption that a button showing the resource
	 *         is expected to carry
	 */
	public static String getCaption(Resource2 resource) {
		return firstLine(describe(resource));
	}

	/**
	 * @param shortForm true for the first line of the description only
	 */
	public static String label(Resource2 resource, boolean shortForm) {
		String desc = describe(resource);
		return shortForm ? firstLine(desc) : desc;
	}

	/**
	 * Prepares a description for more text to be appended: trims it, unwraps an enclosing
	 * &lt;html&gt; element and drops a closing period.
	 */
	public static String formatDescription(String desc) {
		if (desc == null) {
			return "";
		}
		String s = desc.trim();
		if (s.regionMatches(true, 0, "<html>", 0, 6) && s.regionMatches(true, s.length() - 7, "</html>", 0, 7)) {
			s = s.substring(6, s.length() - 7).trim();
		}
		if (s.endsWith(".")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	private static String firstLine(String s) {
		if (s == null) {
			return null;
		}
		int nl = s.indexOf('\n');
		return nl < 0 ? s : s.substring(0, nl);
	}

	/**
	 * Replaces the text of the resource's key for the rest of the run; a null text restores the
	 * catalog's.
	 */
	public static void setDescription(Resource2 resource, String text) {
		if (resource == null || resource.getKey() == null) {
			return;
		}
		if (text == null) {
			TEXTS.remove(resource.getKey());
		} else {
			TEXTS.put(resource.getKey(), text);
		}
	}

	/**
	 * @return true for a resource that has a key
	 */
	public static boolean isValid(Resource2 resource) {
		return resource != null && resource.getKey() != null && !resource.getKey().isEmpty();
	}

	// ---- finding a resource among the constants of one key enum ----

	/**
	 * @return the constant whose key is the given one, or null
	 */
	public static <T extends Resource2> T findByKey(T[] values, String key) {
		if (key == null) {
			return null;
		}
		for (T value : values) {
			if (key.equals(value.getKey())) {
				return value;
			}
		}
		return null;
	}

	/**
	 * @return the constant of the given name, such as <code>FindView_RERUN</code>, or null
	 */
	public static <T extends Resource2> T findByName(T[] values, String name) {
		if (name == null) {
			return null;
		}
		for (T value : values) {
			if (value instanceof Enum && name.equals(((Enum<?>) value).name())) {
				return value;
			}
		}
		return null;
	}

	/**
	 * @return the constant whose description is the given text, the first one where several
	 *         share it, or null
	 */
	public static <T extends Resource2> T findByText(T[] values, String text) {
		if (text == null) {
			return null;
		}
		for (T value : values) {
			if (text.equals(describe(value))) {
				return value;
			}
		}
		return null;
	}

	/** The same as {@link #findByKey(Resource2[], String)}. */
	public static <T extends Resource2> T find(T[] values, String key) {
		return findByKey(values, key);
	}

	/**
	 * The looser match: the key ignoring case, or else the constant name.
	 */
	public static <T extends Resource2> T findLoose(T[] values, String key) {
		if (key == null) {
			return null;
		}
		String k = key.trim();
		for (T value : values) {
			if (k.equalsIgnoreCase(value.getKey())) {
				return value;
			}
		}
		return findByName(values, k);
	}

	/**
	 * Finds a constant by its key or by its id (the catalog name and the constant name, such as
	 * <code>PAResourceAtoD.AboutDialog_ABOUT</code>).
	 *
	 * @return the constant, or null
	 */
	public static <T extends Resource2> T fromKey(T[] values, String key) {
		T found = findByKey(values, key);
		if (found != null || key == null) {
			return found;
		}
		for (T value : values) {
			if (key.equals(value.getResourceId()) || key.equals(value.getQualifiedName())
					|| key.equals(value.getResourceName()) || key.equals(value.getResourcePath())) {
				return value;
			}
		}
		return null;
	}

	/** The same as {@link #fromKey(Resource2[], String)}: null when nothing matches. */
	public static <T extends Resource2> T fromKeyOrNull(T[] values, String key) {
		return fromKey(values, key);
	}

	/** The constant of the given name, or null; the same as {@link #findByName(Resource2[], String)}. */
	public static <T extends Resource2> T lookup(T[] values, String name) {
		return findByName(values, name);
	}

	/** The same as {@link #lookup(Resource2[], String)}: null when nothing matches. */
	public static <T extends Resource2> T lookupOrNull(T[] values, String name) {
		return findByName(values, name);
	}

	// ---- finding a resource in all catalogs ----

	/**
	 * @return the help key of an option of a tool step: the step, a dot and the option
	 */
	public static String makeKey(String step, String option) {
		return step + "." + option;
	}

	/**
	 * @return the resource of the given key in any of the catalogs, or null
	 */
	public static Resource2 findByKey(String key) {
		Resource2[][] catalogs = {
			PaResource.values(), PAResource.values(), PAResource2.values(), PAResource3.values(),
			Strings2.values(), PaResourceKey.values(), BuildSettings.values(), Net.values(),
			ui.resources.Messages.values(), Messages.values(),
		};
		for (Resource2[] catalog : catalogs) {
			Resource2 found = findByKey(catalog, key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * @return the help resource of an option of a tool step, or null
	 */
	public static Resource2 find(String step, String option) {
		return findByKey(makeKey(step, option));
	}

	// ---- reports ----

	/** Logs a warning about the catalog, such as a component without a resource. */
	public static void logWarning(String message) {
		LOG.warning(message);
	}

	/** The same as {@link #logWarning(String)}. */
	public static void reportMissing(String message) {
		LOG.warning(message);
	}
}
