package ui.views.packager2;

/**
 * The styles of the message banner of the IP packager steps, by the most severe message of the
 * step.
 */
public enum BannerStyleKind {
	/** The step has informational messages only. */
	INFO,
	/** The step has warnings. */
	WARNING,
	/** The step has errors. */
	ERROR
}
