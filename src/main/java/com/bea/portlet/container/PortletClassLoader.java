package com.bea.portlet.container;

import weblogic.utils.classloaders.ChangeAwareClassLoader;
import weblogic.utils.classloaders.ClassFinder;

class PortletClassLoader extends ChangeAwareClassLoader {
    public PortletClassLoader(ClassFinder finder, boolean preferChildClasses, ClassLoader systemLoader) {
        super(finder, preferChildClasses, systemLoader);
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        // Names under com.bea.portlet., java., javax. and weblogic. always go to the parent
        // loader. The exception is javax.xml, which stays here along with every other name, using
        // the child-preference setting.
        return !name.startsWith("com.bea.portlet.") && !name.startsWith("java.") && (!name.startsWith("javax.") || name.startsWith("javax.xml")) && !name.startsWith("weblogic.") ? super.loadClass(name) : this.getParent().loadClass(name);
    }
}
