// Stand-in for OpenIAB's Logger (billing; not served by any registry).
package org.onepf.oms.util;

public class Logger {

    /**
     * Does nothing here, unlike OpenIAB.
     */
    public static void setLoggable(boolean loggable) { }
}
