/*
 * Writes the session's messages, title then text, into a text view under the class name. It stores
 * each shown message id, keyed by itself, in the read-messages preferences file.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.utility.Session;

import java.util.List;

/** The guest's messages, newest first; those shown are marked read. */
public class MessagesFragment extends ArgumentsFragment {
    @Override
    public void loadFragment() {
        List<Message> messages = Session.getInstance().mMessages;
        SharedPreferences read =
            context.getSharedPreferences(context.getString(R.string.messages_read_cache), 0);
        SharedPreferences.Editor editor = read.edit();
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        // A null list shows only the class name and queues nothing to store.
        if (messages != null) {
            for (Message message : messages) {
                text.append('\n').append(message.title).append(": ").append(message.text);
                editor.putString(message.messageId, message.messageId);
            }
        }
        // The queued edits are committed in the background, once, after the loop.
        editor.apply();
        ((TextView) this.view).setText(text);
    }
}
