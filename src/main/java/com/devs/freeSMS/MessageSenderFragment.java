/*
 * Compose screen where the user enters a number, typed or picked from contacts, and a message. On
 * send, both inputs are checked, a conversation and a message are stored through the two data
 * sources, sendMessageService is started with the URL-encoded text, and both boxes are cleared. A
 * counter under the "sendMessage" key in shared preferences then goes up by one. A text watcher on
 * the message box requests an interstitial ad once the text grows past three characters, then
 * detaches until the next send. The context saved in onAttach is what onCreateView passes to the
 * data sources, relying on the fragment lifecycle running onAttach first.
 */
package com.devs.freeSMS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devs.freeSMS.api.sendMessageService;
import com.devs.freeSMS.db.ConversationDataSource;
import com.devs.freeSMS.db.MessageDataSource;
import com.devs.freeSMS.model.Message;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

public class MessageSenderFragment extends Fragment {

    RelativeLayout sendButton;
    EditText messageBox;
    EditText contactBox;
    ImageView addContact;
    /**
     * Static, so every instance shares one pair, and each onCreateView replaces it with the newest
     * view's widgets.
     */
    public static TextView sendText;
    public static ProgressBar pb;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    private static final int PICK_CONTACT = 3;
    private TextWatcher txtwatcher;

    private Context context = null;
    private MessageDataSource messageDataSource = null;
    private ConversationDataSource conversationDataSource = null;

    /**
     * One interstitial per fragment. loadInterstitial needs showAd to have set it first.
     */
    private InterstitialAd mInterstitial = null;

    public MessageSenderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_top_rated, container, false);

        // The context here is the activity stored in onAttach.
        conversationDataSource = new ConversationDataSource(context);
        messageDataSource = new MessageDataSource(context);

        messageBox = (EditText) rootView.findViewById(R.id.Message);
        contactBox = (EditText) rootView.findViewById(R.id.contactNum);
        addContact = (ImageView) rootView.findViewById(R.id.addContact);
        sendButton = (RelativeLayout) rootView.findViewById(R.id.sendButton);
        sendText = (TextView) rootView.findViewById(R.id.sendText);
        pb = (ProgressBar) rootView.findViewById(R.id.progress);

        // Shows an ad once the message gets long enough, then detaches itself
        txtwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing itself once the ad is shown makes it show once. The send handler adds
                // the listener again.
                if (messageBox.getText().toString().length() > 3) {
                    // For example, typing "hell" gives length 4, which passes the check, while
                    // "hel" does not.
                    showAd();
                    messageBox.removeTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        addContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Asks the system for a phone-number pick, and the answer comes back through
                // onActivityResult under PICK_CONTACT.
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, PICK_CONTACT);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The checks run in order, so a trimmed number under five characters, such as
                // "1234", gets the number toast even when the message is also empty.
                if (contactBox.getText().toString().trim().length() < 5)
                    Toast.makeText(getActivity(), "Fill the number Correctly", Toast.LENGTH_SHORT).show();
                else if (messageBox.getText().toString().trim().length() < 1) {
                    Toast.makeText(getActivity(), "Insert a message properly", Toast.LENGTH_SHORT).show();
                } else {
                    sendText.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
                    String msg = messageBox.getText().toString();
                    try {
                        // Only the copy sent to the service is encoded, so "hi there" becomes
                        // "hi+there" there, while the database gets the raw box text; if encoding
                        // throws, msg stays raw.
                        msg = URLEncoder.encode(msg, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        conversationDataSource.open();
                        conversationDataSource.storeConversation(contactBox.getText().toString());
                        conversationDataSource.close();

                        messageDataSource.open();
                        // The time is stored in seconds (milliseconds divided by 1000), which
                        // MessageAdapter multiplies back to milliseconds for display.
                        messageDataSource.storeMessage(
                                new Message(contactBox.getText().toString(), true, messageBox.getText().toString(), MessageDataSource.MessageStatus.MESSAGE_SAVED, System.currentTimeMillis() / 1000)
                        );
                        System.out.println("MESSAGE:" + messageBox.getText().toString());
                        messageDataSource.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing again here makes sure both sources end up closed even when a
                        // step above throws before its own close runs.
                        conversationDataSource.close();
                        messageDataSource.close();
                    }

                    // The boxes are read here before they are cleared just below.
                    new sendMessageService(getActivity(), contactBox.getText().toString(), msg).execute("");
                    messageBox.setText("");
                    contactBox.setText("");
                    // Re-added only after both boxes are cleared, so clearing them does not
                    // trigger an ad. A short message leaves it attached, so it is removed first.
                    messageBox.removeTextChangedListener(txtwatcher);
                    messageBox.addTextChangedListener(txtwatcher);
                    // The counter is kept as a string; with no stored value, getData returns "0",
                    // so the first send writes "1", and the stored text must parse as an integer.
                    fillData("sendMessage",String.valueOf(Integer.parseInt(getData("sendMessage"))+1));

                }
            }
        });
        messageBox.setTextColor(Color.parseColor("#ba5334"));
        contactBox.setTextColor(Color.parseColor("#ba5334"));
        // Attaches the watcher for the first message; later sends re-attach it themselves.
        messageBox.addTextChangedListener(txtwatcher);
        return rootView;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    // Reads only the NUMBER column of the picked row.
                    Uri contactData = data.getData();
                    String[] column = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                    Cursor cursor = getActivity().getContentResolver()
                            .query(contactData, column, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Keeps digits only, so "+12 345-678" becomes "12345678".
                    String number = cursor.getString(columnIndex).replaceAll("[^0-9]", "");
                    contactBox.setText(number.trim());
                    cursor.close();
                }
                break;
        }
    }

    /**
     * Returns the DATA column of the first row of the query, or null when the cursor has no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            res = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        return res;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports being connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is the context that onCreateView later hands to both data sources.
        this.context = activity;
    }


    /**
     * Builds a new interstitial each time, replacing the previous one, and shows it as soon as it
     * loads.
     */
    public void showAd() {

        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(adsGenerator());


        // Shows the ad as soon as it finishes loading; a load failure is just passed on to
        // ToastAdListener.
        mInterstitial.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
        // Works only because mInterstitial was assigned just above.
        loadInterstitial();
    }

    public void loadInterstitial() {
        // Loads with a plain request that carries no extra settings.
        mInterstitial.loadAd(
                new AdRequest.Builder()
                        .build()

        );

    }

    public void showInterstitial() {
        // If the ad has not loaded yet, nothing is shown.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }

    // Picks one of the two ad unit ids at random
    public String adsGenerator() {
        ArrayList<String> adsId = new ArrayList<>();

        adsId.add("ca-app-pub-0000000000000000/0000000000");
        adsId.add("ca-app-pub-0000000000000000/1111111111");

        // nextInt(10) + 1 gives 1 to 10; the even values 2, 4, 6, 8 and 10 pick index 1 and the
        // odd ones pick index 0, so each id has five chances in ten.
        int i1 = new Random().nextInt(10) + 1;
        String adId;
        if (i1 % 2 == 0) {
            adId = adsId.get(1);
        } else {
            adId = adsId.get(0);
        }

        return adId;
    }

    public void fillData(String id, String value) {
        // Uses the same preference file, named after the package, that getData reads; apply saves
        // the change in the background.
        SharedPreferences storage = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        storage.edit().putString(id, value).apply();
    }

    public String getData(String id) {
        SharedPreferences storage = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // Returns "0" when the key has never been written.
        return storage.getString(id, "0");
    }
}
