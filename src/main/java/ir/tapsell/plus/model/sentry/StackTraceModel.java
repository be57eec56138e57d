/*
 * Gson-mapped holder for a frame list under the JSON key "frames".
 */
package ir.tapsell.plus.model.sentry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StackTraceModel {
	@SerializedName("frames")
	public List<FrameModel> frames;
}
