package com.bea.netuix.util;

import java.io.InputStream;

import javax.servlet.ServletContext;

/**
 * Opens a configuration file of a web application at a context-relative path; null when absent.
 */
public class ConfigFileLoader {

    public static InputStream getConfigFileAsStream(String path, ServletContext context) {
        return context.getResourceAsStream(path);
    }
}
