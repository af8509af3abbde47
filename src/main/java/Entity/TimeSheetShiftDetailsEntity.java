/*
 * Holds one day's time entry as plain mutable fields that callers fill through setters and read
 * through getters, with no logic, checks or derived values. The no-arg constructor leaves every
 * String null and every int 0. A reader must therefore take null as "never set", and a 0 in an int
 * field cannot be told apart from a real zero. Nothing ties related fields together, so setting
 * one time or hour field never updates another.
 */
package Entity;

/** A time entry of one day from the ShiftDetails answer. */
public class TimeSheetShiftDetailsEntity {
    private String action;
    /**
     * An int, unlike most fields here: when unset it reads 0, and getAuditResult returns that 0
     * too.
     */
    private int auditResult;
    private String breakHours;
    private String canReset;
    private String changeInTimesheet;
    private String changesDoneBy;
    private String createdBy;
    private String cutOffValue;
    /**
     * Stored as an int next to the String createdBy; the two are kept apart and nothing checks
     * that they agree.
     */
    private int entryCreatedBy;
    private String expenseCategory;
    private String expenseCategoryId;
    private String expenseCategoryOther;
    private String expenseDescription;
    /**
     * An int id that stays 0 until setExpenseId runs; the expense text fields beside it stay null
     * on their own.
     */
    private int expenseId;
    private String expenseMileage;
    private String ipAddress;
    /**
     * This flag is text rather than a boolean, as are isBillable, isCutOff, isOwnVehicleNo and
     * canReset, so a reader has to compare the text itself; null means it was never set.
     */
    private String isApproved;
    private String isBillable;
    private String isCutOff;
    private String isOwnVehicleNo;
    private String leaveHours;
    private String oldEntries;
    private String pausedHours;
    private String perDiem;
    private int projectId;
    private String projectName;
    /**
     * startTime and startTimeTT are two independent Strings, as are stopTime and stopTimeTT; each
     * is set on its own and neither is computed from the other.
     */
    private String startTime;
    private String startTimeTT;
    /**
     * status and status_Name sit side by side with no link; setting one leaves the other as it
     * was.
     */
    private String status;
    private String status_Name;
    private String stopTime;
    private String stopTimeTT;
    private int taskId;
    private String taskName;
    private String tempDate;
    private String ticketNumber;
    /**
     * timeDuration is kept as given and is not recomputed from startTime and stopTime, so the
     * three can disagree if set to inconsistent values.
     */
    private String timeDuration;
    private String trackAgent;
    private String trackDate;
    private String trackDescription;
    /**
     * trackHours, trackHoursInDecimals and trackedHoursInHHMMSS are three separate Strings; each
     * setter changes only its own field, so a caller updating the hours must set every one it
     * relies on.
     */
    private String trackHours;
    private String trackHoursInDecimals;
    private int trackId;
    private String trackedHoursInHHMMSS;
    private String vehicleNo;

    /**
     * Leaves all fields at Java defaults; an instance is filled afterwards through the setters.
     */
    public TimeSheetShiftDetailsEntity() { }

    public void setAction(String action) { this.action = action; }
    public int getAuditResult() { return auditResult; }
    public void setAuditResult(int auditResult) { this.auditResult = auditResult; }
    public void setBreakHours(String breakHours) { this.breakHours = breakHours; }
    public void setCanReset(String canReset) { this.canReset = canReset; }
    public void setChangeInTimesheet(String changeInTimesheet) { this.changeInTimesheet = changeInTimesheet; }
    public void setChangesDoneBy(String changesDoneBy) { this.changesDoneBy = changesDoneBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public void setCutOffValue(String cutOffValue) { this.cutOffValue = cutOffValue; }
    public void setEntryCreatedBy(int entryCreatedBy) { this.entryCreatedBy = entryCreatedBy; }
    public void setExpenseCategory(String expenseCategory) { this.expenseCategory = expenseCategory; }
    public void setExpenseCategoryId(String expenseCategoryId) { this.expenseCategoryId = expenseCategoryId; }
    public void setExpenseCategoryOther(String expenseCategoryOther) { this.expenseCategoryOther = expenseCategoryOther; }
    public void setExpenseDescription(String expenseDescription) { this.expenseDescription = expenseDescription; }
    public int getExpenseId() { return expenseId; }
    public void setExpenseId(int expenseId) { this.expenseId = expenseId; }
    public void setExpenseMileage(String expenseMileage) { this.expenseMileage = expenseMileage; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setIsApproved(String isApproved) { this.isApproved = isApproved; }
    /**
     * Returns the raw text, or null if setIsBillable was never called; it is not turned into a
     * boolean.
     */
    public String getIsBillable() { return isBillable; }
    public void setIsBillable(String isBillable) { this.isBillable = isBillable; }
    public void setIsCutOff(String isCutOff) { this.isCutOff = isCutOff; }
    public void setIsOwnVehicleNo(String isOwnVehicleNo) { this.isOwnVehicleNo = isOwnVehicleNo; }
    public void setLeaveHours(String leaveHours) { this.leaveHours = leaveHours; }
    public void setOldEntries(String oldEntries) { this.oldEntries = oldEntries; }
    public String getPausedHours() { return pausedHours; }
    public void setPausedHours(String pausedHours) { this.pausedHours = pausedHours; }
    public String getPerDiem() { return perDiem; }
    public void setPerDiem(String perDiem) { this.perDiem = perDiem; }
    public int getProjectId() { return projectId; }
    public void setProjectId(int projectId) { this.projectId = projectId; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getStartTimeTT() { return startTimeTT; }
    public void setStartTimeTT(String startTimeTT) { this.startTimeTT = startTimeTT; }
    public void setStatus(String status) { this.status = status; }
    public void setStatus_Name(String status_Name) { this.status_Name = status_Name; }
    public String getStopTime() { return stopTime; }
    public void setStopTime(String stopTime) { this.stopTime = stopTime; }
    public String getStopTimeTT() { return stopTimeTT; }
    public void setStopTimeTT(String stopTimeTT) { this.stopTimeTT = stopTimeTT; }
    public void setTaskId(int taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public String getTempDate() { return tempDate; }
    public void setTempDate(String tempDate) { this.tempDate = tempDate; }
    public void setTicketNumber(String ticketNumber) { this.ticketNumber = ticketNumber; }
    public String getTimeDuration() { return timeDuration; }
    public void setTimeDuration(String timeDuration) { this.timeDuration = timeDuration; }
    public String getTrackAgent() { return trackAgent; }
    public void setTrackAgent(String trackAgent) { this.trackAgent = trackAgent; }
    public void setTrackDate(String trackDate) { this.trackDate = trackDate; }
    public String getTrackDescription() { return trackDescription; }
    public void setTrackDescription(String trackDescription) { this.trackDescription = trackDescription; }
    public void setTrackHours(String trackHours) { this.trackHours = trackHours; }
    public String getTrackHoursInDecimals() { return trackHoursInDecimals; }
    public void setTrackHoursInDecimals(String trackHoursInDecimals) { this.trackHoursInDecimals = trackHoursInDecimals; }
    public int getTrackId() { return trackId; }
    public void setTrackId(int trackId) { this.trackId = trackId; }
    public String getTrackedHoursInHHMMSS() { return trackedHoursInHHMMSS; }
    public void setTrackedHoursInHHMMSS(String trackedHoursInHHMMSS) { this.trackedHoursInHHMMSS = trackedHoursInHHMMSS; }
    public void setVehicleNo(String vehicleNo) { this.vehicleNo = vehicleNo; }
}
