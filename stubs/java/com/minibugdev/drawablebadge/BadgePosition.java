// Stand-in for com.minibugdev:drawablebadge (not served by Maven Central): the corner a badge is drawn in.
package com.minibugdev.drawablebadge;

public enum BadgePosition {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
