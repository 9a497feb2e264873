package ui.data.drc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import ui.data.FloorplanSession;
import ui.data.common.filter.StringList;
import ui.project.ProjectManager;

/**
 * Access to the design rule checks: the rule decks and their rules, and the results of the DRC
 * runs of the open designs.
 */
public class DrcManager
{
  private static final String RESULTS_PREFIX = "drc_";

  private static DrcManager instance;

  public static synchronized DrcManager getInstance()
  {
    if (instance == null) {
      instance = new DrcManager();
    }
    return instance;
  }

  protected DrcManager()
  {
  }

  private static long handleOf(FloorplanSession design)
  {
    return design != null ? design.getPointer() : 0L;
  }

  /** Whether results of the name exist for the design (methodology results when asked). */
  public boolean resultsExist(String name, FloorplanSession design, boolean methodology)
  {
    return getResults(name, design, methodology) != null;
  }

  /** The results of the name for the design; null when there are none. */
  public DrcReport getResults(String name, FloorplanSession design, boolean methodology)
  {
    long ptr = drcdbi.DrcManager_findResults(handleOf(design), name, methodology);
    return ptr != 0 ? new DrcReport(ptr) : null;
  }

  /** The first free results name of the form drc_1, drc_2, ... for the design. */
  public String createResultsName(ProjectManager project, FloorplanSession design)
  {
    int n = 1;
    while (resultsExist(RESULTS_PREFIX + n, design, false)) {
      n++;
    }
    return RESULTS_PREFIX + n;
  }

  public String defaultResultsName(ProjectManager project, FloorplanSession design)
  {
    return createResultsName(project, design);
  }

  /** Whether the latest DRC results of the design hold a critical violation. */
  public boolean hasCriticalViolations(FloorplanSession design)
  {
    return drcdbi.DrcManager_hasCriticalViolations(handleOf(design), false);
  }

  /** The categories of the rules of every deck. */
  public StringList getDeckCategories()
  {
    return new StringList(drcdbi.DrcManager_getDeckCategories());
  }

  /**
   * The index of the last deck that comes with the tool: decks after it are the user's. Negative
   * when there are no user decks.
   */
  public int getUserDeckStart()
  {
    return drcdbi.DrcManager_getUserDeckStart();
  }

  /** The names of the decks of the design: the chosen ones, or every deck with includeAll. */
  public Vector<String> findDeckNames(FloorplanSession design, FloorplanSession store, StringList selection, boolean includeAll)
  {
    Vector<String> names = new Vector<>();
    StringList all = new StringList(drcdbi.DrcManager_getDeckNames(handleOf(design)));
    for (String name : all.toArrayList()) {
      if (includeAll || selection == null || selection.toArrayList().contains(name)) {
        names.add(name);
      }
    }
    return names;
  }

  /** The rules of the named decks, each once, in deck order. */
  public ArrayList<DrcRule> resolveRules(FloorplanSession design, FloorplanSession store, Vector<String> deckNames)
  {
    ArrayList<DrcRule> rules = new ArrayList<>();
    HashSet<DrcRule> seen = new HashSet<>();
    for (String deck : deckNames) {
      int n = drcdbi.DrcManager_getNumDeckRules(handleOf(design), deck);
      for (int i = 0; i < n; i++) {
        long ptr = drcdbi.DrcManager_getDeckRule(handleOf(design), deck, i);
        if (ptr != 0) {
          DrcRule rule = new DrcRule(ptr);
          if (seen.add(rule)) {
            rules.add(rule);
          }
        }
      }
    }
    return rules;
  }

  public HashSet<DrcRule> findRulesForDecks(FloorplanSession design, FloorplanSession store, Vector<String> deckNames)
  {
    return new HashSet<>(resolveRules(design, store, deckNames));
  }

  /** The rules of the named decks that the design's waivers cover. */
  public HashSet<DrcRule> getWaivedRules(FloorplanSession design, FloorplanSession store, Vector<String> deckNames)
  {
    HashSet<DrcRule> waived = new HashSet<>();
    for (DrcRule rule : resolveRules(design, store, deckNames)) {
      if (drcdbi.DrcManager_isRuleWaived(handleOf(design), rule.getPointer())) {
        waived.add(rule);
      }
    }
    return waived;
  }
}
