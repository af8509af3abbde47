/*
 * Holds one team member's values as plain private fields. They are filled through the empty
 * constructor and the setters and read back through the getters, with no checks or conversion.
 */
package RaldeLor;

/** A project team member from ProjectTeam/List. */
public class ProjectTeamEntity {
    private String department;
    private String departmentId;
    private String designation;
    private String EMAIL_ID;
    /**
     * The only boolean here; it is false until setEdit runs.
     */
    private boolean edit;
    /**
     * The rate and task hours are kept as text and must be parsed by callers, while trackHours,
     * userId and userTypeId are ints that read 0 when unset.
     */
    private String rate;
    private String roleId;
    private String taskHours;
    private int trackHours;
    private int userId;
    private String userName;
    private int userTypeId;

    public ProjectTeamEntity() { }

    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public String getDesignation() { return designation; }
    public void setDesignation(String designation) { this.designation = designation; }
    public String getEMAIL_ID() { return EMAIL_ID; }
    public void setEMAIL_ID(String EMAIL_ID) { this.EMAIL_ID = EMAIL_ID; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public void setRate(String rate) { this.rate = rate; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setTaskHours(String taskHours) { this.taskHours = taskHours; }
    public void setTrackHours(int trackHours) { this.trackHours = trackHours; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserTypeId(int userTypeId) { this.userTypeId = userTypeId; }
}
