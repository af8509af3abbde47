package Utility;

import Database.DatabaseOffline;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens: HTTP calls to the service, JSON parsing, localised texts,
 * number and time conversions, and the offline copy of track entries.
 */
public class UtilityClass {

    /** Base URL of the REST service, ending in "/". Tests point it at the stand-in server. */
    public static String URL = System.getProperty("server.url", "http://localhost:8085/");

    /** Placeholders of the project and task combos for entries with no project / no task. */
    public static String ToDoListProjectName = "No Project";
    public static String ToDoListTaskName = "Unassigned Task";

    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 15000;
    private static final Properties LOCALIZATION = loadLocalization();
    private static final Pattern HHMMTT = Pattern.compile("^(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?\\s*([AaPp])[Mm]$");
    private static final Pattern HHMMSSTT = Pattern.compile("^(\\d{1,2}):(\\d{1,2})(?::\\d{1,2})?\\s*(\\S+)$");

    // ------------------------------------------------------------------ network

    /** True when a TCP connection to the host and port of URL opens within a second. */
    public static boolean network() {
        try (Socket socket = new Socket()) {
            java.net.URL u = new java.net.URL(URL);
            int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
            socket.connect(new InetSocketAddress(u.getHost(), port), 1000);
            return true;
        } catch (Exception e) {
            System.err.println("network() : " + e);
            return false;
        }
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url.replace(" ", "%20")).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setUseCaches(false);
        connection.setRequestMethod(method);
        return connection;
    }

    private static String send(HttpURLConnection connection, String contentType, String body) throws IOException {
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String get(String url) throws IOException {
        return send(open(url, "GET"), null, null);
    }

    /** GET, body parsed as a JSON object; an empty object on any failure. */
    public static JSONObject getJsonObject(String url) {
        try {
            return new JSONObject(get(url));
        } catch (Exception e) {
            System.err.println("getJsonObject " + url + " : " + e);
            return new JSONObject();
        }
    }

    /** Parses text into a JSON object; null, blank or malformed text gives an empty object. */
    public static JSONObject getJsonObjectFromString(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            System.err.println("getJsonObjectFromString : " + e + " for " + text);
            return new JSONObject();
        }
    }

    /** GET that returns the raw body, "" on failure. */
    public static String getStringByObject(String url) {
        try {
            return get(url);
        } catch (IOException e) {
            System.err.println("getStringByObject " + url + " : " + e);
            return "";
        }
    }

    /** POSTs the body as application/json and returns the response body unchanged. */
    public static String postUrl(JSONObject body, java.net.URL url) throws IOException {
        return send(open(url.toString(), "POST"), "application/json", body.toString());
    }

    /** POSTs the XML as text/xml and parses the reply as a JSON object (empty if not JSON). */
    public static JSONObject postXmlToServer(String url, String xml) throws IOException {
        return getJsonObjectFromString(send(open(url, "POST"), "text/xml", xml));
    }

    /** GETs the delete endpoint and returns the body. */
    public static StringBuffer deleteFromURL(java.net.URL url) throws IOException {
        return new StringBuffer(get(url.toString()));
    }

    /** GETs the status-update endpoint; "" on failure, never null. */
    public static String GetResponseOfCardsStatusUpdate(String url) {
        return getStringByObject(url);
    }

    // ------------------------------------------------------------------ offline copy

    /** Local app-data folder, created on demand. */
    public static String getWindowsPath() {
        File folder = new File(System.getProperty("user.home"), ".timetracker");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            System.err.println("getWindowsPath : cannot create " + folder);
        }
        return folder.getPath();
    }

    /** Appends the JSON record as one line to TrackEntry.txt and to DatabaseOffline's array. */
    public static synchronized void insertTrackOfflineMode(String json) throws IOException {
        String line = json.replace('\r', ' ').replace('\n', ' ');
        try {
            DatabaseOffline.jSONArrayForTrackentry.put(new JSONObject(line));
        } catch (JSONException e) {
            System.err.println("insertTrackOfflineMode : " + e);
        }
        Files.writeString(new File(getWindowsPath(), "TrackEntry.txt").toPath(), line + System.lineSeparator(),
                StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ------------------------------------------------------------------ localisation

    private static Properties loadLocalization() {
        Properties properties = new Properties();
        try (InputStream in = UtilityClass.class.getResourceAsStream("/Localization.properties")) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                }
            } else {
                System.err.println("Localization.properties not found");
            }
        } catch (IOException e) {
            System.err.println("Localization.properties : " + e);
        }
        return properties;
    }

    /** The English text of key; the key itself when it is missing. */
    public static String getLocalizationFilter(String key) {
        return LOCALIZATION.getProperty(key, key);
    }

    public static String getLocalizationDateSetting(String key) {
        return getLocalizationFilter(key);
    }

    /** date is already formatted with pattern; it is shown and sent as it is. */
    public static String getLocalizationDateFieldSetting(String date, String pattern) {
        return date;
    }

    /** "1.39" -> "1.39", "24.0" -> "24" (at most two decimals, "." decimal, "," grouping). */
    public static String getLocalizationNumberSetting(String number) {
        try {
            return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                    .format(Double.parseDouble(number.trim()));
        } catch (Exception e) {
            System.err.println("getLocalizationNumberSetting : " + e);
            return number;
        }
    }

    /** Drops the grouping separator so the number can be edited. */
    public static String removeCommaOrDotForEditCase(String number) {
        return number == null ? "" : number.replace(",", "");
    }

    /** Localised number text back to a "." decimal for Float/Double.parseDouble. */
    public static String getUnLocalizedStringNumber(String number) {
        return number == null ? "" : number.trim().replace(",", "");
    }

    public static String getUnLocalizedStringNumberEditScreen(String number) {
        return getUnLocalizedStringNumber(number);
    }

    // ------------------------------------------------------------------ time conversions

    /** "HH:mm" or "HH:mm:ss" to seconds; hours may be 24 or more ("100:00:00"). */
    public static int ConvertTimeToSecondsHHMM(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length < 2 || parts.length > 3) {
            throw new NumberFormatException("Not HH:mm[:ss] : " + time);
        }
        int seconds = Integer.parseInt(parts[0].trim()) * 3600 + Integer.parseInt(parts[1].trim()) * 60;
        return parts.length == 3 ? seconds + Integer.parseInt(parts[2].trim()) : seconds;
    }

    /** "h:mm AM/PM" to seconds since midnight: 12 AM = 0, 12 PM = 43200. */
    public static int ConvertTimeToSecondsHHMMTT(String time) {
        Matcher m = HHMMTT.matcher(time == null ? "" : time.trim());
        if (!m.matches()) {
            throw new NumberFormatException("Not h:mm AM/PM : " + time);
        }
        int hours = Integer.parseInt(m.group(1)) % 12;
        if (m.group(4).equalsIgnoreCase("P")) {
            hours += 12;
        }
        int seconds = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return hours * 3600 + Integer.parseInt(m.group(2)) * 60 + seconds;
    }

    /** Seconds since midnight (wrapping past 86400) to "hh:mm AM/PM". */
    public static String ConvertSecondToHHMMString(double seconds) {
        long s = Math.floorMod(Math.round(seconds), 86400L);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long h12 = hours % 12 == 0 ? 12 : hours % 12;
        return String.format(Locale.ENGLISH, "%02d:%02d %s", h12, minutes, hours < 12 ? "AM" : "PM");
    }

    /** "hh:mm:ss a" (e.g. "09:15:00 AM") to the server's "hh:mm a" ("09:15 AM"). */
    public static String userTimeFormathhmma(String time) throws IOException {
        Matcher m = HHMMSSTT.matcher(time == null ? "" : time.trim());
        if (!m.matches()) {
            System.err.println("userTimeFormathhmma : unexpected time " + time);
            return time;
        }
        return String.format(Locale.ENGLISH, "%02d:%02d %s", Integer.parseInt(m.group(1)),
                Integer.parseInt(m.group(2)), m.group(3));
    }

    /** Minutes to hours. */
    public static double ConvertMinutesIntoHours(Double minutes) {
        return minutes == null ? 0 : minutes / 60.0;
    }
}
