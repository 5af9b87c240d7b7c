package com.hk1949.gdd.event;

/**
 * Asks the main screen to hide (true) or show (false) its bottom navigation.
 */
public class RefreshBottomNavigation {
    private final boolean hide;

    public RefreshBottomNavigation(boolean hide) {
        this.hide = hide;
    }

    public boolean isHide() {
        return hide;
    }
}
