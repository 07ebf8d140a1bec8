package com.norrorio.optimization.permission;

/**
 * Declares no members, and final keeps it from being subclassed.
 */
public final class PermissionConstants {
}
