/*
 * Holds the values of one project row as private fields. They are filled through the empty
 * constructor and the setters, and read back through the getters. Nothing is validated or
 * converted, so each value stays exactly as the caller passed it.
 */
package ProjectScreen;

/** A project row from Project/List. */
public class ProjectEntity {
    private String channelId;
    private String channelName;
    private String client;
    private String currencyId;
    /**
     * Rates, amounts and hours are kept as text, so any caller doing arithmetic must parse them
     * and handle null, which is the value until the setter runs.
     */
    private String hourlyRate;
    private String hoursSpent;
    private String isAddTask;
    private String isAddTeam;
    private String isAssociateClient;
    /**
     * Unlike the String flags around it, this flag and isHourly are ints, so an object whose
     * setter never ran reads 0 rather than null.
     */
    private int isBillable;
    private String isDelete;
    private String isEdit;
    private int isHourly;
    private int locationId;
    private String PM;
    /**
     * The planned dates stay as the raw text given to the setter; no format is checked or parsed
     * here.
     */
    private String planEndDate;
    private String planStartDate;
    private String projectAmount;
    private String projectHours;
    /**
     * projectId is an int, so a row that was never filled reads as id 0 rather than null.
     */
    private int projectId;
    private String projectName;
    private String projectRate;
    private String projectStatus;
    private int statusId;
    private String team;
    private String totalHours;
    /**
     * A long, so a count above Integer.MAX_VALUE still fits; it is 0 until set.
     */
    private long totalRecords;

    /**
     * Leaves every String field null and every numeric field 0, so the object must be filled
     * through its setters before the getters return data.
     */
    public ProjectEntity() { }

    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getClient() { return client; }
    public void setClient(String client) { this.client = client; }
    public void setCurrencyId(String currencyId) { this.currencyId = currencyId; }
    public String getHourlyRate() { return hourlyRate; }
    public void setHourlyRate(String hourlyRate) { this.hourlyRate = hourlyRate; }
    public String getHoursSpent() { return hoursSpent; }
    public void setHoursSpent(String hoursSpent) { this.hoursSpent = hoursSpent; }
    public void setIsAddTask(String isAddTask) { this.isAddTask = isAddTask; }
    public void setIsAddTeam(String isAddTeam) { this.isAddTeam = isAddTeam; }
    public void setIsAssociateClient(String isAssociateClient) { this.isAssociateClient = isAssociateClient; }
    public void setIsBillable(int isBillable) { this.isBillable = isBillable; }
    public void setIsDelete(String isDelete) { this.isDelete = isDelete; }
    public void setIsEdit(String isEdit) { this.isEdit = isEdit; }
    public void setIsHourly(int isHourly) { this.isHourly = isHourly; }
    public void setLocationId(int locationId) { this.locationId = locationId; }
    public String getPM() { return PM; }
    public void setPM(String PM) { this.PM = PM; }
    public String getPlanEndDate() { return planEndDate; }
    public void setPlanEndDate(String planEndDate) { this.planEndDate = planEndDate; }
    public String getPlanStartDate() { return planStartDate; }
    public void setPlanStartDate(String planStartDate) { this.planStartDate = planStartDate; }
    public void setProjectAmount(String projectAmount) { this.projectAmount = projectAmount; }
    public void setProjectHours(String projectHours) { this.projectHours = projectHours; }
    public int getProjectId() { return projectId; }
    public void setProjectId(int projectId) { this.projectId = projectId; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public void setProjectRate(String projectRate) { this.projectRate = projectRate; }
    public void setProjectStatus(String projectStatus) { this.projectStatus = projectStatus; }
    public void setStatusId(int statusId) { this.statusId = statusId; }
    public void setTeam(String team) { this.team = team; }
    public String getTotalHours() { return totalHours; }
    public void setTotalHours(String totalHours) { this.totalHours = totalHours; }
    public void setTotalRecords(long totalRecords) { this.totalRecords = totalRecords; }
}
