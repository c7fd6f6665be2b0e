/*
 * Sends the typed chat message. Input that is empty after trimming is ignored. Otherwise the
 * listener builds a local Message with a generated id, saves it in the conversation store, sends
 * it through the WebSocket client with the same id and clears the input.
 */
package com.qualenex.android.app.aplication.chat;

import android.view.View;
import android.widget.EditText;

import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.api.WebSocketClient;

class SendMessageListener implements View.OnClickListener {

	final ChatActivity activity;
	final EditText editText;

	SendMessageListener(ChatActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		// Trim is used only for this check; the stored and sent text keeps its whitespace, so "
		// hi " is sent as typed.
		if (editText.getText().toString().trim().length() > 0) {

			String message = editText.getText().toString();
			DebugLog.logMessage("MESSAGE FROM EDIT TEXT " + message);

			// -------------------------------------------------
			// Obtenemos un md5 de tiempo
			// -------------------------------------------------
			String md5 = AppUtils.md5(activity.otherUsername + "_"
					+ String.valueOf(System.currentTimeMillis()));

			// The local id is an MD5 of the other username, an underscore and the current time in
			// milliseconds; the same value goes to sendMessage, so the stored and sent copies
			// share it.
			Message m = new Message();
			m.setIdMessageLocal(md5);
			m.setIdConversation(activity.conversationId);
			m.setUserFrom(activity.getUserSession().getUser().getUsername());
			m.setUserTo(activity.otherUsername);
			m.setIsRead(false);
			m.setMessage(message);
			// currentTimeMillis is read a second time here, so the insert time can differ slightly
			// from the time used in the id.
			m.setAddTimeInsert(String.valueOf(System.currentTimeMillis()));

			// --> Guardamos en base de datos
			activity.conversationStore.saveMessage(m, false, false);
			// --> Lanzamos websocket
			WebSocketClient.getInstance(activity).sendMessage(md5,
					activity.conversationId, activity.getUserSession().getUser().getUsername(),
					activity.otherUsername, message);
			// --> Limpiamos edit text
			editText.setText("");
		}
	}

}
