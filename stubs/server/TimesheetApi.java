// Part of the stand-in server (see StandInServer): stands in for the service's weekly timesheet
// calls (team members, the week, a day's entries and leaves, saving, deleting, breaks, drafts and
// sending for approval). Every answer is computed from the store.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each handler is bound to a route name in register, reads its parameters from the query map or
 * the JSON body, and reads or changes the tables held by StandInServer. A submissions row for a
 * user and a MM/dd/yyyy date locks that day: save and delete then answer
 * TIMESHEETALREADYSUBMITTED, and send with isDraft other than 1 adds one such row per day from
 * dateFrom to dateTo. Entries are soft-deleted through a Deleted flag, which entries, timer and
 * the overlap check in save all skip. Writes answer a StatusMsg object from status; reads wrap
 * their result under a key ending in Result.
 */
class TimesheetApi {

    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter H_MM = DateTimeFormatter.ofPattern("h:mm", Locale.ENGLISH);
    static final DateTimeFormatter HH_MM_A = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter A = DateTimeFormatter.ofPattern("a", Locale.ENGLISH);
    static final Pattern RECORD = Pattern.compile("<BREAKRECORD>(.*?)</BREAKRECORD>", Pattern.DOTALL);

    static void register(Map<String, StandInServer.Api> apis) {
        apis.put("TimesheetModule/ListTeamMembers", TimesheetApi::teamMembers);
        apis.put("TimeSheetData/Get", TimesheetApi::week);
        apis.put("ShiftDetails/Get", TimesheetApi::dayEntries);
        apis.put("LeaveDetails/Get", TimesheetApi::dayLeaves);
        apis.put("Timesheet/SaveTrackTime", TimesheetApi::save);
        apis.put("Timesheet/SendForApproval", TimesheetApi::send);
        apis.put("TimeSheet/Delete", TimesheetApi::delete);
    }

    /** The logged-in user first, then the members of their Team. */
    static String teamMembers(Map<String, String> q, String body) {
        JSONArray result = new JSONArray();
        JSONObject me = StandInServer.find("users", "UserId", StandInServer.num(StandInServer.param(q, "loggedUserId")));
        if (me != null) {
            List<Integer> ids = new ArrayList<>();
            ids.add(me.getInt("UserId"));
            for (Object id : me.has("Team") ? me.getJSONArray("Team") : new JSONArray()) {
                if (!ids.contains(StandInServer.num(id))) {
                    ids.add(StandInServer.num(id));
                }
            }
            for (int id : ids) {
                JSONObject user = StandInServer.find("users", "UserId", id);
                if (user != null) {
                    result.put(new JSONObject().put("UserID", id).put("UserName", user.getString("UserName"))
                            .put("UserTypeName", user.optString("UserType")));
                }
            }
        }
        return new JSONObject().put("ListTeamMembersResult", result).toString();
    }

