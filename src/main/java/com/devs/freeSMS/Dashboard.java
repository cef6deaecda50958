/*
 * Main screen that combines a three-page ViewPager with a custom tab bar, a drop-down drawer whose
 * entries load fragments into content_frame, and banner, interstitial and StartApp ads. The tab
 * views and viewPager are shared state that tabClicked restyles from both tab taps and swipes. The
 * drawerMenu order gives the positions that openFragment switches on. Two SharedPreferences
 * strings, "Rated" and "sendMessage", gate a rating dialog on startup. onCreate also sends an
 * analytics screen hit and starts a wallet balance task.
 */
package com.devs.freeSMS;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devs.freeSMS.api.getWalletBalanceService;
import com.devs.freeSMS.fragments.AboutFragments;
import com.devs.freeSMS.fragments.FAQFragments;
import com.devs.freeSMS.fragments.FeedbackFragments;
import com.devs.freeSMS.fragments.InviteFragments;
import com.devs.freeSMS.fragments.RedeemFragments;
import com.devs.freeSMS.fragments.WalletHistoryFragments;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.Random;

public class Dashboard extends FragmentActivity{
	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
    public static ListView dList;
    ImageView menuButton;
    public static DrawerAdapter dadapter;
    TextView nameTitle;
    ArrayList<DrawerData> drawerMenu;
    /**
     * Tracks whether the drawer list is shown. The menu button toggles it, and a drawer item click
     * resets it to false.
     */
    boolean isdrawerOut = false;
    private InterstitialAd mInterstitial;
    private StartAppAd startAppAd ;
    
