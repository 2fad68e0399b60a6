/*
 * Holds two custom permission names as string constants, each prefixed with the app's package
 * name, for code that declares, checks or requests them.
 */
package garreren.infinitoostudios.digitalfoneapp;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE = "garreren.infinitoostudios.digitalfoneapp.permission.MAPS_RECEIVE";
        public static final java.lang.String C2D_MESSAGE = "garreren.infinitoostudios.digitalfoneapp.permission.C2D_MESSAGE";
    }
}
