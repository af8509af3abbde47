// Part of the stand-in server (see StandInServer): stands in for the service's timer endpoints.
// InsertTrack starts, pauses, resumes and stops a user's time entry; json/TimeEntryList lists a
// user's latest entries; ProjectTaskListNew lists a project's tasks.
package server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class TimerApi {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.ENGLISH);

    static void register(Map<String, StandInServer.Api> apis) {
        apis.put("json/TimeEntryList", TimerApi::timeEntryList);
        apis.put("InsertTrack", TimerApi::insertTrack);
        apis.put("ProjectTaskListNew", TimerApi::projectTaskList);
    }

    /** The user's `records` latest non-deleted entries, newest first, every value a string. */
    static String timeEntryList(Map<String, String> q, String body) {
        String userId = StandInServer.param(q, "userId");
        int records;
        try {
            records = Integer.parseInt(StandInServer.param(q, "records"));
        } catch (NumberFormatException e) {
            records = 10;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : StandInServer.table("entries")) {
            JSONObject e = (JSONObject) o;
            if (String.valueOf(e.opt("UserId")).equals(userId) && !e.optBoolean("Deleted")) {
                rows.add(e);
            }
        }
        rows.sort((a, b) -> {
            int c = b.getString("Start").compareTo(a.getString("Start"));
            return c != 0 ? c : Integer.compare(b.getInt("TrackId"), a.getInt("TrackId"));
        });
        JSONArray list = new JSONArray();
        for (JSONObject e : rows.subList(0, Math.min(records, rows.size()))) {
            LocalDateTime start = LocalDateTime.parse(e.getString("Start"));
            String stop = e.optString("Stop");
            boolean running = "ACT".equals(e.getString("Status")) || stop.isEmpty();
            JSONObject project = StandInServer.find("projects", "ProjectId", e.opt("ProjectId"));
            JSONObject task = StandInServer.find("tasks", "TaskId", e.opt("TaskId"));
            list.put(new JSONObject()
                    .put("TrackId", String.valueOf(e.get("TrackId")))
                    .put("StartDate", DATE_TIME.format(start))
                    .put("ChildStartDate", DATE_TIME.format(start))
                    .put("Startime", TIME.format(start))
                    .put("EndDate", running ? "1950-01-01" : stop.substring(0, 10))
                    .put("StopTime", running ? "12:00:00 AM" : TIME.format(LocalDateTime.parse(stop)))
                    .put("TrackDescription", e.optString("Description"))
                    .put("StatusCode", e.getString("Status"))
                    .put("LinkedTrackId", String.valueOf(e.optInt("LinkedId")))
                    .put("ProjectId", String.valueOf(e.optInt("ProjectId")))
                    .put("ProjectName", project == null ? "No Project" : project.getString("ProjectName"))
                    .put("TaskId", String.valueOf(e.optInt("TaskId")))
                    .put("TaskName", task == null ? "" : task.getString("TaskName"))
                    .put("IsBillable", String.valueOf(e.optBoolean("Billable")))
                    .put("TimeZone", ZoneId.systemDefault().getId())
                    .put("ScreenCount", "0")
                    .put("IsEdit", "true")
                    .put("IsDelete", "true")
                    .put("PausedHours", String.valueOf(e.optInt("PausedSeconds")))
                    .put("TotalHours", String.valueOf(StandInServer.seconds(e))));
        }
        return new JSONObject().put("GetTimeEntryListJsonResult", list).toString();
    }

    /** The XML track entry: start, pause, resume, stop or stopresume of an entry. */
    static String insertTrack(Map<String, String> q, String body) throws Exception {
        Map<String, String> x = new HashMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                x.put(n.getLocalName(), n.getTextContent().trim());
            }
        }
        String userId = x.getOrDefault("OrgUserId", "");
        if (userId.isEmpty() || userId.equals("0")) {
            userId = x.getOrDefault("CreatedBy", "");
        }
        JSONObject user = StandInServer.find("users", "UserId", userId);
        if (user == null) {
            return answer("-1", "User not found", "0");
        }
        String status = x.getOrDefault("Status", "").toLowerCase(Locale.ROOT);
        LocalDateTime now = StandInServer.now();
        if (status.equals("start")) {
            int projectId = StandInServer.num(x.get("ProjectId"));
            int taskId = StandInServer.num(x.get("TaskId"));
            String refused = refuse(user, projectId, now);
            if (refused != null) {
                return refused;
            }
            boolean billable = "1".equals(x.get("IsBillable"));
            String agent = x.getOrDefault("TrackAgent", "");
            JSONObject entry = newEntry(user.getInt("UserId"), projectId, taskId, x.getOrDefault("TrackDesc", ""),
                    now, agent.isEmpty() ? "Linux" : agent, billable, 0);
            return answer("0", "success", entry.get("TrackId").toString());
        }
        JSONObject entry = StandInServer.find("entries", "TrackId", StandInServer.num(x.get("TrackId")));
        if (entry == null || entry.optBoolean("Deleted") || entry.getInt("UserId") != user.getInt("UserId")) {
            return answer("-1", "Time entry not found", x.getOrDefault("TrackId", "0"));
        }
        String state = entry.getString("Status");
        if (status.equals("pause") || (status.equals("stop") && state.equals("ACT"))) {
            if (!state.equals("ACT")) {
                return answer("-1", "Time entry is not running", entry.get("TrackId").toString());
            }
            entry.put("Seconds", StandInServer.seconds(entry));
            entry.put("Stop", now.toString());
            entry.put("Status", status.equals("pause") ? "PAUS" : "STOP");
            return answer("0", "success", entry.get("TrackId").toString());
        }
        if (!state.equals("PAUS")) {
            return answer("-1", "Time entry is not paused", entry.get("TrackId").toString());
        }
        if (status.equals("stop") || status.equals("stopresume")) {
            entry.put("Status", "STOP");
            return answer("0", "success", entry.get("TrackId").toString());
        }
        if (status.equals("resume")) {
            String refused = refuse(user, entry.getInt("ProjectId"), now);
            if (refused != null) {
                return refused;
            }
            // The paused part is closed; the resumed part is a new entry linked to the first one.
            entry.put("Status", "STOP");
            entry.put("PausedSeconds", (int) Duration.between(LocalDateTime.parse(entry.getString("Stop")), now).getSeconds());
            int linked = entry.optInt("LinkedId") != 0 ? entry.optInt("LinkedId") : entry.getInt("TrackId");
            JSONObject resumed = newEntry(entry.getInt("UserId"), entry.getInt("ProjectId"), entry.getInt("TaskId"),
                    entry.optString("Description"), now, entry.optString("Agent", "Linux"), entry.optBoolean("Billable"), linked);
            return answer("0", "success", resumed.get("TrackId").toString());
        }
        return answer("-1", "Unknown status " + status, entry.get("TrackId").toString());
    }

    /** The refusal of a start: 113 outside the user's shift, 1002 for a project that is not active. */
    static String refuse(JSONObject user, int projectId, LocalDateTime now) {
        int minute = now.getHour() * 60 + now.getMinute();
        LocalTime shiftStart = LocalTime.parse(user.getString("ShiftStart"));
        LocalTime shiftEnd = LocalTime.parse(user.getString("ShiftEnd"));
        int from = shiftStart.getHour() * 60 + shiftStart.getMinute();
        int to = shiftEnd.getHour() * 60 + shiftEnd.getMinute();
        boolean inShift = from <= to ? minute >= from && minute <= to : minute >= from || minute <= to;
        if (!inShift) {
            return answer("113", "Track time should be between your shift time", "0");
        }
        JSONObject project = StandInServer.find("projects", "ProjectId", projectId);
        if (projectId != 0 && (project == null || project.optBoolean("Deleted"))) {
            return answer("-1", "Project not found", "0");
        }
        if (project != null && !"Active".equals(project.optString("Status"))) {
            return answer("1002", "Project is cancelled", "0");
        }
        return null;
    }

    static JSONObject newEntry(int userId, int projectId, int taskId, String description, LocalDateTime start,
            String agent, boolean billable, int linkedId) {
        JSONObject entry = new JSONObject()
                .put("TrackId", StandInServer.nextId("entries", "TrackId"))
                .put("UserId", userId)
                .put("ProjectId", projectId)
                .put("TaskId", taskId)
                .put("Description", description)
                .put("Start", TimesheetApi.ISO.format(start))
                .put("Stop", "")
                .put("Seconds", 0)
                .put("PausedSeconds", 0)
                .put("Status", "ACT")
                .put("Agent", agent)
                .put("Billable", billable)
                .put("LinkedId", linkedId)
                .put("Deleted", false);
        StandInServer.table("entries").put(entry);
        return entry;
    }

    static String answer(String errorCode, String statusMsg, String trackId) {
        return new JSONObject().put("ErrorCode", errorCode).put("StatusMsg", statusMsg).put("TrackId", trackId).toString();
    }

    /** A project's non-deleted tasks; IsUserInTeam tells whether userId is on the task or project team. */
    static String projectTaskList(Map<String, String> q, String body) {
        String projectId = StandInServer.param(q, "projectId");
        String userId = StandInServer.param(q, "userId");
        JSONObject project = StandInServer.find("projects", "ProjectId", projectId);
        JSONArray list = new JSONArray();
        for (Object o : StandInServer.table("tasks")) {
            JSONObject t = (JSONObject) o;
            if (String.valueOf(t.opt("ProjectId")).equals(projectId) && !t.optBoolean("Deleted")) {
                boolean inTeam = StandInServer.holds(t.optJSONArray("Assignees"), userId)
                        || (project != null && StandInServer.holds(project.optJSONArray("Team"), userId));
                list.put(new JSONObject()
                        .put("Name", t.getString("TaskName"))
                        .put("ProjectId", projectId)
                        .put("Id", String.valueOf(t.get("TaskId")))
                        .put("IsBillable", t.optBoolean("Billable"))
                        .put("IsUserInTeam", inTeam ? "1" : "0"));
            }
        }
        return new JSONObject().put("GetProjectTasksWithProjectSettingsResult",
                new JSONObject().put("TaskList", list)).toString();
    }
}
