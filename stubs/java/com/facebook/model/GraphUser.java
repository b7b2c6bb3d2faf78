/*
 * Plain stand-in for the Facebook SDK's GraphUser (sign-in is not rebuilt here): the profile JSON.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {
	JSONObject getInnerJSONObject();
}
