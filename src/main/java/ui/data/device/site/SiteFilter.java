package ui.data.device.site;

/**
 * A filter on the sites that a floorplan editor shows.
 */
public interface SiteFilter {
}
