/*
 * Holds one leave row as written by its setters; of its twelve fields, only dayDate, leaveHours
 * and leaveTypeName can be read back.
 */
package Entity;

/** A leave row from the LeaveDetails answer. */
public class LeaveDetailsEntity {
    /**
     * The day is kept as a string, with no parsing here.
     */
    private String dayDate;
    private String dayName;
    /**
     * The leave hours are held in three forms (leaveHours, leave_hours and
     * leave_hours_in_decimal), and only this one has a getter.
     */
    private String leaveHours;
    /**
     * Int fields stay 0 until set, and String fields stay null.
     */
    private int leavePayType;
    private String leaveTypeName;
    private String leave_hours;
    private String leave_hours_in_decimal;
    private int shifT_Track_hours;
    private String shiftHours;
    private String strUserName;
    private int userId;
    private String userStatus;

    public LeaveDetailsEntity() { }

    public String getDayDate() { return dayDate; }
    public void setDayDate(String dayDate) { this.dayDate = dayDate; }
    public void setDayName(String dayName) { this.dayName = dayName; }
    public String getLeaveHours() { return leaveHours; }
    public void setLeaveHours(String leaveHours) { this.leaveHours = leaveHours; }
    public void setLeavePayType(int leavePayType) { this.leavePayType = leavePayType; }
    public String getLeaveTypeName() { return leaveTypeName; }
    public void setLeaveTypeName(String leaveTypeName) { this.leaveTypeName = leaveTypeName; }
    public void setLeave_hours(String leave_hours) { this.leave_hours = leave_hours; }
    public void setLeave_hours_in_decimal(String leave_hours_in_decimal) { this.leave_hours_in_decimal = leave_hours_in_decimal; }
    public void setShifT_Track_hours(int shifT_Track_hours) { this.shifT_Track_hours = shifT_Track_hours; }
    public void setShiftHours(String shiftHours) { this.shiftHours = shiftHours; }
    public void setStrUserName(String strUserName) { this.strUserName = strUserName; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setUserStatus(String userStatus) { this.userStatus = userStatus; }
}
