/*
 * Builds a UserInfo from the GET reply for user details. On status "ok", a userInfo value that is
 * a JSON object is walked into a UserInfoValues holding gender, country name, stats and rankings.
 * The chat flag is read in either case, and the UserInfo goes to onSuccess. Other statuses and
 * parse failures take the same error path as the other handlers.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.core.UserInfo;
import com.qualenex.android.app.core.UserInfoValues;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler implements GetCallback {

	final QualenexApi api;
	final ResponseListener callback;
	final Context context;

	UserInfoResponseHandler(QualenexApi api, ResponseListener callback, Context context) {
		this.api = api;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onError() {
		Log.e(AppConstants.LOG_TAG, "obtainUserInfo HttpGetAsyncTask error");
		callback.onError("");
	}

	@Override
	public void onSuccess(String response) {
		try {
			UserInfo userInfo = new UserInfo();
			JSONObject json = new JSONObject(response);
			String status = json.getString(ApiKeys.status);
			if (status.equals("ok")) {
				// json.get throws JSONException when userInfo is absent, which ends in onError
				// with an empty string.
				if (json.get(ApiKeys.userInfo) instanceof JSONObject) {
					UserInfoValues userInfoValues = new UserInfoValues();
					JSONObject userInfoJson = (JSONObject) json.get(ApiKeys.userInfo);
					// Each nested object (user, country, stats, ranking) must be present. A
					// missing key throws and aborts the whole parse.
					JSONObject userJson = (JSONObject) userInfoJson.get(ApiKeys.user);
					userInfoValues.setSex(userJson.getString(ApiKeys.gender));
					JSONObject countryJson = (JSONObject) userInfoJson.get(ApiKeys.country);
					userInfoValues.setCountry(countryJson.getString(ApiKeys.name));
					JSONObject statsJson = (JSONObject) userInfoJson.get(ApiKeys.stats);
					userInfoValues.setNumPronunciations(statsJson.getString(ApiKeys.pronunciations));
					userInfoValues.setNumWords(statsJson.getString(ApiKeys.addedWords));
					userInfoValues.setVotes(statsJson.getString(ApiKeys.votes));
					userInfoValues.setVisits(statsJson.getString(ApiKeys.visits));
					JSONObject rankingJson = (JSONObject) userInfoJson.get(ApiKeys.ranking);
					userInfoValues.setRankingPronunciations(rankingJson.getString(ApiKeys.pronunciations));
					userInfoValues.setRankingWords(rankingJson.getString(ApiKeys.addedWords));
					userInfo.setUserInfoValues(userInfoValues);
				} else {
					// Any non-object userInfo value gives a UserInfo with null values, so callers
					// must check for null before reading details.
					userInfo.setUserInfoValues(null);
				}
				// The chat field is parsed as an integer. "0" gives false, and any other number,
				// such as "1" or "2", gives true.
				userInfo.setChat(Integer.parseInt(json.getString(ApiKeys.chat)) == 0 ? false : true);
				callback.onSuccess(userInfo);
			} else {
				if (json.has(ApiKeys.errorMessage)) {
					String errorMessage = json.getString(ApiKeys.errorMessage);
					Log.e(AppConstants.LOG_TAG, "obtainUserInfo json give status error:      " + errorMessage);
					callback.onError(ErrorMessages.localize(context, errorMessage));
				} else {
					Log.e(AppConstants.LOG_TAG, "obtainUserInfo json give non indentificate error");
					callback.onError("");
				}
			}
		} catch (JSONException e) {
			callback.onError("");
			e.printStackTrace();
		}
	}
}
