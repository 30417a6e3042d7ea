/*
 * Dagger factory for the XMPP TCP configuration. get passes through proxyConfiguration to
 * provideConfiguration, which asks the ChatModule and throws a NullPointerException if the result
 * is null.
 */
package com.dravevel.quitsy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public final class ChatConfigFactory implements Factory<XMPPTCPConnectionConfiguration> {
  private final ChatModule module;

  public ChatConfigFactory(ChatModule module) {
    this.module = module;
  }

  @Override
  public XMPPTCPConnectionConfiguration get() {
    return proxyConfiguration(module);
  }

  public static XMPPTCPConnectionConfiguration proxyConfiguration(ChatModule module) {
    return provideConfiguration(module);
  }

  public static XMPPTCPConnectionConfiguration provideConfiguration(ChatModule module) {
    // ChatModule builds a fresh configuration on each call, so each get yields a new object. A bad
    // domain reaches the caller as the RuntimeException that ChatModule throws.
    return Preconditions.checkNotNull(module.provideConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatConfigFactory create(ChatModule module) {
    return new ChatConfigFactory(module);
  }
}
