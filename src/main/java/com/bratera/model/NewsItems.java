/*
 * Stores three String values, ID, PID and NAME, through unchecked getters and setters; they start
 * null, and no link between ID and PID is enforced.
 */
package com.bratera.model;

public class NewsItems {   
    private String ID;   
    private String PID;  
    private String NAME;  
  
    public String getID() {  
        return ID;  
    }  
    public void setID(String id) {  
        this.ID = id;  
    }  
    public String getPID() {  
        return PID;  
    }  
    public void setPID(String pid) {  
        this.PID = pid;  
    }  
    public String getNAME() {  
        return NAME;  
    }  
    public void setNAME(String name) {  
        this.NAME = name;  
    }  
  
}
