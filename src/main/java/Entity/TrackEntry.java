/*
 * Holds one time entry as text fields with getters and setters and no logic. LoginController keeps
 * the user's running and paused entries as instances of this class, and its getCurruntRunningTask
 * returns the running one, else the paused one. Every field, ids included, is a String and stays
 * null until set.
 */
package Entity;

/** A time entry from json/TimeEntryList (running, paused or stopped). */
public class TrackEntry {
    /**
     * The ids here are text, so they must be compared with equals rather than ==, and matching
     * them against int ids elsewhere needs a conversion.
     */
    private String trackId;
    private String startDate;
    private String childStartDate;
    private String endDate;
    /**
     * startDate, childStartDate, endDate and stopTime are independent texts; nothing here orders
     * them or derives one from another.
     */
    private String stopTime;
    private String trackDescription;
    private String projectId;
    private String taskId;
    private String isBillable;
    /**
     * linkedTrackId is stored as given; the class does not check that it names another entry's
     * trackId.
     */
    private String linkedTrackId;
    private String totalHours;
    /**
     * statusCode is plain text; the class enforces no set of values, so any text, or null, can be
     * stored.
     */
    private String statusCode;
    private String projectName;
    private String taskName;

    public TrackEntry() { }

    public String getTrackId() { return trackId; }
    public void setTrackId(String trackId) { this.trackId = trackId; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getChildStartDate() { return childStartDate; }
    public void setChildStartDate(String childStartDate) { this.childStartDate = childStartDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getStopTime() { return stopTime; }
    public void setStopTime(String stopTime) { this.stopTime = stopTime; }
    public String getTrackDescription() { return trackDescription; }
    public void setTrackDescription(String trackDescription) { this.trackDescription = trackDescription; }
    public String getProjectId() { return projectId; }
    public void setProjectId(String projectId) { this.projectId = projectId; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getIsBillable() { return isBillable; }
    public void setIsBillable(String isBillable) { this.isBillable = isBillable; }
    public String getLinkedTrackId() { return linkedTrackId; }
    public void setLinkedTrackId(String linkedTrackId) { this.linkedTrackId = linkedTrackId; }
    public String getTotalHours() { return totalHours; }
    public void setTotalHours(String totalHours) { this.totalHours = totalHours; }
    public String getStatusCode() { return statusCode; }
    public void setStatusCode(String statusCode) { this.statusCode = statusCode; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
}
