/*
 * Dagger-style factory that builds ChatManager from a context provider and a connection provider.
 * get() delegates to newInstance, which resolves both providers and calls the package-private
 * constructor. As a result, every get() yields a new ChatManager that registers itself on the
 * EventBus. create only stores the providers; nothing is resolved until get is called.
 */
package com.dravevel.quitsy.chat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.jivesoftware.smack.AbstractXMPPConnection;

public final class ChatManagerFactory implements Factory<ChatManager> {
    private final Provider<Context> contextProvider;
    private final Provider<AbstractXMPPConnection> connectionProvider;

    public ChatManagerFactory(Provider<Context> contextProvider, Provider<AbstractXMPPConnection> connectionProvider) {
        this.contextProvider = contextProvider;
        this.connectionProvider = connectionProvider;
    }

    public static ChatManager newInstance(Provider<Context> contextProvider, Provider<AbstractXMPPConnection> connectionProvider) {
        return new ChatManager(contextProvider.get(), connectionProvider.get());
    }

    public static ChatManagerFactory create(Provider<Context> contextProvider, Provider<AbstractXMPPConnection> connectionProvider) {
        return new ChatManagerFactory(contextProvider, connectionProvider);
    }

    @Override
    public ChatManager get() {
        return newInstance(contextProvider, connectionProvider);
    }
}
