// Stand-in for the share SDK's board entry (com.umeng.socialize.shareboard.SnsPlatform): the
// platform a share board row stands for; the board listener gets the platform itself beside it.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
