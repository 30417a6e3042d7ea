/*
 * Builds the chat connection setup. provideConfiguration makes a TCP configuration for a fixed
 * domain and host on port 5222 with TLS required. createConnection wraps a given configuration in
 * a new XMPPTCPConnection object.
 */
package com.dravevel.quitsy.di;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.stringprep.XmppStringprepException;

import timber.log.Timber;

public class ChatModule {
  public AbstractXMPPConnection createConnection(
    XMPPTCPConnectionConfiguration conf) {
    // Each call returns a separate connection object built from the same configuration; nothing is
    // shared between calls.
    return new XMPPTCPConnection(conf);
  }

  public XMPPTCPConnectionConfiguration provideConfiguration() {
    try {
      return XMPPTCPConnectionConfiguration.builder()
        .setXmppDomain("chat.example")
        .setHost("chat.example")
        .setPort(5222)
        .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
        .build();
    } catch(XmppStringprepException ex) {
      // A bad domain string is logged with Timber.e, then rethrown unchecked, so the provider fails
      // at once.
      Timber.e(ex, "FATAL: The chat domain is not set correctly!!!");
      throw new RuntimeException(ex);
    }
  }
}
