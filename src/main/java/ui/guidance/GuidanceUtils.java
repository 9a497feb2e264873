package ui.guidance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import ui.guidance.model.ObjectPath;
import ui.guidance.model.Property2;
import ui.guidance.model.SortableName;
import ui.waveform.report.ReportBase;
import ui.data.SelectableObject;
import ui.dispatch.pb.Guidance;
import ui.utils.StringUtil;

/**
 * Provide a central place to store static methods and data elements that might be used in multiple
 * places or make it easier to reduce duplication of effort.
 *
 */
public class GuidanceUtils {

    /**
     * List order decides which provider wins in findProvider.
     */
    private static List<Finding> providers = createProviders();
    private static final String[] PROFILE_NAMES = {"Profile", "Profiling"};

    /** Return true if the given name matches one of the profile folder names. */
    public static boolean isProfileName(String str) {
        for (String token : PROFILE_NAMES) {
            if (token.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enumerate all of the available columns supported by the guidance rules table.
     */
    public enum Column {
        /**
         * Declaration order defines the table column index used by fromIndex: NAME is 0, THRESHOLD
         * is 1, and so on. Reordering shifts every column.
         */
        NAME("Name", "Name of rule check, category, violation or met rule"), THRESHOLD("Threshold", "Threshold value"), ACTUAL("Actual", "Actual value"), DETAILS("Details",
                "Details of violation or met rule"), RESOLUTION("Resolution", "Resolution of issue"), IMPACT("Impact", "Impact of violation or met rule"), RULE_SPEC("Rule",
                "Name of rule check"), CATEGORIES("Categories", "Categories associated with rule check");
        private String m_title;
        private String description;

        public static Column parse(String str) {
            // Matches the constant name, not its title. Unknown names throw
            // IllegalArgumentException.
            return Enum.valueOf(Column.class, str);
        }

        Column(String title, String description) {
            m_title = title;
            this.description = description;
        }

        public String getTitle() {
            return m_title;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Any index outside 0..length-1 falls back to NAME.
         */
        public static Column fromIndex(int value) {
            if (value >= 0 && value < values().length) {
                return values()[value];
            }
            return NAME;
        }
    }

    /**
     * Enumerate all of the supported prefixes for invoking callbacks, reference arguments, links, or anything else.
     */
    public enum ArgPrefix {
        /**
         * findArgKind returns the first constant whose key starts the text. A value matching none
         * of them yields UNKNOWN.
         */
        URI("URI%"), LNG("LNG%"), REF("REF%"), ELG("ELG%"), GENERIC("%"), UNKNOWN("foobar");

        private String prefix;

        public static ArgPrefix parse(String str) {
            return Enum.valueOf(ArgPrefix.class, str);
        }

        ArgPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getKey() {
            return prefix;
        }

    }

    /**
     * Enumerate all of the message instances that can be referenced.
     */
    public enum MsgPart {
        DETAILS, RESOLUTION, RULE_SPEC, THRESHOLD;

        public static MsgPart parse(String str) {
            return Enum.valueOf(MsgPart.class, str);
        }
    }

    /**
     * Return true if the given object is a waived guidance entry.
     */
    public static boolean isViolationRow(SelectableObject object) {
        // True only for a GuidanceEntry that reports itself waived.
        if (object instanceof GuidanceEntry) {
            return ((GuidanceEntry) object).isWaived();
        }
        return false;
    }

    /**
     * Return true if the given object is a rule instance associated with the results table.
     */
    public static boolean isRuleRow(SelectableObject object) {
        if (object instanceof RuleCategoryNode || object instanceof TreeCategoryNode) {
            return true;
        }
        return false;
    }

    /**
     * Interpret the given Resource structure and return a legal URI formatted string based on its contents.
     */
    public static String toUri(Guidance.Resource media) {
        // Only HTTP and HTTPS resources produce a URI. Everything else gives "".
        if (!isHttpResource(media)) {
            return "";
        }
        String value = media.getScheme().name().toLowerCase() + "://";
        value += media.getPath();
        if (!media.getFragment().isEmpty()) {
            value += "#" + media.getFragment();
        }
        return value;
    }

    private static boolean isHttpResource(Guidance.Resource media) {
        Guidance.Resource.Scheme scheme = media.getScheme();
        return scheme.equals(Guidance.Resource.Scheme.HTTP) || scheme.equals(Guidance.Resource.Scheme.HTTPS);
    }

    /**
     * Interpret the given Resource structure and return a file path string based on its contents.
     */
    public static String toFilePath(Guidance.Resource media) {
        // Only FILE resources produce a path, and it has no scheme prefix. Path "a/b.c" with
        // fragment "12" gives "a/b.c#12".
        if (!isFileResource(media)) {
            return "";
        }
        String path = "";
        if (!media.getPath().isEmpty()) {
            path += media.getPath();
        }
        if (!media.getFragment().isEmpty()) {
            path += "#" + media.getFragment();
        }
        return path;
    }

    /**
     * Determine whether the given resource object uses the file scheme.
     */
    public static boolean isFileResource(Guidance.Resource media) {
        return media.getScheme().equals(Guidance.Resource.Scheme.FILE);
    }

    /**
     * Return a string based on the scalar's contents. Scalars can be a string, an address, an integer or a double.
     */
    public static String formatScalar(Guidance.Scalar scalar) {
        String value = "";
        switch (scalar.getValueCase()) {
            case STRING_VAL:
                // String and address values are returned without units.
                return scalar.getStringVal();
            case ADDRESS:
                return scalar.getAddress();
            case INT_VAL:
                value = Long.toString(scalar.getIntVal());
                break;
            case DOUBLE_VAL:
                value = Double.toString(scalar.getDoubleVal());
                break;
            default:
                break;
        }
        // Units follow numeric values after a space, e.g. INT_VAL 5 with units "ms" gives "5 ms".
        if (!scalar.getUnits().isEmpty()) {
            value += " " + scalar.getUnits();
        }
        return value;
    }

    /**
     * Return a string representing the item's category path.
     */
    public static String joinCategories(Object object) {
        return String.join(",", GuidanceReport2.getCategoryPath(object));
    }

    /**
     * Return the description data if available, otherwise return an empty string.
     */
    public static String getDescriptionData(Guidance.RuleSpec ruleSpec) {
        if (!ruleSpec.hasDescription()) {
            return "";
        }
        Guidance.Resource media = ruleSpec.getDescription();
        // Only inline DATA descriptions are returned. Linked descriptions give "".
        if (media != null && media.getScheme().equals(Guidance.Resource.Scheme.DATA)) {
            return media.getData();
        }
        return "";
    }

    /**
     * Return the content of the argument based on the given arg type.
     */
    public static Object getArgValue(Guidance.MsgInst message, ArgPrefix type, int num) {
        // GENERIC numbers are zero-based and the other prefixes one-based. REF with num 2 reads
        // index 1, GENERIC with num 2 reads index 2, and num 0 always reads index 0.
        int index = type.equals(ArgPrefix.GENERIC) || num == 0 ? num : num - 1;
        Guidance.ArgList args = message.getArgs();
        // Returns null when there are too few arguments.
        if (args == null || args.getArgCount() < index + 1) {
            return null;
        }
        Guidance.Arg arg = args.getArg(index);
        // Checked in this order: single URI, URI list, single reference, reference list.
        if (arg.hasUri()) {
            return arg.getUri();
        }
        if (arg.hasUris()) {
            return arg.getUris();
        }
        if (arg.hasRef()) {
            return arg.getRef();
        }
        if (arg.hasRefs()) {
            return arg.getRefs();
        }
        return null;
    }

    /**
     * Return a message instance if available.
     */
    public static Guidance.MsgInst getMsgInst(Object object, MsgPart part) {
        if (object instanceof Guidance.Violation) {
            Guidance.Violation violation = (Guidance.Violation) object;
            if (part == MsgPart.DETAILS) {
                return violation.getDetails();
            } else if (part == MsgPart.RESOLUTION) {
                return violation.getResolution();
            }
        } else if (object instanceof Guidance.Affirmation) {
            Guidance.Affirmation affirmation = (Guidance.Affirmation) object;
            if (part == MsgPart.DETAILS) {
                return affirmation.getDetails();
            } else if (part == MsgPart.RESOLUTION) {
                return affirmation.getResolution();
            }
        } else if (object instanceof ObjectPath && part == MsgPart.DETAILS) {
            return ((ObjectPath) object).toMessageInstance();
        }
        return null;
    }

    /**
     * Returns the first run of digits, e.g. "ab12c34" gives 12. A minus sign is ignored, and a run
     * too long for an int gives -1, as does text with no digits.
     */
    public static int parseFirstNumber(String value) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher fmatcher = pattern.matcher(value);
        if (fmatcher.find()) {
            String number = fmatcher.group();
            try {
                return Integer.parseInt(number);
            } catch (NumberFormatException error) {
                // Do nothing, not a number
            }
        }
        return -1;
    }

    public static ArgPrefix findArgKind(String argVal) {
        for (ArgPrefix it : ArgPrefix.values()) {
            if (argVal.startsWith(it.getKey())) {
                return it;
            }
        }
        return ArgPrefix.UNKNOWN;
    }

    /**
     * Based on the given argument parameter, query the associated reference structure and return a string containing a representation of that reference.
     */
    public static String describeReference(Object object) {
        // Links and reference lists are joined with commas and give "" when empty. Unsupported
        // types give "Unknown".
        if (object instanceof Guidance.Link) {
            return ((Guidance.Link) object).getLinkText();
        } else if (object instanceof Guidance.Links) {
            List<Guidance.Link> links = ((Guidance.Links) object).getUriList();
            if (links != null && !links.isEmpty()) {
                return String.join(",", links.stream().map(token -> describeReference(token)).collect(Collectors.toList()));
            }
            return "";
        } else if (object instanceof Guidance.Reference) {
            Guidance.Reference ref = (Guidance.Reference) object;
            String appearance = ref.getName();
            // A scalar value, when present, replaces the reference name.
            if (ref.hasValue()) {
                appearance = formatScalar(ref.getValue());
            }
            int line = -1;
            if (ref.hasUrl()) {
                Guidance.Resource uri = ref.getUrl();
                if (!uri.getPath().isEmpty()) {
                    line = GuidanceActions.parseLineNumber(uri);
                }
            }
            // A line number is appended only when positive, e.g. "foo:42".
            if (line > 0) {
                appearance += ":" + line;
            }
            return appearance;
        } else if (object instanceof Guidance.RefList) {
            List<Guidance.Reference> references = ((Guidance.RefList) object).getRefList();
            if (references != null && !references.isEmpty()) {
                return String.join(",", references.stream().map(token -> describeReference(token)).collect(Collectors.toList()));
            }
            return "";
        } else {
            return "Unknown";
        }
    }

    private static ArrayList<Finding> createProviders() {
        ArrayList<Finding> list = new ArrayList<Finding>();
        list.add(new SessionTreeProvider());
        list.add(new GuidanceTreeProvider());
        list.add(new RuleSpecNode());
        list.add(new ViolationObjectProvider());
        list.add(new AffirmationFinding());
        return list;
    }

    /**
     * Search the internal list of providers and return an instance that supports the given object.
     */
    public static Finding findProvider(Object object) {
        // Returns the first provider that accepts the object, or null if none does.
        for (Finding folder : providers) {
            if (folder.isAffirmation(object)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Loop over the list of sections and if any section in their tree structure has at least one column/field of data for a given column position, then return true.
     */
    public static boolean hasColumnData(Column column, List<GuidanceReport2> items) {
        // NAME always has data. Any other column is shown when at least one rule spec, violation
        // or affirmation in any section fills it.
        if (Column.NAME.equals(column)) {
            return true;
        }
        boolean ruleSpec = false;
        boolean categories = false;
        boolean resolution = false;
        boolean thresholds = false;
        boolean actual = false;
        boolean details = false;
        boolean impact = false;
        for (GuidanceReport2 section : items) {
            for (Guidance.RuleSpec spec : section.getRuleSpecs(true)) {
                // Any rule spec at all is enough for the RULE_SPEC column.
                ruleSpec = true;
                if (!spec.getExpects().isEmpty() || spec.hasThresholdValue()) {
                    thresholds = true;
                }
                if (spec.getCategoriesCount() > 0) {
                    categories = true;
                }
                if (spec.getImpact() != Guidance.Violation.Impact.IMPACT_UNKNOWN) {
                    impact = true;
                }
            }
            for (Guidance.Violation violation : section.getViolations(true)) {
                if (violation.getCategoriesCount() > 0) {
                    categories = true;
                }
                if (!violation.getExpects().isEmpty() || violation.hasThresholdValue()) {
                    thresholds = true;
                }
                if (violation.hasActualValue()) {
                    actual = true;
                }
                if (violation.hasDetails()) {
                    details = true;
                }
                // Resolution is taken only from violations. Affirmations are not checked for it.
                if (violation.hasResolution()) {
                    resolution = true;
                }
                if (violation.getImpact() != Guidance.Violation.Impact.IMPACT_UNKNOWN) {
                    impact = true;
                }
            }
            for (Guidance.Affirmation affirmation : section.getAffirmations(true)) {
                if (affirmation.getCategoriesCount() > 0) {
                    categories = true;
                }
                if (!affirmation.getExpects().isEmpty() || affirmation.hasThresholdValue()) {
                    thresholds = true;
                }
                if (affirmation.hasActualValue()) {
                    actual = true;
                }
                if (affirmation.hasDetails()) {
                    details = true;
                }
            }
        }
        // With an empty list, every column except NAME reports false.
        switch (column) {
            case THRESHOLD:
                return thresholds;
            case ACTUAL:
                return actual;
            case DETAILS:
                return details;
            case RESOLUTION:
                return resolution;
            case RULE_SPEC:
                return ruleSpec;
            case CATEGORIES:
                return categories;
            case IMPACT:
                return impact;
            default:
                break;
        }
        return true;
    }

    static String normalizeText(String text) {
        // Null and empty text are returned unchanged.
        if (StringUtil.isEmpty(text)) {
            return text;
        }
        // Collapse doubled newlines and line breaks after a colon
        return text.trim().replace("\n\n", "\n").replace(": \n", ": ");
    }

    /**
     * Return true if the reference type is one of the linkable entity types.
     */
    public static boolean isLinkableRefType(Guidance.Reference.RefType type) {
        switch (type) {
            case CLOCK:
            case KERNEL:
            case KERNEL_ARGUMENT:
            case KERNEL_PORT:
            case ARGUMENT:
            case COMPUTE_UNIT:
            case COMPUTE_UNIT_PORT:
            case MEMORY:
            case STREAM:
            case HOST:
            case NOC_PORT:
            case AIE_TILE:
                return true;
            default:
                return false;
        }
    }

    /**
     * An empty reference list counts as all linkable.
     */
    public static boolean allLinkable(Guidance.RefList refList) {
        for (Guidance.Reference ref : refList.getRefList()) {
            if (!isLinkableRefType(ref.getType())) {
                return false;
            }
        }
        return true;
    }

    public static SortableName buildRuleIdentity(GuidanceEntry target, Finding folder) {
        String name = folder.getRuleKey2(target);
        // The group stays empty when the provider has no rule spec for the target.
        String type = "";
        Guidance.RuleSpec spec = folder.getRuleSpec(target);
        if (spec != null) {
            type = spec.getGroup();
        }
        return new SortableName(name, type);
    }

    /**
     * Return the user threshold settings file located in the same directory as the given report's file,
     * or null if it cannot be determined.
     */
    public static File getThresholdFile(ReportBase source) {
        if (source == null) {
            return null;
        } else if (source.getFile() == null) {
            return null;
        }
        // Looks for "user_rule_thresholds.cfg" beside the report file. Returns null when the
        // location has no parent directory.
        String parent = new File(source.getFile().getPath()).getParent();
        return parent != null ? new File(parent + File.separator + "user_rule_thresholds.cfg") : null;
    }

    /**
     * Return true if the rule settings of the given entry's session can be customized.
     */
    public static boolean isRuleCustomizable(GuidanceEntry target) {
        return target.getSession().hasProfileSettings();
    }

    /**
     * Using the given target as a starting point, query the target and return a profile setting instance associated with the given rule.
     */
    public static Property2 findThreshold(GuidanceEntry object, String ruleKey) {
        Property2 setting = null;
        Finding folder = findProvider(object);
        GuidanceReport2 report = object.getSession();

        // An empty rule key looks up the setting by rule identity instead.
        if (ruleKey.isEmpty()) {
            setting = getDefaultThreshold(object, folder);
        } else {
            setting = report.getProfileSetting(ruleKey);
            if (setting == null) {
                // For "Rule (k1)" with no setting of its own, the "Rule (default)" setting is
                // copied, renamed to "k1" and stored under "Rule (k1)", so later lookups find it
                // directly.
                String value = extractParenthesized(ruleKey);
                if (!value.isEmpty()) {
                    setting = report.getProfileSetting(ruleKey.replace(value, "default"));
                    if (setting != null) {
                        Property2 replacement = new Property2(setting);
                        replacement.setName(value);
                        String text = folder.getThresholdText(object);
                        if (text.contains(" ")) {
                            // Keeps the text from the first space onward, leading space included,
                            // e.g. "<= 5" becomes " 5".
                            text = text.substring(text.indexOf(" "));
                        }
                        replacement.setCurrentValue(text);
                        report.putProfileSetting(ruleKey, replacement);
                        setting = replacement;
                    }
                }
            }
        }
        return setting;
    }

    /**
     * Using the given target as a starting point, search the target for a profile setting that defines that target as a group of items.
     */
    public static Property2 getDefaultThreshold(GuidanceEntry target, Finding folder) {
        String name = buildRuleIdentity(target, folder).toString();
        return target.getSession().getProfileSetting(name);
    }

    /**
     * Return the text after " (" in the given name with closing parentheses removed, or an empty string.
     */
    public static String extractParenthesized(String name) {
        // "Rule (k1)" gives "k1". Every ")" after the first " (" is removed, and a name without "
        // (" gives "".
        return name.contains(" (") ? name.substring(name.indexOf(" (") + 2).replace(")", "") : "";
    }
}
