/*
 * Holds a member's id, name and type name through setters only, so nothing set here can be read
 * back from this class.
 */
package Entity;

/** A team member from TimesheetModule/ListTeamMembers. */
public class TeamMemberEntity {
    private int userID;
    private String userName;
    private String userTypeName;

    public TeamMemberEntity() { }

    public void setUserID(int userID) { this.userID = userID; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserTypeName(String userTypeName) { this.userTypeName = userTypeName; }
}
