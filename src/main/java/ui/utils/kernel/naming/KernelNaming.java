package ui.utils.kernel.naming;

import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;

/**
 * The naming rule of RTL kernels: the kernel is named after its IP file, and that name must be a
 * valid C identifier (letters, digits and underscores, not starting with a digit) so the host code
 * can call it.
 */
public class KernelNaming {

    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private KernelNaming() {
    }

    /** Whether the name can name a kernel. */
    public static boolean isValidKernelName(String name) {
        return name != null && IDENTIFIER.matcher(name).matches();
    }

    /**
     * Checks the kernel name given by the IP file. A name that breaks the rule is reported: in a
     * dialog when asked to, otherwise on the console.
     *
     * @param showDialog whether a broken rule is shown in a dialog
     * @param quiet whether nothing is printed for a broken rule shown in no dialog
     * @return whether the name keeps the rule
     */
    public static boolean enforceNaming(ProjectManager project, String fileName, boolean showDialog, boolean quiet) {
        String name = fileName == null ? null : FileUtils3.getBaseName(FileUtils3.getFileName(fileName));
        if (isValidKernelName(name)) {
            return true;
        }
        String message = "The RTL kernel name '" + name + "' is not a valid C identifier. Use only letters, digits and "
            + "underscores, and do not start the name with a digit.";
        if (showDialog && AppEnvironment.isNotHeadless()) {
            HOptionPane.showMessageOfType(null, message, "RTL Kernel Name", JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE);
        } else if (!quiet) {
            AppEnvironment.printLine("WARNING: " + message);
        }
        return false;
    }
}
