/*
 * Builds a fake accessibility node tree for tests. Nodes are linked with add, searches walk the
 * whole subtree under the node they start from, and performAction only records the action. The
 * nested shadow makes every event's source return one static root. The service under test
 * therefore searches and clicks the very nodes a test built, and the test checks them afterwards
 * through their actions lists.
 */
package com.cyvelia.cachecleaner;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A node of a window that the system's Settings app would show to the accessibility service: it
 * finds its descendants by text (case-insensitive containment) and by view id, and records the
 * actions performed on it.
 */
public class SettingsNode extends AccessibilityNodeInfo {

    private final List<SettingsNode> children = new ArrayList<>();
    private SettingsNode parent;
    /**
     * Every action code performed on this node, in order; tests read it to see what the service
     * clicked.
     */
    public final List<Integer> actions = new ArrayList<>();

    public SettingsNode(String className, String text, String viewId, boolean clickable) {
        setClassName(className);
        setText(text);
        setViewIdResourceName(viewId);
        setEnabled(true);
        setClickable(clickable);
    }

    /**
     * Sets the child's parent link and returns this node, not the child, so chained calls add
     * siblings.
     */
    public SettingsNode add(SettingsNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
        List<AccessibilityNodeInfo> found = new ArrayList<>();
        for (SettingsNode node : all()) {
            // Locale.ROOT keeps the match independent of the device language; "force stop" matches
            // a node reading "FORCE STOP", and nodes without text are skipped.
            if (node.getText() != null && node.getText().toString().toLowerCase(Locale.ROOT)
                    .contains(text.toLowerCase(Locale.ROOT))) {
                found.add(node);
            }
        }
        return found;
    }

    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
        List<AccessibilityNodeInfo> found = new ArrayList<>();
        for (SettingsNode node : all()) {
            // Ids match only exactly; a node with no id never matches, since equals with null is
            // false.
            if (viewId.equals(node.getViewIdResourceName())) {
                found.add(node);
            }
        }
        return found;
    }

    /**
     * Pre-order: this node first, then each child's subtree in the order added.
     */
    private List<SettingsNode> all() {
        List<SettingsNode> all = new ArrayList<>();
        all.add(this);
        for (SettingsNode child : children) {
            all.addAll(child.all());
        }
        return all;
    }

    @Override
    public AccessibilityNodeInfo getParent() {
        // Null for a root node.
        return parent;
    }

    @Override
    public boolean performAction(int action) {
        // Records the action and always reports success.
        actions.add(action);
        return true;
    }

    @Override
    public void recycle() {
    }

    /**
     * Hands the window's own node tree to the service as an event's source, where Robolectric
     * would hand a plain copy of it.
     */
    @Implements(AccessibilityRecord.class)
    public static class ShadowWindowSource extends ShadowAccessibilityRecord {
        /**
         * One static root shared by all events; a test sets it before events are sent, and it
         * keeps its value until changed.
         */
        public static AccessibilityNodeInfo window;

        @Implementation
        @Override
        protected AccessibilityNodeInfo getSource() {
            return window;
        }
    }
}
