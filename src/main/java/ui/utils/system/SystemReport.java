package ui.utils.system;

import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

import ui.utils.AppEnvironment;
import ui.utils.system.memory.MemoryUtils;

/**
 * Short texts that describe the machine, the Java runtime and the state of the program, for the
 * headers and footers of logs and for memory reports. Lines are separated by "\n".
 */
public class SystemReport {

    private SystemReport() {
    }

    /**
     * The host: its name, operating system and processors.
     *
     * @param withUser whether a line with the user name is added
     * @param withTime whether a line with the current time is added
     */
    public static String describeHost(boolean withUser, boolean withTime) {
        StringBuilder b = new StringBuilder();
        b.append("Host: ").append(AppEnvironment.getHostName());
        b.append(" (").append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.version"));
        b.append(", ").append(System.getProperty("os.arch"));
        b.append(", ").append(Runtime.getRuntime().availableProcessors()).append(" processors)");
        if (withUser) {
            b.append("\nUser: ").append(AppEnvironment.getUserName());
        }
        if (withTime) {
            b.append("\nTime: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return b.toString();
    }

    /**
     * The Java runtime.
     *
     * @param withVm whether the virtual machine and its start arguments are added
     * @param withPaths whether the working directory and the class path are added
     */
    public static String describeEnvironment(boolean withVm, boolean withPaths) {
        StringBuilder b = new StringBuilder();
        b.append("Java: ").append(System.getProperty("java.version")).append(" (")
            .append(System.getProperty("java.vendor")).append(')');
        if (withVm) {
            b.append("\nVM: ").append(System.getProperty("java.vm.name")).append(' ')
                .append(System.getProperty("java.vm.version"));
            b.append("\nVM arguments: ").append(String.join(" ", ManagementFactory.getRuntimeMXBean().getInputArguments()));
        }
        if (withPaths) {
            b.append("\nWorking directory: ").append(System.getProperty("user.dir"));
            b.append("\nClass path: ").append(System.getProperty("java.class.path"));
        }
        return b.toString();
    }

    /**
     * The header of a log: the product, the time, the host and the Java runtime.
     *
     * @param withUser whether the user name is added
     * @param withPaths whether the working directory and the class path are added
     */
    public static String describeHeader(boolean withUser, boolean withPaths) {
        return "Product: " + AppEnvironment.getProductName() + "\n" + describeHost(withUser, true) + "\n"
            + describeEnvironment(false, withPaths);
    }

    /**
     * The state of the program at a moment.
     *
     * @param withHost whether the host is described first
     * @param withMemory whether the memory use is added
     * @param withThreads whether the thread count is added
     */
    public static String describeState(boolean withHost, boolean withMemory, boolean withThreads) {
        StringBuilder b = new StringBuilder();
        if (withHost) {
            b.append(describeHost(false, true)).append('\n');
        }
        if (withMemory) {
            b.append("Memory used: ").append(MemoryUtils.getUsedMemoryText());
            b.append(", peak: ").append(MemoryUtils.getPeakUsedMemoryText()).append('\n');
        }
        if (withThreads) {
            b.append("Threads: ").append(ManagementFactory.getThreadMXBean().getThreadCount()).append('\n');
        }
        int n = b.length();
        return n > 0 && b.charAt(n - 1) == '\n' ? b.substring(0, n - 1) : b.toString();
    }
}
