/*
 * Holds a task's id, name, project id and billable flag; only the name and the flag have getters.
 */
package Entity;

/** A task of the chosen project from ProjectTaskListNew. */
public class TaskDetails {
    /**
     * False until setBillable is called.
     */
    private boolean billable;
    private String id;
    private String name;
    private String projectId;

    public TaskDetails() { }

    public boolean isBillable() { return billable; }
    public void setBillable(boolean billable) { this.billable = billable; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setProjectId(String projectId) { this.projectId = projectId; }
}
