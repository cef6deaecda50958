/*
 * Shows the stored message history for one contact number and sends new messages to that number.
 * newInstance puts the number into the fragment arguments, and onCreate reads it back and builds
 * an adapter over an empty list. onCreateView wires the send button, opens a MessageDataSource,
 * registers a local broadcast receiver and loads the first list. Each INTENT_MESSAGE_DB_UPDATE
 * broadcast reloads the number's messages into the adapter. onDetach unregisters the receiver and
 * closes the data source.
 */
package com.devs.freeSMS;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.devs.freeSMS.api.sendMessageService;
import com.devs.freeSMS.db.MessageDataSource;
import com.devs.freeSMS.model.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment implements AdapterView.OnItemClickListener 
{
	/**
	 * Bundle key under which newInstance stores the contact number and onCreate reads it back.
	 */
	private static final String ARG_CONTACT_BEAN = "ARG_CONTACT_BEAN";

	private AbsListView mListView = null;
	
	private Context context = null;
	
	private MessageAdapter messageAdapter = null;
	private List<Message> messageList = null;
	
	/**
	 * Opened in onCreateView and closed in onDetach, so any call between those two points reaches
	 * an open source.
	 */
	private MessageDataSource messageDataSource = null;
	
	private String contactNumber = null;
	
	private EditText editTextMessageText = null;
	private ImageButton imageButtonSendMessage = null;
	
	public ChatFragment() 
	{
		super();
	}

	/**
	 * Reloads every message for contactNumber from the data source and hands it to the adapter,
	 * printing the first message's text when the list is not empty.
	 */
	private void updateMessageList()
	{
		if (!messageDataSource.getAllMessagesByNumber(contactNumber).isEmpty())
		{
			System.out.println(messageDataSource.getAllMessagesByNumber(contactNumber).get(0).getMessageText());
		}
		messageAdapter.updateList(messageDataSource.getAllMessagesByNumber(contactNumber));
	}
	
	/**
	 * Lets a write made anywhere in the app refresh this screen, because MessageDataSource
	 * broadcasts INTENT_MESSAGE_DB_UPDATE.
	 */
	private BroadcastReceiver messageDataBaseUpdateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			updateMessageList();
		}
	};
	
	public static ChatFragment newInstance(String contactNumber) 
	{
		ChatFragment fragment = new ChatFragment();
	    
		Bundle args = new Bundle();
	    
		args.putString(ARG_CONTACT_BEAN, contactNumber);
	    fragment.setArguments(args);
	    
	    return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if (getArguments() != null) 
		{
			contactNumber = getArguments().getString(ARG_CONTACT_BEAN);
		}
		
		// The application context outlives the activity and is the context later used for the
		// adapter and the LocalBroadcastManager.
		context = getActivity().getApplicationContext();
		
		messageList = new ArrayList<Message>();
		
		// The adapter exists before any view, so onCreateView can attach it at once and
		// updateMessageList can fill it.
		messageAdapter = new MessageAdapter(context, messageList);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_chat, container, false);
		
		mListView = (AbsListView) view.findViewById(android.R.id.list);
		mListView.setAdapter(messageAdapter);
		
		editTextMessageText = (EditText) view.findViewById(R.id.editTextMessageText);
		imageButtonSendMessage = (ImageButton) view.findViewById(R.id.buttonSendMessage);
		imageButtonSendMessage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = editTextMessageText.getText().toString();
				// Blank or whitespace-only input, such as "   ", shows a toast and stores and
				// sends nothing.
				if (text.trim().length() < 1)
				{
					Toast.makeText(getActivity(), "Insert a message properly", Toast.LENGTH_SHORT).show();
					return;
				}
				// The row keeps the raw text, with the time in whole seconds: 1700000000123 ms
				// becomes 1700000000.
				messageDataSource.storeMessage(new Message(contactNumber, true, text, MessageDataSource.MessageStatus.MESSAGE_SAVED, System.currentTimeMillis() / 1000));
				try
				{
					// Only the copy passed to the send task is URL-encoded, so "hi there" is sent
					// as "hi+there". UTF-8 is a charset every Java platform must support.
					text = URLEncoder.encode(text, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				new sendMessageService(getActivity(), contactNumber, text).execute("");
				editTextMessageText.setText("");
			}
		});

		try 
		{
			// A recreated view closes the previous data source before a new one is opened.
			if (messageDataSource != null)
				messageDataSource.close();
			messageDataSource = new MessageDataSource(context);
			
			messageDataSource.open();
		} 
		catch (Exception ex) 
		{
			System.out.println(ex.getMessage());
		}
		
		LocalBroadcastManager.getInstance(context).registerReceiver(messageDataBaseUpdateReceiver, new IntentFilter(MessageDataSource.INTENT_MESSAGE_DB_UPDATE));
		
		// Must run after the data source is opened above, because it queries that source.
		updateMessageList();
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
		
		// Uses the same application context as the registration, so the same receiver is removed.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(messageDataBaseUpdateReceiver);
		
		messageDataSource.close();
	}

}
