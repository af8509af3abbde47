// Part of the stand-in server (see StandInServer): stands in for the service's project-management
// endpoints (project list, task list, project team, soft delete, task import, project edit and
// the user's messages).
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

class ProjectApi {
    static void register(Map<String, StandInServer.Api> apis) {
        apis.put("Project/List", ProjectApi::projectList);
        apis.put("Task/List", ProjectApi::taskList);
        apis.put("ProjectTeam/List", ProjectApi::teamList);
        apis.put("Common/Delete", ProjectApi::delete);
        apis.put("GlobalTask/Multi", ProjectApi::addTasks);
        apis.put("Project/Edit", ProjectApi::editProject);
        apis.put("Messages/List", ProjectApi::messageList);
    }

    static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The company's non-deleted projects whose Team holds userId, filtered by q, paged. */
    static String projectList(Map<String, String> q, String body) {
        String userId = StandInServer.param(q, "userId");
        JSONObject user = StandInServer.find("users", "UserId", userId);
        String search = StandInServer.param(q, "q").toLowerCase(Locale.ROOT);
        List<JSONObject> matches = new ArrayList<>();
        if (sameCompany(q)) {
            for (Object o : StandInServer.table("projects")) {
                JSONObject project = (JSONObject) o;
                if (!project.optBoolean("Deleted") && StandInServer.holds(project.getJSONArray("Team"), userId)
                        && project.getString("ProjectName").toLowerCase(Locale.ROOT).contains(search)) {
                    matches.add(project);
                }
            }
        }
        JSONArray result = new JSONArray();
        for (JSONObject project : page(matches, q, 100)) {
            boolean manages = user != null && (user.getString("UserType").equals("Admin")
                    || StandInServer.holds(project.getJSONArray("PMIds"), userId));
            String right = manages ? "1" : "0";
            List<String> team = new ArrayList<>();
            for (Object id : project.getJSONArray("Team")) {
                team.add(String.valueOf(id));
            }
            boolean active = project.getString("Status").equals("Active");
            result.put(new JSONObject()
                    .put("ProjectId", project.getInt("ProjectId"))
                    .put("ProjectName", project.getString("ProjectName"))
                    .put("ChannelId", project.getString("ChannelId"))
                    .put("ChannelName", project.getString("ChannelName"))
                    .put("Client", project.getString("Client"))
                    .put("PM", project.getString("PM"))
                    .put("HourlyRate", project.getString("HourlyRate"))
                    .put("CurrencyId", project.getString("CurrencyId"))
                    .put("PlanStartDate", project.getString("PlanStartDate"))
                    .put("PlanEndDate", project.getString("PlanEndDate"))
                    .put("ProjectAmount", project.getString("ProjectAmount"))
                    .put("ProjectHours", project.getString("ProjectHours"))
                    .put("ProjectRate", project.getString("ProjectRate"))
                    .put("ProjectStatus", project.getString("Status"))
                    .put("StatusId", active ? 1 : 2)
                    .put("Team", String.join(",", team))
                    // TotalHours: everyone's tracked time on the project; HoursSpent: the user's own.
                    .put("TotalHours", hours(project.get("ProjectId"), null))
                    .put("HoursSpent", hours(project.get("ProjectId"), userId))
                    .put("IsBillable", project.getInt("Billable"))
                    .put("IsHourly", project.getInt("Hourly"))
                    .put("LocationId", project.getInt("LocationId"))
                    .put("IsDelete", right)
                    .put("IsEdit", right)
                    .put("IsAddTask", right)
                    .put("IsAddTeam", right)
                    .put("IsAssociateClient", right)
                    .put("TotalRecords", (long) matches.size()));
        }
        return new JSONObject().put("ListProjectResult", result).toString();
    }

    static boolean sameCompany(Map<String, String> q) {
        String companyId = StandInServer.param(q, "companyId");
        return companyId.isEmpty()
                || companyId.equals(String.valueOf(StandInServer.db.getJSONObject("company").get("CompanyId")));
    }

