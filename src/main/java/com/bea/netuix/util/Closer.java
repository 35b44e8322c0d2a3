package com.bea.netuix.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Closes streams quietly.
 */
public class Closer {

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more can be done with a stream that will not close
            }
        }
    }
}
