package ui.dlg.appdetail;

/**
 * Tree-node payload describing one store app.
 */
public class ProfileFormatters {
}
