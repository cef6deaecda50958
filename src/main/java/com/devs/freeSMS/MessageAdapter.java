/*
 * Backs a list view with Message objects, building one row per position that shows the message
 * text and its sent time as day-month-year hours:minutes. The list passed to the constructor is
 * held directly, and updateList refills that same list object before telling the view to redraw.
 */
package com.devs.freeSMS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.devs.freeSMS.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater layoutInflater = null;
    private List<Message> messageList = null;

    /**
     * The inflater is looked up once from the given context and reused by every getView call.
     */
    public MessageAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Message getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View singleView = layoutInflater.inflate(R.layout.listview_messages, null);

        TextView textViewMessageText = (TextView) singleView.findViewById(R.id.messageText);
        TextView textViewMessageStatus = (TextView) singleView.findViewById(R.id.messageStatus);

        Message message = getItem(position);

        System.out.println(message.getMessageText());

        textViewMessageText.setText(message.getMessageText());

        // Sent timestamp is stored in seconds
        Date date=new Date(message.getSentTimestamp() * 1000L);

        // Formats in the device's default time zone; for example, a stored 86400 seconds becomes
        // 86,400,000 ms and shows as 02-01-1970 00:00 when that zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm"); // the format of your date

        String formattedDate = sdf.format(date);

        System.out.println(formattedDate);

        textViewMessageStatus.setText(formattedDate);

        return singleView;
    }

    public void updateList(List<Message> messageList){
        // Clearing and refilling changes the caller's original list object; if the argument is
        // that same list, clear empties it and nothing is added back.
        this.messageList.clear();
        this.messageList.addAll(messageList);

        System.out.println("Update list"+ this.messageList.size());

        // This makes the attached list view call getCount and getView again for the new contents.
        notifyDataSetChanged();
    }

    private Bitmap getContactImageBitmapById(long _id) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pic_contact);
    }
}
