/*
 * Wraps one SessionResult and answers what a guidance view asks of it: which rule specs,
 * violations and affirmations exist, which category comes next below a given category, and which
 * occurrence of its spec a finding is. A mutable filter is shared by the queries that take
 * filtered=true. It holds the selected severities and an affirmation flag: violations must match a
 * selected severity, while affirmations pass or fail only on the flag. For a session named
 * Profiling, the constructor also loads profile settings from the system file and then the user
 * file, and saveProfile can write changes back. Static helpers read session results and profile
 * files and turn category maps into paths.
 */
package ui.guidance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.dispatch.pb.Dispatch.Session;
import ui.dispatch.pb.Guidance.Affirmation;
import ui.dispatch.pb.Guidance.RuleSpec;
import ui.dispatch.pb.Guidance.SessionResult;
import ui.dispatch.pb.Guidance.Violation;
import ui.dispatch.pb.Guidance.Violation.Severity;
import ui.report.actions.AnalyzerConstants;
import ui.guidance.model.ObjectPath;
import ui.guidance.model.Property2;

/**
 * Guidance report for a session result, including profile settings for profiling sessions.
 */
public class GuidanceReport2
{
    //
    // Guidance data
    //
    private SessionResult sessionResult;
    /**
     * Severities a violation needs to pass filtering. It is null until initSeverityFilter runs in
     * the constructor, and toggleSeverity and clearSeverities change it in place.
     */
    private List<Severity> severities = null;
    /**
     * Controls whether filtered queries return affirmations. The constructor resets it to false
     * through initSeverityFilter, so affirmations start hidden despite this initializer.
     */
    private boolean includeAffirmations = true;
    /**
     * Only stored and returned by isProfileMode; whether profiles load depends on the session name
     * instead.
     */
    private boolean profileMode = false;

    private File m_file;
    /**
     * Optional user profile file. It is read after the system file and is where saveProfile
     * writes, so saveProfile needs it to be non-null.
     */
    private File profileFile;

    /**
     * Filled by loadProfiles and putProfileSetting; empty for any session not named Profiling
     * unless put here directly.
     */
    private Map<String, Property2> profileSettings = new HashMap<>();

    /**
     * Guidance constructor.
     * @param file file used to create guidance
     * @param profileFile user-defined profile settings file
     * @param profileMode specifies if report will be showing guidance profiles
     * @param sessionResult session result
     */
    public GuidanceReport2(File file, File profileFile, boolean profileMode, SessionResult sessionResult)
    {
        this.sessionResult = sessionResult;
        this.profileMode = profileMode;
        m_file = file;
        this.profileFile = profileFile;
        // Profiles load before the filter is set. loadProfiles reads the session name, so
        // sessionResult must be non-null here, including when the one-argument constructor is
        // used.
        loadProfiles();
        initSeverityFilter();
    }

    public GuidanceReport2(File file, SessionResult sessionResult)
    {
        // No user profile and not in profile mode, yet the system profile file is still read if
        // the session is named Profiling.
        this(file, null, false, sessionResult);
    }

    public GuidanceReport2(SessionResult sessionResult)
    {
        this(null, sessionResult);
    }

    public File getFile()
    {
        return m_file;
    }

    public File getProfileFile()
    {
        return profileFile;
    }

    public boolean isProfileMode()
    {
        return profileMode;
    }

    private void initSeverityFilter()
    {
        severities = defaultSeverities();
        includeAffirmations = false;
    }

    private void selectAllSeverities()
    {
        // allSeverities builds a fresh list on every call, so later toggles never touch a list
        // held elsewhere.
        severities = allSeverities();
        includeAffirmations = true;
    }

    private void clearSeverities()
    {
        // Clears in place instead of assigning null, so containsSeverity and toggleSeverity keep
        // working on an empty selection.
        severities.clear();
        includeAffirmations = false;
    }

    /**
     * Be sure to update isAllSeverities() method if add/remove items.
     */
    private static List<Severity> defaultSeverities()
    {
        // Starts from the full list and drops only advisory. For example, if the kept values are
        // numbered 0, 1 and 2 and advisory is 2, the default keeps 0 and 1.
        List<Severity> severities = allSeverities();
        severities.remove(Severity.SEV_ADVISORY);
        return severities;
    }