    ImageView appIm,offerIm,peopleIm;
    TextView appText,offerText,peopleText;
    boolean isOfferWall = true;
    RelativeLayout appLayout,offerLayout,peopleLayout;
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, so the window setup runs first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_screen);
		loadGoogleAds();
	  	showAd();
		// This creates startAppAd, which onResume, onPause and onBackPressed use, so it has to run
		// during onCreate.
		showStartupAds();
		initAnalytics();
		// This can show the rating dialog before the rest of the screen is wired.
		checkNumberofSendMessages();

	
		 // Initialization
			viewPager = (ViewPager) findViewById(R.id.pager);
	        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
	        viewPager.setAdapter(mAdapter);
	        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	             
	            @Override
	            public void onPageSelected(int arg0) {
	            	// Pages are 0-based and tabClicked is 1-based. Swiping to page 2 calls
	            	// tabClicked(3), which highlights the third tab and also shows the offer
	            	// dialog.
	            	tabClicked(arg0+1);
	            	// Each page change requests a new interstitial, which appears as soon as it
	            	// loads.
	            	showAd();
	         		
	            	if(arg0 == 2 ){
	            		createOfferDialog();
	            	}
	            }
	             
	            @Override
	            public void onPageScrolled(int arg0, float arg1, int arg2) {
	            }
	             
	            @Override
	            public void onPageScrollStateChanged(int arg0) {
	            }
	        });
		 menuButton = (ImageView)findViewById(R.id.SliderMenu);
		 nameTitle = (TextView)findViewById(R.id.nameTitle);
		 
		 
        
		
		 // List order sets the drawer positions: 0 Offer Wall, 1 Invite, 2 Wallet History, 3
		 // Redeem Cash, 4 Feedback, 5 FAQ, 6 About.
		 drawerMenu = new ArrayList<DrawerData>();
	        drawerMenu.add(new DrawerData(BitmapFactory.decodeResource(getResources(), R.drawable.offer_wall), "Offer Wall"));
	        drawerMenu.add(new DrawerData(BitmapFactory.decodeResource(getResources(), R.drawable.invite), "Invite"));
	        drawerMenu.add(new DrawerData(BitmapFactory.decodeResource(getResources(), R.drawable.wallet), "Wallet History"));
	        drawerMenu.add(new DrawerData(BitmapFactory.decodeResource(getResources(), R.drawable.redeem_cash), "Redeem Cash"));
	        drawerMenu.add(new DrawerData(BitmapFactory.decodeResource(getResources(), R.drawable.feedback), "Feedback"));
	        drawerMenu.add(new DrawerData(BitmapFactory.decodeResource(getResources(), R.drawable.faq), "FAQ"));
	        drawerMenu.add(new DrawerData(BitmapFactory.decodeResource(getResources(), R.drawable.about), "About"));
		 
		 dList = (ListView)findViewById(R.id.drawerList);
		 dadapter = new DrawerAdapter(this, drawerMenu);
		 dList.setAdapter(dadapter);
		 dList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openFragment(position);
				dList.setVisibility(View.GONE);
				// Resetting the flag makes the next menu tap open the drawer again.
				isdrawerOut = false;
			}
		});
		 menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isdrawerOut = !isdrawerOut;
				dList.setVisibility(isdrawerOut ? View.VISIBLE : View.GONE);
			}
		});
		 // Fetches the wallet balance once, when the activity is created.
		 new getWalletBalanceService(this).execute("");

		 RelativeLayout rv = (RelativeLayout)findViewById(R.id.revenueTitle);
		 rv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		 
		 initializeImTextLayoutfortabs();
		
		
		
	}
	
	/**
	 * getData falls back to "0", so missing keys count as not rated and zero sent. With Rated "0"
	 * and sendMessage "5", the rate dialog opens. Both stored values must be integer strings, or
	 * parseInt throws NumberFormatException.
	 */
	private void checkNumberofSendMessages() {
		if(Integer.parseInt(getData("Rated")) != 1){

			 if(Integer.parseInt(getData("sendMessage")) > 4){
				createDialog();
			}
			
		}
		
	}

	/**
	 * Loads a separate request into each of the two banner views.
	 */
	private void loadGoogleAds() {
		// Look up the AdView as a resource and load a request.
	    AdView mAdView = (AdView) findViewById(R.id.adView);
	    mAdView.loadAd(new AdRequest.Builder().build());
	    
	    
	    AdView mAdView2 = (AdView) findViewById(R.id.adView2);
	    mAdView2.loadAd(new AdRequest.Builder().build());
	
		
	}

	/**
	 * Finds the three tab images, labels and layouts that tabClicked restyles, and maps taps on
	 * the layouts to tabs 1 to 3.
	 */
	private void initializeImTextLayoutfortabs() {
		appIm = (ImageView)findViewById(R.id.appImage);
		offerIm = (ImageView)findViewById(R.id.offerImage);
		peopleIm = (ImageView)findViewById(R.id.peopleImage);
		
		appText = (TextView)findViewById(R.id.appText);
		offerText = (TextView)findViewById(R.id.offerText);
		peopleText = (TextView)findViewById(R.id.peopleText);
		
		appLayout = (RelativeLayout)findViewById(R.id.appLayout);
		offerLayout = (RelativeLayout)findViewById(R.id.offerLayout);
		peopleLayout = (RelativeLayout)findViewById(R.id.peopleLayout);
		
		
		appLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tabClicked(1);				
			}
		});
		
		
		offerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tabClicked(2);
			}
		});
		
		
		peopleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tabClicked(3);
			}
		});
		
		
		
	}

	/**
	 * Takes a 1-based tab number and moves the pager to page i - 1. The chosen tab gets its dark
	 * icon, #494c53 text and an opaque white background. The other tabs get white text and
	 * #00ffffff, which is white with zero alpha and so transparent. Values other than 1 to 3
	 * change no styling.
	 */
	private void tabClicked(int i) {
		
		viewPager.setCurrentItem(i - 1);
		
		if(i == 1){

			appIm.setImageResource(R.drawable.app_dark);
			peopleIm.setImageResource(R.drawable.people);
			offerIm.setImageResource(R.drawable.offer);

			appText.setTextColor(Color.parseColor("#494c53"));
			offerText.setTextColor(Color.parseColor("#ffffff"));
			peopleText.setTextColor(Color.parseColor("#ffffff"));

			appLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			offerLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
			peopleLayout.setBackgroundColor(Color.parseColor("#00ffffff"));



			
		}else if(i == 2){

			appIm.setImageResource(R.drawable.app);
			peopleIm.setImageResource(R.drawable.people);
			offerIm.setImageResource(R.drawable.offer_dark);

			appText.setTextColor(Color.parseColor("#ffffff"));
			offerText.setTextColor(Color.parseColor("#494c53"));
			peopleText.setTextColor(Color.parseColor("#ffffff"));

			appLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
			offerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			peopleLayout.setBackgroundColor(Color.parseColor("#00ffffff"));


		}else if(i == 3){
			appIm.setImageResource(R.drawable.app);
			peopleIm.setImageResource(R.drawable.people_dark);
			offerIm.setImageResource(R.drawable.offer);

			appText.setTextColor(Color.parseColor("#ffffff"));
			offerText.setTextColor(Color.parseColor("#ffffff"));
			peopleText.setTextColor(Color.parseColor("#494c53"));


			appLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
			offerLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
			peopleLayout.setBackgroundColor(Color.parseColor("#ffffff"));


		}
		
		
	}
	
	
	@Override
	public void onBackPressed()
    {
         // Lets the StartApp object act on the back press before the default handling finishes the
         // activity.
         startAppAd.onBackPressed();
         super.onBackPressed();
    }

    @Override
    public void onResume()
    {
            super.onResume();
            startAppAd.onResume();
    }

    @Override
    public void onPause()
    {
            super.onPause();
            startAppAd.onPause();
    }

