package Entity;

/** A company setting (Key/Value) from the TimeSheetData answer. */
public class ConfigSettings {
    private String key;
    private String value;

    public ConfigSettings() { }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