    /**
     * Be sure to update isAllSeverities() method if add/remove items.
     */
    private static List<Severity> allSeverities()
    {
        List<Severity> severities = new ArrayList<>();
        for (Severity severity : Severity.values())
        {
            // Protobuf enums throw IllegalArgumentException from getNumber on UNRECOGNIZED, so it
            // has to be skipped before the comparison below.
            if (severity == Severity.UNRECOGNIZED)
                continue;
            // Keeps the values numbered at or below advisory; a value with a larger number can
            // never be selected by the filter.
            if (severity.getNumber() <= Severity.SEV_ADVISORY.getNumber())
                severities.add(severity);
        }
        // A new mutable ArrayList, so callers may add to it or remove from it.
        return severities;
    }

    public boolean isAllSeverities()
    {
        // Compares counts rather than members, and also needs affirmations to be included.
        // toggleAllSeverities relies on it to decide between clearing and selecting everything.
        return severities.size() == allSeverities().size() && includeAffirmations;
    }

    public void toggleSeverity(Severity severity)
    {
        // Flips the membership of exactly this one severity; the other selected severities are
        // untouched.
        if (severities.contains(severity))
            severities.remove(severity);
        else
            severities.add(severity);
    }

    public void toggleAffirmations()
    {
        includeAffirmations = !includeAffirmations;
    }

    public void toggleAllSeverities()
    {
        // Acts as a select-all switch: a full selection is cleared, and any partial one, even one
        // missing only the affirmations, becomes full.
        if (isAllSeverities())
            clearSeverities();
        else
            selectAllSeverities();
    }

    public SessionResult getSessionResult()
    {
        return sessionResult;
    }

    public boolean containsSeverity(Severity severity)
    {
        return severities.contains(severity);
    }

    public boolean matchesSeverity(Violation violation)
    {
        // Only violations are filtered by severity; affirmations are gated only by
        // includeAffirmations.
        return containsSeverity(violation.getSeverity());
    }

    public void setIncludeAffirmations(boolean includeAffirmations)
    {
        this.includeAffirmations = includeAffirmations;
    }

    public boolean getIncludeAffirmations()
    {
        return includeAffirmations;
    }

    /**
     * Get the categories that follow the given filter in the category paths of violations and affirmations.
     * For a session filter, the first category of each path is returned.
     *
     * @param filter   object used to filter violations.   This object may be a category (ObjectPath) or a session.
     * @param filtered true to perform standard filtering based on severities, otherwise false to perform no filtering.
     * @return category matches
     */
    public Collection<ObjectPath> getCategoryMatches(Object filter, boolean filtered)
    {
        // Collected in a HashSet, so a category reached from several findings collapses as far as
        // ObjectPath's equals and hashCode allow.
        Set<ObjectPath> matches = new HashSet<>();

        for (Violation violation : getViolations(filtered))
        {
            List<String> categories = getCategoryPath(violation);
            // A Session filter yields top-level categories. A filter that is neither a Session nor
            // an ObjectPath adds nothing, so the result stays empty.
            if (filter instanceof Session)
            {
                if (!categories.isEmpty())
                {
                    String category = categories.get(0);
                    // A finding whose first category is null or empty contributes nothing.
                    if (category == null || category.isEmpty())
                        continue;

                    matches.add(new ObjectPath(category, null));
                }
            }
            else if (filter instanceof ObjectPath)
            {
                ObjectPath filterPath = (ObjectPath) filter;
                // Only the filter's own name is compared, not its full path, so the same name at
                // any depth counts as a match.
                String filterName = filterPath.getName();

                int index = 0;
                // Sentinel far below any index, so index == prevIndex + 1 cannot hold until the
                // filter name has been seen.
                int prevIndex = -999;
                for (String category : categories)
                {
                    if (filterName.equals(category))
                    {
                        prevIndex = index;
                    }
                    // Trace with path [A, B, C] and filter B: B at index 1 sets prevIndex to 1,
                    // then C at index 2 satisfies 2 == 1 + 1 and is added as a child of the
                    // filter. If B is last, nothing is added.
                    if (index == prevIndex + 1)
                    {
                        matches.add(new ObjectPath(category, filterPath));
                        break;
                    }
                    index++;
                }
            }
        }

        // Same matching as for violations; getAffirmations yields nothing here when filtered is
        // true and affirmations are hidden.
        for (Affirmation affirmation : getAffirmations(filtered))
        {
            List<String> categories = getCategoryPath(affirmation);
            if (filter instanceof Session)
            {
                if (!categories.isEmpty())
                {
                    String category = categories.get(0);
                    if (category == null || category.isEmpty())
                        continue;

                    matches.add(new ObjectPath(category, null));
                }
            }
            else if (filter instanceof ObjectPath)
            {
                ObjectPath filterPath = (ObjectPath) filter;
                String filterName = filterPath.getName();

                int index = 0;
                int prevIndex = -999;
                for (String category : categories)
                {
                    if (filterName.equals(category))
                    {
                        prevIndex = index;
                    }
                    if (index == prevIndex + 1)
                    {
                        matches.add(new ObjectPath(category, filterPath));
                        break;
                    }
                    index++;
                }
            }
        }

        return matches;
    }

