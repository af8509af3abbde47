/*
 * Builds a pie chart of tracked time per day from the user's latest time entries. openPieChart
 * resets the shared state and runs a background Task whose call fetches entries through
 * addTimeEntries, which fills the static ja array and a newest-first list of distinct dates, then
 * calls totalHoursForDay to turn each date's summed TotalHours into an HH:MM:SS string. The task's
 * succeeded step, on the JavaFX thread, turns that map into one slice per date with a hover zoom
 * and a percentage tooltip, or shows a "No Record Found" label when no date qualified. ja and
 * jSONObject are static, so every instance shares them.
 */
package PieChart;

import Database.DatabaseOffline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginController;
import LoginScreen.LoginFx;

import Utility.UtilityClass;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.PieChart.Data;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

public class PieChartClass {

public static JSONObject jSONObject = null;
public static JSONArray ja = new JSONArray();
/**
 * Splits seconds into hours, minutes and seconds and pads each single-digit part with a leading
 * zero (int 0 plus a String concatenates to "0"); 3723 gives p1 3, p3 2 and p2 1, so "01:02:03".
 * Hours of two or more digits stay as they are, so 360000 gives "100:00:00".
 */
public String HHMMSS(int totalSeconds) { //HHMMSS(totalSeconds) convert seconds to HH:MM:ss format with 0.
    String stringSeconds;
    String stringMinutes;
    String stringHours;
    long seconds = Long.valueOf(totalSeconds);
    long p1 = seconds % 60;
    long p2 = seconds / 60;
    long p3 = p2 % 60; // convert total seconds into minutes:second   :p3 minuts and p1 seconds (eg. 10:23)
    p2 = p2 / 60; //convert total seconds into hour:minute p2 hours(eg. 1:10:23)
    if (String.valueOf(p1).length() != 1) {
        stringSeconds = String.valueOf(p1);
    } else {
        stringSeconds = 0 + String.valueOf(p1) ;
    }
    if (String.valueOf(p3).length() != 1) {
        stringMinutes = String.valueOf(p3);
    } else {
        stringMinutes = 0 + String.valueOf(p3);
    }
    if (String.valueOf(p2).length() != 1) {
        stringHours = String.valueOf(p2);
    } else {
        stringHours = 0 + String.valueOf(p2);
    }
    return stringHours + ":" + stringMinutes + ":" + stringSeconds;
}
    
HashMap<String, String> SetOfDatesAndTotalHours=new HashMap<>();
List<String> listingOfDate = new ArrayList<>();
public static String startdate,enddate;

/**
 * Must run after addTimeEntries has set ja and listingOfDate. For each listed date it adds up
 * TotalHours, parsed as an int and passed on as seconds, from every entry in ja whose StartDate
 * falls on that day, including entries that addTimeEntries skipped when choosing dates; a
 * non-numeric TotalHours throws NumberFormatException.
 */
public void totalHoursForDay() throws JSONException, ParseException
{
    for (int i = 0; i < listingOfDate.size(); i++) {

        hours = 0;
        for (int j = 0; j < ja.length(); j++) {

            jSONObject = ja.getJSONObject(j);

            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
            // SimpleDateFormat.parse reads only the leading yyyy-MM-dd and ignores any time after
            // it, so parsing and reformatting reduces StartDate to its day for the comparison.
            Date d = output.parse(jSONObject.getString("StartDate"));
            String formattedTime = output.format(d);

            if (listingOfDate.get(i).equals(formattedTime)) {

                hours = hours + Integer.parseInt(jSONObject.getString("TotalHours"));
            }

        }
        System.err.println(listingOfDate.get(i) + "--------------" + HHMMSS(hours));
        SetOfDatesAndTotalHours.put(listingOfDate.get(i), HHMMSS(hours));
    }
}

/**
 * Clears the date state, then requests the last 10 entries for the logged-in user id, falling back
 * to DatabaseOffline's id when login has none; offline, json stays empty and no dates are
 * collected.
 */
public void addTimeEntries() throws JSONException, ParseException, ProtocolException, IOException, MalformedURLException, SQLException {

    listingOfDate.clear();
    SetOfDatesAndTotalHours.clear();
    setOfDates.clear();
    
    UtilityClass.getWindowsPath();

    String TimeEntryList;
    JSONObject json = new JSONObject();
    JSONObject json1 = new JSONObject();
    if (UtilityClass.network()) {

        File f1 = new File(UtilityClass.getWindowsPath() + "/TrackEntry.txt");

        if (login.getLogin().getUserId() == null)
        {
            TimeEntryList = UtilityClass.URL + "json/TimeEntryList?userId=" + DatabaseOffline.UserIdOffilne + "&" + "records=10";
            json = UtilityClass.getJsonObject(TimeEntryList);
        } else {
            TimeEntryList = UtilityClass.URL + "json/TimeEntryList?userId=" + login.getLogin().getUserId() + "&" + "records=10";
            json = UtilityClass.getJsonObject(TimeEntryList);
        }
    }
    if (json.length() == 0) {
        System.out.println("No records found : ");
    } //  If JSON object is not Empty
    else {

        // On a JSONException the rest of the loop and totalHoursForDay are skipped, so dates
        // already listed get no entry in the total map.
        try {
            ja = (JSONArray) json.get(this.TAG_TRACK_ROOT);

            for (int j = 0; j < ja.length(); j++) {

                jSONObject = ja.getJSONObject(j);
                temp = jSONObject.getString("StartDate");
                tempList.add(temp);

                SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
                Date d = output.parse(temp);
                String formattedTime = output.format(d);

                // Entries with TotalHours "0", status "PAUS" or EndDate "1950-01-01" add no date.
                if (jSONObject.getString("TotalHours").equals("0") || jSONObject.getString("StatusCode").equals("PAUS") || jSONObject.getString("EndDate").equals("1950-01-01")) {

                } else {

                    // Passing the list through a HashSet and back keeps each date once, however
                    // often it is added.
                    listingOfDate.add(formattedTime);
                    setOfDates = new HashSet<>(listingOfDate);

                    listingOfDate.add(formattedTime);

                    setOfDates = new HashSet<>(listingOfDate);

                    listingOfDate.clear();

                    listingOfDate.addAll(setOfDates);
                }

                // Dates are yyyy-MM-dd strings, so sorting as text is chronological and the
                // reverse leaves the newest day first.
                Collections.sort(listingOfDate);
                Collections.reverse(listingOfDate);
                

            }
           

            totalHoursForDay();
           

        } catch (JSONException e) {
            
        }

    }

    JSONArray contacts = null;

    if (UtilityClass.network()) {
        // An empty or keyless reply gives an empty list, so the chart task still succeeds.
        contacts = json.optJSONArray("GetTimeEntryListJsonResult", new JSONArray());
    } else {
        contacts = DatabaseOffline.jSONArrayForTrackentry;
    }

    for (int i = 0; i < contacts.length(); i++) {
        JSONObject c = contacts.getJSONObject(0);

    }
}

List<String> tempList = new ArrayList<>();
Set<String> setOfDates = new HashSet<>();
int hours;
LoginFx loginfx=new LoginFx();
private final String TAG_TRACK_ROOT = "GetTimeEntryListJsonResult";
public static String temp;
LoginController login=new LoginController();
 ObservableList<Data> pieChartData = FXCollections.observableArrayList();
 AnchorPane root=new AnchorPane();
/**
 * Clearing root empties the chart pane added by the previous call, which is still a child of
 * AnchorStartEntry, before a new pane replaces root.
 */
public void openPieChart(AnchorPane AnchorStartEntry,ImageView Loader) throws JSONException, ParseException {

    root.getChildren().clear();
    pieChartData.clear();
    listingOfDate.clear();
    SetOfDatesAndTotalHours.clear();
    setOfDates.clear();
   
       Task<Void> panelTask = new Task<Void>() { 
      // call runs off the JavaFX thread, so the loader is shown through Platform.runLater; if
      // addTimeEntries throws, the task fails and succeeded never runs.
      @Override    protected Void call() throws Exception { 
          Platform.runLater(() -> Loader.setVisible(true));
          addTimeEntries();
          return null;    }
     @Override
  protected void succeeded() {

         

        // Each listed date has exactly one map entry, so the map size equals the list size and
        // index i walks the dates newest first, relabelled as MM/dd/yyyy.
        for (int i = 0; i < SetOfDatesAndTotalHours.size(); i++) {

            try {
                Date date1;
                date1 = new SimpleDateFormat("yyyy-MM-dd").parse(listingOfDate.get(i));
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                String strDate = dateFormat.format(date1);
                pieChartData.add(new PieChart.Data(strDate, UtilityClass.ConvertTimeToSecondsHHMM(SetOfDatesAndTotalHours.get(listingOfDate.get(i)))));
                
            } catch (ParseException ex) {
                Logger.getLogger(PieChartClass.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
       

        final PieChart chart = new PieChart(pieChartData);
        chart.setPrefHeight(500);
        chart.setPrefWidth(400);
        chart.setTitle(UtilityClass.getLocalizationFilter("TrackedEntries"));

     chart.setClockwise(true);

     // Calculate the total sum of pie values
     double total = chart.getData().stream().mapToDouble(data -> data.getPieValue()).sum();
     chart.setStyle("-fx-pie-chart-tooltip-text-fill: black; -fx-font-size: 12px;");
     // A slice node exists only once its data belongs to a chart, so the handlers are attached
     // after the PieChart is built. total is taken once: with slices of 30 and 90 it is 120, and
     // hovering the larger slice shows 75.00%.
     for (Data data : chart.getData()) {
         Node slice = data.getNode();
         


         slice.setOnMouseEntered(event -> {
             slice.setScaleX(1.1); // Zoom effect
             slice.setScaleY(1.1);

             // Calculate the percentage
             double percentage = (data.getPieValue() / total) * 100;

             Tooltip tooltip = new Tooltip(String.format("%.2f%%", percentage)); // Show percentage with 2 decimal places
             Tooltip.install(data.getNode(), tooltip); // Attach the tooltip
         });

         slice.setOnMouseExited(event -> {
             slice.setScaleX(1.0); // Reset effect
             slice.setScaleY(1.0);
         });
     }
        
        chart.setLabelsVisible(true);

        chart.setStartAngle(180);
        
        root = new AnchorPane(chart);
         
         // The chart pane is added only when at least one date has a total; otherwise the red
         // label takes its place.
         if (SetOfDatesAndTotalHours.size() > 0) {
        AnchorStartEntry.getChildren().add(root);
        
        Label caption = new Label("");
        caption.setTextFill(Color.DARKORANGE);
        caption.setStyle("-fx-font: 24 arial;");

        Loader.setVisible(false);
        }else
        {

            Label label=new Label("No Record Found");
            label.setLayoutX(100);
            label.setLayoutY(240);
            label.setPrefWidth(253);
            label.setPrefHeight(36);
            label.setStyle("-fx-text-fill: red;-fx-font: bold  25px \"Arial\";");
            AnchorStartEntry.getChildren().add(label);
            Loader.setVisible(false);
        }
         }
   };
          
          
          Thread thread = new Thread(panelTask);
        thread.start();

       }

}
