/*
 * Static values shared across screens: CameraActivity reads position to choose a colour and reads
 * Interstitial for its back-press ad, and Exit reads links loaded from Apps_Url.
 */
package ri.mega.hologramkeyboard;

public class Glob {
	/**
	 * CameraActivity reads 1 as red, 2 as blue and 3 as green.
	 */
	public static int position;
	
	public static String Banner = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static String Interstitial = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * JSON that Splash loads: {"data":[{"account_link":...}],"exit":[{"name":...,"images":...,"star":...,"install":...,"link":...}]}.
	 */
	public static String Apps_Url = "YOUR_OTHER_APPS_JSON_URL";
	
	public static String P_Name = "ri.mega.hologramkeyboard";
	public static String app_name = "Hologram Keyboard";
	/**
	 * Store listing address formed by appending P_Name to the details path.
	 */
	public static String package_name = "https://play.google.com/store/apps/details?id="+P_Name;
	
	public static String fb_Native = "YOUR_FB_NATIVE_PLACEMENT_ID";
	protected static String fb_Intestitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static String fb_Banner = "YOUR_FB_BANNER_PLACEMENT_ID";
	
}
