/*
 * Inflates the feedback layout and wires its send button. The EditText is read at click time, so
 * the mail carries whatever the box holds then.
 */
package com.devs.freeSMS.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.devs.freeSMS.R;

/**
 * Hands the written feedback to a mail app, addressed to the support address.
 */
public class FeedbackFragments extends Fragment
{
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.feedback_fragment_element, container,false);
		final EditText feedback = (EditText) view.findViewById(R.id.feedbackText);

		view.findViewById(R.id.sendFeedback).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// ACTION_SENDTO with a mailto URI offers the intent only to mail apps. The subject
				// is fixed and the body is the typed text, which may be empty.
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@apps.example"));
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
				mailIntent.putExtra(Intent.EXTRA_TEXT, feedback.getText().toString());
				startActivity(mailIntent);
			}
		});
		return view;
	}
}
