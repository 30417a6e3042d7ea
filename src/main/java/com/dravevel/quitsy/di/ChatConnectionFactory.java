/*
 * Dagger factory for the XMPP connection. get takes a configuration from the injected provider,
 * passes it to ChatModule.createConnection and rejects a null result with a NullPointerException.
 * The two provideConnection overloads separate fetching from the provider and building the
 * connection, so a caller that already has a configuration can use the second overload directly.
 */
package com.dravevel.quitsy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public final class ChatConnectionFactory implements Factory<AbstractXMPPConnection> {
  private final ChatModule module;

  private final Provider<XMPPTCPConnectionConfiguration> configProvider;

  public ChatConnectionFactory(ChatModule module, Provider<XMPPTCPConnectionConfiguration> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public AbstractXMPPConnection get() {
    return provideConnection(module, configProvider);
  }

  public static AbstractXMPPConnection provideConnection(ChatModule module, Provider<XMPPTCPConnectionConfiguration> configProvider) {
    // The provider is asked on every call, so each connection is built with whatever configuration
    // the provider yields at that moment. If the provider throws, no connection is created.
    return provideConnection(module, configProvider.get());
  }

  public static AbstractXMPPConnection provideConnection(ChatModule module, XMPPTCPConnectionConfiguration conf) {
    return Preconditions.checkNotNull(module.createConnection(conf), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatConnectionFactory create(ChatModule module, Provider<XMPPTCPConnectionConfiguration> configProvider) {
    return new ChatConnectionFactory(module, configProvider);
  }
}
