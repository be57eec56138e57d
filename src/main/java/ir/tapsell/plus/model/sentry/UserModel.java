/*
 * Gson-mapped holder for a single string id under the JSON key "id".
 */
package ir.tapsell.plus.model.sentry;

import com.google.gson.annotations.SerializedName;

public class UserModel {
	@SerializedName("id")
	public String id;
}