    /** One page of rows, by the pagenumber/records (or pageNumber/pageSize) parameters. */
    static List<JSONObject> page(List<JSONObject> rows, Map<String, String> q, int defaultSize) {
        int number = number(StandInServer.param(q, "pagenumber"), 1);
        int size = number(StandInServer.param(q, "records"), defaultSize);
        int from = Math.min(rows.size(), Math.max(0, (number - 1) * size));
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static int number(String text, int otherwise) {
        try {
            int n = Integer.parseInt(text.trim());
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Decimal hours of the project's non-deleted entries (of one user when userId is not null). */
    static String hours(Object projectId, String userId) {
        long seconds = 0;
        for (Object o : StandInServer.table("entries")) {
            JSONObject entry = (JSONObject) o;
            if (!entry.optBoolean("Deleted") && String.valueOf(entry.get("ProjectId")).equals(String.valueOf(projectId))
                    && (userId == null || String.valueOf(entry.get("UserId")).equals(userId))) {
                seconds += StandInServer.seconds(entry);
            }
        }
        return String.format(Locale.ROOT, "%.2f", seconds / 3600.0);
    }

    /** The company's non-deleted tasks of non-deleted projects, newest first, filtered by q, paged. */
    static String taskList(Map<String, String> q, String body) {
        String search = StandInServer.param(q, "q").toLowerCase(Locale.ROOT);
        List<JSONObject> matches = new ArrayList<>();
        if (sameCompany(q)) {
            for (Object o : StandInServer.table("tasks")) {
                JSONObject task = (JSONObject) o;
                JSONObject project = StandInServer.find("projects", "ProjectId", task.get("ProjectId"));
                if (!task.optBoolean("Deleted") && project != null && !project.optBoolean("Deleted")
                        && task.getString("TaskName").toLowerCase(Locale.ROOT).contains(search)) {
                    matches.add(task);
                }
            }
        }
        Collections.reverse(matches); // newest first, so a task just added is on page 1
        JSONArray result = new JSONArray();
        for (JSONObject task : page(matches, q, 10)) {
            JSONObject project = StandInServer.find("projects", "ProjectId", task.get("ProjectId"));
            result.put(new JSONObject()
                    .put("TaskId", task.getInt("TaskId"))
                    .put("TaskName", task.getString("TaskName"))
                    .put("Description", task.getString("Description"))
                    .put("ProjectId", task.getInt("ProjectId"))
                    .put("ProjectName", project.getString("ProjectName"))
                    .put("PlanStartDate", task.getString("PlanStartDate"))
                    .put("PlanEndDate", task.getString("PlanEndDate"))
                    .put("TaskRate", task.getString("Rate"))
                    .put("IsBillable", task.getBoolean("Billable") ? 1 : 0)
                    .put("IsGlobal", 0)
                    .put("StatusId", List.of("pending", "Inprogress", "OVERDUE", "Completed").indexOf(task.getString("Status")) + 1)
                    .put("IsDelete", false));
        }
        return new JSONObject().put("ListTaskResult", result).toString();
    }

    /** The team of projectId (at most `records` members) with each member's time on the project. */
    static String teamList(Map<String, String> q, String body) {
        JSONObject project = StandInServer.find("projects", "ProjectId", StandInServer.param(q, "projectId"));
        List<JSONObject> members = new ArrayList<>();
        if (project != null && !project.optBoolean("Deleted") && sameCompany(q)) {
            for (Object id : project.getJSONArray("Team")) {
                JSONObject user = StandInServer.find("users", "UserId", id);
                if (user != null) {
                    members.add(user);
                }
            }
        }
        JSONArray result = new JSONArray();
        for (JSONObject user : page(members, q, 10)) {
            String userId = String.valueOf(user.get("UserId"));
            boolean manager = StandInServer.holds(project.getJSONArray("PMIds"), userId);
            String type = user.getString("UserType");
            result.put(new JSONObject()
                    .put("UserId", user.getInt("UserId"))
                    .put("UserName", user.getString("UserName"))
                    .put("Designation", user.getString("Designation"))
                    .put("EMAIL_ID", user.getString("Email"))
                    .put("Department", user.getString("Department"))
                    .put("DepartmentId", user.getString("DepartmentId"))
                    .put("Rate", project.getString("HourlyRate"))
                    .put("RoleId", manager ? "1" : "2")
                    .put("UserTypeId", type.equals("Admin") ? 1 : type.equals("Client") ? 3 : 2)
                    .put("HoursTask", hours(project.get("ProjectId"), userId))
                    .put("TrackHours", (int) Math.round(Double.parseDouble(hours(project.get("ProjectId"), userId)) * 3600))
                    .put("IsEdit", manager));
        }
        return new JSONObject().put("ProjectTeamResult", result).toString();
    }

    /** Soft delete of projects or tasks; "success" only when every id is a live row the user manages. */
    static String delete(Map<String, String> q, String body) {
        String table = StandInServer.param(q, "tableName").toLowerCase(Locale.ROOT);
        String kind = table.endsWith("_project") ? "projects" : table.endsWith("_task") ? "tasks" : null;
        String key = "projects".equals(kind) ? "ProjectId" : "TaskId";
        JSONObject user = StandInServer.find("users", "UserId", StandInServer.param(q, "modifiedBy"));
        List<JSONObject> rows = new ArrayList<>();
        for (String id : StandInServer.param(q, "deletedIDs").split(",")) {
            JSONObject row = kind == null || id.isBlank() ? null : StandInServer.find(kind, key, id.trim());
            JSONObject project = row == null ? null : StandInServer.find("projects", "ProjectId", row.get("ProjectId"));
            if (row == null || row.optBoolean("Deleted") || user == null || !sameCompany(q)
                    || !manages(user, project)) {
                return new JSONObject().put("StatusMsg", "Record not found or not allowed.").toString();
            }
            rows.add(row);
        }
        for (JSONObject row : rows) {
            row.put("Deleted", true);
        }
        return new JSONObject().put("StatusMsg", "success").toString();
    }

    static boolean manages(JSONObject user, JSONObject project) {
        return project != null && (user.getString("UserType").equals("Admin")
                || StandInServer.holds(project.getJSONArray("PMIds"), user.get("UserId")));
    }

    /** POST {"companyId","userId","ProjectId","Tasks":[{TaskName,Description,PlanStartDate,PlanEndDate,IsBillable}]}. */
    static String addTasks(Map<String, String> q, String body) {
        JSONObject in = new JSONObject(body);
        JSONObject project = StandInServer.find("projects", "ProjectId", in.opt("ProjectId"));
        JSONObject user = StandInServer.find("users", "UserId", in.opt("userId"));
        JSONArray tasks = in.optJSONArray("Tasks");
        if (project == null || project.optBoolean("Deleted") || user == null || tasks == null || tasks.isEmpty()) {
            return new JSONObject().put("StatusMsg", "Project not found.").toString();
        }
        for (Object o : tasks) {
            JSONObject task = (JSONObject) o;
            if (task.optString("TaskName").trim().isEmpty()) {
                return new JSONObject().put("StatusMsg", "Task name is required.").toString();
            }
            String refused = planDates(task);
            if (refused != null) {
                return new JSONObject().put("StatusMsg", refused).toString();
            }
        }
        List<String> ids = new ArrayList<>();
        for (Object o : tasks) {
            JSONObject task = (JSONObject) o;
            int taskId = StandInServer.nextId("tasks", "TaskId");
            StandInServer.table("tasks").put(new JSONObject()
                    .put("TaskId", taskId)
                    .put("ProjectId", project.getInt("ProjectId"))
                    .put("TaskName", task.getString("TaskName").trim())
                    .put("Description", task.optString("Description"))
                    .put("Billable", task.optInt("IsBillable") == 1)
                    .put("Rate", project.getString("HourlyRate"))
                    .put("PlanStartDate", task.optString("PlanStartDate"))
                    .put("PlanEndDate", task.optString("PlanEndDate"))
                    .put("AllocateHours", "0")
                    .put("CreatedAt", CREATED.format(StandInServer.now()))
                    .put("AssignedBy", user.getInt("UserId"))
                    .put("Assignees", new JSONArray())
                    .put("Status", "pending")
                    .put("Progress", "0")
                    .put("Deleted", false));
            ids.add(String.valueOf(taskId));
        }
        return new JSONObject().put("StatusMsg", "success").put("TaskIds", String.join(",", ids)).toString();
    }

    /** POST {"ProjectId","ProjectName","PlanStartDate","PlanEndDate","HourlyRate","companyId","userId"}. */
    static String editProject(Map<String, String> q, String body) {
        JSONObject in = new JSONObject(body);
        JSONObject project = StandInServer.find("projects", "ProjectId", in.opt("ProjectId"));
        JSONObject user = StandInServer.find("users", "UserId", in.opt("userId"));
        String name = in.optString("ProjectName").trim();
        String rate = in.optString("HourlyRate").trim();
        String refused = project == null || project.optBoolean("Deleted") ? "Project not found."
                : user == null || !manages(user, project) ? "You are not allowed to edit this project."
                : name.isEmpty() ? "Project name is required."
                : !rate.matches("\\d+(\\.\\d+)?") ? "Hourly rate must be a number."
                : planDates(in);
        if (refused != null) {
            return new JSONObject().put("StatusMsg", refused).toString();
        }
        project.put("ProjectName", name)
                .put("PlanStartDate", in.optString("PlanStartDate"))
                .put("PlanEndDate", in.optString("PlanEndDate"))
                .put("HourlyRate", rate);
        return new JSONObject().put("StatusMsg", "success").toString();
    }

    /** Null when the plan dates are empty or MM/dd/yyyy with the end not before the start. */
    static String planDates(JSONObject in) {
        try {
            String start = in.optString("PlanStartDate");
            String end = in.optString("PlanEndDate");
            if (!start.isEmpty() && !end.isEmpty()
                    && LocalDate.parse(end, TimesheetApi.MDY).isBefore(LocalDate.parse(start, TimesheetApi.MDY))) {
                return "Plan end date is before the start date.";
            }
            return null;
        } catch (DateTimeParseException e) {
            return "Plan dates must be MM/dd/yyyy.";
        }
    }

    /** The messages posted to userId (newest first). */
    static String messageList(Map<String, String> q, String body) {
        String userId = StandInServer.param(q, "userId");
        JSONArray result = new JSONArray();
        for (int i = StandInServer.table("messages").length() - 1; i >= 0; i--) {
            JSONObject message = StandInServer.table("messages").getJSONObject(i);
            if (StandInServer.holds(message.getJSONArray("Recipients"), userId)) {
                result.put(new JSONObject()
                        .put("MessageId", String.valueOf(message.get("MessageId")))
                        .put("Title", message.getString("Title"))
                        .put("Content", message.optString("Content"))
                        .put("ProjectName", message.optString("ProjectName"))
                        .put("PostedBy", message.optString("PostedBy"))
                        .put("CreatedAt", message.optString("CreatedAt")));
            }
        }
        return new JSONObject().put("MessageListResult", result).toString();
    }
}
