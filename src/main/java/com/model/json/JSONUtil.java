/*
 * Packs an Event or WarmUpActivity into a zip for export, and unpacks such a zip on import,
 * choosing the parser from a marker file. Export turns the object into JSON with EventJSON or
 * WarmUpActivityJSON and adds line breaks with formatJsonString. It writes that JSON, an empty
 * .type marker and the copied images into a folder named after the percent-encoded name, then zips
 * the folder into the export directory. Import unzips into the import directory, reads the JSON
 * file named after the zip's base name, and picks the activity or event parser from the marker's
 * prefix. putJSONPair is the shared helper the other JSON classes use to add fields.
 */
package com.model.json;

import android.net.Uri;
import android.util.Log;

import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.FileUtil;
import com.model.StreamGetter;
import com.model.ZipUtil;
import com.evneto.tahotshot.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    public static final String TAG = "HUNG";
    /**
     * Besides naming the default, this is the prefix of the marker file written for events
     * (Event.type), which readJSONFile matches with startsWith to choose the event parser.
     */
    public static final String DEFAULT_ZIP_NAME = "Event";
    /**
     * Marker files hold no content; only their name, ending in this extension, is read back on
     * import.
     */
    public static final String TYPE_EXTENSION = ".type";
    /**
     * Export appends this to the zip name and import cuts it off again with lastIndexOf, so both
     * sides depend on the same value.
     */
    public static final String ZIP_EXTENSION = ".tahotshot";

    /**
     * Returns the zip path on success. Returns null when the JSON text is empty or any IOException
     * occurs. The event name is percent-encoded into the paths, as the activity overload does.
     */
    public static String writeJSONFile(Event event) {
        /* Convert Event to String */
        String jsonFileName = Uri.encode(event.getName());
        // For an event named "My Event", Uri.encode gives My%20Event. That yields the zip
        // My%20Event.tahotshot in the export dir, a folder My%20Event under the export event dir,
        // and inside that folder My%20Event.json and the marker Event.type.
        String zipFileName = jsonFileName+ZIP_EXTENSION;
        String zipFileOutputPath = FileUtil.getExportDirInSD() +"/"+ zipFileName;
        String jsonOutputDir = FileUtil.getExportEventDir()+"/"+jsonFileName;
        String jsonOutputPath = jsonOutputDir + "/" + jsonFileName + ".json";
        String typeOutputPath = jsonOutputDir + "/"+ DEFAULT_ZIP_NAME + TYPE_EXTENSION;
        Log.d(TAG, "Path file tahotshot " + jsonOutputDir);
        String jsonString = EventJSON.toJSON(event).toString();
        // Only adds line breaks for readability, outside string values.
        jsonString = formatJsonString(jsonString);

        OutputStreamWriter outputStreamWriter = null;
        if (jsonString != null && !jsonString.isEmpty()) {
            Log.i(TAG, jsonString);

            try {
                // Create dir + .type file
                File jsonOutputFolder = new File(jsonOutputDir);
                // The folder has to exist before the marker, the images and the JSON file are
                // created inside it.
                FileUtil.createDir(jsonOutputFolder);
                File zipFileOutput = new File(zipFileOutputPath);
                zipFileOutput.createNewFile();
                (new File(typeOutputPath)).createNewFile();
                // Images are copied into the folder before zipping so the archive carries them
                // along with the JSON.
                EventJSON.prepareActivityImagesToZip(event.getTermPlan(), jsonOutputDir);
                /* Write JSON String to json file */
                File jsonOutputFile = new File(jsonOutputPath);
                jsonOutputFile.createNewFile();
                outputStreamWriter = new OutputStreamWriter(new FileOutputStream(jsonOutputFile));
                if (outputStreamWriter != null) {
                    try {
                        // If writing fails, the writer is closed and the exception rethrown, so
                        // the outer catch logs it and the method returns null without building the
                        // zip.
                        outputStreamWriter.write(jsonString);
                        outputStreamWriter.close();
                    } catch (IOException e) {
                        Log.i(TAG, "Cannot close outputStreamWriter");
                        outputStreamWriter.close();
                        throw e;
                    }
                }
                // Runs only after the writer is closed, so the JSON content is on disk when the
                // folder is zipped.
                ZipUtil.createZip(jsonOutputFolder, zipFileOutputPath);
                return zipFileOutputPath;
            } catch (IOException io) {
                Log.i(TAG, "Cannot write JSON String");
                io.printStackTrace();
            }
        } else {
            Log.i(TAG, "JSONString is null or empty");
        }
        return null;
    }

    /**
     * Follows the same steps as the Event overload, with three differences: the folder sits under
     * the export activity dir, images are copied by FileUtil.copyActivityImageToZip, and the
     * marker is named Activity.type, which makes readJSONFile choose the activity parser. Returns
     * the zip path, or null on empty JSON or an IOException.
     */
    public static String writeJSONFile(WarmUpActivity warmUpActivity) {
        String encodeName = Uri.encode(warmUpActivity.getName());
        String jsonFileName = encodeName;
        String zipFileName = encodeName + ZIP_EXTENSION;

        String zipFileOutputPath = FileUtil.getExportDirInSD() +"/"+ zipFileName;
        String jsonOutputDir = FileUtil.getExportActivityDir() +"/"+ jsonFileName;
        String jsonOutputPath = jsonOutputDir + "/" + jsonFileName + ".json";
        String typeOutputPath = jsonOutputDir+"/"+ "Activity" + TYPE_EXTENSION;
        Log.i(TAG, "Path file tahotshot " + jsonOutputDir);

        String jsonString = WarmUpActivityJSON.toJSON(warmUpActivity).toString();
        jsonString = formatJsonString(jsonString);
        OutputStreamWriter outputStreamWriter = null;

        if (jsonString != null && !jsonString.isEmpty()) {
            Log.i(TAG, jsonString);

            // Create dir + .type file
            try {
                File jsonOutputFolder = new File(jsonOutputDir);
                FileUtil.createDir(jsonOutputFolder);
                File zipFileOutput = new File(zipFileOutputPath);
                zipFileOutput.createNewFile();
                (new File(typeOutputPath)).createNewFile();

                FileUtil.copyActivityImageToZip(warmUpActivity, jsonOutputDir);

                 /* Write JSON String to json file */
                File jsonOutputFile = new File(jsonOutputPath);
                jsonOutputFile.createNewFile();
                outputStreamWriter = new OutputStreamWriter(new FileOutputStream(jsonOutputFile));
                if (outputStreamWriter != null) {
                    try {
                        outputStreamWriter.write(jsonString);
                        outputStreamWriter.close();
                    } catch (IOException e) {
                        Log.i(TAG, "Cannot close outputStreamWriter");
                        outputStreamWriter.close();
                        throw e;
                    }
                }
                ZipUtil.createZip(jsonOutputFolder, zipFileOutputPath);
                return zipFileOutputPath;
            } catch (IOException io) {
                Log.i(TAG, "Cannot write JSON String");
                io.printStackTrace();
            }
        } else {
            Log.i(TAG, "JSONString is null or empty");
        }
        return null;
    }

    /*
        RETURN R.id.tab_activities IF IS ACTIVITY
        RETURN R.id.tab_schedule IF IS EVENT
        RETURN 0 OTHERWISE
     */
    public static int readJSONFile(String zipFilePath) {
        Log.d(TAG, "Read JSON - START - Path: " + zipFilePath);
        // The file name must contain ZIP_EXTENSION; otherwise lastIndexOf gives -1 and substring
        // throws outside the try below. For My%20Event.tahotshot the base name is My%20Event, so
        // the archive must hold My%20Event.json, as the writers name it.
        String rawFileName = new File(zipFilePath).getName();
        String eventName = rawFileName.substring(0, rawFileName.lastIndexOf(ZIP_EXTENSION));
        String importedPath = FileUtil.getImportEventDir() +"/"+ eventName;
        Log.d(TAG, "Read JSON - Unzip Path: " + importedPath);

        /* Unzip file */
        ZipUtil.unzip(zipFilePath, importedPath);
        try {
            /* Read from unzipped path */
            String jsonPath = importedPath + "/" + eventName + ".json";
            Log.d(TAG, "Read JSON - Write file to Dir In - Path: " + jsonPath);
            InputStreamReader inputStreamReader = new InputStreamReader(StreamGetter.getInputStream(jsonPath, true));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String readingLine = null;
            String jsonString = "";
            // Lines are joined with "\n", which puts back the breaks formatJsonString inserted;
            // JSONObject parsing ignores them.
            readingLine = bufferedReader.readLine();
            while (readingLine != null) {
                jsonString += readingLine + "\n";
                readingLine = bufferedReader.readLine();
            }

            Log.d(TAG, "JSON String: " + jsonString);

            if (inputStreamReader != null) {
                try {
                    // Closing the reader also closes the stream it wraps.
                    inputStreamReader.close();
                } catch (IOException io) {
                    Log.d(TAG, "Cannot close inputStreamReader");
                    io.printStackTrace();
                }
            }
            JSONObject jsonObj = null;
            if (jsonString != null&&!jsonString.isEmpty()) {
                try {
                    jsonObj = new JSONObject(jsonString);
                    Log.d(TAG, "Event JSON Object : " + jsonObj);
                } catch (JSONException e) {
                    Log.d(TAG, "Cannot create jsonObj from eventString");
                    e.printStackTrace();
                }

                if (jsonObj != null) {
                    String type = null;
                    // Takes the first entry ending in .type. If none exists, type stays null and
                    // the startsWith call below throws NullPointerException, which the catch at
                    // the end turns into a return of 0; a null from list() ends the same way.
                    for (String file : new File(importedPath).list()) {
                        if (file.endsWith(TYPE_EXTENSION)) {
                            type = file;
                            break;
                        }
                    }

                    // A marker named Activity.type selects the activity parser and Event.type the
                    // event parser. Any other prefix, or a parser returning null, leads to a
                    // return of 0. The parsed object itself is not returned; only the tab id
                    // reports success and kind.
                    if (type.startsWith("Activity")) {
                        WarmUpActivity activity = WarmUpActivityJSON.parseJSON(jsonObj);
                        Log.d(TAG, "Parsed Activity : " + activity);
                        if (activity != null) {
                            return R.id.tab_activities;
                        }
                    } else if (type.startsWith(DEFAULT_ZIP_NAME)) {
                        Event event = EventJSON.parseJSON(jsonObj,importedPath);
                        Log.d(TAG, "Parsed Event : " + event);
                        if (event != null) {
                            return R.id.tab_schedule;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Skips null values and empty strings, so such keys are absent from the output and come back
     * from optString as "". Dates are written with Date.toString(). Boxed numbers and booleans,
     * such as the int from getOrder(), reach the last branch unchanged.
     */
    public static void putJSONPair(JSONObject jsonObject, String key, Object value) throws JSONException {
        if (value != null) {
            if (value instanceof String) {
                String valueString = (String) value;
                if (!valueString.isEmpty()) {
                    jsonObject.put(key, valueString);
                }
            } else if (value instanceof Date) {
                Date date = (Date) value;
                jsonObject.put(key, date.toString());
            }
            else {
                jsonObject.put(key, value);
            }
        }
    }

    /**
     * Inserts a line break before each key following a comma and around every bracket or brace,
     * outside string values. For example, {"a":1,"b":[2]} becomes \n{"a":1,\n"b":\n[2]\n}\n.
     */
    private static String formatJsonString(String jsonString) {
        StringBuilder formatted = new StringBuilder();
        boolean inString = false;
        for (int i = 0; i < jsonString.length(); i++) {
            char c = jsonString.charAt(i);
            // A quote starts a new line only when it directly follows a comma, which is where the
            // next key of an object or the next string in an array begins; for ["a","b"] the break
            // goes before "b".
            if (!inString && (c == '[' || c == '{' || c == '"' && i > 0 && jsonString.charAt(i - 1) == ',')) {
                formatted.append('\n');
            }
            formatted.append(c);
            // A backslash and the character after it are copied together and the index moves past
            // both, so the escaped quote in "a\"b" does not flip inString.
            if (inString && c == '\\') {
                formatted.append(jsonString.charAt(++i));
            } else if (c == '"') {
                // Flips on each unescaped quote, so brackets, braces and commas inside string
                // values get no line breaks.
                inString = !inString;
            } else if (!inString && (c == ']' || c == '}')) {
                formatted.append('\n');
            }
        }
        return formatted.toString();
    }

}
