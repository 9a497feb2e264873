package ui.data.labtools.softmc;

/**
 * A soft memory controller as the refresh command finds it selected.
 */
public interface SoftMc extends SoftMcItem {
}
