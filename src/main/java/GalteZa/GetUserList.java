/*
 * Fetches the team members visible to the logged-in user from the server's ListTeamMembers
 * endpoint and turns each result into a TeamMemberEntity in teamMemberList. The raw result array
 * is also kept in a static field shared by all instances. Failures are printed and logged, never
 * thrown to the caller.
 */
package GalteZa;

import Entity.TeamMemberEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginFx;

import Utility.UtilityClass;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import javafx.fxml.FXML;

import org.apache.log4j.Logger;

public class GetUserList {

    static final Logger logger = Logger.getLogger(GetUserList.class.getName());

    /**
     * Cleared at the start of each call, so it holds only the latest fetch. It stays empty when
     * the network check fails.
     */
    ArrayList<TeamMemberEntity> teamMemberList = new ArrayList<TeamMemberEntity>();
    LoginFx login = new LoginFx();
    TeamMemberEntity teamMemberEntity = new TeamMemberEntity();
    /**
     * Replaced only when a response is fetched; an offline call leaves the previous array in
     * place.
     */
    public static JSONArray jsonArrayOfListTeamMembersResult = new JSONArray();

    @FXML
    public void methodToGetUserList() {
        String urlUserList = "";
        try {
            teamMemberList.clear();

            urlUserList = UtilityClass.URL + "TimesheetModule/ListTeamMembers?companyId=" + login.getCompanyId() + "&loggedUserId=" + login.getUserId() + 
                    "&UserType=" + login.getUserType() + "&_=1431582779371";
            URL url = new URL(urlUserList);
            // Passing the parts through the multi-argument URI constructor quotes characters that
            // are illegal in a URL. toASCIIString() then encodes non-ASCII ones, giving a string
            // safe to request.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            System.err.println("urlUserList-->" + urlUserList);
            urlUserList = uri.toASCIIString();
            JSONObject jSONObject = null;

            // No request is made when the network check fails.
            if (UtilityClass.network()) {
                jSONObject = UtilityClass.getJsonObject(urlUserList);
                jsonArrayOfListTeamMembersResult = jSONObject.getJSONArray("ListTeamMembersResult");
                System.err.println("ListTeamMembersResult  " + jsonArrayOfListTeamMembersResult);
                for (int i = 0; i < jsonArrayOfListTeamMembersResult.length(); i++) {
                    JSONObject c = jsonArrayOfListTeamMembersResult.getJSONObject(i);
                    teamMemberEntity = new TeamMemberEntity();
                    // Each element needs an int UserID and string UserName and UserTypeName. A
                    // missing key throws JSONException, which ends the loop and keeps the members
                    // already added.
                    teamMemberEntity.setUserID(c.getInt("UserID"));
                    teamMemberEntity.setUserName(c.getString("UserName"));
                    teamMemberEntity.setUserTypeName(c.getString("UserTypeName"));
                    teamMemberList.add(teamMemberEntity);
                }
            }
        } catch (JSONException | MalformedURLException | URISyntaxException e) {
            System.out.println("Exception " + e);
            logger.error("In GetUserList methodToGetUserList() " + e);
        }
    }
}
