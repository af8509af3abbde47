package Database;

import Utility.UtilityClass;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline store: the user id used when no one is logged in, and the track entries kept in
 * TrackEntry.txt (one JSON record a line), read when the class loads. UtilityClass.insertTrackOfflineMode
 * adds each new record to the array as well as to the file.
 */
public class DatabaseOffline {

    public static String UserIdOffilne = "0";

    public static JSONArray jSONArrayForTrackentry = readTrackEntries();

    private static JSONArray readTrackEntries() {
        JSONArray entries = new JSONArray();
        File file = new File(UtilityClass.getWindowsPath(), "TrackEntry.txt");
        if (!file.isFile()) {
            return entries;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    entries.put(new JSONObject(line));
                } catch (JSONException e) {
                    System.err.println("DatabaseOffline skipped a record : " + e);
                }
            }
        } catch (Exception e) {
            System.err.println("DatabaseOffline cannot read " + file + " : " + e);
        }
        return entries;
    }
}
