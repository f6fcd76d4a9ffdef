/*
 * Carries a tab's title and two drawable ids, which the tab layout library reads through the
 * getters. The three-argument constructor takes the unselected id before the selected one, the
 * reverse of the field order.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab entry. The one-argument constructor leaves both icon ids at 0.
 */
public class TabEntity implements CustomTabEntity {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntity(String title) {
        this.title = title;
    }

    public TabEntity(String title, int unselectedIcon, int selectedIcon) {
        this.title = title;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public String getTabTitle() {
        return this.title;
    }

    public int getTabUnselectedIcon() {
        return this.unselectedIcon;
    }

    public int getTabSelectedIcon() {
        return this.selectedIcon;
    }
}
