package HTTPResponse;

/** A project entry of the project drop-downs (from Project/List). */
public class SelectProjectList {
    public String projectName;
    public String projectId;

    public SelectProjectList() { }
}
