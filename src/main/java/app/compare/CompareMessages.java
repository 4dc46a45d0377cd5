/*
 * Holds localized message strings as public static fields of an NLS subclass; the static
 * initializer passes the bundle name, this class and a "compare" key to MessageSupport.
 */
package app.compare;

import org.eclipse.osgi.util.NLS;

public class CompareMessages extends NLS {
    private static final String BUNDLE_NAME = "net.astah.emf.compare.messages";
    public static String CMOFPostProcessor_postComparison;
    public static String CMOFPostProcessor_postRequirements;
    public static String CompareJob_compareFailed;
    public static String CompareJob_compareSucceeded;
    public static String CompareJob_ioError;
    public static String CompareJob_name;
    public static String CompareJob_unexpectedError;
    public static String MergeJob_name;

    static {
        MessageSupport.initializeMessages(BUNDLE_NAME, CompareMessages.class, "compare");
    }

    /**
     * The private constructor stops instantiation, since only the static fields are used.
     */
    private CompareMessages() {
    }
}
