// Part of the stand-in server (see StandInServer): stands in for the service's to-do board calls
// (ToDoList, UpdatetaskStatus, Project/SaveTaskLog, GetPMAndClientTeam, Messages/Post,
// Messages/RequestTime, Timer/AddManually), computed from the store.
package server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

class TodoApi {

    static final List<String> STATUSES = Arrays.asList("Inprogress", "OVERDUE", "Completed", "pending");

    static void register(Map<String, StandInServer.Api> apis) {
        apis.put("ToDoList", TodoApi::toDoList);
        apis.put("UpdatetaskStatus", TodoApi::updateTaskStatus);
        apis.put("Project/SaveTaskLog", TodoApi::saveTaskLog);
        apis.put("GetPMAndClientTeam", TodoApi::pmAndClientTeam);
        apis.put("Messages/Post", TodoApi::postMessage);
        apis.put("Messages/RequestTime", TodoApi::requestTime);
        apis.put("Timer/AddManually", TodoApi::addManually);
    }

    static boolean assigned(JSONObject task, int userId) {
        return StandInServer.holds(task.getJSONArray("Assignees"), userId);
    }

    /** "42.7" stays, "40.0" becomes "40". */
    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String progress(JSONObject task) {
        JSONObject last = null;
        for (Object o : StandInServer.table("logs")) {
            JSONObject log = (JSONObject) o;
            if (StandInServer.num(log.opt("TaskId")) == task.getInt("TaskId")
                    && (last == null || log.getInt("LogId") > last.getInt("LogId"))) {
                last = log;
            }
        }
        return last != null ? number(last.getDouble("Progress")) : task.optString("Progress", "0");
    }

    static int trackedSeconds(int userId, int taskId) {
        int total = 0;
        for (Object o : StandInServer.table("entries")) {
            JSONObject entry = (JSONObject) o;
            if (entry.getInt("UserId") == userId && entry.getInt("TaskId") == taskId && !entry.optBoolean("Deleted")) {
                total += StandInServer.seconds(entry);
            }
        }
        return total;
    }

    static String toDoList(Map<String, String> q, String body) {
        int userId = StandInServer.num(StandInServer.param(q, "userId"));
        String search = StandInServer.param(q, "projectName").trim().toLowerCase(Locale.ROOT);
        int pageSize = Math.max(1, StandInServer.num(StandInServer.param(q, "pageSize").isEmpty() ? "100" : StandInServer.param(q, "pageSize")));
        int pageNumber = Math.max(1, StandInServer.num(StandInServer.param(q, "pageNumber")));
        JSONArray matches = new JSONArray();
        for (Object o : StandInServer.table("tasks")) {
            JSONObject task = (JSONObject) o;
            JSONObject project = StandInServer.find("projects", "ProjectId", task.get("ProjectId"));
            if (task.optBoolean("Deleted") || project == null || project.optBoolean("Deleted") || !assigned(task, userId)) {
                continue;
            }
            if (!search.isEmpty() && !project.getString("ProjectName").toLowerCase(Locale.ROOT).contains(search)
                    && !task.getString("TaskName").toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            matches.put(task);
        }
        JSONArray data = new JSONArray();
        JSONArray tagData = new JSONArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(matches.length(), pageNumber * pageSize); i++) {
            JSONObject task = matches.getJSONObject(i);
            JSONObject project = StandInServer.find("projects", "ProjectId", task.get("ProjectId"));
            JSONObject assignedBy = StandInServer.find("users", "UserId", task.opt("AssignedBy"));
            StringBuilder tagNames = new StringBuilder();
            for (Object t : StandInServer.table("tags")) {
                JSONObject tag = (JSONObject) t;
                if (StandInServer.num(tag.opt("TaskId")) == task.getInt("TaskId")) {
                    tagNames.append(tagNames.length() > 0 ? ", " : "").append(tag.getString("TagName"));
                    tagData.put(new JSONObject()
                            .put("TAG_ID", String.valueOf(tag.get("TagId")))
                            .put("TAG_NAME", tag.getString("TagName"))
                            .put("TASK_ID", String.valueOf(tag.get("TaskId")))
                            .put("BG_COLOR", tag.getString("BgColor"))
                            .put("FONT_COLOR", tag.getString("FontColor")));
                }
            }
            data.put(new JSONObject()
                    .put("PROJECT_NAME", project.getString("ProjectName"))
                    .put("TASK_NAME", task.getString("TaskName"))
                    .put("CREATED_AT", task.getString("CreatedAt"))
                    .put("START_DATE", task.getString("PlanStartDate"))
                    .put("END_DATE", task.getString("PlanEndDate"))
                    .put("NAME", assignedBy == null ? "" : assignedBy.getString("UserName"))
                    .put("TAG_NAME", tagNames.toString())
                    .put("PROGRESS", progress(task))
                    .put("PROJECT_ID", String.valueOf(task.get("ProjectId")))
                    .put("TASK_ID", String.valueOf(task.get("TaskId")))
                    .put("TRACKED_HOURS", String.valueOf(trackedSeconds(userId, task.getInt("TaskId"))))
                    .put("STATUS", task.getString("Status"))
                    .put("ALLOCATE_HOURS", task.getString("AllocateHours"))
                    .put("TOTALRECORDS", matches.length())
                    .put("IS_APPROVE_REJECT", "0")
                    .put("TASK_DESCRIPTION", task.getString("Description"))
                    .put("IS_BILLABLE", String.valueOf(task.getBoolean("Billable"))));
        }
        JSONObject result = new JSONObject().put("DATA", data).put("TAGDATA", tagData);
        return new JSONObject().put("GetToDoListResult", result.toString()).toString();
    }

