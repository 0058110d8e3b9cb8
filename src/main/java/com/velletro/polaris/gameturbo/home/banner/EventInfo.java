/*
 * Holds one banner event as raw strings (title, contents, image URL, dates, display time,
 * ordering, type name) plus an optional bitmap, all tied to the BannerManager that created it.
 * Numeric and type values are parsed only when read. A missing or malformed value therefore never
 * fails early and instead gives a fallback: -1 for order, 5000 ms for display time and INVALID for
 * the type.
 */
package com.velletro.polaris.gameturbo.home.banner;

import android.graphics.Bitmap;

import com.velletro.polaris.gameturbo.R;

/**
 * 이벤트 정보를 담는 데이터 클래스
 */
public class EventInfo {

	/**
	 * Every field except host starts null, so each getter below must cope with null.
	 */
	public EventInfo(BannerManager host) {
		this.host = host;
		order = null;
		title = contents = imgUrl = null;
		imgBitmap = null;
		startDate = endDate = displayTime = null;
		type = null;
		typeName = null;
	}
	
	final BannerManager host;
	
	String title ;
	String contents;
	String imgUrl;
	Bitmap imgBitmap;
	String startDate;
	String endDate;
	String displayTime;
	String order;
	EventType type;
	String typeName;
	
	public final static String JSON_TITLE = "Title";
	public final static String JSON_CONTENTS = "Contents";
	public final static String JSON_EVENTIMAGE = "EventImage";
	public final static String JSON_STARTDATE = "StartDate";
	public final static String JSON_ENDDATE = "EndDate";
	public final static String JSON_DISPLAYTIME = "DisplayTime";
	public final static String JSON_TYPE = "type";
	public final static String JSON_ORDER = "Ordering";
	
	public final static int TAG_DISPLAYTIME = R.string.order_name;
	public final static int TAG_ORDER = R.string.order_invalid;

	public String getEventImage() {
		return imgUrl;
	}
	
	/**
	 * Parses the order string. Null or non-numeric text such as "2a" returns -1, because
	 * Integer.valueOf throws NumberFormatException for both.
	 */
	public int getOrder() {
		try {
			return Integer.valueOf(order);
		} catch(NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * Derives the type from typeName only, by a case-sensitive match against each constant's
	 * toString. The local variable shadows the type field, which is not read here. A null or
	 * unmatched name gives INVALID.
	 */
	public EventType getEventType() {
		EventType type = EventType.INVALID;
		if( typeName != null ) {
			if( typeName.equals(EventType.DESCRIPTION.toString()))
				type = EventType.DESCRIPTION ;
			else if( typeName.equals(EventType.EVENT.toString())) 
				type = EventType.EVENT;
			else if( typeName.equals(EventType.ADBANNER.toString())) 
				type = EventType.ADBANNER;
			else if( typeName.equals(EventType.NOTICE.toString())) 
				type = EventType.NOTICE;
			else if( typeName.equals(EventType.ADAM.toString())) 
				type = EventType.ADAM;
		} 
		
		return type;
	}
	
	/**
	 * Converts seconds to milliseconds, e.g. "7" gives 7000. A missing or bad value gives 5 s.
	 */
	public int getDisplayTime() {
		try {
			// Values above 2147483 seconds overflow int when multiplied by 1000.
			return Integer.valueOf(displayTime) * 1000;
		} catch(NumberFormatException e) {
			return 5000;
		}
	}
}
