/*
 * Controls one row that shows a single tracked-time entry, and deletes that entry on the server
 * when asked. initialize hides the labels holding the entry id, start and end times, paused hours
 * and the AM/PM box. It gives the body labels and header labels different font sizes and fills the
 * header texts from localization keys. ActionOnDeleteButton reads the hidden trackId label and
 * passes it to delteEntry. delteEntry sends a GET to TimeSheet/Delete with the current user and
 * company ids and prints the reply.
 */
package ElvoLor;

import LoginScreen.LoginController;

import Utility.UtilityClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.text.Font;

public class ChildBoxesController implements Initializable {
  
     @FXML Label trackedHoursInHHMMSS;
     @FXML Label pausedHours;
     @FXML Label taskNme;
     @FXML Label timeDuration;
     @FXML Label description;
     @FXML Label perDiem;
     @FXML Label trackedHours;
     @FXML Label trackId;
     @FXML Label startTime;
     @FXML Label endTime;
     @FXML Label projectname;
     @FXML Label taskname;
     @FXML Label timeduration;
     @FXML Label desc;
     @FXML Label perdiem;
     @FXML Label trackedhours;
     @FXML Label action;
     @FXML Hyperlink projectNameHyperlink;
     @FXML ImageView deleteImage;
     @FXML ComboBox comboBoxAMPM;
    
     
     
     
    /**
     * The id comes from the hidden trackId label's text, so text "42" leads to delteEntry(42).
     * Non-numeric text makes Integer.valueOf throw NumberFormatException before any request is
     * made.
     */
    public void ActionOnDeleteButton(){
      System.err.println(trackId.getText());
      delteEntry(Integer.valueOf(trackId.getText()));
    }
    
    /**
     * Builds the query from the login returned by a newly created LoginController. Only this
     * entry's id is sent as deletedIDs. The row itself is left on screen.
     */
    void delteEntry(int pId){
      LoginController login = new LoginController();

    try {
            URL url = new URL(UtilityClass.URL+"TimeSheet/Delete?modifiedBy="+login.getLogin().getUserId()+"&deletedIDs="+pId+"&companyID="+login.getLogin().getCompanyId()+"&_=1432198605350");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setAllowUserInteraction(false);
            c.setInstanceFollowRedirects(true);
            c.setRequestMethod("GET");
            // For HTTP error statuses, getInputStream throws IOException. That exception, like any
            // connection failure, is caught and dropped, so the caller gets no sign that the
            // delete failed.
            c.connect();
            InputStream is = c.getInputStream();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            // readLine strips line endings, and '\r' is appended after each line, so the printed
            // reply keeps its line breaks only as carriage returns.
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
          System.err.println("response -->"+response);
            rd.close();
        } catch (IOException e) {
        }
      
    }
    
    
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
       // These stay hidden but keep their text, which is how ActionOnDeleteButton later finds the
       // entry id.
       trackId.setVisible(false);
       startTime.setVisible(false);
       endTime.setVisible(false);
       comboBoxAMPM.setVisible(false);
       pausedHours.setVisible(false);
       // Value labels use 13pt Arial and the column-heading labels below use 14pt.
       description.setFont(Font.font("Arial", 13));
       taskNme.setFont(Font.font("Arial", 13));
       timeDuration.setFont(Font.font("Arial", 13));
       perDiem.setFont(Font.font("Arial", 13));
       trackedHours.setFont(Font.font("Arial", 13));
       perdiem.setFont(Font.font("Arial", 14));
      projectname.setFont(Font.font("Arial", 14));
      taskname.setFont(Font.font("Arial", 14));
      timeduration.setFont(Font.font("Arial", 14));
      desc.setFont(Font.font("Arial", 14));
      trackedhours.setFont(Font.font("Arial", 14));
      action.setFont(Font.font("Arial", 14));
      
      projectname.setText(UtilityClass.getLocalizationFilter("projectname"));
      taskname.setText(UtilityClass.getLocalizationFilter("taskname"));
      timeduration.setText(UtilityClass.getLocalizationFilter("timeduration"));
      desc.setText(UtilityClass.getLocalizationFilter("desc"));
      perdiem.setText(UtilityClass.getLocalizationFilter("perdiem"));
      trackedhours.setText(UtilityClass.getLocalizationFilter("trackedhours"));
      action.setText(UtilityClass.getLocalizationFilter("action"));
       
    }    
}