    /**
     * Get the rule spec that corresponds to a guidance entry.
     *
     * @param obj one of Violation, Affirmation.
     * @return rule spec or null if not found.
     */
    public RuleSpec findRuleSpec(Object obj)
    {
        RuleSpec spec = null;
        if (sessionResult == null) return spec;
        if (obj instanceof Violation)
        {
            Violation violation = (Violation) obj;
            // Violated and affirmed specs live in separate maps keyed by rule key. A key missing
            // from its map gives null, and so does an object of any other type.
            spec = sessionResult.getSpecsViolated().get(violation.getRuleKey());
        }
        else if (obj instanceof Affirmation)
        {
            Affirmation affirmation = (Affirmation) obj;
            spec = sessionResult.getSpecsAffirmed().get(affirmation.getRuleKey());
        }
        return spec;
    }

    /**
     * Returns the rule specs whose category path, or the category path of one of
     * their filtered violations or affirmations, equals the given category.
     */
    public Collection<RuleSpec> getSpecsForCategory(ObjectPath category)
    {
        Set<RuleSpec> specs = new HashSet<>();
        if (category == null) return specs;

        // Compared below with List.equals, so a match needs the exact full path, with the same
        // length and order.
        List<String> categoryNames = category.getPathNames();

        for (RuleSpec spec : getAllRuleSpecs())
        {
            // Specs with nothing left after filtering are skipped, so a spec whose findings are
            // all hidden never appears under a category.
            if (getViolationsForSpec(spec, true).isEmpty() &&
                    getAffirmationsForSpec(spec, true).isEmpty())
            {
                continue;
            }

            // The spec's own path is checked first. Failing that, the spec is placed here if any
            // of its filtered findings carries this path, so one spec can appear under several
            // categories.
            if (getCategoryPath(spec).equals(categoryNames))
            {
                specs.add(spec);
            }
            else
            {
                for (Violation violation : getViolationsForSpec(spec, true))
                {
                    if (getCategoryPath(violation).equals(categoryNames))
                    {
                        specs.add(spec);
                        break;
                    }
                }
                // Already matched through a violation; scanning the affirmations could only add it
                // again.
                if (specs.contains(spec))
                    continue;
                for (Affirmation affirmation : getAffirmationsForSpec(spec, true))
                {
                    if (getCategoryPath(affirmation).equals(categoryNames))
                    {
                        specs.add(spec);
                        break;
                    }
                }
            }
        }
        return specs;
    }

    public Collection<RuleSpec> getUncategorizedRuleSpecs(boolean filtered)
    {
        Set<RuleSpec> specs = new HashSet<>();
        // The emptiness check below always uses filtered findings, whatever the argument, so even
        // with filtered false a spec whose findings are all filtered out is left out.
        for (RuleSpec spec : getRuleSpecs(filtered))
        {
            // skip spec if it has a category
            if (spec.getCategoriesCount() > 0)
                continue;
            // skip spec if no violations or affirmations found - they have
            // been filtered out so the spec shouldn't be shown
            if (getViolationsForSpec(spec, true).isEmpty() &&
                    getAffirmationsForSpec(spec, true).isEmpty())
            {
                continue;
            }

            specs.add(spec);
        }
        return specs;
    }

