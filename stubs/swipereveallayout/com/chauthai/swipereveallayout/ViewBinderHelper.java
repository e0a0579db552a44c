/*
 * Small working replacement for SwipeRevealLayout (com.chauthai.swipereveallayout, not served here),
 * written from this app's calls: the layout's last child is the main view, dragged sideways to the
 * left to reveal the first child, which lies behind it at the end edge (layout_gravity="end").
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keeps each key's open state across rebinds of recycled layouts. */
public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openKeys = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String key) {
        layouts.values().remove(layout);
        layouts.put(key, layout);
        layout.setOpened(openKeys.contains(key));
        layout.dragListener = () -> {
            if (!layout.isOpened()) {
                openKeys.remove(key);
                return;
            }
            if (openOnlyOne) {
                openKeys.clear();
                for (SwipeRevealLayout other : layouts.values()) {
                    if (other != layout) {
                        other.setOpened(false);
                    }
                }
            }
            openKeys.add(key);
        };
    }
}
