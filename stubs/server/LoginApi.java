// Part of the stand-in server (see StandInServer): stands in for the service's login and
// current-server-time endpoints.
package server;

import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

class LoginApi {
    static void register(Map<String, StandInServer.Api> apis) {
        apis.put("Login", LoginApi::login);
        apis.put("ServerTime", (q, body) -> new JSONObject().put("ServerTime",
                StandInServer.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH))).toString());
    }

    /** POST {"UserName","Password"}: the session fields, the company flags and the company's tasks. */
    static String login(Map<String, String> q, String body) {
        JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
        JSONObject user = StandInServer.find("users", "LoginName", request.optString("UserName"));
        if (user == null || !user.getString("Password").equals(request.optString("Password"))) {
            return new JSONObject().put("StatusMsg", "Invalid user name or password.").toString();
        }
        JSONObject company = StandInServer.db.getJSONObject("company");
        JSONArray taskList = new JSONArray();
        for (Object o : StandInServer.table("tasks")) {
            JSONObject task = (JSONObject) o;
            if (!task.optBoolean("Deleted")) {
                taskList.put(new JSONObject().put("Name", task.getString("TaskName"))
                        .put("Id", String.valueOf(task.get("TaskId")))
                        .put("ProjectId", String.valueOf(task.get("ProjectId"))));
            }
        }
        JSONObject answer = new JSONObject()
                .put("StatusMsg", "success")
                .put("UserId", String.valueOf(user.get("UserId")))
                .put("CompanyId", String.valueOf(company.get("CompanyId")))
                .put("CompanyName", company.getString("CompanyName"))
                .put("UserName", user.getString("UserName"))
                .put("UserType", user.getString("UserType"))
                .put("DateFormat", company.getString("DateFormat"))
                .put("DepartmentId", user.optString("DepartmentId"))
                .put("StartWeekDay", company.getString("StartWeekDay"))
                .put("TaskList", taskList);
        for (String flag : new String[] {"perdiemApproved", "AllowEditAutomaticTimeEntryCompany",
                "AllowEditAutomaticTimeEntryUser", "disableTimeTrackDesApp", "disableTimeSheetDesApp"}) {
            answer.put(flag, user.optString(flag, company.getString(flag))); // a user row may override
        }
        return answer.toString();
    }
}