    /**
     * Returns all rule specs that have no category.
     */
    public Collection<RuleSpec> getAllUncategorizedRuleSpecs()
    {
        Set<RuleSpec> specs = new HashSet<>();
        for (RuleSpec spec : getAllRuleSpecs())
        {
            // skip spec if it has a category
            if (spec.getCategoriesCount() > 0)
                continue;

            specs.add(spec);
        }
        return specs;
    }

    public Collection<RuleSpec> getRuleSpecs(boolean filtered)
    {
        Set<RuleSpec> specs = new HashSet<>();
        // Unfiltered, this returns the same set as getAllRuleSpecs.
        for (RuleSpec spec : getAllRuleSpecs())
        {
            if (!filtered)
            {
                specs.add(spec);
                continue;
            }
            // if filtering, only add if spec has at least one violation or affirmation
            if (getViolationsForSpec(spec, true).isEmpty() &&
                    getAffirmationsForSpec(spec, true).isEmpty())
            {
                continue;
            }
            specs.add(spec);
        }
        return specs;
    }

    public Collection<RuleSpec> getAllRuleSpecs()
    {
        Set<RuleSpec> specs = new HashSet<>();

        // Only specs with at least one finding in the session are kept, checked without filtering.
        // Each check scans every violation, so the cost grows with the number of specs times the
        // number of violations.
        for (Map.Entry<String, RuleSpec> entry : sessionResult.getSpecsViolated().entrySet())
        {
            if (!getViolationsForSpec(entry.getValue(), false).isEmpty())
                specs.add(entry.getValue());
        }
        for (Map.Entry<String, RuleSpec> entry : sessionResult.getSpecsAffirmed().entrySet())
        {
            // Affirmed specs are checked against all affirmations, whatever includeAffirmations
            // says.
            if (!getAllAffirmationsForSpec(entry.getValue()).isEmpty())
                specs.add(entry.getValue());
        }
        return specs;
    }

    public Collection<Violation> getViolationsForSpec(RuleSpec spec, boolean filtered)
    {
        List<Violation> violations = new ArrayList<>();
        for (Violation violation : getViolations(filtered))
        {
            // Matched by rule key only, and kept in the order given by getViolations.
            if (spec.getKey().equals(violation.getRuleKey()))
                violations.add(violation);
        }
        return violations;
    }

    public Collection<Violation> getViolations(boolean filtered)
    {
        List<Violation> violations = new ArrayList<>();
        for (Violation violation : getAllViolations())
        {
            if (!filtered || matchesSeverity(violation))
                violations.add(violation);
        }
        return violations;
    }

    public Collection<Violation> getAllViolations()
    {
        List<Violation> violations = new ArrayList<>();
        // Copies the values of the session's violation map in that map's iteration order;
        // getOccurrenceIndex counts against this order.
        for (Map.Entry<String, Violation> entry : sessionResult.getViolations().entrySet())
        {
            violations.add(entry.getValue());
        }
        return violations;
    }

    public Collection<Affirmation> getAffirmations(boolean filtered)
    {
        // Affirmations have no severity, so filtering returns either all of them or an immutable
        // empty list.
        if (filtered && !includeAffirmations) return Collections.emptyList();

        return getAllAffirmations();
    }

    public List<Affirmation> getAllAffirmationsForSpec(RuleSpec spec)
    {
        List<Affirmation> affirmations = new ArrayList<>();
        for (Affirmation affirmation : getAllAffirmations())
        {
            if (spec.getKey().equals(affirmation.getRuleKey()))
                affirmations.add(affirmation);
        }
        return affirmations;
    }

    public List<Affirmation> getAffirmationsForSpec(RuleSpec spec, boolean filtered)
    {
        // Returns an immutable empty list when hidden; otherwise a new list that callers may
        // change.
        if (filtered && !includeAffirmations) return Collections.emptyList();

        return getAllAffirmationsForSpec(spec);
    }

