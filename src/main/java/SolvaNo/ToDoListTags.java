/*
 * Holds a tag's name and its background and font colours as text, each set by its own setter after
 * the empty constructor.
 */
package SolvaNo;

/** A tag shown on a to-do card. */
public class ToDoListTags {
    private String BG_color;
    private String font_color;
    private String name;

    public ToDoListTags() { }

    public void setBG_color(String BG_color) { this.BG_color = BG_color; }
    public void setFont_color(String font_color) { this.font_color = font_color; }
    public void setName(String name) { this.name = name; }
}
