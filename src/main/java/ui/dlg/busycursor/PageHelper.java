package ui.dlg.busycursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.ModelParameter;
import ui.data.coregen.UserParameter;
import ui.dlg.hacgp.UserParameterCommands;
import ui.utils.StringUtils2;

/**
 * Pages, groups and orders of the user parameters of an IP. A parameter sits on the page named by
 * its page name and in a group of that page; its order packs the 1-based page number, the group
 * number and its position in the group ({@link GroupOrder}). Parameters without a page are still
 * to be placed; "UnGrouped" (or no group) holds the parameters of a page shown one by one.
 */
public final class PageHelper {

  /** The group of the parameters of a page that are shown one by one. */
  public static final String UNGROUPED = "UnGrouped";

  private static final String PAGE_PREFIX = "Page ";

  /** The group each parameter was put in, by parameter name. */
  private static final Map<String, String> GROUPS = new HashMap<>();

  private PageHelper() {
  }

  /**
   * A page and group of a parameter, applied as the parameter's configuration groups.
   */
  public static class GroupEditor {

    /** Finds the page and group of a parameter. */
    public static final Lookup LOOKUP = new Lookup();

    private final String pageName;
    private final String groupName;

    public GroupEditor(String pageName, String groupName) {
      this.pageName = pageName == null ? "" : pageName;
      this.groupName = groupName == null ? "" : groupName;
    }

    public String getPageName() {
      return pageName;
    }

    public String getGroupName() {
      return groupName;
    }

    /** Puts the parameter on the page, in the group. */
    public void applyTo(UserParameter param) {
      StringList groups = new StringList();
      groups.add(pageName);
      groups.add(groupName);
      UserParameterCommands.setConfigGroups(param, groups);
      GROUPS.put(param.getName(), groupName);
    }

    public void assign(UserParameter param) {
      applyTo(param);
    }

    public void addParameter(UserParameter param) {
      applyTo(param);
    }

    @Override
    public boolean equals(Object other) {
      return other instanceof GroupEditor && pageName.equals(((GroupEditor) other).pageName)
          && groupName.equals(((GroupEditor) other).groupName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(pageName, groupName);
    }
  }

  /** Looks up the page and group of a parameter. */
  public static class Lookup {
    public GroupEditor find(UserParameter param) {
      return getGroupEditor(param);
    }
  }

  /**
   * A list entry: a page (its name and a line about it), a group row (ID {@link #GROUP_ID}, its
   * display name the group name) or a parameter (ID the parameter name). Entries are ranked by
   * their order and placed by their index.
   */
  public static class GroupItem {

    /** The ID of the entries that stand for a group. */
    public static final String GROUP_ID = "GROUP";

    private String id;
    private final String displayName;
    private final String description;
    private int index;
    private int order;

    public GroupItem(String name, String description) {
      this.id = name;
      this.displayName = name;
      this.description = description;
    }

    /** An entry for the parameter, or for its group when isGroup. */
    public GroupItem(UserParameter param, boolean isGroup) {
      this.id = isGroup ? GROUP_ID : param.getName();
      this.displayName = isGroup ? groupOf(param)
          : StringUtils2.isNotEmpty(param.getDisplayName()) ? param.getDisplayName() : param.getName();
      this.description = "";
      this.order = getGroupOrder(param).getGroupNumber();
    }

    public String getDisplayName() {
      return displayName;
    }

    public String getID() {
      return id;
    }

    public String getDescription() {
      return description;
    }

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public int getOrder() {
      return order;
    }

    public void setOrder(int order) {
      this.order = order;
    }

    @Override
    public String toString() {
      return StringUtils2.isNotEmpty(description) ? displayName + " (" + description + ")" : displayName;
    }
  }

  /**
   * The page, group and position of a parameter packed in one order value: the page number in
   * the millions, the group number in the thousands and the position below.
   */
  public static class GroupOrder implements Comparable<GroupOrder> {

    private static final int PAGE_UNIT = 1000000;
    private static final int GROUP_UNIT = 1000;

