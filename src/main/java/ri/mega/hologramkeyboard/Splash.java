/*
 * Acts as the launcher screen. Each colour button stores its number in Glob.position and starts
 * CameraActivity, and Back starts Exit. On creation a LoadApps task downloads JSON from
 * Glob.Apps_Url off the main thread. Back on the main thread, it replaces the static List_Exit and
 * List_Data with the flattened "exit" and "data" arrays for other screens to read.
 */
package ri.mega.hologramkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Launcher: offers the three keyboard colours and loads the other-apps lists that Exit shows.
 */
public class Splash extends Activity {
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGES = "images";
	public static final String TAG_STAR = "star";
	public static final String TAG_INSTALL = "install";
	public static final String TAG_LINK = "link";
	public static final String TAG_ACCOUNT_LINK = "account_link";

	/**
	 * A successful load assigns new list objects rather than filling these, so a reference taken
	 * earlier keeps the old contents.
	 */
	public static ArrayList<HashMap<String, String>> List_Exit = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> List_Data = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		choose(R.id.btnred, 1);
		choose(R.id.btnblue, 2);
		choose(R.id.btngreen, 3);
		new LoadApps().execute(Glob.Apps_Url);
	}

	private void choose(int id, final int position) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the start so the camera screen can read the chosen colour: 1 red, 2
				// blue, 3 green.
				Glob.position = position;
				startActivity(new Intent(Splash.this, CameraActivity.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Exit.class));
	}

	/**
	 * Fetches Glob.Apps_Url; a load or parse that fails leaves both lists as they were.
	 */
	class LoadApps extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... url) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(url[0]).openConnection();
				try {
					// The \\A delimiter makes Scanner return the whole response as one token; an
					// empty body makes next() throw, which ends in null below.
					return new JSONObject(new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next());
				} finally {
					con.disconnect();
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				// Parsing "data" into a local first means a missing or malformed "exit" array
				// throws before either field is assigned, so both keep their old values. A null
				// json from a failed download throws here too.
				ArrayList<HashMap<String, String>> data = list(json.getJSONArray("data"));
				List_Exit = list(json.getJSONArray("exit"));
				List_Data = data;
			} catch (Exception e) {
			}
		}

		/**
		 * Any array element that is not an object makes getJSONObject throw, which aborts the
		 * whole load rather than skipping that entry.
		 */
		private ArrayList<HashMap<String, String>> list(JSONArray array) throws Exception {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				for (Iterator<String> keys = c.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, c.getString(key));
				}
				list.add(map);
			}
			return list;
		}
	}
}
