/*
 * A mutable holder for one picked break, with a getter and setter for each of its eight fields and
 * no logic or checks.
 */
package Entity;

/** A break picked for a day on the timesheet screen. */
public class TempShiftDetailEntity {
    /**
     * Dates and times are plain strings, stored without parsing or validation.
     */
    private String BREAKDATE;
    private int BREAK_BILLABLE;
    private String BREAK_NAME;
    private int BREAK_SHIFT_ID;
    private String BREAK_START_TIME;
    private String BREAK_STOP_TIME;
    /**
     * An int that reads 0 until set; the class gives no meaning to its values.
     */
    private int breakChecked;
    /**
     * Kept as text, so callers must parse it themselves.
     */
    private String cummulativeHours;

    public TempShiftDetailEntity() { }

    public String getBREAKDATE() { return BREAKDATE; }
    public void setBREAKDATE(String BREAKDATE) { this.BREAKDATE = BREAKDATE; }
    public int getBREAK_BILLABLE() { return BREAK_BILLABLE; }
    public void setBREAK_BILLABLE(int BREAK_BILLABLE) { this.BREAK_BILLABLE = BREAK_BILLABLE; }
    public String getBREAK_NAME() { return BREAK_NAME; }
    public void setBREAK_NAME(String BREAK_NAME) { this.BREAK_NAME = BREAK_NAME; }
    public int getBREAK_SHIFT_ID() { return BREAK_SHIFT_ID; }
    public void setBREAK_SHIFT_ID(int BREAK_SHIFT_ID) { this.BREAK_SHIFT_ID = BREAK_SHIFT_ID; }
    public String getBREAK_START_TIME() { return BREAK_START_TIME; }
    public void setBREAK_START_TIME(String BREAK_START_TIME) { this.BREAK_START_TIME = BREAK_START_TIME; }
    public String getBREAK_STOP_TIME() { return BREAK_STOP_TIME; }
    public void setBREAK_STOP_TIME(String BREAK_STOP_TIME) { this.BREAK_STOP_TIME = BREAK_STOP_TIME; }
    public int getBreakChecked() { return breakChecked; }
    public void setBreakChecked(int breakChecked) { this.breakChecked = breakChecked; }
    public String getCummulativeHours() { return cummulativeHours; }
    public void setCummulativeHours(String cummulativeHours) { this.cummulativeHours = cummulativeHours; }
}
