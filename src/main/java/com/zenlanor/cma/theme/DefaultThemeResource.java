/*
 * Placeholder theme with fixed answers: it reports itself as default, disabled and not applied,
 * with no source and index -1, and leaves all loading to BaseThemeResource.
 */
package com.zenlanor.cma.theme;

import com.zenlanor.cma.clauncher.LauncherApplication;

public class DefaultThemeResource extends BaseThemeResource {

    public DefaultThemeResource(LauncherApplication application, int density) {
        super(application, density);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public ThemeSource getSource() {
        return null;
    }

    @Override
    public int getIndex() {
        return -1;
    }

    @Override
    public boolean isApplied() {
        return false;
    }
}