    private final int page;
    private final int group;
    private final int item;

    public GroupOrder(int page, int group, int item) {
      this.page = page;
      this.group = group;
      this.item = item;
    }

    /** Unpacks an order value; a negative value (no order) gives all zero. */
    public GroupOrder(double order) {
      int value = order < 0 ? 0 : (int) order;
      this.page = value / PAGE_UNIT;
      this.group = (value % PAGE_UNIT) / GROUP_UNIT;
      this.item = value % GROUP_UNIT;
    }

    public int getPageNumber() {
      return page;
    }

    public int getGroupIndex() {
      return group;
    }

    public int getGroupNumber() {
      return group;
    }

    public int getItemNumber() {
      return item;
    }

    public int getItemOrder() {
      return item;
    }

    public int getOrder() {
      return page * PAGE_UNIT + group * GROUP_UNIT + item;
    }

    public int getOrderValue() {
      return getOrder();
    }

    @Override
    public int compareTo(GroupOrder other) {
      return Integer.compare(getOrder(), other.getOrder());
    }
  }

  // --- parameters

  /** The user parameters of the IP, in the component's order. */
  public static ArrayList<UserParameter> getUserParameters(Component2 component) {
    ArrayList<UserParameter> result = new ArrayList<>();
    if (component == null) {
      return result;
    }
    StringList names = new StringList();
    component.collectUserParameters(names);
    for (int i = 0; i < names.size(); i++) {
      UserParameter param = component.getParameter(names.get(i));
      if (param != null) {
        result.add(param);
      }
    }
    return result;
  }

  public static ArrayList<UserParameter> getAllParameters(Component2 component) {
    return getUserParameters(component);
  }

  public static ArrayList<UserParameter> listFor(Component2 component) {
    return getUserParameters(component);
  }

  /** The HDL parameters of the IP's model. */
  public static ArrayList<HdlParameter> getHdlParameters(Component2 component) {
    ArrayList<HdlParameter> result = new ArrayList<>();
    if (component != null) {
      for (ModelParameter param : component.getParameters()) {
        result.add(param);
      }
    }
    return result;
  }

  /** The parameters placed on a page. */
  public static ArrayList<UserParameter> getGroupedParameters(Component2 component) {
    ArrayList<UserParameter> result = new ArrayList<>();
    for (UserParameter param : getUserParameters(component)) {
      if (StringUtils2.isNotEmpty(param.getPageName())) {
        result.add(param);
      }
    }
    return result;
  }

  /** The parameters not yet placed on a page. */
  public static ArrayList<UserParameter> getUngroupedParameters(Component2 component) {
    ArrayList<UserParameter> result = new ArrayList<>();
    for (UserParameter param : getUserParameters(component)) {
      if (!StringUtils2.isNotEmpty(param.getPageName())) {
        result.add(param);
      }
    }
    return result;
  }

  public static ArrayList<UserParameter> getRemainingParams(Component2 component) {
    return getUngroupedParameters(component);
  }

  /** The parameters on the page. */
  public static ArrayList<UserParameter> getPageParameters(Component2 component, String pageName) {
    ArrayList<UserParameter> result = new ArrayList<>();
    for (UserParameter param : getUserParameters(component)) {
      if (Objects.equals(pageName, param.getPageName())) {
        result.add(param);
      }
    }
    return result;
  }

  /** The parameters of the group of the page. */
  public static ArrayList<UserParameter> getGroupParameters(Component2 component, String pageName, String groupName) {
    ArrayList<UserParameter> result = new ArrayList<>();
    for (UserParameter param : getPageParameters(component, pageName)) {
      if (Objects.equals(groupName, groupOf(param))) {
        result.add(param);
      }
    }
    return result;
  }

  public static ArrayList<UserParameter> getParametersInGroup(Component2 component, String pageName, String groupName) {
    return getGroupParameters(component, pageName, groupName);
  }

