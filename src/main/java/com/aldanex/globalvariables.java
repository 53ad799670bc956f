/*
 * Holds app-wide state as static fields on an abstract Activity subclass, so every screen reads
 * and writes the same values for as long as the process lives. Loaded JSON data sits in JSONObject
 * arrays, each paired with an int length and a boolean presence flag that screens check before
 * reading. For example, TECHNOLOGY reads techexist, then copies arrayjsonlen9 entries of
 * TECHarray. The class also holds user and reward strings, registration profile fields,
 * SharedPreferences key names and section name strings. Nothing here is synchronized, so values
 * depend on the order in which other code sets them.
 */
package com.aldanex;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Being abstract, the class is only used through subclasses or its static members; Activity
 * behaviour comes from subclasses.
 */
public abstract class globalvariables extends Activity {
	static int arrayjsonlen1;
	static int arrayjsonlen2;
	static int arrayjsonlen3;
	static int arrayjsonlen4;
	static int arrayjsonlen5;
	static int arrayjsonlen6;
	static int arrayjsonlen7;
	static int arrayjsonlen8;
	/**
	 * TECHNOLOGY.getarrayTECH uses this as its row count, so it must not be larger than
	 * TECHarray's length.
	 */
	static int arrayjsonlen9;
	static int arrayjsonlen10;
	static int arrayjsonlen11;
	static int arrayjsonlen12;
	static int arrayjsonlen13;
	static int arrayjsonlen14;
	static int arrayrewardslength;
	static int arrayjsonlen21;
	static int arrayjsonlen22;
	static JSONObject[] homearray;
	public static JSONObject[] hotitemarray = null;
	static JSONObject[] newarrivalarray;
	static JSONObject[] promotionsarray;
	public static JSONObject[] HSarray = null;
	static JSONObject[] ARTarray = null;
	static JSONObject[] LIFESTYLEarray = null;
	static JSONObject[] FASHIONarray = null;
	/**
	 * TECHNOLOGY reads the TECH_NAME, TECH_DESCRIPTION, TECH_IMAGE and TECH_URL keys from each
	 * element.
	 */
	static JSONObject[] TECHarray = null;
	static JSONObject[] NOTIarray = null;
	static JSONObject[] ABSarray = null;
	static JSONObject[] PROMOnotiarray = null;
	static JSONObject[] memberarray = null;
	static JSONObject[] THUMBSarray = null;
	

	static String files;
	static boolean homeexists = false;
	public static boolean hotitemexists = false;
	static boolean newarrivalexists = false;
	static boolean nopromo = false;
	public static boolean hsexist = false;
	static boolean artexist = false;
	static boolean lifestyleexist = false;
	static boolean fashionexist = false;
	/**
	 * This flag starts false, so the technology screen shows its "No TECH items" toast until some
	 * code sets it to true.
	 */
	static boolean techexist = false;
	static boolean withinlocation = false;
	static boolean inlocation = false;
	static boolean isABSEXIST = false;
	static boolean isPROMOnotiEXIST = false;
	static boolean isthumbsEXIST = false;
	static boolean isalreadyloggedin = false;
	static String videovoucher= "";
	static String getvoucher = "";
	static String getvouchertryagain = "";
	static String getcontent_type = "";
	static String getrewardid = "";
	static String gettargetname = "";
	static String getrewardtime = "";
	static String content_type = "";
	public static boolean loggedin = false;
	public static boolean registered = false;
	public static boolean isrewardget = false;
	public static boolean haverewards = false;
	public static boolean haverewardspromo = false;
	public static String email = "";
	public static String userid = "";
	public static String message_getreward = "";
	static JSONObject[] rewardsarray = null;
	static JSONObject[] rewardspromoarray = null;
	static JSONObject[] datasetsArray = null;
	static JSONObject[] floorgalleryarray = null;
	static JSONObject jsonObjcode;
	static JSONObject jsonObjcodeurl;
	
	static String vidfromsdcard = "";
	static boolean havenetwork = false;
	static boolean foundvid = false;
	static boolean floorsexist = false;
	static boolean Iswithinrange = false;
	static boolean showpopup = false;
	
	//variables for registration form
	public static String getfbname = "";
	public static String getlink = "";
	public static String getfbgender ="";
	public static String getfbloc = "";
	public static String getfbwork = "";
	public static String getfbeduc = "";
	public static String getfbemail = "";
	public static String getfbbirthday = "";
	
	public static String activityclicked = "";
	
	static String[] datasetfiles = null;
	public static LocationSample gpsar; 
	 /**
	  * Created once when the class loads and shared by all callers, so entries added anywhere stay
	  * visible everywhere until removed.
	  */
	 static ArrayList<String> stringList = new ArrayList<String>();
	 
	 public static String promoimage = "";
	//preference keys
	    public static final String PREFS_NAME = "MEMBER";
	    public static final String PREFS_username = "MyPFileUNAME";
	    public static final String PREFS_password = "MyPFilePWORD";
	    public static final String PREFS_fbname = "fbname";
	    public static final String PREFS_getlink = "userlink";
	    public static final String PREFS_getfbgender ="mygender";
	    public static final String PREFS_getfbloc = "fbloc";
	    public static final String PREFS_getfbwork = "fbwork";
	    public static final String PREFS_getfbedu = "fbedu";
	    public static final String PREFS_getfbemail = "fbemail";
	    public static final String PREFS_getfbbirthday = "fbbday";
	    
	    //file list here
	    public static String home_image_promo = ""; //image for promotions
	    public static String home_image_newarrival = ""; //image for new arrivals
	    public static String home_image_absolute = ""; //image for absolute siam
	    
	    /**
	     * These strings are public, static and not final, so any code can reassign them for every
	     * screen.
	     */
	    public static String cons_home = "HOME";
	    public static String cons_hotitem = "HOT_ITEM";
	    public static String cons_newarrival = "NEW_ARRIVAL";
	    public static String cons_promotion = "PROMOTION";
	    public static String cons_absolutesiam = "ABSOLUTE_SIAM";
	    public static String cons_ideaavenue = "IDEA_AVENUE";
	    public static String cons_rewards = "REWARDS";
	    public static String cons_rewardspromo = "REWARDS_PROMO";
	    
	    /**
	     * Unlike the fields above, this one is an instance field, so each subclass instance has
	     * its own copy.
	     */
	    String urlprod;
	    
}
