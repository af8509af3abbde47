package Dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Utility.UtilityClass;
import java.util.Map;
import java.util.TreeMap;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import support.Session;

/** The dashboard's pie chart: the tracked seconds per day of the user's entries on the server. */
class DashboardControllerTest {

    @BeforeAll
    static void server() throws Exception {
        Session.start();
    }

    /**
     * Each call makes its own Stage and returns the root, so tests look nodes up there rather than
     * in a shared window.
     */
    private static Parent openDashboard() throws Exception {
        return Session.fx(() -> {
            Parent root = FXMLLoader.load(DashboardControllerTest.class.getResource("/Dashboard/Dashboard.fxml"));
            Stage stage = new Stage();
            stage.setScene(new Scene(root));
            stage.show();
            return root;
        });
    }

    @Test
    void pieChartShowsTheTotalsPerDay() throws Exception {
        Session.login("alice", "alice123");
        Parent root = openDashboard();
        assertTrue(Session.waitFor(() -> root.lookup(".chart") != null, 10000));
        Map<String, Double> totals = Session.fx(() -> {
            Map<String, Double> byDay = new TreeMap<>();
            for (PieChart.Data data : ((PieChart) root.lookup(".chart")).getData()) {
                byDay.put(data.getName(), data.getPieValue());
            }
            return byDay;
        });
        // Values are seconds: 9000 is 2.5 hours on the 14th and 10800 is 3 hours on the 15th.
        assertEquals(Map.of("12/14/2026", 9000.0, "12/15/2026", 10800.0), totals);
    }

    @Test
    void emptyReplyShowsNoRecordFound() throws Exception {
        Session.login("alice", "alice123");
        String url = UtilityClass.URL;
        UtilityClass.URL = url + "elsewhere/"; // the stand-in answers {} to a path it does not serve
        try {
            Parent root = openDashboard();
            assertTrue(Session.waitFor(() -> root.lookupAll(".label").stream()
                    .anyMatch(n -> "No Record Found".equals(((Label) n).getText())), 10000));
        } finally {
            UtilityClass.URL = url;
        }
    }

    @Test
    void userWithoutEntriesSeesNoRecordFound() throws Exception {
        // erin has no stored entries, so the chart is replaced by the label.
        Session.login("erin", "erin123");
        Parent root = openDashboard();
        assertTrue(Session.waitFor(() -> root.lookupAll(".label").stream()
                .anyMatch(n -> "No Record Found".equals(((Label) n).getText())), 10000));
    }
}
