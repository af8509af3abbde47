/*
 * Holds a tag id, tag name and task id as text, each set by its own setter after the empty
 * constructor, with nothing validated.
 */
package SolvaNo;

/** A tag link (TAGDATA) from the ToDoList answer. */
public class ToDoListTAGDATAEntity {
    private String TAG_ID;
    private String TAG_NAME;
    private String TASK_ID;

    public ToDoListTAGDATAEntity() { }

    public void setTAG_ID(String TAG_ID) { this.TAG_ID = TAG_ID; }
    public void setTAG_NAME(String TAG_NAME) { this.TAG_NAME = TAG_NAME; }
    public void setTASK_ID(String TASK_ID) { this.TASK_ID = TASK_ID; }
}