    static String updateTaskStatus(Map<String, String> q, String body) {
        JSONObject task = StandInServer.find("tasks", "TaskId", StandInServer.num(StandInServer.param(q, "taskId")));
        String status = StandInServer.param(q, "status");
        if (task == null || task.optBoolean("Deleted") || !STATUSES.contains(status)) {
            return new JSONObject().put("StatusMsg", "Task not found or status unknown").toString();
        }
        if (!assigned(task, StandInServer.num(StandInServer.param(q, "userId")))) {
            return new JSONObject().put("StatusMsg", "Task not assigned to this user").toString();
        }
        task.put("Status", status);
        return new JSONObject().put("StatusMsg", "SUCCESS").toString();
    }

    static String saveTaskLog(Map<String, String> q, String body) {
        JSONObject in = new JSONObject(body);
        JSONObject task = StandInServer.find("tasks", "TaskId", StandInServer.num(in.opt("taskId")));
        double value = in.optDouble("progress", Double.NaN);
        if (task == null || task.optBoolean("Deleted") || Double.isNaN(value) || value < 0 || value > 100
                || in.optString("comment").trim().isEmpty()) {
            return "0";
        }
        int logId = StandInServer.nextId("logs", "LogId");
        StandInServer.table("logs").put(new JSONObject()
                .put("LogId", logId)
                .put("TaskId", task.getInt("TaskId"))
                .put("UserId", StandInServer.num(in.opt("userId")))
                .put("Progress", value)
                .put("Comment", in.getString("comment"))
                .put("StatusId", in.optString("statusId"))
                .put("CreatedAt", TimesheetApi.ISO.format(StandInServer.now())));
        task.put("Progress", number(value));
        return String.valueOf(logId);
    }

    static String pmAndClientTeam(Map<String, String> q, String body) {
        JSONObject project = StandInServer.find("projects", "ProjectId", StandInServer.num(StandInServer.param(q, "projectId")));
        JSONArray pms = new JSONArray();
        JSONArray clients = new JSONArray();
        if (project != null) {
            for (Object o : project.optJSONArray("PMIds", new JSONArray())) {
                JSONObject user = StandInServer.find("users", "UserId", StandInServer.num(o));
                if (user != null) {
                    pms.put(new JSONObject().put("USER_ID", String.valueOf(user.get("UserId"))).put("USER_NAME", user.getString("UserName")));
                }
            }
            for (Object o : project.optJSONArray("ClientIds", new JSONArray())) {
                JSONObject user = StandInServer.find("users", "UserId", StandInServer.num(o));
                if (user != null) {
                    clients.put(new JSONObject().put("USER_ID", String.valueOf(user.get("UserId"))).put("CLIENTNAME", user.getString("UserName")));
                }
            }
        }
        JSONObject result = new JSONObject()
                .put("PMTeam", new JSONObject().put("DATA", pms))
                .put("ClientTeam", new JSONObject().put("DATA", clients));
        return new JSONObject().put("GetPMAndClientTeamResult", result.toString()).toString();
    }