    public Collection<Affirmation> getAllAffirmations()
    {
        List<Affirmation> affirmations = new ArrayList<>();
        for (Map.Entry<String, Affirmation> entry : sessionResult.getAffirmations().entrySet())
        {
            affirmations.add(entry.getValue());
        }
        return affirmations;
    }

    /**
     * Get the occurrence number of the given match among the entries for the given spec.
     *
     * @param spec  rule spec
     * @param match match for rule spec - can be a Violation or Affirmation
     * @return occurrence index
     */
    public int getOccurrenceIndex(RuleSpec spec, Object match)
    {
        // Counts, 1-based, the findings of the same kind whose key equals the spec's, up to and
        // including the match. Example: violations v1 (key K), v2 (key L), v3 (key K), spec K and
        // match v3 give counts 1, 1, 2, so the result is 2.
        if (match instanceof Violation)
        {
            int count = 0;
            Violation violation2 = (Violation) match;
            for (Violation violation : getAllViolations())
            {
                if (violation.getRuleKey().equals(spec.getKey()))
                    count++;
                // Protobuf message equals compares values, so of two identical findings the first
                // one's position is returned.
                if (violation.equals(violation2))
                    return count;
            }
        }
        else if (match instanceof Affirmation)
        {
            int count = 0;
            Affirmation affirmation2 = (Affirmation) match;
            for (Affirmation affirmation : getAllAffirmations())
            {
                if (affirmation.getRuleKey().equals(spec.getKey()))
                    count++;
                if (affirmation.equals(affirmation2))
                    return count;
            }
        }
        // Zero means the match was not found, or it is neither a Violation nor an Affirmation.
        return 0;
    }

    /**
     * Update profile settings from the system profile file and, if specified,
     * the user profile file.  Only done for a profiling session.
     */
    private void loadProfiles()
    {
        // Passed as true for the system file and negated for the user file, so only the system
        // file creates settings and sets their defaults.
        boolean defaultProfiles = true;

        // Profiles apply only to a session named Profiling, compared ignoring case; otherwise
        // nothing is loaded.
        if (sessionResult.hasSession() && sessionResult.getSession().getName().equalsIgnoreCase("Profiling"))
        {
            File sysFile = new File(AnalyzerConstants.PROFILE_GUIDANCE_RULES_PATH);
            if (sysFile.exists())
                readProfileFile(profileSettings, sysFile, defaultProfiles);
            // The user file is read second, so its values override the system file's values for
            // the settings it names.
            if (profileFile != null && profileFile.exists())
                readProfileFile(profileSettings, profileFile, !defaultProfiles);
        }
    }

    public void setProfileFile(File profileFile)
    {
        this.profileFile = profileFile;
        // Cleared first so settings taken from the previous user file do not survive the reload.
        profileSettings.clear();
        loadProfiles();
    }

    /**
     * Returns true if this report contains profile settings (only applies in profiling mode).
     */
    public boolean hasProfileSettings()
    {
        return !profileSettings.isEmpty();
    }

    public static List<String> getCategoryPath(Object finding)
    {
        List<String> path = new ArrayList<>();
        Map<Integer, String> cats = getCategoriesMap2(finding);
        // Reads keys 0 through size-1 in order, so each map key gives the level: {0: A, 1: B}
        // becomes [A, B]. A key missing from that range leaves null at its position.
        for (int i = 0; i < cats.size(); i++)
        {
            path.add(cats.get(i));
        }
        return path;
    }

    public static Map<Integer, String> getCategoriesMap2(Object finding)
    {
        // Any other type gets an empty map and so an empty path.
        Map<Integer, String> categories = new HashMap<>();
        if (finding instanceof RuleSpec)
        {
            RuleSpec spec = (RuleSpec) finding;
            categories = spec.getCategoriesMap();
        }
        else if (finding instanceof Violation)
        {
            Violation violation = (Violation) finding;
            categories = violation.getCategoriesMap();
        }
        else if (finding instanceof Affirmation)
        {
            Affirmation affirmation = (Affirmation) finding;
            categories = affirmation.getCategoriesMap();
        }
        return categories;
    }

