/*
 * Exposes the C2D_MESSAGE permission name as a constant inside a nested permission class.
 */
package com.ixtedex.ggplay.koramgame.global.resources;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixtedex.ggplay.koramgame.global.permission.C2D_MESSAGE";
    }
}
