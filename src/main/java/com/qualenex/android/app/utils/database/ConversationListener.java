package com.qualenex.android.app.utils.database;

/**
 * Told by {@link MessageDatabase} about the conversation that is open on screen. It may be called
 * off the UI thread.
 */
public interface ConversationListener {

	/**
	 * Called when a message to the open conversation's user was refused.
	 */
	public void onMessageRefused();

	/**
	 * Called when a message of the open conversation changed; receives the conversation id the
	 * message has, which is empty when it is not known.
	 */
	public void onConversationSelected(String idConversation);

}