/**
 * Takes a drawer position. Positions 1 to 6 set the header title, pass that entry's drawer title
 * under the "Menu" key, and replace content_frame through the framework fragment manager, not the
 * support one that drives the pager. Position 0 matches no case, so it changes nothing.
 */
public void openFragment(int pos){
    
	
	Fragment detail ;
			Bundle args = new Bundle();
        switch (pos) {
        case 1:

        	nameTitle.setText("Invite");
       
            args.putString("Menu", drawerMenu.get(pos).getDrawerTitle() );
            detail = new InviteFragments();
            detail.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, detail).commit();
            break;
        case 2:

        	nameTitle.setText("Wallet History");
        	
        	
            args.putString("Menu", drawerMenu.get(pos).getDrawerTitle());
            detail = new WalletHistoryFragments();
            detail.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, detail).commit();
            break;
            
        case 3:
        	nameTitle.setText("Redeem Cash");
        	args.putString("Menu", drawerMenu.get(pos).getDrawerTitle());
            detail = new RedeemFragments();
            detail.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, detail).commit();
            break;
            
        case 4:
        	nameTitle.setText("Feedback");
        	args.putString("Menu", drawerMenu.get(pos).getDrawerTitle());
            detail = new FeedbackFragments();
            detail.setArguments(args);
         getFragmentManager().beginTransaction().replace(R.id.content_frame, detail).commit();
         break;
            
        case 5:
        	nameTitle.setText("FAQ");
        	args.putString("Menu", drawerMenu.get(pos).getDrawerTitle());
            detail = new FAQFragments();
            detail.setArguments(args);
    		
         getFragmentManager().beginTransaction().replace(R.id.content_frame, detail).commit();
         break;        

        case 6:
        	nameTitle.setText("About");
        	args.putString("Menu", drawerMenu.get(pos).getDrawerTitle());
            detail = new AboutFragments();
            detail.setArguments(args);
    		
         getFragmentManager().beginTransaction().replace(R.id.content_frame, detail).commit();
         break;        
        }
        

}


public void showStartupAds(){

	// Element 0 is the app id and element 1 is the developer id, which is why init receives them
	// as get(1) and then get(0).
	ArrayList<String> adDev = adsGeneratorStartapp();

	
	
	 // Create Start App Ad Object
		StartAppSDK.init(this, adDev.get(1), adDev.get(0),true);
		
		
		 startAppAd = new StartAppAd(this); 
		// Shows the StartApp slider on this activity right after the SDK is initialised.
		StartAppAd.showSlider(this);
		
		
}


/**
 * Each call replaces this screen's interstitial with a new one. The ad is shown as soon as it loads,
 * not at a later chosen moment.
 */
