/*
 * Static helpers used across the app: resource colours, a device identifier and the MD5-based
 * premium hash built from it, reverse geocoding into one comma-joined line, date parsing, version
 * lookup, status bar tinting and email checks. checkInternetAndPremium ties the premium pieces
 * together. When a network is present it hands the decision to PremiumChecker through a
 * PremiumCheckHandler, which stores either the device hash or an empty code in QualenexPrefs. When
 * offline it compares that stored code with a freshly computed hash. Helpers that catch checked
 * exceptions print the trace and return a fallback value instead of throwing.
 */
package com.qualenex.android.app.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.premium.PremiumChecker;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	
	/**
	 * On API 23 and later the ContextCompat call is used, and older versions fall back to
	 * Resources.getColor, which takes no theme.
	 */
	public static int getColor(Context context, int resId) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ContextCompat.getColor(context, resId);
		} else {
			return context.getResources().getColor(resId);
		}
	}
	
	/**
	 * Uses the ANDROID_ID setting when it is non-null and made only of hex digits, and
	 * Build.SERIAL otherwise. The value feeds getPremiumHash, so changing this rule would make a
	 * stored premium code stop matching offline.
	 */
	public static String getDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null ||
				!androidId.matches("[0-9a-fA-F]+")) {
			androidId = Build.SERIAL;
		}
		return androidId;
	}
	
	/**
	 * Asks the Geocoder for at most one result and appends its non-null fields in this order:
	 * address line, locality, sub-admin area, admin area, postal code and country, each but the
	 * country followed by ", ". For example, "Main St 1", "Town" and "Land" with the other fields
	 * null give "Main St 1, Town, Land". The result is null when there is no match or when the
	 * lookup throws IOException.
	 */
	public static String getAddressFromLocation(Context context, double latitude, double longitude) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		String address = null;
		try {
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if(addresses.size() > 0) {
				// Switching from null to "" lets a caller tell "no match" (null) apart from "a
				// match whose fields are all null" ("").
				address = "";
				if( addresses.get(0).getAddressLine(0) != null){
					address = addresses.get(0).getAddressLine(0);
					address = address + ", ";
				}
				if( addresses.get(0).getLocality() != null){
					address = address + addresses.get(0).getLocality();
					address = address + ", ";
				}
				if( addresses.get(0).getSubAdminArea() != null){
					address = address + addresses.get(0).getSubAdminArea();
					address = address + ", ";
				}
				if( addresses.get(0).getAdminArea() != null){
					address = address + addresses.get(0).getAdminArea();
					address = address + ", ";
				}
				if( addresses.get(0).getPostalCode() != null){
					address = address + addresses.get(0).getPostalCode();
					address = address + ", ";
				}
				if( addresses.get(0).getCountryName() != null)
					address = address + addresses.get(0).getCountryName();
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return address;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String strDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Reports premium status through listener, which may be null. Online, the answer arrives
	 * asynchronously from PremiumChecker via PremiumCheckHandler, which also refreshes the stored
	 * code. Offline, the answer is given synchronously from the stored code.
	 */
	public static void checkInternetAndPremium(Activity activity, ResultListener listener) {
		String savedAuth = QualenexPrefs.getInstance(activity).getCode();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
		
		// Any non-null active NetworkInfo counts as online here; its connected state is not
		// checked.
		if (networkInfo != null) { // Can access to Internet
			DebugLog.logMessage("INTERNET!!");
			PremiumChecker.checkPremium(activity, new PremiumCheckHandler(activity,listener));
		} else {
			DebugLog.logMessage("NO INTERNET!!");
			// Offline, the answer rests only on the code last saved by PremiumCheckHandler: the
			// device hash after a positive check, or "" after a negative one.
			if (savedAuth.equals( AppUtils.getPremiumHash(activity)) ) {
				DebugLog.logMessage("NO INTENET PREMIUM");
				if (listener != null) listener.onResult(true);
			} else {
				DebugLog.logMessage("NO INTENET NO PREMIUM");
				if (listener != null) listener.onResult(false);
			}
		}
	}
	
	/**
	 * Returns the manifest versionCode of the app's own package, or -1 if the package lookup
	 * fails.
	 */
	public static int getVersionCode(Context context) {
		int version = -1;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// Device-bound hash stored locally to remember the premium state offline.
	public static String getPremiumHash(Context context) {
		String deviceId = getDeviceId(context);
		// Hashes the device id, appends the raw id to that hash and hashes the result again,
		// giving 32 lowercase hex characters.
		return md5(md5(deviceId) + deviceId);
	}

	/**
	 * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
	 * digits, or "" if MD5 is unavailable.
	 */
	public static String md5(String s) {
		MessageDigest digest;
		String md5Hash = "";
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff" rather
				// than "ffffffff". The loop below then pads single digits, so 0x0A becomes "0a".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			md5Hash = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Hash;
	}

	/**
	 * Encodes the string as ISO-8859-1, one byte per char, and returns its SHA-1 as 40 lowercase
	 * hex digits.
	 */
	public static String sha1(String s) {
		try{
			MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
			mDigest.update(s.getBytes("iso-8859-1"), 0, s.length());
			byte[] sha1hash = mDigest.digest();

			StringBuilder hexString = new StringBuilder();
			for (byte aSha1hash : sha1hash) {
				// Takes the high nibble first, and the for-loop update then switches to the low
				// nibble, so each byte yields two digits. For example, 0xA3 gives 'a' (0x61 - 10 +
				// 10) and then '3' (0x30 + 3).
				int b4 = (aSha1hash >>> 4) & 0x0f;
				for (int i = 0; i < 2; b4 = aSha1hash & 0x0f, i++)
					hexString.append(
							(char) (0 <= b4 && b4 <= 9 ? 0x30 + b4 : (char) (0x61 - 10 + b4))
					);
			}
			return hexString.toString();
		}catch(NoSuchAlgorithmException  | UnsupportedEncodingException  e){
			e.printStackTrace();
		}
		return s;
	}


	@SuppressLint({"InlinedApi", "NewApi"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setTransparentStatusBar(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			 Window window = ((Activity) context).getWindow();
			 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			 // The translucent flag is cleared because setStatusBarColor has no visible effect
			 // while the status bar is translucent.
			 window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			 window.setStatusBarColor(AppUtils.getColor(context, R.color.qualenex_blue_hozdejaca));
		}
	}


	public static boolean isValidEmail(String src) {
		String emailRegex =  "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		Pattern emailPattern = Pattern.compile(emailRegex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = emailPattern.matcher(src);
		return matcher.matches();
	}


}
