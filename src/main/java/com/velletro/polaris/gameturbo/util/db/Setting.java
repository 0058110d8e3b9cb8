/*
 * Holds one row of the settings table: name, value and row id; a fresh instance has null name and
 * value and key -1, meaning it is not yet stored.
 */
package com.velletro.polaris.gameturbo.util.db;

public class Setting {
	
    private String name;
    private String value;
    private long key;

    public Setting() {
    	this.name = null;
    	this.value = null;
        this.key = -1;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public String getValue() { 
    	return value; 
    }
    public String getName() { 
    	return name; 
    }
    
    public void setKey(long key) {
        this.key = key;
    }

    public long getKey() { return key; }
}