    public static SessionResult readSessionResult(boolean quiet, String filename, InputStream stream)
    {
        // Decided before stream is reassigned, so only a stream opened here is closed in finally.
        // The parse methods below also close whatever stream they receive, through
        // try-with-resources.
        boolean closeStream = (stream == null);

        try
        {
            if (stream == null)
            {
                // Without a stream, a name is required; a missing or unreadable file gives null
                // rather than an exception.
                if (filename == null || filename.isEmpty())
                    return null;
                File file = new File(filename);
                if (!file.exists() || !file.canRead())
                    return null;
                stream = new FileInputStream(filename);
            }
            // The format is chosen only by the .pb3 suffix, so a supplied stream with a null name
            // is parsed as the dispatch format.
            if (filename != null && filename.endsWith(".pb3"))
                return parseProtobuf(quiet, stream);
            else
                return parseDispatchFormat(quiet, stream);
        }
        catch (IOException e)
        {
            // Errors never propagate: the result is null, and the stack trace is printed unless
            // quiet is set.
            if (!quiet)
                e.printStackTrace();
        }
        finally
        {
            if (closeStream && stream != null)
            {
                try
                {
                    // A failure on close is ignored, since parsing has already finished.
                    stream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;
    }

    public static SessionResult parseProtobuf(boolean quiet, InputStream stream)
    {
        // try-with-resources accepts a null resource and simply skips closing it, so the null
        // check can sit inside.
        try (InputStream is = stream)
        {
            if (stream != null)
                return SessionResult.parseFrom(stream);
        }
        catch (IOException e)
        {
            if (quiet)
                return null;
            e.printStackTrace();
        }
        return null;
    }

    public static SessionResult parseDispatchFormat(boolean quiet, InputStream stream)
    {
        try (InputStream is = stream)
        {
            // Any IOException from the converter ends as null, just as on the protobuf path.
            if (stream != null)
                return RuleServiceConverter.parseSessionResult(stream);
        }
        catch (IOException e)
        {
            if (quiet)
                return null;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read a profile configuration file and populate the given settings map.
     *
     * @param settings profile settings to update
     * @param file     configuration file
     * @param initial  true if initial processing of a system or seed file
     */
    public static void readProfileFile(Map<String, Property2> settings, File file, boolean initial)
    {
        if (!file.exists()) return;

        BufferedReader br = null;
        // The setting being built. It is stored only when the next id line or the end of the file
        // is reached.
        Property2 setting = null;

        try
        {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null)
            {
                // Only lines whose very first character is # are treated as comments; an indented
                // # line is still parsed.
                if (line.startsWith("#"))
                    continue;
                String data = extractQuoted(line);
                // Every useful line carries a quoted value, so lines without a pair of quotes,
                // such as brackets and braces, are skipped.
                if (data == null)
                    continue;

                // Each id line closes the previous block by storing it under its key, then starts
                // the next block.
                if (line.contains("id ="))
                {
                    if (setting != null)
                    {
                        settings.put(setting.getKey(), setting);
                    }

                    // first time through on a system file, overwrite any existing
                    // seed settings.  Upon a subsequent file, update any
                    // existing settings from a system file.
                    if (initial)
                    {
                        setting = new Property2(data);
                    }
                    else
                    {
                        // Later files only update settings already known under that id, changing
                        // the stored object in place.
                        setting = settings.get(data);
                    }

                    if (setting == null)
                    {
                        // Falls back to the entry stored under the id with " (default)" appended,
                        // and works on a copy so that entry stays unchanged. If neither exists,
                        // setting stays null and the rest of the block is ignored.
                        setting = settings.get(data + " (default)");
                        if (setting != null)
                        {
                            setting = new Property2(setting);
                        }
                    }

                }

                else if (line.contains("value =") && setting != null)
                {
                    // Only the initial file also sets the default, so a user file's value can
                    // differ from the default it overrides.
                    setting.setCurrentValue(data);
                    if (initial)
                    {
                        setting.setDefaultValue(data);
                    }
                }

                else if (line.contains("minimum =") && setting != null)
                    setting.setMinimum(data);
                else if (line.contains("maximum =") && setting != null)
                    setting.setMaximum(data);
                else if (line.contains("user_modifiable =") && setting != null)
                    setting.setUserModifiable(Boolean.valueOf(data));
                    // process operator before name -- otherwise will be handled by name
                else if (line.contains("operator =") && setting != null)
                    setting.setOperator(data);
                else if (line.contains("name =") && setting != null)
                    setting.setName(data);
                else if (line.contains("units =") && setting != null)
                    setting.setUnits(data);
                else if (line.contains("value_type =") && setting != null)
                {
                    // An unknown type name leaves the value type unchanged.
                    switch (data)
                    {
                        case "float":
                            setting.setValueType(Property2.ValueType.FLOAT);
                            break;

                        case "bool":
                            setting.setValueType(Property2.ValueType.BOOLEAN);
                            break;

                        case "string":
                            setting.setValueType(Property2.ValueType.STRING);
                            break;

                        case "int":
                            setting.setValueType(Property2.ValueType.INTEGER);
                            break;
                    }
                }
            }
            // Stores the last block, which has no id line after it. If reading fails earlier, that
            // block is lost while blocks already stored stay in the map.
            if (setting != null)
            {
                settings.put(setting.getKey(), setting);
            }

        }
        catch (IOException e)
        {
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public Property2 getProfileSetting(String key)
    {
        return profileSettings.get(key);
    }

    public void putProfileSetting(String key, Property2 setting)
    {
        profileSettings.put(key, setting);
    }

    /**
     * Save the changed settings to the profile file.
     *
     * @return true if saved ok
     */
    public boolean saveProfile()
    {
        // Requires a profile file; the whole file is replaced by the lines built below.
        Path path = Paths.get(profileFile.getPath());

        // note that the version is always written as "1".
        List<String> lines = new ArrayList<>();
        lines.add("profile_rules =");
        lines.add("(");

        // last item has to be handled differently so track next item and add
        // after next item is known.
        String pending = "";

        // only output a given property name once.
        Set<String> names = new HashSet<>();

        // Example output for one changed setting with an empty name, one entry per line:
        // profile_rules =, (, {, id = "x";, value = "5";, }, );, version = "1";.
        for (Map.Entry<String, Property2> entry : profileSettings.entrySet())
        {
            Property2 setting = entry.getValue();
            // Only settings that GuidanceUtils2 reports as changed are written.
            if (GuidanceUtils2.isChanged(setting))
            {
                String id = setting.getName();
                // Names are recorded only when non-empty, so settings with an empty name are never
                // skipped as duplicates.
                if (names.contains(id))
                    continue;
                if (!pending.isEmpty())
                    lines.add(pending);
                lines.add("  {");
                lines.add("    id = \"" + setting.getId() + "\";");
                lines.add("    value = \"" + setting.getCurrentValue() + "\";");
                if (!id.isEmpty())
                {
                    lines.add("    name = \"" + setting.getName() + "\";");
                    lines.add("    operator = \"" + setting.getOperator() + "\";");
                    names.add(id);
                }
                // The closing brace is held back until another block or the end follows, so the
                // comma appears only between blocks.
                pending = "  },";
            }
        }
        if (!pending.isEmpty())
            lines.add(pending.replace(",", ""));

        lines.add(");");
        // When the file is read back, the bracket lines have no quotes and this line matches no
        // key, so readProfileFile skips them.
        lines.add("version = \"1\";");

        try
        {
            // Files.write with no options creates or truncates the file; an IOException turns into
            // a false return.
            Files.write(path, lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    /**
     * @return substring of line found in between the first and last quotation (") characters or null if not found.
     */
    public static String extractQuoted(String line)
    {
        // Example: the line  value = "x"; yields x. Using the last quote keeps inner quotes, so a
        // value written as a"b reads back whole; a single quote or none gives null.
        int index1 = line.indexOf('\"');
        int index2 = line.lastIndexOf('\"');
        if (index1 >= 0 && index2 >= 0 && index2 > index1)
        {
            return line.substring(index1 + 1, index2);
        }
        return null;
    }
}
