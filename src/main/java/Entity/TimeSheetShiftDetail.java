/*
 * Holds the user's shift settings; of its thirteen fields, only isPremier, payClass, shiftId and
 * the two shift times can be read back.
 */
package Entity;

/** Shift settings of the user from the TimeSheetData answer. */
public class TimeSheetShiftDetail {
    /**
     * The is* flags are ints that stay 0 until set; the class does not limit them to 0 or 1.
     */
    private int isApprover;
    private int isAuditableUser;
    private int isAuditor;
    private int isBreak;
    private int isPremier;
    private int isSuperSupervisor;
    private String jobType;
    private String payClass;
    /**
     * The project and task ids are ints here, so they read 0 until set.
     */
    private int projectId;
    private int shiftId;
    /**
     * The shift end and start times are kept as strings, not parsed.
     */
    private String str_Shift_EndTime;
    private String str_Shift_StartTime;
    private int taskId;

    public TimeSheetShiftDetail() { }

    public void setIsApprover(int isApprover) { this.isApprover = isApprover; }
    public void setIsAuditableUser(int isAuditableUser) { this.isAuditableUser = isAuditableUser; }
    public void setIsAuditor(int isAuditor) { this.isAuditor = isAuditor; }
    public void setIsBreak(int isBreak) { this.isBreak = isBreak; }
    public int getIsPremier() { return isPremier; }
    public void setIsPremier(int isPremier) { this.isPremier = isPremier; }
    public void setIsSuperSupervisor(int isSuperSupervisor) { this.isSuperSupervisor = isSuperSupervisor; }
    public void setJobType(String jobType) { this.jobType = jobType; }
    public String getPayClass() { return payClass; }
    public void setPayClass(String payClass) { this.payClass = payClass; }
    public void setProjectId(int projectId) { this.projectId = projectId; }
    public int getShiftId() { return shiftId; }
    public void setShiftId(int shiftId) { this.shiftId = shiftId; }
    public String getStr_Shift_EndTime() { return str_Shift_EndTime; }
    public void setStr_Shift_EndTime(String str_Shift_EndTime) { this.str_Shift_EndTime = str_Shift_EndTime; }
    public String getStr_Shift_StartTime() { return str_Shift_StartTime; }
    public void setStr_Shift_StartTime(String str_Shift_StartTime) { this.str_Shift_StartTime = str_Shift_StartTime; }
    public void setTaskId(int taskId) { this.taskId = taskId; }
}
