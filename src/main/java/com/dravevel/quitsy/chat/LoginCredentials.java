/*
 * Contract for the values used to sign in to chat and to label the user.
 */
package com.dravevel.quitsy.chat;

public interface LoginCredentials {
	String getUsername();
	String getPassword();
	String getDisplayName();
	String getEmail();
}
