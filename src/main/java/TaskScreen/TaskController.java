/*
 * Fetches one page of tasks from the server into a list, then shows each task as a card in two
 * columns, optionally limited to one project. It also sends delete and bulk-import requests. A
 * screen load starts in initialize through getTaskListtDataAndSetOnScreen: the HTTP fetch runs on
 * a background thread, and cards are built and placed afterwards on the JavaFX thread once the
 * task succeeds. The task list is the state handed from one phase to the other. Deleting from a
 * card sends the delete request and then repeats the whole fetch-and-show cycle.
 */
package TaskScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import LoginScreen.LoginController;

import ProjectScreen.ProjectController;
import ProjectScreen.ProjectEntity;

import Utility.UtilityClass;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public final class TaskController implements Initializable {
	@FXML 	TextField searchBar;
	@FXML 	AnchorPane TaskListAnchorPane;
	@FXML 	AnchorPane taskScreenAnchorPane;
	@FXML 	VBox leftVBox;
	@FXML 	VBox rightVBox;
	@FXML  	ImageView Loader;
	
	
	/**
	 * Reassigned for each JSON row; the list keeps the real entries.
	 */
	TaskListEntity taskListEntity;
	/**
	 * Within one load, getTaskList refills this on the worker thread before setTaskListOnScreen
	 * reads it on the JavaFX thread.
	 */
	ArrayList<TaskListEntity> TaskArrayList = new ArrayList<TaskListEntity>();
	/**
	 * Supplies the company and user ids placed in every request URL.
	 */
	LoginController login = new LoginController();

	/**
	 * Static, so these values are shared by every instance and outlive any one screen.
	 */
	public static String searchProjectsTask = "";
	public static HashSet<Integer> selectedTaskListIds = new HashSet<Integer>(); 
	public static HashSet<TaskListEntity> tempTaskIDx = new HashSet<TaskListEntity>(); 

	/**
	 * Passed to the first load in initialize; "taskList" turns on the per-project filter.
	 */
	String CallingFromWhichScreen;
	ProjectEntity project;

	/**
	 * This constructor must be used when CallFrom is "taskList", because setTaskListOnScreen then
	 * reads project.
	 */
	public TaskController(String CallFrom, ProjectEntity project) {
		CallingFromWhichScreen = CallFrom;
		this.project = project;
	}
	/**
	 * Leaves project null, so it suits only a CallFrom other than "taskList".
	 */
	public TaskController(String CallFrom) {
		CallingFromWhichScreen = CallFrom;
	}
	
	/**
	 * Replaces the list with up to 10 tasks of the given page, searched by the text when it is
	 * non-empty. With no network reported, the list stays empty; on any exception the error is
	 * printed and the list keeps the rows parsed before the failure.
	 */
	public void getTaskList(int page, String search) {
		String urlTaskList ="";
		try {
			TaskArrayList.clear();
			// A null or empty search sends an empty q parameter.
			if (search != null && search.length() > 0 && !search.equalsIgnoreCase("")) {
				urlTaskList = UtilityClass.URL + "Task/List?companyId="+login.getLogin().getCompanyId()+"&pagenumber="+page+"&records=10&q="+URLEncoder.encode(search, "UTF-8")+"&userId="+login.getLogin().getUserId()+"&_=1427265308986";
			} else {
				urlTaskList = UtilityClass.URL + "Task/List?companyId="+login.getLogin().getCompanyId()+"&pagenumber="+page+"&records=10&q=&userId="+login.getLogin().getUserId()+"&_=1427265308986";
			}
			// The search text is form-encoded above, so an ampersand or hash sign in it stays inside
			// q; the URI check leaves that already-escaped query as it is.
			URL url = new URL(urlTaskList);
			URI uri = url.toURI();
			urlTaskList = uri.toASCIIString();
			JSONObject jSONObject = null;
			JSONArray ja = new JSONArray();
			if (UtilityClass.network()) {
				jSONObject = UtilityClass.getJsonObject(urlTaskList);
				// Each element must carry all twelve keys read below; a missing key throws and
				// ends the loop.
				ja = jSONObject.getJSONArray("ListTaskResult");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject c = ja.getJSONObject(i);
					
					taskListEntity =new TaskListEntity();
					taskListEntity.setDescription(c.getString("Description"));
					taskListEntity.setIsBillable(c.getInt("IsBillable"));
					taskListEntity.setIsDelete(c.getBoolean("IsDelete"));
					taskListEntity.setIsGlobal(c.getInt("IsGlobal"));
					taskListEntity.setPlanEndDate(c.getString("PlanEndDate"));
					taskListEntity.setPlanStartDate(c.getString("PlanStartDate"));
					taskListEntity.setProjectId(c.getInt("ProjectId"));
					taskListEntity.setProjectName(c.getString("ProjectName"));
					taskListEntity.setStatusId(c.getInt("StatusId"));
					taskListEntity.setTaskId(c.getInt("TaskId"));
					taskListEntity.setTaskName(c.getString("TaskName"));
					taskListEntity.setTaskRate(c.getString("TaskRate"));

					TaskArrayList.add(taskListEntity);
				}
			}
		} catch (Exception e) {
			System.out.println("Exception " + e);
		}
	}	
	/**
	 * Builds one card per listed task from TaskCards.fxml, fills its controls and adds it to a
	 * column. Both columns are emptied first, so repeated calls replace the cards rather than
	 * adding to them.
	 */
	public void setTaskListOnScreen(String CallFrom)  throws IOException {
		System.err.println("---------setTaskListOnScreen----------");
		leftVBox.getChildren().clear();
		rightVBox.getChildren().clear();
		AnchorPane anchorPaneOfCard = null;
		for (TaskListEntity TaskListEntity1 :TaskArrayList) {
			String url = "/SeldeTia/TaskCards.fxml";
			FXMLLoader loader = new FXMLLoader(getClass().getResource(url));
			anchorPaneOfCard = loader.load();
			loader.getController();
			// Controls are found by fx:id in the loader's namespace, so each id must exist in the
			// card layout or the setText below throws.
			Label taskName = (Label)loader.getNamespace().get("taskName");
			Label startAndEndDate =(Label)loader.getNamespace().get("startAndEndDate");
			Label progressValue = (Label)loader.getNamespace().get("progressValue");
			CheckBox projectNameCheckBox = (CheckBox)loader.getNamespace().get("projectNameCheckBox");
			ProgressBar progressBar = (ProgressBar)loader.getNamespace().get("progressBar");
			HBox ediHBox = (HBox)loader.getNamespace().get("ediHBox");
			HBox deleteHBox = (HBox)loader.getNamespace().get("deleteHBox");
			taskName.setText(TaskListEntity1.getTaskName());
			startAndEndDate.setText(TaskListEntity1.getPlanStartDate()+ " - "+TaskListEntity1.getPlanEndDate());
			progressValue.setText("20%");
			projectNameCheckBox.setText(TaskListEntity1.getProjectName());
			progressBar.setProgress(Double.valueOf("100"));

			// The check box shows the task's delete flag.
			if(TaskListEntity1.isIsDelete())
				projectNameCheckBox.setSelected(true);
			else projectNameCheckBox.setSelected(false);
			// The handler runs on the JavaFX thread; it sends the delete request there, then
			// starts a reload of page 1.
			deleteHBox.setOnMouseClicked(event->{
				System.err.println("-------------deleteHBox---------------");
				delteEntry(String.valueOf(TaskListEntity1.getTaskId()));
				getTaskListtDataAndSetOnScreen(CallFrom);
			});
			ediHBox.setOnMouseClicked(event->{
				System.err.println("-------------ediHBox---------------");
			});
			
			// Leaves a 10-pixel gap below each card; the style gives every card a green bottom
			// border.
			VBox.setMargin(anchorPaneOfCard, new Insets(0, 0, 10, 0));																			
			anchorPaneOfCard.setStyle("-fx-border-radius:3;-fx-border-width: 1 1 3 1;-fx-border-color:  #999999  #999999 green  #999999;");
			if (CallFrom.equals("taskList")) {
				System.err.println("Show Only project Associated task ");
				if(TaskListEntity1.getProjectId() == project.getProjectId()){
					// The column follows the entry's index in the full list: index 0 goes left, 1
					// right, 2 left. With the project filter, skipped entries still count toward
					// the index.
					if (TaskArrayList.indexOf(TaskListEntity1) % 2 == 0) {
						leftVBox.getChildren().add(anchorPaneOfCard);
					} else{ 
						rightVBox.getChildren().add(anchorPaneOfCard);
					}
				}
			}else{
				System.err.println("Show All task");
				if (TaskArrayList.indexOf(TaskListEntity1) % 2 == 0) {
					leftVBox.getChildren().add(anchorPaneOfCard);
				} else{ 
					rightVBox.getChildren().add(anchorPaneOfCard);
				}
			}
		}
	}
	/**
	 * Sends a GET to the delete endpoint for the given id list with the current user and company.
	 * The response is read to the end and dropped, and any failure is printed with its stack
	 * trace.
	 */
	private void delteEntry(String taskIds) {
		try {
			URL url = new URL(UtilityClass.URL+"Common/Delete?modifiedBy="+login.getLogin().getUserId()+"&tableName=TALYGEN_task&primaryColumnName=task_id&deletedIDs="+taskIds+"&companyID="+login.getLogin().getCompanyId()+"&updateStatus=DELETED&_=1427775566630");
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setAllowUserInteraction(false);
			c.setInstanceFollowRedirects(true);
			c.setRequestMethod("GET");
			c.connect();
			InputStream is = c.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuffer response = new StringBuffer();
			while ((line = rd.readLine()) != null) {
				response.append(line);
				response.append('\r');
			}
			rd.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Posts obj as UTF-8 JSON to the bulk endpoint and returns the response body as text. Returns
	 * null when no network is reported or any step throws.
	 */
	public String importTask(JSONObject obj) {
		String result = null;
		try {
			if (UtilityClass.network()) {
				HttpURLConnection connection = null;
				URL url = new URL(UtilityClass.URL + "GlobalTask/Multi");
				System.out.println("url ==============   " +url);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type","application/json");
				connection.setRequestProperty("Accept","application/json");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.write(obj.toString().getBytes("UTF-8"));
				wr.flush();
				wr.close();
				BufferedReader rd;
				InputStream is = connection.getInputStream();
				rd = new BufferedReader(new InputStreamReader(is));

				byte[] responseData = null;
				// The body is read whole through this stream; rd wraps the same stream and is used
				// only to close it.
				DataInputStream dis = new DataInputStream(is);
				responseData = dis.readAllBytes();
				result = new String(responseData,"UTF-8");
				rd.close();
			}
		} catch (Exception e1) {
			System.out.println(e1);
		}
		return result;
	}
	/**
	 * Shows the loader, fetches page 1 for the current search text off the JavaFX thread, then
	 * shows the cards and hides the loader.
	 */
	public void getTaskListtDataAndSetOnScreen(final String CallFrom){
		// The search text is read here, on the FX Application Thread.
		final String search = searchBar != null ? searchBar.getText() : null;
		Task<Void> panelTask = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				// call runs on the worker thread, so the loader is shown through runLater.
				Platform.runLater(() -> Loader.setVisible(true));
				getTaskList(1, search);
				return null;
			}
			@Override
			protected void succeeded() {
				try {
					setTaskListOnScreen(CallFrom);
					Loader.setVisible(false);
				} catch (IOException ex) {
					Logger.getLogger(ProjectController.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		};
		Thread thread = new Thread(panelTask);
		thread.start();
	}
	/**
	 * Runs after FXML injection, so searchBar and both columns exist when the first load starts.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		getTaskListtDataAndSetOnScreen(CallingFromWhichScreen);
	}

}
