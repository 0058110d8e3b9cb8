/*
 * Keeps a static list of client Messengers, added and removed by the register and unregister
 * codes. Each send-to-client message is forwarded to every registered client.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

public class PushClientHandler extends Handler {
	
	private static ArrayList<Messenger> clients = new ArrayList<Messenger>();
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case GCMIntentService.MSG_REGISTER_CLIENT:
			clients.add(msg.replyTo);
			break;
		case GCMIntentService.MSG_UNREGISTER_CLIENT:
			clients.remove(msg.replyTo);
			break;
		case GCMIntentService.MSG_TO_SEND_CLIENT:
			// Walking backwards lets a dead client be removed at index i without skipping the next
			// one.
			for (int i = clients.size()-1; i>=0; i--) {
				try {
					// Each client needs its own copy, because one Message instance cannot be sent
					// twice.
					Message outMessage = Message.obtain(msg);
					outMessage.arg1 = msg.arg1;
					clients.get(i).send(outMessage);
				} catch (RemoteException e) {
					// The client is dead. Remove it from the list.
					clients.remove(i);
				}
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
