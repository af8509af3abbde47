package EltaVel;

/** A PM or client team member from GetPMAndClientTeam. */
public class PMandClientTeamEntity {
    private String USER_ID;
    private String USER_NAME;

    public PMandClientTeamEntity() { }

    public String getUSER_ID() { return USER_ID; }
    public void setUSER_ID(String USER_ID) { this.USER_ID = USER_ID; }
    public void setUSER_NAME(String USER_NAME) { this.USER_NAME = USER_NAME; }
}
