package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Hyphenate IM SDK's EMGroupManager: the IM groups (e.g. a doctor team with its
 * patient) and their members' IM ids, in memory. putGroup is the stand-in's cloud side.
 */
public class EMGroupManager {

    private final Map<String, List<String>> groups = new ConcurrentHashMap<>();

    EMGroupManager() {
    }

    public void putGroup(String groupId, List<String> members) {
        groups.put(groupId, new ArrayList<>(members));
    }

    /**
     * @return the ids of the groups the signed-in IM user belongs to
     */
    public List<String> getJoinedGroupsFromServer() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("User is not logged in");
        }
        List<String> joined = new ArrayList<>();
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            if (group.getValue().contains(user)) {
                joined.add(group.getKey());
            }
        }
        return joined;
    }

    /**
     * One page of a group's members from cursor ("" for the first page); the next cursor is ""
     * after the last page.
     */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        List<String> members = groups.get(groupId);
        if (members == null) {
            throw new HyphenateException("group not found: " + groupId);
        }
        int start = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int end = Math.min(members.size(), start + pageSize);
        return new EMCursorResult<>(members.subList(start, end), end < members.size() ? String.valueOf(end) : "");
    }
}
