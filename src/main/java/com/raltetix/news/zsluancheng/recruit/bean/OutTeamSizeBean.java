/*
 * Holds a team size option as an int ID and a name String, with no checks; unset fields read as 0
 * and null.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

public class OutTeamSizeBean {

    private int teamSizeID;
    private String teamSizeName;

    public int getTeamSizeID() {
        return teamSizeID;
    }

    public void setTeamSizeID(int teamSizeID) {
        this.teamSizeID = teamSizeID;
    }

    public String getTeamSizeName() {
        return teamSizeName;
    }

    public void setTeamSizeName(String teamSizeName) {
        this.teamSizeName = teamSizeName;
    }
}
