/*
 * Holds one chat line as a sender nickname and body text. isValid is the filter ChatRoom applies
 * before buffering or dispatching a message.
 */
package com.dravevel.quitsy.chat;

public class ChatMessage {
    private String from;
    private String text;

    ChatMessage(final String from, final String text) {
        this.from = from;
        this.text = text;
    }

    public String getFrom() {
        return this.from;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Both parts must be non-null and non-empty. A message with no body, or one from the bare room
     * address with an empty nickname, fails.
     */
    boolean isValid() {
        return this.from != null && !this.from.isEmpty() && this.text != null && !this.text.isEmpty();
    }

    @Override
    public String toString() {
        return "MessageItem{" +
                "from='" + from + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
