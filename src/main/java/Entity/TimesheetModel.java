/*
 * Carries one timesheet day as mutable fields set through setters, with getters on some of them
 * and no logic or checking. Flags such as isApproved, isAudit, isBreak and isBillableBreak are
 * ints that default to 0. Most hour and amount values are text and stay null until set.
 */
package Entity;

/** One day of the TimeSheetData answer. */
public class TimesheetModel {
    private String auditFlagComments;
    private String bonusHours;
    private String bonusamount;
    /**
     * breakDuration is an int while break_hh_mm and break_tt hold text; the class keeps them apart
     * and derives none from another.
     */
    private int breakDuration;
    private String breakName;
    private String break_hh_mm;
    private String break_tt;
    private String cumulativerate;
    private String dayofWeek;
    private String flatBonusAmount;
    /**
     * TimeSheetShiftDetailsEntity stores isApproved as a String, but this class stores it as an
     * int, so comparing the two needs a conversion.
     */
    private int isApproved;
    private int isAudit;
    private int isBillableBreak;
    private int isBreak;
    /**
     * nonWorkingHours is an int and nonWorkingHoursInDecimal a String; setting one leaves the
     * other unchanged.
     */
    private int nonWorkingHours;
    private String nonWorkingHoursInDecimal;
    private String orgTrackhours;
    /**
     * perDiem is text here, as in TimeSheetShiftDetailsEntity; nothing parses it as a number.
     */
    private String perDiem;
    private String remarks;
    private String sendby;
    private int status;
    private int trackFinalStatus;
    /**
     * trackhours, orgTrackhours, trackhoursInDecimal and trackhoursInDecimalINHHMMSS are four
     * independent Strings; a caller changing the day's hours must set each one it relies on.
     */
    private String trackhours;
    private String trackhoursInDecimal;
    private String trackhoursInDecimalINHHMMSS;
    private int unpaidHours;

    /**
     * Leaves ints at 0 and Strings null, so a day built without setters reads as status 0 and
     * isBreak 0.
     */
    public TimesheetModel() { }

    public void setAuditFlagComments(String auditFlagComments) { this.auditFlagComments = auditFlagComments; }
    public void setBonusHours(String bonusHours) { this.bonusHours = bonusHours; }
    public void setBonusamount(String bonusamount) { this.bonusamount = bonusamount; }
    public int getBreakDuration() { return breakDuration; }
    public void setBreakDuration(int breakDuration) { this.breakDuration = breakDuration; }
    public String getBreakName() { return breakName; }
    public void setBreakName(String breakName) { this.breakName = breakName; }
    public String getBreak_hh_mm() { return break_hh_mm; }
    public void setBreak_hh_mm(String break_hh_mm) { this.break_hh_mm = break_hh_mm; }
    public void setBreak_tt(String break_tt) { this.break_tt = break_tt; }
    public void setCumulativerate(String cumulativerate) { this.cumulativerate = cumulativerate; }
    public String getDayofWeek() { return dayofWeek; }
    public void setDayofWeek(String dayofWeek) { this.dayofWeek = dayofWeek; }
    public void setFlatBonusAmount(String flatBonusAmount) { this.flatBonusAmount = flatBonusAmount; }
    public int getIsApproved() { return isApproved; }
    public void setIsApproved(int isApproved) { this.isApproved = isApproved; }
    public void setIsAudit(int isAudit) { this.isAudit = isAudit; }
    public int getIsBillableBreak() { return isBillableBreak; }
    public void setIsBillableBreak(int isBillableBreak) { this.isBillableBreak = isBillableBreak; }
    public int getIsBreak() { return isBreak; }
    public void setIsBreak(int isBreak) { this.isBreak = isBreak; }
    public void setNonWorkingHours(int nonWorkingHours) { this.nonWorkingHours = nonWorkingHours; }
    public String getNonWorkingHoursInDecimal() { return nonWorkingHoursInDecimal; }
    public void setNonWorkingHoursInDecimal(String nonWorkingHoursInDecimal) { this.nonWorkingHoursInDecimal = nonWorkingHoursInDecimal; }
    public void setOrgTrackhours(String orgTrackhours) { this.orgTrackhours = orgTrackhours; }
    public String getPerDiem() { return perDiem; }
    public void setPerDiem(String perDiem) { this.perDiem = perDiem; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public void setSendby(String sendby) { this.sendby = sendby; }
    /**
     * Returns 0 both for a day whose status was never set and for one set to 0.
     */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public void setTrackFinalStatus(int trackFinalStatus) { this.trackFinalStatus = trackFinalStatus; }
    public void setTrackhours(String trackhours) { this.trackhours = trackhours; }
    public String getTrackhoursInDecimal() { return trackhoursInDecimal; }
    public void setTrackhoursInDecimal(String trackhoursInDecimal) { this.trackhoursInDecimal = trackhoursInDecimal; }
    public String getTrackhoursInDecimalINHHMMSS() { return trackhoursInDecimalINHHMMSS; }
    public void setTrackhoursInDecimalINHHMMSS(String trackhoursInDecimalINHHMMSS) { this.trackhoursInDecimalINHHMMSS = trackhoursInDecimalINHHMMSS; }
    public void setUnpaidHours(int unpaidHours) { this.unpaidHours = unpaidHours; }
}
