/*
 * Mutable reward record holding a type, a data string, three millisecond timestamps and two server
 * flags, plus a public keyid that decides equality. Each timestamp is kept as a long, and every
 * Date getter wraps it in a new Date, so changing a returned Date never affects the reward.
 */
package com.velletro.polaris.gameturbo.net2;

import java.util.Date;

public class RewardInfo {
	public static final int REWARDTYPE_APP_INSTALL = 1;
	
	public RewardInfo() {}
	private RewardType type;
	private String data = null;
	/**
	 * Zero means no event yet: toString reports eventOccured as eventDate > 0, and
	 * sendServerRemains skips rewards still at 0.
	 */
	private long eventDate = 0;
	private long validStartDate = 0;
	private long validEndDate = 0;
	/**
	 * Stays -1 until assigned, so rewards that were never given a key all compare equal to each
	 * other.
	 */
	public long keyid = -1;
	private boolean serverSend;
	private boolean serverRemoved;
	public boolean isServerSend(){
		return this.serverSend;
	}
	public void setServerSend(boolean serverSend){
		this.serverSend = serverSend;
	}
	public boolean isServerRemoved(){
		return this.serverRemoved;
	}
	public void setServerRemoved(boolean serverRemoved){
		this.serverRemoved = serverRemoved;
	}

	public RewardType getType() {
		return type;
	}

	public void setType(RewardType type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getEventDateLong() {
		return eventDate;
	}
	public Date getEventDate() {
		return new Date(this.eventDate);
	}

	public void setEventDate(long eventDate) {
		this.eventDate = eventDate;
	}

	public long getValidStartDateLong() {
		return validStartDate;
	}
	public Date getValidStartDate() {
		return new Date(this.validStartDate);
	}

	public void setValidStartDate(long validStartDate) {
		this.validStartDate = validStartDate;
	}
	
	public long getValidEndDateLong() {
		return validEndDate;
	}

	public Date getValidEndDate() {
		return new Date(this.validEndDate);
	}

	public void setValidEndDate(long validEndDate) {
		this.validEndDate = validEndDate;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof RewardInfo && ((RewardInfo)obj).keyid == this.keyid)
			return true;
		
		return super.equals(obj);
	}

	@Override
	public String toString() {
		// Reads the type's name, so type must be set before printing.
		return new StringBuilder("RewardInfo[").append(this.keyid).append("] type:")
				.append(this.getType().name())
				.append(", data:")
				.append(this.getData())
				.append(", eventOccured: ")
				.append(this.getEventDateLong() > 0)
				.append(", sendServer: ")
				.append(this.isServerSend())
				.append(", removedFromServer: ")
				.append(this.isServerRemoved())
				.toString();
	}
}
