package LoginScreen;

/**
 * The logged-in session (user and company), filled by HttpConnectionLoginClass.login. The data is
 * static, so every new LoginFx() reads the same session; userId is null while nobody is logged in.
 */
public class LoginFx {

    public static String companyId;
    public static String userId;
    public static String CompanyName;
    static String userType;
    static String userName;
    static String ipAddress;
    static String dateFormat = "MM/dd/yyyy";
    static String departmentId = "";
    static String startWeekDay = "MONDAY";

    public String getCompanyId() {
        return companyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getStartWeekDay() {
        return startWeekDay;
    }
}
