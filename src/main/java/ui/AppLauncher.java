package ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a system property, then rewrites the arguments and hands them to PlanAhead.main.
 */
public final class AppLauncher {

	private static AppLauncher instance;

	/**
	 * Application launcher.
	 */
	public static void main(final String[] args) {
		// create AppLauncher instance:
		instance = new AppLauncher();

		// init:
		init();

		// run application:
		PlanAhead.main(prepareArguments(args));
	}

	public static AppLauncher getInstance() {
		return instance;
	}

	/**
	 * Initialize itself + application.
	 */
	private static void init() {
		configureSystemProperties();
	}

	/**
	 * Uphold system properties.
	 */
	private static void configureSystemProperties() {
		// Set before PlanAhead.main runs, so it is visible during application startup.
		System.setProperty("frank.is.dead.long.live.frank",String.valueOf(true));
	}

	/**
	 * Changes raw positional input params, like:
	 * 		*.xpr *.ppr *.xdc *.txt, etc
	 * to a pair:
	 * 		-open <POSITIONAL_ARG>
	 * An option keeps the argument that follows it unless that one is an option too.
	 */
	private static String[] prepareArguments(final String[] args) {
		final List<String> fixedArgs = new ArrayList<String>();

		for (int i = 0; i < args.length; i++) {
			final String arg = args[i];

			// A plain argument becomes -open plus the argument, e.g. a.xpr becomes -open a.xpr.
			if (arg.startsWith("-")) {
				fixedArgs.add(arg);

				// An option that is the last argument, or that is followed by another option, is
				// added alone.
				final boolean shouldTakeArgument = i+1 < args.length && ! args[i+1].startsWith("-");

				if (shouldTakeArgument) {
					fixedArgs.add(args[++i]);
				}
			} else {
				fixedArgs.add("-open");
				fixedArgs.add(arg);
			}
		}

		{
			final String[] fixedArgsAsArray = new String[fixedArgs.size()];
			return fixedArgs.toArray(fixedArgsAsArray);
		}
	}
}
