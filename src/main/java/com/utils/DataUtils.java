package com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privotra.support.ZPlists;

import java.util.List;
import java.util.Map;

public class DataUtils {
	private static final String PLIST_LEARN_MODE_FILE = "learn_mode.plist";
	private static final String TECHNIQUE_APP_URI_FORMAT = "tatechnique://tatechnique/%s";
	
	private static Map<String, Map<String, List<String>>> _learnModes;
	
	public static Map<String, Map<String, List<String>>> getLearnModes(Context context) {
		if (_learnModes == null) {
			// Loaded once, so later calls return the same map.
			_learnModes = ZPlists.loadMap(context, PLIST_LEARN_MODE_FILE);
		}
		
		return _learnModes;
	}
	
	public static String getFileNameFromVideoName(String video) {
		// A hyphen and any spaces around it become one underscore, while other spaces stay. For
		// example, "Serve - Part 1" gives "serve_part 1".
		return video.replaceAll("( *)-( *)", "_").toLowerCase();
	}
	
	/**
	 * 
	 * @param context context used to load the learn mode plist
	 * @param skillName Primary and Secondary skill in Warm up activity
	 * @param color color of the activity
	 * @return List of video file names
	 */
	public static List<String> getVideosForSkill(Context context, String skillName, String color) {
		// Colour keys are upper case and skill names must match exactly. Null is returned when
		// either is missing.
		List<String> list = null;
		color = color.toUpperCase();
			_learnModes = DataUtils.getLearnModes(context);
			if (_learnModes.containsKey(color.toUpperCase())) {
				Map<String, List<String>> colorData = _learnModes.get(color.toUpperCase());
				if (colorData.containsKey(skillName)) {
					list = colorData.get(skillName);
				}
			}
		
		return list;
	}
	
	public static Intent getTATechniqueIntentForVideo(String videoFile) {
    	Intent intent = new Intent();
    	intent.setData(Uri.parse(String.format(TECHNIQUE_APP_URI_FORMAT, getFileNameFromVideoName(videoFile))));
    	return intent;
	}
}
