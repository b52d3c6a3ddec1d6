/*
 * Holds custom permission name strings, each prefixed with the app package, for other code to
 * reference.
 */
package br.com.dordazo.abul;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "br.com.dordazo.abul.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "br.com.dordazo.abul.permission.RECEIVE_ADM_MESSAGE";
    }
}
