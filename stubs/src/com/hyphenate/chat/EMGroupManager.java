package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate IM SDK's EMGroupManager: the IM groups (e.g. a doctor team with its
 * patient) and their members' IM ids, kept in memory. putGroup is the stand-in's cloud side, where
 * groups come from.
 */
public class EMGroupManager {

    private final Map<String, List<String>> groups = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());

    EMGroupManager() {
    }

    /**
     * Creates or replaces a group with the IM ids of its members.
     */
    public void putGroup(String groupId, List<String> members) {
        groups.put(groupId, new ArrayList<>(members));
    }

    /**
     * @return the ids of the groups the signed-in IM user belongs to
     */
    public List<String> getJoinedGroupsFromServer() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
        List<String> joined = new ArrayList<>();
        synchronized (groups) {
            for (Map.Entry<String, List<String>> group : groups.entrySet()) {
                if (group.getValue().contains(user)) {
                    joined.add(group.getKey());
                }
            }
        }
        return joined;
    }

    /**
     * One page of a group's members, from cursor ("" or null for the first page).
     */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        List<String> members = groups.get(groupId);
        if (members == null) {
            throw new HyphenateException(600, "group not found: " + groupId);
        }
        int start;
        try {
            start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            throw new HyphenateException(600, "invalid cursor: " + cursor);
        }
        int end = Math.min(members.size(), start + Math.max(pageSize, 1));
        List<String> page = start < end ? new ArrayList<>(members.subList(start, end)) : new ArrayList<String>();
        return new EMCursorResult<>(page, end < members.size() ? String.valueOf(end) : "");
    }
}