    /** Stores the post with its recipients; answers the new message id, bare ("0" when refused). */
    static String postMessage(Map<String, String> q, String body) {
        JSONObject in = new JSONObject(body);
        JSONObject project = StandInServer.find("projects", "ProjectId", StandInServer.num(in.opt("ProjectId")));
        if (project == null || in.optString("MessageBoardTitle").trim().isEmpty()) {
            return "0";
        }
        JSONArray recipients = new JSONArray();
        for (String userId : in.optString("UserList").split(",")) {
            if (StandInServer.find("users", "UserId", StandInServer.num(userId)) != null) {
                recipients.put(StandInServer.num(userId));
            }
        }
        int messageId = StandInServer.nextId("messages", "MessageId");
        StandInServer.table("messages").put(new JSONObject()
                .put("MessageId", messageId)
                .put("Title", in.getString("MessageBoardTitle"))
                .put("Content", in.optString("MessageBoardContent"))
                .put("ProjectId", project.getInt("ProjectId"))
                .put("ProjectName", project.getString("ProjectName"))
                .put("TaskId", StandInServer.num(in.opt("TaskId")))
                .put("PostedBy", in.optString("PostedBy"))
                .put("CreatedBy", StandInServer.num(in.opt("CreatedBy")))
                .put("Recipients", recipients)
                .put("CreatedAt", TimesheetApi.ISO.format(StandInServer.now())));
        return String.valueOf(messageId);
    }

    static String requestTime(Map<String, String> q, String body) {
        JSONObject in = new JSONObject(body);
        JSONObject message = StandInServer.find("messages", "MessageId", StandInServer.num(in.opt("msgboardid")));
        JSONObject project = StandInServer.find("projects", "ProjectId", StandInServer.num(in.opt("projectid")));
        int seconds = in.optInt("request_time_sec");
        if (message == null || project == null || seconds < 3600 || seconds > 9999 * 3600) {
            return "0";
        }
        int requestId = StandInServer.nextId("requests", "RequestId");
        StandInServer.table("requests").put(new JSONObject()
                .put("RequestId", requestId)
                .put("MessageId", message.getInt("MessageId"))
                .put("ProjectId", project.getInt("ProjectId"))
                .put("TaskId", StandInServer.num(in.opt("taskid")))
                .put("UserId", StandInServer.num(in.opt("userid")))
                .put("Seconds", seconds)
                .put("Title", in.optString("title"))
                .put("Comment", in.optString("comment"))
                .put("CreatedAt", TimesheetApi.ISO.format(StandInServer.now())));
        return String.valueOf(requestId);
    }

    static final DateTimeFormatter TIME = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("h:mm[:ss] a").toFormatter(Locale.ENGLISH);

    /** A completed Web_Manual entry; the reply is a JSON string, compared with its quotes. */
    static String addManually(Map<String, String> q, String body) {
        JSONObject in = new JSONObject(body);
        JSONObject user = StandInServer.find("users", "UserId", StandInServer.num(in.opt("userId")));
        LocalDateTime start;
        LocalDateTime stop;
        try {
            LocalDate date = LocalDate.parse(in.getString("startDate"));
            start = date.atTime(LocalTime.parse(in.getString("startTime").trim(), TIME));
            stop = date.atTime(LocalTime.parse(in.getString("stopTime").trim(), TIME));
        } catch (RuntimeException e) {
            return "\"-1\"";
        }
        if (user == null || in.optString("trackDescription").trim().isEmpty()) {
            return "\"-1\"";
        }
        if (stop.isBefore(start)) {
            stop = stop.plusDays(1);
        }
        if (stop.isAfter(StandInServer.now())) {
            return "\"FutureTime\"";
        }
        StandInServer.table("entries").put(new JSONObject()
                .put("TrackId", StandInServer.nextId("entries", "TrackId"))
                .put("UserId", user.getInt("UserId"))
                .put("ProjectId", StandInServer.num(in.opt("projectId")))
                .put("TaskId", StandInServer.num(in.opt("taskId")))
                .put("Description", in.getString("trackDescription"))
                .put("Start", TimesheetApi.ISO.format(start))
                .put("Stop", TimesheetApi.ISO.format(stop))
                .put("Seconds", (int) Duration.between(start, stop).getSeconds())
                .put("PausedSeconds", 0)
                .put("Status", "STOP")
                .put("Agent", "Web_Manual")
                .put("Billable", "1".equals(in.optString("isBillable")))
                .put("LinkedId", 0)
                .put("Deleted", false));
        return "\"success\"";
    }
}
