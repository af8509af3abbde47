/*
 * Holds one to-do task row as mutable fields with getters and setters and no logic. Every value is
 * text except TOTALRECORDS, a long that stays 0 until set. The no-arg constructor leaves each
 * String null, so readers must allow for fields the answer did not fill.
 */
package Entity;

/** A to-do task row from the ToDoList answer. */
public class ToDoListEntity {
    private String ALLOCATE_HOURS;
    private String CREATED_AT;
    private String END_DATE;
    private String IS_APPROVE_REJECT;
    private String IS_BILLABLE;
    private String NAME;
    /**
     * PROGRESSRECORDS is text while TOTALRECORDS is a long; the class does not relate the two
     * values.
     */
    private String PROGRESSRECORDS;
    /**
     * PROJECT_ID and TASK_ID are Strings, unlike the int ids of TimeSheetShiftDetailsEntity, so
     * matching them needs a conversion or a text comparison with equals.
     */
    private String PROJECT_ID;
    private String PROJECT_NAME;
    /**
     * START_DATE, END_DATE and CREATED_AT are stored as text; nothing here parses them or checks
     * that END_DATE follows START_DATE.
     */
    private String START_DATE;
    private String STATUS;
    private String TAG_NAME;
    private String TASK_DESCRIPTION;
    private String TASK_ID;
    private String TASK_NAME;
    private long TOTALRECORDS;
    /**
     * TRACKED_HOURS and ALLOCATE_HOURS are separate texts; no remainder or overrun is computed
     * from them.
     */
    private String TRACKED_HOURS;

    public ToDoListEntity() { }

    public String getALLOCATE_HOURS() { return ALLOCATE_HOURS; }
    public void setALLOCATE_HOURS(String ALLOCATE_HOURS) { this.ALLOCATE_HOURS = ALLOCATE_HOURS; }
    public String getCREATED_AT() { return CREATED_AT; }
    public void setCREATED_AT(String CREATED_AT) { this.CREATED_AT = CREATED_AT; }
    public void setEND_DATE(String END_DATE) { this.END_DATE = END_DATE; }
    public void setIS_APPROVE_REJECT(String IS_APPROVE_REJECT) { this.IS_APPROVE_REJECT = IS_APPROVE_REJECT; }
    public String getIS_BILLABLE() { return IS_BILLABLE; }
    public void setIS_BILLABLE(String IS_BILLABLE) { this.IS_BILLABLE = IS_BILLABLE; }
    public String getNAME() { return NAME; }
    public void setNAME(String NAME) { this.NAME = NAME; }
    public String getPROGRESSRECORDS() { return PROGRESSRECORDS; }
    public void setPROGRESSRECORDS(String PROGRESSRECORDS) { this.PROGRESSRECORDS = PROGRESSRECORDS; }
    public String getPROJECT_ID() { return PROJECT_ID; }
    public void setPROJECT_ID(String PROJECT_ID) { this.PROJECT_ID = PROJECT_ID; }
    public String getPROJECT_NAME() { return PROJECT_NAME; }
    public void setPROJECT_NAME(String PROJECT_NAME) { this.PROJECT_NAME = PROJECT_NAME; }
    public String getSTART_DATE() { return START_DATE; }
    public void setSTART_DATE(String START_DATE) { this.START_DATE = START_DATE; }
    public String getSTATUS() { return STATUS; }
    public void setSTATUS(String STATUS) { this.STATUS = STATUS; }
    public void setTAG_NAME(String TAG_NAME) { this.TAG_NAME = TAG_NAME; }
    public String getTASK_DESCRIPTION() { return TASK_DESCRIPTION; }
    public void setTASK_DESCRIPTION(String TASK_DESCRIPTION) { this.TASK_DESCRIPTION = TASK_DESCRIPTION; }
    public String getTASK_ID() { return TASK_ID; }
    public void setTASK_ID(String TASK_ID) { this.TASK_ID = TASK_ID; }
    public String getTASK_NAME() { return TASK_NAME; }
    public void setTASK_NAME(String TASK_NAME) { this.TASK_NAME = TASK_NAME; }
    public void setTOTALRECORDS(long TOTALRECORDS) { this.TOTALRECORDS = TOTALRECORDS; }
    public String getTRACKED_HOURS() { return TRACKED_HOURS; }
    public void setTRACKED_HOURS(String TRACKED_HOURS) { this.TRACKED_HOURS = TRACKED_HOURS; }
}
