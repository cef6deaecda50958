/*
 * Shows the stored conversations in a ListView through ContactsAdapter. onCreateView builds the
 * data source and an empty adapter, registers a local broadcast receiver, then loads the list
 * once. Each later update broadcast reloads it through the same updateConversationList path.
 * Tapping a row pushes a ChatFragment for that contact number into peopleFrame. The receiver is
 * registered in onCreateView and unregistered in onDestroyView, so each view lifetime has exactly
 * one registration.
 */
package com.devs.freeSMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.devs.freeSMS.db.ConversationDataSource;
import com.devs.freeSMS.model.Conversation;

import java.util.ArrayList;

/**
 * The people page: every stored conversation, reloaded whenever ConversationDataSource broadcasts
 * INTENT_CONVERSATION_DB_UPDATE. A tap opens that number's messages in a ChatFragment on top of
 * the list; back returns to the list.
 */
public class PeopleFragment extends Fragment {

    private ContactsAdapter contactsAdapter = null;
    private ConversationDataSource conversationDataSource = null;

    private BroadcastReceiver conversationDataBaseUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateConversationList();
        }
    };

    /**
     * Opens the database just for this read and closes it in finally, so a failed query still
     * releases it. On an error the trace is printed and the adapter is not updated.
     */
    private void updateConversationList() {
        try {
            conversationDataSource.open();
            contactsAdapter.updateContactsList(conversationDataSource.getAllOpenConversations());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conversationDataSource.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people, container, false);
        Context context = getActivity().getApplicationContext();

        // Both must exist before the first updateConversationList call and before the receiver can
        // fire, because that method uses them without null checks.
        conversationDataSource = new ConversationDataSource(context);
        contactsAdapter = new ContactsAdapter(context, new ArrayList<Conversation>());

        ListView listView = (ListView) view.findViewById(R.id.conversationList);
        listView.setAdapter(contactsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // add rather than replace leaves the list fragment in place, and addToBackStack
                // lets back remove the chat again.
                getFragmentManager().beginTransaction()
                        .add(R.id.peopleFrame, ChatFragment.newInstance(contactsAdapter.getItem(position).getContactNumber()))
                        .addToBackStack(null).commit();
            }
        });

        LocalBroadcastManager.getInstance(context).registerReceiver(conversationDataBaseUpdateReceiver,
                new IntentFilter(ConversationDataSource.INTENT_CONVERSATION_DB_UPDATE));
        updateConversationList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(conversationDataBaseUpdateReceiver);
    }
}