    /** Seven days from dateFrom with totals of the user's completed entries, shift, config and breaks. */
    static String week(Map<String, String> q, String body) {
        int userId = StandInServer.num(StandInServer.param(q, "userId"));
        JSONObject user = StandInServer.find("users", "UserId", userId);
        JSONObject u = user == null ? new JSONObject() : user;
        JSONObject company = StandInServer.db.getJSONObject("company");
        JSONObject shift = new JSONObject()
                .put("IsApprover", "Admin".equalsIgnoreCase(u.optString("UserType")) ? 1 : 0)
                .put("IsAuditableUser", 0).put("IsAuditor", 0)
                .put("isBreak", "yes".equalsIgnoreCase(company.optString("BreakAllowed")) ? 1 : 0)
                .put("IsPremier", 0).put("IsSuperSupervisor", 0).put("ProjectId", 0).put("TaskId", 0)
                .put("shiftId", u.optInt("ShiftId")).put("JobType", u.optString("Designation"))
                .put("payClass", u.optString("PayClass", "0"))
                .put("str_Shift_StartTime", u.optString("ShiftStart", "00:00"))
                .put("str_Shift_EndTime", u.optString("ShiftEnd", "23:59"));
        JSONArray config = new JSONArray()
                .put(new JSONObject().put("Key", "ApprovalTypeForTime").put("Value", company.optString("ApprovalTypeForTime")))
                .put(new JSONObject().put("Key", "BreakAllowed").put("Value", company.optString("BreakAllowed")));
        String breakStart = u.optString("BreakStart", "00:00");
        JSONArray days = new JSONArray();
        LocalDate from = LocalDate.parse(StandInServer.param(q, "dateFrom"), MDY);
        for (int i = 0; i < 7; i++) {
            String date = from.plusDays(i).format(MDY);
            int seconds = 0;
            for (JSONObject entry : entries(userId, from.plusDays(i))) {
                if (entry.getString("Status").equals("STOP")) {
                    seconds += StandInServer.seconds(entry);
                }
            }
            JSONObject submission = submission(userId, date);
            days.put(new JSONObject()
                    .put("DayofWeek", date)
                    .put("Trackhours", String.valueOf(seconds)).put("OrgTrackhours", String.valueOf(seconds))
                    .put("TrackhoursInDecimal", hours(seconds))
                    .put("NonWorkingHours", 0).put("NonWorkingHoursInDecimal", "0.00")
                    .put("BreakDuration", u.optInt("BreakDuration")).put("BreakName", u.optString("BreakName"))
                    .put("Break_hh_mm", breakStart).put("Break_tt", LocalTime.parse(breakStart).format(A))
                    .put("IsBillableBreak", u.optInt("BillableBreak"))
                    .put("IsBreak", breakOf(userId, date) == null ? 0 : 1)
                    .put("Status", submission == null ? 0 : submission.getInt("Status"))
                    .put("IsApproved", submission == null ? 0 : submission.getInt("IsApproved"))
                    .put("TrackFinalStatus", submission == null ? 0 : submission.getInt("Status"))
                    .put("isAudit", 0).put("UnpaidHours", 0)
                    .put("AuditFlagComments", "").put("BonusHours", "0").put("bonusamount", "0")
                    .put("cumulativerate", "0").put("FlatBonusAmount", "0").put("Remarks", "")
                    .put("Sendby", StandInServer.param(q, "Sendby")).put("PerDiem", "0.00"));
        }
        JSONObject result = new JSONObject().put("TimeSheetShiftDetailClass", shift)
                .put("ConfigSettings", config).put("TimesheetModel", days);
        return new JSONObject().put("GetTimeSheetDataResult", result).toString();
    }

    /** The user's non-deleted entries of one day, oldest first. */
    static String dayEntries(Map<String, String> q, String body) {
        int userId = StandInServer.num(StandInServer.param(q, "userId"));
        String date = StandInServer.param(q, "dateFrom");
        JSONObject submission = submission(userId, date);
        String status = submission == null ? "0" : String.valueOf(submission.getInt("Status"));
        JSONArray result = new JSONArray();
        for (JSONObject entry : entries(userId, LocalDate.parse(date, MDY))) {
            LocalDateTime start = LocalDateTime.parse(entry.getString("Start"));
            LocalDateTime stop = stop(entry);
            JSONObject project = StandInServer.find("projects", "ProjectId", entry.getInt("ProjectId"));
            JSONObject task = StandInServer.find("tasks", "TaskId", entry.getInt("TaskId"));
            int seconds = StandInServer.seconds(entry);
            result.put(new JSONObject()
                    .put("TrackId", entry.getInt("TrackId")).put("ProjectId", entry.getInt("ProjectId"))
                    .put("TaskId", entry.getInt("TaskId")).put("AuditResult", 0).put("ExpenseId", 0)
                    .put("EntryCreatedBy", entry.getInt("UserId"))
                    .put("ProjectName", project == null ? "NO PROJECT" : project.getString("ProjectName"))
                    .put("TaskName", task == null ? "Unassigned Task" : task.getString("TaskName"))
                    .put("IsBillable", String.valueOf(entry.optBoolean("Billable")))
                    .put("StartTime", start.format(H_MM)).put("StartTimeTT", start.format(A))
                    .put("StopTime", stop.format(H_MM)).put("StopTimeTT", stop.format(A))
                    .put("TimeDuration", start.format(HH_MM_A) + " - " + stop.format(HH_MM_A))
                    .put("TrackHours", String.valueOf(seconds)).put("TrackHoursInDecimals", hours(seconds))
                    .put("PausedHours", String.valueOf(entry.optInt("PausedSeconds")))
                    .put("TrackAgent", entry.optString("Agent")).put("TrackDate", date)
                    .put("TrackDescription", entry.optString("Description"))
                    .put("Status", status).put("Status_Name", status.equals("0") ? "Draft" : "Submitted")
                    .put("IsApproved", submission == null ? "0" : String.valueOf(submission.getInt("IsApproved")))
                    .put("Action", "").put("BreakHours", "0").put("canReset", "0").put("ChangeInTimesheet", "0")
                    .put("ChangesDoneBy", "").put("CreatedBy", String.valueOf(entry.getInt("UserId")))
                    .put("CutOffValue", "").put("ExpenseCategory", "").put("ExpenseCategoryId", "0")
                    .put("ExpenseCategoryOther", "").put("ExpenseDescription", "").put("ExpenseMileage", "0")
                    .put("IpAddress", "").put("IsCutOff", "0").put("IsOwnVehicleNo", "0").put("LeaveHours", "0")
                    .put("OldEntries", "0").put("PerDiem", "0.00").put("TicketNumber", "").put("VehicleNo", ""));
        }
        return new JSONObject().put("GetShiftDetailsResult", result).toString();
    }

