package LoginScreen;

import Utility.UtilityClass;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Sends the login request and keeps the answer's flags. The String fields are the user's display
 * name and the company/user settings, "yes" or "no".
 */
public class HttpConnectionLoginClass {

    public static String username;
    public static String perdiemApproved = "no";
    public static String AllowEditAutomaticTimeEntryCompany = "no";
    public static String AllowEditAutomaticTimeEntryUser = "no";
    public static String disableTimeTrackDesApp = "no";
    public static String disableTimeSheetDesApp = "no";

    /**
     * POSTs the user name and password to Login. On success fills the session (LoginFx, these
     * fields, LoginController.jSONObject and DateAccordingToTimezone) and returns null; otherwise
     * returns the server's message.
     */
    public static String login(String userName, String password) throws Exception {
        JSONObject request = new JSONObject().put("UserName", userName).put("Password", password);
        JSONObject answer = UtilityClass.getJsonObjectFromString(
                UtilityClass.postUrl(request, new URL(UtilityClass.URL + "Login")));
        String status = answer.optString("StatusMsg");
        if (!status.equalsIgnoreCase("success")) {
            System.err.println("Login refused : " + answer);
            return status.isEmpty() ? UtilityClass.getLocalizationFilter("PleaseTryAgain") : status;
        }
        LoginFx.userId = answer.getString("UserId");
        LoginFx.companyId = answer.getString("CompanyId");
        LoginFx.CompanyName = answer.getString("CompanyName");
        LoginFx.userType = answer.getString("UserType");
        LoginFx.userName = answer.getString("UserName");
        LoginFx.ipAddress = answer.optString("IpAddress");
        LoginFx.dateFormat = answer.optString("DateFormat", "MM/dd/yyyy");
        LoginFx.departmentId = answer.optString("DepartmentId");
        LoginFx.startWeekDay = answer.optString("StartWeekDay", "MONDAY");
        username = answer.getString("UserName");
        perdiemApproved = answer.optString("perdiemApproved", "no");
        AllowEditAutomaticTimeEntryCompany = answer.optString("AllowEditAutomaticTimeEntryCompany", "no");
        AllowEditAutomaticTimeEntryUser = answer.optString("AllowEditAutomaticTimeEntryUser", "no");
        disableTimeTrackDesApp = answer.optString("disableTimeTrackDesApp", "no");
        disableTimeSheetDesApp = answer.optString("disableTimeSheetDesApp", "no");
        LoginController.jSONObject = answer;

        // Today in the server's time zone, "EEE, dd MMM yyyy" in the default locale (the timesheet
        // parses it back that way). The local clock stands in if the server time does not parse.
        Date today = new Date();
        try {
            today = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(new LoginController().getCurrentServerTime());
        } catch (Exception e) {
            System.err.println("Server time not read : " + e);
        }
        LoginController.DateAccordingToTimezone = new SimpleDateFormat("EEE, dd MMM yyyy").format(today);
        return null;
    }
}
