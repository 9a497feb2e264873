package ui.pdm.report.model;

import java.util.ArrayList;
import java.util.List;

import ui.chart.data.model.DashboardModel;
import ui.pdm.proto.messages.Severity;

/**
 * One section of a report: its title and status, its content (rows of components, or a
 * dashboard), the items of its toolbar, and its child sections.
 */
public class ReportSectionModel {

    /**
     * What the content of a section is made of.
     */
    public enum ContentType {
        /** Rows of tables, images, charts and selectors. */
        COMPONENTCONTENT,
        /** A dashboard of charts. */
        DASHBOARD
    }

    private final long key;
    private final String id;
    private final String title;
    private String subtitle;
    private Severity severity;
    private String description;
    private ContentType contentType = ContentType.COMPONENTCONTENT;
    private SectionRows componentContent = new SectionRows();
    private DashboardModel dashboardModel;
    private long dashboardId;
    private final List<ReportItem> toolItems = new ArrayList<ReportItem>();
    private final SectionNodes nodes = new SectionNodes();

    /**
     * A section with empty component content.
     *
     * @param key The engine's id of the section
     * @param id The name of the section in the navigation tree
     * @param title The title of the section
     */
    public ReportSectionModel(long key, String id, String title) {
        this.key = key;
        this.id = id;
        this.title = title;
    }

    public long getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasSubtitle() {
        return subtitle != null;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean hasSeverity() {
        return severity != null;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ContentType getContentType() {
        return contentType;
    }

    /**
     * @return The rows of components; empty for a dashboard section
     */
    public SectionRows getComponentContent() {
        return componentContent;
    }

    /**
     * Makes the content of the section the rows of components.
     */
    public void setComponentContent(SectionRows rows) {
        contentType = ContentType.COMPONENTCONTENT;
        componentContent = rows;
        dashboardModel = null;
        dashboardId = 0;
    }

    public DashboardModel getDashboardModel() {
        return dashboardModel;
    }

    public long getDashboardId() {
        return dashboardId;
    }

    /**
     * Makes the content of the section the dashboard.
     *
     * @param id The engine's id of the dashboard
     * @param model The dashboard
     */
    public void setDashboard(long id, DashboardModel model) {
        contentType = ContentType.DASHBOARD;
        componentContent = new SectionRows();
        dashboardId = id;
        dashboardModel = model;
    }

    /**
     * @return Every component of the content in order: the free items, then the items of each
     *   row; empty for a dashboard section
     */
    public List<SectionItem> getItems() {
        List<SectionItem> items = new ArrayList<SectionItem>();
        for (int i = 0; i < componentContent.getItemCount(); i++) {
            items.add(componentContent.getItem(i));
        }
        for (int r = 0; r < componentContent.getRowCount(); r++) {
            SectionRow row = componentContent.getRow(r);
            for (int i = 0; i < row.getItemCount(); i++) {
                items.add(row.getItem(i));
            }
        }
        return items;
    }

    /**
     * Adds an item to the toolbar of the section.
     */
    public void addItem(ReportItem item) {
        toolItems.add(item);
    }

    /**
     * @return The number of toolbar items
     */
    public int getItemCount() {
        return toolItems.size();
    }

    /**
     * @return The toolbar item at the index
     */
    public ReportItem getItemAt(int index) {
        return toolItems.get(index);
    }

    public void addNode(ReportSectionModel child) {
        nodes.addNode(child);
    }

    public int getNodesCount() {
        return nodes.getNodesCount();
    }

    public ReportSectionModel getNodeAt(int index) {
        return nodes.getNodeAt(index);
    }
}
