/*
 * Controls a collapsible header row for one day. Its plus and minus icons swap visibility when
 * clicked, and it shows localized "Break", "Cumulative hours" and "Add hours" texts. initialize
 * hides the labels carrying break and shift data, which stay readable as text. getDayNameByDate
 * turns a slash-separated month/day/year string into a three-letter upper-case day name.
 */
package QuasaTra;

import GalteZa.TimeSheetController;

import Utility.UtilityClass;

import java.net.URL;
import java.util.Calendar;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.text.Font;

public class CollapseController implements Initializable {
    @FXML Label commulativeHoursInHHMMSS;
    @FXML Label cummulativeText; 
    @FXML Label dayLabel;
    @FXML Label dateLabel;
    @FXML Label cummulativeHours;
    @FXML Label labelForBreakDuration;
    @FXML Label nonWorkingHours;
    @FXML Label shiftId;
    @FXML Label Break_hh_mm;
    @FXML Label IsBillableBreak;
    @FXML Label BreakName;
    @FXML Hyperlink addHours;
    @FXML ImageView plusImage;
    @FXML ImageView minusImage;
    @FXML ImageView bluePlus;
    @FXML CheckBox breakChekBox;
    Double finalTotalHour = 0.0;
    TimeSheetController timeSheetController = new TimeSheetController();
    
    public void BreakCheckBoxAction() {
      
    }  
    
    @FXML
    public void ActionOFHBox(){
      
    }
    
    /**
     * Exactly one of the plus and minus icons is visible after either handler runs, and
     * ActionOfMinus undoes this one.
     */
    public void ActionOfPlus(){
      minusImage.setVisible(true);
      plusImage.setVisible(false);
    }
    
    public void ActionOfMinus(){
       minusImage.setVisible(false);
      plusImage.setVisible(true);
    }
   
    public void AddHoursAction(){
      System.err.println("Add hours action");
    }
    
    public void ActionOfAddHours(){
      
    }
    
    /**
     * Expects month/day/year order split on "/". For "01/01/2020", month 1 becomes Calendar index
     * 0, and the date's DAY_OF_WEEK of 4 gives "WED". Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public String getDayNameByDate(String Date){
      String[] timing = Date.split("/");
        String month = timing[0];
        String day = timing[1];
        String year = timing[2];
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus 1. The default Calendar is lenient, so
        // an out-of-range value such as month 13 rolls into the next year rather than failing.
        c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        String dayOfWeek = getDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        return dayOfWeek.toUpperCase();
      
    }
    
    /**
     * Maps Calendar.SUNDAY (1) through Calendar.SATURDAY (7) to short names. Any other value
     * returns an empty string.
     */
    private static String getDayOfWeek(int value) {
        String day = "";        
        switch (value) {
            case 1:
                day = "SUN";
                break;
            case 2:
                day = "MON";
                break;
            case 3:
                day = "TUE";
                break;
            case 4:
                day = "WED";
                break;
            case 5:
                day = "THU";
                break;
            case 6:
                day = "FRI";
                break;

            case 7:
                day = "SAT";
                break;
        }
        return day;
    }
      
    @Override
    public void initialize(URL url, ResourceBundle rb){
       cummulativeText.setFont(Font.font("Arial", 13));
       dayLabel.setFont(Font.font("Arial", 13));
       addHours.setFont(Font.font("Arial", 13));
       breakChekBox.setText(UtilityClass.getLocalizationFilter("Break"));
       cummulativeText.setText(UtilityClass.getLocalizationFilter("CummulativeHours"));
       addHours.setText(UtilityClass.getLocalizationFilter("AddHours"));
       // Hidden labels still hold values, such as the shift id and break details, for code that
       // reads their text.
       labelForBreakDuration.setVisible(false);
       nonWorkingHours.setVisible(false);
       shiftId.setVisible(false);
       Break_hh_mm.setVisible(false);
       IsBillableBreak .setVisible(false);
       BreakName .setVisible(false);
    }
    
}