  public static ArrayList<UserParameter> getGroupMembers(Component2 component, String pageName, String groupName) {
    return getGroupParameters(component, pageName, groupName);
  }

  private static String groupOf(UserParameter param) {
    String group = GROUPS.get(param.getName());
    return group == null ? "" : group;
  }

  /** The page and group of the parameter. */
  public static GroupEditor getGroupEditor(UserParameter param) {
    return new GroupEditor(param.getPageName(), groupOf(param));
  }

  /** The page, group and position packed in the parameter's order. */
  public static GroupOrder getGroupOrder(UserParameter param) {
    return new GroupOrder(param.getOrder());
  }

  /** The orders of the parameters, in the parameters' order. */
  public static Map<UserParameter, GroupOrder> mapOrdersByParameter(ArrayList<UserParameter> params) {
    Map<UserParameter, GroupOrder> result = new LinkedHashMap<>();
    for (UserParameter param : params) {
      result.put(param, getGroupOrder(param));
    }
    return result;
  }

  // --- groups

  /** The names of the groups of the page, in the order of their first parameter. */
  public static ArrayList<String> getGroupNames(Component2 component, String pageName) {
    ArrayList<String> result = new ArrayList<>();
    for (UserParameter param : getPageParameters(component, pageName)) {
      String group = groupOf(param);
      if (!group.isEmpty() && !result.contains(group)) {
        result.add(group);
      }
    }
    return result;
  }

  /** The names of the groups the user made on any page. */
  public static ArrayList<String> getGroups(Component2 component) {
    ArrayList<String> result = new ArrayList<>();
    for (String page : getPageNames(component)) {
      for (String group : getGroupNames(component, page)) {
        if (!UNGROUPED.equals(group) && !result.contains(group)) {
          result.add(group);
        }
      }
    }
    return result;
  }

  /** The group number after the highest one on the page. */
  public static int getNextGroupOrder(Component2 component, String pageName) {
    int highest = 0;
    for (UserParameter param : getPageParameters(component, pageName)) {
      highest = Math.max(highest, getGroupOrder(param).getGroupNumber());
    }
    return highest + 1;
  }

  /** A list entry for the group, ranked by the group number of its parameters. */
  public static GroupItem createGroupItem(String groupName, ArrayList<UserParameter> params) {
    GroupItem item = new GroupItem(groupName, params.size() + (params.size() > 1 ? " Parameters" : " Parameter"));
    item.id = GroupItem.GROUP_ID;
    if (!params.isEmpty()) {
      item.setOrder(getGroupOrder(params.get(0)).getGroupNumber());
    }
    return item;
  }

  // --- pages

  /** The names of the pages, in the order of their page numbers. */
  public static ArrayList<String> getPageNames(Component2 component) {
    Map<String, Integer> pages = new LinkedHashMap<>();
    for (UserParameter param : getGroupedParameters(component)) {
      int number = getGroupOrder(param).getPageNumber();
      Integer known = pages.get(param.getPageName());
      pages.put(param.getPageName(), known == null ? number : Math.min(known, number));
    }
    ArrayList<String> result = new ArrayList<>(pages.keySet());
    result.sort((a, b) -> Integer.compare(pages.get(a), pages.get(b)));
    return result;
  }

  public static int countPages(Component2 component) {
    return getPageNames(component).size();
  }

  /** The 1-based number of the page. */
  public static int getPageIndex(Component2 component, String pageName) {
    return getPageNames(component).indexOf(pageName) + 1;
  }

  public static int getPageOrder(Component2 component, String pageName) {
    return getPageIndex(component, pageName);
  }

  /** A name for a new page that no page has yet. */
  public static String getNewPageName(Component2 component) {
    List<String> names = getPageNames(component);
    int number = names.size() + 1;
    while (names.contains(PAGE_PREFIX + number)) {
      number++;
    }
    return PAGE_PREFIX + number;
  }

  /** The name of the page the parameters still to be placed go to. */
  public static String getPageId(Component2 component) {
    return getNewPageName(component);
  }
}
