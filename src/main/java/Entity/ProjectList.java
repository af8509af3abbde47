package Entity;

/** A project of the expense list (only used as a type). */
public class ProjectList {
    public ProjectList() { }
}