public void showAd(){
    mInterstitial = new InterstitialAd(this);

	// The ad unit is picked afresh on every call.
	mInterstitial.setAdUnitId(adsGenerator());
	
	mInterstitial.setAdListener(new ToastAdListener(this){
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
	
	loadInterstitial();
	
	
 }

 /**
  * Needs mInterstitial to be set by showAd first.
  */
 public void loadInterstitial() {
	AdRequest ad =   new AdRequest.Builder()
			.build();
	mInterstitial.loadAd(ad);
}

 public void showInterstitial() {
      // Because of the isLoaded check, a call made before loading finishes shows nothing.
      if (mInterstitial.isLoaded()) {
    	  mInterstitial.show();
      }
  }


 /**
  * The cast requires the application object to be a MainApplication, or it throws
  * ClassCastException. It sends one app-view hit under the screen name "MainActivity".
  */
 private void initAnalytics() {
		// Obtain the shared Tracker instance.
		MainApplication application = (MainApplication) getApplication();
		Tracker mTracker = application
				.getTracker(MainApplication.TrackerName.APP_TRACKER);
		mTracker.setScreenName("MainActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}
 
 public String adsGenerator() {

		ArrayList<String> adsId = new ArrayList<String>();

		adsId.add("YOUR_ADMOB_AD_UNIT_ID_1");
		adsId.add("YOUR_ADMOB_AD_UNIT_ID_2");

		// nextInt(10) + 1 gives 1 to 10. The five even values pick the second id and the five odd
		// values pick the first, so each is chosen half the time. For example, 7 selects index 0.
		int i1 = new Random().nextInt(10) + 1;

		String adId;
		if(i1%2 == 0){
	
			adId = adsId.get(1);

		}else{
			adId = adsId.get(0);

		}
	

		return adId;
	}
 
 /**
  * Returns a two-element list of an app id and a developer id taken from the same index, so the
  * pair always matches. An even draw from 1 to 10 picks pair 0 and an odd draw picks pair 1.
  */
 public ArrayList<String> adsGeneratorStartapp() {

		ArrayList<String> adDev = new ArrayList<String>();

		ArrayList<String> adsId = new ArrayList<String>();
		ArrayList<String> devId = new ArrayList<String>();

		adsId.add("YOUR_STARTAPP_APP_ID_1");
		devId.add("YOUR_STARTAPP_DEV_ID_1");
		
		adsId.add("YOUR_STARTAPP_APP_ID_2");
		devId.add("YOUR_STARTAPP_DEV_ID_2");
		
		int i1 = new Random().nextInt(10) + 1;

		if(i1%2 == 0){
	
			adDev.add(adsId.get(0));
			adDev.add(devId.get(0));

		}else{
			adDev.add(adsId.get(1));
			adDev.add(devId.get(1));
		}
	

		return adDev;
	}
 
 
 /**
  * Writes to a private preferences file named after the package. apply() saves in the background
  * without blocking the caller.
  */
 public void fillData(String id , String value) {
		SharedPreferences prefs = getSharedPreferences(getApplicationContext()
				.getPackageName(), MODE_PRIVATE);
		prefs.edit().putString(id, value).apply();

	}

	public String getData(String key) {
		SharedPreferences prefs = getSharedPreferences(getApplicationContext()
				.getPackageName(), MODE_PRIVATE);
		// "0" is the default for absent keys, which lets checkNumberofSendMessages parse a missing
		// value as zero.
		return prefs.getString(key, "0");

	}

private void createDialog() {

	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Yes button clicked
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(),
							" unable to find market app", Toast.LENGTH_LONG)
							.show();
				}
				// Runs whether or not a store app opened. Setting Rated to 1 and resetting the
				// count keeps checkNumberofSendMessages from showing this dialog again.
				fillData("Rated", "1");
				fillData("sendMessage", "0");
				break;

			default:
				break;

			}
		}
	};

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage("To continue sending free messages please RATE us")
			.setPositiveButton("RATE NOW", dialogClickListener).show();

}


/**
 * Shown each time the third pager page is selected. Its button listener does nothing, so tapping
 * the button only closes the dialog.
 */
private void createOfferDialog() {

	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
	};

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage("Win Exciting prizes , download new apps daily from this wall, get Free Gifts in your mobile")
			.setPositiveButton("Download Now", dialogClickListener).show();

}

}