    /** The seeded leaves of the user and the holidays (UserId 0) on one day. */
    static String dayLeaves(Map<String, String> q, String body) {
        int userId = StandInServer.num(StandInServer.param(q, "userId"));
        String date = StandInServer.param(q, "dateFrom");
        JSONObject user = StandInServer.find("users", "UserId", userId);
        JSONArray result = new JSONArray();
        for (JSONObject leave : leaves(userId, date)) {
            int shiftSeconds = user == null ? 0 : shiftSeconds(user);
            result.put(new JSONObject()
                    .put("dayDate", date)
                    .put("dayName", LocalDate.parse(date, MDY).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH))
                    .put("leaveTypeName", leave.getString("Type"))
                    .put("leave_hours", String.valueOf(leave.getInt("Seconds")))
                    .put("leave_hours_in_decimal", hours(leave.getInt("Seconds")))
                    .put("strUserName", user == null ? "" : user.getString("UserName"))
                    .put("userStatus", "Active").put("ShiftHours", hours(shiftSeconds))
                    .put("LeavePayType", leave.optInt("PayType")).put("shifT_Track_hours", shiftSeconds)
                    .put("userId", userId));
        }
        return new JSONObject().put("GetLeaveDetailsResult", result).toString();
    }

    /** Creates (TrackId 0) or updates a time entry; refusals in the order the client expects. */
    static String save(Map<String, String> q, String body) {
        JSONObject b = new JSONObject(body);
        int userId = StandInServer.num(b.opt("SelectedUser"));
        int trackId = StandInServer.num(b.opt("TrackId"));
        String date = b.getString("TrackDate");
        LocalDateTime start = LocalDate.parse(date, MDY).atStartOfDay().plusSeconds(StandInServer.num(b.opt("StartTime")));
        long seconds = Math.round(b.optDouble("TrackedHours", 0));
        LocalDateTime stop = start.plusSeconds(seconds);
        JSONObject old = trackId == 0 ? null : StandInServer.find("entries", "TrackId", trackId);
        if ((trackId != 0 && (old == null || old.optBoolean("Deleted"))) || seconds <= 0) {
            return status("error");
        }
        if (submission(userId, date) != null
                || (old != null && submission(old.getInt("UserId"), day(old).format(MDY)) != null)) {
            return status("TIMESHEETALREADYSUBMITTED");
        }
        String timer = timer(userId);
        if (timer != null) {
            return status(timer.equals("ACT") ? "TimerStartedAlready" : "TimerPaused");
        }
        long dayTotal = seconds;
        for (JSONObject entry : entries(userId, start.toLocalDate())) {
            if (entry != old && entry.getString("Status").equals("STOP")) {
                dayTotal += StandInServer.seconds(entry);
            }
        }
        if (seconds > 86400 || dayTotal > 86400) {
            return status("track_limit_exceeded");
        }
        for (Object o : StandInServer.table("entries")) {
            JSONObject entry = (JSONObject) o;
            if (entry != old && entry.getInt("UserId") == userId && !entry.optBoolean("Deleted")
                    && start.isBefore(stop(entry)) && LocalDateTime.parse(entry.getString("Start")).isBefore(stop)) {
                return status("overlap");
            }
        }
        int projectId = StandInServer.num(b.opt("ProjectId"));
        JSONObject project = StandInServer.find("projects", "ProjectId", projectId);
        if (projectId != 0 && (project == null || !project.optString("Status").equalsIgnoreCase("Active"))) {
            return status("PROJECT IS CANCELLED/INACTIVE/CLOSED");
        }
        for (JSONObject leave : leaves(userId, date)) {
            if (leave.getString("Type").equalsIgnoreCase("HOLIDAY")) {
                return status("YOU ARE NOT ALLOWED TO TRACK TIME ON HOLIDAY.");
            }
        }
        JSONObject user = StandInServer.find("users", "UserId", userId);
        if (user != null && (start.toLocalTime().isBefore(LocalTime.parse(user.optString("ShiftStart", "00:00")))
                || start.toLocalTime().isAfter(LocalTime.parse(user.optString("ShiftEnd", "23:59"))))) {
            return status("START AND STOP TIME SHOULD BE IN BETWEEN YOUR SHIFT TIMINGS");
        }
        JSONObject entry = old;
        if (entry == null) {
            entry = new JSONObject().put("TrackId", StandInServer.nextId("entries", "TrackId")).put("UserId", userId)
                    .put("PausedSeconds", 0).put("Status", "STOP").put("Agent", "timesheet").put("LinkedId", 0)
                    .put("Deleted", false);
            StandInServer.table("entries").put(entry);
        }
        String description = b.optString("Description").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&apos;", "\u2019").replace("&#38;", "&");
        entry.put("ProjectId", projectId).put("TaskId", StandInServer.num(b.opt("TaskId"))).put("Description", description)
                .put("Start", start.format(ISO)).put("Stop", stop.format(ISO)).put("Seconds", (int) seconds)
                .put("Billable", b.optBoolean("isBillable"));
        return status("success");
    }

    /** Stores the week's breaks (a draft replaces them); isDraft 0 also marks the week submitted. */
    static String send(Map<String, String> q, String body) {
        JSONObject b = new JSONObject(body);
        int userId = StandInServer.num(b.opt("UserId"));
        String timer = timer(userId);
        if (timer != null) {
            return status(timer.equals("ACT") ? "TIMERALREADYRUNNING" : "TIMERALREADYPAUSED");
        }
        LocalDate from = LocalDate.parse(b.getString("dateFrom"), MDY);
        LocalDate to = LocalDate.parse(b.getString("dateTo"), MDY);
        List<String> week = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (submission(userId, d.format(MDY)) != null) {
                return status("TIMESHEETALREADYSUBMITTED");
            }
            week.add(d.format(MDY));
        }
        boolean draft = StandInServer.num(b.opt("isDraft")) == 1;
        JSONArray breaks = StandInServer.table("breaks");
        JSONObject user = StandInServer.find("users", "UserId", userId);
        Matcher record = RECORD.matcher(b.optString("xmlForBreak"));
        List<JSONObject> sent = new ArrayList<>();
        while (record.find()) {
            String r = record.group(1);
            sent.add(new JSONObject().put("UserId", userId).put("Date", tag(r, "BREAK_DATE"))
                    .put("BreakName", tag(r, "BREAK_NAME")).put("Start", StandInServer.num(tag(r, "BREAK_START_TIME")))
                    .put("Duration", user == null ? 0 : user.optInt("BreakDuration"))
                    .put("Billable", StandInServer.num(tag(r, "BREAK_BILLABLE"))).put("ShiftId", StandInServer.num(tag(r, "BREAK_SHIFT"))));
        }
        for (int i = breaks.length() - 1; i >= 0; i--) {
            JSONObject row = breaks.getJSONObject(i);
            if (row.getInt("UserId") == userId && week.contains(row.getString("Date"))
                    && (draft || sent.stream().anyMatch(s -> s.getString("Date").equals(row.getString("Date"))))) {
                breaks.remove(i);
            }
        }
        sent.forEach(breaks::put);
        if (!draft) {
            for (String date : week) {
                StandInServer.table("submissions")
                        .put(new JSONObject().put("UserId", userId).put("Date", date).put("Status", 1).put("IsApproved", 0));
            }
        }
        return status("success");
    }

    /** Soft-deletes the entries, unless their week has been submitted. */
    static String delete(Map<String, String> q, String body) {
        for (String id : StandInServer.param(q, "deletedIDs").split(",")) {
            JSONObject entry = StandInServer.find("entries", "TrackId", StandInServer.num(id));
            if (entry != null) {
                if (submission(entry.getInt("UserId"), day(entry).format(MDY)) != null) {
                    return status("TIMESHEETALREADYSUBMITTED");
                }
                entry.put("Deleted", true);
            }
        }
        return status("success");
    }

    static List<JSONObject> entries(int userId, LocalDate day) {
        List<JSONObject> result = new ArrayList<>();
        for (Object o : StandInServer.table("entries")) {
            JSONObject entry = (JSONObject) o;
            if (entry.getInt("UserId") == userId && !entry.optBoolean("Deleted") && day(entry).equals(day)) {
                result.add(entry);
            }
        }
        result.sort((a, c) -> a.getString("Start").compareTo(c.getString("Start")));
        return result;
    }

    static List<JSONObject> leaves(int userId, String date) {
        List<JSONObject> result = new ArrayList<>();
        for (Object o : StandInServer.table("leaves")) {
            JSONObject leave = (JSONObject) o;
            if ((leave.getInt("UserId") == 0 || leave.getInt("UserId") == userId) && leave.getString("Date").equals(date)) {
                result.add(leave);
            }
        }
        return result;
    }

    static LocalDate day(JSONObject entry) {
        return LocalDateTime.parse(entry.getString("Start")).toLocalDate();
    }

    /** The stored stop, or start plus the tracked seconds while running or paused. */
    static LocalDateTime stop(JSONObject entry) {
        String stop = entry.optString("Stop");
        return stop.isEmpty() ? LocalDateTime.parse(entry.getString("Start")).plusSeconds(StandInServer.seconds(entry))
                : LocalDateTime.parse(stop);
    }

    /** "ACT" or "PAUS" when the user has a running or paused entry, else null. */
    static String timer(int userId) {
        for (Object o : StandInServer.table("entries")) {
            JSONObject entry = (JSONObject) o;
            String status = entry.getString("Status");
            if (entry.getInt("UserId") == userId && !entry.optBoolean("Deleted") && (status.equals("ACT") || status.equals("PAUS"))) {
                return status;
            }
        }
        return null;
    }

    static JSONObject submission(int userId, String date) {
        for (Object o : StandInServer.table("submissions")) {
            JSONObject row = (JSONObject) o;
            if (row.getInt("UserId") == userId && row.getString("Date").equals(date)) {
                return row;
            }
        }
        return null;
    }

    static JSONObject breakOf(int userId, String date) {
        for (Object o : StandInServer.table("breaks")) {
            JSONObject row = (JSONObject) o;
            if (row.getInt("UserId") == userId && row.getString("Date").equals(date)) {
                return row;
            }
        }
        return null;
    }

    static int shiftSeconds(JSONObject user) {
        return LocalTime.parse(user.optString("ShiftEnd", "23:59")).toSecondOfDay()
                - LocalTime.parse(user.optString("ShiftStart", "00:00")).toSecondOfDay();
    }

    static String tag(String record, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(record);
        return m.find() ? m.group(1).trim() : "";
    }

    static String hours(long seconds) {
        return String.format(Locale.ROOT, "%.2f", seconds / 3600.0);
    }

    static String status(String message) {
        return new JSONObject().put("StatusMsg", message).toString();
    }
}
