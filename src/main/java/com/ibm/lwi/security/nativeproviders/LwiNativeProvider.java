package com.ibm.lwi.security.nativeproviders;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Calls into the C library of the process through JNA.
 */
public class LwiNativeProvider {

    /**
     * The C library functions called here.
     */
    interface CLibrary extends Library {
        int setenv(String name, String value, int overwrite);
    }

    /** The C library, loaded on first use of this class */
    private static final CLibrary libc = Native.load("c", CLibrary.class);

    /**
     * Set a variable in the process's own environment. setenv is used rather than putenv, because
     * setenv copies its arguments, while putenv would keep a pointer to memory that JNA frees.
     *
     * @param nameValue
     *            the variable as NAME=value.
     */
    public static void putenv(String nameValue) {
        int pos = nameValue.indexOf('=');
        libc.setenv(nameValue.substring(0, pos), nameValue.substring(pos + 1), 1);
    }
}
