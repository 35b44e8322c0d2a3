package com.bea.netuix.util;

/**
 * Tells whether the Beehive page-flow runtime is there: true only when its page flow controller
 * class loads.
 */
public class BeehiveAvailable {

    private static final String PAGE_FLOW_CLASS = "org.apache.beehive.netui.pageflow.PageFlowController";

    private static Boolean available;

    public static synchronized boolean isAvailable() {
        if (available == null) {
            try {
                Class.forName(PAGE_FLOW_CLASS, false, BeehiveAvailable.class.getClassLoader());
                available = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                available = Boolean.FALSE;
            } catch (LinkageError e) {
                available = Boolean.FALSE;
            }
        }
        return available.booleanValue();
    }
}
