package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

import com.flyco.tablayout.a.a_2;

/**
 * Tab entry where a() returns the title, b() the unselected icon and c() the selected icon. The
 * one-argument constructor leaves both icon ids at 0.
 */
public class TabEntity implements a_2 {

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

    public String a() {
        return this.title;
    }

    public int b() {
        return this.unselectedIcon;
    }

    public int c() {
        return this.selectedIcon;
    }
}
