/*
 * Assigns ChatActivity's chatService directly, so that field must stay visible within this
 * package.
 */
package com.dravevel.quitsy.activities;

import com.dravevel.quitsy.chat.ChatManager;

public final class ChatActivityInjector {
  public static void injectChatService(ChatActivity target, ChatManager chatService) {
    target.chatService = chatService;
  }
}
