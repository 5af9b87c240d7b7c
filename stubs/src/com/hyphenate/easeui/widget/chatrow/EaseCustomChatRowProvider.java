package com.hyphenate.easeui.widget.chatrow;

/**
 * Stand-in for the old EaseUI kit's EaseCustomChatRowProvider, through which an app supplies its
 * own message rows. The chat screens here supply none, so it declares nothing.
 */
public interface EaseCustomChatRowProvider {
}
