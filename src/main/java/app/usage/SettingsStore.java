/*
 * Holds a bit set of app kinds and a list of permissions; matching looks only at the bits.
 */
package app.usage;

import java.util.ArrayList;
import java.util.List;

/**
 * The kind of an app, as bits of filterType: 1 user app with a launcher, 2 system app with a
 * launcher, 4 anything else. As a filter, it matches an app that shares any bit with it.
 */
public class SettingsStore {
    public int filterType;
    public final List<String> permissions = new ArrayList<>();

    public void setFlag(int flag) {
        // OR-ing accumulates flags: setting 1 and then 4 gives 5.
        filterType |= flag;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public boolean matches(SettingsStore filter) {
        // Example: 5 matches a filter of 4 but not one of 2; a zero filter matches nothing.
        return (filterType & filter.filterType) != 0;
    }
}
