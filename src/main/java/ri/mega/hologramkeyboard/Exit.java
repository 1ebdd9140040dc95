/*
 * Exit confirmation screen that lists other apps from Splash.List_Exit and opens a row's link when
 * it is tapped. The yes button closes every activity in the task. The no button sends a broadcast
 * with action ACTION_CLOSE and closes only this screen. The more-apps button opens the account
 * link from Splash.List_Data when a network is available. Back is disabled, so the buttons are the
 * way out.
 */
package ri.mega.hologramkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Exit extends Activity {
	ImageView btnyes,btnno,iv_exit,imgmoreapp;
	ListView lv;
	lv_Adapter adapter;
	LinearLayout ll_exit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout);
		btnyes = (ImageView) findViewById(R.id.btnyes);
		btnno = (ImageView) findViewById(R.id.btnno);
		iv_exit = (ImageView) findViewById(R.id.iv_exit);
		imgmoreapp=(ImageView) findViewById(R.id.btnmore);
		ll_exit=(LinearLayout)findViewById(R.id.ll_exit);
		lv = (ListView) findViewById(R.id.list_exit);
		try {
		// An empty list hides the list and shows the ll_exit fallback. Any exception here is
		// dropped and leaves the layout's default visibility.
		if (Splash.List_Exit.size()>=1) {
		
			adapter = new lv_Adapter(Exit.this, Splash.List_Exit);
			lv.setAdapter(adapter);
			ll_exit.setVisibility(View.GONE);
		} else {
			ll_exit.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
		}catch(Exception e){

		}
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {
					try{
								
					  // Opens the tapped row's link with ACTION_VIEW so the system picks a
					  // handler; errors such as a missing key or no handler are dropped.
					  String st =Splash.List_Exit.get(i).get(Splash.TAG_LINK).toString();
					  Uri uri = Uri.parse(st);
				      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					  startActivity(intent);	
					  
					  
					  
				  }catch(Exception 
				e)
				{
					
				} 
			}
		});
		btnyes.setOnClickListener(new View.OnClickListener() {
			// finishAffinity needs API 16, so the lint check is suppressed here.
			@SuppressLint("NewApi")
			public void onClick(View v) {

				try {
						finishAffinity();
						
					}
				 catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		btnno.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {

					// The broadcast goes to any receiver registered for this action string before
					// this screen finishes.
					sendBroadcast(new Intent("ACTION_CLOSE"));
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		imgmoreapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isOnline()) {
					try{
						// Uses the account link from the first entry of List_Data.
						String st =Splash.List_Data.get(0).get(Splash.TAG_ACCOUNT_LINK).toString();
						Uri uri = Uri.parse(st);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						
					  
				  }catch( 
				Exception e){
					   
				   }
					}else{
						Toast.makeText(getApplicationContext(), "No Internet Conection Available",
								Toast.LENGTH_SHORT).show();
						  
					}
			}
		});
	}
	/**
	 * Returns true only when an active network is connected or connecting; no active network, or
	 * any exception, gives false.
	 */
	public boolean isOnline() {
		try{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Adapter over the given list, which is kept by reference; getItem returns null and every item
	 * id is 0.
	 */
	public class lv_Adapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> data;
		HashMap<String, String> resultp = new HashMap<String, String>();
		
		
		

		public lv_Adapter(Context context,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			data = arraylist;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			
			View itemView = inflater.inflate(R.layout.exit_listview, parent,
					false);
			try{

			resultp = data.get(position);
			String imageUrl = resultp.get(Splash.TAG_IMAGES);
			String a_star = resultp.get(Splash.TAG_STAR);
			String a_install = resultp.get(Splash.TAG_INSTALL);
			TextView title = (TextView) itemView.findViewById(R.id.appname1);
			
			ImageView img = (ImageView) itemView.findViewById(R.id.appicon1);
			ImageView star=(ImageView)itemView.findViewById(R.id.imgStar);
			ImageView install=(ImageView)itemView.findViewById(R.id.imgInstall);
			title.setText(resultp.get(Splash.TAG_NAME));
		
		   Picasso.with(getApplicationContext()).load(imageUrl)
				   .into(img);
		   Picasso.with(getApplicationContext()).load(a_star)
		   .into(star);
		   Picasso.with(getApplicationContext()).load(a_install)
		   .into(install);
			}catch(Exception e){

			}	
			return itemView;
		}
	}

	  @Override  
	  public void onBackPressed() {
	  
	  }
}
